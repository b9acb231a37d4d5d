/*
 * Runs one round of a word-path puzzle on a six-column grid of letter tiles and blocked tiles. The
 * constructor loads saved progress from the "chpPref" preferences, builds the grid upward from the
 * board top and derives a time budget. Each frame, update hands control to one phase handler
 * chosen by the static state: scroll-in, play, win, time-up choice, game over, dialog or tutorial.
 * present then draws the board plus that phase's overlay. Submitted words are looked up in the
 * Words table through db, which resume opens and pause closes. Coins, level, blocked tile indices
 * and tutorial step are saved as they change, and every exit calls releaseResources before a new
 * LoadingScreen is set.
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

public class WordPuzzleScreen extends Screen {
    /**
     * Text that drawDialog prints in the dialog box; static, so every instance of this screen
     * shares it.
     */
    static String dialogMessage;
    /**
     * Chooses the dialog layout and action: 1 and 4 show one centred button, with 4 also drawing a
     * highlight band, and 2 shows two buttons. In updateDialog a tap on the centred button moves 1
     * to ENDERROR and moves 4 back to Running with 2000 extra ticks. backButton sends 0 to
     * ENDERROR.
     */
    static int dialogState;
    /**
     * Set to a random 0 to 3 whenever a finished round routes to MenuScreen.mode 0.
     */
    static int posterIndex;
    /**
     * Set together with MenuScreen.mode 3 after a round: startLevel / 3 for season 0 levels 2, 4
     * and 6, giving 0, 1 and 2, otherwise a random 0 to 2.
     */
    static int tipIndex;
    /**
     * Static, so it survives across rounds: raised by each give-up in updateEndError and reset by
     * a win. updateGameOver compares it with loseCount to decide whether a retry goes straight
     * through.
     */
    static int failCount;
    /**
     * Raised when the player picks the left button of the second game-over popup; a win resets it
     * along with failCount.
     */
    static int loseCount;
    /**
     * Static, so the next instance inherits it. The constructor only ever sets HELP, so every exit
     * path puts READY back, which makes the next round start with the scroll-in phase.
     */
    static GameState state = GameState.READY;
    /**
     * Letters picked for the current word; it also indexes GameAssets.noteSounds, capped at 6, so
     * each tap plays the next note.
     */
    int letterCount;
    /**
     * Frames spent in WIN or GAMEOVER; those overlays and their buttons wait for 80 and 20 frames
     * respectively.
     */
    int overlayCounter;
    /**
     * 0 shows the game-over panel and its two buttons; 1 adds the noCoinsPanel popup with its own
     * two buttons.
     */
    int gameOverPopup;
    int winCount;
    /**
     * Progress through tutorial step 2's forced tile order: it goes from 0 to 4 as tiles 27, 20, 3
     * and 14 are tapped in turn.
     */
    int tutorialTap;
    /**
     * Bird Y minus lastRowOffset, recomputed each running frame; the board scrolls while
     * scrolledDistance is below it.
     */
    int birdProgress;
    /**
     * Loaded from "alvlb"; each unit adds 2000 ticks to totalTime.
     */
    int upgradeLevel;
    /**
     * Y of the last tile minus the bird's height. Only updateReady sets it, so it is frozen at its
     * scroll-in value once play starts.
     */
    int lastRowOffset;
    /**
     * Number of background images stacked above finishLine, recomputed each frame in present.
     */
    int backgroundTiles;
    /**
     * Counts running frames since the last tile tap and wraps to 0 at 400.
     */
    int idleCounter;
    /**
     * Style of the popup message: 1 is plain, 2 adds a red frame drawn at the top right around the
     * three-letter counter.
     */
    int messageType;
    /**
     * Chooses particle motion and look: 0 is coins flying from a bonus tile, and 1 is the confetti
     * drawn by drawWin. drawParticleIcons draws sleepImage for 1 and musicIcon for 2.
     */
    int particleAnimType;
    /**
     * Grows by scrollStep for each 2-pixel scroll step, so a smaller scrollStep keeps the board
     * scrolling for more frames before it catches up with birdProgress.
     */
    float scrolledDistance;
    /**
     * The three power-up modes. usePowerUp arms at most one at a time, and the next tile tap of
     * the matching kind spends it and charges its coins.
     */
    boolean destroyLettersActive;
    boolean removeObstacleActive;
    boolean changeLettersActive;
    /**
     * Guards the 5-coin penalty so that giving up in updateEndError and a later pause don't both
     * charge it.
     */
    boolean penaltyApplied;
    /**
     * Set by backButton in READY or Running; the handler for that phase performs the exit on its
     * next frame.
     */
    boolean exitRequested;
    /**
     * Season and level of the saved progress. A win raises level before saving, wrapping 10 to
     * level 0 of the next season, so after a win they describe the next round; startSeason and
     * startLevel hold the round being played.
     */
    int season;
    int level;
    /**
     * Rounds played, counting wins, give-ups and back-button exits from play. Whenever it is a
     * multiple of 5, the exit routes to a MenuScreen poster or tip.
     */
    int gameCount;
    /**
     * Assigned in resume and closed in pause; word submission queries it.
     */
    SQLiteDatabase db;
    Timeline spareAnimation;
    int savedLife;
    /**
     * Loaded from "fvdkk"; the constructor compares it with startSeason and startLevel to pick
     * dialog 3 or 4.
     */
    int shownDialog;
    /**
     * Taken once at construction. releaseResources sets it to null, so no drawing may happen after
     * an exit.
     */
    Graphics graphics = game.getGraphics();
    float scale = AndroidGame.scale;
    float scaleY = AndroidGame.scale;
    Pixmap particleImage = GameAssets.sleepImage;
    /**
     * Letters in tap order, built by appending each tile's letter. It is cleared after every
     * submit, by the clear button, and whenever a power-up slot is tapped with enough coins.
     */
    String word = "";
    String message = "";
    /**
     * Comma-separated obstacle indices that match word, for example "27,20,3,14" after the
     * tutorial taps; on submit it is split to mark those tiles passed.
     */
    String selectedIds = "";
    ArrayList<Obstacle> obstacles = new ArrayList<>();
    private ArrayList<Spark> particles = new ArrayList<>();
    /**
     * One x, y pair per tutorial step 0 to 8; the pointer bounces between that point and 20 pixels
     * above it.
     */
    int[][] helpPositions = null;
    int brownColor = Color.rgb(125, 91, 50);
    int waterColor = Color.rgb(56, 204, 255);
    int waterBorderColor = Color.rgb(30, 120, 151);
    int shadowColor = Color.argb(128, 0, 0, 0);
    int highlightColor = Color.argb(128, 255, 255, 255);
    int panelColor = Color.rgb(221, 208, 172);
    int titleColor = Color.rgb(251, 66, 66);
    int lightBrownColor = Color.rgb(192, 156, 133);
    /**
     * Letters the change-letters power-up draws from. Each use removes the letters being replaced
     * first, so a tile never gets its old letter back.
     */
    String replacementLetters = "\u0627\u0628\u062a\u062c\u062d\u062e\u062f\u0631\u0632\u0633\u0634\u0635\u0641\u0642\u06a9\u0644\u0645\u0646\u0648\u0647\u06cc";
    /**
     * Pool shuffled for rounds past season 0 level 4. Letters listed more than once come up more
     * often. The constructor reads one character per tile index, so the string must be at least
     * tileCount long.
     */
    String letterPool = "\u0627\u0628\u067e\u062a\u0648\u062c\u0645\u062d\u062e\u062f\u0630\u0631\u0632\u0628\u0633\u0634\u0635\u0636\u0637\u06cc\u0639\u0646\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0628\u067e\u062a\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0628\u067e\u062a\u0627\u0628\u067e\u062a\u06cc\u062c\u0633\u062d\u062e\u062f\u0630\u0631\u0632\u062f\u0633\u0634\u0635\u0644\u0631\u062a\u0639\u06a9\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u0628\u062c\u0647\u062d\u062e\u062f\u0648\u0631\u0632\u062f\u0633\u0634\u0635\u0646\u0637\u0645\u0639\u0634\u0641\u0642\u06a9\u0631\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u06cc\u062c\u062f\u062d\u062e\u062f\u0648\u0631\u0632\u0631\u0633\u0634\u0628\u0636\u0637\u06a9\u0639\u062a\u0641\u0642\u06a9\u0627\u0644\u0645\u0646\u0648\u0647\u06cc\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc";
    int scrollSpeed = 1;
    /**
     * Board geometry: 6 columns of 100 pixels span 600, which is exactly boardRight minus
     * boardLeft, and rows are 94 pixels high. Row 0 sits at y 550 and each later row sits 94
     * higher.
     */
    int tileWidth = 100;
    int tileHeight = 94;
    int boardTop = 550;
    int boardLeft = 60;
    int boardRight = 660;
    int numColumns = 6;
    /**
     * Round length in ticks. updateRunning takes 2 per frame, and present shows timeLeft / 100 as
     * the counter.
     */
    int totalTime = 10000;
    /**
     * Three-letter words that may still be accepted. Loaded from "hlimm", then forced to 12 for
     * season 0 level 0 and to 8 for season 0 levels 1 to 4. Once it reaches 0, three-letter words
     * are refused.
     */
    int threeLetterChances = 8;
    /**
     * Letters a word may hold; any further tap plays the error sound.
     */
    int wordLimit = 10;
    /**
     * Reduced for longer boards in the constructor; its effect on scrolling is described at
     * scrolledDistance.
     */
    float scrollStep = 0.5F;
    boolean wordFound = true;
    /**
     * Comma-separated indices of blocked tiles, stored plain under "blkkk" so that replaying the
     * same level rebuilds the same blocks. A win empties it so the next level draws a new layout.
     */
    String blockedIds = "";
    /**
     * Copy of the loaded list, taken before layout appends to blockedIds; a non-empty copy means
     * the saved layout is reused.
     */
    String savedBlockedIds;
    /**
     * Season and level at construction. They are kept separately because a win changes season and
     * level before the overlay and exit logic run.
     */
    int startSeason;
    int startLevel;
    /**
     * Hand pointer animation; getFromValue is used as its x coordinate and getValue as its y
     * coordinate.
     */
    Oscillator pointer;
    int tileCount;
    int timeLeft;
    /**
     * Y of the line the bird must cross to win. It moves with every scroll, so all comparisons
     * stay in screen coordinates.
     */
    int finishLine;
    private Bird bird;
    Stepper stepper;
    FloatOscillator messagePop;
    /**
     * Scale of the helper slot images; updateRunning restarts it from 0.7 every 3000 ticks.
     */
    FloatOscillator pulse;
    FloatOscillator bannerPop;
    FloatOscillator bonusPop;
    /**
     * Vertical scale of the warning flags, pulsing between 1.0 and 1.1 for the whole round.
     */
    FloatOscillator warningPulse;
    Timeline frontAnimation;
    Timeline leftAnimation;
    Timeline rightAnimation;
    Paint textPaint;
    /**
     * Layout cursor for the constructor: row starts at 0 and drops by one for each new row, so
     * later rows get a smaller y.
     */
    int row;
    int column;

    /**
     * Builds the round from saved progress. loadProgress must come first, because the tile count,
     * time budget, letter set and blocked layout all depend on the values it reads.
     */
    public WordPuzzleScreen(Game game) {
        super(game);
        loadProgress();
        // Snapshot taken before the layout loop appends new indices, so the loop can tell a saved
        // layout from a fresh one.
        savedBlockedIds = blockedIds;
        startSeason = season;
        startLevel = level;
        pointer = new Oscillator(320, 960);
        // Tutorial steps 0 to 8 each have a pointer target; step 0 opens the help panel before the
        // scroll-in starts.
        if (GameActivity.tutorialStep <= 8) {
            if (GameActivity.tutorialStep == 0) {
                state = GameState.HELP;
                GameAssets.bellSound.play(1.0F);
            }
            helpPositions = new int[][]{{330, 870}, {310, 320}, {540, 1060}, {630, 1040}, {560, 60}, {100, 1020}, {76, 1020},
                    {236, 1020}, {396, 1020}};
            pointer.configure(helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1],
                    helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
            pointer.setMaxSteps(5000);
        }

        // number of tiles grows with season and level
        if (season == 0)
            tileCount = season * 4 * numColumns + 30 + level * 2 * numColumns;
        else
            tileCount = season * 4 * numColumns + 42 + level * 2 * numColumns;

        // Example: season 0 level 3 gives 30 + 36 = 66 tiles, which is 11 rows, and keeps step
        // 0.5. Season 2 level 9 gives 48 + 42 + 108 = 198 tiles and step 0.3, so taller boards
        // scroll for longer per unit of bird progress.
        if (tileCount > 120 && tileCount <= 180)
            scrollStep = 0.4F;
        else if (tileCount > 180 && tileCount <= 230)
            scrollStep = 0.3F;
        else if (tileCount > 230)
            scrollStep = 0.25F;

        // Time budget. Example for season 0, level 3, upgradeLevel 0: 6500 + 3 * 333 = 7499, plus (7 -
        // 3) * 500 = 9499, rounded to 9400. Season 0 level 7 gets neither adjustment. From level 8
        // up, the budget shrinks by up to 2000.
        totalTime = upgradeLevel * 2000 + 6500 + level * ((season * 1000 + 3000) / 9);
        // Season 0 level 0 with upgradeLevel 0 gives 6500 + 8000 = 14500 ticks, already a multiple
        // of 100.
        if (season == 0 && level == 0)
            totalTime += 8000;
        else if (season == 0 && level < 7)
            totalTime += (7 - level) * 500;
        else if (level >= 8)
            totalTime = (int) (totalTime - 2000.0 * (level / 9.0));

        // Rounding down to a multiple of 100 keeps totalTime even. updateRunning lowers timeLeft
        // by 2 per frame and tests exact values such as 1000 and totalTime - 1000, which are only
        // ever hit when timeLeft starts even.
        totalTime = totalTime / 100 * 100;

        timeLeft = totalTime;

        String letters;
        // Season 0 level 0 uses a fixed, unshuffled string with one letter per tile, so the tiles
        // that updateHelp forces in step 2 always hold the same letters.
        if (season == 0 && level == 0) {
            threeLetterChances = 12;
            letters = "\u0631\u0644\u0645\u0627\u0648\u0647\u067e\u06cc\u062c\u0632\u06cc\u0633\u06cc\u0646\u0628\u0634\u0635\u0648\u0647\u0639\u062a\u0641\u0686\u062f\u062e\u062f\u06cc\u06a9\u0642\u0631";
        } else if (season == 0 && level <= 4) {
            // Season 0 levels 1 to 4 shuffle a smaller fixed pool.
            letters = shuffleString("\u0631\u0644\u0645\u0627\u0630\u0647\u067e\u06cc\u062c\u0632\u06cc\u0633\u06cc\u0646\u0628\u0634\u0627\u0635\u0648\u0647\u0639\u062a\u0641\u0686\u062f\u062e\u062f\u06cc\u06a9\u0642\u0631\u0631\u0644\u0645\u0627\u0648\u0647\u067e\u06cc\u062c\u0632\u06cc\u0633\u06cc\u0646\u0628\u0634\u0627\u0648\u0647\u0639\u062a\u0641\u0686\u062f\u062e\u062f\u06cc\u06a9\u0642\u0631\u0634\u0635\u0648\u0627\u0639\u062a\u0641\u06af\u0639\u062a\u0641\u062c\u062f\u0648\u062f\u06cc\u06a9\u0642\u0631\u0627\u067e\u0635\u0648\u0647\u0639\u062a\u063a");
            threeLetterChances = 8;
        } else
            letters = shuffleString(letterPool);

        String blockedColumns = null;
        int bonusIndex = 1000;
        // Players with 100 coins or fewer always get a coin tile; others get one with a chance of
        // 1 in 3. The chosen index ranges over 0 to tileCount inclusive.
        if (GameActivity.coins <= 100) {
            bonusIndex = (int) (0 + (Math.random() * ((tileCount - 0) + 1)));
        } else {
            if ((int) ((Math.random() * 3.0) + 0) == 1)
                bonusIndex = (int) (0 + (Math.random() * ((tileCount - 0) + 1)));
        }

        // Counters that limit runs of blocked rows. Only the rules below reset them; a row without
        // blocks does not.
        int blocksInRow = 0;
        int blockedRows = 0;
        String[] savedIds = blockedIds.split(",");
        int doubleBlockedRows = 0;
        for (int i = 0; i < tileCount; i++) {
            // Every sixth tile opens a new row. Tile 0 is skipped, so row 0 at the bottom never
            // gets blocks, because blocksInRow starts at 0.
            if (i % numColumns == 0 && i != 0) {
                // each new row is placed above the previous one
                row--;
                column = 0;
                // One or two blocked tiles per row; season 0 level 0 has none.
                blocksInRow = (int) ((Math.random() * 2.0) + 1);
                if (season == 0 && level == 0)
                    blocksInRow = 0;
                // A shuffled "012345"; its first blocksInRow digits name distinct blocked columns.
                blockedColumns = shuffleString("012345");

                if (blocksInRow == 2) {
                    doubleBlockedRows++;
                }
                if (blocksInRow >= 1) {
                    blockedRows++;
                }

                // Run limit: rows with 2, 2 and 2 blocks reach blockedRows 3 and doubleBlockedRows
                // 3 on the third row. That row then gets no blocks and the counts restart.
                if (blockedRows > 1 && doubleBlockedRows > 2) {
                    blocksInRow = 0;
                    blockedRows = 0;
                    doubleBlockedRows = 0;
                }
                // Rows with 2, 1 and 2 blocks reach blockedRows 3 and doubleBlockedRows 2 on the
                // third row, which is cleared here.
                if (blockedRows > 2 && doubleBlockedRows > 1) {
                    blocksInRow = 0;
                    blockedRows = 0;
                    doubleBlockedRows = 0;
                }

                // Five blocked rows in a row, for example five single blocks, clear the fifth row;
                // doubleBlockedRows is left as it is here.
                if (blockedRows > 4) {
                    blockedRows = 0;
                    blocksInRow = 0;
                }
            }

            int blocked;
            // With a saved list, blocked depends only on whether i appears in it. The row draws
            // above still run but don't affect the result, and blockedIds is left as loaded.
            if (!savedBlockedIds.equals("")) {
                blocked = 0;
                for (int j = 0; j < savedIds.length; j++) {
                    if (i == Integer.valueOf(savedIds[j]).intValue())
                        blocked = 1;
                }
            } else if (blocksInRow > 0) {
                blocked = 0;
                // Fresh layout: the tile is blocked if its column is among the first blocksInRow
                // shuffled digits. Its index is then appended to blockedIds, with no leading comma
                // for the first one.
                for (int j = 0; j < blocksInRow; j++) {
                    if (column == Integer.valueOf(String.valueOf(blockedColumns.charAt(j))).intValue()) {
                        blocked = 1;
                        if (blockedIds.length() == 0)
                            blockedIds = blockedIds + i;
                        else
                            blockedIds = blockedIds + "," + i;
                    }
                }
            } else {
                blocked = 0;
            }

            // Example: tile 7 is in row -1, column 1, so x = 60 + 100 = 160 and y = 550 - 94 =
            // 456.
            int x = boardLeft + column * tileWidth;
            int y = boardTop + row * tileHeight;
            Obstacle obstacle = new Obstacle(this, i, x, y, String.valueOf(letters.charAt(i)), blocked);
            // The coin goes only on a letter tile. If the chosen index is blocked, bonusIndex
            // moves on by one and the next tile gets the same test.
            if (i == bonusIndex) {
                if (blocked == 0)
                    obstacle.setHidden(true);
                else
                    bonusIndex++;
            }

            obstacles.add(obstacle);
            column++;
        }
        // Stores the list so that a retry of this level rebuilds the same blocks.
        saveBlocked();

        // One row below the board top: 550 + 94 = 644.
        finishLine = boardTop + tileHeight;

        bird = new Bird(this);
        // row now holds the top row's index. With 66 tiles it is -10, so the bird starts at -940 +
        // 644 - 200 = -496, above the top row at -390.
        bird.y = row * tileHeight + finishLine - 200;

        stepper = new Stepper(0);
        stepper.setMaxSteps(3);

        messagePop = new FloatOscillator(0.0F, 0.0F);

        pulse = new FloatOscillator(0.9F, 1.0F);
        pulse.setMaxSteps(3);

        bannerPop = new FloatOscillator(0.0F, 0.0F);
        bonusPop = new FloatOscillator(0.0F, 0.0F);

        warningPulse = new FloatOscillator(1.0F, 1.0F);
        warningPulse.configure(1.0F, 1.1F);
        warningPulse.setMaxSteps(100000);

        frontAnimation = new Timeline();
        // Three two-frame walking animations with each frame held for 40; update advances each of
        // them by 5 per frame.
        frontAnimation.addFrame(GameAssets.characterFront1, 40L);
        frontAnimation.addFrame(GameAssets.characterFront2, 40L);

        leftAnimation = new Timeline();
        leftAnimation.addFrame(GameAssets.characterLeft1, 40L);
        leftAnimation.addFrame(GameAssets.characterLeft2, 40L);

        rightAnimation = new Timeline();
        rightAnimation.addFrame(GameAssets.characterRight1, 40L);
        rightAnimation.addFrame(GameAssets.characterRight2, 40L);

        textPaint = new Paint();
        textPaint.setTextSize(50.0F * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(GameAssets.typeface);

        // Chooses a dialog by comparing the stored record of shown dialogs with the season being
        // started. Only the numbers 3 and 4 are passed on here.
        if (shownDialog == 0 && startSeason >= 1 && startSeason < 3 && startLevel > 5)
            game.showDialog(3);
        else if (shownDialog <= 1 && startSeason >= 3 && startLevel > 5)
            game.showDialog(4);
    }

    /**
     * Handles a helper slot tap for power-up type 0 (change letters, 20 coins), 1 (destroy
     * letters, 30), 2 (remove a blocked tile, 40) or 3 (3000 more ticks, 30). Types 0 to 2 only
     * arm a mode here; their coins are taken when a tile is tapped in updateRunning, so here the
     * balance is only checked.
     */
    private void usePowerUp(int type) {
        if (type == 0) {
            if (GameActivity.coins >= 20) {
                // Arms only when no mode is armed. Tapping the armed slot again disarms it, except
                // on level 2 for this type (level 4 and level 6 for the next two). Tapping a
                // different slot while a mode is armed changes nothing except the selection reset
                // below.
                if (!changeLettersActive && !destroyLettersActive && !removeObstacleActive) {
                    changeLettersActive = true;
                    GameAssets.helpSound.play(1.0F);
                } else if (changeLettersActive && level != 2) {
                    changeLettersActive = false;
                    GameAssets.errorSound.play(1.0F);
                }
                // Drops the current selection so that letters picked before the mode was armed
                // can't end up in a word.
                letterCount = 0;
                word = "";
                selectedIds = "";
                for (int i = 0; i < obstacles.size(); i++)
                    obstacles.get(i).setSelected(false);
            } else {
                GameAssets.errorSound.play(1.0F);
                message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                messageType = 1;
                messagePop.configure(0.0F, 0.0F);
            }
        }
        if (type == 1) {
            if (GameActivity.coins >= 30) {
                if (!destroyLettersActive && !removeObstacleActive && !changeLettersActive) {
                    destroyLettersActive = true;
                    GameAssets.helpSound.play(1.0F);
                } else if (destroyLettersActive && level != 4) {
                    destroyLettersActive = false;
                    GameAssets.errorSound.play(1.0F);
                }
                letterCount = 0;
                word = "";
                selectedIds = "";
                for (int i = 0; i < obstacles.size(); i++)
                    obstacles.get(i).setSelected(false);
            } else {
                GameAssets.errorSound.play(1.0F);
                message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                messageType = 1;
                messagePop.configure(0.0F, 0.0F);
            }
        }
        if (type == 2) {
            if (GameActivity.coins >= 40) {
                if (!removeObstacleActive && !changeLettersActive && !destroyLettersActive) {
                    removeObstacleActive = true;
                    GameAssets.helpSound.play(1.0F);
                } else if (removeObstacleActive && level != 6) {
                    removeObstacleActive = false;
                    GameAssets.errorSound.play(1.0F);
                }
                letterCount = 0;
                word = "";
                selectedIds = "";
                for (int i = 0; i < obstacles.size(); i++)
                    obstacles.get(i).setSelected(false);
            } else {
                GameAssets.errorSound.play(1.0F);
                message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                messageType = 1;
                messagePop.configure(0.0F, 0.0F);
            }
        }
        if (type == 3) {
            // Needs 30 coins and at least 2000 ticks already used; with totalTime 9400 that means
            // timeLeft must be below 7400. Unlike the other types, this one is paid at once.
            if (GameActivity.coins >= 30 && timeLeft < totalTime - 2000) {
                GameAssets.waterSound.play(1.0F);
                timeLeft += 3000;
                // Switches back from the ten-second track, which starts at timeLeft 1000.
                GameAssets.tenSecondsMusic.stop();
                GameAssets.gameMusic.play();
                GameActivity.coins -= 30;
                saveProgress();
            } else {
                GameAssets.errorSound.play(1.0F);
                message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                messageType = 1;
                messagePop.configure(0.0F, 0.0F);
            }
        }
    }

    /**
     * Draws the panel for the current tutorialStep: shadow, panel, text and a title strip. For
     * steps 0, 1, 3, 4 and 5 it adds a lower label placed inside the tap zone updateHelp checks;
     * for step 0 the label at y 570 lies in the zone from y 540 to 690. The hand pointer is drawn
     * last.
     */
    private void drawHelp(Graphics graphics) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(50.0F * scale);
        if (GameActivity.tutorialStep == 0) {
            graphics.drawRoundRect(80, 235, 560, 390, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 245, 540, 370, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            graphics.drawMultilineString("\u0628\u0647 \u0628\u0627\u0632\u06cc \u0686\u0648\u067e\u0627\u0646 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f \n \u0647\u062f\u0641 \u0634\u0645\u0627 \u062f\u0631 \u0647\u0631 \u0645\u0627\u0645\u0648\u0631\u06cc\u062a \u062c\u0645\u0639 \u06a9\u0631\u062f\u0646\n\u06af\u0644\u0647 \u067e\u0631\u0627\u06a9\u0646\u062f\u0647 \u0634\u062f\u0647 \u0627\u0647\u0627\u0644\u06cc \u062f\u0647\u06a9\u062f\u0647 \u0647\u0633\u062a",
                    360, 350, textPaint);
            graphics.drawRoundRect(190, 205, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 255, textPaint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 570, textPaint);
            // Only the first panel also shows naneImage at the bottom left.
            graphics.drawImage(GameAssets.naneImage, -10, 1075);
        } else if (GameActivity.tutorialStep == 1) {
            graphics.drawRoundRect(80, 535, 560, 390, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 545, 540, 370, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            graphics.drawMultilineString("\u0628\u0627 \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u06a9\u0644\u0645\u0627\u062a \u0628\u0627 \u0645\u0639\u0646\u06cc \u0631\u0627\u0647\u06cc\n\u0628\u0631\u0627\u06cc \u0631\u0633\u0627\u0646\u062f\u0646 \u0686\u0648\u067e\u0627\u0646 \u0628\u0647 \u06af\u0648\u0633\u0641\u0646\u062f\n\u067e\u06cc\u062f\u0627 \u06a9\u0646\u06cc\u062f",
                    360, 680, textPaint);
            graphics.drawRoundRect(190, 505, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 555, textPaint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 870, textPaint);
        } else if (GameActivity.tutorialStep == 2) {
            graphics.drawRoundRect(70, 45, 580, 210, 5, 5, shadowColor);
            graphics.drawRoundRect(80, 55, 560, 190, 5, 5, panelColor);
            // Once word equals the example literal that updateHelp also checks, the text switches
            // to a one-line prompt and the hand appears.
            if (word.equals("\u06a9\u062a\u0627\u0628")) {
                graphics.drawString("\u062d\u0627\u0644\u0627 \u062a\u06cc\u06a9 \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f",
                        360, 170, textPaint);
            } else {
                graphics.drawMultilineString("\u0628\u0631\u0627\u06cc \u0645\u062b\u0627\u0644 \u062d\u0631\u0648\u0641 \u06a9\u0644\u0645\u0647 \u00ab\u06a9\u062a\u0627\u0628\u00bb \u0631\u0627 \n\u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f",
                        360, 150, textPaint);
            }
            graphics.drawRoundRect(190, 10, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 60, textPaint);
        } else if (GameActivity.tutorialStep == 3) {
            graphics.drawRoundRect(80, 335, 560, 390, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 345, 540, 370, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            graphics.drawMultilineString("\u0642\u0628\u0644 \u0627\u0632 \u0627\u06cc\u0646\u06a9\u0647 \u0630\u062e\u06cc\u0631\u0647 \u0622\u0628 \u0686\u0648\u067e\u0627\u0646 \u062a\u0645\u0627\u0645 \n\u0628\u0634\u0647 \u0628\u0627\u06cc\u062f \u0628\u0647 \u06af\u0648\u0633\u0641\u0646\u062f \u0628\u0631\u0633\u06cc",
                    360, 480, textPaint);
            graphics.drawRoundRect(190, 305, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 355, textPaint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 670, textPaint);
        } else if (GameActivity.tutorialStep == 4) {
            graphics.drawRoundRect(80, 435, 560, 390, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 445, 540, 370, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            graphics.drawMultilineString("\u0641\u0631\u0635\u062a \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u06a9\u0644\u0645\u0627\u062a \u0633\u0647 \u062d\u0631\u0641\u06cc \n\u0645\u062d\u062f\u0648\u062f \u0647\u0633\u062a\u060c \u06a9\u0644\u0645\u0627\u062a \u0631\u0648 \u0628\u0627 \u062f\u0642\u062a\n\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646",
                    360, 580, textPaint);
            graphics.drawRoundRect(190, 405, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 455, textPaint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 770, textPaint);
        } else if (GameActivity.tutorialStep == 5) {
            graphics.drawRoundRect(80, 435, 560, 390, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 445, 540, 370, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            graphics.drawMultilineString("\u062f\u0631 \u0637\u0648\u0644 \u0645\u0631\u0627\u062d\u0644\u060c \u06a9\u0645\u06a9 \u0647\u0627\u06cc \u0645\u062a\u0641\u0627\u0648\u062a\u06cc \n\u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u06cc\u06a9\u0646\u06cc\u062f \u06a9\u0647 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631\n\u0628\u0627\u0632\u06cc \u0627\u0632 \u0622\u0646\u0647\u0627 \u06a9\u0645\u06a9 \u0628\u06af\u06cc\u0631\u06cc\u062f",
                    360, 580, textPaint);
            graphics.drawRoundRect(190, 405, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 455, textPaint);
            graphics.drawString("\u0627\u062f\u0627\u0645\u0647", 360, 770, textPaint);
        } else if (GameActivity.tutorialStep >= 6 && GameActivity.tutorialStep <= 8) {
            graphics.drawRoundRect(80, 550, 560, 360, 5, 5, shadowColor);
            graphics.drawRoundRect(90, 560, 540, 340, 5, 5, panelColor);
            textPaint.setColor(Color.DKGRAY);
            if (GameActivity.tutorialStep == 6) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u062d\u0631\u0648\u0641\u06cc \u0631\u0648\u0628\u0631\u0648 \u0634\u062f\u06cc \u06a9\u0647 \u06a9\u0644\u0645\u0647 \n\u0633\u0627\u062e\u062a\u0646 \u0628\u0627\u0647\u0627\u0634\u0648\u0646 \u0628\u0631\u0627\u062a \u0633\u062e\u062a \u0628\u0648\u062f\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u062d\u0631\u0648\u0641 \u0631\u0648 \u062a\u063a\u06cc\u06cc\u0631 \u0628\u062f\u06cc",
                        360, 680, textPaint);
            } else if (GameActivity.tutorialStep == 7) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u062d\u0631\u0648\u0641\u06cc \u0631\u0648\u0628\u0631\u0648 \u0634\u062f\u06cc \u06a9\u0647 \u06a9\u0644\u0645\u0647 \n\u0633\u0627\u062e\u062a\u0646 \u0628\u0627\u0647\u0627\u0634\u0648\u0646 \u0628\u0631\u0627\u062a \u0633\u062e\u062a \u0628\u0648\u062f\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u062d\u0631\u0648\u0641 \u0631\u0648 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc",
                        360, 680, textPaint);
            }
            if (GameActivity.tutorialStep == 8) {
                graphics.drawMultilineString("\u0627\u06af\u0631 \u0628\u0627 \u0645\u0648\u0627\u0646\u0639\u06cc \u0645\u062b\u0644 \u062f\u0631\u062e\u062a \u0631\u0648\u0628\u0631\u0648 \n\u0634\u062f\u06cc \u06a9\u0647 \u0645\u0633\u06cc\u0631 \u0631\u0648 \u0628\u0633\u062a\u0647 \u0628\u0648\u062f\u0646\n\u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0648\u0646 \u0645\u0627\u0646\u0639 \u0631\u0648 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc",
                        360, 680, textPaint);
            }
            graphics.drawRoundRect(190, 520, 330, 80, 5, 5, titleColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(60.0F * scale);
            graphics.drawString("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0628\u0627\u0632\u06cc", 360, 570, textPaint);
        }
        // Steps 0, 1, 2 and 4 use handImage and the rest use handImage2. In step 2 the hand stays
        // hidden until the example word is complete, and then it points at helpPositions[2], which
        // is (540, 1060).
        if (GameActivity.tutorialStep != 3 && GameActivity.tutorialStep != 5 && GameActivity.tutorialStep < 6) {
            if (GameActivity.tutorialStep == 2 && word.equals("\u06a9\u062a\u0627\u0628") || GameActivity.tutorialStep != 2) {
                graphics.drawImage(GameAssets.handImage, pointer.getFromValue(), pointer.getValue());
            }
        } else {
            graphics.drawImage(GameAssets.handImage2, pointer.getFromValue(), pointer.getValue());
        }
    }

    /**
     * Scroll-in phase: the board moves down each frame until the last tile reaches y 300, then
     * play starts or a tutorial panel opens.
     */
    private void updateReady(List<TouchEvent> touchEvents) {
        // Speed is 2 while the finish line is above y 750 or the last tile is below y 200, 3 while
        // the finish line is above 900, and 15 otherwise. For example, finishLine 644 at the start
        // gives 2.
        if (finishLine < 750)
            scrollSpeed = 2;
        else if (obstacles.get(tileCount - 1).getPositionY() > 200)
            scrollSpeed = 2;
        else if (finishLine < 900)
            scrollSpeed = 3;
        else
            scrollSpeed = 15;

        if (obstacles.get(tileCount - 1).getPositionY() < 300) {
            for (int i = 0; i < obstacles.size(); i++)
                obstacles.get(i).scroll(scrollSpeed);
            bird.scroll(scrollSpeed);
            // finishLine moves with the tiles, so it stays one row below the bottom row.
            finishLine += scrollSpeed;
        } else {
            state = GameState.Running;
            // Tutorial steps 1 and 2 open on any level, steps 3 and 4 only on level 1, and step 5
            // only on level 2; the pointer is moved to that step's target.
            if (GameActivity.tutorialStep == 1 || GameActivity.tutorialStep == 2 || GameActivity.tutorialStep == 3 && level == 1
                    || GameActivity.tutorialStep == 4 && level == 1 || GameActivity.tutorialStep == 5 && level == 2) {
                state = GameState.HELP;
                pointer.configure(helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1],
                        helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
            }
        }
        // 84 is the bird's height
        lastRowOffset = obstacles.get(obstacles.size() - 1).getPositionY() - bird.height;

        // A back-button exit during scroll-in leaves without the gameCount increment and save that
        // updateRunning's exit performs.
        if (exitRequested) {
            releaseResources();
            LoadingScreen.state = 2;
            game.setScreen(new LoadingScreen(game));
            state = GameState.READY;
        }
    }

    /**
     * One frame of play: advances animations and the timer, fires timed cues, moves tiles, bird
     * and particles, checks for time-up and win, then handles taps.
     */
    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        stepper.step(17, true, true);
        bannerPop.advance(40);
        bonusPop.advance(40);
        pulse.step(0.04F, false, true);
        warningPulse.step(0.01F, false, true);
        pointer.step(1, false, true);

        // Takes 2 ticks per frame, so the displayed counter timeLeft / 100 falls by one every 50
        // frames.
        timeLeft -= 2;
        idleCounter++;

        // Every 3000 ticks the helper slots pulse harder and a drum plays; 3000 is even, so the
        // test is hit.
        if (timeLeft % 3000 == 0 && timeLeft != 0) {
            pulse.configure(0.7F, 1.0F);
            pulse.setMaxSteps(4);
            GameAssets.drumSound.play(1.0F);
        }
        if (timeLeft % 1700 == 0 && season == 0) {
            GameAssets.bellSound.play(0.7F);
        }
        // True only on the first running frame, since timeLeft starts at totalTime; it plays the
        // start sound and pops the start banner.
        if (timeLeft == totalTime - 2) {
            GameAssets.startSound.play(1.0F);
            bannerPop.configure(0.0F, 0.0F);
        }
        // Ten-second phase: swaps to the short music track. In seasons 0 and 1 from level 2 on, it
        // also points the hand at (120, 1020), above the first helper slot, and present draws that
        // hand.
        if (timeLeft == 1000) {
            GameAssets.startSound.play(1.0F);
            GameAssets.gameMusic.stop();
            GameAssets.tenSecondsMusic.play();
            bannerPop.configure(0.0F, 0.0F);
            if (season <= 1 && level >= 2) {
                pointer.configure(120, 1020, 120, 1000, 0, 1);
                pointer.setMaxSteps(5000);
            }
        }
        // Power-up tutorials appear 1000 ticks into a round: step 6 from level 2, step 7 from
        // level 4 and step 8 from level 6, each only if progressCode holds that power-up's digit.
        if (timeLeft == totalTime - 1000 && (GameActivity.tutorialStep == 6 && level > 1 && LevelSelectScreen.progressCode.contains("0")
                || GameActivity.tutorialStep == 7 && level > 3 && LevelSelectScreen.progressCode.contains("1")
                || GameActivity.tutorialStep == 8 && level > 5 && LevelSelectScreen.progressCode.contains("2"))) {
            state = GameState.HELP;
            pointer.configure(helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1],
                    helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
        }

        for (int i = obstacles.size() - 1; i >= 0; i--) {
            // Obstacles are advanced from last to first.
            obstacles.get(i).advance(4);
        }

        bird.update();
        birdProgress = bird.getPositionY() - lastRowOffset;

        // scroll the board up as the bird moves down
        if (scrolledDistance < birdProgress && finishLine > boardTop - 100) {
            // Scrolls everything up 2 pixels per frame while the bird's progress exceeds
            // scrolledDistance, and stops once finishLine reaches 450, which is 100 above the
            // board top.
            for (int i = 0; i < obstacles.size(); i++)
                obstacles.get(i).scroll(-2);
            finishLine -= 2;
            bird.scroll(-2);
            scrolledDistance += scrollStep;
        }
        // Wraps the idle count at 400 frames.
        if (idleCounter >= 400) {
            idleCounter = 0;
        }

        // Coin sparks (type 0) keep moving while they are below their tier and right of x 50, and
        // are dropped otherwise. Type 1 sparks also need the bird to be standing still.
        if (particles.size() > 0) {
            for (int i = 0; i < particles.size(); i++) {
                Spark particle = particles.get(i);
                if (particleAnimType == 0 && particle.y > particle.tier && particle.x > 50)
                    particle.updateAccelerating();
                else if (particleAnimType == 1 && bird.getPositionX() == bird.previousX && !bird.moved && particle.y > particle.tier && particle.x > 50)
                    particle.updateAccelerating();
                else
                    particles.remove(i);
            }
        }

        // Time-up wins over a finish reached on the same frame; it opens the ENDERROR choice
        // panel.
        if (timeLeft <= 0) {
            state = GameState.ENDERROR;
            pulse.configure(0.9F, 1.0F);
            pulse.setMaxSteps(2);
            GameAssets.errorSound.play(1.0F);
            GameAssets.tenSecondsMusic.stop();
        } else {
            // A win happens when the bird's lower edge passes the finish line.
            if (bird.getPositionY() + bird.height > finishLine) {
                state = GameState.WIN;
                pulse.configure(0.9F, 1.0F);
                pulse.setMaxSteps(3);
                GameAssets.gameMusic.stop();
                GameAssets.tenSecondsMusic.stop();
                GameAssets.winRoundSound.play(1.0F);

                // gameCount and winCount rise and both fail counters reset. level then advances,
                // wrapping from 9 to level 0 of the next season; for example, season 1 level 9
                // becomes season 2 level 0.
                gameCount++;
                winCount++;

                failCount = 0;
                loseCount = 0;

                level++;
                if (level >= 10) {
                    System.out.println("win===FaslEnd");
                    season++;
                    level = 0;
                    GameAssets.winMusic.play();
                } else {
                    System.out.println("win===LvlEnd");
                    GameAssets.winMusic.play();
                }

                // Clearing blockedIds before saveBlocked makes the next level generate a fresh
                // layout. saveProgress stores the advanced level, so leaving now still continues
                // from the next level.
                blockedIds = "";
                saveBlocked();
                saveProgress();
            }
        }

        int len = touchEvents.size();
        for (int j = 0; j < len; j++) {
            TouchEvent event = touchEvents.get(j);

            // Type 0 events pick tiles; the type 1 events handled below hit the buttons.
            if (event.type == 0) {
                for (int i = 0; i < obstacles.size(); i++) {
                    Obstacle obstacle = obstacles.get(i);
                    // Taps must fall between y 100 and 950, so tiles behind the top bar or under
                    // the word bar at 940 can't be picked. Tiles that are already selected or
                    // passed are ignored.
                    if (isTouchInside(event, obstacle.getPositionX(), obstacle.getPositionY(), tileWidth, tileHeight)
                            && event.y < 950 && event.y > 100 && !obstacle.isSelected() && !obstacle.isPassed()) {
                        if (obstacle.getType() == 0) {
                            // Destroy mode: the tapped letter tile and its left, right and lower
                            // neighbours are removed, blocked ones included, and 30 coins are
                            // charged.
                            if (destroyLettersActive) {
                                GameAssets.bombSound.play(1.0F);
                                obstacle.setPassed(true);
                                // also destroy left, right and lower neighbours
                                for (int j2 = 0; j2 < obstacles.size(); j2++) {
                                    // Neighbours are found by exact position. Every tile scrolls
                                    // by the same amounts, so all tiles stay on the 100 by 94
                                    // grid. For a tile at (260, 456) this matches (160, 456),
                                    // (360, 456) and (260, 550).
                                    if (obstacles.get(j2).getPositionY() == obstacle.getPositionY()
                                            && (obstacles.get(j2).getPositionX() == obstacle.getPositionX() - tileWidth || obstacles.get(j2).getPositionX() == obstacle.getPositionX() + tileWidth)
                                            || obstacles.get(j2).getPositionX() == obstacle.getPositionX() && obstacles.get(j2).getPositionY() == obstacle.getPositionY() + tileHeight) {
                                        obstacles.get(j2).setPassed(true);
                                    }
                                }
                                destroyLettersActive = false;
                                GameActivity.coins -= 30;
                                saveProgress();
                            } else if (changeLettersActive) {
                                GameAssets.changeLetterSound.play(1.0F);
                                // Change mode: the tapped tile and the same neighbours get random
                                // letters from replacementLetters. Old letters are removed from
                                // rem cumulatively, so each tile's new letter differs from its own
                                // old letter and from every old letter removed before it.
                                String rem = replacementLetters.replace(obstacle.getLetter(), "");
                                // The index range is 0 to rem.length() - 1.
                                obstacle.setLetter(String.valueOf(rem.charAt((int) (0 + (Math.random() * ((rem.length() - 1) - 0 + 1))))));
                                for (int j2 = 0; j2 < obstacles.size(); j2++) {
                                    if (obstacles.get(j2).getPositionY() == obstacle.getPositionY()
                                            && (obstacles.get(j2).getPositionX() == obstacle.getPositionX() - tileWidth || obstacles.get(j2).getPositionX() == obstacle.getPositionX() + tileWidth)
                                            || obstacles.get(j2).getPositionX() == obstacle.getPositionX() && obstacles.get(j2).getPositionY() == obstacle.getPositionY() + tileHeight) {
                                        rem = rem.replace(obstacles.get(j2).getLetter(), "");
                                        obstacles.get(j2).setLetter(String.valueOf(rem.charAt((int) (0 + (Math.random() * ((rem.length() - 1) - 0 + 1))))));
                                    }
                                }
                                changeLettersActive = false;
                                GameActivity.coins -= 20;
                                saveProgress();
                            } else if (!removeObstacleActive) {
                                // Reached only with no mode armed; in remove mode, a tap on a
                                // letter tile does nothing except reset idleCounter.
                                if (word.length() < wordLimit) {
                                    // The note follows the letter count, and from the 7th letter
                                    // on, note 6 is used.
                                    if (letterCount <= 6)
                                        GameAssets.noteSounds[letterCount].play(1.0F);
                                    else
                                        GameAssets.noteSounds[6].play(1.0F);
                                    obstacle.setSelected(true);
                                    word = word + obstacle.getLetter();
                                    System.out.println("touch..................");
                                    letterCount++;
                                    // selectedIds gets a comma only after its first index.
                                    if (selectedIds == "")
                                        selectedIds = selectedIds + String.valueOf(obstacle.getIndex());
                                    else
                                        selectedIds = selectedIds + "," + String.valueOf(obstacle.getIndex());
                                } else {
                                    GameAssets.errorSound.play(1.0F);
                                }
                            }
                        } else if (obstacle.getType() == 1 && removeObstacleActive) {
                            // Remove mode acts only on blocked tiles (type 1) and charges 40
                            // coins.
                            GameAssets.changeBlockSound.play(1.0F);
                            obstacle.setPassed(true);
                            removeObstacleActive = false;
                            GameActivity.coins -= 40;
                            saveProgress();
                        }
                        idleCounter = 0;
                    }
                }
            }
            if (event.type == 1) {
                // The clear button zone is x 70 to 170, y 950 to 1050.
                if (isTouchInside(event, 70, 950, 100, 100)) {
                    GameAssets.cancelSound.play(1.0F);
                    for (int i = 0; i < obstacles.size(); i++)
                        obstacles.get(i).setSelected(false);
                    letterCount = 0;
                    word = "";
                    selectedIds = "";
                }
                // The submit zone spans x 190 to 650, so it includes the tick drawn at x 548.
                if (isTouchInside(event, 190, 950, 460, 100)) {
                    System.out.println("lenght   " + word.length() + "   idWords= " + selectedIds);
                    // Words under 3 letters are refused before any query.
                    if (word.length() < 3) {
                        message = "\u06a9\u0644\u0645\u0647 \u0628\u0627\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 3 \u062d\u0631\u0641\u06cc \u0628\u0627\u0634\u062f";
                        messageType = 1;
                        messagePop.configure(0.0F, 0.0F);
                        GameAssets.errorSound.play(1.0F);
                    } else {
                        // The word is passed as a bound parameter, and any matching row counts as
                        // valid.
                        Cursor cursor = db.rawQuery("select * from Words where Word=?", new String[]{word});
                        if (cursor == null) {
                            message = "Cursor null!";
                            messageType = 1;
                            messagePop.configure(0.0F, 0.0F);
                        } else if (cursor.moveToFirst()) {
                            // A three-letter word needs a remaining chance; longer words are
                            // always accepted once found, and words of 5 or more letters pop the
                            // bonus banner.
                            if (threeLetterChances > 0 || word.length() != 3) {
                                GameAssets.okSound.play(1.0F);
                                if (word.length() > 4)
                                    bonusPop.configure(0.0F, 0.0F);

                                // Every picked tile is marked passed; a coin tile among them also
                                // pays coins and spawns one spark per coin.
                                String[] ids = selectedIds.split(",");
                                for (int k = 0; k < ids.length; k++) {
                                    Obstacle selected = obstacles.get(Integer.valueOf(ids[k]));
                                    selected.setPassed(true);
                                    if (selected.isHidden()) {
                                        // Sparks still flying are dropped, so only the new reward
                                        // animates.
                                        if (particles.size() > 0)
                                            for (int i = particles.size() - 1; i >= 0; i--)
                                                particles.remove(i);

                                        GameAssets.claimSound.play(1.0F);
                                        particleAnimType = 0;
                                        int reward = 2;

                                        // fewer coins are rewarded the richer the player is
                                        if (GameActivity.coins < 10) {
                                            reward = (int) (Math.random() * 3.0) + 6;
                                            GameActivity.coins += reward;
                                        } else if (GameActivity.coins < 20) {
                                            reward = (int) (Math.random() * 2.0) + 4;
                                            GameActivity.coins += reward;
                                        } else if (GameActivity.coins < 30) {
                                            reward = (int) (Math.random() * 3.0) + 3;
                                            GameActivity.coins += reward;
                                        } else if (GameActivity.coins >= 30 && GameActivity.coins <= 100) {
                                            reward = (int) (Math.random() * 2.0) + 2;
                                            GameActivity.coins += reward;
                                        } else if (GameActivity.coins > 100) {
                                            reward = (int) (Math.random() * 2.0) + 2;
                                            GameActivity.coins += reward;
                                        }

                                        // Spark speed comes from the tile position, so sparks head
                                        // up and to the left. A tile at (360, 456) gives speeds 3
                                        // and 9, which are passed as -3 and -9.
                                        int speedX = selected.getPositionX() / 102;
                                        int speedY = selected.getPositionY() / 100 + 5;
                                        for (int p = 0; p < reward; p++) {
                                            // Horizontal spread runs from -5 to 45 pixels in steps
                                            // of 5, and each spark starts 2 pixels lower than the
                                            // one before it.
                                            int offsetX = (int) (Math.random() * 11.0) * 5 - 5;
                                            Spark spark = new Spark(this, selected.getPositionX() + offsetX, p * 2 + selected.getPositionY(), p * 2, -speedX, -speedY, 20);
                                            particles.add(spark);
                                        }
                                        saveProgress();
                                    }
                                }
                                cursor.close();
                                wordFound = true;
                                if (word.length() == 3) {
                                    // A chance is spent only after the word has been accepted.
                                    threeLetterChances--;
                                }
                            } else {
                                // Refused because no chances remain; style 2 frames the chance
                                // counter in red.
                                message = "\u0641\u0631\u0635\u062a \u06a9\u0644\u0645\u0647 3 \u062d\u0631\u0641\u06cc \u062a\u0645\u0627\u0645 \u0634\u062f";
                                messageType = 2;
                                messagePop.configure(0.0F, 0.0F);
                                GameAssets.errorSound2.play(1.0F);
                                cursor.close();
                            }
                        } else {
                            GameAssets.errorSound.play(1.0F);
                            message = "\u06cc\u06a9 \u06a9\u0644\u0645\u0647 \u0628\u0627 \u0645\u0639\u0646\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f";
                            messageType = 1;
                            messagePop.configure(0.0F, 0.0F);
                            cursor.close();
                        }
                    }

                    // The selection is cleared after every submit, accepted or not, so a refused
                    // word must be picked again.
                    for (int i = 0; i < obstacles.size(); i++)
                        obstacles.get(i).setSelected(false);
                    letterCount = 0;
                    word = "";
                    selectedIds = "";
                }
                // The three slots at x 76, 236 and 396 use the 1st, 2nd and 3rd character of
                // LevelSelectScreen.progressCode as the power-up type. Those characters must be digits, or
                // Integer.valueOf throws.
                if (isTouchInside(event, 76, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 0) {
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(0)).intValue());
                }
                if (isTouchInside(event, 236, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 1) {
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(1)).intValue());
                }
                if (isTouchInside(event, 396, 1118, 131, 150) && LevelSelectScreen.progressCode.length() > 2) {
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(2)).intValue());
                }
                // Marks the event as handled. update calls the phase handlers one after another in
                // the same frame, so if this frame moved to WIN or ENDERROR, that handler would
                // otherwise see the same tap.
                event.type = 4;
            }
        }
        // A back-button exit from play counts as a played game and saves before leaving.
        if (exitRequested) {
            releaseResources();
            gameCount++;
            saveProgress();
            LoadingScreen.state = 2;
            game.setScreen(new LoadingScreen(game));
            state = GameState.READY;
        }
    }

    /**
     * Bounds are exclusive on all sides: for (70, 950, 100, 100), only x 71 to 168 and y 951 to
     * 1048 count as hits.
     */
    private boolean isTouchInside(TouchEvent e, int x, int y, int width, int height) {
        boolean isInside = false;
        if (e.x > x && e.x < x + width - 1)
            if (e.y > y && e.y < y + height - 1)
                isInside = true;
        return isInside;
    }

    /**
     * Android's DEFAULT flag appends a line break, which decodeBase64 accepts; the bytes use the
     * platform default charset.
     */
    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * Waits 20 frames after game over and dims the screen. It then pops the panel while pulse
     * runs, and shows the message and tip icon once the pulse settles. With gameOverPopup 1, the
     * panel stays still and the no-coins panel pops over it.
     */
    private void drawGameOver(Graphics graphics) {
        if (overlayCounter >= 20) {
            textPaint.setTextSize(40.0F * scale);
            textPaint.setColor(Color.WHITE);
            graphics.drawARGB(200, 0, 0, 0);
            if (pulse.active && gameOverPopup == 0) {
                graphics.drawScaledImage(360, 640, pulse.value, pulse.value, GameAssets.gameOverPanel, 95, 338);
            } else {
                graphics.drawImage(GameAssets.gameOverPanel, 95, 338);
                graphics.drawMultilineString(message, 340, 1000, textPaint);
                graphics.drawImage(GameAssets.tipImage, 580, 975);
            }
            if (pulse.active && gameOverPopup == 1) {
                graphics.drawScaledImage(360, 740, pulse.value, pulse.value, GameAssets.noCoinsPanel, 154, 570);
            } else if (!pulse.active && gameOverPopup == 1) {
                graphics.drawImage(GameAssets.noCoinsPanel, 154, 570);
            }
        }
    }

    /**
     * Only the centred button zone, x 295 to 425 and y 760 to 860, reacts, and only for
     * dialogState 1 and 4.
     */
    private void updateDialog(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int j = 0; j < len; j++) {
            TouchEvent event = touchEvents.get(j);
            if (event.type == 1) {
                if (isTouchInside(event, 295, 760, 130, 100) && dialogState == 1) {
                    state = GameState.ENDERROR;
                }
                if (isTouchInside(event, 295, 760, 130, 100) && dialogState == 4) {
                    state = GameState.Running;
                    timeLeft += 2000;
                }
            }
        }
    }

    /**
     * Reverses encodeBase64; loadProgress parses the result with Integer.valueOf.
     */
    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT));
    }

    /**
     * After 80 win frames, dims the screen, pops the win panel and draws confetti as small
     * rectangles rotated by each spark's swing.
     */
    private void drawWin(Graphics graphics) {
        if (overlayCounter >= 80) {
            graphics.drawARGB(200, 0, 0, 0);
            if (pulse.active) {
                graphics.drawScaledImage(360, 640, pulse.value, pulse.value, GameAssets.winPanel, 95, 338);
            } else {
                graphics.drawImage(GameAssets.winPanel, 95, 338);
            }
            if (particles.size() > 0 && particleAnimType == 1) {
                for (int i = 0; i < particles.size(); i++) {
                    graphics.drawRotatedRect((float) particles.get(i).getSwingOffset(), particles.get(i).x, particles.get(i).y, 30, 16, particles.get(i).getColor());
                }
            }
        }
    }

    /**
     * Tutorial input. Each advance raises GameActivity.tutorialStep and saves it at once. Step 0
     * starts the scroll-in, steps 1 and 3 move straight to the next panel, step 2 forces the
     * example word, and steps 4 to 8 return to Running; steps 6 to 8 also arm the tapped slot's
     * power-up.
     */
    private void updateHelp(List<TouchEvent> touchEvents) {
        pointer.step(1, false, true);
        int len = touchEvents.size();
        for (int j = 0; j < len; j++) {
            TouchEvent event = touchEvents.get(j);
            if (event.type == 1) {
                if (isTouchInside(event, 260, 540, 200, 150) && GameActivity.tutorialStep == 0) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.READY;
                } else if (isTouchInside(event, 260, 820, 200, 180) && GameActivity.tutorialStep == 1) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    pointer.configure(helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1],
                            helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
                } else if (GameActivity.tutorialStep == 2) {
                    // Submitting the completed example marks its tiles passed without a database
                    // lookup and without spending a three-letter chance.
                    if (isTouchInside(event, 190, 950, 460, 100) && word.equals("\u06a9\u062a\u0627\u0628")) {
                        String[] ids = selectedIds.split(",");
                        for (int i = 0; i < ids.length; i++) {
                            obstacles.get(Integer.valueOf(ids[i])).setPassed(true);
                        }
                        letterCount = 0;
                        word = "";
                        selectedIds = "";
                        wordFound = true;
                        GameActivity.tutorialStep++;
                        saveTutorialStep();
                        state = GameState.Running;
                    }
                    // the example word is spelled by tapping tiles 27, 20, 3 and 14 in order
                    if (isTouchInside(event, obstacles.get(27).getPositionX(), obstacles.get(27).getPositionY(), tileWidth, tileHeight) && tutorialTap == 0) {
                        GameAssets.clickSound2.play(1.0F);
                        tutorialTap = 1;
                        obstacles.get(27).setSelected(true);
                        word = word + obstacles.get(27).getLetter();
                        System.out.println("touch..................");
                        letterCount++;
                        if (selectedIds == "")
                            selectedIds = selectedIds + String.valueOf(obstacles.get(27).getIndex());
                        else
                            selectedIds = selectedIds + "," + String.valueOf(obstacles.get(27).getIndex());
                    }
                    if (isTouchInside(event, obstacles.get(20).getPositionX(), obstacles.get(20).getPositionY(), tileWidth, tileHeight) && tutorialTap == 1) {
                        GameAssets.clickSound2.play(1.0F);
                        tutorialTap = 2;
                        obstacles.get(20).setSelected(true);
                        word = word + obstacles.get(20).getLetter();
                        System.out.println("touch..................");
                        letterCount++;
                        if (selectedIds == "")
                            selectedIds = selectedIds + String.valueOf(obstacles.get(20).getIndex());
                        else
                            selectedIds = selectedIds + "," + String.valueOf(obstacles.get(20).getIndex());
                    }
                    if (isTouchInside(event, obstacles.get(3).getPositionX(), obstacles.get(3).getPositionY(), tileWidth, tileHeight) && tutorialTap == 2) {
                        GameAssets.clickSound2.play(1.0F);
                        tutorialTap = 3;
                        obstacles.get(3).setSelected(true);
                        word = word + obstacles.get(3).getLetter();
                        System.out.println("touch..................");
                        letterCount++;
                        if (selectedIds == "")
                            selectedIds = selectedIds + String.valueOf(obstacles.get(3).getIndex());
                        else
                            selectedIds = selectedIds + "," + String.valueOf(obstacles.get(3).getIndex());
                    }
                    if (isTouchInside(event, obstacles.get(14).getPositionX(), obstacles.get(14).getPositionY(), tileWidth, tileHeight) && tutorialTap == 3) {
                        GameAssets.clickSound2.play(1.0F);
                        tutorialTap = 4;
                        obstacles.get(14).setSelected(true);
                        word = word + obstacles.get(14).getLetter();
                        System.out.println("touch..................");
                        letterCount++;
                        if (selectedIds == "")
                            selectedIds = selectedIds + String.valueOf(obstacles.get(14).getIndex());
                        else
                            selectedIds = selectedIds + "," + String.valueOf(obstacles.get(14).getIndex());
                    }
                } else if (isTouchInside(event, 260, 630, 200, 150) && GameActivity.tutorialStep == 3) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    pointer.configure(helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1],
                            helpPositions[GameActivity.tutorialStep][0], helpPositions[GameActivity.tutorialStep][1] - 20, 0, 1);
                } else if (isTouchInside(event, 260, 730, 200, 150) && GameActivity.tutorialStep == 4) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.Running;
                } else if (isTouchInside(event, 260, 730, 200, 150) && GameActivity.tutorialStep == 5) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.Running;
                } else if (isTouchInside(event, 76, 1118, 131, 150) && GameActivity.tutorialStep == 6) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.Running;
                    // The slot still goes through usePowerUp, so the coin check applies and the
                    // mode is armed for the next tile tap.
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(0)).intValue());
                } else if (isTouchInside(event, 236, 1118, 131, 150) && GameActivity.tutorialStep == 7) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.Running;
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(1)).intValue());
                } else if (isTouchInside(event, 396, 1118, 131, 150) && GameActivity.tutorialStep == 8) {
                    GameAssets.clickSound2.play(1.0F);
                    GameActivity.tutorialStep++;
                    saveTutorialStep();
                    state = GameState.Running;
                    usePowerUp(Integer.valueOf("" + LevelSelectScreen.progressCode.charAt(2)).intValue());
                }
            }
        }
    }

    /**
     * Dims the screen and draws dialogImage with dialogMessage; the buttons follow dialogState in
     * the same way as updateDialog.
     */
    private void drawDialog(Graphics graphics) {
        graphics.drawARGB(155, 0, 0, 0);
        graphics.drawImage(GameAssets.dialogImage, 95, 305);
        textPaint.setTextSize(50.0F * scale);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (dialogState == 4)
            graphics.drawRoundRect(195, 535, 320, 50, 5, 5, highlightColor);
        graphics.drawMultilineString(dialogMessage, 360, 575, textPaint);
        if (dialogState == 1 || dialogState == 4) {
            graphics.drawImage(GameAssets.buttonImage, 265, 777);
            graphics.drawString("\u062e\u0628", 360, 812, textPaint);
        }
        if (dialogState == 2) {
            graphics.drawImage(GameAssets.buttonImage, 155, 777);
            graphics.drawString("\u062e\u0628", 250, 812, textPaint);
            graphics.drawImage(GameAssets.buttonImage, 345, 777);
            graphics.drawString("\u0641\u0631\u0648\u0634\u06af\u0627\u0647", 440, 812, textPaint);
        }
    }

    /**
     * Time-up choice panel: the left button gives up, and the right button buys 2500 more ticks
     * for 30 coins. The pulse keeps stepping so the panel's pop animation runs.
     */
    private void updateEndError(List<TouchEvent> touchEvents) {
        pulse.step(0.02F, false, true);
        int len = touchEvents.size();
        for (int j = 0; j < len; j++) {
            TouchEvent event = touchEvents.get(j);
            if (event.type == 1) {
                if (isTouchInside(event, 140, 1065, 210, 70)) {
                    GameAssets.clickSound.play(1.0F);
                    GameAssets.failSound.play(1.0F);
                    state = GameState.GAMEOVER;
                    // With no three-letter chances left, the hint is fixed; otherwise one of three
                    // hints is picked at random.
                    if (threeLetterChances == 0)
                        message = "\u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u00ab\u0641\u0631\u0635\u062a \u06a9\u0644\u0645\u0647 3 \u062d\u0631\u0641\u06cc\u00bb \u0631\u0627\n\u0642\u0628\u0644 \u0627\u0632 \u0648\u0631\u0648\u062f \u0628\u0647 \u0628\u0627\u0632\u06cc \u0627\u0641\u0632\u0627\u06cc\u0634 \u062f\u0647\u06cc\u062f";
                    else {
                        int randDialog = (int) ((Math.random() * 3.0) + 0);
                        if (randDialog == 0)
                            message = "\u0628\u0648\u0633\u06cc\u0644\u0647 \u06a9\u0645\u06a9 \u00ab\u062a\u063a\u06cc\u06cc\u0631 \u062d\u0631\u0648\u0641\u00bb \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f\n\u062d\u0631\u0648\u0641 \u062f\u0644\u062e\u0648\u0627\u0647 \u0631\u0627 \u062a\u063a\u06cc\u06cc\u0631 \u062f\u0647\u06cc\u062f";
                        else if (randDialog == 1)
                            message = "\u0628\u0648\u0633\u06cc\u0644\u0647 \u06a9\u0645\u06a9 \u00ab\u062a\u062e\u0631\u06cc\u0628 \u062d\u0631\u0648\u0641\u00bb \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f\n\u062d\u0631\u0648\u0641 \u062f\u0644\u062e\u0648\u0627\u0647 \u0631\u0627 \u0627\u0632 \u0628\u06cc\u0646 \u0628\u0628\u0631\u06cc\u062f";
                        else
                            message = "\u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0638\u0631\u0641\u06cc\u062a \u00ab\u06a9\u0648\u0632\u0647 \u0686\u0648\u067e\u0627\u0646\u00bb \u0631\u0627\n\u0642\u0628\u0644 \u0627\u0632 \u0648\u0631\u0648\u062f \u0628\u0647 \u0628\u0627\u0632\u06cc \u0627\u0641\u0632\u0627\u06cc\u0634 \u062f\u0647\u06cc\u062f";
                    }
                    pulse.configure(0.9F, 1.0F);
                    pulse.setMaxSteps(3);
                    // Giving up costs 5 coins and counts as a played and failed game;
                    // penaltyApplied stops pause from charging again.
                    failCount++;
                    gameCount++;
                    GameActivity.coins -= 5;
                    penaltyApplied = true;
                    saveProgress();
                }

                if (isTouchInside(event, 370, 1065, 210, 70)) {
                    // Returns to Running with the bought time added; time-up happens at exactly 0,
                    // so this leaves 2500 ticks, shown as 25.
                    if (GameActivity.coins >= 30) {
                        GameAssets.clickSound.play(1.0F);
                        GameActivity.coins -= 30;
                        timeLeft += 2500;
                        saveProgress();
                        state = GameState.Running;
                    } else {
                        GameAssets.errorSound.play(1.0F);
                        message = "\u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f";
                        messageType = 1;
                        messagePop.configure(0.0F, 0.0F);
                    }
                }

                event.type = 4;
            }
        }
    }

    /**
     * Game-over input after a 20-frame delay; the popup 0 buttons act only once the pulse has
     * settled. Left goes to the menu flow and right retries. A retry goes straight through when
     * failCount is at most 1, at most loseCount, or coins reach 20; otherwise popup 1 opens.
     * Example: failCount 2, loseCount 0 and 10 coins open popup 1.
     */
    private void updateGameOver(List<TouchEvent> touchEvents) {
        overlayCounter++;

        if (overlayCounter >= 20) {
            if (gameOverPopup == 0)
                pulse.step(0.02F, false, true);
            else
                pulse.step(0.05F, false, true);

            int len = touchEvents.size();
            for (int j = 0; j < len; j++) {
                TouchEvent event = touchEvents.get(j);
                if (event.type == 1) {
                    if (isTouchInside(event, 150, 730, 205, 100) && gameOverPopup == 0 && !pulse.active) {
                        GameAssets.clickSound.play(1.0F);
                        releaseResources();
                        GameAssets.winMusic.stop();
                        // Season 0 levels 2, 4 and 6 always lead to mode 3, with tipIndex 0, 1
                        // and 2 (startLevel / 3).
                        if (season == 0 && (startLevel == 2 || startLevel == 4 || startLevel == 6)) {
                            LoadingScreen.state = 4;
                            MenuScreen.mode = 3;
                            tipIndex = startLevel / 3;
                        } else if (gameCount % 5 == 0) {
                            // When gameCount is a multiple of 5, the round goes to the menu with
                            // either a random poster (mode 0) or a random tip (mode 3), each with
                            // a chance of one half.
                            if ((int) ((Math.random() * 2.0) + 0) == 0) {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 0;
                                posterIndex = (int) ((Math.random() * 4.0) + 0);
                            } else {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 3;
                                tipIndex = (int) ((Math.random() * 3.0) + 0);
                            }
                        } else
                            LoadingScreen.state = 2;
                        game.setScreen(new LoadingScreen(game));
                        state = GameState.READY;
                        return;
                    }
                    if (isTouchInside(event, 360, 730, 205, 100) && gameOverPopup == 0 && !pulse.active) {
                        GameAssets.clickSound.play(1.0F);
                        if (failCount <= 1 || failCount <= loseCount || GameActivity.coins >= 20) {
                            // With under 5 coins, the retry goes to LoadingScreen state 2 instead
                            // of 3.
                            if (GameActivity.coins < 5) {
                                releaseResources();
                                LoadingScreen.state = 2;
                            } else {
                                releaseResources();
                                LoadingScreen.state = 3;
                            }
                            state = GameState.READY;
                            game.setScreen(new LoadingScreen(game));
                            return;
                        }
                        gameOverPopup = 1;
                        state = GameState.GAMEOVER;
                        // Popup 1 pops in from scale 0 with a faster step of 0.05.
                        pulse.configure(0.0F, 1.0F);
                        pulse.setMaxSteps(0);
                        GameAssets.clickSound2.play(1.0F);
                    }

                    // Popup 1's left button adds one to loseCount, which relaxes the retry test
                    // next time, and goes to LoadingScreen state 5 with KhrdScreen.fromStart set
                    // to 0.
                    if (isTouchInside(event, 160, 620, 200, 110) && gameOverPopup == 1 && !pulse.active) {
                        GameAssets.clickSound.play(1.0F);
                        releaseResources();
                        loseCount++;
                        KhrdScreen.fromStart = 0;
                        LoadingScreen.state = 5;
                        state = GameState.READY;
                        game.setScreen(new LoadingScreen(game));
                    }

                    if (isTouchInside(event, 360, 620, 200, 110) && gameOverPopup == 1 && !pulse.active) {
                        GameAssets.clickSound.play(1.0F);
                        if (GameActivity.coins < 5) {
                            releaseResources();
                            LoadingScreen.state = 2;
                        } else {
                            releaseResources();
                            LoadingScreen.state = 3;
                        }
                        state = GameState.READY;
                        game.setScreen(new LoadingScreen(game));
                    }

                    event.type = 4;
                }
            }
        }
    }

    /**
     * Win overlay: the bird keeps animating, and after 80 frames the confetti and buttons appear.
     * The right button also handles season ends, choosing MenuScreen mode 2 after season 4 level 9
     * and mode 1 with levelIndex after any other level 9.
     */
    private void updateWin(List<TouchEvent> touchEvents) {
        bird.update();
        overlayCounter++;

        if (overlayCounter >= 80) {
            // A new batch of 20 is spawned whenever the list is empty, so confetti keeps coming
            // while the overlay is up.
            if (particles.size() == 0) {
                particleAnimType = 1;
                for (int i = 0; i < 20; i++) {
                    // Start x runs from 280 to 880 in steps of 5 (340 plus -60 to 540), and sparks
                    // past x 720 are dropped on the next pass; sideways drift is -16 to 16.
                    int offsetX = (int) (Math.random() * 121.0) * 5 - 60;
                    int driftX = (int) (Math.random() * 33.0) - 16;
                    Spark spark = new Spark(this, offsetX + 340, i * 2 + 1300, i * 2, driftX, -20, -30, (int) ((Math.random() * 4.0) + 0));
                    particles.add(spark);
                }
            }
            pulse.step(0.02F, false, true);
            for (int i = 0; i < particles.size(); i++) {
                Spark particle = particles.get(i);
                // Particles that leave the 0 to 720 width, or rise to their tier, are removed.
                if (particle.y > particle.tier && particle.x < 720 && particle.x > 0) {
                    if (particleAnimType == 1)
                        particle.updateSwinging();
                    else
                        particle.updateAccelerating();
                } else
                    particles.remove(i);
            }
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                TouchEvent event = touchEvents.get(i);
                if (event.type == 1) {
                    if (isTouchInside(event, 360, 730, 200, 120)) {
                        GameAssets.clickSound.play(1.0F);
                        releaseResources();
                        GameAssets.winMusic.stop();
                        if (startLevel == 9 && startSeason == 4) {
                            LoadingScreen.state = 4;
                            MenuScreen.mode = 2;
                        } else if (startLevel == 9) {
                            LoadingScreen.state = 4;
                            MenuScreen.mode = 1;
                            MenuScreen.levelIndex = startSeason;
                        } else if (season == 0 && (startLevel == 2 || startLevel == 4 || startLevel == 6)) {
                            // Tests the season after the win; a win at level 2, 4 or 6 does not
                            // change the season, so this still catches season 0 rounds.
                            LoadingScreen.state = 4;
                            MenuScreen.mode = 3;
                            tipIndex = startLevel / 3;
                        } else if (gameCount % 5 == 0) {
                            if ((int) ((Math.random() * 2.0) + 0) == 0) {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 0;
                                posterIndex = (int) ((Math.random() * 4.0) + 0);
                            } else {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 3;
                                tipIndex = (int) ((Math.random() * 3.0) + 0);
                            }
                        } else
                            LoadingScreen.state = 2;
                        game.setScreen(new LoadingScreen(game));
                        state = GameState.READY;
                        return;
                    }
                    // Left button: same routing as the game-over menu button, except that the
                    // default is LoadingScreen state 1.
                    if (isTouchInside(event, 160, 730, 200, 120)) {
                        GameAssets.clickSound.play(1.0F);
                        releaseResources();
                        GameAssets.winMusic.stop();
                        if (season == 0 && (startLevel == 2 || startLevel == 4 || startLevel == 6)) {
                            LoadingScreen.state = 4;
                            MenuScreen.mode = 3;
                            tipIndex = startLevel / 3;
                        } else if (gameCount % 5 == 0) {
                            if ((int) ((Math.random() * 2.0) + 0) == 0) {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 0;
                                posterIndex = (int) ((Math.random() * 4.0) + 0);
                            } else {
                                LoadingScreen.state = 4;
                                MenuScreen.mode = 3;
                                tipIndex = (int) ((Math.random() * 3.0) + 0);
                            }
                        } else
                            LoadingScreen.state = 1;
                        game.setScreen(new LoadingScreen(game));
                        state = GameState.READY;
                        return;
                    }
                    event.type = 4;
                }
            }
        }
    }

    /**
     * Draws each particle once its frameCount reaches moveDelay, choosing the icon by
     * particleAnimType; type 1 icons show only while the bird stands still.
     */
    private void drawParticleIcons() {
        textPaint.setTextSize(43.0F * scale);
        if (particles.size() > 0) {
            for (int i = 0; i < particles.size(); i++) {
                Spark particle = particles.get(i);
                if (particle.frameCount >= particle.moveDelay) {
                    if (particleAnimType == 1 && bird.getPositionX() == bird.previousX && !bird.moved)
                        graphics.drawImage(GameAssets.sleepImage, particle.x, particle.y);
                    else if (particleAnimType == 2)
                        graphics.drawImage(GameAssets.musicIcon, particle.x, particle.y);
                    else if (particleAnimType == 0)
                        graphics.drawImage(GameAssets.coinIcon, particle.x, particle.y);
                }
            }
        }
    }

    /**
     * Drops this screen's references and many shared GameAssets images before leaving. present and
     * update use graphics, textPaint and obstacles, so each caller sets a new screen right after,
     * and any later screen that draws these images needs them assigned again.
     */
    private void releaseResources() {
        graphics = null;
        textPaint = null;
        spareAnimation = null;
        frontAnimation = null;
        leftAnimation = null;
        rightAnimation = null;
        messagePop = null;
        obstacles = null;
        particles = null;
        bannerPop = null;
        bonusPop = null;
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
        GameAssets.greatWordBanner = null;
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
        // Requests a garbage collection so the released images can be reclaimed.
        System.gc();
    }

    /**
     * Builds a random permutation by repeatedly removing a random remaining character and
     * appending it, so every order is equally likely, and an empty string gives an empty result.
     * The list removals make it quadratic in the length.
     */
    public String shuffleString(String text) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : text.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(text.length());
        while (characters.size() != 0) {
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }

    /**
     * Closes db and stops all music. Leaving any state other than WIN costs 5 coins once, written
     * straight to "cckk" with the same encoding that saveProgress uses.
     */
    @Override
    public void pause() {
        System.out.println("GameScreen ............pause");
        db.close();
        GameAssets.winMusic.stop();
        GameAssets.failSound.stop();
        GameAssets.gameMusic.stop();
        GameAssets.tenSecondsMusic.stop();

        // leaving an unfinished game costs coins
        if (state != GameState.WIN && !penaltyApplied) {
            GameActivity.coins -= 5;
            SharedPreferences.Editor editorPref = game.getFileIO().getSharedPref("chpPref").edit();
            editorPref.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
            editorPref.commit();
            penaltyApplied = true;
        }
    }

    /**
     * Advances the shared animations, then calls the phase handlers in a fixed order with separate
     * ifs. If one handler changes the state, a handler that comes later in that order runs in the
     * same frame.
     */
    @Override
    public void update(float deltaTime) {
        frontAnimation.advance(5L);
        leftAnimation.advance(5L);
        rightAnimation.advance(5L);
        messagePop.advance(60);

        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

        if (state == GameState.READY)
            updateReady(touchEvents);
        if (state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if (state == GameState.WIN)
            updateWin(touchEvents);
        if (state == GameState.GAMEOVER)
            updateGameOver(touchEvents);
        if (state == GameState.ENDERROR)
            updateEndError(touchEvents);
        if (state == GameState.DIALGSTATE)
            updateDialog(touchEvents);
        if (state == GameState.HELP)
            updateHelp(touchEvents);
    }

    /**
     * The edges count as touching. On a hit the caller's rect is changed: its bottom is
     * clamped to other.top.
     */
    public boolean clipOverlap(Rect rect, Rect other) {
        // Example: rect (0, 0, 10, 10) and other (5, 8, 20, 20) overlap, so rect.bottom becomes 8.
        if (rect.left <= other.right && other.left <= rect.right
                && rect.top <= other.bottom && other.top <= rect.bottom) {
            rect.bottom = Math.min(rect.bottom, other.top);
            return true;
        }
        return false;
    }

    /**
     * Reopens db each time the screen resumes, pairing with the close in pause, and restarts the
     * game track.
     */
    @Override
    public void resume() {
        System.out.println("GameScreen ............resume");
        GameAssets.gameMusic.play();
        db = game.getDatabase();
    }

    /**
     * Draws back to front: background, tiles, finish line, bird, bars, timer, helper slots, word,
     * banners and messages, then the overlay for the current state.
     */
    @Override
    public void present(float deltaTime) {
        textPaint.setTextSize(40.0F * scale);
        textPaint.setColor(Color.WHITE);

        // The expression reduces to finishLine / 518 + 2. With finishLine 644 it is 3, giving
        // images at y 126 and -392, plus one at the line itself while the line is above 1280.
        backgroundTiles = (1280 - (1280 - finishLine)) / 518 + 2;
        for (int i = 1; i < backgroundTiles; i++) {
            graphics.drawImage(GameAssets.backgroundTile, 0, finishLine - i * 518);
        }
        if (finishLine < 1280) {
            graphics.drawImage(GameAssets.backgroundTile, 0, finishLine);
        }

        textPaint.setTextSize(65.0F * scale);
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < obstacles.size(); i++) {
            Obstacle obstacle = obstacles.get(i);
            if (!obstacle.isPassed()) {
                if (obstacle.getType() == 0) {
                    if (obstacle.isSelected()) {
                        // Selected tiles get a glow while their scale exceeds 1, and their letter
                        // sits 5 pixels lower than on an unselected tile.
                        if (obstacle.getScale() > 1.0F)
                            graphics.drawScaledImage(obstacle.getPositionX() + 50, obstacle.getPositionY() + 50, obstacle.getScale(), obstacle.getScale(), GameAssets.tileGlowImage, obstacle.getPositionX() + 12, obstacle.getPositionY() + 14);
                        graphics.drawImage(GameAssets.selectedTileImage, obstacle.getPositionX() + 4, obstacle.getPositionY() + 4);
                        if (obstacle.isHidden())
                            graphics.drawImage(GameAssets.coinIcon, obstacle.getPositionX() + 11, obstacle.getPositionY() + 9);
                        graphics.drawString(obstacle.getLetter(), obstacle.getPositionX() + 48, obstacle.getPositionY() + 50, textPaint);
                    } else {
                        graphics.drawImage(GameAssets.tileImage, obstacle.getPositionX() + 4, obstacle.getPositionY() + 4);
                        if (obstacle.isHidden())
                            graphics.drawImage(GameAssets.coinIcon, obstacle.getPositionX() + 11, obstacle.getPositionY() + 4);
                        graphics.drawString(obstacle.getLetter(), obstacle.getPositionX() + 48, obstacle.getPositionY() + 45, textPaint);
                    }
                } else {
                    // Blocked tiles draw whatever image their Obstacle provides.
                    graphics.drawImage(obstacle.getImage(), obstacle.getPositionX() + 4, obstacle.getPositionY() + 4);
                }
            }
        }
        // 600 wide, matching the board width.
        graphics.drawRect(boardLeft, finishLine, 600, 5, Color.LTGRAY);
        graphics.drawImage(bird.getImage(), bird.getPositionX(), bird.getPositionY());
        graphics.drawImage(GameAssets.sheepDownRight, 350, finishLine + 180);
        graphics.drawImage(GameAssets.decorImage, 170, finishLine + 170);

        textPaint.setTextSize(50.0F * scale);
        textPaint.setColor(Color.WHITE);
        graphics.drawImage(GameAssets.topBar, 0, 0);
        // Shows startLevel + 1, because a win has already advanced level.
        graphics.drawString("" + (startLevel + 1), 360, 75, textPaint);
        graphics.drawString("" + GameActivity.coins, 145, 53, textPaint);

        // One dot per remaining three-letter chance, placed right to left from x 610 every 15
        // pixels; 8 chances reach x 505.
        for (int i = 0; i < threeLetterChances; i++)
            graphics.drawCircle(610 - i * 15, 50, 6, Color.WHITE, Paint.Style.FILL);

        textPaint.setTextSize(30.0F * scale);
        graphics.drawString("\u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647:   " + threeLetterChances, 550, 25, textPaint);

        graphics.drawImage(GameAssets.wordBar, 0, 940);
        // The clear button and the tick appear only while a word is being built.
        if (word != "") {
            graphics.drawImage(GameAssets.clearButton, 90, 972);
            graphics.drawImage(GameAssets.tickImage, 548, 976);
        }

        // water (time) bar
        graphics.drawRect(662, 1205, 49, -722, waterBorderColor);
        graphics.drawRect(669, 1205, 34, -715, Color.DKGRAY);
        // Heights are negative from the base at y 1205. The fill is timeLeft / totalTime of 715
        // pixels, so half the time left fills 357.
        graphics.drawRect(669, 1205, 34, -(int) ((double) timeLeft / totalTime * 715.0), waterColor);
        graphics.drawImage(GameAssets.waterJug, 637, 1170);

        if (LevelSelectScreen.progressCode.length() > 0) {
            if (pulse.active)
                graphics.drawScaledImage(138, 1185, pulse.value, pulse.value, GameAssets.helperImage1, 71, 1098);
            else
                graphics.drawImage(GameAssets.helperImage1, 71, 1098);
        }
        if (LevelSelectScreen.progressCode.length() > 1) {
            if (pulse.active)
                graphics.drawScaledImage(298, 1185, pulse.value, pulse.value, GameAssets.helperImage2, 231, 1098);
            else
                graphics.drawImage(GameAssets.helperImage2, 231, 1098);
        }
        if (LevelSelectScreen.progressCode.length() > 2) {
            if (pulse.active)
                graphics.drawScaledImage(458, 1185, pulse.value, pulse.value, GameAssets.helperImage3, 391, 1098);
            else
                graphics.drawImage(GameAssets.helperImage3, 391, 1098);
        }

        textPaint.setTextSize(70.0F * scale);
        graphics.drawString(word, 360, 1020, textPaint);

        // In the last 1500 ticks, the counter turns red on every 10th frame, because timeLeft
        // falls by 2 per frame.
        if (timeLeft <= 1500 && timeLeft % 20 == 0)
            textPaint.setColor(Color.RED);
        graphics.drawString("" + timeLeft / 100, 603, 1225, textPaint);

        // Shows the start banner for the first 500 ticks, the time-up banner at 0 and the
        // ten-second banner otherwise; all three are scaled by bannerPop.
        if (timeLeft > totalTime - 500)
            graphics.drawScaledImage(360, 640, bannerPop.value, bannerPop.value, GameAssets.startBanner, 199, 592);
        else if (timeLeft == 0)
            graphics.drawScaledImage(360, 640, bannerPop.value, bannerPop.value, GameAssets.timeUpBanner, 186, 584);
        else
            graphics.drawScaledImage(360, 640, bannerPop.value, bannerPop.value, GameAssets.tenSecondsBanner, 213, 534);
        // The bonus banner is held back during the start banner's 500 ticks.
        if (bonusPop.active && timeLeft < totalTime - 500)
            graphics.drawScaledImage(360, 521, bonusPop.value, bonusPop.value, GameAssets.greatWordBanner, 262, 475);

        textPaint.setColor(brownColor);
        textPaint.setTextSize(40.0F * scale);

        // Both styles pop the same background and text; style 2 adds the red frame.
        if (messageType == 1 && messagePop.active) {
            graphics.drawScaledImage(360, 80, messagePop.value, messagePop.value, GameAssets.messageBackground, 175, 80);
            graphics.drawScaledString(360, 80, messagePop.value, messagePop.value, message, 360, 120, textPaint);
        } else if (messageType == 2 && messagePop.active) {
            graphics.drawScaledImage(360, 80, messagePop.value, messagePop.value, GameAssets.messageBackground, 175, 80);
            graphics.drawScaledString(360, 80, messagePop.value, messagePop.value, message, 360, 120, textPaint);
            graphics.drawStrokeRect(435, 5, 280, 75, Color.RED, 3);
        }

        // messageWindow shows while any power-up mode is armed.
        if (destroyLettersActive || changeLettersActive || removeObstacleActive)
            graphics.drawImage(GameAssets.messageWindow, 38, 1015);

        // warn when the bird is still far from the finish line
        if (finishLine - bird.getPositionY() < 1000 && tileCount / numColumns > 14) {
            // Flags need tall boards. flagImage1 needs more than 14 rows, a finish line within
            // 1000 pixels of the bird, and finishLine at 945 or more. flagImage2 needs more than
            // 25 rows and a finish line within 2000. A 66-tile board has 11 rows and never shows
            // one.
            if (finishLine >= 945)
                graphics.drawScaledImage(31, 947, 1.0F, warningPulse.value, GameAssets.flagImage1, 0, 937);
        } else if (finishLine - bird.getPositionY() < 2000 && tileCount / numColumns > 25) {
            graphics.drawScaledImage(31, 947, 1.0F, warningPulse.value, GameAssets.flagImage2, 0, 937);
        }

        if (state == GameState.Running) {
            // Draws the ten-second hand hint that updateRunning sets up.
            if (season <= 1 && level >= 2 && timeLeft <= 1000) {
                graphics.drawImage(GameAssets.handImage2, pointer.getFromValue(), pointer.getValue());
            }
            drawParticleIcons();
        }
        if (state == GameState.HELP) {
            // pulse.value is pinned to 1 so the helper slots stay full size behind the tutorial
            // panel.
            pulse.value = 1.0F;
            drawHelp(graphics);
        }
        if (state == GameState.ENDERROR) {
            if (pulse.active)
                graphics.drawScaledImage(360, 1128, 1.0F, pulse.value, GameAssets.endErrorPanel, 64, 842);
            else
                graphics.drawImage(GameAssets.endErrorPanel, 64, 842);
        }
        if (state == GameState.WIN) {
            drawWin(graphics);
        }
        if (state == GameState.GAMEOVER) {
            drawGameOver(graphics);
        }
        if (state == GameState.DIALGSTATE) {
            drawDialog(graphics);
        }
    }

    /**
     * Inclusive on all edges, the same test as clipOverlap but without changing rect: (0, 0, 10,
     * 10) and (10, 10, 20, 20) touch only at a corner and still count.
     */
    public boolean intersectsRect(Rect rect, Rect other) {
        return rect.left <= other.right && other.left <= rect.right
                && rect.top <= other.bottom && other.top <= rect.bottom;
    }

    @Override
    public void dispose() {
        System.out.println("GameScreen ............dispose");
    }

    /**
     * Same inclusive test as intersectsRect, so touching edges count.
     */
    public boolean hitsRect(Rect rect, Rect other) {
        return rect.left <= other.right && other.left <= rect.right
                && rect.top <= other.bottom && other.top <= rect.bottom;
    }

    /**
     * In READY or Running, the back button only requests an exit for the phase handler to carry
     * out. In other states it acts only in a dialog with dialogState 0, which moves to the time-up
     * panel.
     */
    @Override
    public void backButton() {
        if (state != GameState.Running && state != GameState.READY) {
            if (state != GameState.ENDERROR && state == GameState.DIALGSTATE && dialogState == 0) {
                state = GameState.ENDERROR;
            }
        } else {
            exitRequested = true;
        }
    }

    public boolean overlapsRect(Rect rect, Rect other) {
        return rect.left <= other.right && other.left <= rect.right
                && rect.top <= other.bottom && other.top <= rect.bottom;
    }

    /**
     * Stored unencoded, unlike the values in saveProgress; commit writes synchronously.
     */
    void saveBlocked() {
        SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
        editor.putString("blkkk", blockedIds);
        editor.commit();
    }

    /**
     * Called after each tutorial advance so the step survives a restart.
     */
    void saveTutorialStep() {
        SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
        editor.putInt("hppzzzz", GameActivity.tutorialStep);
        editor.commit();
    }

    /**
     * Writes coins, level, season, gameCount and winCount, each as the Base64 of its decimal
     * string, under the keys that loadProgress reads.
     */
    void saveProgress() {
        SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
        editor.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
        editor.putString("mrkkk", encodeBase64(String.valueOf(level)));
        editor.putString("fskkk", encodeBase64(String.valueOf(season)));
        editor.putString("nmbzi", encodeBase64(String.valueOf(gameCount)));
        editor.putString("wnbzi", encodeBase64(String.valueOf(winCount)));
        editor.commit();
    }

    /**
     * Reads each value as Base64 text and parses it with Integer.valueOf, which throws
     * NumberFormatException if the decoded text isn't a number. Defaults apply when a key is
     * absent. "fvdkk", "vdddkk", "alvlb" and "hlimm" are read but never written by this class.
     */
    void loadProgress() {
        SharedPreferences pref = game.getFileIO().getSharedPref("chpPref");
        GameActivity.coins = Integer.valueOf(decodeBase64(pref.getString("cckk", "MTQw")));
        level = Integer.valueOf(decodeBase64(pref.getString("mrkkk", "MA==")));
        season = Integer.valueOf(decodeBase64(pref.getString("fskkk", "MA==")));
        gameCount = Integer.valueOf(decodeBase64(pref.getString("nmbzi", "MA==")));
        winCount = Integer.valueOf(decodeBase64(pref.getString("wnbzi", "MA==")));
        shownDialog = Integer.valueOf(decodeBase64(pref.getString("fvdkk", "MA==")));
        savedLife = Integer.valueOf(decodeBase64(pref.getString("vdddkk", "MA==")));
        // blockedIds keeps its initial empty value when the key is absent.
        blockedIds = pref.getString("blkkk", blockedIds);
        upgradeLevel = Integer.valueOf(decodeBase64(pref.getString("alvlb", "MA==")));
        threeLetterChances = Integer.valueOf(decodeBase64(pref.getString("hlimm", "OA==")));
    }
}
