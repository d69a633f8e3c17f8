/*
 * Sends a blocking form POST and returns the response body as text. Because it does network I/O on
 * the calling thread, it must not run on Android's main thread.
 */
package com.mivelio.balance.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "---HttpUtils";

    /**
     * Posts the params form-encoded in that encoding and returns the response body; "" on any
     * failure, never null.
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs join in the map's iteration order; keys go in as they are and values are
            // URL-encoded, e.g. {a="x y"} gives "a=x+y".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value makes encode throw; the catch below turns that into "" for the
                // whole call.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode));
            }
            byte[] data = body.toString().getBytes(encode);
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrlPath).openConnection();
            // Each limit is 5 s: an unreachable host fails within about 5 s of connecting, and a
            // stalled server after 5 s with no data.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            // Any status but 200, even another 2xx, gives the same "" as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    res.write(buf, 0, n);
                }
            }
            // The body is decoded with the request's encoding, whatever charset the response
            // declares.
            return res.toString(encode);
        } catch (Exception e) {
            Log.e(TAG, "submitPostData: " + e);
            return "";
        }
    }
}
