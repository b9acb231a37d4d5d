package ir.rentavik.choopan;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostTest extends Boot {
    static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void startLoadsSavedValuesAndStartsTheReminder() {
        prefs().edit().putInt("hppzzzz", 3).putBoolean("soundzakh", true).commit();
        menu();
        assertEquals(3, GameActivity.tutorialStep);
        assertTrue(GameActivity.musicMuted);
        Application app = RuntimeEnvironment.getApplication();
        long last = PreferenceManager.getDefaultSharedPreferences(app).getLong("lastRunDel", 0);
        assertTrue(System.currentTimeMillis() - last < 300000);
        assertEquals(CheckRecentRun.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(d.activity.isPackageInstalled("com.farsitel.bazaar"));
        installStore();
        assertTrue(d.activity.isPackageInstalled("com.farsitel.bazaar"));
        for (int i = 0; i < 2; i++) {
            SQLiteDatabase db = d.activity.getDatabase();
            Cursor c = db.rawQuery("select * from Words", null);
            assertTrue(c.getCount() > 0);
            c.close();
            db.close();
        }
    }

    @Test
    public void dialogsThreeAndFourAreShownAndRecorded() {
        menu();
        d.activity.showDialog(3);
        d.waitMs(300);
        assertEquals(1, get("fvdkk"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        d.activity.showDialog(4);
        assertEquals(2, get("fvdkk"));
    }

    @Test
    public void reminderNotifiesOnlyAfterTwoDaysAndRearmsItsAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notes = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("lastRunDel", System.currentTimeMillis() - DAY).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(0, shadowOf(notes).size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("lastRunDel", System.currentTimeMillis() - 3 * DAY).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(1, shadowOf(notes).size());
        long at = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > System.currentTimeMillis() + 2 * DAY - 60000);
    }
}
