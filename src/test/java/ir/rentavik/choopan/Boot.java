/*
 * Base for Robolectric tests that boot the real game through GameDriver. Before each boot it
 * resets the screens' static state that decides where they start. It reads and writes the chpPref
 * store as Base64 strings, in the same form the game uses. It also finishes the driver after every
 * test.
 */
package ir.rentavik.choopan;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boots the game for the menu, picker, shop and host tests, with the statics they rely on reset. */
abstract class Boot {
    GameDriver d;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("chpPref", 0);
    }

    static void put(String key, long value) {
        prefs().edit().putString(key, LevelSelectScreen.encodeBase64(String.valueOf(value))).commit();
    }

    static long get(String key) {
        // A missing key falls back to a fixed encoded default; trim drops any surrounding
        // whitespace from the decoded text before parseLong reads it.
        return Long.parseLong(MainMenuScreen.decodeBase64(prefs().getString(key, "MA==")).trim());
    }

    static void installStore() {
        PackageInfo store = new PackageInfo();
        // Registers a package under this name, so isPackageInstalled reports it as present in
        // tests that need it.
        store.packageName = "com.farsitel.bazaar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    MainMenuScreen menu() {
        LoadingScreen.state = 0;
        MainMenuScreen.mode = 0;
        MainMenuScreen.dialogType = 0;
        LevelSelectScreen.state = PromptState.Fasl;
        KhrdScreen.state = ScreenState.Running;
        KhrdScreen.dialogCode = 0;
        KhrdScreen.pendingAction = 0;
        GameActivity.musicMuted = false;
        d = new GameDriver();
        // Booting through the splash and loading screens may take long, hence the two-minute
        // limit; the extra second gives the menu time before taps are sent.
        MainMenuScreen menu = d.waitFor(MainMenuScreen.class, 120000);
        d.waitMs(1000);
        return menu;
    }

    LevelSelectScreen picker() {
        menu();
        // Tapping (470, 400) on the main menu opens the mission picker.
        d.tap(470, 400);
        LevelSelectScreen picker = d.waitFor(LevelSelectScreen.class, 120000);
        d.waitMs(1500);
        return picker;
    }

    void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            // Polls every 20 ms and fails the test once 60 seconds pass without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            d.waitMs(20);
        }
    }

    @After
    public void end() {
        if (d != null) {
            d.finish();
        }
    }
}
