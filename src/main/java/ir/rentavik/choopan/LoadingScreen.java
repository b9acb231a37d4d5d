package ir.rentavik.choopan;

import android.content.SharedPreferences;
import android.util.Base64;

import ir.rentavik.choopan.Game;
import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.PixmapFormat;
import ir.rentavik.framework.Screen;

/**
 * Loads the assets for the screen chosen by the static state field, then hands control to that
 * screen. All loading for one state happens in a single render call. Assets go into shared
 * GameAssets fields, so each field holds whatever the most recent state loaded into it.
 */
public class LoadingScreen extends Screen {

    Graphics graphics = game.getGraphics();
    /**
     * Set by other code before this screen is shown. Values 0 to 6 each pick an asset group; any
     * other value loads nothing and never leaves this screen.
     */
    public static int state = 0;
    /**
     * Written inside render: the chapter in state 2, the saved level in state 3, and a random pick
     * in state 6. It is public and static, so the last value stays visible to other classes.
     */
    public static int variant = 0;
    /**
     * Read once in the constructor, so progress saved after this screen is built is not seen by
     * this instance.
     */
    int chapter, part;

    public LoadingScreen(Game game) {
        super(game);
        // Stored progress values are Base64-encoded
        SharedPreferences preferences = game.getFileIO().getSharedPref("chpPref");
        // The default string is used only when the key is absent. A stored value that is not valid
        // Base64 fails in decodeBase64, and one that decodes to a non-integer makes
        // Integer.valueOf throw NumberFormatException, so construction fails.
        chapter = Integer.valueOf(decodeBase64(preferences.getString("fskkk", "MA==")));
        part = Integer.valueOf(decodeBase64(preferences.getString("chpppn", "MQ==")));
    }

