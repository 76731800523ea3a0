// Stand-in for the app's server (the real one can't be had): the HTTP API under /api/<name>, the H5
// pages under /h5/<name>.html and the socket.io chat node (ChatNode), all on loopback. Answers are
// computed by StubApi from the request and the in-memory store seeded from catalogue.json.
// While the system property automobiletime.down is true the API answers 503, as a server out of reach.
package com.brirovio.automobiletime.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int NODE_PORT = Integer.getInteger("automobiletime.nodeport", 8090);
    private static boolean started;

    private StubServer() {
    }

    /** Starts the HTTP server and the chat node once; does nothing if a stand-in already holds the port. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        int port = Integer.getInteger("automobiletime.port", 8089);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            if (!isStandIn(port)) {
                throw new IllegalStateException("port " + port + " is taken by something else", e);
            }
            started = true;
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubApi api = new StubApi(load("/catalogue.json"), NODE_PORT);
        http.createContext("/", ex -> {
            try {
                handle(api, ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        ChatNode.start("127.0.0.1", NODE_PORT);
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server: http://127.0.0.1:" + Integer.getInteger("automobiletime.port", 8089)
                + "  chat node: http://127.0.0.1:" + NODE_PORT);
        new CountDownLatch(1).await();
    }

    // 端口被占用时，确认占用者是本替身（能给出注册协议页）
    private static boolean isStandIn(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/h5/protocal.html").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static void handle(StubApi api, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/") && Boolean.getBoolean("automobiletime.down")) {
            send(ex, 503, "text/plain", "down");   // the API out of reach while the property is true
        } else if (path.startsWith("/api/")) {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                p.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Map<String, Object> answer = api.call(path.substring(5), p,
                    ex.getRemoteAddress().getAddress().getHostAddress(),
                    host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", ""));
            if (answer == null) {
                send(ex, 404, "application/json", "{\"code\":\"404\",\"message\":\"接口不存在\"}");
            } else {
                send(ex, 200, "application/json", new Gson().toJson(answer));
            }
        } else if (path.matches("/h5/[a-z_]+\\.html")) {
            boolean seller = path.equals("/h5/mine_seller.html");   // the mine page in its seller view
            InputStream in = StubServer.class.getResourceAsStream(seller ? "/h5/mine.html" : path);
            if (in == null) {
                send(ex, 404, "text/html", "<html><body>页面不存在</body></html>");
                return;
            }
            String page;
            try (in) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            page = page.replace("${mineView}", seller ? "商家中心</h3><p>商家视图：店铺管理、商品管理、订单管理</p>"
                    : "个人中心</h3>");
            send(ex, 200, "text/html", api.fillPage(page));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return p;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static StubApi.Data load(String resource) {
        InputStream in = StubServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException(resource + " is not on the class path (stubs/server-data)");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, StubApi.Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
