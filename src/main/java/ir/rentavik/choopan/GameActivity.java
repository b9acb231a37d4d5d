package ir.rentavik.choopan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ads.RewardedVideo;
import billing.StoreBilling;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.implementation.AndroidGame;

/**
 * The game host: starts the screens on the framework, keeps the values the screens share, and
 * answers the screens' calls for the store, the videos, dialogs, sharing and the word database.
 */
public class GameActivity extends AndroidGame implements Game, StoreBilling.Listener, RewardedVideo.Listener {
    static int coins;
    static int tutorialStep;
    /** True means the music is muted. */
    static boolean musicMuted;
    static boolean queryDone;
    static int dialogFlag;
    static boolean pendingReward;
    static boolean adsRemoved;

    // Values the code does not give; the README lists them.
    /** Coins of the shop's packs 1 to 4 and of the offer pack 5, by purchase number. */
    static final int[] PACK_COINS = {0, 100, 250, 600, 1500, 300};
    /** Coins for a video watched in the mission picker. */
    static final int VIDEO_COINS = 20;
    /** How long a video button waits after a video. */
    static final long VIDEO_COOLDOWN_MS = 30 * 60 * 1000L;
    static final String PURCHASE_DONE = "\u062e\u0631\u06cc\u062f \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    static final String PURCHASE_FAILED = "\u062e\u0631\u06cc\u062f \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f";
    static final String VIDEO_CHALLENGE = "\u0686\u0627\u0644\u0634 \u0631\u0627\u06cc\u06af\u0627\u0646";
    static final String VIDEO_COINS_TEXT = "+" + VIDEO_COINS + " \u0633\u06a9\u0647";
    static final String DIALOG_3 = "\u0622\u0641\u0631\u06cc\u0646! \u0628\u0647 \u0645\u0631\u062d\u0644\u0647\u200c\u0647\u0627\u06cc \u062a\u0627\u0632\u0647 \u0631\u0633\u06cc\u062f\u06cc.";
    static final String DIALOG_4 = "\u0622\u0641\u0631\u06cc\u0646! \u0628\u0647 \u0645\u0623\u0645\u0648\u0631\u06cc\u062a\u200c\u0647\u0627\u06cc \u067e\u0627\u06cc\u0627\u0646\u06cc \u0631\u0633\u06cc\u062f\u06cc.";
    static final String STORE_PAGE = "https://cafebazaar.ir/app/";

    StoreBilling billing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getFileIO().getSharedPref("chpPref");
        tutorialStep = prefs.getInt("hppzzzz", 0);
        musicMuted = prefs.getBoolean("soundzakh", false);
        adsRemoved = prefs.getBoolean("adsRemoved", false);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("lastRunDel", System.currentTimeMillis()).commit();
        startService(new Intent(this, CheckRecentRun.class));
        billing = new StoreBilling(this);
    }

    /** Back from the chat channel's link (MainMenuScreen sets pendingReward): its +20 is paid once. */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingReward && !adsRemoved) {
            SharedPreferences prefs = getFileIO().getSharedPref("chpPref");
            coins = Integer.valueOf(MainMenuScreen.decodeBase64(prefs.getString("cckk", "MTQw")));
            addCoins(20);
            pendingReward = false;
            adsRemoved = true;
            prefs.edit().putBoolean("adsRemoved", adsRemoved).commit();
        }
    }

    @Override
    public Screen getInitScreen() {
        GameAssets.loadIntroMusic(this);
        return new SplashScreen(this);
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return new DatabaseHelper(this, this).getReadableDatabase();
    }

    @Override
    public void shareText(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + STORE_PAGE + getPackageName());
        startActivity(Intent.createChooser(send, null));
    }

    /** Reached through Activity.showDialog: records the dialog in "fvdkk" and shows it as a message. */
    @Override
    protected Dialog onCreateDialog(final int id) {
        saveInt("fvdkk", id == 3 ? 1 : 2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(GameActivity.this).setMessage(id == 3 ? DIALOG_3 : DIALOG_4)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
        return null;
    }

    @Override
    public void purchase(final int item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                billing.purchase(String.valueOf(item));
            }
        });
    }

    @Override
    public void onSetupFinished() {
        queryDone = true;
    }

    @Override
    public void onPurchaseFinished(String sku, boolean paid) {
        int item = Integer.parseInt(sku);
        if (paid) {
            addCoins(PACK_COINS[item]);
            KhrdScreen.dialogText = PURCHASE_DONE;
            // The offer pack came from the mission picker, so its result leaves the shop.
            KhrdScreen.dialogCode = item == 5 ? 4 : 2;
        } else {
            KhrdScreen.dialogText = PURCHASE_FAILED;
            KhrdScreen.dialogCode = 3;
        }
    }

    @Override
    public void showAd(int code) {
        RewardedVideo.show(this, code, this);
    }

    @Override
    public void requestAction(int code) {
        RewardedVideo.show(this, code, this);
    }

    /** The video was watched: code 5 is the main menu's free challenge, 0 and 1 the mission picker's coins. */
    @Override
    public void onCompleted(int code) {
        String nextTime = String.valueOf(System.currentTimeMillis() + VIDEO_COOLDOWN_MS);
        SharedPreferences.Editor editor = getFileIO().getSharedPref("chpPref").edit();
        if (code == 5) {
            editor.putString("strtTCh", LevelSelectScreen.encodeBase64(nextTime)).commit();
            MainMenuScreen.title = VIDEO_CHALLENGE;
            MainMenuScreen.dialogType = 4;
            MainMenuScreen.mode = 2;
        } else {
            editor.putString("strtttt", LevelSelectScreen.encodeBase64(nextTime)).commit();
            addCoins(VIDEO_COINS);
            LevelSelectScreen.dialogText = VIDEO_COINS_TEXT;
            LevelSelectScreen.dialogType = 4;
            LevelSelectScreen.state = PromptState.DIALGSTATE;
        }
    }

    private void addCoins(int amount) {
        coins += amount;
        saveInt("cckk", coins);
    }

    private void saveInt(String key, int value) {
        getFileIO().getSharedPref("chpPref").edit()
                .putString(key, LevelSelectScreen.encodeBase64(String.valueOf(value))).commit();
    }
}
