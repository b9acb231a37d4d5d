/*
 * Takes a snapshot of the device's traffic counters and the active network, then measures the
 * traffic since the last stored snapshot. The current counters and time are read first. The active
 * network is classified into a generic type. The previous baseline is then loaded from
 * UsageBaselineStore. When all nine baseline values exist and total bytes grew in either
 * direction, the deltas and network details fill a UsageRecord. The current snapshot is saved as
 * the new baseline on every call, so each call measures from the previous one.
 */
package ir.tapsell.sdk.usage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import ir.tapsell.sdk.UsageBaselineStore;
import ir.tapsell.sdk.logging.DebugLog;

public class NetworkUsageReceiver {

    /**
     * The context supplies the connectivity service and the baseline storage; the intent is not
     * read.
     */
    public static void recordUsage(Context context, Intent intent) {
        DebugLog.log("onReceivedUpdate");

        // All counters and the timestamp are taken together before any slow work, so the delta
        // interval starts from one consistent snapshot.
        long currentMobileRxBytes = TrafficStats.getMobileRxBytes();
        long currentMobileRxPackets = TrafficStats.getMobileRxPackets();
        long currentMobileTxBytes = TrafficStats.getMobileTxBytes();
        long currentMobileTxPackets = TrafficStats.getMobileTxPackets();
        long currentTotalRxBytes = TrafficStats.getTotalRxBytes();
        long currentTotalRxPackets = TrafficStats.getTotalRxPackets();
        long currentTotalTxBytes = TrafficStats.getTotalTxBytes();
        long currentTotalTxPackets = TrafficStats.getTotalTxPackets();
        long currentCheckTime = System.currentTimeMillis();

        // With no active network, all six type variables stay null, and the log lines print
        // "null".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        Integer activeNetworkType = null;
        String activeNetworkTypeName = null;
        Integer activeNetworkSubtype = null;
        String activeNetworkSubtypeName = null;
        Integer genericNetworkType = null;
        String genericNetworkTypeName = null;
        if (activeNetwork != null) {
            activeNetworkType = activeNetwork.getType();
            activeNetworkTypeName = activeNetwork.getTypeName();
            activeNetworkSubtype = activeNetwork.getSubtype();
            activeNetworkSubtypeName = activeNetwork.getSubtypeName();

            // Defaults for any connected type that is neither Wi-Fi nor mobile, such as a type
            // handled by the outer default branch: type -2 with an empty name.
            genericNetworkType = -2;
            genericNetworkTypeName = "";
            switch (activeNetworkType) {
                case ConnectivityManager.TYPE_WIFI:
                    genericNetworkTypeName = "WIFI";
                    genericNetworkType = 0;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile connections are grouped by radio subtype; the literals 16 and 17 are
                    // matched as raw numbers.
                    switch (activeNetworkSubtype) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 16: // NETWORK_TYPE_GSM
                            genericNetworkTypeName = "2G";
                            genericNetworkType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case 17: // NETWORK_TYPE_TD_SCDMA
                            genericNetworkTypeName = "3G";
                            genericNetworkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            genericNetworkTypeName = "4G";
                            genericNetworkType = 4;
                            break;
                        // An unrecognised mobile subtype also yields -2, but with the name
                        // "Unknown", unlike the empty name that non-mobile types keep.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            genericNetworkType = -2;
                            genericNetworkTypeName = "Unknown";
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        DebugLog.log("active network type: " + activeNetworkType + " : " + activeNetworkTypeName);
        DebugLog.log("active network subtype: " + activeNetworkSubtype + " : " + activeNetworkSubtypeName);
        DebugLog.log("generic network type: " + genericNetworkType + " : " + genericNetworkTypeName);


        // The baseline must be read before it is overwritten below; reading it afterwards would
        // give zero deltas.
        Long lastCheckTime = UsageBaselineStore.getInstance().getLastCheckTime(context);
        Long lastMobileRxBytes = UsageBaselineStore.getInstance().getLastMobileRxBytes(context);
        Long lastMobileRxPackets = UsageBaselineStore.getInstance().getLastMobileRxPackets(context);
        Long lastMobileTxBytes = UsageBaselineStore.getInstance().getLastMobileTxBytes(context);
        Long lastMobileTxPackets = UsageBaselineStore.getInstance().getLastMobileTxPackets(context);
        Long lastTotalRxBytes = UsageBaselineStore.getInstance().getLastTotalRxBytes(context);
        Long lastTotalRxPackets = UsageBaselineStore.getInstance().getLastTotalRxPackets(context);
        Long lastTotalTxBytes = UsageBaselineStore.getInstance().getLastTotalTxBytes(context);
        Long lastTotalTxPackets = UsageBaselineStore.getInstance().getLastTotalTxPackets(context);

        // A missing value, such as on the first call with no saved baseline, skips the delta step,
        // but the baseline is still saved below.
        if (
                lastCheckTime != null &&
                        lastMobileRxBytes != null &&
                        lastMobileRxPackets != null &&
                        lastMobileTxBytes != null &&
                        lastMobileTxPackets != null &&
                        lastTotalRxBytes != null &&
                        lastTotalRxPackets != null &&
                        lastTotalTxBytes != null &&
                        lastTotalTxPackets != null
                ) {
            // Example: a stored total Rx of 1000 and a current total Rx of 1500 give a diff of
            // 500. If the counters dropped below the baseline, both diffs can be zero or negative,
            // and no record is built.
            long totalRxBytesDiff = currentTotalRxBytes - lastTotalRxBytes;
            long totalTxBytesDiff = currentTotalTxBytes - lastTotalTxBytes;
            // Only the total byte diffs gate the record; the packet and mobile diffs are stored
            // without a sign check and can be negative.
            if(totalRxBytesDiff > 0 || totalTxBytesDiff > 0){

                UsageRecord usageRecord = new UsageRecord();

                usageRecord.setTotalRxBytes(totalRxBytesDiff);
                usageRecord.setTotalTxBytes(totalTxBytesDiff);
                usageRecord.setTotalRxPackets(currentTotalRxPackets - lastTotalRxPackets);
                usageRecord.setTotalTxPackets(currentTotalTxPackets - lastTotalTxPackets);

                usageRecord.setMobileRxBytes(currentMobileRxBytes - lastMobileRxBytes);
                usageRecord.setMobileTxBytes(currentMobileTxBytes - lastMobileTxBytes);
                usageRecord.setMobileRxPackets(currentMobileRxPackets - lastMobileRxPackets);
                usageRecord.setMobileTxPackets(currentMobileTxPackets - lastMobileTxPackets);

                // The interval runs from the previous snapshot's time to this call's time, both in
                // milliseconds from System.currentTimeMillis.
                usageRecord.setStartTime(lastCheckTime);
                usageRecord.setEndTime(currentCheckTime);
                
                // The network fields describe the network at the end of the interval, not at its
                // start.
                usageRecord.setGenericNetworkType(genericNetworkType);
                usageRecord.setGenericNetworkTypeName(genericNetworkTypeName);
                usageRecord.setActiveNetworkType(activeNetworkType);
                usageRecord.setActiveNetworkTypeName(activeNetworkTypeName);
                usageRecord.setActiveNetworkSubtype(activeNetworkSubtype);
                usageRecord.setActiveNetworkSubtypeName(activeNetworkSubtypeName);
            }
        }
        // The baseline is saved unconditionally, even when no delta was computed or traffic did
        // not grow.
        UsageBaselineStore.getInstance().saveUsageBaseline(context,
                currentCheckTime,
                currentMobileRxBytes, currentMobileRxPackets, currentMobileTxBytes, currentMobileTxPackets,
                currentTotalRxBytes, currentTotalRxPackets, currentTotalTxBytes, currentTotalTxPackets);
    }

}
