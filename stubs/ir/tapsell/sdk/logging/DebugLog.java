// Stand-in for the ad SDK's missing class ir.tapsell.sdk.logging.DebugLog: writes a debug line to
// android.util.Log.
package ir.tapsell.sdk.logging;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("Tapsell", message);
    }
}
