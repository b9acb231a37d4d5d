package ir.tapsell.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.logging.DebugLog;
import ir.tapsell.sdk.usage.NetworkUsageReceiver;

/**
 * Hands every broadcast it receives, with its context and intent, to NetworkUsageReceiver.recordUsage.
 */
public class TapsellReceiver extends BroadcastReceiver implements NoProguard {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("onReceive");
        NetworkUsageReceiver.recordUsage(context,intent);
    }
}