    @Override
    public void update(float deltaTime) {


    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    // Loads the assets needed by the screen selected through state, then switches to it
    @Override
    public void present(float deltaTime) {

        System.out.println("paint...............");
        // Alpha 155 of 255 gives about 61% opaque black over the current frame while the load
        // runs.
        graphics.drawARGB(155, 0, 0, 0);
        if (state == 0) {
            int i = 0;

            // The file names follow the array index, so the array length decides how many files
            // are needed. For example, a length of 3 loads note0.mp3, note1.mp3 and note2.mp3.
            for(i=0;i<GameAssets.sheetArray.length;i++)
            	GameAssets.sheetArray[i] = game.getAudio().newSound("note" + i + ".mp3");
	        GameAssets.sheet13 = game.getAudio().newSound("bell.mp3");
	        GameAssets.sheet17 = game.getAudio().newSound("bubble.mp3");
	        GameAssets.sheet18 = game.getAudio().newSound("ok.mp3");
	        GameAssets.sheet19 = game.getAudio().newSound("cancel.mp3");
	        GameAssets.sheet20 = game.getAudio().newSound("error.mp3");
	        GameAssets.sheet21 = game.getAudio().newSound("error2.mp3");
	        GameAssets.sheet1 = game.getAudio().newSound("tabl.mp3");
	        GameAssets.sheet14 = game.getAudio().newSound("click.mp3");
	        GameAssets.sheet15 = game.getAudio().newSound("click2.mp3");
	        GameAssets.sheet2 = game.getAudio().newSound("sheep0.mp3");
	        GameAssets.sheet3 = game.getAudio().newSound("windast.mp3");
	        GameAssets.sheet12 = game.getAudio().newSound("claim.mp3");
	        GameAssets.sheet16 = game.getAudio().newSound("help.mp3");
	        GameAssets.sheet5 = game.getAudio().newSound("gift.mp3");
	        GameAssets.sheet6 = game.getAudio().newSound("start.mp3");
	        GameAssets.sheet7 = game.getAudio().newSound("water.mp3");
	        GameAssets.sheet8 = game.getAudio().newSound("bomb.mp3");
	        GameAssets.sheet9 = game.getAudio().newSound("changhrf.mp3");
	        GameAssets.sheet10 = game.getAudio().newSound("changblk.mp3");
	        GameAssets.sheet4 = game.getAudio().newSound("fail.mp3");
	        GameAssets.sheet11 = game.getAudio().newSound("achiv.mp3");
            GameAssets.sound5 = game.getAudio().newMusic("win.mp3");
            // The three Music objects loop, so playback keeps going until it is stopped elsewhere.
            GameAssets.sound5.setLooping(true);
            GameAssets.sound4 = game.getAudio().newMusic("tensecond.mp3");
            GameAssets.sound4.setLooping(true);
            GameAssets.sound2 = game.getAudio().newMusic("farm.mp3");
            GameAssets.sound2.setLooping(true);

            GameAssets.typeface = graphics.newTypeface("fonts/rentavik_Myriad.ttf");

            GameAssets.image27 = graphics.newPixmap("introbkg.png", PixmapFormat.RGB565);
            GameAssets.image101 = graphics.newPixmap("logo.png", PixmapFormat.RGB565);
            GameAssets.image102 = graphics.newPixmap("goalbkg2.png", PixmapFormat.RGB565);
            GameAssets.image96 = graphics.newPixmap("aboutus.jpg", PixmapFormat.RGB565);
            GameAssets.image80 = graphics.newPixmap("star.png", PixmapFormat.RGB565);
            GameAssets.image22 = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.image100 = graphics.newPixmap("setare.png", PixmapFormat.RGB565);

            GameAssets.image94 = graphics.newPixmap("soundoff.png", PixmapFormat.RGB565);
            GameAssets.image95 = graphics.newPixmap("soundon.png", PixmapFormat.RGB565);


	        GameAssets.image43 = graphics.newPixmap("ch1jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.image44 = graphics.newPixmap("ch1jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.image45 = graphics.newPixmap("ch1jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.image46 = graphics.newPixmap("ch1jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.image47 = graphics.newPixmap("ch1jeloup1.png", PixmapFormat.RGB565);
	        GameAssets.image48 = graphics.newPixmap("ch1jeloup2.png", PixmapFormat.RGB565);
	        GameAssets.image49 = graphics.newPixmap("ch1jelofl1.png", PixmapFormat.RGB565);
	        GameAssets.image50 = graphics.newPixmap("ch1jelofl2.png", PixmapFormat.RGB565);
	        GameAssets.image51 = graphics.newPixmap("ch1jelofl3.png", PixmapFormat.RGB565);
	        GameAssets.image52 = graphics.newPixmap("ch1jelofl4.png", PixmapFormat.RGB565);
	        GameAssets.image81 = graphics.newPixmap("ch2jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.image82 = graphics.newPixmap("ch2jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.image83 = graphics.newPixmap("ch2jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.image84 = graphics.newPixmap("ch2jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.image53 = graphics.newPixmap("ch2sit.png", PixmapFormat.RGB565);
	        GameAssets.image99 = graphics.newPixmap("freecoin.png", PixmapFormat.RGB565);
	        GameAssets.image8 = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
            GameAssets.image18 = graphics.newPixmap("music2icon.png", PixmapFormat.RGB565);
	        GameAssets.image19 = graphics.newPixmap("music2icon1.png", PixmapFormat.RGB565);
	        GameAssets.image103 = graphics.newPixmap("chalesh.png", PixmapFormat.RGB565);
	        GameAssets.image104 = graphics.newPixmap("chaldig.png", PixmapFormat.RGB565);
	        GameAssets.image105 = graphics.newPixmap("vidstrt.png", PixmapFormat.RGB565);
	        GameAssets.image21 = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.image106 = graphics.newPixmap("buy.png", PixmapFormat.RGB565);
            GameAssets.image107 = graphics.newPixmap("slcted.png", PixmapFormat.RGB565);
            // The screen switch comes last, so every asset above is assigned before MainMenuScreen
            // is built.
            game.setScreen(new MainMenuScreen(game));


        } else if (state == 1){
	    	// This branch loads the same images as state 0 but no sounds, music or typeface. Those
	    	// fields keep whatever an earlier state 0 pass assigned.
	    	GameAssets.image27 = graphics.newPixmap("introbkg.png", PixmapFormat.RGB565);
            GameAssets.image101 = graphics.newPixmap("logo.png", PixmapFormat.RGB565);
            GameAssets.image102 = graphics.newPixmap("goalbkg2.png", PixmapFormat.RGB565);
            GameAssets.image96 = graphics.newPixmap("aboutus.jpg", PixmapFormat.RGB565);
            GameAssets.image80 = graphics.newPixmap("star.png", PixmapFormat.RGB565);
            GameAssets.image22 = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.image100 = graphics.newPixmap("setare.png", PixmapFormat.RGB565);

            GameAssets.image94 = graphics.newPixmap("soundoff.png", PixmapFormat.RGB565);
            GameAssets.image95 = graphics.newPixmap("soundon.png", PixmapFormat.RGB565);


	        GameAssets.image43 = graphics.newPixmap("ch1jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.image44 = graphics.newPixmap("ch1jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.image45 = graphics.newPixmap("ch1jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.image46 = graphics.newPixmap("ch1jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.image47 = graphics.newPixmap("ch1jeloup1.png", PixmapFormat.RGB565);
	        GameAssets.image48 = graphics.newPixmap("ch1jeloup2.png", PixmapFormat.RGB565);
	        GameAssets.image49 = graphics.newPixmap("ch1jelofl1.png", PixmapFormat.RGB565);
	        GameAssets.image50 = graphics.newPixmap("ch1jelofl2.png", PixmapFormat.RGB565);
	        GameAssets.image51 = graphics.newPixmap("ch1jelofl3.png", PixmapFormat.RGB565);
	        GameAssets.image52 = graphics.newPixmap("ch1jelofl4.png", PixmapFormat.RGB565);
	        GameAssets.image81 = graphics.newPixmap("ch2jelo1lg.png", PixmapFormat.RGB565);
	        GameAssets.image82 = graphics.newPixmap("ch2jelo2lg.png", PixmapFormat.RGB565);
	        GameAssets.image83 = graphics.newPixmap("ch2jelo3lg.png", PixmapFormat.RGB565);
	        GameAssets.image84 = graphics.newPixmap("ch2jelo4lg.png", PixmapFormat.RGB565);
	        GameAssets.image53 = graphics.newPixmap("ch2sit.png", PixmapFormat.RGB565);
	        GameAssets.image99 = graphics.newPixmap("freecoin.png", PixmapFormat.RGB565);
	        GameAssets.image8 = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
            GameAssets.image18 = graphics.newPixmap("music2icon.png", PixmapFormat.RGB565);
	        GameAssets.image19 = graphics.newPixmap("music2icon1.png", PixmapFormat.RGB565);
	        GameAssets.image103 = graphics.newPixmap("chalesh.png", PixmapFormat.RGB565);
	        GameAssets.image104 = graphics.newPixmap("chaldig.png", PixmapFormat.RGB565);
	        GameAssets.image105 = graphics.newPixmap("vidstrt.png", PixmapFormat.RGB565);
	        GameAssets.image21 = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.image106 = graphics.newPixmap("buy.png", PixmapFormat.RGB565);
            GameAssets.image107 = graphics.newPixmap("slcted.png", PixmapFormat.RGB565);
        	game.setScreen(new MainMenuScreen(game));
        	
        }else if (state == 2) {
        	GameAssets.image108 = graphics.newPixmap("faslbkg.png", PixmapFormat.RGB565);
            GameAssets.image109 = graphics.newPixmap("fsltitle.png", PixmapFormat.RGB565);
            GameAssets.image110 = graphics.newPixmap("lvlbkg.png", PixmapFormat.RGB565);
            GameAssets.image111 = graphics.newPixmap("vorod.png", PixmapFormat.RGB565);
            GameAssets.image112 = graphics.newPixmap("vorod2.png", PixmapFormat.RGB565);

            GameAssets.image113 = graphics.newPixmap("hlpbkg.png", PixmapFormat.RGB565);

	        // These help-selector images share fields with the hlp images in states 3 and 6.
	        // Whichever state ran last decides what image72 to image74 hold.
	        GameAssets.image72 = graphics.newPixmap("hlp0slct.png", PixmapFormat.RGB565);
	        GameAssets.image73 = graphics.newPixmap("hlp1slct.png", PixmapFormat.RGB565);
	        GameAssets.image74 = graphics.newPixmap("hlp2slct.png", PixmapFormat.RGB565);
	        GameAssets.image75 = graphics.newPixmap("hlp3slct.png", PixmapFormat.RGB565);
	        GameAssets.image115 = graphics.newPixmap("errorhlp.png", PixmapFormat.RGB565);
	        GameAssets.image69 = graphics.newPixmap("tik2.png", PixmapFormat.RGB565);
	        GameAssets.image116 = graphics.newPixmap("takhfif.png", PixmapFormat.RGB565);
	        GameAssets.image117 = graphics.newPixmap("video.png", PixmapFormat.RGB565);
	        GameAssets.image21 = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
	        GameAssets.image22 = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.image1 = graphics.newPixmap("pishnhad.png", PixmapFormat.RGB565);
            GameAssets.image2 = graphics.newPixmap("pishnhad2.png", PixmapFormat.RGB565);
            GameAssets.image114 = graphics.newPixmap("jazirebkg.png", PixmapFormat.RGB565);
            GameAssets.image3 = graphics.newPixmap("btnupdte.png", PixmapFormat.RGB565);
            GameAssets.image4 = graphics.newPixmap("timdig.png", PixmapFormat.RGB565);
            GameAssets.image5 = graphics.newPixmap("vidfree.png", PixmapFormat.RGB565);
	        
	        // The stored chapter picks the sheep sound and sprites. For example, chapter 2 loads
	        // sheep2.mp3 and 2sheep1.png through 2sheep9.png.
	        variant = chapter;
	        // For chapters above 4, sheet2 and image85 to image93 keep their earlier assets.
	        // Starting from state 0, sheet2 is sheep0.mp3.
	        if(variant<=4) {
                GameAssets.sheet2 = game.getAudio().newSound("sheep" + variant + ".mp3");
                GameAssets.image85 = graphics.newPixmap(variant + "sheep1.png", PixmapFormat.RGB565);
                GameAssets.image86 = graphics.newPixmap(variant + "sheep2.png", PixmapFormat.RGB565);
                GameAssets.image87 = graphics.newPixmap(variant + "sheep3.png", PixmapFormat.RGB565);
                GameAssets.image88 = graphics.newPixmap(variant + "sheep4.png", PixmapFormat.RGB565);
                GameAssets.image89 = graphics.newPixmap(variant + "sheep5.png", PixmapFormat.RGB565);
                GameAssets.image90 = graphics.newPixmap(variant + "sheep6.png", PixmapFormat.RGB565);
                GameAssets.image91 = graphics.newPixmap(variant + "sheep7.png", PixmapFormat.RGB565);
                GameAssets.image92 = graphics.newPixmap(variant + "sheep8.png", PixmapFormat.RGB565);
                GameAssets.image93 = graphics.newPixmap(variant + "sheep9.png", PixmapFormat.RGB565);
            }
            int i = 0;
            // One island image per array slot, named by its index: jazire0.png, jazire1.png, and
            // so on.
            for(i=0;i<GameAssets.imageArray.length;i++)
            	GameAssets.imageArray[i] = graphics.newPixmap("jazire" + i + ".png", PixmapFormat.RGB565);


            // Set before setScreen, so the new screen finds this value in place from its first
            // use.
            LevelSelectScreen.state = PromptState.Fasl;
            game.setScreen(new LevelSelectScreen(game));
		}else if (state == 3) {

            // The saved level picks the level art. For example, savedLevel 3 loads bkg3.png,
            // wrdbtn3.png, wrdbtn32.png and sheepuplt3.png.
            variant = LevelSelectScreen.savelevel;

            GameAssets.sound3 = game.getAudio().newMusic("gamemusic0.mp3");
            GameAssets.sound3.setLooping(true);


            GameAssets.image23 = graphics.newPixmap("bkg" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image26 = graphics.newPixmap("decor" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image54 = graphics.newPixmap("wrdbtn" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image55 = graphics.newPixmap("wrdbtn" + variant + "2.png", PixmapFormat.RGB565);
            // This file name has no variant, so every level uses the same underline image.
            GameAssets.image56 = graphics.newPixmap("wrdbtn0undr.png", PixmapFormat.RGB565);
            GameAssets.image57 = graphics.newPixmap("wrdbtn" + variant + "blk1.png", PixmapFormat.RGB565);
            GameAssets.image58 = graphics.newPixmap("wrdbtn" + variant + "blk2.png", PixmapFormat.RGB565);


            GameAssets.image28 = graphics.newPixmap("sheepuplt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image29 = graphics.newPixmap("sheepuprt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image30 = graphics.newPixmap("sheepdnlt" + variant + ".png", PixmapFormat.RGB565);
            GameAssets.image31 = graphics.newPixmap("sheepdnrt" + variant + ".png", PixmapFormat.RGB565);

            GameAssets.image66 = graphics.newPixmap("header.png", PixmapFormat.RGB565);
            GameAssets.image68 = graphics.newPixmap("paeen.png", PixmapFormat.RGB565);
            GameAssets.image67 = graphics.newPixmap("kooze.png", PixmapFormat.RGB565);
            GameAssets.image60 = graphics.newPixmap("bkgwin.png", PixmapFormat.RGB565);
            GameAssets.image59 = graphics.newPixmap("bkgfail.png", PixmapFormat.RGB565);
            GameAssets.image115 = graphics.newPixmap("errorhlp.png", PixmapFormat.RGB565);

	        GameAssets.image32 = graphics.newPixmap("doguplt.png", PixmapFormat.RGB565);
	        GameAssets.image33 = graphics.newPixmap("doguprt.png", PixmapFormat.RGB565);
	        GameAssets.image34 = graphics.newPixmap("dogdnlt.png", PixmapFormat.RGB565);
	        GameAssets.image35 = graphics.newPixmap("dogdnrt.png", PixmapFormat.RGB565);
	        GameAssets.image61 = graphics.newPixmap("second10.png", PixmapFormat.RGB565);
	        GameAssets.image62 = graphics.newPixmap("starttxt.png", PixmapFormat.RGB565);
	        GameAssets.image64 = graphics.newPixmap("abfinish.png", PixmapFormat.RGB565);
	        GameAssets.image65 = graphics.newPixmap("barik.png", PixmapFormat.RGB565);
	        GameAssets.image63 = graphics.newPixmap("enderror.png", PixmapFormat.RGB565);

            // The part read from preferences picks the character art. For example, part 2 loads
            // ch2istade.png through ch2jelo2.png.
            GameAssets.image36 = graphics.newPixmap("ch" + part +"istade.png", PixmapFormat.RGB565);
            GameAssets.image37 = graphics.newPixmap("ch" + part +"chap1.png", PixmapFormat.RGB565);
            GameAssets.image38 = graphics.newPixmap("ch" + part +"chap2.png", PixmapFormat.RGB565);
            GameAssets.image39 = graphics.newPixmap("ch" + part +"rast1.png", PixmapFormat.RGB565);
            GameAssets.image40 = graphics.newPixmap("ch" + part +"rast2.png", PixmapFormat.RGB565);
            GameAssets.image41 = graphics.newPixmap("ch" + part +"jelo1.png", PixmapFormat.RGB565);
            GameAssets.image42 = graphics.newPixmap("ch" + part +"jelo2.png", PixmapFormat.RGB565);

            // State 2 puts tik2.png in this field; this state replaces it with tik.png.
            GameAssets.image69 = graphics.newPixmap("tik.png", PixmapFormat.RGB565);
            GameAssets.image71 = graphics.newPixmap("close.png", PixmapFormat.RGB565);

            // Each character of progressCode picks one help image. For example, "012" loads
            // hlp0.png, hlp1.png and hlp2.png. If the code is shorter, the later fields keep the
            // images state 2 loaded (hlp1slct.png and so on). Characters past the third are
            // ignored.
            if (LevelSelectScreen.progressCode.length() > 0)
                GameAssets.image72 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(0) + ".png", PixmapFormat.RGB565);
            if (LevelSelectScreen.progressCode.length() > 1)
                GameAssets.image73 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(1) + ".png", PixmapFormat.RGB565);
            if (LevelSelectScreen.progressCode.length() > 2)
                GameAssets.image74 = graphics.newPixmap("hlp" + LevelSelectScreen.progressCode.charAt(2) + ".png", PixmapFormat.RGB565);

            GameAssets.image16 = graphics.newPixmap("coinicon.png", PixmapFormat.RGB565);
            // Replaces music2icon.png, loaded by states 0 and 1, in the same field.
            GameAssets.image18 = graphics.newPixmap("musicicon.png", PixmapFormat.RGB565);

            GameAssets.image20 = graphics.newPixmap("zzz.png", PixmapFormat.RGB565);

            GameAssets.image97 = graphics.newPixmap("hand.png", PixmapFormat.RGB565);
            GameAssets.image98 = graphics.newPixmap("hand2.png", PixmapFormat.RGB565);
            GameAssets.image14 = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
            GameAssets.image24 = graphics.newPixmap("msgwin.png", PixmapFormat.RGB565);
            GameAssets.image25 = graphics.newPixmap("msgbkg.png", PixmapFormat.RGB565);
            GameAssets.image21 = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
            GameAssets.image22 = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
            GameAssets.image76 = graphics.newPixmap("flag1.png", PixmapFormat.RGB565);
            GameAssets.image77 = graphics.newPixmap("flag2.png", PixmapFormat.RGB565);
            GameAssets.image78 = graphics.newPixmap("tip.png", PixmapFormat.RGB565);

            game.setScreen(new WordPuzzleScreen(game));
		}else if (state == 4) {
         	
            // The mode picks the asset set for MenuScreen. A mode outside 0 to 3 loads nothing
            // new, but the screen still switches.
            if (MenuScreen.mode == 0) {
                // Mode 0 picks the poster by item index. For example, itemIndex 4 loads
                // poster4.jpg.
                GameAssets.image6 = graphics.newPixmap("poster" + WordPuzzleScreen.prizeIndex + ".jpg", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 1) {
                GameAssets.image6 = graphics.newPixmap("endbkg.png", PixmapFormat.RGB565);
                GameAssets.image7 = graphics.newPixmap("endmission.png", PixmapFormat.RGB565);
                GameAssets.image9 = graphics.newPixmap("shine.png", PixmapFormat.RGB565);
                GameAssets.image8 = graphics.newPixmap("flut.png", PixmapFormat.RGB565);
                // Replaces goalbkg2.png, loaded by states 0 and 1, in the same field.
                GameAssets.image102 = graphics.newPixmap("goalbkg.png", PixmapFormat.RGB565);
                // Loads the island image for levelIndex alone into its own field, as well as the
                // indexed array filled in state 2.
                GameAssets.image10 = graphics.newPixmap("jazire" + MenuScreen.levelIndex + ".png", PixmapFormat.RGB565);
                GameAssets.image69 = graphics.newPixmap("tik2.png", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 2) {
                GameAssets.image6 = graphics.newPixmap("endbkg2.png", PixmapFormat.RGB565);
                GameAssets.image7 = graphics.newPixmap("tabrik.png", PixmapFormat.RGB565);
                GameAssets.image8 = graphics.newPixmap("flut2.png", PixmapFormat.RGB565);
                GameAssets.image9 = graphics.newPixmap("shine.png", PixmapFormat.RGB565);
            } else if (MenuScreen.mode == 3) {
                // Mode 3 picks the tips image by item kind. For example, itemKind 1 loads
                // tips1.png.
                GameAssets.image6 = graphics.newPixmap("tips" + WordPuzzleScreen.wheelIndex + ".png", PixmapFormat.RGB565);
            }
            game.setScreen(new MenuScreen(game));
    	}else if (state == 5) {
           	GameAssets.image11 = graphics.newPixmap("shopheader.png", PixmapFormat.RGB565);
           	GameAssets.image12 = graphics.newPixmap("shopfooter.png", PixmapFormat.RGB565);
           	GameAssets.image13 = graphics.newPixmap("shoptitle.png", PixmapFormat.RGB565);
           	GameAssets.image14 = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
           	GameAssets.image15 = graphics.newPixmap("shopexp.png", PixmapFormat.RGB565);
            // Shop images are loaded here, before the switch; nane.png also goes into image14,
            // which state 3 and state 6 fill as well.
            game.setScreen(new KhrdScreen(game));
    	}else if (state == 6) {
    		variant = 0;
    		// Math.random() is in [0, 1), so this yields 0 to 5. The next lines map 1 to 5, so the
    		// button set is one of 0, 2, 3, 4 or 5, and 5 comes up with a chance of 2 in 6.
    		variant = (int)(Math.random()*6)+variant;

            if( variant == 1)
             variant=5;

            // Fixing the code to "012" means the three length checks below always pass in this
            // state. It also overwrites the value LevelSelectScreen holds for any later state 3
            // load.
            LevelSelectScreen.progressCode = "012";
            GameAssets.sound3 = game.getAudio().newMusic("gamemusic0.mp3");
            GameAssets.sound3.setLooping(true);

			// Only the button images depend on the random variant. The backgrounds and panels in
			// this state use fixed "2" file names.
			GameAssets.image54 = graphics.newPixmap("wrdbtn" + variant + ".png", PixmapFormat.RGB565);
			 GameAssets.image55 = graphics.newPixmap("wrdbtn" + variant + "2.png", PixmapFormat.RGB565);
			 GameAssets.image56 = graphics.newPixmap("wrdbtn0undr.png", PixmapFormat.RGB565);
			 GameAssets.image57 = graphics.newPixmap("wrdblkch.png", PixmapFormat.RGB565);
			 GameAssets.image66 = graphics.newPixmap("header2.png", PixmapFormat.RGB565);
			 GameAssets.image68 = graphics.newPixmap("paeen2.png", PixmapFormat.RGB565);
			 GameAssets.image67 = graphics.newPixmap("kooze2.png", PixmapFormat.RGB565);
			 GameAssets.image60 = graphics.newPixmap("bkgwin2.png", PixmapFormat.RGB565);
			 GameAssets.image59 = graphics.newPixmap("bkgfail2.png", PixmapFormat.RGB565);
			 GameAssets.image115 = graphics.newPixmap("errorhlp2.png", PixmapFormat.RGB565);


		        GameAssets.image32 = graphics.newPixmap("doguplt.png", PixmapFormat.RGB565);
		        GameAssets.image33 = graphics.newPixmap("doguprt.png", PixmapFormat.RGB565);
		        GameAssets.image34 = graphics.newPixmap("dogdnlt.png", PixmapFormat.RGB565);
		        GameAssets.image35 = graphics.newPixmap("dogdnrt.png", PixmapFormat.RGB565);
		        GameAssets.image61 = graphics.newPixmap("second102.png", PixmapFormat.RGB565);
		        GameAssets.image62 = graphics.newPixmap("starttxt.png", PixmapFormat.RGB565);
		        GameAssets.image64 = graphics.newPixmap("abfinish.png", PixmapFormat.RGB565);
		        GameAssets.image65 = graphics.newPixmap("barik.png", PixmapFormat.RGB565);
		        GameAssets.image63 = graphics.newPixmap("enderror2.png", PixmapFormat.RGB565);


		            // The character art is always chapter 1 in this state, whatever part is
		            // stored.
		            GameAssets.image36 = graphics.newPixmap("ch" + 1 +"istade.png", PixmapFormat.RGB565);
		            GameAssets.image37 = graphics.newPixmap("ch" + 1 +"chap1.png", PixmapFormat.RGB565);
		            GameAssets.image38 = graphics.newPixmap("ch" + 1 +"chap2.png", PixmapFormat.RGB565);
		            GameAssets.image39 = graphics.newPixmap("ch" + 1 +"rast1.png", PixmapFormat.RGB565);
		            GameAssets.image40 = graphics.newPixmap("ch" + 1 +"rast2.png", PixmapFormat.RGB565);
		            GameAssets.image41 = graphics.newPixmap("ch" + 1 +"jelo1.png", PixmapFormat.RGB565);
		            GameAssets.image42 = graphics.newPixmap("ch" + 1 +"jelo2.png", PixmapFormat.RGB565);

		            GameAssets.image69 = graphics.newPixmap("tik.png", PixmapFormat.RGB565);
		            GameAssets.image70 = graphics.newPixmap("tik3.png", PixmapFormat.RGB565);
		            GameAssets.image71 = graphics.newPixmap("close.png", PixmapFormat.RGB565);
		            GameAssets.image79 = graphics.newPixmap("scortxt.png", PixmapFormat.RGB565);

                if(LevelSelectScreen.progressCode.length()>0)
            GameAssets.image72 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(0)+".png",PixmapFormat.RGB565);
                if(LevelSelectScreen.progressCode.length()>1)
            GameAssets.image73 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(1)+".png",PixmapFormat.RGB565);
                if(LevelSelectScreen.progressCode.length()>2)
            GameAssets.image74 = graphics.newPixmap("hlp"+LevelSelectScreen.progressCode.charAt(2)+".png",PixmapFormat.RGB565);
		            GameAssets.image16 = graphics.newPixmap("coinicon.png", PixmapFormat.RGB565);
		            GameAssets.image17 = graphics.newPixmap("coinicon2.png", PixmapFormat.RGB565);
		            GameAssets.image18 = graphics.newPixmap("musicicon.png", PixmapFormat.RGB565);

		            GameAssets.image20 = graphics.newPixmap("zzz.png", PixmapFormat.RGB565);

		            GameAssets.image97 = graphics.newPixmap("hand.png", PixmapFormat.RGB565);
		            GameAssets.image98 = graphics.newPixmap("hand2.png", PixmapFormat.RGB565);
		            GameAssets.image14 = graphics.newPixmap("nane.png", PixmapFormat.RGB565);
		            GameAssets.image24 = graphics.newPixmap("msgwin.png", PixmapFormat.RGB565);
		            GameAssets.image25 = graphics.newPixmap("msgbkg.png", PixmapFormat.RGB565);
		            GameAssets.image21 = graphics.newPixmap("videohdr.png", PixmapFormat.RGB565);
		            GameAssets.image22 = graphics.newPixmap("btn.png", PixmapFormat.RGB565);
		            GameAssets.image76 = graphics.newPixmap("flag1.png", PixmapFormat.RGB565);
		            GameAssets.image77 = graphics.newPixmap("flag2.png", PixmapFormat.RGB565);
					GameAssets.image78 = graphics.newPixmap("tip.png", PixmapFormat.RGB565);

            game.setScreen(new GameScreen(game));

    	}
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

	/**
	 * Decodes with Base64.DEFAULT and builds the String with the platform default charset.
	 * Malformed Base64 makes Base64.decode throw IllegalArgumentException.
	 */
	public static String decodeBase64(String coded) {
		return new String(Base64.decode(coded, Base64.DEFAULT));
	}
}
