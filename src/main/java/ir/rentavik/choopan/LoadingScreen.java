/*
 * Loads sounds, music, a font and images into the shared static fields of GameAssets, then passes
 * control to the next screen within a single present call. The static state field picks one of
 * seven branches in present, and every branch ends with game.setScreen to MainMenuScreen,
 * LevelSelectScreen, WordPuzzleScreen, MenuScreen, KhrdScreen or GameScreen. The constructor reads
 * the stored season and chapter once; state 2 and state 3 use them to build file names, while
 * static fields of LevelSelectScreen, MenuScreen and WordPuzzleScreen pick further files. Several
 * branches write the same GameAssets fields, so the order in which states run decides what a
 * shared field holds. The state field must hold the wanted branch before present runs, because
 * present reads it on every call.
 */
package ir.rentavik.choopan;

import android.content.SharedPreferences;
import android.util.Base64;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.PixmapFormat;
import ir.rentavik.framework.Screen;

/**
 * Nothing is loaded when the screen is built; all loading waits for present, so a screen built
 * with a state outside 0 to 6 draws only its dimming overlay and never switches away.
 */
public class LoadingScreen extends Screen {

    /**
     * Instance field initializers run right after super(game) returns, so game is read at that
     * point in construction, before the constructor body reads preferences.
     */
    Graphics graphics = game.getGraphics();
    /**
     * Selects the branch of present, from 0 to 6. It is public and static, so one value is shared
     * by every LoadingScreen instance and stays set after the switch to the next screen. Any other
     * value runs no branch, so present keeps dimming the frame and never calls setScreen.
     */
    public static int state = 0;
    /**
     * Written inside render: the season in state 2, the saved level in state 3, and a random pick
     * in state 6. It is public and static, so the last value stays visible to other classes.
     */
    public static int variant = 0;
    /**
     * Both are read from preferences only in the constructor. A LoadingScreen built before the
     * stored values change keeps the old ones. season is used only in state 2 and chapter only in
     * state 3.
     */
    int season, chapter;

    /**
     * The preferences are opened under the name chpPref, so this must match wherever the same
     * progress is saved.
     */
    public LoadingScreen(Game game) {
        super(game);
        // Stored progress values are Base64-encoded
        SharedPreferences preferences = game.getFileIO().getSharedPref("chpPref");
        // Each stored string is Base64-decoded and then parsed as an int. If the stored text is
        // not valid Base64, Base64.decode throws IllegalArgumentException. If the decoded text is
        // not a whole number, Integer.valueOf throws NumberFormatException, and the screen is
        // never built. A missing key falls back to the given encoded default.
        season = Integer.valueOf(decodeBase64(preferences.getString("fskkk", "MA==")));
        // The chapter goes into the character file names in state 3, so any stored chapter needs a
        // matching set of ch<chapter> images.
        chapter = Integer.valueOf(decodeBase64(preferences.getString("chpppn", "MQ==")));
    }

    /**
     * Left empty: all the loading and the screen switch happen in present, so nothing here depends
     * on deltaTime.
     */
    @Override
    public void update(float deltaTime) {


    }

