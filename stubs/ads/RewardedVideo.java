/*
 * Stand-in for the rewarded-video ad service, which is not available here: it shows nothing and
 * reports every video as watched to the end, so the game's reward code runs.
 */
package ads;

import android.app.Activity;

public class RewardedVideo {

    public interface Listener {
        void onCompleted(int code);
    }

    public static void show(Activity activity, final int code, final Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(code);
            }
        });
    }
}
