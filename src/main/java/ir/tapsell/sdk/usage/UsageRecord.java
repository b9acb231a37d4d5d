/*
 * Holds one interval's traffic deltas, its time bounds and the network classification for that
 * interval. The mobile and total byte and packet counts are deltas between two counter snapshots,
 * so they are not totals since boot. Each field carries a short ExportName key. The object is
 * filled only through setters, and none of them validates its input.
 */
package ir.tapsell.sdk.usage;

import ir.tapsell.sdk.serialization.annotations.ExportName;

import java.io.Serializable;

public class UsageRecord implements Serializable{

    /**
     * The eight counter fields are plain longs and default to 0 until set; in
     * NetworkUsageReceiver, the packet and mobile deltas are not sign-checked and may be negative.
     */
    @ExportName(value = "mrb")
    private long mobileRxBytes;
    @ExportName(value = "mrp")
    private long mobileRxPackets;
    @ExportName(value = "mtb")
    private long mobileTxBytes;
    @ExportName(value = "mtp")
    private long mobileTxPackets;

    @ExportName(value = "trb")
    private long totalRxBytes;
    @ExportName(value = "ttb")
    private long totalTxBytes;
    @ExportName(value = "trp")
    private long totalRxPackets;
    @ExportName(value = "ttp")
    private long totalTxPackets;

    /**
     * These are epoch milliseconds. The start is the previous snapshot's time, and the end is the
     * time of the call that builds the record.
     */
    @ExportName(value = "st")
    private long startTime;
    @ExportName(value = "et")
    private long endTime;

    /**
     * This is -2 for unclassified or unknown networks, and 0, 2, 3 or 4 for Wi-Fi, 2G, 3G and 4G
     * as set in NetworkUsageReceiver.
     */
    @ExportName(value = "gnt")
    private Integer genericNetworkType;

    /**
     * The name is empty for non-mobile types other than Wi-Fi, and "Unknown" for unrecognised
     * mobile subtypes.
     */
    @ExportName(value = "gntn")
    private String genericNetworkTypeName;

    /**
     * The network fields are boxed so they can hold null, which NetworkUsageReceiver leaves in
     * place when no network is active.
     */
    @ExportName(value = "ant")
    private Integer activeNetworkType;

    @ExportName(value = "antn")
    private String activeNetworkTypeName;

    @ExportName(value = "ans")
    private Integer activeNetworkSubtype;

    @ExportName(value = "ansn")
    private String activeNetworkSubtypeName;




    /**
     * The setters store their arguments directly, with no range or null checks.
     */
    public void setMobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public void setGenericNetworkType(Integer genericNetworkType) {
        this.genericNetworkType = genericNetworkType;
    }

    public void setGenericNetworkTypeName(String genericNetworkTypeName) {
        this.genericNetworkTypeName = genericNetworkTypeName;
    }

    public void setMobileRxPackets(long mobileRxPackets) {
        this.mobileRxPackets = mobileRxPackets;
    }

    public void setActiveNetworkType(Integer activeNetworkType) {
        this.activeNetworkType = activeNetworkType;
    }

    public void setActiveNetworkTypeName(String activeNetworkTypeName) {
        this.activeNetworkTypeName = activeNetworkTypeName;
    }

    public void setMobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public void setMobileTxPackets(long mobileTxPackets) {
        this.mobileTxPackets = mobileTxPackets;
    }

    public void setActiveNetworkSubtype(Integer activeNetworkSubtype) {
        this.activeNetworkSubtype = activeNetworkSubtype;
    }

    public void setActiveNetworkSubtypeName(String activeNetworkSubtypeName) {
        this.activeNetworkSubtypeName = activeNetworkSubtypeName;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }

    public void setTotalRxPackets(long totalRxPackets) {
        this.totalRxPackets = totalRxPackets;
    }

    public void setTotalTxBytes(long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    public void setTotalTxPackets(long totalTxPackets) {
        this.totalTxPackets = totalTxPackets;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
