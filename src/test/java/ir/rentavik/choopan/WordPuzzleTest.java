/*
 * Robolectric tests of the word puzzle screen. Each test seeds the coin, mission, level and
 * tutorial-step preferences, then enters from a new GameDriver through the main menu and the level
 * picker. Tiles are tapped at their own positions, so words can be spelled wherever the level puts
 * a tile, while buttons sit at fixed points. The checks read the screens' static state, the
 * screen's fields and the preferences through Boot's get().
 */
package ir.rentavik.choopan;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The word game, played by taps from the mission picker's start. */
@RunWith(RobolectricTestRunner.class)
public class WordPuzzleTest extends Boot {
    static final String BOOK = "\u06a9\u062a\u0627\u0628";
    WordPuzzleScreen game;

    /**
     * These screen fields are static and carry over from one test to the next, so each test starts
     * from these values.
     */
    @Before
    public void resetStatics() {
        LoadingScreen.state = 0;
        MainMenuScreen.mode = 0;
        LevelSelectScreen.state = PromptState.Fasl;
        WordPuzzleScreen.state = GameState.READY;
        WordPuzzleScreen.failCount = 0;
        WordPuzzleScreen.loseCount = 0;
    }

    /** Coins, mission (season) and level as the picker keeps them; step -1 leaves the tutorial new. */
    static void setPrefs(int coins, int season, int level, int step) {
        // The three counts are stored as Base64-encoded strings, while the tutorial step is a
        // plain int.
        SharedPreferences.Editor e = prefs().edit()
                .putString("cckk", LevelSelectScreen.encodeBase64("" + coins))
                .putString("fskkk", LevelSelectScreen.encodeBase64("" + season))
                .putString("mrkkk", LevelSelectScreen.encodeBase64("" + level));
        if (step >= 0) e.putInt("hppzzzz", step);
        // commit() writes at once, so the game started afterwards reads these values.
        e.commit();
    }

    /** Main menu play, the picker's enter and (after mission 0) the upgrade popup's start. */
    WordPuzzleScreen enter(boolean popup) {
        // Replaces Boot's driver with a new one, so the game starts from its first screen with the
        // preferences just set.
        d = new GameDriver();
        d.waitFor(MainMenuScreen.class, 120000);
        d.waitMs(1500);
        d.tap(470, 400);
        d.waitFor(LevelSelectScreen.class, 60000);
        d.waitMs(1500);
        d.tap(360, 1210);
        // The 3 s wait lets the upgrade popup show before its start button is tapped.
        if (popup) {
            d.waitMs(3000);
            d.tap(470, 810);
        }
        // The screen is kept in game for the tile helpers and the checks.
        return game = d.waitFor(WordPuzzleScreen.class, 60000);
    }


    void waitState(GameState s) {
        until(() -> WordPuzzleScreen.state == s);
    }

    void tapTile(int i) {
        // A tile is picked by its index in the screen's obstacle list, and the tap lands at a
        // fixed offset from that tile's position.
        Obstacle o = game.obstacles.get(i);
        d.tap(o.getPositionX() + 50, o.getPositionY() + 47);
    }

    void spell(int... tiles) {
        // Taps in the given order, so the word is built in that order.
        for (int t : tiles) tapTile(t);
    }

    void submit() {
        d.tap(400, 1000);
    }

