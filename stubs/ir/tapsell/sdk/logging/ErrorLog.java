// Stand-in for the ad SDK's missing class ir.tapsell.sdk.logging.ErrorLog: the error log, writes
// the throwable to android.util.Log.
package ir.tapsell.sdk.logging;

import android.util.Log;

public class ErrorLog {
    public static void log(Throwable throwable) {
        Log.e("Tapsell", "error", throwable);
    }
}
