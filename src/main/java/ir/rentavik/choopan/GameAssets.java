/*
 * Holds the game's images, sound effects, music tracks and typeface in public static fields, so
 * any class can read or replace them without passing an instance around. Within this class only
 * loadIntroMusic assigns a field, apart from the two arrays, which are created with fixed lengths
 * when the class loads. Every other reference starts as null and stays null until code elsewhere
 * assigns it. Code that reads an asset must run after that asset's field has been filled, or it
 * gets null. A new assignment replaces the old reference for every reader at once.
 */
package ir.rentavik.choopan;

import android.graphics.Typeface;
import ir.rentavik.framework.Music;
import ir.rentavik.framework.Sound;
import ir.rentavik.framework.Pixmap;

/**
 * All members are static, so an instance of this class would carry no state of its own. All code
 * in the process shares the same fields.
 */
public class GameAssets {

    public static Pixmap offerPanel1;
    public static Pixmap offerPanel2;
    public static Pixmap upgradeButton;
    public static Pixmap timerDialog;
    public static Pixmap freeVideoButton;

    public static Pixmap endBackground;
    public static Pixmap endTitle;
    public static Pixmap fluteImage;

    public static Pixmap shineImage;
    public static Pixmap islandImage;
    public static Pixmap shopHeader;
    public static Pixmap shopFooter;
    public static Pixmap shopTitle;
    public static Pixmap naneImage;

    public static Sound drumSound;
    public static Sound sheepSound;
    public static Sound winRoundSound;
    public static Sound failSound;

    public static Music introMusic;

    public static Pixmap shopExplanation;
    public static Pixmap coinIcon;
    public static Pixmap tierCoinIcon;
    public static Pixmap musicIcon;
    public static Pixmap musicIcon2;
    public static Pixmap sleepImage;

    public static Sound giftSound;
    public static Sound startSound;
    public static Sound waterSound;

    public static Pixmap dialogImage;
    public static Pixmap buttonImage;
    public static Pixmap backgroundTile;
    public static Pixmap messageWindow;
    public static Pixmap messageBackground;
    public static Pixmap decorImage;
    public static Pixmap introBackground;
    public static Pixmap sheepUpLeft;
    public static Pixmap sheepUpRight;
    public static Pixmap sheepDownLeft;
    public static Pixmap sheepDownRight;
    public static Pixmap dogUpLeft;
    public static Pixmap dogUpRight;
    public static Pixmap dogDownLeft;
    public static Pixmap dogDownRight;
    public static Pixmap characterStanding;
    public static Pixmap characterLeft1;
    public static Pixmap characterLeft2;
    public static Pixmap characterRight1;
    public static Pixmap characterRight2;
    public static Pixmap characterFront1;
    public static Pixmap characterFront2;
    public static Pixmap chapter1Character1;
    public static Pixmap chapter1Character2;
    public static Pixmap chapter1Character3;
    public static Pixmap chapter1Character4;
    public static Pixmap chapter1CharacterUp1;
    public static Pixmap chapter1CharacterUp2;
    public static Pixmap chapter1CharacterFlute1;
    public static Pixmap chapter1CharacterFlute2;
    public static Pixmap chapter1CharacterFlute3;
    public static Pixmap chapter1CharacterFlute4;
    public static Pixmap chapter2Sitting;
    public static Pixmap tileImage;
    public static Pixmap selectedTileImage;
    public static Pixmap tileGlowImage;
    public static Pixmap blockedTileImage1;
    public static Pixmap blockedTileImage2;
    public static Pixmap gameOverPanel;
    public static Pixmap winPanel;
    public static Pixmap tenSecondsBanner;
    public static Pixmap startBanner;
    public static Pixmap endErrorPanel;
    public static Pixmap timeUpBanner;
    public static Pixmap greatWordBanner;
    public static Pixmap topBar;
    public static Pixmap waterJug;
    public static Pixmap wordBar;
    public static Pixmap tickImage;
    public static Pixmap tierReachedImage;
    public static Pixmap clearButton;
    public static Pixmap helperImage1;
    public static Pixmap helperImage2;
    public static Pixmap helperImage3;
    public static Pixmap helperImage4;
    public static Pixmap flagImage1;
    public static Pixmap flagImage2;
    public static Pixmap tipImage;
    public static Pixmap scoreBadge;
    public static Pixmap starButton;

    public static Music farmMusic;
    public static Music gameMusic;
    public static Music tenSecondsMusic;
    public static Music winMusic;

    /**
     * There is one Typeface reference for every reader. It is null until some code assigns it.
     */
    public static Typeface typeface;

    // Loads the intro track and sets it to loop
    public static void loadIntroMusic(GameActivity activity) {
        // Needs a non-null activity whose getAudio() returns an object, or this throws before
        // introMusic changes. Each call replaces introMusic with a newly created sound.
        introMusic = activity.getAudio().newMusic("intro0.mp3");
        // Looping is set as soon as the music is created, so callers that later play the track do
        // not need to set it again.
        introMusic.setLooping(true);

    }

    public static Pixmap chapter2Character1;
    public static Pixmap chapter2Character2;
    public static Pixmap chapter2Character3;
    public static Pixmap chapter2Character4;
    /**
     * The nine sheep frames are separate fields, not an array. Code that picks a frame by a number
     * must map that number to the right field itself.
     */
    public static Pixmap sheepFrame1;
    public static Pixmap sheepFrame2;
    public static Pixmap sheepFrame3;
    public static Pixmap sheepFrame4;
    public static Pixmap sheepFrame5;
    public static Pixmap sheepFrame6;
    public static Pixmap sheepFrame7;
    public static Pixmap sheepFrame8;
    public static Pixmap sheepFrame9;

    public static Sound bombSound;
    public static Sound changeLetterSound;
    public static Sound changeBlockSound;
    public static Sound achievementSound;
    public static Sound claimSound;
    public static Sound bellSound;
    public static Sound clickSound;
    public static Sound clickSound2;
    public static Sound helpSound;
    public static Sound bubbleSound;
    public static Sound okSound;
    public static Sound cancelSound;
    public static Sound errorSound;
    public static Sound errorSound2;

    public static Pixmap soundOffIcon;
    public static Pixmap soundOnIcon;
    public static Pixmap aboutUsImage;
    public static Pixmap handImage;
    public static Pixmap handImage2;
    public static Pixmap freeCoinButton;
    public static Pixmap ratingStars;
    public static Pixmap logoImage;
    public static Pixmap goalBackground;
    public static Pixmap challengeButton;
    public static Pixmap challengeDialog;
    public static Pixmap videoStartButton;
    public static Pixmap buyButton;
    public static Pixmap selectedMark;
    public static Pixmap seasonBackground;
    public static Pixmap seasonTitle;
    public static Pixmap levelBackground;
    public static Pixmap enterButton;
    public static Pixmap enterButton2;
    public static Pixmap helpBackground;
    public static Pixmap islandBackground;
    public static Pixmap noCoinsPanel;
    public static Pixmap discountImage;
    public static Pixmap videoButton;

    /**
     * The array has six slots, indices 0 to 5, and each slot is null until an image is stored
     * there. Index 6 or higher throws ArrayIndexOutOfBoundsException. Filling slots changes the
     * contents that every reader sees. Only reassigning the field replaces the array itself.
     */
    public static Pixmap[] islandImages = new Pixmap[6];
    /**
     * The array has seven slots, indices 0 to 6, and each slot is null until a Sound is stored
     * there. For example, noteSounds[6] is the last slot, and noteSounds[7] throws instead of
     * returning null.
     */
    public static Sound[] noteSounds = new Sound[7];
}
