package ir.tapsell.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.c.b;
import ir.tapsell.sdk.usage.a_2;

/**
 * Hands every broadcast it receives, with its context and intent, to a_2.a.
 */
public class TapsellReceiver extends BroadcastReceiver implements NoProguard {
    @Override
    public void onReceive(Context context, Intent intent) {
        b.a("onReceive");
        a_2.a(context,intent);
    }
}
