/*
 * Runs the mission picker of a farm game. The constructor reads progress, coins and two countdowns
 * from the "chpPref" shared preferences, where each number is kept as Base64 text. It also chooses
 * the first PromptState, either an offer panel or the plain picker. Each frame, update refreshes
 * the countdowns and the character animations, then passes touches to the handler for the current
 * state, and present draws the map with that state's overlay on top. The state and the dialog
 * fields are static, so they outlast any single instance. Every exit path calls releaseAssets and
 * then sets a LoadingScreen.
 */
package ir.rentavik.choopan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.TouchEvent;
import ir.rentavik.framework.implementation.AndroidGame;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectScreen extends Screen
{
    /**
     * Nothing in this class assigns it; drawDialogBox only reads it and wraps it with
     * drawMultilineString.
     */
    static String dialogText;                                                     // Text of the dialog box
    /**
     * Types 1 and 4 draw one centred button and type 2 draws two. Only types 1 and 4 are handled
     * on tap, and backButton cannot close type 4.
     */
    static int dialogType;                                                      // Kind of dialog box
    /**
     * Set to level once the constructor has loaded progress; nothing else in this class reads it.
     */
    static int savedLevel;
    /**
     * Only ever set to 0 here, and the help panel's buttons and popup scaling all require it to be
     * 0.
     */
    static int helpStep;
    static int timerAlpha;                                                      // Alpha of the timer button
    /**
     * Static, so a new LevelSelectScreen keeps whatever state the previous one left. update and
     * present both branch on it.
     */
    static PromptState state = PromptState.Fasl;
    /**
     * Rebuilt in the constructor from levelCount and level, which replaces the stored value that
     * loadData reads.
     */
    static String progressCode = "";

    /**
     * Read from "nmbzi". The second offer compares its show count against gamesPlayed/10.
     */
    int gamesPlayed;
    /**
     * Can be bought with coins in the help panel while it is below level.
     */
    int upgradeLevel;
    /**
     * Also bought in the help panel, and capped at level + 8.
     */
    int threeLetterChances;
    /**
     * Used as the rotation of the title and side buttons once the appear animation has finished.
     */
    float swing;                                                                // Swinging animation of the buttons

    long now;                                                                   // System Time
    /**
     * Milliseconds until the free-coin gift. update overwrites it each frame and then splits it in
     * place.
     */
    long giftRemaining;
    /**
     * End time of the offer countdown, loaded from "strtttt"; this class never writes that key.
     */
    long offerEndTime;
    /**
     * Offer countdown in milliseconds. After the split in update it holds only the part below one
     * minute.
     */
    long remainingTime;
    /**
     * Scratch values shared by both countdown splits in update.
     */
    long hours;
    long minutes;
    long seconds;

    /**
     * Set by backButton from the picker state. updateLvlPick then leaves to the main menu, and
     * present draws a dimmed overlay until that happens.
     */
    boolean exit;                                                               // Exit Menu Condition

    /**
     * Counts update calls and is never reset; each character's animation restarts on multiples of
     * its frameInterval.
     */
    int frameCounter;
    /**
     * Shown as "levelCount / 10". It also sets how many characters are created and gates both
     * offers and the progress code.
     */
    int levelCount;
    /**
     * Indexes lvlTitles and islandImages. Values 0 to 4 are missions; anything above 4 shows the
     * final screen.
     */
    int level;                                                                  // Level Number For Navigation Between Previous-Next Level

    float scale;
    Graphics g;

    /**
     * lvlX, lvlY and lvlFrameInterval hold ten entries each and are never read in this class.
     * StageConfig is given this screen when it is built.
     */
    int[] lvlX;
    int[] lvlY;
    int[] lvlFrameInterval;
    /**
     * Five titles, read only while level is 4 or less, so every index from 0 to 4 exists.
     */
    String[] lvlTitles;                                                         // Titles of Levels
    /**
     * One StageConfig per value below levelCount; update animates them and present draws them.
     */
    private ArrayList<StageConfig> myLevelToons;                                // Level Characters (On Level Picker)
    /**
     * Six flags loaded from keys "slcccr0" to "slcccr5".
     */
    boolean[] levelCompleted;                                                   // Completed Levels

    /**
     * Its sign flips when swing reaches +2 or -2. After the first flip its size is 0.1, not 0.2.
     */
    float swingStep = 0.2f;                                                           // for movement
    /**
     * Message drawn by drawSelectHelp while messageTimeline is active.
     */
    String showMsg = "";                                                        // for Error Show
    String offerTimerText = "";
    String giftTimerText = "";

    int yellowColor;
    int lightYellowColor;
    int blueColor;
    int greenColor;
    int translucentWhite;
    int beigeColor;

    /**
     * Whether the free-coin countdown is running, saved as "stTmee". Together with giftGiven it
     * makes sure the gift is paid once per countdown.
     */
    boolean giftTimerStarted;
    boolean giftGiven;
    /**
     * Absolute end time of the gift countdown in milliseconds; 0 means no countdown is running.
     */
    long giftTime;
    /**
     * Decided by a coin toss in the constructor. It controls both drawing and tapping the side
     * help button.
     */
    boolean showHelpButton;

    FloatOscillator appearTimeline;
    /**
     * 0 shows offerPanel1 and sends a tap to KhrdScreen; 1 shows offerPanel2 and calls
     * requestAction(1).
     */
    int offerType;
    /**
     * firstOfferShows and secondOfferShows count how often each offer has been shown, and
     * saveOfferCounts saves them.
     */
    int firstOfferShows;
    FloatOscillator pulseTimeline;
    FloatOscillator popupTimeline;
    FloatOscillator messageTimeline;
    Paint paint;
    int secondOfferShows;

    public LevelSelectScreen(Game game)
    {
        super(game);

        // scale multiplies every text size set on paint.
        scale = AndroidGame.scale;

        g = game.getGraphics();

        lvlX = new int[] {100,160,110,215,280,190,330,240,305,370};

        lvlY = new int[] {120,510,360,90,540,230,370,290,140,450};

        //FRAME INTERVAL
        lvlFrameInterval = new int[] {150,140,170,270,280,290,250,380,400,400};

        //NAME of stage
        lvlTitles = new String[] {"ماموریت 1: پیدا کردن گوسفندهای کدخدا","ماموریت 2: پیدا کردن غاز های بی بی زلیخا ","ماموریت 3: پیدا کردن بوقلمون های خان میرزا","ماموریت 4: پیدا کردن گوساله های مش حسن","ماموریت 5: پیدا کردن قوچ های مراد بیگ"};

        myLevelToons = new ArrayList<>();

        // Sized to six, which fixes how many "slcccr" flags loadData reads.
        levelCompleted = new boolean[6];

        yellowColor = Color.rgb(247, 221, 46);
        lightYellowColor = Color.rgb(255, 234, 58);
        blueColor = Color.rgb(56, 204, 255);
        greenColor = Color.rgb(177, 225, 92);
        translucentWhite = Color.argb(128, 255, 255, 255);
        beigeColor = Color.rgb(221, 208, 172);

        // Must run before the checks below, because they read level, coins, levelCount, the offer
        // counts and the gift timer fields it loads.
        loadData();

        savedLevel = level;

        // With fewer than 5 coins and no countdown running, a countdown starts that ends 420000 ms
        // (7 min) from now. giftGiven is cleared so the gift can be paid when it ends, and giftTime
        // holds the same end.
        if(!giftTimerStarted && GameActivity.coins<5)
        {
            giftTimerStarted=true;
            giftGiven=false;
            giftTime=System.currentTimeMillis()+420000L; // 420000 = 7 min

            // The new end time and both flags go out in one commit, so a restart sees a consistent
            // countdown.
            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
            e.putString("strttCC", encodeBase64(String.valueOf(giftTime)));
            e.putBoolean("stTmee",giftTimerStarted);
            e.putBoolean("gvvvc",giftGiven);
            e.commit();
        }

        // With enough coins the in-memory countdown is cleared. "strttCC" is still given a fresh
        // end 7 minutes from now, while the flag it saves reads false.
        if(GameActivity.coins>=5)
        {
            giftTime=0;
            giftTimerStarted=false;
            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
            e.putString("strttCC", encodeBase64(String.valueOf(System.currentTimeMillis()+420000L))); // 420000 = 7 min
            e.putBoolean("stTmee",giftTimerStarted);
            e.commit();
        }

        // progressCode is rebuilt from progress, replacing the value loadData read. Example: levelCount 4
        // with level 0 gives "01"; any level above 0 gives "012".
        progressCode ="";

        if(levelCount>1 || level>0)
        {
            progressCode += "0";
        }

        if(levelCount>3 || level>0)
        {
            progressCode += "1";
        }

        if(levelCount>5 || level>0)
        {
            progressCode += "2";
        }

        // Math.random()*2 truncates to 0 or 1, so the help button shows on about half of visits.
        if((int)(Math.random() * 2) == 0)
            showHelpButton=true;

        appearTimeline = new FloatOscillator(0,1);                                     // Movement Y

        // The first offer appears while its count is at most level. Example: level 2 and
        // firstOfferShows 2 shows it and raises the count to 3, so the next visit at level 2 skips
        // it.
        if(levelCount>5 && firstOfferShows<=level)
        {
            GameAssets.giftSound.play(1.0f);
            state = PromptState.PISHNHD;
            offerType=0;
            firstOfferShows++;
            saveOfferCounts();

            // Offer visits set the appear value straight to 1. The plain picker instead configures
            // it from 0.2 to 1.0 and plays the bubble sound.
            appearTimeline.value = 1;
        }
        else if(levelCount>2 && secondOfferShows<=gamesPlayed/10)
        {
            GameAssets.giftSound.play(1.0f);
            state = PromptState.PISHNHD;
            offerType=1;
            secondOfferShows++;
            saveOfferCounts();

            appearTimeline.value = 1;
        }
        else
        {
            appearTimeline.configure(0.2f, 1.0f);
            GameAssets.bubbleSound.play(1.0f);
        }

        // Character i is built for each i below levelCount; with levelCount 0 the list stays
        // empty.
        for(int i = 0; i < levelCount; i++)
        {
            myLevelToons.add(new StageConfig(this, i));
        }

        // Pulses between 1.0 and 1.05. The result scales the enter button and the help panel's buy
        // buttons.
        pulseTimeline = new FloatOscillator(1,1);
        pulseTimeline.configure(1.0f, 1.05f);
        pulseTimeline.setMaxSteps(2000);

        popupTimeline = new FloatOscillator(0.5f,1);
        messageTimeline = new FloatOscillator(0,0);

        // One Paint is shared by every draw method, so each one sets its own size and colour
        // before drawing text.
        paint = new Paint();
        paint.setTextSize(40 *scale);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(GameAssets.typeface);
    }

    /**
     * Numbers are stored as Base64 of their decimal text. decodeBase64 undoes this with the same
     * flag.
     */
    public static String encodeBase64(String s)
    {
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    /**
     * While the popup grows with helpStep 0, the panel and buy buttons scale around (360, 646).
     * Once it settles, they are drawn at rest with pulsing buy buttons and the chance counter.
     * Each buy button appears only under the same condition updateSelectHelp uses to allow the
     * purchase.
     */
    private void drawSelectHelp(Graphics g)
    {
        g.drawARGB(200, 0, 0, 0);

        paint.setTextSize(50 * scale);
        paint.setColor(Color.WHITE);

        if(messageTimeline.active)
        {
            g.drawScaledString(360,180,messageTimeline.value,messageTimeline.value,showMsg, 360, 140, paint);
        }

        paint.setColor(Color.DKGRAY);

        if(popupTimeline.active && helpStep==0)
        {
            g.drawScaledImage(360, 646,popupTimeline.value, popupTimeline.value, GameAssets.helpBackground, 106, 319);
            if(upgradeLevel<level)
                g.drawScaledImage(360, 646,popupTimeline.value, popupTimeline.value, GameAssets.upgradeButton, 164, 532);
            if(threeLetterChances-8<level)
                g.drawScaledImage(360, 646,popupTimeline.value, popupTimeline.value, GameAssets.upgradeButton, 164, 682);
        }
        else
        {
            g.drawImage(GameAssets.helpBackground,106, 319);
            if(upgradeLevel<level)
                g.drawScaledImage(253, 555,pulseTimeline.value, pulseTimeline.value, GameAssets.upgradeButton, 164, 532);
            if(threeLetterChances-8<level)
                g.drawScaledImage(253, 705,pulseTimeline.value, pulseTimeline.value, GameAssets.upgradeButton, 164, 682);

            paint.setTextSize(40 * scale);

            g.drawString(""+threeLetterChances, 533, 714, paint);

            // One dot is drawn per threeLetterChances point, spaced 12 px leftwards from x 500.
            for (int i = 0; i < threeLetterChances; i++)
                g.drawCircle(500-i*12,705, 5, Color.WHITE, Paint.Style.FILL);
        }
    }

    //
    // UPDATE HELP SCREEN
    //
    private void updateSelectHelp(List<TouchEvent> touchEvents)
    {
        // Every button below also requires !popupTimeline.active, so taps are ignored until the
        // popup finishes growing.
        popupTimeline.advanceBy(1, 0.05f);
        pulseTimeline.step(0.004f,false,true);
        messageTimeline.advance(80);

        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            TouchEvent event = touchEvents.get(i);

            // Only events of type 1 are acted on; other event types pass through untouched.
            if(event.type == 1)
            {
                //start
                if(inRect(event, 360, 760, 220, 100) && helpStep==0 && !popupTimeline.active)
                {
                    GameAssets.clickSound.play(1.0f);

                    // The shared images and this screen's fields are released before the new
                    // screen is set, and return stops the loop so nothing else touches the nulled
                    // fields.
                    releaseAssets();

                    WordPuzzleScreen.state=GameState.READY;

                    LoadingScreen.state=3;
                    game.setScreen(new LoadingScreen(game));
                    return;
                }

                //ask help
                if(inRect(event, 155, 760, 220, 100) && helpStep==0 && !popupTimeline.active)
                {
                    GameAssets.clickSound.play(1.0f);

                    releaseAssets();

                    KhrdScreen.fromStart=0;
                    LoadingScreen.state=5;
                    game.setScreen(new LoadingScreen(game));
                    return;
                }

                // Costs 100 coins while upgradeLevel is below level. Example: level 3 with
                // upgradeLevel 2 buys up to 3. After that the cap message names mission level + 2
                // = 5.
                if(inRect(event, 150, 515, 180, 70) && helpStep==0 && !popupTimeline.active)
                {
                    if(upgradeLevel<level)
                    {
                        if(GameActivity.coins>=100)
                        {
                            upgradeLevel++;
                            GameActivity.coins -= 100;
                            // Coins and the new level are saved in one commit, so neither can be
                            // saved without the other.
                            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                            e.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
                            e.putString("alvlb", encodeBase64(String.valueOf(upgradeLevel)));
                            e.commit();
                        }
                        else
                        {
                            //dont have enough
                            GameAssets.errorSound.play(1.0f);

                            showMsg ="سکه ندارید؛ میتوانید از فروشگاه سکه تهیه کنید";
                            // Configuring messageTimeline is what makes drawSelectHelp show
                            // showMsg for as long as the timeline stays active.
                            messageTimeline.configure(0.0f, 0.0f);
                        }
                    }
                    else
                    {
                        //max
                        GameAssets.errorSound.play(1.0f);

                        showMsg ="افزایش بعدی را میتوانید در ماموریت "+(level+2)+ "انجام دهید";
                        messageTimeline.configure(0.0f, 0.0f);
                    }
                }

                if(inRect(event, 150, 665, 180, 70) && helpStep==0 && !popupTimeline.active)
                {
                    // threeLetterChances may be bought up to level + 8, at 100 coins a step. The coins are
                    // saved in the same commit.
                    if(threeLetterChances-8<level)
                    {
                        if(GameActivity.coins>=100)
                        {
                            threeLetterChances++;
                            GameActivity.coins -= 100;
                            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                            e.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
                            e.putString("hlimm", encodeBase64(String.valueOf(threeLetterChances)));
                            e.commit();
                        }
                        else
                        {
                            //dont have enough
                            GameAssets.errorSound.play(1.0f);

                            showMsg ="سکه ندارید؛ میتوانید از فروشگاه سکه تهیه کنید";
                            messageTimeline.configure(0.0f, 0.0f);
                        }
                    }
                    else
                    {
                        //max
                        GameAssets.errorSound.play(1.0f);

                        showMsg ="افزایش بعدی را میتوانید در ماموریت "+(level+2)+ "انجام دهید";
                        messageTimeline.configure(0.0f, 0.0f);
                    }
                }
            }
        }
    }

    //
    //UPDATE LEVEL PICKER
    //
    private void updateLvlPick(List<TouchEvent> touchEvents, float deltaTime)
    {
        // Until the appear animation ends, swing stays fixed and present draws the scaled layout
        // instead of the rotated one.
        appearTimeline.advanceBy(1, 0.04f);

        pulseTimeline.step(0.004f,false,true);

        if(!appearTimeline.active) swing = swing + swingStep;

        // Example: from 0, steps of 0.2 reach 2 after 10 frames. Steps of 0.1 then take it down to
        // -2 in 40 frames and back up in 40.
        if(swing >= 2) swingStep = -0.1f;

        if(swing <= -2) swingStep = 0.1f;

        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            TouchEvent event = touchEvents.get(i);

            if(event.type == 1)
            {
                // Enter button. For missions 0 to 4 it checks coins: under 5 starts the gift
                // countdown and shows the coin-wait dialog. Otherwise mission 0 with levelCount
                // under 6 goes straight to the puzzle and later missions open the help panel. Past
                // mission 4 it opens a web page with a VIEW intent.
                if(inRect(event, 247, 1150, 224, 130))
                {
                    GameAssets.clickSound.play(1.0f);

                    if(level<=4)
                    {
                        if(level==0 && levelCount<6)
                        {
                            if(GameActivity.coins<5)
                            {
                                // The countdown starts only once. Restarting it on every tap would
                                // keep pushing the gift 7 minutes further away.
                                if(!giftTimerStarted)
                                {
                                    giftTimerStarted=true;
                                    giftGiven=false;
                                    giftTime=System.currentTimeMillis()+420000L; // 420000 = 7 min
                                    // giftRemaining is set here because updateCoinWait runs later
                                    // in this same update call. With an old value of 0 or less it
                                    // would close the dialog at once.
                                    giftRemaining=giftTime-now;

                                    SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                                    e.putString("strttCC", encodeBase64(String.valueOf(giftTime)));
                                    e.putBoolean("stTmee",giftTimerStarted);
                                    e.putBoolean("gvvvc",giftGiven);
                                    e.commit();
                                }

                                state=PromptState.ERROR;

                                popupTimeline.configure(0.5f, 1.0f);

                                GameAssets.bubbleSound.play(1.0f);
                            }
                            else
                            {
                                // Having 5 or more coins clears the countdown before the puzzle
                                // starts, the same way the constructor does.
                                giftTime=0;
                                giftTimerStarted=false;
                                SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                                e.putString("strttCC", encodeBase64(String.valueOf(System.currentTimeMillis()+420000L))); // 420000 = 7 min
                                e.putBoolean("stTmee",giftTimerStarted);
                                e.commit();

                                releaseAssets();

                                WordPuzzleScreen.state=GameState.READY;
                                LoadingScreen.state=3;
                                game.setScreen(new LoadingScreen(game));
                            }
                        }
                        else if(GameActivity.coins<5)
                        {
                            if(!giftTimerStarted)
                            {
                                giftTimerStarted=true;
                                giftGiven=false;
                                giftTime=System.currentTimeMillis()+420000L; // 420000 = 7 min
                                giftRemaining=giftTime-now;

                                SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                                e.putString("strttCC", encodeBase64(String.valueOf(giftTime)));
                                e.putBoolean("stTmee",giftTimerStarted);
                                e.putBoolean("gvvvc",giftGiven);
                                e.commit();
                            }

                            state=PromptState.ERROR;
                            popupTimeline.configure(0.5f, 1.0f);
                            GameAssets.bubbleSound.play(1.0f);
                        }
                        else
                        {
                            giftTime=0;
                            giftTimerStarted=false;
                            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
                            e.putString("strttCC", encodeBase64(String.valueOf(System.currentTimeMillis()+420000L))); // 420000 = 7 min
                            e.putBoolean("stTmee",giftTimerStarted);
                            e.commit();

                            helpStep=0;

                            state=PromptState.SLCTHLP;

                            popupTimeline.configure(0.5f, 1.0f);
                            GameAssets.bubbleSound.play(1.0f);
                        }
                    }
                    else
                    {
                        // Reached only when level is above 4, the same case where present labels
                        // the button as a download.
                        game.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://cafebazaar.ir/app/ir.rentavik.choopan/?l=fa")));
                    }
                }

                //ASK HELP
                if(inRect(event, 0, 542, 120, 140) && showHelpButton)
                {
                    GameAssets.clickSound.play(1.0f);

                    releaseAssets();

                    KhrdScreen.fromStart=0;
                    LoadingScreen.state=5;
                    game.setScreen(new LoadingScreen(game));
                }

                // The video button works only once the offer countdown has ended, which is also
                // when present draws it fully opaque.
                if(inRect(event, 580, 542, 120, 140) && remainingTime <= 0)
                {
                    GameAssets.clickSound.play(1.0f);

                    game.requestAction(0);
                }

                //get Back
                if(inRect(event, 0, 0, 230, 84))
                {
                    GameAssets.clickSound.play(1.0f);

                    releaseAssets();

                    KhrdScreen.fromStart=0;
                    LoadingScreen.state=5;
                    game.setScreen(new LoadingScreen(game));
                }

                // Marking the event stops the handler of a state entered during this tap from
                // reacting to it, because update calls that handler next with the same list.
                event.type = 4; // mark the event as handled
            }
        }

        // This is checked after the touch loop, so backButton takes effect only on the next update.
        if(exit)
        {
            releaseAssets();

            // The main menu mode and LoadingScreen.state are static values set before the
            // LoadingScreen is built.
            MainMenuScreen.mode=0;

            LoadingScreen.state=1;
            game.setScreen(new LoadingScreen(game));
        }
    }

    /**
     * Both edges are excluded. For x 0 and width 230, a touch counts when 0 < event.x < 229, and y
     * works the same way.
     */
    private boolean inRect(TouchEvent event, int x, int y, int width,
            int height)
    {
        return event.x > x && event.x < x + width - 1 && event.y > y
            && event.y < y + height - 1;
    }

    /**
     * Reverses encodeBase64. loadData passes the result to Integer.valueOf or Long.valueOf, which
     * throw NumberFormatException on text that is not a number.
     */
    public static String decodeBase64(String s)
    {
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

    /**
     * The timer panel first scales around (360, 1055). Once settled, it shows the gift countdown
     * text and, after the offer countdown has ended, the free-video button.
     */
    private void drawCoinWaitDialog(Graphics g)
    {
        g.drawARGB(100, 0, 0, 0);

        paint.setTextSize(80 * scale);
        paint.setColor(Color.DKGRAY);

        if(popupTimeline.active)
        {
            g.drawScaledImage(360, 1055, popupTimeline.value, popupTimeline.value, GameAssets.timerDialog, 88,780);
        }
        else
        {
            g.drawImage(GameAssets.timerDialog ,88,780);

            if(remainingTime <=0) g.drawImage(GameAssets.freeVideoButton, 310,971);

            g.drawString(giftTimerText,240, 935,paint);
        }
    }

    /**
     * Types 1 and 4 share one OK rectangle; both return to the picker state.
     */
    private void updateDialogBox(List<TouchEvent> touchEvents)
    {
        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            TouchEvent event = touchEvents.get(i);

            if(event.type == 1)
            {
                if(inRect(event, 295 , 760, 130,100) && dialogType==1)  //ok
                {
                    GameAssets.clickSound.play(1.0f);
                    state=PromptState.Fasl;
                }

                if(inRect(event, 295 , 760, 130,100) && dialogType==4)  //ok
                {
                    GameAssets.clickSound.play(1.0f);

                    state=PromptState.Fasl;

                    // Type 4 also re-reads "strtttt", so the offer countdown picks up an end time
                    // saved elsewhere while the dialog was open.
                    loadOfferEndTime();
                }
            }
        }
    }

    private void drawDialogBox(Graphics g)
    {
        g.drawARGB(155, 0, 0, 0);

        g.drawImage(GameAssets.dialogImage,95, 305);

        paint.setTextSize(50 * scale);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);

        // Type 4 gets a translucent white strip behind its text line.
        if(dialogType==4)
        {
            g.drawRoundRect(195, 535, 320, 50, 5, 5, translucentWhite);
        }

        g.drawMultilineString(dialogText, 360, 575,paint);

        if(dialogType==1 || dialogType==4)
        {
            g.drawImage(GameAssets.buttonImage,265, 777);
            g.drawString("خب", 360, 812,paint);
        }

        if(dialogType==2)
        {
            g.drawImage(GameAssets.buttonImage,155,777);
            g.drawString("خب",250, 812,paint);
            g.drawImage(GameAssets.buttonImage,345,777);
            g.drawString("فروشگاه",440, 812,paint);
        }
    }

    /**
     * Any tap inside the panel rectangle accepts the offer. Only backButton returns to the picker
     * without accepting.
     */
    private void updateOffer(List<TouchEvent> touchEvents)
    {
        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            TouchEvent event = touchEvents.get(i);

            if(event.type == 1 && inRect(event, 165, 365, 390, 490))
            {
                GameAssets.clickSound.play(1.0f);

                if(offerType==0)
                {
                    releaseAssets();

                    KhrdScreen.fromStart=0;
                    // KhrdScreen is given its state and pending action as static values before the
                    // LoadingScreen is created.
                    KhrdScreen.state = ScreenState.dialogstate;
                    KhrdScreen.pendingAction = 5;

                    LoadingScreen.state=5;
                    game.setScreen(new LoadingScreen(game));
                }
                else
                {
                    game.requestAction(1);
                }
            }
        }
    }

    /**
     * Closes itself when the gift countdown runs out, so the wait panel never outlasts the
     * countdown.
     */
    private void updateCoinWait(List<TouchEvent> touchEvents)
    {
        popupTimeline.advanceBy(1, 0.05f);

        if(giftRemaining<=0)
        {
            state = PromptState.Fasl;
        }

        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
            TouchEvent event = touchEvents.get(i);

            if(event.type == 1)
            {
                //get Back
                if(inRect(event, 110, 960, 195,90 ) && !popupTimeline.active)
                {
                    GameAssets.clickSound.play(1.0f);

                    releaseAssets();

                    KhrdScreen.fromStart=0;
                    LoadingScreen.state=5;
                    game.setScreen(new LoadingScreen(game));
                }

                // Mirrors the picker's video button: it works only after the offer countdown has
                // ended.
                if(inRect(event, 305, 960, 195,90 ) && remainingTime <= 0 && !popupTimeline.active)
                {
                    GameAssets.clickSound.play(1.0f);

                    game.requestAction(0);
                }
            }
        }
    }

    /**
     * Every caller sets a new screen right after this, because update and present would otherwise
     * use the nulled fields and images. The islandImages array is kept and only its entries are
     * cleared.
     */
    private void releaseAssets()
    {
        g = null;
        paint = null;
        appearTimeline = null;
        popupTimeline = null;
        pulseTimeline = null;
        messageTimeline = null;
        GameAssets.seasonBackground = null;
        GameAssets.seasonTitle = null;
        GameAssets.levelBackground = null;
        GameAssets.enterButton = null;
        GameAssets.enterButton2 = null;
        GameAssets.helpBackground = null;
        GameAssets.helperImage1 = null;
        GameAssets.helperImage2 = null;
        GameAssets.helperImage3 = null;
        GameAssets.helperImage4 = null;
        GameAssets.noCoinsPanel = null;
        GameAssets.tickImage = null;
        GameAssets.discountImage = null;
        GameAssets.videoButton = null;
        GameAssets.dialogImage = null;
        GameAssets.buttonImage = null;
        GameAssets.offerPanel1 = null;
        GameAssets.offerPanel2 = null;
        GameAssets.islandBackground = null;

        for(int i = 0; i < GameAssets.islandImages.length; i++)
        {
            GameAssets.islandImages[i] = null;
        }

        System.gc();
    }

    @Override
    public void pause()
    {
        System.out.println("SlctLevelScreen ............pause");

        // Music stops with pause and restarts in resume.
        GameAssets.farmMusic.pause();
    }

    @Override
    public void update(float deltaTime)
    {
        // Both countdowns are refreshed before the state handlers run, so every handler sees this
        // frame's values.
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

        now = System.currentTimeMillis();

        // countdown until the free coins are given
        giftRemaining = giftTime - now;

        // Example: 125000 ms gives hours 0, minutes 125000/60000 = 2, remainder 5000 and seconds
        // 5, so the text reads "0 : 2 : 5".
        if(giftRemaining>0)
        {
            // This is the same in-place split as for the offer timer. Afterwards giftRemaining
            // keeps only the part below one minute, and updateCoinWait tests that value.
            hours        = giftRemaining/3600000;
            giftRemaining = giftRemaining%3600000;
            minutes      = giftRemaining/60000;
            giftRemaining = giftRemaining%60000;
            seconds      = giftRemaining/1000;

            giftTimerText = hours+" : "+minutes+" : "+seconds;
        }
        else if(!giftGiven && giftTimerStarted && GameActivity.coins<5)
        {
            GameAssets.claimSound.play(1.0f);

            GameActivity.coins+=5;

            giftGiven=true;

            SharedPreferences.Editor e = game.getFileIO().getSharedPref("chpPref").edit();
            e.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
            e.putBoolean("gvvvc",giftGiven);
            e.commit();
        }

        // Example: 3725000 ms splits into 1 hour, 2 minutes and 5 seconds and reads "1:2:5". A
        // negative difference skips the split and keeps its raw value.
        remainingTime = offerEndTime - now;

        if(remainingTime>=0)
        {
            timerAlpha=80;

            hours         = remainingTime/3600000;
            remainingTime = remainingTime%3600000;
            minutes       = remainingTime/60000;
            remainingTime = remainingTime%60000;
            seconds       = remainingTime/1000;

            offerTimerText = hours+":"+minutes+":"+seconds;
        }
        else
        {
            timerAlpha=255;
        }

        frameCounter++;

        for(int i = 0; i < myLevelToons.size(); i++)
        {
            // frameInterval must not be 0, or the modulo throws ArithmeticException. With 150, the
            // animation restarts every 150 updates.
            if(frameCounter % myLevelToons.get(i).frameInterval == 0)
            {
                myLevelToons.get(i).timeline.reset();

                // The two conditions use separate random draws. Chance of the louder sound is 1/3
                // and of the quieter one 2/3 × 1/3 = 2/9, so some sound plays 5/9 of the time.
                if((int)(Math.random() * 3) == 2)
                    GameAssets.sheepSound.play(0.3f);
                else if((int)(Math.random() * 3) == 1)
                    GameAssets.sheepSound.play(0.05f);
            }

            // A playing timeline supplies the current frame; otherwise the character shows the
            // still sheep frame.
            if(myLevelToons.get(i).timeline.playing)
            {
                myLevelToons.get(i).image = myLevelToons.get(i).timeline.currentImage();
                myLevelToons.get(i).timeline.advanceWhilePlaying(20);
            }
            else
                myLevelToons.get(i).image = GameAssets.sheepFrame1;
        }

        // Separate ifs, not else-ifs: a handler that switches state lets the new state's handler
        // run in this same update.
        if(state == PromptState.Fasl)
            updateLvlPick(touchEvents,deltaTime);

        if(state == PromptState.SLCTHLP)
            updateSelectHelp(touchEvents);

        if(state == PromptState.DIALGSTATE)
            updateDialogBox(touchEvents);

        if(state == PromptState.PISHNHD)
            updateOffer(touchEvents);

        if(state == PromptState.ERROR)
            updateCoinWait(touchEvents);
    }

    @Override
    public void resume()
    {
        System.out.println("SlctLevelScreen ............resume");

        GameAssets.farmMusic.play();
    }

    //
    // DRAW LEVEL PICKER SCREEN
    //
    @Override
    public void present(float deltaTime)
    {
        // Draws the map first, then the overlay for the current state, then the exit dim, so
        // overlays always sit on top.
        paint.setTextSize(45 * scale);
        paint.setColor(Color.DKGRAY);
        g.drawImage(GameAssets.seasonBackground,0,0);

        // The white box shows only while the offer countdown runs, but the timer text is drawn
        // every frame.
        if(remainingTime>0)
            g.drawRoundRect(575,685, 130,34, 4, 4, Color.WHITE);
        g.drawString(offerTimerText,640,712,paint);

        paint.setTextSize(35 * scale);

        // While appearing, each piece is scaled by appearTimeline.value around its own centre;
        // afterwards the pieces sway by swing.
        if(appearTimeline.active)
        {
            if(level<=4)
            {
                g.drawScaledImage(608,110,appearTimeline.value,appearTimeline.value,GameAssets.levelBackground,560,48);
                paint.setTextSize(55 * scale);
                paint.setColor(Color.WHITE);
                g.drawScaledString(608,110,appearTimeline.value,appearTimeline.value, levelCount + " / 10", 608,115, paint);
            }

            g.drawScaledImage(360,720,appearTimeline.value,appearTimeline.value,GameAssets.seasonTitle, 147,658);

            if(showHelpButton)
                g.drawScaledImage(80,626,appearTimeline.value,appearTimeline.value,GameAssets.discountImage,16,560);

            g.drawScaledImage(636,626,appearTimeline.value,appearTimeline.value,GameAssets.videoButton,572,560);
        }
        else
        {
            if(level<=4)
            {
                g.drawRoundRect(105, 75, 465, 60, 5, 5, greenColor);
                g.drawImage(GameAssets.levelBackground,560,48);
                // Reached only with level 4 or less, which keeps the index inside the five titles.
                g.drawString(lvlTitles[level],335,110, paint);
                paint.setTextSize(55 * scale);
                paint.setColor(Color.WHITE);
                g.drawString( levelCount + " / 10", 608,115, paint);
            }

            g.drawRotatedImage(swing, 360, 720, GameAssets.seasonTitle, 147,658);

            if(showHelpButton)
                g.drawRotatedImage(-swing, 80,626, GameAssets.discountImage,16,560);

            g.drawRotatedImageAlpha(timerAlpha, -swing, 636,626, GameAssets.videoButton,572,560);
        }

        paint.setColor(Color.WHITE);
        paint.setTextSize(50 * scale);

        if(level<=4)
        {
            g.drawString("ماموریت " + (level+1) ,360, 963,paint);
        }
        else
        {
            g.drawString("چوپان نمونه" ,360, 963,paint);
        }

        // While level is 4 or less, islandImages must hold at least level + 2 entries, since the
        // next mission's picture is drawn too.
        g.drawImage(GameAssets.islandImages[level], 257 ,980);

        paint.setTextSize(30 *scale);

        // Earlier missions also show the previous mission's picture at 0.8 scale on the left.
        if(level>0)
        {
            g.drawImage(GameAssets.islandBackground,0,935);
            g.drawString("ماموریت"+level ,118,990, paint);

            g.drawString("ماموریت قبلی" ,118,1190, paint);

            g.drawScaledImage(34, 1005,0.8f,0.8f,GameAssets.islandImages[level-1],34, 1005);
        }

        if(level<=4)
        {
            g.drawImage(GameAssets.islandBackground,480,935);

            // Mission 4 labels its right-hand picture as the reward, not a next mission.
            if(level<4)
            {
                g.drawString("ماموریت"+(level+2) ,595,990, paint);

                g.drawString("ماموریت بعدی" ,595,1190, paint);
            }
            else
            {
                g.drawString("چوپان نمونه" ,595,990, paint);

                g.drawString("جایزه" ,595,1190, paint);
            }

            g.drawScaledImage(513, 1005,0.8f,0.8f,GameAssets.islandImages[level+1],513, 1005);

            g.drawScaledImage(360,1216, pulseTimeline.value, pulseTimeline.value, GameAssets.enterButton, 252,1180);

            paint.setTextSize(50 *scale);

            g.drawScaledString(360,1216, pulseTimeline.value, pulseTimeline.value, "ورود", 360,1215, paint);

            // every third character is drawn mirrored
            for(int i = 0; i < myLevelToons.size(); i++)
            {
                if(i % 3 == 0)
                    g.drawImage(myLevelToons.get(i).image,myLevelToons.get(i).x,myLevelToons.get(i).y);
                else
                {
                    // An x scale of -1 around x + 58 mirrors the sprite horizontally.
                    g.drawScaledImage(myLevelToons.get(i).x+58,0,-1, 1, myLevelToons.get(i).image, myLevelToons.get(i).x, myLevelToons.get(i).y);
                }
            }
        }
        else
        {
            // Past mission 4 the enter button carries the download label.
            g.drawScaledImage(360,1216, pulseTimeline.value, pulseTimeline.value, GameAssets.enterButton, 252,1180);

            g.drawScaledString(360,1216, pulseTimeline.value, pulseTimeline.value, "دانلود نسخه جدید", 360,1215, paint);

            g.drawString("بزودی", 595, 1095,paint);

            paint.setTextSize(50 *scale);
        }

        g.drawString(""+GameActivity.coins, 145, 53,paint);

        if(state == PromptState.SLCTHLP)
        {
            drawSelectHelp(g);
        }

        if(state == PromptState.DIALGSTATE)
        {
            drawDialogBox(g);
        }

        if(state == PromptState.ERROR)
        {
            drawCoinWaitDialog(g);
        }

        if(state == PromptState.PISHNHD)
        {
            g.drawARGB(150, 0, 0, 0);

            if(offerType==0)
                g.drawImage(GameAssets.offerPanel1, 118, 365);
            else
                g.drawImage(GameAssets.offerPanel2, 118, 365);
        }

        // Drawn in the frame after backButton and before updateLvlPick switches to the main menu.
        if(exit)
        {
            g.drawARGB(180, 0, 0, 0);
            g.drawCircle(300, 640, 20, Color.WHITE, Paint.Style.FILL);
            g.drawCircle(360, 640, 20, Color.WHITE, Paint.Style.FILL);
            g.drawCircle(420, 640, 20, Color.WHITE, Paint.Style.FILL);
        }
    }

    @Override
    public void dispose()
    {
        System.out.println("SlctLevelScreen ............dispose");
    }

    @Override
    public void backButton()
    {
        System.out.println("SlctLevelScreen ............backpress");

        // Back from the picker leaves the screen; back from the help panel, offer or coin wait
        // returns to the picker.
        if(state == PromptState.Fasl)
        {
            exit = true;
        }
        else if(state == PromptState.DIALGSTATE && dialogType!=4)
        {
            state = PromptState.Fasl;
        }
        else if(state == PromptState.SLCTHLP || state == PromptState.PISHNHD || state == PromptState.ERROR)
        {
            state = PromptState.Fasl;
        }
    }

    /**
     * Both offer counters are written in one synchronous commit, called right after either counter
     * changes.
     */
    void saveOfferCounts()
    {
        SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
        editor.putString("shwpccc", encodeBase64(String.valueOf(firstOfferShows)));
        editor.putString("shwpvvv", encodeBase64(String.valueOf(secondOfferShows)));
        editor.commit();
    }

    /**
     * Every numeric value is stored as Base64 text, and each default is given in that same encoded
     * form. The two booleans default to their current field values.
     */
    void loadData()
    {
        SharedPreferences mySharedPreferences = game.getFileIO().getSharedPref("chpPref");

        GameActivity.coins = Integer.valueOf(decodeBase64(mySharedPreferences.getString("cckk", "MTQw")));

        levelCount = Integer.valueOf(decodeBase64(mySharedPreferences.getString("mrkkk", "MA==")));

        level = Integer.valueOf(decodeBase64(mySharedPreferences.getString("fskkk", "MA==")));

        gamesPlayed = Integer.valueOf(decodeBase64(mySharedPreferences.getString("nmbzi", "MA==")));

        firstOfferShows = Integer.valueOf(decodeBase64(mySharedPreferences.getString("shwpccc", "MA==")));

        secondOfferShows = Integer.valueOf(decodeBase64(mySharedPreferences.getString("shwpvvv","MA==")));

        offerEndTime = Long.valueOf(decodeBase64(mySharedPreferences.getString("strtttt", "MA==")));

        giftTime = Long.valueOf(decodeBase64(mySharedPreferences.getString("strttCC", "MA==")));

        giftTimerStarted = mySharedPreferences.getBoolean("stTmee",giftTimerStarted);
        giftGiven = mySharedPreferences.getBoolean("gvvvc",giftGiven);

        progressCode = decodeBase64(mySharedPreferences.getString("slccrStr",""));

        upgradeLevel = Integer.valueOf(decodeBase64(mySharedPreferences.getString("alvlb","MA==")));

        threeLetterChances = Integer.valueOf(decodeBase64(mySharedPreferences.getString("hlimm","OA==")));

        // Each flag has its own key, "slcccr" followed by the index.
        for (int ii = 0; ii < levelCompleted.length; ii++)
            levelCompleted[ii] = mySharedPreferences.getBoolean("slcccr"+ii, false);
    }

    /**
     * Re-reads only the offer end time, leaving all other loaded state as it is.
     */
    void loadOfferEndTime()
    {
        offerEndTime = Long.valueOf(decodeBase64(game.getFileIO().getSharedPref("chpPref").getString("strtttt", "MA==")));
    }
}
