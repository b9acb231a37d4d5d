// Stand-in for the ad SDK's missing class ir.tapsell.sdk.network.remote.HttpResponse: the
// response to a sent request. getStatus() is the HTTP status (-1 when no valid response came),
// isSuccessful() is true on a 2xx status.
package ir.tapsell.sdk.network.remote;

public class HttpResponse {
    private final Integer status;

    public HttpResponse(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }
}
