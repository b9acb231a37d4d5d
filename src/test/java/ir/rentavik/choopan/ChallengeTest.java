/*
 * Drives challenge mode end to end on Robolectric. Each test seeds the cckk, mrkkk and nmbzi
 * preferences, boots to the main menu, opens the challenge overlay and pays to reach GameScreen.
 * It then plays by tapping tiles at their layout coordinates. The assertions read GameScreen's
 * fields and the stored Base64 values. Several tests set score or timeLeft directly to force a
 * tier, a win or a game over, and a helper builds words from the board using the word table in the
 * app's assets database.
 */
package ir.rentavik.choopan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Challenge mode (GameScreen), entered from the main menu's challenge overlay for 12 coins. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest extends Boot {
    private GameScreen game;

    /** Main menu -> challenge button -> pay 12 coins -> GameScreen, running with settled tiles. */
    private void startChallenge(int coins, int gamesPlayed) {
        LoadingScreen.state = 0;
        MainMenuScreen.mode = 0;
        GameScreen.state = GameState.READY;
        // Clearing first removes values left by earlier tests; each value is stored
        // Base64-encoded, as the game writes them, so the coins and nmbzi start exactly as given.
        prefs().edit().clear().putString("cckk", LevelSelectScreen.encodeBase64("" + coins))
                .putString("mrkkk", LevelSelectScreen.encodeBase64("4"))
                .putString("nmbzi", LevelSelectScreen.encodeBase64("" + gamesPlayed)).commit();
        d = new GameDriver();
        d.waitFor(MainMenuScreen.class, 60000);
        d.waitMs(2000);
        // (140, 340) opens the challenge overlay; the helper waits for mode 3 before trying to
        // pay.
        d.tap(140, 340);
        until(() -> MainMenuScreen.mode == 3);
        d.waitMs(1500);
        payAndPlay();
    }

    private void payAndPlay() {
        long end = System.currentTimeMillis() + 60000;
        // Taps the pay button at (470, 855) once a second while the menu shows, since the overlay
        // may not take the first tap; it stops when GameScreen appears or after a minute.
        while (!(d.screen() instanceof GameScreen) && System.currentTimeMillis() < end) {
            if (d.screen() instanceof MainMenuScreen) {
                d.tap(470, 855);
            }
            d.waitMs(1000);
        }
        // A short wait is enough: either the loop has already seen GameScreen, or the minute ran
        // out and the lookup fails.
        game = d.waitFor(GameScreen.class, 1000);
        until(() -> GameScreen.state == GameState.Running);
        game.timeLeft = 30000;  // keep the round going on a slow machine
        d.waitMs(4000);    // the tiles fall into place
    }

    /** Unpassed letter tiles that can be picked (centre inside the play band). */
    private List<Barrier> pickable() {
        List<Barrier> tiles = new ArrayList<>();
        for (Barrier b : game.letterTiles) {
            // The tap point is the tile's x+50, y+47, and 305 to 945 bounds the play band, so
            // tiles still sliding in or lying outside it are skipped.
            int cy = b.getY() + 47;
            if (b.getType() == 0 && !b.isPassed() && cy > 305 && cy < 945) {
                tiles.add(b);
            }
        }
        return tiles;
    }

    private static Set<String> words() {
        Set<String> words = new HashSet<>();
        // The path is relative to the source tree, so the test must run from the module directory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/dichoopn.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select Word from Words", null)) {
            while (c.moveToNext()) {
                words.add(c.getString(0));
            }
        }
        db.close();
        return words;
    }

    /** Tiles spelling a listed word (3..10 letters) from the board, or null. */
    private List<Barrier> listedWord() {
        List<Barrier> tiles = pickable();
        // Takes the first listed word that fits; HashSet order is not fixed, so the chosen word
        // can differ between runs.
        for (String w : words()) {
            if (w.length() < 3 || w.length() > 10) continue;
            List<Barrier> used = new ArrayList<>();
            for (int i = 0; i < w.length(); i++) {
                // Greedy match: each letter takes the first unused tile with that label, so a
                // repeated letter needs its own tile for each occurrence.
                for (Barrier b : tiles) {
                    if (!used.contains(b) && b.getLabel().equals(w.substring(i, i + 1))) {
                        used.add(b);
                        break;
                    }
                }
            }
            // Only a complete match returns; a word missing any letter leaves used short, and the
            // search moves on.
            if (used.size() == w.length()) return used;
        }
        return null;
    }

    private void spell(List<Barrier> tiles) {
        for (Barrier b : tiles) {
            d.tap(b.getX() + 50, b.getY() + 47);
        }
        // Waits until every tap has registered as a typed letter, so submitting never races the
        // last tap.
        until(() -> game.typedWord.length() == tiles.size());
    }

    private void submit() {
        // (420, 1000) is the submit button; typedWord empties once the word is handled, whether it
        // is accepted or refused.
        d.tap(420, 1000);
        until(() -> game.typedWord.isEmpty());
        d.waitMs(2500);  // tiles above fall into the gaps
    }

    /** Spells a listed word; returns its length. */
    private int submitListedWord() {
        List<Barrier> tiles = listedWord();
        assertTrue("no listed word on the board", tiles != null);
        spell(tiles);
        submit();
        // A listed word takes its tiles out of play, so each must be marked passed.
        for (Barrier b : tiles) assertTrue(b.isPassed());
        return tiles.size();
    }

    /** Taps a panel button until it takes (panels ignore taps while they zoom in). */
    private void tapUntil(int x, int y, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            d.tap(x, y);
            d.waitMs(700);
        }
    }

    private void leaveThroughButton(int x, int y) {
        tapUntil(x, y, () -> d.screen() != game);
    }

    @Test
    public void paidStartListedAndUnlistedWordsScoreByLength() {
        startChallenge(500, 1);
        // 500 minus the 12-coin entry fee.
        assertEquals(488, get("cckk"));
        Set<String> words = words();
        List<Barrier> tiles = pickable().subList(0, 3);
        String typed = tiles.get(0).getLabel() + tiles.get(1).getLabel() + tiles.get(2).getLabel();
        // The refused path is checked only when the first three tiles happen not to spell a listed
        // word.
        if (!words.contains(typed)) {
            spell(tiles);
            submit();
            assertEquals(0, game.score);
            assertFalse(game.message.isEmpty());
            for (Barrier b : tiles) assertFalse(b.isPassed());
        }
        // Expected score by word length: 3 letters give 3, 4 give 8, 5 give 20, and 6 to 10 all
        // give 25.
        int[] points = {0, 0, 0, 3, 8, 20, 25, 25, 25, 25, 25};
        int len = submitListedWord();
        // The refused word added nothing, so the score equals this one word's points.
        assertEquals(points[len], game.score);
        // fewer than 3 letters: refused before the lookup
        game.message = "";
        spell(pickable().subList(0, 2));
        submit();
        assertEquals(points[len], game.score);
        assertFalse(game.message.isEmpty());
    }

    @Test
    public void tiersPayOnceEachAndSectionPanelAddsTime() {
        startChallenge(500, 1);
        // one word crosses at most one tier: from 69 only the first tier pays
        game.score = 69;
        submitListedWord();
        until(() -> GameScreen.state == GameState.ENDERROR);
        assertTrue(game.firstPartDone);
        assertFalse(game.secondPartDone);
        // Crossing the first tier pays 6 coins on top of the 488 left after entry.
        assertEquals(488 + 6, get("cckk"));
        int before = game.timeLeft;
        // (360, 995) on the section panel resumes play, and timeLeft must then have grown by more
        // than 2000.
        d.tap(360, 995);
        until(() -> GameScreen.state == GameState.Running);
        assertTrue(game.timeLeft > before + 2000);
        // the next word pays the second tier
        submitListedWord();
        until(() -> GameScreen.state == GameState.ENDERROR);
        assertTrue(game.secondPartDone);
        // The second tier pays another 18.
        assertEquals(488 + 6 + 18, get("cckk"));
    }

    @Test
    public void helpersChargeOnUseAndNeedCoins() {
        startChallenge(500, 1);
        // destroy letters (slot 2, 30 coins): the tapped tile and its neighbours go
        d.tap(300, 1190);
        until(() -> game.destroyLetterMode);
        Barrier t = pickable().get(0);
        d.tap(t.getX() + 50, t.getY() + 47);
        until(() -> !game.destroyLetterMode);
        assertTrue(t.isPassed());
        // 500 - 12 entry - 30 for destroying letters.
        assertEquals(458, get("cckk"));
        d.waitMs(2500);
        // change letters (slot 1, 20 coins)
        d.tap(140, 1190);
        until(() -> game.changeLetterMode);
        Barrier c = pickable().get(0);
        String old = c.getLabel();
        d.tap(c.getX() + 50, c.getY() + 47);
        until(() -> !game.changeLetterMode);
        assertNotEquals(old, c.getLabel());
        // 458 - 20 for changing a letter.
        assertEquals(438, get("cckk"));
        // destroy blocker (slot 3, 40 coins)
        d.tap(460, 1190);
        until(() -> game.destroyBlockMode);
        Barrier block = null;
        for (Barrier b : game.letterTiles) {
            // Type 1 marks a blocker; the last unpassed one inside the play band is chosen.
            if (b.getType() == 1 && !b.isPassed() && b.getY() + 47 > 305 && b.getY() + 47 < 945) block = b;
        }
        d.tap(block.getX() + 50, block.getY() + 47);
        until(block::isPassed);
        // 438 - 40 for destroying the blocker.
        assertEquals(398, get("cckk"));
        // without enough coins the helper does not arm
        GameActivity.coins = 19;
        game.message = "";
        d.tap(140, 1190);
        // A refusal shows a message instead of arming the mode.
        until(() -> !game.message.isEmpty());
        assertFalse(game.changeLetterMode);
    }

    @Test
    public void winAt150CountsGameAndGoesToMenu() {
        startChallenge(500, 1);
        // A score of 150 turns the round into a win on a later update, without any word being
        // spelled.
        game.score = 150;
        until(() -> GameScreen.state == GameState.WIN);
        // nmbzi goes from 1 to 2, and wnbzi from unset to 1.
        assertEquals(2, get("nmbzi"));
        assertEquals(1, get("wnbzi"));
        // (250, 810) is the win panel's button back to the menu.
        leaveThroughButton(250, 810);
        d.waitFor(MainMenuScreen.class, 60000);
    }

    @Test
    public void bubbleSwingTurnsBackFromAStartOf50() {
        Bubble bubble;
        do {
            // The starting offset varies from one construction to the next, so the bubble is
            // rebuilt until it starts at exactly 50.
            bubble = new Bubble(null, 0, 0, 0, 0, 0, 0, 0);
        } while (bubble.getSwingOffset() != 50);
        for (int k = 0; k < 200; k++) {
            bubble.updateSwinging();
            // From 50 the offset has to turn back; over 200 steps it never goes beyond 51 in
            // either direction.
            assertTrue(Math.abs(bubble.getSwingOffset()) <= 51);
        }
    }

    @Test
    public void gameOverRetryForCoinsThenNoCoinsPanelToShop() {
        startChallenge(30, 1);
        game.score = 0;
        // With a score of 0 and almost no time left, the round ends in game over.
        game.timeLeft = 4;
        until(() -> GameScreen.state == GameState.GAMEOVER);
        leaveThroughButton(460, 810);  // retry for 12 coins
        // 30 - 12 entry - 12 retry leaves 6 coins.
        assertEquals(6, get("cckk"));
        payAndPlay();
        game.timeLeft = 4;
        until(() -> GameScreen.state == GameState.GAMEOVER);
        tapUntil(460, 810, () -> game.continueState == 1);  // retry without 12 coins: the no-coins panel
        // The no-coins panel keeps the game-over state instead of leaving the screen.
        assertEquals(GameState.GAMEOVER, GameScreen.state);
        // (260, 735) on that panel leads to KhrdScreen, the shop.
        leaveThroughButton(260, 735);
        d.waitFor(KhrdScreen.class, 60000);
    }

    @Test
    public void gameOverEveryFifthGameShowsEndOfRoundScreen() {
        // With nmbzi starting at 0, this game over leads to MenuScreen instead of the main menu.
        startChallenge(500, 0);
        game.timeLeft = 4;
        until(() -> GameScreen.state == GameState.GAMEOVER);
        leaveThroughButton(250, 810);
        d.waitFor(MenuScreen.class, 60000);
    }

    @Test
    public void backDuringPlayCountsGameAndGoesToMenu() {
        startChallenge(500, 3);
        // Going back during play still counts the game: nmbzi goes from 3 to 4.
        d.back();
        d.waitFor(MainMenuScreen.class, 60000);
        assertEquals(4, get("nmbzi"));
    }
}
