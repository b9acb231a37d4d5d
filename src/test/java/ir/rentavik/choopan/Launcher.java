package ir.rentavik.choopan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import ir.rentavik.framework.implementation.AndroidGame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start launcher: boots GameActivity under Robolectric and reads commands on standard input,
 * one a line: "tap X Y" (720x1280 layout), "back", "wait MS", "shot FILE.png", "net" (a network
 * change), "away" (to another app and back). It prints each screen change, and after each command
 * each activity that the game started ("opens:") and each native dialog shown ("dialog:"). With
 * "--prefs DIR" the app's preferences are read from DIR at the start and written back there after
 * each command, as a device keeps them between runs. With "--store" the
 * store app com.farsitel.bazaar counts as installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static File prefsDir;
    static int dialogsPrinted;

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--prefs")) {
                // A system property, because the session runs in Robolectric's own class loader.
                System.setProperty("launcher.prefs", args[i + 1]);
            }
        }
        for (String arg : args) {
            if (arg.equals("--store")) {
                System.setProperty("launcher.store", "1");
            }
        }
        Result result = new JUnitCore().run(Request.method(Launcher.class, "session"));
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        if (System.getProperty("launcher.prefs") != null) {
            prefsDir = new File(System.getProperty("launcher.prefs"));
            prefsDir.mkdirs();
        }
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"chpPref", context.getPackageName() + "_preferences", "tapsell_usage_baseline"};
        loadPrefs(context, names);
        if (System.getProperty("launcher.store") != null) {
            // The store app, so that the game's checks for it find it installed.
            android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
            store.packageName = "com.farsitel.bazaar";
            shadowOf(context.getPackageManager()).installPackage(store);
        }
        GameDriver driver = new GameDriver(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        while (line != null) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap": driver.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
                case "back": driver.back(); break;
                case "wait": driver.waitMs(Long.parseLong(words[1])); break;
                case "shot": shot(driver, words[1]); break;
                case "net": // a network change, as the device announces it
                    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
                    driver.waitMs(300);
                    break;
                case "away": driver.away(); break;
                default: driver.waitMs(100);
            }
            printOutside(driver);
            savePrefs(context, names);
            line = in.readLine();
        }
    }

    /** Prints what the game opened outside its own screen since the last command. */
    private static void printOutside(GameDriver driver) {
        for (Intent started; (started = shadowOf(driver.activity).getNextStartedActivity()) != null; ) {
            Intent sent = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("opens: " + (sent == null ? started.getAction() + " " + started.getDataString()
                    : sent.getAction() + " " + sent.getStringExtra(Intent.EXTRA_TEXT).replace("\n", "\\n")));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogsPrinted; i < dialogs.size(); i++) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialogs.get(i)).getMessage());
        }
        dialogsPrinted = dialogs.size();
    }

    private static void shot(GameDriver driver, String file) throws Exception {
        Field field = AndroidGame.class.getDeclaredField("frameBuffer");
        field.setAccessible(true);
        Bitmap frame = (Bitmap) field.get(driver.activity);
        try (FileOutputStream out = new FileOutputStream(file)) {
            synchronized (frame) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("shot: " + file);
    }

    /**
     * Puts the values kept in DIR/NAME.prefs into the app's preferences NAME. The file has one
     * value a line: key, type (String, Boolean, Integer, Long or Float) and value, split by tabs.
     */
    private static void loadPrefs(Context context, String[] names) throws IOException {
        for (String name : names) {
            File file = new File(String.valueOf(prefsDir), name + ".prefs");
            if (prefsDir == null || !file.exists()) {
                continue;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (String line : Files.readAllLines(file.toPath())) {
                String[] f = line.split("\t", 3);
                switch (f[1]) {
                    case "Boolean": editor.putBoolean(f[0], Boolean.parseBoolean(f[2])); break;
                    case "Integer": editor.putInt(f[0], Integer.parseInt(f[2])); break;
                    case "Long": editor.putLong(f[0], Long.parseLong(f[2])); break;
                    case "Float": editor.putFloat(f[0], Float.parseFloat(f[2])); break;
                    default: editor.putString(f[0], f[2].replace("\\n", "\n"));
                }
            }
            editor.commit();
        }
    }

    private static void savePrefs(Context context, String[] names) throws IOException {
        if (prefsDir == null) {
            return;
        }
        for (String name : names) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, ?> e : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                text.append(e.getKey()).append('\t').append(e.getValue().getClass().getSimpleName()).append('\t')
                        .append(String.valueOf(e.getValue()).replace("\n", "\\n")).append('\n');
            }
            Files.write(new File(prefsDir, name + ".prefs").toPath(), text.toString().getBytes());
        }
    }
}
