/*
 * Reminds the player to come back. Each time the service is created, it reads the last run time
 * stored in default shared preferences and posts a notification if that run is more than two days
 * old. It then sets a one-shot wake-up alarm that starts this same service two days later, and
 * stops itself. Because each start schedules the next one, the check keeps repeating.
 */
package ir.rentavik.choopan;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class CheckRecentRun extends Service {

    private static Long dayMillis = (long) (1000 * 60 * 60 * 24);
    /**
     * 2 * 86,400,000 = 172,800,000 ms. This value is both the staleness threshold and the alarm
     * delay.
     */
    private static long recentWindow = 2 * dayMillis;

    String[] messages = {
            "برنده فلوت طلا شو",
            "کلی حیوون مونده که باید به صاحبشون برگردونی",
            "به محبوبترین چوپان روستا تبدیل شو!",
            "هنوز کلی مرحله مونده که نرفتی!",
            "چوپان آماده رفتن به صحرا شده ",
            "اهالی روستا منتظرتن!"
    };


    public void scheduleAlarm() {
        Intent serviceIntent = new Intent(this, CheckRecentRun.class);
        // The same request code and intent with FLAG_CANCEL_CURRENT cancel the earlier pending
        // intent, so only the newest alarm can start the service.
        PendingIntent pintent = PendingIntent.getService(this, 131313, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // schedule for next recent window
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + recentWindow, pintent);

        Log.v("CheckRecentPlay", "Alarm set");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNotification() {


        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);

        Intent resultIntent = new Intent(this, GameActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 131314,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Math.random() * 6 lies from 0 to just under 6, so the cast picks index 0 to 5, one of
        // the six messages.
        @SuppressWarnings("deprecation")
        Notification notification = new Notification.Builder(this)

                .setAutoCancel(true)
                .setContentIntent(contentIntent)


                .setContentTitle("چوپان!")
                .setContentText(messages[(int) (Math.random() * 6 + 0)])
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.flag)
                .setLargeIcon(icon)
                .setWhen(System.currentTimeMillis())
                .getNotification();

        notification.sound = Uri.parse("android.resource://"
                + getApplicationContext().getPackageName() + "/" + R.raw.notif);
        // Replacing defaults after the build drops the DEFAULT_SOUND part of DEFAULT_ALL. The raw
        // notif sound set above is played instead, while vibration and lights stay.
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(131315,
                notification);

        Log.v("CheckRecentPlay", "Notification sent");

    }

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v("CheckRecentPlay", "Service started khastgri");
        // do the recent run check here
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // A missing key reads as Long.MAX_VALUE, which is never below the cutoff, so nothing is
        // posted until a run time has been stored. Example: a run stored three days ago is below
        // now minus two days, so the notification is shown.
        long lastRuntime = prefs.getLong("lastRunDel", Long.MAX_VALUE);
        // notify only if the last run is older than the recent window
        long current = System.currentTimeMillis();
        if (lastRuntime < current - recentWindow)
            showNotification();
        scheduleAlarm();

        Log.v("CheckRecentPlay", "Service stopped");
        stopSelf();

    }

}
