package com.welrano.jiasuhe.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared part of the two server stand-ins (CloudServer, BoxServer): an HTTP listener on 127.0.0.1
 * (JDK com.sun.net.httpserver) that prints each request on one line and sends each reply as exact
 * JSON with Cache-Control: no-store. Data files are read from stubs/server/ (system property
 * stub.server.dir overrides it). main starts both stand-ins.
 */
abstract class StubServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final String name;
    private final int port;
    private HttpServer http;

    StubServer(String name, int port) {
        this.name = name;
        this.port = port;
    }

    /** One request: method, path, query and urlencoded form fields, body and the caller's address. */
    static class Req {
        String method, path, body, remote;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
    }

    /** Returns a JSON-able reply, a byte[] file, or null for 404. Called one request at a time. */
    abstract Object serve(Req req) throws IOException;

    void bind() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(name + " stand-in cannot bind 127.0.0.1:" + port, e);
        }
        http.createContext("/", this);
        http.start();
        System.out.println("[" + name + "] listening on 127.0.0.1:" + port);
    }

    void close() {
        http.stop(0);
        System.out.println("[" + name + "] stopped");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            form(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(req.body, req.params);
            } else if (req.body.startsWith("{")) {
                try {
                    req.json = JsonParser.parseString(req.body).getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
            }
            String line = req.body.replaceAll("\\s*[\r\n]+\\s*", " ");
            System.out.println("[" + name + "] " + req.method + " " + ex.getRequestURI() + " "
                    + (line.length() > 400 ? line.substring(0, 400) + "…" : line));
            Object reply;
            synchronized (this) {
                reply = serve(req);
            }
            byte[] out;
            if (reply == null) {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain");
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("stub.server.dir", "stubs/server"));
    }

    static <T> T readData(String file, Class<T> type) {
        try {
            return GSON.fromJson(Files.readString(dataDir().resolve(file)), type);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + dataDir().resolve(file), e);
        }
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** Starts both stand-ins and keeps running until the process is stopped. */
    public static void main(String[] args) {
        CloudServer.start();
        BoxServer.start();
    }
}
