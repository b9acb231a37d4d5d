// Stand-in for the ad SDK's missing class ir.tapsell.sdk.UsageBaselineStore: keeps the last
// TrafficStats readings and their check time in SharedPreferences. Each getter returns null until
// a baseline has been saved.
package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class UsageBaselineStore {
    private static final String PREFS = "tapsell_usage_baseline";
    private static final UsageBaselineStore instance = new UsageBaselineStore();

    public static UsageBaselineStore getInstance() {
        return instance;
    }

    private Long get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.contains(key) ? prefs.getLong(key, 0) : null;
    }

    public Long getLastCheckTime(Context context) {
        return get(context, "checkTime");
    }

    public Long getLastMobileRxBytes(Context context) {
        return get(context, "mobileRxBytes");
    }

    public Long getLastMobileRxPackets(Context context) {
        return get(context, "mobileRxPackets");
    }

    public Long getLastMobileTxBytes(Context context) {
        return get(context, "mobileTxBytes");
    }

    public Long getLastMobileTxPackets(Context context) {
        return get(context, "mobileTxPackets");
    }

    public Long getLastTotalRxBytes(Context context) {
        return get(context, "totalRxBytes");
    }

    public Long getLastTotalRxPackets(Context context) {
        return get(context, "totalRxPackets");
    }

    public Long getLastTotalTxBytes(Context context) {
        return get(context, "totalTxBytes");
    }

    public Long getLastTotalTxPackets(Context context) {
        return get(context, "totalTxPackets");
    }

    public void saveUsageBaseline(Context context, long checkTime,
                                  long mobileRxBytes, long mobileRxPackets, long mobileTxBytes, long mobileTxPackets,
                                  long totalRxBytes, long totalRxPackets, long totalTxBytes, long totalTxPackets) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("checkTime", checkTime)
                .putLong("mobileRxBytes", mobileRxBytes)
                .putLong("mobileRxPackets", mobileRxPackets)
                .putLong("mobileTxBytes", mobileTxBytes)
                .putLong("mobileTxPackets", mobileTxPackets)
                .putLong("totalRxBytes", totalRxBytes)
                .putLong("totalRxPackets", totalRxPackets)
                .putLong("totalTxBytes", totalTxBytes)
                .putLong("totalTxPackets", totalTxPackets)
                .apply();
    }
}
