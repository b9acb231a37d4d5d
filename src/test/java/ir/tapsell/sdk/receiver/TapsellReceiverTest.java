/*
 * Checks that a connectivity broadcast to the app makes its receiver save a baseline of
 * TrafficStats readings, which Robolectric's shadow lets the test set, and that the next broadcast
 * replaces that baseline.
 */
package ir.tapsell.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import ir.tapsell.sdk.UsageBaselineStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class TapsellReceiverTest {

    private void broadcast(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
        // setPackage sends the broadcast to this app only. idle() runs the main looper, so the
        // receiver has handled the broadcast before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastStoresBaselineAndNextMeasuresFromIt() {
        Context context = RuntimeEnvironment.getApplication();
        UsageBaselineStore store = UsageBaselineStore.getInstance();
        // No baseline has been saved yet, so the store answers null.
        assertNull(store.getLastTotalRxBytes(context));

        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setMobileTxPackets(7);
        broadcast(context);
        assertEquals(Long.valueOf(1000), store.getLastTotalRxBytes(context));
        assertEquals(Long.valueOf(7), store.getLastMobileTxPackets(context));
        long firstCheck = store.getLastCheckTime(context);

        // The second broadcast finds the baseline, measures the 500 bytes since it and replaces it.
        ShadowTrafficStats.setTotalRxBytes(1500);
        broadcast(context);
        assertEquals(Long.valueOf(1500), store.getLastTotalRxBytes(context));
        // The >= allows both checks to fall in the same millisecond.
        assertEquals(true, store.getLastCheckTime(context) >= firstCheck);
    }
}
