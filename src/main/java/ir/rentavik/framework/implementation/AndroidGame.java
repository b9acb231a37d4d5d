package ir.rentavik.framework.implementation;

import android.app.Activity;

public abstract class AndroidGame extends Activity {
    /** Text size factor; the screens draw in a 720x1280 frame that is scaled as a whole, so it stays 1. */
    public static float scale = 1f;
}
