/*
 * Runs the game's main menu. The constructor reads progress from shared preferences, where numbers
 * are kept as Base64 text, builds the animations and may open the rating prompt. Each frame,
 * update() advances the animations and the challenge countdown, then passes the touch events to
 * one handler chosen by the static mode. present() draws the menu and then the overlay for that
 * mode. Handlers that leave the screen save any preference change, call releaseResources and set a
 * LoadingScreen with a state number, then return at once because the fields are now null.
 * Music-note particles are spawned and advanced in updateMenu and drawn in present.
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
import ir.rentavik.framework.Pixmap;
import ir.rentavik.framework.implementation.AndroidGame;

import java.util.ArrayList;
import java.util.List;

public class MainMenuScreen extends Screen
{
    /**
     * mode is static, so it keeps its value across MainMenuScreen instances. The constructor sets
     * it only when it opens the rating prompt, so otherwise a new screen starts in whatever mode
     * the previous one left.
     */
    static int mode = 0; // 0: menu, 1: links, 2: dialog, 3: challenge
    /**
     * drawDialog and handleDialogTouch read this while mode is 2, and backButton closes the dialog
     * only when dialogType is 0.
     */
    static int dialogType = 0;   // 1: ok, 2: ok and shop, 4: start, 5: store prompt
    /**
     * drawDialog draws this as multiline text for every dialog type except 5.
     */
    static String title;

    public MainMenuScreen(Game game)
    {
        super(game);
        // present and drawDialog use this cached reference, and releaseResources sets it to null.
        canvas = this.game.getGraphics();
        // This must run before the test below, which reads season, stars and ratingAnswered from
        // it.
        loadPreferences();
        // The rating prompt opens for season 0 with more than 4 stars, or for season exactly 1,
        // unless it was already answered. Season 0 with 4 stars, or season 2, does not open it.
        if (((season == 0 && stars > 4) || season==1) && !ratingAnswered) {
            mode = 2;
            dialogType = 5;
            GameAssets.giftSound.play(1);
        }
        // present uses pulseAnim.value as the scale factor for the flute image once the panels
        // have finished growing.
        pulseAnim = new FloatOscillator(1.0f ,1.0f);
        pulseAnim.configure(1.0f, 1.05f);
        pulseAnim.setMaxSteps(5000);
        panelAnim = new FloatOscillator(0.0f, 1.0f); //shrink panel
        // Its value scales the challenge dialog while it is active, and handleChallengeTouch
        // ignores taps until it stops.
        challengeAnim = new FloatOscillator(0.5f, 1.0f);
        // Each new infoMessage restarts this with configure(0, 0), and present draws the message
        // only while it is active.
        messageAnim = new FloatOscillator(0.0f, 0.0f);
        // This image is shown until updateMenu first picks a frame from a timeline.
        currentImage = GameAssets.chapter1Character1;

        // The frames run 1, 2, 3, 4, 3, 2, so looping gives a back-and-forth motion with longer
        // holds on the two end frames.
        chapter1Frames = new Timeline();
        chapter1Frames.addFrame(GameAssets.chapter1Character1, 80);
        chapter1Frames.addFrame(GameAssets.chapter1Character2, 50);
        chapter1Frames.addFrame(GameAssets.chapter1Character3, 50);
        chapter1Frames.addFrame(GameAssets.chapter1Character4, 80);
        chapter1Frames.addFrame(GameAssets.chapter1Character3, 50);
        chapter1Frames.addFrame(GameAssets.chapter1Character2, 50);

        // Same back-and-forth pattern, shown instead of chapter1Frames once the music passes 9
        // seconds.
        chapter1FluteFrames = new Timeline();
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute1, 80);
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute2, 50);
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute3, 50);
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute4, 80);
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute3, 50);
        chapter1FluteFrames.addFrame(GameAssets.chapter1CharacterFlute2, 50);

        // This timeline is advanced on every menu frame but drawn only after chapter 2 has been
        // purchased.
        chapter2Frames = new Timeline();
        chapter2Frames.addFrame(GameAssets.chapter2Character1, 70);
        chapter2Frames.addFrame(GameAssets.chapter2Character2, 50);
        chapter2Frames.addFrame(GameAssets.chapter2Character3, 50);
        chapter2Frames.addFrame(GameAssets.chapter2Character4, 80);
        chapter2Frames.addFrame(GameAssets.chapter2Character3, 50);
        chapter2Frames.addFrame(GameAssets.chapter2Character2, 50);

        // present() resets the color and size every frame because drawDialog and the challenge overlay
        // change them.
        paint = new Paint();
        // scale is a field initialiser, so it is already set when the constructor body multiplies
        // it here.
        paint.setTextSize(50*scale);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTypeface(GameAssets.typeface);
    }
    /**
     * Stores a number as Base64 of its decimal text, using the platform default charset.
     * decodeBase64 uses the same DEFAULT flags to read it back.
     */
    public static String encodeBase64(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);

    }
    /**
     * These are parallel arrays: buttonX[i] and buttonY[i] form one point.
     */
    int buttonX[] = {600,60,220,390,210,380,30,570,50,580};
    int buttonY[] = {630,760,765,760,935,935,630,760,935,910};
    int maxCoins = 100;
    Graphics canvas ;
    /**
     * stars, season, selectedChapter and chapterPurchased come from loadPreferences.
     * selectedChapter is 1 or 2, and chapterPurchased is 1 once chapter 2 has been bought.
     */
    int frameCount, stars,season,bonus, selectedChapter =1, chapterPurchased;
    FloatOscillator pulseAnim, panelAnim, challengeAnim, messageAnim;
    Timeline chapter1Frames, chapter1FluteFrames, chapter2Frames;
    Pixmap currentImage;
    Paint paint;
    float scale = AndroidGame.scale;
    /**
     * infoMessage is drawn while messageAnim is active. timeText holds the countdown as
     * hours:minutes:seconds without zero padding.
     */
    String infoMessage="",timeText="";
    private ArrayList<Particle> particles = new ArrayList<Particle>();

    /**
     * goldColor and lightGoldColor draw the progress bar and its highlight line.
     */
    int goldColor = Color.rgb(247, 221, 46);
    int lightGoldColor = Color.rgb(255, 241,  144);
    int shadowColor = Color.argb(128, 0, 0, 0);
    int beigeColor = Color.rgb(221, 208, 172);
    int whiteShade = Color.argb(128, 255, 255, 255);
    /**
     * endTime holds epoch milliseconds read from the "strtTCh" preference, and update() compares
     * it with the current time to run the countdown.
     */
    long endTime;
    /**
     * While the countdown runs, update() reduces this value by modulo. After update it therefore
     * holds only the part below one second, 0 to 999, not the full remaining time.
     */
    long remainingMs;
    long hours; long minutes; long seconds; long now;
    /**
     * Field initialisers run before the constructor body, so ratingAnswered is already false when
     * loadPreferences uses it as the default.
     */
    boolean timerRunning,ratingAnswered = false;

    /**
     * Pauses the intro music only if it is playing. resume restarts it unless musicMuted is set.
     */
    @Override
    public void pause()
    {
        System.out.println("mainmenuScreen ............pause");
      if(GameAssets.introMusic.isPlaying())
           GameAssets.introMusic.pause();

    }

    @Override
    public void update(float deltaTime) {
        // Counts update calls; updateMenu starts the panel animation when the count reaches 30.
        frameCount++;

        // This advances in every mode, not only on the menu, so the message animation keeps
        // running while an overlay is open.
        messageAnim.advance(90);
        now = System.currentTimeMillis();
        // remaining cooldown split into hours, minutes and seconds
        remainingMs = endTime-now;
         // A time equal to now still counts as running. A past endTime sets timerRunning to false,
         // and present then shows the video start button instead of the countdown.
         if (remainingMs>=0) {
              timerRunning=true;
             // Example: 3725000 ms gives 1 hour, the remainder 125000 gives 2 minutes, and the
             // remainder 5000 gives 5 seconds, so timeText becomes "1:2:5".
             hours = remainingMs/3600000;
             remainingMs = remainingMs%3600000;
             minutes = remainingMs/60000;
             remainingMs = remainingMs%60000;
             seconds = remainingMs/1000;
             timeText = String.valueOf(hours + ":" + minutes + ":" + seconds);
         } else {
              timerRunning=false;
         }


        List<TouchEvent> events = game.getInput().getTouchEvents();
        // The modes are tested in the order 3, 1, 0, 2 with separate ifs. updateMenu only switches
        // to 3 or 1, which are tested earlier, and handleDialogTouch switches to 0 after the menu
        // test. So one frame's events reach only one handler.
        if (mode == 3) {
            handleChallengeTouch(events);
        }
        if (mode == 1) {
            handleLinkTouch(events);
        }
        if (mode == 0) {
            updateMenu(events, deltaTime);
        }

        if (mode == 2) {
            handleDialogTouch(events);
        }
    }

    private void
    handleChallengeTouch(List<TouchEvent> touchEvents) {
        // Both challenge buttons ignore taps while challengeAnim is still active.
        challengeAnim.advanceBy(1, 0.05f);
        int len = touchEvents.size();

        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == 1) {

                // The play box at 360,800 costs 12 coins. With 20 coins the stored value becomes 8
                // and the loading screen opens in state 6.
                if (isTouchInside(event,360,800,220,110) && !challengeAnim.active) {

                    // Coins are re-read from preferences before the check, so the latest saved
                    // value counts. A stored text that does not decode to an integer makes
                    // Integer.valueOf throw.
                    GameActivity.coins = Integer.valueOf(decodeBase64(game.getFileIO().getSharedPref("chpPref").getString("cckk", "MTQw")));
                    if (GameActivity.coins >= 12) {
                        GameAssets.clickSound.play(1);
                        GameActivity.coins = GameActivity.coins - 12;
                        SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
                        editor.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
                        // The new balance is written before leaving the screen.
                        editor.commit();
                        // After this call the animations and lists are null, so the return below
                        // must end the loop; the next event would otherwise read challengeAnim.
                        releaseResources();
                        LoadingScreen.state = 6;
                        game.setScreen(new LoadingScreen(game));
                        return;
                    } else {
                        GameAssets.errorSound.play(1);
                        infoMessage = "سکه ندارید؛ میتوانید از فروشگاه سکه تهیه کنید";
                        messageAnim.configure(0,0);
                    }
                }

                // The ad box at 140,800 responds only once the animation has stopped and
                // remainingMs is not positive.
                if (isTouchInside(event,140,800,220,110) && !challengeAnim.active && remainingMs<=0) {
                    GameAssets.clickSound.play(1);
                    game.showAd(5);
                }

            }
        }
    }

    /**
     * The strict comparisons leave out the edges: for x 360 and width 220, only event.x from 361
     * to 578 counts, and the same holds for y.
     */
    private boolean
    isTouchInside(TouchEvent event, int x, int y, int width, int height) {
        return event.x>x && event.x<x+width-1 &&
                event.y>y && event.y<y+height-1;
    }

    /**
     * Reverses encodeBase64, building the string with the platform default charset.
     */
    public static String
    decodeBase64(String str) {
        byte[] decodedBytes = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        return new String(decodedBytes);
    }

    /**
     * There are seven rows, each opening its own address with an ACTION_VIEW intent through
     * game.startActivity. Each box is tested on its own, so every row whose box contains the tap
     * fires.
     */
    private void
    handleLinkTouch(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == 1) {

                if (isTouchInside(event,80,220,580,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://photos.example/studio_app/"));
                    game.startActivity(intent);
                }
                if (isTouchInside(event,80,335,580,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://chat.example/joinchat/INVITE_CODE"));
                    game.startActivity(intent);

                    // Only this row sets GameActivity.pendingReward, and it does so after starting
                    // the intent.
                    GameActivity.pendingReward = true;
                }
                if (isTouchInside(event,80,450,580,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://chat.example/studio_apps/"));
                    game.startActivity(intent);
                }
                if (isTouchInside(event,100,640,560,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://store.example/app/com.example.majoon/?l=fa"));
                    game.startActivity(intent);
                }
                if (isTouchInside(event,100,800,560,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://store.example/app/com.example.khastegari/?l=fa"));
                    game.startActivity(intent);
                }
                if (isTouchInside(event,100,940,560,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://store.example/app/com.example.puzzleword2/?l=fa"));
                    game.startActivity(intent);
                }
                if (isTouchInside(event,100,1100,560,120)) {

                    GameAssets.clickSound.play(1);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://store.example/app/com.example.soltaneGhalbha/?l=fa"));
                    game.startActivity(intent);
                }
            }
        }
    }

    private void
    handleDialogTouch(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == 1) {

                // A tap anywhere in the 400x400 area closes the prompt and stores ratingAnswered as
                // true, even when the store app is missing. The prompt then does not reopen.
                if (isTouchInside(event,150,440,400,400) && dialogType==5) {
                    GameAssets.clickSound.play(1);
                    mode = 0;
                    ratingAnswered = true;
                    SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
                    editor.putBoolean("shwemmm", ratingAnswered);
                    editor.commit();
                    // The store page opens only when its package is installed, and setPackage
                    // sends the ACTION_EDIT intent to that app alone.
                    if (game.isPackageInstalled("com.farsitel.bazaar")) {

                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("bazaar://details?id=" + "com.example.choopan"));
                        intent.setPackage("com.farsitel.bazaar");
                        game.startActivity(intent);

                    }

                }

                // Types 1 and 4 share this box; for type 1 a tap just returns to the menu.
                if (isTouchInside(event,295,760,130,100) && dialogType==1)
                {
                    GameAssets.clickSound.play(1);
                    mode=0;

                }
                // The start dialog reloads endTime from preferences, then opens the loading screen
                // in state 6, like a paid start from the challenge overlay.
                if (isTouchInside(event,295,760,130,100) && dialogType==4)
                {
                    GameAssets.clickSound.play(1);
                    reloadStartTime();
                    // mode is static, so setting it to 0 here makes the next MainMenuScreen open
                    // on the menu. The return after releaseResources stops the loop from touching
                    // nulled fields.
                    mode=0;
                    releaseResources();
                    LoadingScreen.state = 6;
                    game.setScreen(new LoadingScreen(game));
                    return;

                }

            }
        }
    }

    public void
    updateMenu(List<TouchEvent> touchEvents, float deltaTime) {
        // pulseAnim is driven on every menu frame, and present reads its value.
        pulseAnim.step(0.004f, false, true);
        // The music position divided by 1000 picks the frame set: below 9 uses chapter1Frames, 9 and
        // above uses chapter1FluteFrames.
        if(GameAssets.introMusic.getPosition()/1000 < 9){
            currentImage = chapter1Frames.currentImage();
            // Each timeline moves a fixed 10 per frame, independent of deltaTime.
            chapter1Frames.advance(10);
        }else{
            currentImage = chapter1FluteFrames.currentImage();
            chapter1FluteFrames.advance(10);
        }
        // This keeps advancing even while chapter 2 is locked, so it is already animating when it
        // first appears.
        chapter2Frames.advance(10);

        // At frame 30 panelAnim restarts from 0.2 and a sound plays once. It advances every frame
        // after that.
        if (frameCount == 30) {
            panelAnim.configure(0.2f , 1);
            GameAssets.bubbleSound.play(1);

        }

        if (frameCount>=30) {
            panelAnim.advanceBy(1, 0.05f);
        }

        // Particles spawn only while the music position reads 9, none are alive and musicMuted is
        // false. On this screen musicMuted false means the music is playing.
        if ((GameAssets.introMusic.getPosition() / 1000)==9 && particles.size()==0 && !GameActivity.musicMuted) {
            int yyy = (int) (Math.random() * (2 - 0));
            for (int i = 0; i < 16; i++) {
                int spread = (int) (Math.random() * (11 - 0));
                // spread runs from 0 to 10, giving x 175 to 225 and y 895 to 945. Delays step by 25,
                // so the 16 particles start from 0 to 375 advances apart.
                particles.add(new Particle(this, 180 + (spread * 5 - 5)  , 900 + (spread * 5 - 5), i * 25, 2, -2, 570));
            }
        }
        // A particle is kept while posY is above floorY and posX is below 450. With spread 0 it
        // starts at 175,895 and moves 2 right and 2 up per advance. So x passes 450 after 138
        // moving advances, at y 619, before y reaches 570.
        if (particles.size()>0){
            for (int i = 0; i < particles.size(); i++) {
                if(particles.get(i).posY>particles.get(i).floorY  &&  particles.get(i).posX <450) {
                    particles.get(i).advance();
                }else {
                    // After remove(i), the next particle shifts into index i and the loop's i++
                    // passes over it, so that particle is not advanced until the next frame.
                    particles.remove(i);
                }
            }
        }

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == 1) {

                // The box at 360,330 leaves for the loading screen in state 2. The return ends the
                // handler because releaseResources has nulled the fields.
                if (isTouchInside(event,360,330,230,140)){
                    GameAssets.clickSound.play(1);
                    releaseResources();
                    LoadingScreen.state = 2;
                    game.setScreen(new LoadingScreen(game));
                    return;
                }
                // This box covers the challenge button that present draws at 155,350.
                if (isTouchInside(event,130,330,230,140)){
                    GameAssets.clickSound.play(1);
                    // Season 0 needs at least 4 stars; any higher season opens the challenge. This
                    // matches the challengeButton test in present().
                    if ((season == 0 && stars >= 4) || season >= 1) {
                        mode = 3;
                        // Restarts the pop-in, so challengeDialog grows again and taps stay
                        // blocked until it ends.
                        challengeAnim.configure(0.5f, 1f);
                        GameAssets.bubbleSound.play(1);
                    } else {
                        GameAssets.errorSound.play(1);
                        infoMessage = "با پیدا کردن چهارمین گوسفند " +
                                " میتوانید چالش را شروع کنید";
                        messageAnim.configure(0, 0);
                    }
                }

                if (isTouchInside(event,600,15,100,100)){
                    // musicMuted true pauses the music and musicMuted false plays it. The flag is saved
                    // so the choice persists.
                    if (GameActivity.musicMuted == false) {
                        GameAssets.clickSound.play(1);
                        GameActivity.musicMuted = true;
                        if(GameAssets.introMusic.isPlaying())
                           GameAssets.introMusic.pause();

                    } else {
                        GameActivity.musicMuted = false;
                        GameAssets.clickSound.play(1);
                        // Playback starts here without an isPlaying check, unlike the pause
                        // branch.
                        GameAssets.introMusic.play();
                    }
                    SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
                    editor.putBoolean("soundzakh", GameActivity.musicMuted);
                    editor.commit();
                }

                // Same condition as the rating prompt and as the starButton drawn at 20,15.
                if (isTouchInside(event,10,10,200,110) && ((season == 0 && stars > 4) || season==1) ){
                        GameAssets.clickSound.play(1);
                        if (game.isPackageInstalled("com.farsitel.bazaar")) {

                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setData(Uri.parse("bazaar://details?id=" + "com.example.choopan"));
                            intent.setPackage("com.farsitel.bazaar");
                            game.startActivity(intent);
                        }
                }

                // Opens the links overlay, which present draws over the menu and handleLinkTouch
                // serves.
                if (isTouchInside(event,440,470,140,130)){
                    GameAssets.clickSound.play(1);
                    mode = 1;
                }
                if (isTouchInside(event,130,470,140,130)){
                    GameAssets.clickSound.play(1);
                    game.shareText("سلام این بازی «چوپان» خیلی باحاله، منم کلی مرحلشو رفتم،از لینک زیر دانلودش کن");
                }
                // Sets KhrdScreen.fromStart to 1 before opening the loading screen in state 5,
                // then returns because the fields are null.
                if (isTouchInside(event,290,470,140,130)){
                    GameAssets.clickSound.play(1);
                    releaseResources();
                    KhrdScreen.fromStart=1;
                    LoadingScreen.state = 5;
                    game.setScreen(new LoadingScreen(game));
                    return;
                }
        // Chapter 1 can always be selected, and the choice is saved under "chpppn" as Base64 text.
        if (isTouchInside(event,90,1180,200,90)){
            GameAssets.clickSound.play(1);
            selectedChapter=1;
            SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
            editor.putString("chpppn", encodeBase64(String.valueOf(selectedChapter)));
            editor.commit();

        }
        // A bought chapter 2 is simply selected. Otherwise it costs 450 coins: with 500 coins the
        // balance becomes 50, and one commit saves the balance, the purchase flag and the
        // selection together.
        if (isTouchInside(event,430,1180,200,90)){
            if (chapterPurchased==1) {
                GameAssets.clickSound.play(1);
                selectedChapter=2;
                SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
                editor.putString("chpppn", encodeBase64(String.valueOf(selectedChapter)));
                editor.commit();
            }else {
                // The balance is re-read from preferences before the comparison, as in the
                // challenge start.
                GameActivity.coins = Integer.valueOf(decodeBase64(game.getFileIO().getSharedPref("chpPref").getString("cckk", "MTQw")));

                if (GameActivity.coins>=450) {
                    GameAssets.achievementSound.play(1);
                    GameActivity.coins=GameActivity.coins-450;
                    chapterPurchased=1;
                    selectedChapter=2;
                    SharedPreferences.Editor editor = game.getFileIO().getSharedPref("chpPref").edit();
                    editor.putString("cckk", encodeBase64(String.valueOf(GameActivity.coins)));
                    editor.putString("actchppp", encodeBase64(String.valueOf(chapterPurchased)));
                    editor.putString("chpppn", encodeBase64(String.valueOf(selectedChapter)));
                    editor.commit();
                }

                else {
                    GameAssets.errorSound.play(1);
                    infoMessage = "سکه ندارید؛ میتوانید از فروشگاه سکه تهیه کنید";
                    messageAnim.configure(0,0);
                }

            }

        }

            }
        }
    }
    @Override
    public void resume()
    {

        System.out.println("mainmenuScreen ........... resume ");
        if (!GameActivity.musicMuted)
            GameAssets.introMusic.play();
    }
    /**
     * Drawing goes back to front: background, characters, panels and buttons, particles, then the
     * overlay for the current mode, with the message on top of all.
     */
    @Override
    public void
    present(float deltaTime)
    {
        // Items to paint
        paint.setColor(Color.WHITE);
        paint.setTextSize(50*scale);

        canvas.drawImage(GameAssets.introBackground, 0, 0);

        canvas.drawImage(currentImage, 90,875);

        // The selection mark sits under chapter 1 at 108,1196, or under chapter 2 at 448,1196 when
        // that chapter is bought and selected.
        if (selectedChapter==1) canvas.drawImage(GameAssets.selectedMark, 108, 1196);

        if (chapterPurchased==1) {
            canvas.drawImage(chapter2Frames.currentImage(), 420, 875);
            if (selectedChapter==2) canvas.drawImage(GameAssets.selectedMark, 448, 1196);
        } else {

            // A locked chapter 2 shows a seated figure, with the buy button over the tap box at
            // 430,1180.
            canvas.drawImage(GameAssets.chapter2Sitting,446,946);
            canvas.drawImage(GameAssets.buyButton,448,1150);
        }

        // While panelAnim runs, the panels are drawn scaled around fixed centres. Afterwards they
        // are drawn at full size with the progress bar and the pulsing fluteImage.
        if (panelAnim.active) {
            canvas.drawScaledImage(360, 210, panelAnim.value, panelAnim.value, GameAssets.goalBackground, 88, 160);

            canvas.drawScaledImage(360, 210, panelAnim.value, panelAnim.value,GameAssets.fluteImage, 538, 160);
            canvas.drawScaledImage(540, 530, panelAnim.value, panelAnim.value,GameAssets.freeCoinButton, 540, 480);
        } else if (panelAnim.value > 0) {
            canvas.drawImage(GameAssets.goalBackground, 88, 160);
            // The width is 9.4 px per star, with each season counting as 10 stars. Season 0 with 5
            // stars gives 47; season 1 with 3 stars gives 122.
            canvas.drawRoundRect(100,245,  (int)((season*10)*9.4 + stars*9.4),26,5,5,goldColor);
            canvas.drawRect(100,250,  (int)((season*10)*9.4 + stars*9.4),3,lightGoldColor);
            canvas.drawScaledImage(634, 234, pulseAnim.value, pulseAnim.value,GameAssets.fluteImage, 538, 160);
            // Shows the season count against a total of 5.
            canvas.drawString(season + " از 5 "  , 140, 200, paint);
            canvas.drawImage(GameAssets.freeCoinButton, 540,480);
        }

        // Same thresholds as the rating prompt on this line and as the challenge unlock on the next.
        if ((season == 0 && stars>4) || season==1 ) canvas.drawImage(GameAssets.starButton, 20,15);
        if ((season == 0 && stars>=4) || season>=1 ) canvas.drawImage(GameAssets.challengeButton, 155,350);

        // The icon reflects the current musicMuted state.
        if(!GameActivity.musicMuted) {
            canvas.drawImage(GameAssets.soundOnIcon, 657,32);
        }else{
            canvas.drawImage(GameAssets.soundOffIcon, 657,32);
        }

        // Particles are drawn only while musicMuted is false, and each only once its age reaches its
        // delay.
        if ( particles.size()>0 && !GameActivity.musicMuted) {
            for (int i = 0; i < particles.size(); i++) {
                if(particles.get(i).age>= particles.get(i).delay){
                    canvas.drawImage(particles.get(i).getImage(),particles.get(i).posX,particles.get(i).posY);
                }
            }
        }

        // The links overlay covers the whole screen. Its label reads "+20" unless ads are removed,
        // in which case it reads "-".
        if (mode == 1) {
            canvas.drawImage(GameAssets.aboutUsImage, 0, 0);
            paint.setColor(Color.WHITE);
            if (!GameActivity.adsRemoved) {
                canvas.drawString("+20", 130, 413, paint);
            } else {
                canvas.drawString("-", 130, 413, paint);
            }
        }
        if (mode == 2) {
            drawDialog(canvas);
        }
        // This leaves the message text dark gray unless the challenge overlay below switches the
        // color to white.
        paint.setColor(Color.DKGRAY);

        if (mode == 3) {
            paint.setColor(Color.WHITE);
            // A mostly opaque black layer dims everything drawn so far before the challenge dialog
            // is drawn.
            canvas.drawARGB(200 , 0, 0, 0);
            if (challengeAnim.active) {
                canvas.drawScaledImage(360, 640, challengeAnim.value, challengeAnim.value, GameAssets.challengeDialog, 66, 288);
            } else {
                canvas.drawImage(GameAssets.challengeDialog, 66, 288);
                // The countdown replaces videoStartButton while time remains; at 40 size it overrides the
                // earlier text size.
                if (timerRunning){
                    canvas.drawRoundRect(195,868,113,38,5,5,Color.DKGRAY);
                    paint.setTextSize(40*scale);
                    canvas.drawString(timeText,250,895, paint);
                }else {
                    canvas.drawImage(GameAssets.videoStartButton,158,815);
                }
            }
        }
        // Sets the message size; present sets 50 again at the start of the next frame.
        paint.setTextSize(38*scale);
        if (messageAnim.active) {
            canvas.drawScaledString(360, 170, messageAnim.value, messageAnim.value,infoMessage, 360, 130, paint);
        }
    }
    private void
    drawDialog(Graphics canvas) {
        // Type 5 is image only, and its tap target is the 400x400 area in handleDialogTouch. Types
        // 1 and 4 share one centred button that matches the tap box at 295,760.
        if (dialogType==5) {
            canvas.drawARGB(155, 0, 0, 0);
            canvas.drawImage(GameAssets.ratingStars, 100,372);
        }else {
        canvas.drawARGB(155, 0, 0, 0);
        canvas.drawImage(GameAssets.dialogImage, 95, 305);
        paint.setTextSize(50*scale);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawMultilineString(title, 360, 575, paint);

        if (dialogType==1) {
            canvas.drawImage(GameAssets.buttonImage, 265, 777);
            canvas.drawString("خب", 360, 812, paint);
        }

        if (dialogType==4 ) {
            canvas.drawImage(GameAssets.buttonImage, 265, 777);
            canvas.drawString("شروع", 360, 812, paint);
        }

       // Type 2 draws two buttons side by side, with their labels centred at 250 and 440.
       if (dialogType==2) {
            canvas.drawImage(GameAssets.buttonImage, 155, 777);
            canvas.drawString("خب", 250, 812, paint);
            canvas.drawImage(GameAssets.buttonImage, 345, 777);
            canvas.drawString("فروشگاه" , 440, 812, paint);
        }
        }
    }

    /**
     * Only logs; cleanup is done by releaseResources before each screen change.
     */
    @Override
    public void dispose() {
        System.out.println("mainmenuScreen ........... dispose");
    }

    /**
     * Sets this screen's objects and the shared menu images in GameAssets to null so they can be
     * reclaimed, then asks for a collection. Afterwards neither update nor present can run on this
     * screen, which is why every caller returns straight after setScreen.
     */
    private void releaseResources(){
        canvas = null;
        paint = null;
        pulseAnim = null;
        chapter1Frames = null;
        chapter2Frames = null;
        panelAnim = null;
        challengeAnim =null;
        messageAnim =null;
        particles = null;
        GameAssets.introBackground = null;
        GameAssets.logoImage = null;
        GameAssets.goalBackground = null;
        GameAssets.aboutUsImage = null;
        GameAssets.starButton = null;
        GameAssets.buttonImage = null;
        GameAssets.ratingStars = null;
        GameAssets.soundOffIcon = null;
        GameAssets.chapter1Character1 = null;
        GameAssets.chapter1Character2 = null;
        GameAssets.chapter1Character3 = null;
        GameAssets.chapter1Character4 = null;
        GameAssets.freeCoinButton = null;
        GameAssets.fluteImage = null;
        GameAssets.musicIcon = null;
        GameAssets.musicIcon2 = null;
        System.gc();
    }

    /**
     * The links and challenge overlays return to the menu. A dialog closes only when dialogType is
     * 0, so the rating prompt and types 1, 2 and 4 ignore back. On the menu itself, back ends the
     * process.
     */
    @Override
    public void backButton() {
        if (mode == 1 || mode == 3) {
            mode = 0;
            GameAssets.clickSound.play(1);
        } else if (mode==2 && dialogType==0){
            mode = 0;
        }else if (mode==0) {
            // Kills the app process outright instead of finishing the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Each number is stored as Base64 of its decimal text and is decoded with decodeBase64 before
     * Integer.valueOf or Long.valueOf; the defaults are Base64 strings too. ratingAnswered keeps
     * its current value when its key is missing.
     */
    void loadPreferences() {
        SharedPreferences sh = game.getFileIO().getSharedPref("chpPref");
        stars = Integer.valueOf(decodeBase64(sh.getString("mrkkk", "MA==")));
        season = Integer.valueOf(decodeBase64(sh.getString("fskkk", "MA==")));
        bonus = Integer.valueOf(decodeBase64(sh.getString("bfrfff", "MA==")));
        ratingAnswered = sh.getBoolean("shwemmm",ratingAnswered);
        endTime = Long.valueOf(decodeBase64(sh.getString("strtTCh", "MA==")));
        selectedChapter = Integer.valueOf(decodeBase64(sh.getString("chpppn", "MQ==")));
        chapterPurchased = Integer.valueOf(decodeBase64(sh.getString("actchppp", "MA==")));

    }
/**
 * Refreshes only endTime from preferences; the start dialog calls this just before leaving.
 */
void reloadStartTime(){

       endTime = Long.valueOf(decodeBase64( game.getFileIO().getSharedPref("chpPref").getString("strtTCh","MA==") ));

}
}
