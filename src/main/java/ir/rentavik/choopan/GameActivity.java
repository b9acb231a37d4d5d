package ir.rentavik.choopan;

import android.database.sqlite.SQLiteDatabase;
import ir.rentavik.framework.Audio;
import ir.rentavik.framework.FileIO;
import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Input;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.implementation.AndroidGame;

public class GameActivity extends AndroidGame implements Game {
    static int coins;
    static int tutorialStep;
    static boolean soundOn;
    static boolean queryDone;
    static int dialogFlag;
    static boolean pendingReward;
    static boolean adsRemoved;

    public Graphics getGraphics() { return null; }
    public Audio getAudio() { return null; }
    public Input getInput() { return null; }
    public FileIO getFileIO() { return null; }
    public void setScreen(Screen screen) { }
    public boolean isPackageInstalled(String packageName) { return false; }
    public SQLiteDatabase getDatabase() { return null; }
    public void purchase(int item) { }
    public void showAd(int code) { }
    public void requestAction(int code) { }
    public void shareText(String text) { }
}
