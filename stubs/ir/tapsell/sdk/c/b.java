// Stand-in for the ad SDK's missing class ir.tapsell.sdk.c.b: a debug log, written to
// android.util.Log as DebugLog does.
package ir.tapsell.sdk.c;

import android.util.Log;

public class b {
    public static void a(String message) {
        Log.d("Tapsell", message);
    }
}
