package ir.rentavik.choopan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MenuScreen is reached through the loading screen in state 4, after a first start has loaded the sounds. */
@RunWith(RobolectricTestRunner.class)
public class EndOfRoundTest extends Boot {

    void open(int mode) {
        menu();
        d.finish();
        LoadingScreen.state = 4;
        MenuScreen.mode = mode;
        MenuScreen.levelIndex = 1;
        WordPuzzleScreen.posterIndex = 2;
        d = new GameDriver();
        d.waitFor(MenuScreen.class, 120000);
        d.waitMs(1000);
    }

    @Test
    public void posterOpensItsStorePageOrThePicker() {
        open(0);
        d.tap(500, 600);
        Intent intent = shadowOf(d.activity).getNextStartedActivity();
        assertTrue(intent.getDataString().contains("gamethree"));
        d.tap(150, 1220);
        d.waitFor(LevelSelectScreen.class, 120000);
    }

    @Test
    public void missionCompleteLeadsToMenuOrPicker() {
        open(1);
        d.back();
        assertTrue(d.screen() instanceof MenuScreen);
        d.tap(470, 1180);
        d.waitFor(LevelSelectScreen.class, 120000);
    }

    @Test
    public void finalCongratulationsLeadToMenu() {
        open(2);
        d.tap(350, 1150);
        d.waitFor(MainMenuScreen.class, 120000);
    }

    @Test
    public void tipsLeadToPicker() {
        open(3);
        d.tap(590, 1230);
        d.waitFor(LevelSelectScreen.class, 120000);
    }
}
