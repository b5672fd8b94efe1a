package com.Network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Small blocking HTTP helper built on HttpURLConnection. Call it from a worker thread (for example
 * an AsyncTask), never from the main thread.
 */
public class HttpURLi {
    private static final String TAG = "HttpURLi";

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;

    public HttpURLi() {
    }

    /**
     * Sends a GET request and returns the response body as text.
     *
     * @param requestURL the full URL, e.g. http://host/path
     * @return the body of a 2xx response, or an empty string on any other status or on error
     */
    public String performGetCall(String requestURL) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            int responseCode = conn.getResponseCode();
            Log.d(TAG, "performGetCall: " + requestURL + " -> " + responseCode);
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < 300) {
                return readBody(conn.getInputStream());
            }
            Log.e(TAG, "performGetCall: HTTP " + responseCode + " for " + requestURL);
            return "";
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            // SecurityException: missing INTERNET permission; IOException also covers cleartext
            // HTTP refused by the network security policy.
            Log.e(TAG, "performGetCall: " + requestURL + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) return "";
        StringBuilder response = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            int read;
            while ((read = br.read(buffer)) != -1) {
                response.append(buffer, 0, read);
            }
        }
        return response.toString();
    }
}
