/*
 * Stand-in for the app's backend, which is not part of this repository: a small HTTP server on
 * 127.0.0.1 that keeps its state in memory, seeded from stubs/server/seed.json, and answers each api
 * path the app posts from the request and that state; GET /media/<path> (any host, reached through the
 * JVM's HTTP proxy setting) answers an uploaded file or a seeded material's picture (stubs/server/media).
 * Test code only (tests and LaunchApp start it).
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    /** One api path: computes the reply from the request's header and data. */
    public interface Api {
        JSONObject handle(JSONObject header, JSONObject data);
    }

    /** A raw handler (uploads): gets the request body and content type, answers JSON. */
    public interface RawApi {
        JSONObject handle(byte[] body, String contentType) throws IOException;
    }

    private static Backend instance;

    /** The seed data, changed in place as requests come. */
    public final JSONObject state;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, RawApi> rawApis = new HashMap<>();
    private final HttpServer server;

    /** Starts the stand-in once, on the port of the app's base URL. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend(URI.create(OkHttpUtils.BASE_URL).getPort());
        }
        return instance;
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() throws IOException {
        state.clear();
        state.putAll(seed());
    }

    private Backend(int port) throws IOException {
        state = seed();
        UserApi.register(this);
        ScreensApi.register(this);
        HomeApi.register(this);
        AccountApi.register(this);
        OrderApi.register(this);
        DiaryApi.register(this);
        DetailApi.register(this);
        DesignApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private static JSONObject seed() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8));
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    public void onRaw(String path, RawApi api) {
        rawApis.put(path, api);
    }

    /** The reply envelope the app parses: result code, message and data. */
    public static JSONObject reply(String code, String msg, Object data) {
        JSONObject r = new JSONObject();
        r.put("resultCode", code);
        r.put("resultMsg", msg);
        r.put("data", data);
        return r;
    }

    /** The user whose token the header carries, or null. */
    public JSONObject userByToken(JSONObject header) {
        String token = header == null ? null : header.getString("token");
        for (Object o : state.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (token != null && token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        Path file = path.startsWith("media/") ? media(path.substring(6)) : null;
        if (file != null) {
            send(ex, URLConnection.guessContentTypeFromName(path), Files.readAllBytes(file));
            return;
        }
        JSONObject res;
        try {
            synchronized (this) {
                if (rawApis.containsKey(path)) {
                    res = rawApis.get(path).handle(body, ex.getRequestHeaders().getFirst("Content-Type"));
                } else if (apis.containsKey(path)) {
                    JSONObject req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    JSONObject data = req.getJSONObject("data");
                    res = apis.get(path).handle(req.getJSONObject("header"), data == null ? new JSONObject() : data);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            }
        } catch (RuntimeException e) {
            res = reply("99999", "请求有误", null);
        }
        send(ex, "application/json; charset=utf-8", res.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file of a media path: an upload by the path it answered, or a seeded material's picture; else null. */
    private synchronized Path media(String path) throws IOException {
        if (path.startsWith("upload/") && Files.exists(ScreensApi.stored(path))) {
            return ScreensApi.stored(path);
        }
        for (Object o : state.getJSONArray("materials")) {
            JSONObject m = (JSONObject) o;
            if (path.equals(m.getString("frontPic")) || path.equals(m.getString("backPic"))) {
                return new File("stubs/server/media/" + m.getString("id") + ".png").toPath();
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
