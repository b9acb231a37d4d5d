/*
 * Holds one HTTP request waiting in RequestQueue: url, body, headers, request mode, two arrays of
 * extra names and values, a retry count and a retryable flag. RequestQueue writes lists of these
 * to its queue file and reads them back as an array.
 */
package ir.tapsell.sdk.network.queue;

import ir.tapsell.sdk.network.remote.RemoteFunction;

import java.util.Map;

public class QueuedRequest {
    private String url;
    private Object body;
    private Map<String, String> headers;
    private RemoteFunction.RequestMode mode;
    /**
     * Starts at 0; RequestQueue does not read or change it.
     */
    private int retryCount = 0;
    private String[] extraNames;
    private String[] extraValues;
    /**
     * headers and retryable have getters but no setters here; retryable starts true.
     */
    private boolean retryable = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RemoteFunction.RequestMode getMode() {
        return mode;
    }

    public void setMode(RemoteFunction.RequestMode mode) {
        this.mode = mode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String[] getExtraNames() {
        return extraNames;
    }

    public void setExtraNames(String[] extraNames) {
        this.extraNames = extraNames;
    }

    public String[] getExtraValues() {
        return extraValues;
    }

    public void setExtraValues(String[] extraValues) {
        this.extraValues = extraValues;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