    /**
     * Left empty; the branch chosen by state runs on the first present call, not when the screen
     * is shown.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    // Loads the assets needed by the screen selected through state, then switches to it
    @Override
    public void present(float deltaTime) {

        // Prints once per present call. A state outside 0 to 6 keeps this screen, so the line
        // repeats on every frame.
        System.out.println("paint...............");
        // Paints black at alpha 155 of 255 over the frame, which darkens whatever was drawn before
        // while the loads below run.
        graphics.drawARGB(155, 0, 0, 0);
        // State 0 is the fullest load: sounds, music, the typeface and the menu images. It is the
        // only branch that creates noteSounds, the other sound effects, the three music tracks and
        // the typeface.
        if (state == 0) {
            int i = 0;

            // The array length comes from GameAssets, and each slot i gets the file note<i>.mp3.
            // For example, with five slots this loads note0.mp3 through note4.mp3, so every index
            // below the length needs its file.
            for(i=0;i<GameAssets.noteSounds.length;i++)
            	GameAssets.noteSounds[i] = game.getAudio().newSound("note" + i + ".mp3");
	        GameAssets.bellSound = game.getAudio().newSound("bell.mp3");
	        GameAssets.bubbleSound = game.getAudio().newSound("bubble.mp3");
	        GameAssets.okSound = game.getAudio().newSound("ok.mp3");
	        GameAssets.cancelSound = game.getAudio().newSound("cancel.mp3");
	        GameAssets.errorSound = game.getAudio().newSound("error.mp3");
	        GameAssets.errorSound2 = game.getAudio().newSound("error2.mp3");
	        GameAssets.drumSound = game.getAudio().newSound("tabl.mp3");
	        GameAssets.clickSound = game.getAudio().newSound("click.mp3");
	        GameAssets.clickSound2 = game.getAudio().newSound("click2.mp3");
	        // This starting sheep sound is replaced in state 2 whenever the stored season is 4 or
	        // less.
	        GameAssets.sheepSound = game.getAudio().newSound("sheep0.mp3");
	        GameAssets.winRoundSound = game.getAudio().newSound("windast.mp3");
	        GameAssets.claimSound = game.getAudio().newSound("claim.mp3");
	        GameAssets.helpSound = game.getAudio().newSound("help.mp3");
	        GameAssets.giftSound = game.getAudio().newSound("gift.mp3");
	        GameAssets.startSound = game.getAudio().newSound("start.mp3");
	        GameAssets.waterSound = game.getAudio().newSound("water.mp3");
	        GameAssets.bombSound = game.getAudio().newSound("bomb.mp3");
	        GameAssets.changeLetterSound = game.getAudio().newSound("changhrf.mp3");
	        GameAssets.changeBlockSound = game.getAudio().newSound("changblk.mp3");
	        GameAssets.failSound = game.getAudio().newSound("fail.mp3");
	        GameAssets.achievementSound = game.getAudio().newSound("achiv.mp3");
            // Each music track is set to loop as soon as it is created, so whoever plays it gets a
            // repeating track without setting it again.
            GameAssets.winMusic = game.getAudio().newMusic("win.mp3");
            GameAssets.winMusic.setLooping(true);
            GameAssets.tenSecondsMusic = game.getAudio().newMusic("tensecond.mp3");
            GameAssets.tenSecondsMusic.setLooping(true);
            GameAssets.farmMusic = game.getAudio().newMusic("farm.mp3");
            GameAssets.farmMusic.setLooping(true);

            // The typeface is loaded only in this branch, so screens that draw text depend on
            // state 0 having run first.
            GameAssets.typeface = graphics.newTypeface("fonts/rentavik_Myriad.ttf");

            // Every image in this process is loaded as RGB565, a 16-bit format with no alpha
            // channel.
            GameAssets.introBackground = graphics.newPixmap("introbkg.png", PixmapFormat.RGB565);
            GameAssets.logoImage = graphics.newPixmap("logo.png", PixmapFormat.RGB565);
            GameAssets.goalBackground = graphics.newPixmap("goalbkg2.png", PixmapFormat.RGB565);
            GameAssets.aboutUsImage = graphics.newPixmap("aboutus.jpg", PixmapFormat.RGB565);
            GameAssets.starButton = graphics.newPixmap("star.png", PixmapFormat.RGB565);
            GameAssets.buttonImage = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.ratingStars = graphics.newPixmap("setare.png", PixmapFormat.RGB565);

            GameAssets.soundOffIcon = graphics.newPixmap("soundoff.png", PixmapFormat.RGB565);
            GameAssets.soundOnIcon = graphics.newPixmap("soundon.png", PixmapFormat.RGB565);


	        GameAssets.chapter1Character1 = graphics.newPixmap("ch1jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character2 = graphics.newPixmap("ch1jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character3 = graphics.newPixmap("ch1jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character4 = graphics.newPixmap("ch1jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterUp1 = graphics.newPixmap("ch1jeloup1.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterUp2 = graphics.newPixmap("ch1jeloup2.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute1 = graphics.newPixmap("ch1jelofl1.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute2 = graphics.newPixmap("ch1jelofl2.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute3 = graphics.newPixmap("ch1jelofl3.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute4 = graphics.newPixmap("ch1jelofl4.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character1 = graphics.newPixmap("ch2jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character2 = graphics.newPixmap("ch2jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character3 = graphics.newPixmap("ch2jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character4 = graphics.newPixmap("ch2jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Sitting = graphics.newPixmap("ch2sit.png", PixmapFormat.RGB565);
	        GameAssets.freeCoinButton = graphics.newPixmap("freecoin.png", PixmapFormat.RGB565);
	        GameAssets.fluteImage = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
            GameAssets.musicIcon = graphics.newPixmap("music2icon.png", PixmapFormat.RGB565);
	        GameAssets.musicIcon2 = graphics.newPixmap("music2icon1.png", PixmapFormat.RGB565);
	        GameAssets.challengeButton = graphics.newPixmap("chalesh.png", PixmapFormat.RGB565);
	        GameAssets.challengeDialog = graphics.newPixmap("chaldig.png", PixmapFormat.RGB565);
	        GameAssets.videoStartButton = graphics.newPixmap("vidstrt.png", PixmapFormat.RGB565);
	        GameAssets.dialogImage = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.buyButton = graphics.newPixmap("buy.png", PixmapFormat.RGB565);
            GameAssets.selectedMark = graphics.newPixmap("slcted.png", PixmapFormat.RGB565);
            // The switch comes after every load in the branch, so MainMenuScreen is built with all
            // these fields already filled.
            game.setScreen(new MainMenuScreen(game));


        } else if (state == 1){
	    	// State 1 reloads the same menu images as state 0 but skips the sounds, music and
	    	// typeface, so those must still be held from an earlier state 0. Fields reused by
	    	// later states, such as goalBackground, fluteImage and dialogImage, are set back to
	    	// their menu images here.
	    	GameAssets.introBackground = graphics.newPixmap("introbkg.png", PixmapFormat.RGB565);
            GameAssets.logoImage = graphics.newPixmap("logo.png", PixmapFormat.RGB565);
            GameAssets.goalBackground = graphics.newPixmap("goalbkg2.png", PixmapFormat.RGB565);
            GameAssets.aboutUsImage = graphics.newPixmap("aboutus.jpg", PixmapFormat.RGB565);
            GameAssets.starButton = graphics.newPixmap("star.png", PixmapFormat.RGB565);
            GameAssets.buttonImage = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.ratingStars = graphics.newPixmap("setare.png", PixmapFormat.RGB565);

            GameAssets.soundOffIcon = graphics.newPixmap("soundoff.png", PixmapFormat.RGB565);
            GameAssets.soundOnIcon = graphics.newPixmap("soundon.png", PixmapFormat.RGB565);


	        GameAssets.chapter1Character1 = graphics.newPixmap("ch1jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character2 = graphics.newPixmap("ch1jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character3 = graphics.newPixmap("ch1jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1Character4 = graphics.newPixmap("ch1jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterUp1 = graphics.newPixmap("ch1jeloup1.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterUp2 = graphics.newPixmap("ch1jeloup2.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute1 = graphics.newPixmap("ch1jelofl1.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute2 = graphics.newPixmap("ch1jelofl2.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute3 = graphics.newPixmap("ch1jelofl3.png", PixmapFormat.RGB565);
	        GameAssets.chapter1CharacterFlute4 = graphics.newPixmap("ch1jelofl4.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character1 = graphics.newPixmap("ch2jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character2 = graphics.newPixmap("ch2jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character3 = graphics.newPixmap("ch2jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Character4 = graphics.newPixmap("ch2jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.chapter2Sitting = graphics.newPixmap("ch2sit.png", PixmapFormat.RGB565);
	        GameAssets.freeCoinButton = graphics.newPixmap("freecoin.png", PixmapFormat.RGB565);
	        GameAssets.fluteImage = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
            GameAssets.musicIcon = graphics.newPixmap("music2icon.png", PixmapFormat.RGB565);
	        GameAssets.musicIcon2 = graphics.newPixmap("music2icon1.png", PixmapFormat.RGB565);
	        GameAssets.challengeButton = graphics.newPixmap("chalesh.png", PixmapFormat.RGB565);
	        GameAssets.challengeDialog = graphics.newPixmap("chaldig.png", PixmapFormat.RGB565);
	        GameAssets.videoStartButton = graphics.newPixmap("vidstrt.png", PixmapFormat.RGB565);
	        GameAssets.dialogImage = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.buyButton = graphics.newPixmap("buy.png", PixmapFormat.RGB565);
            GameAssets.selectedMark = graphics.newPixmap("slcted.png", PixmapFormat.RGB565);
        	game.setScreen(new MainMenuScreen(game));
        	
        }else if (state == 2) {
        	// State 2 loads the season and level selection art and then opens LevelSelectScreen.
        	GameAssets.seasonBackground = graphics.newPixmap("faslbkg.png", PixmapFormat.RGB565);
            GameAssets.seasonTitle = graphics.newPixmap("fsltitle.png", PixmapFormat.RGB565);
            GameAssets.levelBackground = graphics.newPixmap("lvlbkg.png", PixmapFormat.RGB565);
            GameAssets.enterButton = graphics.newPixmap("vorod.png", PixmapFormat.RGB565);
            GameAssets.enterButton2 = graphics.newPixmap("vorod2.png", PixmapFormat.RGB565);

            GameAssets.helpBackground = graphics.newPixmap("hlpbkg.png", PixmapFormat.RGB565);

	        // These help-selector images share fields with the hlp images in states 3 and 6.
	        // Whichever state ran last decides what helperImage1 to helperImage3 hold.
	        GameAssets.helperImage1 = graphics.newPixmap("hlp0slct.png", PixmapFormat.RGB565);
	        GameAssets.helperImage2 = graphics.newPixmap("hlp1slct.png", PixmapFormat.RGB565);
	        GameAssets.helperImage3 = graphics.newPixmap("hlp2slct.png", PixmapFormat.RGB565);
	        GameAssets.helperImage4 = graphics.newPixmap("hlp3slct.png", PixmapFormat.RGB565);
	        // noCoinsPanel is also written by state 3 with the same file and by state 6 with
	        // errorhlp2.png, so the last of these states to run decides which panel is shown.
	        GameAssets.noCoinsPanel = graphics.newPixmap("errorhlp.png", PixmapFormat.RGB565);
	        GameAssets.tickImage = graphics.newPixmap("tik2.png", PixmapFormat.RGB565);
	        GameAssets.discountImage = graphics.newPixmap("takhfif.png", PixmapFormat.RGB565);
	        GameAssets.videoButton = graphics.newPixmap("video.png", PixmapFormat.RGB565);
	        // dialogImage and buttonImage are loaded again with the same files as in states 0 and
	        // 1, so this branch does not rely on an earlier state for them.
	        GameAssets.dialogImage = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
	        GameAssets.buttonImage = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.offerPanel1 = graphics.newPixmap("pishnhad.png", PixmapFormat.RGB565);
            GameAssets.offerPanel2 = graphics.newPixmap("pishnhad2.png", PixmapFormat.RGB565);
            GameAssets.islandBackground = graphics.newPixmap("jazirebkg.png", PixmapFormat.RGB565);
            GameAssets.upgradeButton = graphics.newPixmap("btnupdte.png", PixmapFormat.RGB565);
            GameAssets.timerDialog = graphics.newPixmap("timdig.png", PixmapFormat.RGB565);
            GameAssets.freeVideoButton = graphics.newPixmap("vidfree.png", PixmapFormat.RGB565);
	        
	        // The stored season picks the sheep sound and sprites. For example, season 2 loads
	        // sheep2.mp3 and 2sheep1.png through 2sheep9.png.
	        variant = season;
	        // For seasons above 4, sheepSound and sheepFrame1 to sheepFrame9 keep their earlier assets.
	        // Starting from state 0, sheepSound is sheep0.mp3.
	        if(variant<=4) {
                // File names join the number and a fixed suffix. For example, season 0 gives
                // sheep0.mp3 and 0sheep1.png, and season 4 gives sheep4.mp3 and 4sheep9.png.
                GameAssets.sheepSound = game.getAudio().newSound("sheep" + variant + ".mp3");
                GameAssets.sheepFrame1 = graphics.newPixmap(variant + "sheep1.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame2 = graphics.newPixmap(variant + "sheep2.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame3 = graphics.newPixmap(variant + "sheep3.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame4 = graphics.newPixmap(variant + "sheep4.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame5 = graphics.newPixmap(variant + "sheep5.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame6 = graphics.newPixmap(variant + "sheep6.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame7 = graphics.newPixmap(variant + "sheep7.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame8 = graphics.newPixmap(variant + "sheep8.png", PixmapFormat.RGB565);
                GameAssets.sheepFrame9 = graphics.newPixmap(variant + "sheep9.png", PixmapFormat.RGB565);
            }
            int i = 0;
            // Each slot i of islandImages gets jazire<i>.png. For example, three slots load
            // jazire0.png, jazire1.png and jazire2.png. State 4 mode 1 loads one of the same files
            // into islandImage.
            for(i=0;i<GameAssets.islandImages.length;i++)
            	GameAssets.islandImages[i] = graphics.newPixmap("jazire" + i + ".png", PixmapFormat.RGB565);


            // The static state of LevelSelectScreen is set before its constructor runs, so the new
            // screen sees PromptState.Fasl from the moment it is built.
            LevelSelectScreen.state = PromptState.Fasl;
            game.setScreen(new LevelSelectScreen(game));
		}else if (state == 3) {

            // State 3 loads the level art for WordPuzzleScreen. savedLevel is copied into variant
            // before any level file name is built, so every variant-based name below uses the
            // level, not the season stored by state 2.
            variant = LevelSelectScreen.savedLevel;

            // This music track is loaded only by states 3 and 6, so screens that play gameMusic
            // depend on one of them having run.
            GameAssets.gameMusic = game.getAudio().newMusic("gamemusic0.mp3");
            GameAssets.gameMusic.setLooping(true);


            // For example, with savedLevel 3 this loads bkg3.png, decor3.png and wrdbtn3.png.
            GameAssets.backgroundTile = graphics.newPixmap("bkg" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.decorImage = graphics.newPixmap("decor" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.tileImage = graphics.newPixmap("wrdbtn" + variant + ".png", PixmapFormat.RGB565);
            // The suffix 2 is glued to the number. For example, variant 3 gives wrdbtn32.png, and
            // variant 1 gives wrdbtn12.png.
            GameAssets.selectedTileImage = graphics.newPixmap("wrdbtn" + variant + "2.png", PixmapFormat.RGB565);
            // This glow image has a fixed name and does not depend on the level.
            GameAssets.tileGlowImage = graphics.newPixmap("wrdbtn0undr.png", PixmapFormat.RGB565);
            // For example, variant 3 loads wrdbtn3blk1.png and wrdbtn3blk2.png. State 6 sets only
            // the first of these two fields, so blockedTileImage2 keeps this file after a later
            // state 6.
            GameAssets.blockedTileImage1 = graphics.newPixmap("wrdbtn" + variant + "blk1.png", PixmapFormat.RGB565);
            GameAssets.blockedTileImage2 = graphics.newPixmap("wrdbtn" + variant + "blk2.png", PixmapFormat.RGB565);


            // The four sheep directions use the level number at the end. For example, variant 3
            // loads sheepuplt3.png through sheepdnrt3.png.
            GameAssets.sheepUpLeft = graphics.newPixmap("sheepuplt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.sheepUpRight = graphics.newPixmap("sheepuprt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.sheepDownLeft = graphics.newPixmap("sheepdnlt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.sheepDownRight = graphics.newPixmap("sheepdnrt" + variant + ".png", PixmapFormat.RGB565);

            GameAssets.topBar = graphics.newPixmap("header.png", PixmapFormat.RGB565);
            GameAssets.wordBar = graphics.newPixmap("paeen.png", PixmapFormat.RGB565);
            GameAssets.waterJug = graphics.newPixmap("kooze.png", PixmapFormat.RGB565);
            GameAssets.winPanel = graphics.newPixmap("bkgwin.png", PixmapFormat.RGB565);
            GameAssets.gameOverPanel = graphics.newPixmap("bkgfail.png", PixmapFormat.RGB565);
            GameAssets.noCoinsPanel = graphics.newPixmap("errorhlp.png", PixmapFormat.RGB565);

	        GameAssets.dogUpLeft = graphics.newPixmap("doguplt.png", PixmapFormat.RGB565);
	        GameAssets.dogUpRight = graphics.newPixmap("doguprt.png", PixmapFormat.RGB565);
	        GameAssets.dogDownLeft = graphics.newPixmap("dogdnlt.png", PixmapFormat.RGB565);
	        GameAssets.dogDownRight = graphics.newPixmap("dogdnrt.png", PixmapFormat.RGB565);
	        GameAssets.tenSecondsBanner = graphics.newPixmap("second10.png", PixmapFormat.RGB565);
	        GameAssets.startBanner = graphics.newPixmap("starttxt.png", PixmapFormat.RGB565);
	        GameAssets.timeUpBanner = graphics.newPixmap("abfinish.png", PixmapFormat.RGB565);
	        GameAssets.greatWordBanner = graphics.newPixmap("barik.png", PixmapFormat.RGB565);
	        GameAssets.endErrorPanel = graphics.newPixmap("enderror.png", PixmapFormat.RGB565);

            // The chapter read from preferences picks the character art. For example, chapter 2 loads
            // ch2istade.png through ch2jelo2.png.
            GameAssets.characterStanding = graphics.newPixmap("ch" + chapter +"istade.png", PixmapFormat.RGB565);
            GameAssets.characterLeft1 = graphics.newPixmap("ch" + chapter +"chap1.png", PixmapFormat.RGB565);
            GameAssets.characterLeft2 = graphics.newPixmap("ch" + chapter +"chap2.png", PixmapFormat.RGB565);
            GameAssets.characterRight1 = graphics.newPixmap("ch" + chapter +"rast1.png", PixmapFormat.RGB565);
            GameAssets.characterRight2 = graphics.newPixmap("ch" + chapter +"rast2.png", PixmapFormat.RGB565);
            GameAssets.characterFront1 = graphics.newPixmap("ch" + chapter +"jelo1.png", PixmapFormat.RGB565);
            GameAssets.characterFront2 = graphics.newPixmap("ch" + chapter +"jelo2.png", PixmapFormat.RGB565);

            // tickImage is written by states 2, 3, 4 and 6 with different files (tik2.png,
            // tik.png, tik2.png, tik.png), so its picture depends on which of them ran last.
            GameAssets.tickImage = graphics.newPixmap("tik.png", PixmapFormat.RGB565);
            GameAssets.clearButton = graphics.newPixmap("close.png", PixmapFormat.RGB565);

            // Each of the first three characters of progressCode picks a helper image. For
            // example, "102" loads hlp1.png, hlp0.png and hlp2.png. With "1" only helperImage1 is
            // replaced, and the other two keep what they held before. An empty code changes none
            // of them.
            if (LevelSelectScreen.progressCode.length() > 0)
                GameAssets.helperImage1 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(0) + ".png", PixmapFormat.RGB565);
            if (LevelSelectScreen.progressCode.length() > 1)
                GameAssets.helperImage2 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(1) + ".png", PixmapFormat.RGB565);
            if (LevelSelectScreen.progressCode.length() > 2)
                GameAssets.helperImage3 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(2) + ".png", PixmapFormat.RGB565);

            GameAssets.coinIcon = graphics.newPixmap("coinicon.png", PixmapFormat.RGB565);
            // musicIcon is swapped from music2icon.png, set in states 0 and 1, to musicicon.png,
            // so returning to the main menu through state 1 restores the menu icon.
            GameAssets.musicIcon = graphics.newPixmap("musicicon.png", PixmapFormat.RGB565);

            GameAssets.sleepImage = graphics.newPixmap("zzz.png", PixmapFormat.RGB565);

            GameAssets.handImage = graphics.newPixmap("hand.png", PixmapFormat.RGB565);
            GameAssets.handImage2 = graphics.newPixmap("hand2.png", PixmapFormat.RGB565);
            GameAssets.naneImage = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
            GameAssets.messageWindow = graphics.newPixmap("msgwin.png", PixmapFormat.RGB565);
            GameAssets.messageBackground = graphics.newPixmap("msgbkg.png", PixmapFormat.RGB565);
            GameAssets.dialogImage = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.buttonImage = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.flagImage1 = graphics.newPixmap("flag1.png", PixmapFormat.RGB565);
            GameAssets.flagImage2 = graphics.newPixmap("flag2.png", PixmapFormat.RGB565);
            GameAssets.tipImage = graphics.newPixmap("tip.png", PixmapFormat.RGB565);

            // Built last, so WordPuzzleScreen finds every level and character field already set.
            game.setScreen(new WordPuzzleScreen(game));
		}else if (state == 4) {
         	
            // State 4 loads the art for one MenuScreen mode. A mode other than 0 to 3 loads
            // nothing but still opens MenuScreen, which then uses whatever the fields held before.
            if (MenuScreen.mode == 0) {
                // Mode 0 picks the poster by posterIndex. For example, posterIndex 4 loads
                // poster4.jpg.
                GameAssets.endBackground = graphics.newPixmap("poster" + WordPuzzleScreen.posterIndex + ".jpg", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 1) {
                GameAssets.endBackground = graphics.newPixmap("endbkg.png", PixmapFormat.RGB565);
                GameAssets.endTitle = graphics.newPixmap("endmission.png", PixmapFormat.RGB565);
                GameAssets.shineImage = graphics.newPixmap("shine.png", PixmapFormat.RGB565);
                // fluteImage and goalBackground are overwritten here with other files than states
                // 0 and 1 loaded (flut.png again and goalbkg.png instead of goalbkg2.png), so the
                // main menu shows these after mode 1 until state 0 or 1 reloads them.
                GameAssets.fluteImage = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
                GameAssets.goalBackground = graphics.newPixmap("goalbkg.png", PixmapFormat.RGB565);
                // For example, levelIndex 2 loads jazire2.png, the same file state 2 put into slot
                // 2 of islandImages.
                GameAssets.islandImage = graphics.newPixmap("jazire" + MenuScreen.levelIndex + ".png", PixmapFormat.RGB565);
                GameAssets.tickImage = graphics.newPixmap("tik2.png", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 2) {
                GameAssets.endBackground = graphics.newPixmap("endbkg2.png", PixmapFormat.RGB565);
                GameAssets.endTitle = graphics.newPixmap("tabrik.png", PixmapFormat.RGB565);
                // Mode 2 replaces fluteImage with flut2.png, so later screens that draw fluteImage
                // show this image until state 0, 1 or mode 1 of state 4 runs.
                GameAssets.fluteImage = graphics.newPixmap("flut2.png", PixmapFormat.RGB565);
                GameAssets.shineImage = graphics.newPixmap("shine.png", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 3) {
                // Mode 3 picks the tips image by tipIndex. For example, tipIndex 1 loads
                // tips1.png.
                GameAssets.endBackground = graphics.newPixmap("tips" + WordPuzzleScreen.tipIndex + ".png", PixmapFormat.RGB565);
            }
            // Every mode, including an unknown one, ends by opening MenuScreen.
            game.setScreen(new MenuScreen(game));
    	}else if (state == 5) {
           	GameAssets.shopHeader = graphics.newPixmap("shopheader.png", PixmapFormat.RGB565);
           	GameAssets.shopFooter = graphics.newPixmap("shopfooter.png", PixmapFormat.RGB565);
           	GameAssets.shopTitle = graphics.newPixmap("shoptitle.png", PixmapFormat.RGB565);
           	GameAssets.naneImage = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
           	GameAssets.shopExplanation = graphics.newPixmap("shopexp.png", PixmapFormat.RGB565);
            // Shop images are loaded here, before the switch; nane.png also goes into naneImage,
            // which state 3 and state 6 fill as well.
            game.setScreen(new KhrdScreen(game));
    	}else if (state == 6) {
    		// State 6 loads the art for GameScreen. variant is cleared before the random pick, so
    		// the sum below is only the random value and no earlier season or level carries over.
    		variant = 0;
    		// Math.random() is at least 0 and below 1, so times 6 and cast to int it gives a whole
    		// number from 0 to 5.
    		variant = (int)(Math.random()*6)+variant;

            // A pick of 1 becomes 5, so variant ends up as 0, 2, 3, 4 or 5, with 5 twice as likely
            // as each of the others, at two chances in six.
            if( variant == 1)
             variant=5;

            // Setting the code to "012" before the helper loads below means all three branches
            // run: helperImage1 to helperImage3 become hlp0.png, hlp1.png and hlp2.png. Because
            // progressCode is static, LevelSelectScreen also sees "012" after this state has run.
            LevelSelectScreen.progressCode = "012";
            GameAssets.gameMusic = game.getAudio().newMusic("gamemusic0.mp3");
            GameAssets.gameMusic.setLooping(true);

			// For example, variant 5 loads wrdbtn5.png and wrdbtn52.png, and variant 0 loads
			// wrdbtn0.png and wrdbtn02.png.
			GameAssets.tileImage = graphics.newPixmap("wrdbtn" + variant + ".png", PixmapFormat.RGB565);
			 GameAssets.selectedTileImage = graphics.newPixmap("wrdbtn" + variant + "2.png", PixmapFormat.RGB565);
			 GameAssets.tileGlowImage = graphics.newPixmap("wrdbtn0undr.png", PixmapFormat.RGB565);
			 // Only blockedTileImage1 is set here, and with one fixed file; blockedTileImage2
			 // keeps whatever state 3 loaded, or stays unset if state 3 never ran.
			 GameAssets.blockedTileImage1 = graphics.newPixmap("wrdblkch.png", PixmapFormat.RGB565);
			 // The bars and panels use the 2-suffixed files, so after this state these fields
			 // differ from what state 3 loads, and state 3 must run again to restore its versions.
			 GameAssets.topBar = graphics.newPixmap("header2.png", PixmapFormat.RGB565);
			 GameAssets.wordBar = graphics.newPixmap("paeen2.png", PixmapFormat.RGB565);
			 GameAssets.waterJug = graphics.newPixmap("kooze2.png", PixmapFormat.RGB565);
			 GameAssets.winPanel = graphics.newPixmap("bkgwin2.png", PixmapFormat.RGB565);
			 GameAssets.gameOverPanel = graphics.newPixmap("bkgfail2.png", PixmapFormat.RGB565);
			 GameAssets.noCoinsPanel = graphics.newPixmap("errorhlp2.png", PixmapFormat.RGB565);


		        GameAssets.dogUpLeft = graphics.newPixmap("doguplt.png", PixmapFormat.RGB565);
		        GameAssets.dogUpRight = graphics.newPixmap("doguprt.png", PixmapFormat.RGB565);
		        GameAssets.dogDownLeft = graphics.newPixmap("dogdnlt.png", PixmapFormat.RGB565);
		        GameAssets.dogDownRight = graphics.newPixmap("dogdnrt.png", PixmapFormat.RGB565);
		        // The ten-second banner and end error panel also use their 2-suffixed files, while
		        // the start, time-up and word banners share state 3's files.
		        GameAssets.tenSecondsBanner = graphics.newPixmap("second102.png", PixmapFormat.RGB565);
		        GameAssets.startBanner = graphics.newPixmap("starttxt.png", PixmapFormat.RGB565);
		        GameAssets.timeUpBanner = graphics.newPixmap("abfinish.png", PixmapFormat.RGB565);
		        GameAssets.greatWordBanner = graphics.newPixmap("barik.png", PixmapFormat.RGB565);
		        GameAssets.endErrorPanel = graphics.newPixmap("enderror2.png", PixmapFormat.RGB565);


		            // The character art is always chapter 1 in this state, whatever chapter is
		            // stored.
		            GameAssets.characterStanding = graphics.newPixmap("ch" + 1 +"istade.png", PixmapFormat.RGB565);
		            GameAssets.characterLeft1 = graphics.newPixmap("ch" + 1 +"chap1.png", PixmapFormat.RGB565);
		            GameAssets.characterLeft2 = graphics.newPixmap("ch" + 1 +"chap2.png", PixmapFormat.RGB565);
		            GameAssets.characterRight1 = graphics.newPixmap("ch" + 1 +"rast1.png", PixmapFormat.RGB565);
		            GameAssets.characterRight2 = graphics.newPixmap("ch" + 1 +"rast2.png", PixmapFormat.RGB565);
		            GameAssets.characterFront1 = graphics.newPixmap("ch" + 1 +"jelo1.png", PixmapFormat.RGB565);
		            GameAssets.characterFront2 = graphics.newPixmap("ch" + 1 +"jelo2.png", PixmapFormat.RGB565);

		            GameAssets.tickImage = graphics.newPixmap("tik.png", PixmapFormat.RGB565);
		            // tierReachedImage, scoreBadge and tierCoinIcon are set only in this branch,
		            // so screens other than GameScreen cannot count on them.
		            GameAssets.tierReachedImage = graphics.newPixmap("tik3.png", PixmapFormat.RGB565);
		            GameAssets.clearButton = graphics.newPixmap("close.png", PixmapFormat.RGB565);
		            GameAssets.scoreBadge = graphics.newPixmap("scortxt.png", PixmapFormat.RGB565);

                if(LevelSelectScreen.progressCode.length()>0)
            GameAssets.helperImage1 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(0)+".png",PixmapFormat.RGB565);
                if(LevelSelectScreen.progressCode.length()>1)
            GameAssets.helperImage2 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(1)+".png",PixmapFormat.RGB565);
                if(LevelSelectScreen.progressCode.length()>2)
            GameAssets.helperImage3 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(2)+".png",PixmapFormat.RGB565);
		            GameAssets.coinIcon = graphics.newPixmap("coinicon.png", PixmapFormat.RGB565);
		            // Loaded next to the usual coinIcon, so both coin images are ready for
		            // GameScreen.
		            GameAssets.tierCoinIcon = graphics.newPixmap("coinicon2.png", PixmapFormat.RGB565);
		            GameAssets.musicIcon = graphics.newPixmap("musicicon.png", PixmapFormat.RGB565);

		            GameAssets.sleepImage = graphics.newPixmap("zzz.png", PixmapFormat.RGB565);

		            GameAssets.handImage = graphics.newPixmap("hand.png", PixmapFormat.RGB565);
		            GameAssets.handImage2 = graphics.newPixmap("hand2.png", PixmapFormat.RGB565);
		            // The message, dialog, button, flag and tip images repeat state 3's list, so
		            // GameScreen finds the same fields filled as WordPuzzleScreen does.
		            GameAssets.naneImage = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
		            GameAssets.messageWindow = graphics.newPixmap("msgwin.png", PixmapFormat.RGB565);
		            GameAssets.messageBackground = graphics.newPixmap("msgbkg.png", PixmapFormat.RGB565);
		            GameAssets.dialogImage = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
		            GameAssets.buttonImage = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
		            GameAssets.flagImage1 = graphics.newPixmap("flag1.png", PixmapFormat.RGB565);
		            GameAssets.flagImage2 = graphics.newPixmap("flag2.png", PixmapFormat.RGB565);
					GameAssets.tipImage = graphics.newPixmap("tip.png", PixmapFormat.RGB565);

            // State 6 opens GameScreen, not WordPuzzleScreen, after all its fields are set.
            game.setScreen(new GameScreen(game));

    	}
    }

    /**
     * Left empty: the loaded assets stay in GameAssets while the game is paused.
     */
    @Override
    public void pause() {
    }

    /**
     * Left empty; resuming does not reload anything, and loading happens only through present.
     */
    @Override
    public void resume() {
    }

	/**
	 * Decodes Base64 with the DEFAULT flag, then builds a String from the bytes with the platform
	 * default charset. Invalid Base64 makes Base64.decode throw IllegalArgumentException, and null
	 * input is not checked here. It is public and static, so other classes can decode stored
	 * values the same way.
	 */
	public static String decodeBase64(String coded) {
		return new String(Base64.decode(coded, Base64.DEFAULT));
	}
}
