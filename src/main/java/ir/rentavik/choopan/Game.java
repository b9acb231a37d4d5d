/*
 * Declares what a screen may ask of its host: drawing, sound, touch and preference services,
 * switching screens, and handing activities, dialogs, purchases, videos, sharing and the database
 * over to the platform.
 */
package ir.rentavik.choopan;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import ir.rentavik.framework.Audio;
import ir.rentavik.framework.FileIO;
import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Input;
import ir.rentavik.framework.Screen;

/** The game host that the screens are given. */
public interface Game {
    Graphics getGraphics();

    Audio getAudio();

    Input getInput();

    FileIO getFileIO();

    void setScreen(Screen screen);

    void startActivity(Intent intent);

    boolean isPackageInstalled(String packageName);

    void showDialog(int id);

    SQLiteDatabase getDatabase();

    void purchase(int item);

    void showAd(int code);

    void requestAction(int code);

    void shareText(String text);
}
