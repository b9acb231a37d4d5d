// Stand-in for the ad SDK's missing class ir.tapsell.sdk.network.remote.c: the response to a sent
// request. a() is the HTTP status (-1 when no valid response came), d() is true on a 2xx status.
package ir.tapsell.sdk.network.remote;

public class c {
    private final Integer status;

    public c(Integer status) {
        this.status = status;
    }

    public Integer a() {
        return status;
    }

    public boolean d() {
        return status >= 200 && status < 300;
    }
}