    @Test
    public void tutorialThenWordsAreCheckedAgainstTheList() {
        prefs().edit().clear().commit();
        setPrefs(140, 0, 0, -1);
        enter(false);
        assertEquals(GameState.HELP, WordPuzzleScreen.state);
        d.tap(360, 600);                       // step 0 "continue"
        until(() -> GameActivity.tutorialStep == 1 && WordPuzzleScreen.state == GameState.HELP);
        d.tap(360, 900);
        assertEquals(2, GameActivity.tutorialStep);
        spell(27, 20, 3, 14);
        assertEquals(BOOK, game.word);
        submit();
        assertEquals(GameState.Running, WordPuzzleScreen.state);
        // The accepted tutorial word saves step 3, starts play and marks all four of its tiles
        // passed.
        assertEquals(3, prefs().getInt("hppzzzz", 0));
        for (int t : new int[]{27, 20, 3, 14}) assertTrue(game.obstacles.get(t).isPassed());
        d.waitMs(3000);

        spell(0, 1);                                // too short
        submit();
        // Two letters are refused with messageType 1 and a "3" in the text, and the tiles stay
        // unpassed.
        assertEquals(1, game.messageType);
        assertTrue(game.message.contains("3"));
        assertFalse(game.obstacles.get(0).isPassed());

        spell(0, 1, 2);                             // "rlm" is not in the list
        submit();
        assertTrue(game.message.startsWith("\u06cc\u06a9 \u06a9\u0644\u0645\u0647"));
        assertFalse(game.obstacles.get(0).isPassed());
        // A rejected word is also cleared from the word being built.
        assertEquals("", game.word);

        int coins = GameActivity.coins;
        game.obstacles.get(11).setHidden(true);     // the coin tile
        spell(11, 10, 0);                           // "sir", a listed 3-letter word
        submit();
        assertTrue(game.obstacles.get(11).isPassed() && game.obstacles.get(0).isPassed());
        // After one accepted three-letter word, threeLetterChances is 11.
        assertEquals(11, game.threeLetterChances);
        // The word pays at least 2 coins, and the saved coin preference already matches the
        // in-memory count.
        assertTrue(GameActivity.coins >= coins + 2);
        assertEquals(GameActivity.coins, get("cckk"));
    }

    @Test
    public void wordHoldsTenLettersAndClearEmptiesIt() {
        // Step 9 lets the test wait for Running instead of going through the tutorial.
        setPrefs(140, 0, 0, 9);
        enter(false);
        waitState(GameState.Running);
        spell(29, 28, 26, 25, 24, 23, 22, 21, 19, 18, 17);
        // Eleven tiles are tapped, but the word keeps 10 letters, so the eleventh tap adds
        // nothing.
        assertEquals(10, game.word.length());
        d.tap(120, 1000);                      // clear
        assertEquals("", game.word);
        // Clearing also deselects the tapped tiles, here the first one.
        assertFalse(game.obstacles.get(29).isSelected());
    }

    @Test
    public void powerUpsChargeTheirCoinsAndActOnTiles() {
        setPrefs(140, 1, 1, 9);
        prefs().edit().putBoolean("shwemmm", true).commit();   // the rating prompt was answered
        enter(true);
        waitState(GameState.Running);
        assertEquals("012", LevelSelectScreen.progressCode);
        // Both searches walk down the tile list. letter ends at the last type 0 tile, and blocked
        // ends at the last type 1 tile at least 12 places before it.
        int letter = game.obstacles.size() - 1, blocked = letter - 12;
        while (game.obstacles.get(letter).getType() != 0) letter--;
        while (game.obstacles.get(blocked).getType() != 1) blocked--;

        String old = game.obstacles.get(letter).getLetter();
        // Each power-up is tapped and then aimed at a tile. Coins fall from 140 by 20 to 120 for
        // change letters, by 30 to 90 for destroy and by 40 to 50 for remove obstacle.
        d.tap(140, 1190);                      // change letters
        tapTile(letter);
        assertFalse(old.equals(game.obstacles.get(letter).getLetter()));
        assertEquals(120, get("cckk"));

        d.tap(300, 1190);                      // destroy letters
        tapTile(letter);
        assertTrue(game.obstacles.get(letter).isPassed());
        assertEquals(90, get("cckk"));

        d.tap(460, 1190);                      // remove obstacle
        tapTile(blocked);
        assertTrue(game.obstacles.get(blocked).isPassed());
        assertEquals(50, get("cckk"));

        d.tap(460, 1190);                      // 50 coins: arms it again, 40 more are too many
        d.tap(460, 1190);
        // With 10 coins, the 20-coin change letters is refused with a message.
        GameActivity.coins = 10;
        d.tap(140, 1190);
        assertTrue(game.message.startsWith("\u0633\u06a9\u0647"));
    }

