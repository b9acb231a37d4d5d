// Stand-in for the ad SDK's missing class ir.tapsell.sdk.c.a_2: the error log, writes the
// throwable to android.util.Log.
package ir.tapsell.sdk.c;

import android.util.Log;

public class a_2 {
    public static void a(Throwable throwable) {
        Log.e("Tapsell", "error", throwable);
    }
}
