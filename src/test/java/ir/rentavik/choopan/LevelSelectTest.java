package ir.rentavik.choopan;

import android.content.Intent;

import billing.StoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest extends Boot {
    static final String NO_COINS = "\u0633\u06a9\u0647 \u0646\u062f\u0627\u0631\u06cc\u062f";

    @Before
    public void noRatingPrompt() {
        prefs().edit().putBoolean("shwemmm", true).commit();
    }

    @Test
    public void upgradesCost100EachWithinTheirLimits() {
        put("fskkk", 1);
        put("cckk", 150);
        LevelSelectScreen picker = picker();
        d.tap(359, 1215);
        assertEquals(PromptState.SLCTHLP, LevelSelectScreen.state);
        d.waitMs(1500);
        d.tap(240, 550);
        assertEquals(50, get("cckk"));
        assertEquals(1, get("alvlb"));
        d.tap(240, 700);
        assertTrue(picker.showMsg.contains(NO_COINS));
        assertFalse(prefs().contains("hlimm"));
        d.tap(240, 550);
        assertTrue(picker.showMsg.contains("3"));
        assertEquals(50, GameActivity.coins);
        d.tap(365, 810);                       // start, where the help button's area overlaps it
        d.waitFor(WordPuzzleScreen.class, 60000);
    }

    @Test
    public void enterWithFewCoinsOpensCoinWaitWithSevenMinuteCountdown() {
        put("fskkk", 1);
        put("cckk", 100);
        picker();
        d.tap(359, 1215);
        d.waitMs(1500);
        d.tap(240, 550);                       // an upgrade spends the last coins
        d.back();
        d.tap(359, 1215);
        d.waitMs(1500);
        assertEquals(PromptState.ERROR, LevelSelectScreen.state);
        assertEquals(0, get("cckk"));
        long giftEnd = get("strttCC") - System.currentTimeMillis();
        assertTrue(giftEnd > 400000 && giftEnd <= 420000);
        d.tap(207, 1005);
        d.waitFor(KhrdScreen.class, 60000);
        assertEquals(0, KhrdScreen.fromStart);
    }

    @Test
    public void fewCoinsStartTheCountdownWithoutPayingAtOnce() {
        put("cckk", 3);
        picker();
        assertEquals(3, get("cckk"));
        long giftEnd = get("strttCC") - System.currentTimeMillis();
        assertTrue(giftEnd > 400000 && giftEnd <= 420000);
    }

    @Test
    public void endedCountdownPaysFiveCoinsOnce() {
        put("cckk", 2);
        put("strttCC", System.currentTimeMillis() - 1000);
        prefs().edit().putBoolean("stTmee", true).putBoolean("gvvvc", false).commit();
        picker();
        assertEquals(7, get("cckk"));
        assertTrue(prefs().getBoolean("gvvvc", false));
        GameActivity.coins = 2;
        d.waitMs(1000);
        assertEquals(2, GameActivity.coins);
    }

    @Test
    public void videoButtonPays20ThenWaitsForItsCooldown() {
        put("cckk", 140);
        LevelSelectScreen picker = picker();
        d.tap(640, 610);
        assertEquals(PromptState.DIALGSTATE, LevelSelectScreen.state);
        assertEquals(4, LevelSelectScreen.dialogType);
        assertEquals(160, get("cckk"));
        assertTrue(get("strtttt") > System.currentTimeMillis() + 60000);
        long giftEnd = get("strttCC") - System.currentTimeMillis();
        assertTrue(giftEnd > 400000 && giftEnd <= 420000);
        d.back();
        assertEquals(PromptState.DIALGSTATE, LevelSelectScreen.state);
        d.tap(360, 810);
        assertEquals(PromptState.Fasl, LevelSelectScreen.state);
        assertEquals(get("strtttt"), picker.offerEndTime);
        d.tap(640, 610);
        assertEquals(160, GameActivity.coins);
        assertEquals(PromptState.Fasl, LevelSelectScreen.state);
    }

    @Test
    public void firstOfferSellsTheOfferPackAndReturnsToPicker() {
        put("mrkkk", 6);
        installStore();
        StoreBilling.setPaid(true);
        try {
            picker();
            assertEquals(PromptState.PISHNHD, LevelSelectScreen.state);
            assertEquals(1, get("shwpccc"));
            d.tap(360, 600);
            d.waitFor(KhrdScreen.class, 60000);
            d.waitMs(1000);
            assertEquals(4, KhrdScreen.dialogCode);
            assertEquals(440, get("cckk"));
            d.tap(130, 697);
            d.waitFor(LevelSelectScreen.class, 60000);
        } finally {
            StoreBilling.setPaid(false);
        }
    }

    @Test
    public void offerCountersPickTheSecondOfferAsAction1() {
        put("mrkkk", 6);
        put("shwpccc", 1);
        put("cckk", 140);
        LevelSelectScreen picker = picker();
        assertEquals(PromptState.PISHNHD, LevelSelectScreen.state);
        assertEquals(1, picker.offerType);
        assertEquals(1, get("shwpvvv"));
        d.tap(360, 600);
        assertEquals(PromptState.DIALGSTATE, LevelSelectScreen.state);
        assertEquals(160, get("cckk"));
    }

    @Test
    public void missionsPastFourOpenTheStorePage() {
        put("fskkk", 5);
        put("cckk", 140);
        picker();
        d.tap(359, 1215);
        Intent intent = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("cafebazaar.ir/app/ir.rentavik.choopan"));
    }
}
