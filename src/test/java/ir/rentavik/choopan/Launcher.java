package ir.rentavik.choopan;

import android.graphics.Bitmap;

import ir.rentavik.framework.implementation.AndroidGame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start launcher: boots GameActivity under Robolectric and reads commands on standard input,
 * one a line: "tap X Y" (720x1280 layout), "back", "wait MS", "shot FILE.png". It prints each
 * screen change. With "--prefs DIR" the app's preference files are read from DIR at the start and
 * written back after each command, as a device keeps them between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static File prefsDir;

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--prefs")) {
                prefsDir = new File(args[i + 1]);
                prefsDir.mkdirs();
            }
        }
        Result result = new JUnitCore().run(Request.method(Launcher.class, "session"));
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        File appPrefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copyXml(prefsDir, appPrefs);
        GameDriver driver = new GameDriver();
        String shown = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        while (line != null) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap": driver.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
                case "back": driver.back(); break;
                case "wait": driver.waitMs(Long.parseLong(words[1])); break;
                case "shot": shot(driver, words[1]); break;
                default: driver.waitMs(100);
            }
            String now = driver.screen().getClass().getSimpleName();
            if (!now.equals(shown)) {
                System.out.println("screen: " + now);
                shown = now;
            }
            copyXml(appPrefs, prefsDir);
            line = in.readLine();
        }
    }

    private static void shot(GameDriver driver, String file) throws Exception {
        Field field = AndroidGame.class.getDeclaredField("frameBuffer");
        field.setAccessible(true);
        Bitmap frame = (Bitmap) field.get(driver.activity);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file);
    }

    private static void copyXml(File from, File to) throws IOException {
        if (prefsDir == null || !from.isDirectory()) {
            return;
        }
        to.mkdirs();
        for (File f : from.listFiles((dir, name) -> name.endsWith(".xml"))) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
