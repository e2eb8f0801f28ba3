// Stand-in for the game's backend (the URLs Tools.getConfigUrl gives: url_ad, url_tag, url_td,
// url_product, url_order, url_own and their _debug twins). One small HTTP server on 127.0.0.1 that
// answers each POST with the JSON of data file stubs/backend/<key>.json (a _debug key without a
// file of its own answers its base key's file), and keeps what was posted for tests to read.
package com.zenbevio.backend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    /** The setting whose URL gives the port to listen on. */
    private static final String PORT_KEY = "url_ad";

    private static HttpServer server;
    private static final Map<String, String> served = new HashMap<>();
    private static final Map<String, Integer> refused = new HashMap<>();
    private static final Map<String, List<String>> posts = new HashMap<>();

    private Backend() {
    }

    /**
     * Starts the server on the port of the app's url_ad setting (see {@link #start(int)}); the
     * program's start (BackendProvider) calls this.
     */
    public static synchronized int start(Context context) {
        return start(settingPort(context));
    }

    /**
     * Starts the server (once; later calls reuse it) and returns its port: the one asked for, or a
     * free one when it is 0 or taken (another run on this machine). Tests use a free port and point
     * the app's URL settings there (BackendRule).
     */
    public static synchronized int start(int port) {
        if (server == null) {
            InetAddress local = InetAddress.getLoopbackAddress();
            try {
                try {
                    server = HttpServer.create(new InetSocketAddress(local, port), 0);
                } catch (BindException busy) {
                    server = HttpServer.create(new InetSocketAddress(local, 0), 0);
                }
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen", e);
            }
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** From now on key answers json (until reset). */
    public static synchronized void serve(String key, String json) {
        served.put(key, json);
        refused.remove(key);
    }

    /** From now on key answers the HTTP status given (until reset). */
    public static synchronized void refuse(String key, int status) {
        refused.put(key, status);
    }

    /** Every key answers its data file again, none refuses, and the post log is emptied. */
    public static synchronized void reset() {
        served.clear();
        refused.clear();
        posts.clear();
    }

    /** The bodies posted to key so far, oldest first. */
    public static synchronized List<String> posted(String key) {
        List<String> list = posts.get(key);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        String body = read(exchange.getRequestBody());
        int status = 200;
        String answer;
        synchronized (Backend.class) {
            posts.computeIfAbsent(key, k -> new ArrayList<>()).add(body);
            Integer refusal = refused.get(key);
            if (refusal != null) {
                status = refusal;
                answer = "{\"error\":\"refused\"}";
            } else {
                answer = served.get(key);
            }
        }
        if (answer == null) {
            answer = dataFile(key);
            if (answer == null) {
                status = 404;
                answer = "{\"error\":\"unknown key " + key + "\"}";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String dataFile(String key) throws IOException {
        File dir = new File(System.getProperty("backend.data.dir", "stubs/backend"));
        File file = new File(dir, key + ".json");
        if (!file.isFile() && key.endsWith("_debug")) {
            file = new File(dir, key.substring(0, key.length() - "_debug".length()) + ".json");
        }
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Bundle settings(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The port of the app's url_ad setting (0 if none). */
    public static int settingPort(Context context) {
        Bundle settings = settings(context);
        String url = settings == null ? null : settings.getString(PORT_KEY);
        int port = url == null ? -1 : Uri.parse(url).getPort();
        return port > 0 ? port : 0;
    }
}
