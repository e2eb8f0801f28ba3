package com.calbetor.lib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP POST of a JSON body to the game's backend.
 */
public final class NetWorkHelper {
    private static final int TIMEOUT_MS = 15000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetWorkHelper() {
    }

    /**
     * Where the original decoded its hidden strings. It decodes nothing: the argument comes back
     * unchanged.
     */
    public static String log1(String value) {
        return value;
    }

    /**
     * Posts body as JSON off the main thread; the listener is called on the main thread with the
     * response body (2xx), or with the HTTP status and its message, or with -1 and the exception's
     * message when no answer came. encrypt is the caller's flag for the coded exchange of the
     * original; bodies go out and come back as plain JSON either way.
     */
    public static void makeHttpPostRequest(Context context, final String url, final boolean encrypt,
                                           final JSONObject body, final NetWorkListener listener) {
        ThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message;
                String data = null;
                HttpURLConnection connection = null;
                try {
                    if (TextUtils.isEmpty(url)) {
                        throw new IllegalArgumentException("empty url");
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    byte[] out = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(out);
                    }
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    if (code >= 200 && code < 300) {
                        data = read(connection.getInputStream());
                    } else {
                        InputStream err = connection.getErrorStream();
                        String errBody = err == null ? "" : read(err);
                        if (!TextUtils.isEmpty(errBody)) {
                            message = errBody;
                        }
                    }
                } catch (Exception e) {
                    message = e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int resultCode = code;
                final String resultData = data;
                final String resultMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (resultData != null) {
                            listener.onRequestSuccess(resultData);
                        } else {
                            listener.onRequestFailed(resultCode, resultMessage);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
