package ir.rentavik.choopan;

import android.graphics.Typeface;
import ir.rentavik.framework.Sound;
import ir.rentavik.framework.SpriteSheet;
import ir.rentavik.framework.Tracker;

/**
 * Shared static asset slots that any part of the game can read. Each object field stays null until
 * some code assigns it, so anything that draws or plays one must run after that assignment.
 */
public class GameAssets {

    public static Tracker image1;
    public static Tracker image2;
    public static Tracker image3;
    public static Tracker image4;
    public static Tracker image5;

    public static Tracker image6;
    public static Tracker image7;
    public static Tracker image8;

    public static Tracker image9;
    public static Tracker image10;
    public static Tracker image11;
    public static Tracker image12;
    public static Tracker image13;
    public static Tracker image14;

    public static SpriteSheet sheet1;
    public static SpriteSheet sheet2;
    public static SpriteSheet sheet3;
    public static SpriteSheet sheet4;

    /**
     * Holds the intro track once loadIntroMusic runs and is null before that.
     */
    public static Sound sound1;

    public static Tracker image15;
    public static Tracker image16;
    public static Tracker image17;
    public static Tracker image18;
    public static Tracker image19;
    public static Tracker image20;

    public static SpriteSheet sheet5;
    public static SpriteSheet sheet6;
    public static SpriteSheet sheet7;

    public static Tracker image21;
    public static Tracker image22;
    public static Tracker image23;
    public static Tracker image24;
    public static Tracker image25;
    public static Tracker image26;
    public static Tracker image27;
    public static Tracker image28;
    public static Tracker image29;
    public static Tracker image30;
    public static Tracker image31;
    public static Tracker image32;
    public static Tracker image33;
    public static Tracker image34;
    public static Tracker image35;
    public static Tracker image36;
    public static Tracker image37;
    public static Tracker image38;
    public static Tracker image39;
    public static Tracker image40;
    public static Tracker image41;
    public static Tracker image42;
    public static Tracker image43;
    public static Tracker image44;
    public static Tracker image45;
    public static Tracker image46;
    public static Tracker image47;
    public static Tracker image48;
    public static Tracker image49;
    public static Tracker image50;
    public static Tracker image51;
    public static Tracker image52;
    public static Tracker image53;
    public static Tracker image54;
    public static Tracker image55;
    public static Tracker image56;
    public static Tracker image57;
    public static Tracker image58;
    public static Tracker image59;
    public static Tracker image60;
    public static Tracker image61;
    public static Tracker image62;
    public static Tracker image63;
    public static Tracker image64;
    public static Tracker image65;
    public static Tracker image66;
    public static Tracker image67;
    public static Tracker image68;
    public static Tracker image69;
    public static Tracker image70;
    public static Tracker image71;
    public static Tracker image72;
    public static Tracker image73;
    public static Tracker image74;
    public static Tracker image75;
    public static Tracker image76;
    public static Tracker image77;
    public static Tracker image78;
    public static Tracker image79;
    public static Tracker image80;

    public static Sound sound2;
    public static Sound sound3;
    public static Sound sound4;
    public static Sound sound5;

    /**
     * Null until assigned, so text drawing that uses it must wait for that.
     */
    public static Typeface typeface;

    // Loads the intro track and sets it to loop
    public static void loadIntroMusic(GameActivity activity) {
        // Needs a non-null activity whose getAudio() returns an object, or this throws before
        // sound1 changes. Each call replaces sound1 with a newly created sound.
        sound1 = activity.getAudio().newMusic("intro0.mp3");
        // Looping is set on the sound just created, so this must follow the assignment above.
        sound1.setLooping(true);

    }

    public static Tracker image81;
    public static Tracker image82;
    public static Tracker image83;
    public static Tracker image84;
    public static Tracker image85;
    public static Tracker image86;
    public static Tracker image87;
    public static Tracker image88;
    public static Tracker image89;
    public static Tracker image90;
    public static Tracker image91;
    public static Tracker image92;
    public static Tracker image93;

    public static SpriteSheet sheet8;
    public static SpriteSheet sheet9;
    public static SpriteSheet sheet10;
    public static SpriteSheet sheet11;
    public static SpriteSheet sheet12;
    public static SpriteSheet sheet13;
    public static SpriteSheet sheet14;
    public static SpriteSheet sheet15;
    public static SpriteSheet sheet16;
    public static SpriteSheet sheet17;
    public static SpriteSheet sheet18;
    public static SpriteSheet sheet19;
    public static SpriteSheet sheet20;
    public static SpriteSheet sheet21;

    public static Tracker image94;
    public static Tracker image95;
    public static Tracker image96;
    public static Tracker image97;
    public static Tracker image98;
    public static Tracker image99;
    public static Tracker image100;
    public static Tracker image101;
    public static Tracker image102;
    public static Tracker image103;
    public static Tracker image104;
    public static Tracker image105;
    public static Tracker image106;
    public static Tracker image107;
    public static Tracker image108;
    public static Tracker image109;
    public static Tracker image110;
    public static Tracker image111;
    public static Tracker image112;
    public static Tracker image113;
    public static Tracker image114;
    public static Tracker image115;
    public static Tracker image116;
    public static Tracker image117;

    /**
     * The array is created with the class, so it is not null at start, but its six slots are null
     * until filled. Valid indices are 0 to 5.
     */
    public static Tracker[] imageArray = new Tracker[6];
    /**
     * Seven slots with indices 0 to 6, all null until filled. Index 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SpriteSheet[] sheetArray = new SpriteSheet[7];
}
