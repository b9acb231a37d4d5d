/*
 * Robolectric tests that drive the main menu through helpers inherited from Boot and check the
 * results in three places: static fields of MainMenuScreen and GameActivity, saved values read
 * with get and prefs(), and intents recorded by the activity's shadow. Each test seeds saved
 * values with put before menu() opens the screen, so the menu starts from a known state. Taps are
 * given as screen coordinates, so moving a button means updating its coordinates here.
 */
package ir.rentavik.choopan;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends Boot {

    @Test
    public void playOpensPickerWhoseBackReturnsToMenu() {
        picker();
        d.back();
        d.waitFor(MainMenuScreen.class, 120000);
    }

    @Test
    public void challengeIsLockedBeforeTheFourthSheep() {
        // With "mrkkk" at 3 this tap leaves mode at 0 and sets a message, while the next test uses
        // 4 for the same tap and reaches mode 3, so 3 and 4 fall on either side of the lock.
        put("mrkkk", 3);
        MainMenuScreen menu = menu();
        d.tap(240, 400);
        d.waitMs(500);
        assertEquals(0, MainMenuScreen.mode);
        assertTrue(menu.infoMessage.contains("\u0686\u0627\u0644\u0634"));
    }

    @Test
    public void challengePaysTwelveCoinsOrSaysNoCoins() {
        // 11 coins is one short of the price: the first tap leaves "cckk" at 11 and sets a
        // message, and with 12 the same tap opens GameScreen and leaves 12 - 12 = 0.
        put("mrkkk", 4);
        put("cckk", 11);
        MainMenuScreen menu = menu();
        d.tap(240, 400);
        d.waitMs(1500);
        assertEquals(3, MainMenuScreen.mode);
        d.tap(470, 855);
        assertFalse(menu.infoMessage.isEmpty());
        assertEquals(11, get("cckk"));
        put("cckk", 12);
        d.tap(470, 855);
        d.waitFor(GameScreen.class, 120000);
        assertEquals(0, get("cckk"));
    }

    @Test
    public void challengeVideoOpensStartDialogThenChallenge() {
        // Choosing the video path at (250, 855) must open dialog 4 and save "strtTCh" more than
        // 60000 ms past now. The final assertion shows the game's endTime is taken from that saved
        // value.
        put("fskkk", 2);
        MainMenuScreen menu = menu();
        d.tap(240, 400);
        d.waitMs(1500);
        d.tap(250, 855);
        d.waitMs(500);
        assertEquals(2, MainMenuScreen.mode);
        assertEquals(4, MainMenuScreen.dialogType);
        assertTrue(get("strtTCh") > System.currentTimeMillis() + 60000);
        d.tap(360, 810);
        d.waitFor(GameScreen.class, 120000);
        assertEquals(get("strtTCh"), menu.endTime);
    }

    @Test
    public void soundToggleIsSavedAndLoadedAtNextStart() {
        menu();
        d.tap(650, 60);
        assertTrue(GameActivity.musicMuted);
        // The default of false lets this pass only when true is actually stored, not when the key
        // is missing.
        assertTrue(prefs().getBoolean("soundzakh", false));
        d.finish();
        // Restarting after finish() checks that the muted state and silent intro music are
        // restored from the saved value.
        menu();
        assertTrue(GameActivity.musicMuted);
        assertFalse(GameAssets.introMusic.isPlaying());
        d.tap(650, 60);
        // The default here is true, so the assertion fails if the key is absent and passes only on
        // a stored false.
        assertFalse(prefs().getBoolean("soundzakh", true));
    }

    @Test
    public void linksPageOpensEachLinkAndBackCloses() {
        // Reset first, so that a true afterwards can only come from the taps in this test.
        GameActivity.pendingReward = false;
        menu();
        d.tap(510, 535);
        assertEquals(1, MainMenuScreen.mode);
        Set<String> opened = new HashSet<>();
        for (int y : new int[] {280, 395, 510, 700, 860, 1000, 1160}) {
            d.tap(370, y);
            Intent intent = shadowOf(d.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        // Collecting the data strings in a set and expecting 7 checks that the seven rows open
        // seven different links.
        assertEquals(7, opened.size());
        assertTrue(GameActivity.pendingReward);
        d.back();
        assertEquals(0, MainMenuScreen.mode);
    }

    @Test
    public void chatChannelPaysTwentyOnceOnReturn() {
        GameActivity.pendingReward = false;
        // Starting from 100, the first return adds 20 to give 120. The later taps, both before and
        // after a restart, must leave 120, so the payment is made once and remembered across
        // restarts.
        put("cckk", 100);
        menu();
        d.tap(510, 535);
        d.tap(370, 395);
        d.away();
        assertEquals(120, get("cckk"));
        assertTrue(GameActivity.adsRemoved);
        d.tap(370, 395);
        d.away();
        assertEquals(120, get("cckk"));
        d.finish();
        menu();
        d.tap(510, 535);
        d.tap(370, 395);
        d.away();
        assertEquals(120, get("cckk"));
    }

    @Test
    public void shareSendsTextThroughChooser() {
        menu();
        d.tap(200, 535);
        Intent chooser = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(d.activity.getPackageName()));
    }

    /**
     * 449 is one coin short of 450, so nothing is bought. With 500, the purchase leaves 500 - 450
     * = 50 and selects chapter 2. Switching back to 1 and then to 2 again must not charge again.
     */
    @Test
    public void chapterTwoCosts450OnceThenIsSelectable() {
        put("cckk", 449);
        MainMenuScreen menu = menu();
        d.tap(530, 1225);
        assertEquals(0, menu.chapterPurchased);
        assertFalse(menu.infoMessage.isEmpty());
        put("cckk", 500);
        d.tap(530, 1225);
        assertEquals(50, get("cckk"));
        assertEquals(1, get("actchppp"));
        assertEquals(2, get("chpppn"));
        d.tap(190, 1225);
        assertEquals(1, get("chpppn"));
        d.tap(530, 1225);
        assertEquals(2, get("chpppn"));
        assertEquals(50, get("cckk"));
    }

    @Test
    public void ratingPromptAndStarOpenTheStorePage() {
        put("mrkkk", 5);
        // The store is installed before menu() so that, with "mrkkk" at 5, the menu opens on
        // rating dialog 5 at once.
        installStore();
        menu();
        assertEquals(2, MainMenuScreen.mode);
        assertEquals(5, MainMenuScreen.dialogType);
        d.tap(350, 640);
        assertEquals(0, MainMenuScreen.mode);
        assertTrue(prefs().getBoolean("shwemmm", false));
        assertEquals("com.farsitel.bazaar", shadowOf(d.activity).getNextStartedActivity().getPackage());
        d.tap(100, 60);
        assertEquals(Intent.ACTION_EDIT, shadowOf(d.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backOnMenuEndsTheProcess() {
        // Clearing first makes wasKilled reflect only the back press in this test.
        ShadowProcess.clearKilledProcesses();
        menu();
        d.back();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