    @Test
    public void winSavesProgressAndLeadsBackToThePicker() {
        setPrefs(140, 0, 0, 9);
        prefs().edit().putString("nmbzi", LevelSelectScreen.encodeBase64("0")).commit();
        enter(false);
        waitState(GameState.Running);
        for (Obstacle o : game.obstacles) o.setPassed(true);  // every tile cleared: the shepherd falls
        waitState(GameState.WIN);
        until(() -> get("wnbzi") == 1);            // saved just after the state changes
        // The win moves the level from 0 to 1 and keeps the mission.
        assertEquals(1, get("mrkkk"));
        assertEquals(0, get("fskkk"));
        // The default "x" tells an empty stored layout from a missing key, so blkkk must be set to
        // an empty string.
        assertEquals("", prefs().getString("blkkk", "x"));
        d.waitMs(4000);
        d.tap(460, 790);
        d.waitFor(LevelSelectScreen.class, 60000);
        assertEquals(140, get("cckk"));            // no charge for leaving a won game
    }

    @Test
    public void timeUpBuyGiveUpRetryThenBackCharges() {
        setPrefs(140, 0, 1, 9);
        enter(false);
        waitState(GameState.Running);
        // The blocked-tile layout is saved when the round starts, and the retry must bring back
        // the same one.
        String layout = prefs().getString("blkkk", "");
        assertFalse(layout.isEmpty());
        // Setting timeLeft to 200 lets the round run out without playing it through.
        game.timeLeft = 200;
        waitState(GameState.ENDERROR);
        d.tap(475, 1100);                      // 30 coins for more water
        assertEquals(GameState.Running, WordPuzzleScreen.state);
        // Water costs 30: 140 − 30 = 110, and play resumes.
        assertEquals(110, get("cckk"));
        game.timeLeft = 200;
        waitState(GameState.ENDERROR);
        d.tap(245, 1100);                      // give up
        assertEquals(GameState.GAMEOVER, WordPuzzleScreen.state);
        // Giving up costs 5: 110 − 5 = 105, and it counts one fail.
        assertEquals(105, get("cckk"));
        assertEquals(1, WordPuzzleScreen.failCount);
        d.waitMs(3000);
        d.tap(460, 780);                       // retry: same blocked tiles
        // A retry builds a new screen object, so the wait ends once the shown screen differs from
        // game.
        until(() -> d.screen() instanceof WordPuzzleScreen && d.screen() != game);
        assertEquals(layout, prefs().getString("blkkk", ""));
        assertEquals(105, get("cckk"));
        d.back();
        d.waitFor(LevelSelectScreen.class, 60000);
        assertEquals(100, get("cckk"));            // leaving an unfinished game costs 5
    }

    @Test
    public void sparkSwingTurnsBackFromAStartOf50() {
        Spark spark;
        // A new Spark is built again and again until its swing starts at exactly 50, the case
        // under test.
        do {
            spark = new Spark(null, 0, 0, 0, 0, 0, 0, 0);
        } while (spark.getSwingOffset() != 50);
        for (int k = 0; k < 200; k++) {
            spark.updateSwinging();
            // For each of 200 updates, the offset must stay within ±51.
            assertTrue(Math.abs(spark.getSwingOffset()) <= 51);
        }
    }

    @Test
    public void gameOverWithFewCoinsOffersTheShop() {
        // 15 coins are too few for the 30-coin water but pay the 5-coin give-up, which leaves 10
        // for the retry.
        setPrefs(15, 0, 2, 9);
        enter(false);
        waitState(GameState.Running);
        game.timeLeft = 200;
        waitState(GameState.ENDERROR);
        d.tap(475, 1100);                      // too few coins for water
        assertEquals(GameState.ENDERROR, WordPuzzleScreen.state);
        WordPuzzleScreen.failCount = 1;        // a round already lost before this one
        d.tap(245, 1100);
        d.waitMs(3000);
        d.tap(460, 780);                       // retry with 10 coins after a second fail: the popup
        // With failCount already 1, the give-up makes a second fail, and the retry shows
        // gameOverPopup 1.
        assertEquals(1, game.gameOverPopup);
        d.waitMs(2000);
        d.tap(260, 675);                       // shop
        d.waitFor(KhrdScreen.class, 60000);
        // Going to the shop from the popup counts one loss, and fromStart stays 0.
        assertEquals(1, WordPuzzleScreen.loseCount);
        assertEquals(0, KhrdScreen.fromStart);
    }
}
