/*
 * Runs one round of a tile word game. A grid of letter and blocker tiles is built from a shuffled
 * letter source, and the player taps letters to spell a word. A submitted word that matches a row
 * in the Words table marks its tiles as passed and adds to the score. A countdown in timeLeft ends
 * the round, and score tiers at 30, 70 and 150 pay coins and move play between the static
 * GameState values. update dispatches on that state to one input handler, and present draws the
 * board and then the overlay for the same state, so the two must agree on which state is current.
 * Coins and counters round-trip through SharedPreferences as Base64 text, and every exit path
 * releases assets, sets LoadingScreen.state and resets the static state to READY.
 */
package ir.rentavik.choopan;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Pixmap;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.TouchEvent;
import ir.rentavik.framework.implementation.AndroidGame;

import java.util.ArrayList;
import java.util.List;

/**
 * All round data lives in instance fields. state, dialogText, dialogState and the static counters
 * belong to the class, so they outlive this screen and are still set when the next GameScreen is
 * built.
 */
public class GameScreen
extends Screen {
    /**
     * Taken from game when the screen is built. releaseAssets sets it to null, so present must not
     * run after an exit path has called that method.
     */
    Graphics graphics = game.getGraphics();
    /**
     * Multiplier for every text size set on paint, e.g. a size of 50 becomes 50 * textScale, so
     * text keeps its proportion to the scaled layout.
     */
    float textScale = AndroidGame.scale;
    float screenScale = AndroidGame.scale;
    /**
     * Static, so it survives screen changes and is not reset by a new GameScreen. Each exit path
     * sets it back to READY for that reason; otherwise the next round would start in whatever
     * state this one ended in.
     */
    static GameState state = GameState.READY;
    Pixmap background = GameAssets.sleepImage;
    /**
     * dialogText and dialogState are static and are only read here. drawDialog and
     * handleDialogInput treat 1 and 4 as one-button dialogs and 2 as a two-button dialog, and
     * backButton treats 0 as one that can be dismissed to ENDERROR.
     */
    static String dialogText;
    static int dialogState;
    /**
     * Filled by loadProgress and written back by saveProgress. The constructor copies both into
     * startLevel and startBestLevel to decide which dialog to request.
     */
    int level;
    int bestLevel;
    /**
     * Raised when the player leaves through the left button of the no-coins panel (loading state
     * 5), and set back to 0 when a round reaches 150 points.
     */
    static int gameOverCount;
    /**
     * Letters tapped so far, in tap order. present draws it in the word bar, and the submit
     * handler looks it up in the database and scores it by its length.
     */
    String typedWord = "";
    String message = "";
    /**
     * Comma-separated indices of the tapped tiles, in the same order as typedWord. Each index is
     * also that tile's position in letterTiles, which is what lets an accepted word find its tiles
     * with letterTiles.get(id).
     */
    String typedIds = "";
    /**
     * Filled by the constructor in creation order, so list position i holds the Barrier built with
     * index i. Nothing removes tiles from it; used tiles are only flagged passed and skipped from
     * then on.
     */
    ArrayList<Barrier> letterTiles = new ArrayList<>();
    /**
     * Used by several effects, chosen by effectMode: 0 for the coin particles of a paid tier and 1
     * for the win confetti. present also has a branch that draws mode 2 particles with musicIcon.
     */
    private ArrayList<Bubble> particles = new ArrayList<>();
    // One pointer position per tutorial step 0..8, as on the word screen.
    int[][] pointerPositions = {{330, 870}, {310, 320}, {540, 1060}, {630, 1040}, {560, 60}, {100, 1020}, {76, 1020},
            {236, 1020}, {396, 1020}};
    /**
     * Counts running ticks and wraps back to 0 at 400. Any tile tap that passes the hit filter
     * also zeroes it.
     */
    int frameCount;
    /**
     * 1 draws message on its background while messageAnim is active. 2 draws the same and adds a
     * red stroke rect in the top right corner.
     */
    int messageType;
    /**
     * Only 0 lets tier particles live in updateRunning and handleEndErrorInput; handleWinInput
     * sets it to 1 when it starts the confetti.
     */
    int effectMode;
    /**
     * At most one of these three modes is on at a time. applyHelper arms one only when all three
     * are false, and using the mode on a tile clears it and takes its coins.
     */
    boolean destroyLetterMode;
    boolean destroyBlockMode;
    boolean changeLetterMode;
    /**
     * Set when the 30, 70 and 150 point tiers pay out, so each tier pays at most once per round.
     * firstPartDone also suppresses the start sound and start banner.
     */
    boolean firstPartDone;
    boolean secondPartDone;
    boolean thirdPartDone;
    /**
     * Ticks spent in WIN or GAMEOVER. The win panel waits for 30 ticks and the game-over panel for
     * 20 before they draw or accept taps.
     */
    int phaseTicks;
    /**
     * READY lasts until this counter reaches exactly 50.
     */
    int readyTicks;
    /**
     * Set by backButton. The READY or Running handler acts on it during the next update.
     */
    boolean exitRequested;
    int brownColor = Color.rgb(125, 91, 50);
    int goldColor = Color.rgb(250, 209, 17);
    int orangeColor = Color.rgb(202, 121, 21);
    int shadowColor = Color.argb(128, 0, 0, 0);
    int whiteShadowColor = Color.argb(128, 255, 255, 255);
    int creamColor = Color.rgb(221, 208, 172);
    int redColor = Color.rgb(251, 66, 66);
    int pinkColor = Color.rgb(255, 0, 90);
    int greenColor = Color.rgb(12, 230, 1);
    int darkBrownColor = Color.rgb(89, 71, 54);
    /**
     * Source of replacement letters for the change helper. Each change draws from this pool after
     * removing the labels being replaced.
     */
    String letterPool = "\u0627\u0628\u062a\u062c\u062d\u062e\u062f\u0631\u0632\u0633\u0634\u0635\u0641\u0642\u06a9\u0644\u0645\u0646\u0648\u0647\u06cc";
    /**
     * Shuffled once per board. Character i becomes the label of tile i, so this string must hold
     * at least cellCount characters, which can be as many as 186.
     */
    String wordSource = "\u0627\u0628\u067e\u062a\u0648\u062c\u0645\u062d\u062e\u062f\u0630\u0631\u0632\u0628\u0633\u0634\u0635\u0636\u0637\u06cc\u0639\u0646\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0628\u067e\u062a\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0628\u067e\u062a\u0627\u0628\u067e\u062a\u06cc\u062c\u0633\u062d\u062e\u062f\u0630\u0631\u0632\u062f\u0633\u0634\u0635\u0644\u0631\u062a\u0639\u06a9\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u0628\u062c\u0647\u062d\u062e\u062f\u0648\u0631\u0632\u062f\u0633\u0634\u0635\u0646\u0637\u0645\u0639\u0634\u0641\u0642\u06a9\u0631\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u06cc\u062c\u062f\u062d\u062e\u062f\u0648\u0631\u0632\u0631\u0633\u0634\u0628\u0636\u0637\u06a9\u0639\u062a\u0641\u0642\u06a9\u0627\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc";
    int stage = 1;
    /**
     * Row 0 sits at y 850. Each later row is one tileHeight higher, because rowOffset only goes
     * down.
     */
    int boardX = 60;
    int boardY = 850;
    int boardSideY = 660;
    /**
     * rowOffset and columnIndex are a layout cursor, used only while the constructor places tiles.
     */
    int rowOffset;
    int columnIndex;
    /**
     * Besides the tile size, these are also the steps between neighbours. The helper neighbour
     * tests compare tile positions by exactly tileWidth and tileHeight.
     */
    int tileWidth = 100;
    int tileHeight = 94;
    int rowLength = 6;
    int score;
    /**
     * Full height of the time bar. The constructor replaces the 10000 with 3800, and
     * handleEndErrorInput raises it whenever added time passes it.
     */
    int maxTime = 10000;
    /**
     * Drops by 2 on each running tick. It starts even, and only even amounts are added, so the
     * exact checks against multiples of 3000, against 1000 and against maxTime - 2 are all hit.
     */
    int timeLeft;
    int levelBonus;
    int hintLimit = 8;
    int barY;
    int gamesPlayed;
    int victoryCount;
    int savedFlag;
    int helpFlag;
    int iconCount = 10;
    boolean wordAccepted = true;
    int wordLetterCount;
    /**
     * 0 while a WIN or GAMEOVER panel shows its first two buttons. 1 after the continue button was
     * tapped with fewer than 12 coins, which brings up the no-coins panel and its own two buttons.
     */
    int continueState;
    /**
     * Progress from 0 to 4 through the four tiles that the tutorial in step 2 accepts.
     */
    int tutorialTap;
    /**
     * These match the literal 30, 70 and 150 used in the checks and on the panels. tier1X to
     * tier3X are the matching scoreLabelX positions.
     */
    final int tier1Score = 30;
    final int tier2Score = 70;
    final int tier3Score = 150;
    static int rewardLevel;
    static int bonusIndex;
    static int bonusChoice;
    final int tier1X = 235;
    final int tier2X = 346;
    final int tier3X = 575;
    String blockIds = "";
    String endMessage = "";
    int startLevel;
    int startBestLevel;
    /**
     * Where the score label is drawn and which goal it shows as score/target. Each paid tier moves
     * both on: 235 with 30, then 346 with 70, then 575 with 150.
     */
    int scoreLabelX = 235;
    int targetScore = 30;
    /**
     * Moves the hand pointer. Every draw uses getFromValue as x and getValue as y, and configure
     * is given a start point followed by a point 20 px higher.
     */
    Oscillator pointerAnim = new Oscillator(320, 960);
    int cellCount;
    /**
     * Stepped every running tick with 17 per step and a maximum of 3 steps, both set in the
     * constructor.
     */
    Stepper animTimer;
    /**
     * Set to (0, 0) each time a message is posted and advanced in every update. The message is
     * drawn only while it is active.
     */
    FloatOscillator messageAnim;
    FloatOscillator pulseAnim;
    FloatOscillator timeAnim;
    FloatOscillator bonusAnim;
    FloatOscillator zoomAnim;
    Paint paint;
    /**
     * Obtained in resume and closed in pause, so a word can only be checked between those two
     * calls.
     */
    SQLiteDatabase wordDb;

    /**
     * Flag 0 is Base64.DEFAULT. The result is used only as stored text, and decodeBase64 turns it
     * back into the string.
     */
    public static String encodeBase64(String value) {
        return Base64.encodeToString(value.getBytes(), 0);
    }

    /**
     * Reverses encodeBase64. For input that is not valid Base64, Base64.decode throws
     * IllegalArgumentException.
     */
    public static String decodeBase64(String value) {
        return new String(Base64.decode(value, 0));
    }

    /**
     * Stores tutorialStep as a plain int, without Base64. commit writes synchronously, so the step
     * is on disk before the next tutorial tap.
     */
    void saveHelpStep() {
        SharedPreferences.Editor editor = this.game.getFileIO().getSharedPref("chpPref").edit();
        editor.putInt("hppzzzz", GameActivity.tutorialStep);
        editor.commit();
    }

    /**
     * Writes five counters, each as Base64 of its decimal text, under the same keys loadProgress
     * reads. Every coin change in this class is followed by a call here, so the stored balance
     * follows the one in memory.
     */
    void saveProgress() {
        SharedPreferences.Editor editor = this.game.getFileIO().getSharedPref("chpPref").edit();
        editor.putString("cckk", GameScreen.encodeBase64(String.valueOf(GameActivity.coins)));
        editor.putString("mrkkk", GameScreen.encodeBase64(String.valueOf(this.bestLevel)));
        editor.putString("fskkk", GameScreen.encodeBase64(String.valueOf(this.level)));
        editor.putString("nmbzi", GameScreen.encodeBase64(String.valueOf(this.gamesPlayed)));
        editor.putString("wnbzi", GameScreen.encodeBase64(String.valueOf(this.victoryCount)));
        editor.commit();
    }

    /**
     * Types 0, 1 and 2 arm or disarm the change, destroy-letter and destroy-block modes. Their
     * coin checks of 20, 30 and 40 happen only at arming time; the coins are taken later, when the
     * armed mode is used on a tile in updateRunning. Type 3 adds time at once, and any other value
     * does nothing.
     */
    private void applyHelper(int helperType) {
        // If another mode is already armed, neither inner branch runs and no sound plays, but the
        // word being typed is still cleared below.
        if (helperType == 0) {
            if (GameActivity.coins >= 20) {
                if (!this.changeLetterMode && !this.destroyLetterMode && !this.destroyBlockMode) {
                    this.changeLetterMode = true;
                    GameAssets.helpSound.play(1.0f);
                } else if (this.changeLetterMode) {
                    this.changeLetterMode = false;
                    GameAssets.errorSound.play(1.0f);
                }
                // Arming or disarming always drops the half-typed word and unselects all tiles, so
                // a helper tap never mixes with a selection in progress.
                this.wordLetterCount = 0;
                this.typedWord = "";
                this.typedIds = "";
                for (int k = 0; k < this.letterTiles.size(); ++k) {
                    this.letterTiles.get(k).setActive(false);
                }
            } else {
                GameAssets.errorSound.play(1.0f);
                this.message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                this.messageType = 1;
                this.messageAnim.configure(0.0f, 0.0f);
            }
        }
        if (helperType == 1) {
            if (GameActivity.coins >= 30) {
                if (!this.destroyLetterMode && !this.destroyBlockMode && !this.changeLetterMode) {
                    this.destroyLetterMode = true;
                    GameAssets.helpSound.play(1.0f);
                } else if (this.destroyLetterMode) {
                    this.destroyLetterMode = false;
                    GameAssets.errorSound.play(1.0f);
                }
                this.wordLetterCount = 0;
                this.typedWord = "";
                this.typedIds = "";
                for (int k = 0; k < this.letterTiles.size(); ++k) {
                    this.letterTiles.get(k).setActive(false);
                }
            } else {
                GameAssets.errorSound.play(1.0f);
                this.message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                this.messageType = 1;
                this.messageAnim.configure(0.0f, 0.0f);
            }
        }
        if (helperType == 2) {
            if (GameActivity.coins >= 40) {
                if (!this.destroyBlockMode && !this.changeLetterMode && !this.destroyLetterMode) {
                    this.destroyBlockMode = true;
                    GameAssets.helpSound.play(1.0f);
                } else if (this.destroyBlockMode) {
                    this.destroyBlockMode = false;
                    GameAssets.errorSound.play(1.0f);
                }
                this.wordLetterCount = 0;
                this.typedWord = "";
                this.typedIds = "";
                for (int k = 0; k < this.letterTiles.size(); ++k) {
                    this.letterTiles.get(k).setActive(false);
                }
            } else {
                GameAssets.errorSound.play(1.0f);
                this.message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                this.messageType = 1;
                this.messageAnim.configure(0.0f, 0.0f);
            }
        }
        if (helperType == 3) {
            // Allowed only with 30 coins and at least 2000 below maxTime. With maxTime at 3800
            // that means timeLeft under 1800, e.g. 1500 becomes 4500 and costs 30 coins.
            if (GameActivity.coins >= 30 && this.timeLeft < this.maxTime - 2000) {
                GameAssets.waterSound.play(1.0f);
                this.timeLeft += 3000;
                // Adding 3000 always lifts timeLeft back above 1000, so the last-seconds track is
                // stopped and the normal music restarts.
                GameAssets.tenSecondsMusic.stop();
                GameAssets.gameMusic.play();
                GameActivity.coins -= 30;
                this.saveProgress();
            } else {
                GameAssets.errorSound.play(1.0f);
                this.message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                this.messageType = 1;
                this.messageAnim.configure(0.0f, 0.0f);
            }
        }
    }

    /**
     * Draws the tutorial card for GameActivity.tutorialStep: a shadow round rect, a cream card, a
     * red title strip and the step's text. Steps 0, 1, 3, 4 and 5 also draw a continue label
     * inside the tap area that handleHelpInput checks for that step; e.g. step 0's label at y 570
     * lies in its button from 540 to 690.
     */
    private void drawHelp(Graphics graphics) {
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(50.0f * this.textScale);
        if (GameActivity.tutorialStep == 0) {
            graphics.drawRoundRect(80, 235, 560, 390, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 245, 540, 370, 5, 5, this.creamColor);
            // -12303292 is Color.DKGRAY, used for the card text, and -1 is white, used for the
            // title.
            this.paint.setColor(-12303292);
            graphics.drawMultilineString("\u0628\u0647 \u0628\u0627\u0632\u06cc \u0686\u0648\u067e\u0627\u0646 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f \n \u0647\u062f\u0641 \u0634\u0645\u0627 \u062f\u0631 \u0647\u0631 \u0645\u0627\u0645\u0648\u0631\u06cc\u062a \u062c\u0645\u0639 \u06a9\u0631\u062f\u0646\n\u06af\u0644\u0647 \u067e\u0631\u0627\u06a9\u0646\u062f\u0647 \u0634\u062f\u0647 \u0627\u0647\u0627\u0644\u06cc \u062f\u0647\u06a9\u062f\u0647 \u0647\u0633\u062a",
                    360, 350, this.paint);
            graphics.drawRoundRect(190, 205, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 255, this.paint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 570, this.paint);
            graphics.drawImage(GameAssets.naneImage, -10, 1075);
        } else if (GameActivity.tutorialStep == 1) {
            graphics.drawRoundRect(80, 535, 560, 390, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 545, 540, 370, 5, 5, this.creamColor);
            this.paint.setColor(-12303292);
            graphics.drawMultilineString("\u0628\u0627 \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u06a9\u0644\u0645\u0627\u062a \u0628\u0627 \u0645\u0639\u0646\u06cc \u0631\u0627\u0647\u06cc\n\u0628\u0631\u0627\u06cc \u0631\u0633\u0627\u0646\u062f\u0646 \u0686\u0648\u067e\u0627\u0646 \u0628\u0647 \u06af\u0648\u0633\u0641\u0646\u062f\n\u067e\u06cc\u062f\u0627 \u06a9\u0646\u06cc\u062f",
                    360, 680, this.paint);
            graphics.drawRoundRect(190, 505, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 555, this.paint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 870, this.paint);
        } else if (GameActivity.tutorialStep == 2) {
            graphics.drawRoundRect(70, 45, 580, 210, 5, 5, this.shadowColor);
            graphics.drawRoundRect(80, 55, 560, 190, 5, 5, this.creamColor);
            // In step 2 one prompt stays up until the four tutorial taps have spelled the expected
            // word. A shorter second prompt then replaces it, while the hand points at the tick.
            if (this.typedWord.equals("\u06a9\u062a\u0627\u0628")) {
                graphics.drawString("\u062d\u0627\u0644\u0627 \u062a\u06cc\u06a9 \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f",
                        360, 170, this.paint);
            } else {
                graphics.drawMultilineString("\u0628\u0631\u0627\u06cc \u0645\u062b\u0627\u0644 \u062d\u0631\u0648\u0641 \u06a9\u0644\u0645\u0647 \u00ab\u06a9\u062a\u0627\u0628\u00bb \u0631\u0627 \n\u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f",
                        360, 150, this.paint);
            }
            graphics.drawRoundRect(190, 10, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 60, this.paint);
        } else if (GameActivity.tutorialStep == 3) {
            graphics.drawRoundRect(80, 335, 560, 390, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 345, 540, 370, 5, 5, this.creamColor);
            this.paint.setColor(-12303292);
            graphics.drawMultilineString("\u0642\u0628\u0644 \u0627\u0632 \u0627\u06cc\u0646\u06a9\u0647 \u0630\u062e\u06cc\u0631\u0647 \u0622\u0628 \u0686\u0648\u067e\u0627\u0646 \u062a\u0645\u0627\u0645 \n\u0628\u0634\u0647 \u0628\u0627\u06cc\u062f \u0628\u0647 \u06af\u0648\u0633\u0641\u0646\u062f \u0628\u0631\u0633\u06cc",
                    360, 480, this.paint);
            graphics.drawRoundRect(190, 305, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 355, this.paint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 670, this.paint);
        } else if (GameActivity.tutorialStep == 4) {
            graphics.drawRoundRect(80, 435, 560, 390, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 445, 540, 370, 5, 5, this.creamColor);
            this.paint.setColor(-12303292);
            graphics.drawMultilineString("\u0641\u0631\u0635\u062a \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u06a9\u0644\u0645\u0627\u062a \u0633\u0647 \u062d\u0631\u0641\u06cc \n\u0645\u062d\u062f\u0648\u062f \u0647\u0633\u062a\u060c \u06a9\u0644\u0645\u0627\u062a \u0631\u0648 \u0628\u0627 \u062f\u0642\u062a\n\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646",
                    360, 580, this.paint);
            graphics.drawRoundRect(190, 405, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 455, this.paint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 770, this.paint);
        } else if (GameActivity.tutorialStep == 5) {
            graphics.drawRoundRect(80, 435, 560, 390, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 445, 540, 370, 5, 5, this.creamColor);
            this.paint.setColor(-12303292);
            graphics.drawMultilineString("\u062f\u0631 \u0637\u0648\u0644 \u0645\u0631\u0627\u062d\u0644\u060c \u06a9\u0645\u06a9 \u0647\u0627\u06cc \u0645\u062a\u0641\u0627\u0648\u062a\u06cc \n\u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u06cc\u06a9\u0646\u06cc\u062f \u06a9\u0647 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631\n\u0628\u0627\u0632\u06cc \u0627\u0632 \u0622\u0646\u0647\u0627 \u06a9\u0645\u06a9 \u0628\u06af\u06cc\u0631\u06cc\u062f",
                    360, 580, this.paint);
            graphics.drawRoundRect(190, 405, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 455, this.paint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 770, this.paint);
        } else if (GameActivity.tutorialStep >= 6 && GameActivity.tutorialStep <= 8) {
            graphics.drawRoundRect(80, 550, 560, 360, 5, 5, this.shadowColor);
            graphics.drawRoundRect(90, 560, 540, 340, 5, 5, this.creamColor);
            this.paint.setColor(-12303292);
            if (GameActivity.tutorialStep == 6) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u062d\u0631\u0648\u0641\u06cc \u0631\u0648\u0628\u0631\u0648 \u0634\u062f\u06cc \u06a9\u0647 \u06a9\u0644\u0645\u0647 \n\u0633\u0627\u062e\u062a\u0646 \u0628\u0627\u0647\u0627\u0634\u0648\u0646 \u0628\u0631\u0627\u062a \u0633\u062e\u062a \u0628\u0648\u062f\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u062d\u0631\u0648\u0641 \u0631\u0648 \u062a\u063a\u06cc\u06cc\u0631 \u0628\u062f\u06cc",
                        360, 680, this.paint);
            } else if (GameActivity.tutorialStep == 7) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u062d\u0631\u0648\u0641\u06cc \u0631\u0648\u0628\u0631\u0648 \u0634\u062f\u06cc \u06a9\u0647 \u06a9\u0644\u0645\u0647 \n\u0633\u0627\u062e\u062a\u0646 \u0628\u0627\u0647\u0627\u0634\u0648\u0646 \u0628\u0631\u0627\u062a \u0633\u062e\u062a \u0628\u0648\u062f\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u062d\u0631\u0648\u0641 \u0631\u0648 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc",
                        360, 680, this.paint);
            }
            if (GameActivity.tutorialStep == 8) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u0645\u0648\u0627\u0646\u0639\u06cc \u0645\u062b\u0644 \u062f\u0631\u062e\u062a \u0631\u0648\u0628\u0631\u0648 \n\u0634\u062f\u06cc \u06a9\u0647 \u0645\u0633\u06cc\u0631 \u0631\u0648 \u0628\u0633\u062a\u0647 \u0628\u0648\u062f\u0646\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u0645\u0627\u0646\u0639 \u0631\u0648 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc",
                        360, 680, this.paint);
            }
            graphics.drawRoundRect(190, 520, 330, 80, 5, 5, this.redColor);
            this.paint.setColor(-1);
            this.paint.setTextSize(60.0f * this.textScale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 570, this.paint);
        }
        // The plain hand is drawn on steps 0, 1 and 4, and on step 2 only after the word is
        // complete. Steps 3, 5 and 6 onward use the second hand image. Both are placed by
        // pointerAnim.
        if (GameActivity.tutorialStep != 3 && GameActivity.tutorialStep != 5 && GameActivity.tutorialStep < 6) {
            if (GameActivity.tutorialStep == 2 && this.typedWord.equals("\u06a9\u062a\u0627\u0628") || GameActivity.tutorialStep != 2) {
                graphics.drawImage(GameAssets.handImage, this.pointerAnim.getFromValue(), this.pointerAnim.getValue());
            }
        } else {
            graphics.drawImage(GameAssets.handImage2, this.pointerAnim.getFromValue(), this.pointerAnim.getValue());
        }
    }

    /**
     * READY is a fixed pause of 50 ticks before play. Touches are not read here, only the exit
     * flag.
     */
    private void handleReadyInput(List<TouchEvent> touchEvents) {
        ++this.readyTicks;
        // The equality makes the switch happen once. Because update checks each state with a
        // separate if, updateRunning then runs in the same call.
        if (this.readyTicks == 50) {
            GameScreen.state = GameState.Running;
        }
        // Leaving from READY skips the gamesPlayed count and the save that the Running exit does.
        if (this.exitRequested) {
            this.releaseAssets();
            // LoadingScreen.state is set before the new LoadingScreen is created. State 1 is the
            // value every plain exit in this class uses.
            LoadingScreen.state = 1;
            this.game.setScreen(new LoadingScreen(this.game));
            // Reset after setScreen because state is static; the next GameScreen starts from
            // whatever value is left here.
            GameScreen.state = GameState.READY;
        }
    }

    /**
     * One tick of play. It advances the animations and the clock, fires the timed sounds, moves
     * tiles and tier particles, and checks for the end of the round. It then handles tile presses
     * (type 0 events) and button releases (type 1 events).
     */
    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        this.animTimer.step(17, true, true);
        this.timeAnim.advance(40);
        this.bonusAnim.advance(40);
        this.pulseAnim.step(0.04f, false, true);
        this.zoomAnim.step(0.01f, false, true);
        this.pointerAnim.step(1, false, true);
        // Starting from 3800, the round lasts 1900 running ticks without added time. The seconds
        // shown on screen are timeLeft / 100.
        this.timeLeft -= 2;
        ++this.frameCount;
        // Every positive multiple of 3000 restarts the helper icon pulse and plays a drum, e.g. at
        // 3000 and, after added time, at 6000.
        if (this.timeLeft % 3000 == 0 && this.timeLeft != 0) {
            this.pulseAnim.configure(0.7f, 1.0f);
            this.pulseAnim.setMaxSteps(4);
            GameAssets.drumSound.play(1.0f);
        }
        // timeLeft equals maxTime - 2 on the first running tick. handleEndErrorInput can later set
        // maxTime to timeLeft, and then the next tick matches again; firstPartDone is already true
        // by then, so the start sound does not replay.
        if (this.timeLeft == this.maxTime - 2 && !this.firstPartDone) {
            GameAssets.startSound.play(1.0f);
            this.timeAnim.configure(0.0f, 0.0f);
        }
        // At 1000, shown as 10 seconds, the music switches to the last-seconds track and timeAnim
        // is reset to size the ten-seconds banner.
        if (this.timeLeft == 1000) {
            GameAssets.startSound.play(1.0f);
            GameAssets.gameMusic.stop();
            GameAssets.tenSecondsMusic.play();
            this.timeAnim.configure(0.0f, 0.0f);
            // Players on level 0 or 1 with a best level of 2 or more get the hand moving between
            // (120, 1020) and (120, 1000) for the last 1000.
            if (this.level <= 1 && this.bestLevel >= 2) {
                this.pointerAnim.configure(120, 1020, 120, 1000, 0, 1);
                this.pointerAnim.setMaxSteps(5000);
            }
        }
        for (int i = this.letterTiles.size() - 1; i >= 0; --i) {
            this.letterTiles.get(i).advance(4);
        }
        if (this.frameCount >= 400) {
            this.frameCount = 0;
        }
        // A tier particle stays only while effectMode is 0, its y is above its tier value and its
        // x is past 50; any other particle is removed.
        if (this.particles.size() > 0) {
            for (int i = 0; i < this.particles.size(); ++i) {
                Bubble e = this.particles.get(i);
                if (this.effectMode != 0 || e.y <= e.tier || e.x <= 50) {
                    this.particles.remove(i);
                    continue;
                }
                e.updateAccelerating();
            }
        }
        // Time out wins with 30 or more points and loses below 30. In this method gamesPlayed and
        // victoryCount are raised only on the 150 branch below and on the exit path.
        if (this.timeLeft <= 0) {
            GameAssets.gameMusic.stop();
            GameAssets.tenSecondsMusic.stop();
            if (this.score >= 30) {
                GameScreen.state = GameState.WIN;
                GameAssets.winMusic.play();
            } else {
                GameScreen.state = GameState.GAMEOVER;
                GameAssets.failSound.play(1.0f);
                this.message = "";
            }
            this.pulseAnim.configure(0.9f, 1.0f);
            this.pulseAnim.setMaxSteps(2);
        } else if (this.score >= 150) {
            GameScreen.state = GameState.WIN;
            this.pulseAnim.configure(0.9f, 1.0f);
            this.pulseAnim.setMaxSteps(3);
            GameAssets.gameMusic.stop();
            GameAssets.tenSecondsMusic.stop();
            GameAssets.winRoundSound.play(1.0f);
            // Counts the round as both a game and a win, resets the reward and game-over counters,
            // and saves.
            ++this.gamesPlayed;
            ++this.victoryCount;
            rewardLevel = 0;
            gameOverCount = 0;
            GameAssets.winMusic.play();
            this.saveProgress();
        }
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            // Tiles react to type 0 events, so a letter is picked as soon as it is touched. The
            // buttons further down react to type 1 events.
            if (touch.type == 0) {
                for (int ii = 0; ii < this.letterTiles.size(); ++ii) {
                    Barrier tile = this.letterTiles.get(ii);
                    // A tile is skipped unless the touch is inside it, strictly between y 300 and
                    // 950 (the board area between the two bars), and the tile is neither selected
                    // nor passed.
                    if (!this.hitTest(touch, tile.getX(), tile.getY(), this.tileWidth, this.tileHeight) || touch.y >= 950 || touch.y <= 300 || tile.isActive() || tile.isPassed()) continue;
                    if (tile.getType() == 0) {
                        // Destroy-letter removes the touched letter tile and up to three
                        // neighbours. The 30 coins are taken here, after the balance was checked
                        // when the mode was armed.
                        if (this.destroyLetterMode) {
                            GameAssets.bombSound.play(1.0f);
                            tile.setPassed(true);
                            // the tiles left and right of the touched one and the tile below it go too
                            for (int k = 0; k < this.letterTiles.size(); ++k) {
                                Barrier other = this.letterTiles.get(k);
                                // The neighbour test does not look at the tile type, so an
                                // adjacent blocker is removed as well.
                                if (other.getY() == tile.getY() && (other.getX() == tile.getX() - this.tileWidth || other.getX() == tile.getX() + this.tileWidth)
                                        || other.getX() == tile.getX() && other.getY() == tile.getY() + this.tileHeight) {
                                    other.setPassed(true);
                                }
                            }
                            this.destroyLetterMode = false;
                            GameActivity.coins -= 30;
                            this.saveProgress();
                        } else if (this.changeLetterMode) {
                            // lp starts as letterPool without the touched tile's label. It also
                            // loses each neighbour's old label before that neighbour is redrawn,
                            // so no tile gets its own old letter back, and a neighbour cannot
                            // receive the touched tile's old letter either. The new letters can
                            // still repeat each other.
                            GameAssets.changeLetterSound.play(1.0f);
                            String lp = this.letterPool.replace(tile.getLabel(), "");
                            // The index falls in 0 to lp.length() - 1, so lp must stay non-empty
                            // or charAt throws.
                            int randomIndex = (int)(Math.random() * (lp.length() - 1 + 0 + 1)) + 0;
                            tile.changeTile(String.valueOf(lp.charAt(randomIndex)));
                            for (int k = 0; k < this.letterTiles.size(); ++k) {
                                Barrier other = this.letterTiles.get(k);
                                if (other.getY() == tile.getY() && (other.getX() == tile.getX() - this.tileWidth || other.getX() == tile.getX() + this.tileWidth)
                                        || other.getX() == tile.getX() && other.getY() == tile.getY() + this.tileHeight) {
                                    lp = lp.replace(other.getLabel(), "");
                                    randomIndex = (int)(Math.random() * (lp.length() - 1 + 0 + 1)) + 0;
                                    other.changeTile(String.valueOf(lp.charAt(randomIndex)));
                                }
                            }
                            this.changeLetterMode = false;
                            GameActivity.coins -= 20;
                            this.saveProgress();
                        } else if (!this.destroyBlockMode) {
                            // A word is capped at 10 letters; further taps only play the error
                            // sound. The tap sound index is capped at 6, so noteSounds needs
                            // at least 7 entries.
                            if (this.typedWord.length() < 10) {
                                if (this.wordLetterCount <= 6) {
                                    GameAssets.noteSounds[this.wordLetterCount].play(1.0f);
                                } else {
                                    GameAssets.noteSounds[6].play(1.0f);
                                }
                                tile.setActive(true);
                                this.typedWord = this.typedWord + tile.getLabel();
                                System.out.println("touch..................");
                                ++this.wordLetterCount;
                                // The first id goes in without a comma, so split(",") later yields
                                // only ids.
                                if (this.typedIds == "") {
                                    this.typedIds = this.typedIds + tile.getIndex();
                                } else {
                                    this.typedIds = this.typedIds + "," + tile.getIndex();
                                }
                            } else {
                                GameAssets.errorSound.play(1.0f);
                            }
                        }
                    } else if (tile.getType() == 1 && this.destroyBlockMode) {
                        GameAssets.changeBlockSound.play(1.0f);
                        tile.setPassed(true);
                        this.destroyBlockMode = false;
                        GameActivity.coins -= 40;
                        this.saveProgress();
                    }
                    // Any tile that passes the hit filter restarts frameCount, whether or not it
                    // changed.
                    this.frameCount = 0;
                }
            }
            if (touch.type != 1) continue;
            // The clear button accepts x 71 to 168 and y 951 to 1048. It unselects every tile and
            // drops the word.
            if (this.hitTest(touch, 70, 950, 100, 100)) {
                GameAssets.cancelSound.play(1.0f);
                for (int k = 0; k < this.letterTiles.size(); ++k) {
                    this.letterTiles.get(k).setActive(false);
                }
                this.wordLetterCount = 0;
                this.typedWord = "";
                this.typedIds = "";
            }
            // The submit area spans x 191 to 648, which includes the tick image drawn at x 548.
            if (this.hitTest(touch, 190, 950, 460, 100)) {
                System.out.println("lenght   " + this.typedWord.length() + "   idWords= " + this.typedIds);
                // Words under 3 letters are rejected before any query.
                if (this.typedWord.length() < 3) {
                    this.message = "\u06a9\u0644\u0645\u0647 \u0628\u0627\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 3 \u062d\u0631\u0641\u06cc \u0628\u0627\u0634\u062f";
                    this.messageType = 1;
                    this.messageAnim.configure(0.0f, 0.0f);
                    GameAssets.errorSound.play(1.0f);
                } else {
                    Cursor cursor;
                    // The typed word is bound as a parameter, so its letters are never read as
                    // SQL. Any matching row accepts the word.
                    cursor = this.wordDb.rawQuery("select * from Words where Word=?", new String[]{this.typedWord});
                    if (cursor == null) {
                        this.message = "Cursor null!";
                        this.messageType = 1;
                        this.messageAnim.configure(0.0f, 0.0f);
                    } else if (cursor.moveToFirst()) {
                        GameAssets.okSound.play(1.0f);
                        // Words of 5 or more letters show the bonus popup (bonusAnim), which render
                        // draws over the board.
                        if (this.typedWord.length() > 4) {
                            this.bonusAnim.configure(0.0f, 0.0f);
                        }
                        // typedIds lists every tapped tile, so each tile of the word is marked
                        // passed and stops being drawn or tapped.
                        String[] idArr = this.typedIds.split(",");
                        for (int k = 0; k < idArr.length; ++k) {
                            this.letterTiles.get(Integer.valueOf(idArr[k])).setPassed(true);
                        }
                        cursor.close();
                        this.wordAccepted = true;
                        // Points per word: 3 letters give 3, 4 give 8, 5 give 20, and 6 to 10 give
                        // 25.
                        if (this.typedWord.length() == 3) {
                            this.score += 3;
                        } else if (this.typedWord.length() == 4) {
                            this.score += 8;
                        } else if (this.typedWord.length() == 5) {
                            this.score += 20;
                        } else if (this.typedWord.length() >= 6) {
                            this.score += 25;
                        }
                        // Only one tier can pay per word because of the else-if chain. No single
                        // word can cross two tiers: the largest word is 25 points, and the gaps
                        // between tiers are 40 and 80.
                        if (this.score >= 30 && !this.firstPartDone) {
                            GameAssets.gameMusic.stop();
                            GameAssets.tenSecondsMusic.stop();
                            GameAssets.winRoundSound.play(1.0f);
                            GameActivity.coins += 6;
                            this.saveProgress();
                            this.firstPartDone = true;
                            // Tier payouts spawn 6, 12 and 15 coin particles at the matching tier
                            // icon x, with a jitter of -5 to 45 in steps of 5.
                            for (int p = 0; p < 6; ++p) {
                                int xd = (int)(Math.random() * 11.0) * 5 - 5;
                                this.particles.add(new Bubble(this, xd + 235, p * 2 + 245, p * 2, -5, -5, 20));
                            }
                            this.scoreLabelX = 346;
                            this.targetScore = 70;
                            // Tiers 1 and 2 pause play in ENDERROR, where a tap resumes with 2500
                            // more time. Tier 3 does not pause, because the 150 check on the next
                            // tick ends the round.
                            GameScreen.state = GameState.ENDERROR;
                            this.endMessage = "\u0622\u0641\u0631\u06cc\u0646! \u0628\u062e\u0634 \u0627\u0648\u0644 \u06a9\u0627\u0645\u0644 \u0634\u062f";
                        } else if (this.score >= 70 && !this.secondPartDone) {
                            GameAssets.gameMusic.stop();
                            GameAssets.tenSecondsMusic.stop();
                            GameAssets.winRoundSound.play(1.0f);
                            GameActivity.coins += 18;
                            this.saveProgress();
                            this.secondPartDone = true;
                            for (int p = 0; p < 12; ++p) {
                                int xd = (int)(Math.random() * 11.0) * 5 - 5;
                                this.particles.add(new Bubble(this, xd + 346, p * 2 + 245, p * 2, -5, -10, 20));
                            }
                            this.scoreLabelX = 575;
                            this.targetScore = 150;
                            GameScreen.state = GameState.ENDERROR;
                            this.endMessage = "\u0622\u0641\u0631\u06cc\u0646! \u0628\u062e\u0634 \u062f\u0648\u0645 \u06a9\u0627\u0645\u0644 \u0634\u062f";
                        } else if (this.score >= 150 && !this.thirdPartDone) {
                            GameActivity.coins += 36;
                            this.saveProgress();
                            this.thirdPartDone = true;
                            for (int p = 0; p < 15; ++p) {
                                int xd = (int)(Math.random() * 11.0) * 5 - 5;
                                this.particles.add(new Bubble(this, xd + 575, p * 2 + 245, p * 2, -5, -15, 20));
                            }
                        }
                    } else {
                        GameAssets.errorSound.play(1.0f);
                        this.message = "\u06cc\u06a9 \u06a9\u0644\u0645\u0647 \u0628\u0627 \u0645\u0639\u0646\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f";
                        this.messageType = 1;
                        this.messageAnim.configure(0.0f, 0.0f);
                        cursor.close();
                    }
                }
                // The selection and the word are cleared after every submit, accepted or not.
                for (int k = 0; k < this.letterTiles.size(); ++k) {
                    this.letterTiles.get(k).setActive(false);
                }
                this.wordLetterCount = 0;
                this.typedWord = "";
                this.typedIds = "";
            }
            // progressCode holds one digit per slot. Each digit is the helper type passed to
            // applyHelper: 0 change, 1 destroy letters, 2 destroy block, 3 add time. A slot with
            // no character does nothing.
            if (this.hitTest(touch, 76, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 0) {
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(0)));
            }
            if (this.hitTest(touch, 236, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 1) {
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(1)));
            }
            if (this.hitTest(touch, 396, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 2) {
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(2)));
            }
            // Marking the tap as type 4 stops any handler that update runs after this one in the
            // same call from seeing it as a tap. That matters when the state has just changed to
            // WIN or ENDERROR above.
            touch.type = 4;
        }
        // The Running exit counts the round as a game and saves before leaving.
        if (this.exitRequested) {
            this.releaseAssets();
            ++this.gamesPlayed;
            this.saveProgress();
            LoadingScreen.state = 1;
            this.game.setScreen(new LoadingScreen(this.game));
            GameScreen.state = GameState.READY;
        }
    }

    /**
     * Strict bounds on both sides exclude the edges. x must be greater than the left edge and less
     * than x + width - 1, so width 100 at x 70 accepts 71 to 168.
     */
    private boolean hitTest(TouchEvent touch, int x, int y, int width, int height) {
        if (touch.x > x && touch.x < x + width - 1 && touch.y > y && touch.y < y + height - 1) {
            return true;
        }
        return false;
    }

    /**
     * Draws nothing until handleGameOverInput has counted 20 ticks, the same tick at which it
     * picks the tip message.
     */
    private void drawGameOver(Graphics graphics) {
        if (this.phaseTicks < 20) {
            return;
        }
        this.paint.setColor(-1);
        graphics.drawARGB(200, 0, 0, 0);
        // While the pulse runs, the whole panel is drawn scaled about (360, 640). The tier
        // details, the score and the tip appear only once the pulse has settled.
        if (this.pulseAnim.active && this.continueState == 0) {
            graphics.drawScaledImage(360, 640, this.pulseAnim.value, this.pulseAnim.value, GameAssets.gameOverPanel, 41, 270);
        } else {
            graphics.drawImage(GameAssets.gameOverPanel, 41, 270);
            this.paint.setTextSize(50.0f * this.textScale);
            // Unlike drawWin, all three tier icons show their coin amounts whatever the score.
            graphics.drawImage(GameAssets.tierCoinIcon, 225, 493);
            this.paint.setColor(this.orangeColor);
            graphics.drawString("+6", 198, 527, this.paint);
            graphics.drawImage(GameAssets.tierCoinIcon, 336, 493);
            this.paint.setColor(this.orangeColor);
            graphics.drawString("+18", 306, 527, this.paint);
            graphics.drawImage(GameAssets.tierCoinIcon, 565, 493);
            this.paint.setColor(this.orangeColor);
            graphics.drawString("+36", 532, 527, this.paint);
            graphics.drawRect(230, 536, 10, 10, -1);
            graphics.drawRect(341, 536, 10, 10, -1);
            // The bar is score / 150 of 436 px, starting at x 143. A score of 30 reaches x 230 and
            // 70 reaches about x 346, which is where the two white markers sit.
            graphics.drawRect(143, 551, (int)(this.score / 150.0 * 436.0), 23, this.greenColor);
            graphics.drawImage(GameAssets.scoreBadge, this.scoreLabelX - 57, 582);
            this.paint.setColor(this.pinkColor);
            graphics.drawString("\u0627\u0645\u062a\u06cc\u0627\u0632", this.scoreLabelX - 100, 617, this.paint);
            this.paint.setColor(-1);
            graphics.drawString(this.score + "/" + this.targetScore, this.scoreLabelX, 619, this.paint);
            this.paint.setTextSize(40.0f * this.textScale);
            graphics.drawMultilineString(this.message, 340, 1100, this.paint);
            graphics.drawImage(GameAssets.tipImage, 580, 1075);
        }
        // continueState 1 puts the no-coins panel on top, drawn scaled while the pulse runs.
        if (this.pulseAnim.active && this.continueState == 1) {
            graphics.drawScaledImage(360, 800, this.pulseAnim.value, this.pulseAnim.value, GameAssets.noCoinsPanel, 154, 645);
        } else if (!this.pulseAnim.active && this.continueState == 1) {
            graphics.drawImage(GameAssets.noCoinsPanel, 154, 645);
        }
    }

    /**
     * Both dialog kinds share one button area, x 296 to 423 and y 761 to 858. dialogState 1 goes
     * to ENDERROR; 4 resumes play with 2000 more time.
     */
    private void handleDialogInput(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            if (touch.type != 1) continue;
            if (this.hitTest(touch, 295, 760, 130, 100) && dialogState == 1) {
                GameScreen.state = GameState.ENDERROR;
            }
            if (this.hitTest(touch, 295, 760, 130, 100) && dialogState == 4) {
                GameScreen.state = GameState.Running;
                this.timeLeft += 2000;
            }
        }
    }

    /**
     * Waits 30 ticks, like handleWinInput. A reached tier shows tierReachedImage instead of its
     * coin amount.
     */
    private void drawWin(Graphics graphics) {
        if (this.phaseTicks < 30) {
            return;
        }
        graphics.drawARGB(200, 0, 0, 0);
        if (this.pulseAnim.active && this.continueState == 0) {
            graphics.drawScaledImage(360, 640, this.pulseAnim.value, this.pulseAnim.value, GameAssets.winPanel, 41, 270);
        } else {
            graphics.drawImage(GameAssets.winPanel, 41, 270);
            this.paint.setTextSize(50.0f * this.textScale);
            if (this.score < 30) {
                graphics.drawImage(GameAssets.tierCoinIcon, 225, 493);
                this.paint.setColor(this.orangeColor);
                graphics.drawString("+6", 198, 527, this.paint);
            } else {
                graphics.drawImage(GameAssets.tierReachedImage, 215, 493);
            }
            if (this.score < 70) {
                graphics.drawImage(GameAssets.tierCoinIcon, 336, 493);
                this.paint.setColor(this.orangeColor);
                graphics.drawString("+18", 306, 527, this.paint);
            } else {
                graphics.drawImage(GameAssets.tierReachedImage, 326, 493);
            }
            if (this.score < 150) {
                graphics.drawImage(GameAssets.tierCoinIcon, 565, 493);
                this.paint.setColor(this.orangeColor);
                graphics.drawString("+36", 532, 527, this.paint);
            } else {
                graphics.drawImage(GameAssets.tierReachedImage, 555, 493);
            }
            graphics.drawRect(230, 536, 10, 10, -1);
            graphics.drawRect(341, 536, 10, 10, -1);
            graphics.drawRect(143, 551, (int)(this.score / 150.0 * 436.0), 23, this.greenColor);
            graphics.drawImage(GameAssets.scoreBadge, this.scoreLabelX - 57, 582);
            this.paint.setColor(this.pinkColor);
            graphics.drawString("\u0627\u0645\u062a\u06cc\u0627\u0632", this.scoreLabelX - 100, 617, this.paint);
            this.paint.setColor(-1);
            graphics.drawString(this.score + "/" + this.targetScore, this.scoreLabelX, 619, this.paint);
            // The amounts shown are sums of the tier rewards: 6 + 18 + 36 = 60 and 6 + 18 = 24. A
            // score equal to a tier has paid that tier.
            if (this.score >= 150) {
                this.paint.setTextSize(80.0f * this.textScale);
                graphics.drawString("+60", 230, 760, this.paint);
            } else if (this.score >= 70) {
                this.paint.setTextSize(80.0f * this.textScale);
                graphics.drawString("+24", 230, 760, this.paint);
            } else if (this.score >= 30) {
                this.paint.setTextSize(80.0f * this.textScale);
                graphics.drawString("+6", 230, 760, this.paint);
            }
        }
        if (this.pulseAnim.active && this.continueState == 1) {
            graphics.drawScaledImage(360, 800, this.pulseAnim.value, this.pulseAnim.value, GameAssets.noCoinsPanel, 154, 645);
        } else if (!this.pulseAnim.active && this.continueState == 1) {
            graphics.drawImage(GameAssets.noCoinsPanel, 154, 645);
        }
        // The confetti (effectMode 1) is drawn here as 30 by 16 rotated rects, after the panels,
        // so it appears on top of them.
        if (this.particles.size() > 0 && this.effectMode == 1) {
            int width = 30;
            int height = 16;
            for (int i = 0; i < this.particles.size(); ++i) {
                graphics.drawRotatedRect((float) this.particles.get(i).getSwingOffset(), this.particles.get(i).x, this.particles.get(i).y, width, height, this.particles.get(i).getColor());
            }
        }
    }

    /**
     * Moves the tutorial on by one step per tap on that step's button, saving the step each time.
     * Step 0 returns to READY; steps 1 and 3 stay in HELP with a new pointer; step 2 after its
     * word and steps 4 to 8 return to Running.
     */
    private void handleHelpInput(List<TouchEvent> touchEvents) {
        this.pointerAnim.step(1, false, true);
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            if (touch.type != 1) continue;
            // Step 0's continue button spans x 261 to 458 and y 541 to 688, the area under its
            // label.
            if (this.hitTest(touch, 260, 540, 200, 150) && GameActivity.tutorialStep == 0) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.READY;
            } else if (this.hitTest(touch, 260, 820, 200, 180) && GameActivity.tutorialStep == 1) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                // Rows 2 and 4 of pointerPositions are read here. The pointer bounces 20 px above the
                // listed point.
                this.pointerAnim.configure(this.pointerPositions[GameActivity.tutorialStep][0], this.pointerPositions[GameActivity.tutorialStep][1], this.pointerPositions[GameActivity.tutorialStep][0], this.pointerPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
            } else if (GameActivity.tutorialStep == 2) {
                // The tick is honoured only after the four taps have spelled the expected word.
                // The tiles are then removed as for an accepted word, but no points are scored.
                if (this.hitTest(touch, 190, 950, 460, 100) && this.typedWord.equals("\u06a9\u062a\u0627\u0628")) {
                    String[] idArr = this.typedIds.split(",");
                    for (int i2 = 0; i2 < idArr.length; ++i2) {
                        this.letterTiles.get(Integer.valueOf(idArr[i2])).setPassed(true);
                    }
                    this.wordLetterCount = 0;
                    this.typedWord = "";
                    this.typedIds = "";
                    this.wordAccepted = true;
                    GameActivity.tutorialStep++;
                    this.saveHelpStep();
                    GameScreen.state = GameState.Running;
                }
                // The tutorial accepts taps only on tiles 27, 20, 3 and 14, in that order, with
                // tutorialTap tracking progress. Every board has at least 156 tiles, so these
                // indices always exist.
                if (this.hitTest(touch, this.letterTiles.get(27).getX(), this.letterTiles.get(27).getY(), this.tileWidth, this.tileHeight) && this.tutorialTap == 0) {
                    GameAssets.clickSound2.play(1.0f);
                    this.tutorialTap = 1;
                    this.letterTiles.get(27).setActive(true);
                    this.typedWord = this.typedWord + this.letterTiles.get(27).getLabel();
                    System.out.println("touch..................");
                    ++this.wordLetterCount;
                    if (this.typedIds == "") {
                        this.typedIds = this.typedIds + this.letterTiles.get(27).getIndex();
                    } else {
                        this.typedIds = this.typedIds + "," + this.letterTiles.get(27).getIndex();
                    }
                }
                if (this.hitTest(touch, this.letterTiles.get(20).getX(), this.letterTiles.get(20).getY(), this.tileWidth, this.tileHeight) && this.tutorialTap == 1) {
                    GameAssets.clickSound2.play(1.0f);
                    this.tutorialTap = 2;
                    this.letterTiles.get(20).setActive(true);
                    this.typedWord = this.typedWord + this.letterTiles.get(20).getLabel();
                    System.out.println("touch..................");
                    ++this.wordLetterCount;
                    if (this.typedIds == "") {
                        this.typedIds = this.typedIds + this.letterTiles.get(20).getIndex();
                    } else {
                        this.typedIds = this.typedIds + "," + this.letterTiles.get(20).getIndex();
                    }
                }
                if (this.hitTest(touch, this.letterTiles.get(3).getX(), this.letterTiles.get(3).getY(), this.tileWidth, this.tileHeight) && this.tutorialTap == 2) {
                    GameAssets.clickSound2.play(1.0f);
                    this.tutorialTap = 3;
                    this.letterTiles.get(3).setActive(true);
                    this.typedWord = this.typedWord + this.letterTiles.get(3).getLabel();
                    System.out.println("touch..................");
                    ++this.wordLetterCount;
                    if (this.typedIds == "") {
                        this.typedIds = this.typedIds + this.letterTiles.get(3).getIndex();
                    } else {
                        this.typedIds = this.typedIds + "," + this.letterTiles.get(3).getIndex();
                    }
                }
                if (this.hitTest(touch, this.letterTiles.get(14).getX(), this.letterTiles.get(14).getY(), this.tileWidth, this.tileHeight) && this.tutorialTap == 3) {
                    GameAssets.clickSound2.play(1.0f);
                    this.tutorialTap = 4;
                    this.letterTiles.get(14).setActive(true);
                    this.typedWord = this.typedWord + this.letterTiles.get(14).getLabel();
                    System.out.println("touch..................");
                    ++this.wordLetterCount;
                    if (this.typedIds == "") {
                        this.typedIds = this.typedIds + this.letterTiles.get(14).getIndex();
                    } else {
                        this.typedIds = this.typedIds + "," + this.letterTiles.get(14).getIndex();
                    }
                }
            } else if (this.hitTest(touch, 260, 630, 200, 150) && GameActivity.tutorialStep == 3) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                this.pointerAnim.configure(this.pointerPositions[GameActivity.tutorialStep][0], this.pointerPositions[GameActivity.tutorialStep][1], this.pointerPositions[GameActivity.tutorialStep][0], this.pointerPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
            } else if (this.hitTest(touch, 260, 730, 200, 150) && GameActivity.tutorialStep == 4) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.Running;
            } else if (this.hitTest(touch, 260, 730, 200, 150) && GameActivity.tutorialStep == 5) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.Running;
            } else if (this.hitTest(touch, 76, 1118, 131, 150) && GameActivity.tutorialStep == 6) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.Running;
                // Tutorial steps 6–8 open the helper in slot 1, 2 or 3 directly. progressCode
                // must hold at least that many characters, or charAt throws.
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(0)));
            } else if (this.hitTest(touch, 236, 1118, 131, 150) && GameActivity.tutorialStep == 7) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.Running;
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(1)));
            } else if (this.hitTest(touch, 396, 1118, 131, 150) && GameActivity.tutorialStep == 8) {
                GameAssets.clickSound2.play(1.0f);
                GameActivity.tutorialStep++;
                this.saveHelpStep();
                GameScreen.state = GameState.Running;
                this.applyHelper(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(2)));
            }
        }
    }

    /**
     * Dims the board, then draws the dialog image, dialogText and the buttons for dialogState.
     * Each button label is centred 95 px to the right of its button image's left edge.
     */
    private void drawDialog(Graphics graphics) {
        graphics.drawARGB(155, 0, 0, 0);
        graphics.drawImage(GameAssets.dialogImage, 95, 305);
        this.paint.setTextSize(50.0f * this.textScale);
        this.paint.setColor(-12303292);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // dialogState 4 draws a light strip behind the text.
        if (dialogState == 4) {
            graphics.drawRoundRect(195, 535, 320, 50, 5, 5, this.whiteShadowColor);
        }
        graphics.drawMultilineString(dialogText, 360, 575, this.paint);
        if (dialogState == 1 || dialogState == 4) {
            graphics.drawImage(GameAssets.buttonImage, 265, 777);
            graphics.drawString("\u062e\u0628", 360, 812, this.paint);
        }
        // dialogState 2 draws two buttons, at x 155 and x 345.
        if (dialogState == 2) {
            graphics.drawImage(GameAssets.buttonImage, 155, 777);
            graphics.drawString("\u062e\u0628", 250, 812, this.paint);
            graphics.drawImage(GameAssets.buttonImage, 345, 777);
            graphics.drawString("\u0641\u0631\u0648\u0634\u06af\u0627\u0647", 440, 812, this.paint);
        }
    }

    /**
     * Play is paused between tiers: the panel pulse and the coin particles keep moving, but the
     * clock and the tiles do not.
     */
    private void handleEndErrorInput(List<TouchEvent> touchEvents) {
        this.pulseAnim.step(0.02f, false, true);
        if (this.particles.size() > 0) {
            for (int i = 0; i < this.particles.size(); ++i) {
                Bubble e = this.particles.get(i);
                if (this.effectMode != 0 || e.y <= e.tier || e.x <= 50) {
                    this.particles.remove(i);
                    continue;
                }
                e.updateAccelerating();
            }
        }
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            if (touch.type != 1) continue;
            // The resume button spans x 261 to 468 and y 961 to 1028.
            if (this.hitTest(touch, 260, 960, 210, 70)) {
                GameAssets.clickSound.play(1.0f);
                GameAssets.gameMusic.play();
                GameScreen.state = GameState.Running;
                // Resuming adds 2500 and raises maxTime when the new time passes it. E.g. 2000
                // becomes 4500 and maxTime goes from 3800 to 4500, so the time bar stays within
                // its frame.
                this.timeLeft += 2500;
                if (this.timeLeft >= this.maxTime) {
                    this.maxTime = this.timeLeft;
                }
            }
            // Every tap is consumed, whether or not it hit the button.
            touch.type = 4;
        }
    }

    /**
     * Counts ticks, picks a random tip at tick 20, then waits for the pulse to finish before it
     * accepts a button. The continue button has a no-coins follow-up panel with two more buttons.
     */
    private void handleGameOverInput(List<TouchEvent> touchEvents) {
        ++this.phaseTicks;
        if (this.phaseTicks == 20) {
            // idx is 0, 1 or 2, each with the same chance, and selects one of three messages.
            int idx = (int)(Math.random() * 3.0) + 0;
            if (idx == 0) {
                this.message = "\u0628\u0648\u0633\u06cc\u0644\u0647 \u06a9\u0645\u06a9 \u00ab\u062a\u063a\u06cc\u06cc\u0631 \u062d\u0631\u0648\u0641\u00bb \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f\n\u062d\u0631\u0648\u0641 \u062f\u0644\u062e\u0648\u0627\u0647 \u0631\u0627 \u062a\u063a\u06cc\u06cc\u0631 \u062f\u0647\u06cc\u062f";
            } else if (idx == 1) {
                this.message = "\u0628\u0648\u0633\u06cc\u0644\u0647 \u06a9\u0645\u06a9 \u00ab\u062a\u062e\u0631\u06cc\u0628 \u062d\u0631\u0648\u0641\u00bb \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f\n\u062d\u0631\u0648\u0641 \u062f\u0644\u062e\u0648\u0627\u0647 \u0631\u0627 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc\u062f";
            } else {
                this.message = "\u0628\u0648\u0633\u06cc\u0644\u0647 \u06a9\u0645\u06a9 \u00ab\u062a\u062e\u0631\u06cc\u0628 \u0645\u0627\u0646\u0639\u00bb \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f\n\u0645\u0627\u0646\u0639 \u062f\u0644\u062e\u0648\u0627\u0647 \u0631\u0627 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc\u062f";
            }
        }
        if (this.phaseTicks < 20) return;
        // The no-coins panel pulses faster, 0.05 per tick, than the main panel at 0.02.
        if (this.continueState == 0) {
            this.pulseAnim.step(0.02f, false, true);
        } else {
            this.pulseAnim.step(0.05f, false, true);
        }
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            if (touch.type != 1) continue;
            // Left button, x 151 to 353 and y 761 to 858: leaves the round. The return stops this
            // tap from also reaching the buttons below.
            if (this.hitTest(touch, 150, 760, 205, 100) && this.continueState == 0 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                GameAssets.winMusic.stop();
                // Every game count divisible by 5, including 0, goes to loading state 4. There is
                // an even chance between MenuScreen mode 0 with a posterIndex of 0–3 and mode 3
                // with a tipIndex of 0–2. Other counts go to state 1.
                if (this.gamesPlayed % 5 == 0) {
                    if ((int)(Math.random() * 2.0) + 0 == 0) {
                        LoadingScreen.state = 4;
                        MenuScreen.mode = 0;
                        WordPuzzleScreen.posterIndex = (int)(Math.random() * 4.0) + 0;
                    } else {
                        LoadingScreen.state = 4;
                        MenuScreen.mode = 3;
                        WordPuzzleScreen.tipIndex = (int)(Math.random() * 3.0) + 0;
                    }
                } else {
                    LoadingScreen.state = 1;
                }
                this.game.setScreen(new LoadingScreen(this.game));
                GameScreen.state = GameState.READY;
                return;
            }
            // Right button: costs 12 coins and goes to loading state 6. With fewer than 12 coins
            // it switches to continueState 1 instead.
            if (this.hitTest(touch, 360, 760, 205, 100) && this.continueState == 0 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                if (GameActivity.coins >= 12) {
                    GameActivity.coins -= 12;
                    this.saveProgress();
                    this.releaseAssets();
                    LoadingScreen.state = 6;
                    GameScreen.state = GameState.READY;
                    this.game.setScreen(new LoadingScreen(this.game));
                    return;
                }
                this.continueState = 1;
                GameScreen.state = GameState.GAMEOVER;
                // The pulse restarts from 0 to 1, so the no-coins panel is drawn scaled until it
                // settles, and its buttons wait for that.
                this.pulseAnim.configure(0.0f, 1.0f);
                this.pulseAnim.setMaxSteps(0);
                GameAssets.clickSound2.play(1.0f);
            }
            // No-coins panel buttons: the left one counts a game over, sets KhrdScreen.fromStart
            // to 0 and goes to loading state 5; the right one goes to state 1.
            if (this.hitTest(touch, 160, 680, 200, 110) && this.continueState == 1 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                ++GameScreen.gameOverCount;
                KhrdScreen.fromStart = 0;
                LoadingScreen.state = 5;
                GameScreen.state = GameState.READY;
                this.game.setScreen(new LoadingScreen(this.game));
            }
            if (this.hitTest(touch, 360, 680, 200, 110) && this.continueState == 1 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                LoadingScreen.state = 1;
                GameScreen.state = GameState.READY;
                this.game.setScreen(new LoadingScreen(this.game));
            }
            // Every tap is consumed so that no later handler in this update reads it.
            touch.type = 4;
        }
    }

    /**
     * The same button flow as handleGameOverInput, starting after 30 ticks, with confetti added.
     */
    private void handleWinInput(List<TouchEvent> touchEvents) {
        ++this.phaseTicks;
        if (this.phaseTicks < 30) return;
        // A burst of 20 confetti particles starts whenever the list is empty. Leftover tier coins
        // must leave first, and a new burst begins each time the last particle of the previous one
        // has gone.
        if (this.particles.size() == 0) {
            this.effectMode = 1;
            for (int i = 0; i < 20; ++i) {
                // The x offset runs from -60 to 540 in steps of 5, so spawn x runs from 280 to
                // 880. drift runs from -16 to 16, and the last argument is 0 to 3.
                int xd = (int)(Math.random() * 121.0) * 5 - 60;
                int drift = (int)(Math.random() * 33.0) - 16;
                this.particles.add(new Bubble(this, xd + 340, i * 2 + 1300, i * 2, drift, -20, -30, (int)(Math.random() * 4.0) + 0));
            }
        }
        for (int i = 0; i < this.particles.size(); ++i) {
            Bubble e = this.particles.get(i);
            // A particle is kept while y is above its tier value and 0 < x < 720. effectMode 1
            // moves it with updateSwinging, and any other mode with updateAccelerating.
            if (e.y > e.tier && e.x < 720 && e.x > 0) {
                if (this.effectMode == 1) {
                    e.updateSwinging();
                    continue;
                }
                e.updateAccelerating();
                continue;
            }
            this.particles.remove(i);
        }
        // The no-coins panel pulses at 0.05 per tick and the win panel at 0.02.
        if (this.continueState == 0) {
            this.pulseAnim.step(0.02f, false, true);
        } else {
            this.pulseAnim.step(0.05f, false, true);
        }
        int len = touchEvents.size();
        for (int i = 0; i < len; ++i) {
            TouchEvent touch = touchEvents.get(i);
            if (touch.type != 1) continue;
            if (this.hitTest(touch, 150, 760, 205, 100) && this.continueState == 0 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                GameAssets.winMusic.stop();
                if (this.gamesPlayed % 5 == 0) {
                    if ((int)(Math.random() * 2.0) + 0 == 0) {
                        LoadingScreen.state = 4;
                        MenuScreen.mode = 0;
                        WordPuzzleScreen.posterIndex = (int)(Math.random() * 4.0) + 0;
                    } else {
                        LoadingScreen.state = 4;
                        MenuScreen.mode = 3;
                        WordPuzzleScreen.tipIndex = (int)(Math.random() * 3.0) + 0;
                    }
                } else {
                    LoadingScreen.state = 1;
                }
                this.game.setScreen(new LoadingScreen(this.game));
                GameScreen.state = GameState.READY;
                return;
            }
            if (this.hitTest(touch, 360, 760, 205, 100) && this.continueState == 0 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                if (GameActivity.coins >= 12) {
                    GameActivity.coins -= 12;
                    this.saveProgress();
                    this.releaseAssets();
                    LoadingScreen.state = 6;
                    GameScreen.state = GameState.READY;
                    this.game.setScreen(new LoadingScreen(this.game));
                    return;
                }
                this.continueState = 1;
                GameScreen.state = GameState.GAMEOVER;
                this.pulseAnim.configure(0.0f, 1.0f);
                this.pulseAnim.setMaxSteps(0);
                GameAssets.clickSound2.play(1.0f);
            }
            if (this.hitTest(touch, 160, 680, 200, 110) && this.continueState == 1 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                ++GameScreen.gameOverCount;
                KhrdScreen.fromStart = 0;
                LoadingScreen.state = 5;
                GameScreen.state = GameState.READY;
                this.game.setScreen(new LoadingScreen(this.game));
            }
            if (this.hitTest(touch, 360, 680, 200, 110) && this.continueState == 1 && !this.pulseAnim.active) {
                GameAssets.clickSound.play(1.0f);
                this.releaseAssets();
                LoadingScreen.state = 1;
                GameScreen.state = GameState.READY;
                this.game.setScreen(new LoadingScreen(this.game));
            }
            touch.type = 4;
        }
    }

    /**
     * Reads each counter as Base64 text and parses the decoded string. A missing key falls back to
     * the literal default passed in. A stored value that is not Base64 of an integer makes the
     * decode or the parse throw.
     */
    void loadProgress() {
        SharedPreferences prefs = this.game.getFileIO().getSharedPref("chpPref");
        GameActivity.coins = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("cckk", "MTQw"))).intValue();
        this.bestLevel = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("mrkkk", "MA=="))).intValue();
        this.level = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("fskkk", "MA=="))).intValue();
        this.gamesPlayed = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("nmbzi", "MA=="))).intValue();
        this.victoryCount = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("wnbzi", "MA=="))).intValue();
        this.helpFlag = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("fvdkk", "MA=="))).intValue();
        this.savedFlag = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("vdddkk", "MA=="))).intValue();
        // blockIds is read as plain text, not Base64, and keeps its current value when the key is
        // absent.
        this.blockIds = prefs.getString("blkkk", this.blockIds);
        this.levelBonus = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("alvlb", "MA=="))).intValue();
        this.hintLimit = Integer.valueOf(GameScreen.decodeBase64(prefs.getString("hlimm", "OA=="))).intValue();
    }

    /**
     * Restarts the game music and takes a database from game, which replaces the one that pause
     * closed.
     */
    @Override
    public void resume() {
        System.out.println("GameScreen ............resume");
        GameAssets.gameMusic.play();
        this.wordDb = this.game.getDatabase();
    }

    /**
     * Dispatches on the static state using separate ifs in this order. A handler that switches to
     * a state checked later makes that handler run in the same call with the same touch list.
     * messageAnim advances in every state.
     */
    @Override
    public void update(float deltaTime) {
        this.messageAnim.advance(60);
        List<TouchEvent> touchEvents = this.game.getInput().getTouchEvents();
        if (state == GameState.READY) {
            this.handleReadyInput(touchEvents);
        }
        if (state == GameState.Running) {
            this.updateRunning(touchEvents, deltaTime);
        }
        if (state == GameState.WIN) {
            this.handleWinInput(touchEvents);
        }
        if (state == GameState.GAMEOVER) {
            this.handleGameOverInput(touchEvents);
        }
        if (state == GameState.ENDERROR) {
            this.handleEndErrorInput(touchEvents);
        }
        if (state == GameState.DIALGSTATE) {
            this.handleDialogInput(touchEvents);
        }
        if (state == GameState.HELP) {
            this.handleHelpInput(touchEvents);
        }
    }

    /**
     * Draws from back to front: background colour, tiles, top bar with tiers and score, word bar,
     * time bar, helper slots, banners, messages, particles, and last the overlay for the current
     * state.
     */
    @Override
    public void present(float deltaTime) {
        this.paint.setTextSize(40.0f * this.textScale);
        this.paint.setColor(-1);
        this.graphics.drawARGB(255, 233, 205, 141);
        this.paint.setTextSize(65.0f * this.textScale);
        this.paint.setColor(-1);
        // Passed tiles are skipped. An active letter tile uses the selected image with a label 5
        // px lower, plus a glow while getScale is above 1. Other tile types draw their own image.
        for (int k = 0; k < this.letterTiles.size(); ++k) {
            Barrier tile = this.letterTiles.get(k);
            if (tile.isPassed()) continue;
            if (tile.getType() == 0) {
                if (tile.isActive()) {
                    if (tile.getScale() > 1.0f) {
                        this.graphics.drawScaledImage(tile.getX() + 50, tile.getY() + 50, tile.getScale(), tile.getScale(), GameAssets.tileGlowImage, tile.getX() + 12, tile.getY() + 14);
                    }
                    this.graphics.drawImage(GameAssets.selectedTileImage, tile.getX() + 4, tile.getY() + 4);
                    this.graphics.drawString(tile.getLabel(), tile.getX() + 48, tile.getY() + 50, this.paint);
                } else {
                    this.graphics.drawImage(GameAssets.tileImage, tile.getX() + 4, tile.getY() + 4);
                    this.graphics.drawString(tile.getLabel(), tile.getX() + 48, tile.getY() + 45, this.paint);
                }
                continue;
            }
            this.graphics.drawImage(tile.getImage(), tile.getX() + 4, tile.getY() + 4);
        }
        // -3355444 is Color.LTGRAY. The line sits at barY, one row below row 0.
        this.graphics.drawRect(60, this.barY, 600, 5, -3355444);
        this.paint.setTextSize(50.0f * this.textScale);
        this.graphics.drawImage(GameAssets.topBar, 0, 0);
        // Each tier shows its coin reward until it is reached, then tierReachedImage, the same
        // rule drawWin uses.
        if (this.score < 30) {
            this.graphics.drawImage(GameAssets.tierCoinIcon, 225, 91);
            this.paint.setColor(this.orangeColor);
            this.graphics.drawString("+6", 198, 125, this.paint);
        } else {
            this.graphics.drawImage(GameAssets.tierReachedImage, 215, 91);
        }
        if (this.score < 70) {
            this.graphics.drawImage(GameAssets.tierCoinIcon, 336, 91);
            this.paint.setColor(this.orangeColor);
            this.graphics.drawString("+18", 306, 125, this.paint);
        } else {
            this.graphics.drawImage(GameAssets.tierReachedImage, 326, 91);
        }
        if (this.score < 150) {
            this.graphics.drawImage(GameAssets.tierCoinIcon, 565, 91);
            this.paint.setColor(this.orangeColor);
            this.graphics.drawString("+36", 532, 125, this.paint);
        } else {
            this.graphics.drawImage(GameAssets.tierReachedImage, 555, 91);
        }
        this.graphics.drawRect(230, 134, 10, 10, -1);
        this.graphics.drawRect(341, 134, 10, 10, -1);
        this.graphics.drawRect(143, 149, (int)(this.score / 150.0 * 436.0), 23, this.greenColor);
        this.graphics.drawImage(GameAssets.scoreBadge, this.scoreLabelX - 57, 180);
        this.paint.setColor(this.pinkColor);
        this.graphics.drawString("\u0627\u0645\u062a\u06cc\u0627\u0632", this.scoreLabelX - 100, 215, this.paint);
        this.paint.setColor(-1);
        this.graphics.drawString(this.score + "/" + this.targetScore, this.scoreLabelX, 217, this.paint);
        this.graphics.drawString("" + GameActivity.coins, 145, 53, this.paint);
        this.paint.setTextSize(30.0f * this.textScale);
        this.graphics.drawImage(GameAssets.wordBar, 0, 940);
        // The clear and tick buttons appear only while a word is being typed.
        if (this.typedWord != "") {
            this.graphics.drawImage(GameAssets.clearButton, 90, 972);
            this.graphics.drawImage(GameAssets.tickImage, 548, 976);
        }
        // The frame and the empty bar are anchored at y 1205 with negative heights of -712 and
        // -705, and the fill below uses the same anchor.
        this.graphics.drawRect(662, 1205, 49, -712, this.orangeColor);
        this.graphics.drawRect(669, 1205, 34, -705, -12303292);
        // The fill is timeLeft / maxTime of 715, e.g. 1900 of 3800 gives 357.
        this.graphics.drawRect(669, 1205, 34, -(int)((double)this.timeLeft / this.maxTime * 715.0), this.goldColor);
        this.graphics.drawImage(GameAssets.waterJug, 637, 1170);
        // Each helper slot is drawn only if progressCode has a character for it, which matches the
        // tap checks in updateRunning.
        if (LevelSelectScreen.progressCode.length() > 0) {
            if (this.pulseAnim.active) {
                this.graphics.drawScaledImage(138, 1185, this.pulseAnim.value, this.pulseAnim.value, GameAssets.helperImage1, 71, 1098);
            } else {
                this.graphics.drawImage(GameAssets.helperImage1, 71, 1098);
            }
        }
        if (LevelSelectScreen.progressCode.length() > 1) {
            if (this.pulseAnim.active) {
                this.graphics.drawScaledImage(298, 1185, this.pulseAnim.value, this.pulseAnim.value, GameAssets.helperImage2, 231, 1098);
            } else {
                this.graphics.drawImage(GameAssets.helperImage2, 231, 1098);
            }
        }
        if (LevelSelectScreen.progressCode.length() > 2) {
            if (this.pulseAnim.active) {
                this.graphics.drawScaledImage(458, 1185, this.pulseAnim.value, this.pulseAnim.value, GameAssets.helperImage3, 391, 1098);
            } else {
                this.graphics.drawImage(GameAssets.helperImage3, 391, 1098);
            }
        }
        this.paint.setTextSize(70.0f * this.textScale);
        this.graphics.drawString(this.typedWord, 360, 1020, this.paint);
        // From 1500 down, the countdown turns red on ticks where timeLeft is a multiple of 20, one
        // tick in ten, so it flashes. Otherwise it keeps the white set earlier in this method.
        if (this.timeLeft <= 1500 && this.timeLeft % 20 == 0) {
            this.paint.setColor(-65536);
        }
        this.graphics.drawString("" + this.timeLeft / 100, 603, 1225, this.paint);
        // The start banner shows during the first 500 of the round until tier 1 is paid, the
        // time-up banner at exactly 0, and the ten-seconds banner otherwise. All three are scaled
        // by timeAnim.value.
        if (this.timeLeft > this.maxTime - 500 && !this.firstPartDone) {
            this.graphics.drawScaledImage(360, 640, this.timeAnim.value, this.timeAnim.value, GameAssets.startBanner, 199, 592);
        } else if (this.timeLeft == 0) {
            this.graphics.drawScaledImage(360, 640, this.timeAnim.value, this.timeAnim.value, GameAssets.timeUpBanner, 186, 584);
        } else {
            this.graphics.drawScaledImage(360, 640, this.timeAnim.value, this.timeAnim.value, GameAssets.tenSecondsBanner, 213, 534);
        }
        // The bonus banner for a word of 5 or more letters is held back during the first 500,
        // while the start banner may still be showing.
        if (this.bonusAnim.active && this.timeLeft < this.maxTime - 500) {
            this.graphics.drawScaledImage(360, 521, this.bonusAnim.value, this.bonusAnim.value, GameAssets.greatWordBanner, 262, 475);
        }
        this.paint.setColor(this.brownColor);
        this.paint.setTextSize(40.0f * this.textScale);
        if (this.messageType == 1 && this.messageAnim.active) {
            this.graphics.drawScaledImage(360, 80, this.messageAnim.value, this.messageAnim.value, GameAssets.messageBackground, 175, 80);
            this.graphics.drawScaledString(360, 80, this.messageAnim.value, this.messageAnim.value, this.message, 360, 120, this.paint);
        } else if (this.messageType == 2 && this.messageAnim.active) {
            this.graphics.drawScaledImage(360, 80, this.messageAnim.value, this.messageAnim.value, GameAssets.messageBackground, 175, 80);
            this.graphics.drawScaledString(360, 80, this.messageAnim.value, this.messageAnim.value, this.message, 360, 120, this.paint);
            this.graphics.drawStrokeRect(435, 5, 280, 75, -65536, 3);
        }
        // An armed help mode shows messageWindow over the word bar until the mode is used or
        // disarmed.
        if (this.destroyLetterMode || this.changeLetterMode || this.destroyBlockMode) {
            this.graphics.drawImage(GameAssets.messageWindow, 38, 1015);
        }
        // Particles wait until frameCount reaches moveDelay before they are drawn. effectMode 0 and 2
        // pick the particle image here. Mode 1 particles are drawn as rotated rects by drawWin
        // instead.
        if (this.particles.size() > 0) {
            for (int i = 0; i < this.particles.size(); ++i) {
                Bubble q = this.particles.get(i);
                if (q.frameCount < q.moveDelay) continue;
                if (this.effectMode == 2) {
                    this.graphics.drawImage(GameAssets.musicIcon, q.x, q.y);
                    continue;
                }
                if (this.effectMode != 0) continue;
                this.graphics.drawImage(GameAssets.coinIcon, q.x, q.y);
            }
        }
        // The hand configured at the 1000 mark is drawn for the rest of the round.
        if (state == GameState.Running && this.timeLeft <= 1000) {
            this.graphics.drawImage(GameAssets.handImage2, this.pointerAnim.getFromValue(), this.pointerAnim.getValue());
        }
        // The pulse value is forced to 1 while the tutorial card is up.
        if (state == GameState.HELP) {
            this.pulseAnim.value = 1.0f;
            this.drawHelp(this.graphics);
        }
        // The end panel is stretched only vertically by the pulse. endMessage is drawn once the
        // pulse has settled.
        if (state == GameState.ENDERROR) {
            this.graphics.drawRoundRect(64, 380, 589, 680, 8, 8, this.darkBrownColor);
            if (this.pulseAnim.active) {
                this.graphics.drawScaledImage(360, 1046, 1.0f, this.pulseAnim.value, GameAssets.endErrorPanel, 64, 760);
            } else {
                this.graphics.drawImage(GameAssets.endErrorPanel, 64, 760);
                this.paint.setColor(-1);
                this.paint.setTextSize(54.0f * this.textScale);
                this.graphics.drawString(this.endMessage, 360, 627, this.paint);
            }
        }
        if (state == GameState.WIN) {
            this.drawWin(this.graphics);
        }
        if (state == GameState.GAMEOVER) {
            this.drawGameOver(this.graphics);
        }
        if (state == GameState.DIALGSTATE) {
            this.drawDialog(this.graphics);
        }
    }

    /**
     * Closes the database taken in resume and stops the music tracks and the fail sound.
     */
    @Override
    public void pause() {
        System.out.println("GameScreen ............pause");
        this.wordDb.close();
        GameAssets.winMusic.stop();
        GameAssets.failSound.stop();
        GameAssets.gameMusic.stop();
        GameAssets.tenSecondsMusic.stop();
    }

    @Override
    public void dispose() {
        System.out.println("GameScreen ............dispose");
    }

    /**
     * During READY or Running this only sets a flag; that state's handler performs the exit on the
     * next update. In DIALGSTATE with dialogState 0 it goes to ENDERROR. Back is ignored in every
     * other state.
     */
    @Override
    public void backButton() {
        if (state == GameState.Running || state == GameState.READY) {
            this.exitRequested = true;
        } else if (state == GameState.DIALGSTATE && dialogState == 0) {
            GameScreen.state = GameState.ENDERROR;
        }
    }

    /**
     * Loads progress first, because startLevel and startBestLevel copy the loaded values. It then
     * lays out the board, sets up the animations and the paint, and may ask game for dialog 3 or
     * 4.
     */
    public GameScreen(Game game) {
        super(game);
        this.loadProgress();
        this.startLevel = this.level;
        this.startBestLevel = this.bestLevel;
        // index is 5 to 10, so cellCount is 156 to 186, which is 26 to 31 rows of 6.
        int index = (int)(Math.random() * 6.0 + 5.0);
        this.cellCount = index * this.rowLength + 126;
        // The round time is 3800. The divide and multiply round down to a multiple of 100, and
        // 3800 stays as it is, which keeps timeLeft even for the exact tick checks.
        this.maxTime = 3800;
        this.maxTime = this.maxTime / 100 * 100;
        this.timeLeft = this.maxTime;
        // One shuffle per board, so letter positions differ from round to round while the letter
        // counts stay those of wordSource.
        String shuffled = this.shuffle(this.wordSource);
        int blockerCount = 0;
        int rowsSinceReset = 0;
        String blockerColumns = null;
        for (int i = 0; i < this.cellCount; ++i) {
            int blockerType;
            String ch;
            // Each new row moves up one tile height, starts again at column 0 and reshuffles the
            // column digits for its blocker.
            if (i % this.rowLength == 0 && i != 0) {
                --this.rowOffset;
                this.columnIndex = 0;
                blockerCount = 1;
                blockerColumns = this.shuffle("012345");
                if (++rowsSinceReset > 1 && 2 < 0) {
                    blockerCount = 0;
                    rowsSinceReset = 0;
                }
                if (rowsSinceReset > 2 && 1 < 0) {
                    blockerCount = 0;
                    rowsSinceReset = 0;
                }
                // rowsSinceReset counts rows since the last reset. When it reaches 5, that row gets
                // blockerCount 0 and no blocker. Rows 1–4 each get one blocker, row 5 gets none, rows
                // 6–9 get one each, and so on. Row 0 never gets one, because blockerCount starts at
                // 0.
                if (rowsSinceReset > 4) {
                    rowsSinceReset = 0;
                    blockerCount = 0;
                }
            }
            if (blockerCount > 0) {
                blockerType = 0;
                // blockerCount is at most 1, so only the first digit of the shuffled "012345" is
                // read. That digit is the column where this row's single blocker (type 1) goes.
                for (int j = 0; j < blockerCount; ++j) {
                    int c = Integer.valueOf(String.valueOf(blockerColumns.charAt(j)));
                    if (this.columnIndex != c) continue;
                    blockerType = 1;
                }
            } else {
                blockerType = 0;
            }
            // E.g. tile 7 is in row 1, column 1: x = 60 + 100 = 160 and y = 850 - 94 = 756.
            int x = this.boardX + this.columnIndex * this.tileWidth;
            int y = this.boardY + this.rowOffset * this.tileHeight;
            // A blocker tile still receives a letter from the shuffled source.
            ch = String.valueOf(shuffled.charAt(i));
            this.letterTiles.add(new Barrier(this, i, x, y, ch, blockerType));
            ++this.columnIndex;
        }
        // barY is 850 + 94 = 944, just under row 0 and above the word bar at 940 plus its height.
        this.barY = this.boardY + this.tileHeight;
        this.animTimer = new Stepper(0);
        this.animTimer.setMaxSteps(3);
        this.messageAnim = new FloatOscillator(0.0f, 0.0f);
        // The pulse starts from 0.9 to 1 with 3 steps, the same setting used when a round ends.
        this.pulseAnim = new FloatOscillator(0.9f, 1.0f);
        this.pulseAnim.setMaxSteps(3);
        this.timeAnim = new FloatOscillator(0.0f, 0.0f);
        this.bonusAnim = new FloatOscillator(0.0f, 0.0f);
        this.zoomAnim = new FloatOscillator(1.0f, 1.0f);
        this.zoomAnim.configure(1.0f, 1.1f);
        this.zoomAnim.setMaxSteps(100000);
        this.paint = new Paint();
        this.paint.setTextSize(50.0f * this.textScale);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setTypeface(GameAssets.typeface);
        // Dialog 3 is requested when the help flag is 0, the level is 1 or 2 and the best level is
        // above 5. Dialog 4 is requested when the flag is at most 1, the level is at least 3 and
        // the best level is above 5.
        if (this.helpFlag == 0 && this.startLevel >= 1 && this.startLevel < 3 && this.startBestLevel > 5) {
            game.showDialog(3);
        } else if (this.helpFlag <= 1 && this.startLevel >= 3 && this.startBestLevel > 5) {
            game.showDialog(4);
        }
    }

    /**
     * Returns false when the rects are apart, with touching edges counted as overlapping.
     * Otherwise it trims a in place so its bottom is no lower than b.top, and returns true. E.g. a
     * from 0 to 100 and b starting at 60 gives a.bottom 60.
     */
    public boolean clipOverlap(Rect a, Rect b) {
        if (a.left > b.right || b.left > a.right || a.top > b.bottom || b.top > a.bottom) {
            return false;
        }
        a.bottom = Math.min(a.bottom, b.top);
        return true;
    }

    /**
     * Drops this screen's references and the GameAssets images used here so their memory can be
     * reclaimed. Every caller switches to a LoadingScreen in the same call, and nothing in this
     * screen may draw or touch letterTiles or particles after this has run.
     */
    private void releaseAssets() {
        this.graphics = null;
        this.paint = null;
        this.messageAnim = null;
        this.letterTiles = null;
        this.particles = null;
        this.timeAnim = null;
        this.bonusAnim = null;
        GameAssets.backgroundTile = null;
        GameAssets.decorImage = null;
        GameAssets.tileImage = null;
        GameAssets.selectedTileImage = null;
        GameAssets.tileGlowImage = null;
        GameAssets.blockedTileImage1 = null;
        GameAssets.blockedTileImage2 = null;
        GameAssets.sheepUpLeft = null;
        GameAssets.sheepUpRight = null;
        GameAssets.sheepDownLeft = null;
        GameAssets.sheepDownRight = null;
        GameAssets.topBar = null;
        GameAssets.wordBar = null;
        GameAssets.waterJug = null;
        GameAssets.winPanel = null;
        GameAssets.gameOverPanel = null;
        GameAssets.noCoinsPanel = null;
        GameAssets.dogUpLeft = null;
        GameAssets.dogUpRight = null;
        GameAssets.dogDownLeft = null;
        GameAssets.dogDownRight = null;
        GameAssets.tenSecondsBanner = null;
        GameAssets.startBanner = null;
        GameAssets.timeUpBanner = null;
        GameAssets.endErrorPanel = null;
        GameAssets.characterStanding = null;
        GameAssets.characterLeft1 = null;
        GameAssets.characterLeft2 = null;
        GameAssets.characterRight1 = null;
        GameAssets.characterRight2 = null;
        GameAssets.characterFront1 = null;
        GameAssets.characterFront2 = null;
        GameAssets.tickImage = null;
        GameAssets.clearButton = null;
        GameAssets.helperImage1 = null;
        GameAssets.helperImage2 = null;
        GameAssets.helperImage3 = null;
        GameAssets.coinIcon = null;
        GameAssets.tierCoinIcon = null;
        GameAssets.musicIcon = null;
        GameAssets.sleepImage = null;
        GameAssets.handImage = null;
        GameAssets.handImage2 = null;
        GameAssets.messageWindow = null;
        GameAssets.messageBackground = null;
        GameAssets.dialogImage = null;
        GameAssets.buttonImage = null;
        GameAssets.naneImage = null;
        GameAssets.flagImage1 = null;
        GameAssets.flagImage2 = null;
        GameAssets.tipImage = null;
        GameAssets.tierReachedImage = null;
        GameAssets.scoreBadge = null;
        // Asks the runtime for a collection now that the images are unreferenced; the runtime may
        // ignore it.
        System.gc();
    }

    /**
     * Builds a random permutation by repeatedly removing a random remaining character, so every
     * arrangement is equally likely. Each character is used exactly once, and an empty input gives
     * an empty string.
     */
    public String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        char[] chArray = input.toCharArray();
        int n = chArray.length;
        for (int i = 0; i < n; ++i) {
            characters.add(Character.valueOf(chArray[i]));
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            // randPicker falls in 0 to size - 1, so remove never goes out of range.
            int randPicker = (int)(Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }

}
