// Stand-in for the ad SDK's missing class ir.tapsell.sdk.network.remote.RequestSender: sends a
// queued request (URL, mode, headers, body as JSON) with HttpURLConnection and returns its
// response.
package ir.tapsell.sdk.network.remote;

import android.content.Context;

import com.google.gson.Gson;

import ir.tapsell.sdk.network.queue.QueuedRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestSender {
    public static HttpResponse send(Context context, QueuedRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (request.getMode() != null) connection.setRequestMethod(request.getMode().name());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new Gson().toJson(request.getBody()).getBytes(StandardCharsets.UTF_8));
                }
            }
            return new HttpResponse(connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }
}
