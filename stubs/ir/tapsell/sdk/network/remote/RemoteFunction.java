// Stand-in for the ad SDK's missing class ir.tapsell.sdk.network.remote.RemoteFunction: holds the
// HTTP mode of a request, and getInstance().refreshCredentials(context), the credential refresh run
// after a 401. There are no credentials here, so the refresh does nothing.
package ir.tapsell.sdk.network.remote;

import android.content.Context;

public class RemoteFunction {
    public enum RequestMode {
        GET, POST
    }

    private static final RemoteFunction instance = new RemoteFunction();

    public static RemoteFunction getInstance() {
        return instance;
    }

    public void refreshCredentials(Context context) {
    }
}
