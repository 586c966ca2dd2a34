/*
 * Stand-in for the app's own server: a small working replacement that runs on this machine
 * (loopback), keeps its state in memory, seeded from stubs/server/seed.json, and computes every
 * answer from the request and that state. It speaks what RequestManager sends: form fields (or
 * multipart parts) whose keys carry the params' serviceType prefix, answered with the JSON the
 * result beans parse ("status" "1" is success, "message").
 */
package com.obvirix.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class AppServer {

    /** System property that ApiUrls.BASE_URL reads. */
    public static final String BASE_URL_PROPERTY = "obvirix.baseUrl";

    /** One endpoint: computes the answer (a bean or map that Gson writes) from the request. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A request's fields with the serviceType prefix taken off ("user.mobile" reads as "mobile"). */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        void put(String key, String value) {
            fields.put(key, value);
            int dot = key.lastIndexOf('.');
            if (dot >= 0) {
                fields.put(key.substring(dot + 1), value);
            }
        }

        public String get(String name) {
            return fields.get(name);
        }

        public String get(String name, String fallback) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static AppServer running;

    /** While set, every request fails as an unreachable server would for the app (an HTTP 503). */
    public volatile boolean offline;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, String> namesByPath = new HashMap<String, String>();
    private final Gson gson = new Gson();
    public final ServerState state;
    public final String baseUrl;

    private AppServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
        state = ServerState.seeded();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /**
     * Starts the server once (port from the "obvirix.port" setting, else a free one), points the
     * app at it through the base-URL setting, and returns it. Call before ApiUrls is first loaded.
     */
    public static synchronized AppServer start() throws Exception {
        if (running == null) {
            AppServer server = new AppServer(Integer.getInteger("obvirix.port", 0));
            System.setProperty(BASE_URL_PROPERTY, server.baseUrl);
            Endpoints.register(server);
            server.http.start();
            running = server;
        }
        return running;
    }

    /**
     * Registers the endpoint that the app reaches through ApiUrls' field of that name, or at that
     * path (a page: the endpoint answers its HTML as a String); returns the one it replaces.
     */
    public Endpoint on(String apiName, Endpoint endpoint) {
        return endpoints.put(apiName, endpoint);
    }

    private String nameOf(String path) throws Exception {
        if (namesByPath.isEmpty()) {
            Class<?> api = Class.forName("com.obvirix.app.netwrok.ApiUrls");
            for (Field field : api.getFields()) {
                String value = String.valueOf(field.get(null));
                if (value.startsWith(baseUrl) && !namesByPath.containsKey(path(value))) {
                    namesByPath.put(path(value), field.getName());
                }
            }
        }
        return namesByPath.get(path);
    }

    private String path(String url) {
        String rest = url.substring(baseUrl.length());
        int query = rest.indexOf('?');
        return query < 0 ? rest : rest.substring(0, query);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (offline) {
            send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        try {
            String uri = exchange.getRequestURI().toString();
            String path = uri.startsWith("/app/") ? path(baseUrl + uri.substring(5)) : uri;
            Request request = new Request(path);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, request);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), request);
            }
            String name = nameOf(path);
            Endpoint endpoint = endpoints.get(name == null ? path : name);
            java.io.File file = new java.io.File(ServerState.DATA_DIR, "files/" + path);
            if (endpoint == null && !path.contains("..") && file.isFile()) {
                String name2 = file.getName();
                send(exchange, 200, name2.endsWith(".png") ? "image/png" : name2.endsWith(".html")
                        ? "text/html;charset=utf-8" : "application/octet-stream", readAll(new FileInputStream(file)));
                return;
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (state) {
                answer = endpoint.handle(request);
            }
            if (answer instanceof String) {
                send(exchange, 200, "text/html;charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/vnd.android.package-archive", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json;charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The absolute address of a file that this server serves. */
    public String url(String path) {
        return baseUrl + path;
    }

    /**
     * The ABC bank's page for an order, from this server's state: the bank is billing, so the page
     * takes no payment and the order stays unpaid. An unknown order (due null) gets an error page.
     */
    public static String abcPage(Object orderNo, Object due) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>农业银行</title></head><body>"
                + (due == null ? "<h3>订单不存在</h3>" : "<h3>订单号：" + orderNo + "</h3><p>应付金额：" + due
                + " 元</p><p>这里不进行支付，订单仍未支付。</p>") + "</body></html>";
    }

    /** A success answer: status "1" and a message, plus the given fields. */
    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = answer("1", "成功");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            answer.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return answer;
    }

    /** A refusal: status "0" and the reason the app shows. */
    public static Map<String, Object> fail(String message) {
        return answer("0", message);
    }

    private static Map<String, Object> answer(String status, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }
}
