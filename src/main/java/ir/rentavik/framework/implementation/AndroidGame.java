package ir.rentavik.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import ir.rentavik.framework.Audio;
import ir.rentavik.framework.FileIO;
import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Input;
import ir.rentavik.framework.Screen;

/**
 * Base activity of the game. The screens draw into a 720x1280 frame buffer that the render view
 * scales to its own size, so all coordinates are in that layout.
 */
public abstract class AndroidGame extends Activity {
    /** Text size factor; the screens draw in a 720x1280 frame that is scaled as a whole, so it stays 1. */
    public static float scale = 1f;

    protected Bitmap frameBuffer;
    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        frameBuffer = Bitmap.createBitmap(720, 1280, Config.RGB_565);
        renderView = new AndroidFastRenderView(this, frameBuffer);
        setContentView(renderView);

        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView);
        fileIO = new AndroidFileIO(this);
        // Last, so that a subclass can load its state before the first screen is built.
        screen = getInitScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the frame loop first, so the screen is not updated while it pauses.
        renderView.pause();
        screen.pause();
    }

    /** The back key goes only to the current screen; the main menu ends the app itself. */
    @Override
    public void onBackPressed() {
        screen.backButton();
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Audio getAudio() {
        return audio;
    }

    public Input getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    /** Called on the frame-loop thread; the render view presents the new screen from the next read on. */
    public void setScreen(Screen screen) {
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    public abstract Screen getInitScreen();
}
