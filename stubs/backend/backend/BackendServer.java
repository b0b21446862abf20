package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (its hosts can't be had here): a loopback HTTP server whose answers are
 * computed from each request and the data in {@code stubs/backend/data.json}. Answers use the app's
 * envelope {@code {"code", "msg", "data"}}; a path with no route gets 404. The placeholder images in
 * {@code stubs/backend/img/} are served under {@code /img/}; the data names them by that path alone, and
 * each answer carries them on the base the request came to.
 */
public final class BackendServer {
    /** Computes one answer; the data may be read and changed. */
    public interface Route {
        Reply answer(Request request, JsonObject data);
    }

    public record Request(String method, String path, Map<String, String> query, Map<String, String> form,
                          String body, com.sun.net.httpserver.Headers headers) {
    }

    public record Reply(int status, Object json) {
        public static Reply ok(Object data) {
            return envelope(200, "0", "success", data);
        }

        public static Reply envelope(int status, String code, String msg, Object data) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", code);
            body.put("msg", msg);
            body.put("data", data);
            return new Reply(status, body);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final Path images;
    /** The image names asked for, in order. */
    public final List<String> imagesServed = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public BackendServer() throws IOException {
        this(Path.of(System.getProperty("backend.data", "stubs/backend/data.json")));
    }

    public BackendServer(Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        images = dataFile.resolveSibling("img");
        AccountRoutes.register(this);
        AdRoutes.register(this);
        EquityRoutes.register(this);
        MineRoutes.register(this);
        LogRoutes.register(this);
        CarRoutes.register(this);
        UpgradeRoutes.register(this);
    }

    /** Adds a route for one method and exact path (without the query). */
    public BackendServer route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
        return this;
    }

    /** Binds 127.0.0.1 on the port (0 picks a free one) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/img/", this::image);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // A multipart body keeps one char per byte, so uploaded files come back byte for byte.
            String body = new String(raw, type != null && type.startsWith("multipart/")
                    ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : Map.of();
            Request request = new Request(method, path, parse(exchange.getRequestURI().getRawQuery()), form,
                    body, exchange.getRequestHeaders());
            Route route = routes.get(method + " " + path);
            if (route == null) {
                reply = Reply.envelope(404, "404", "no route for " + method + " " + path, null);
            } else {
                synchronized (data) {
                    reply = route.answer(request, data);
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.envelope(500, "500", String.valueOf(e), null);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] out = GSON.toJson(reply.json()).replace("\"/img/", "\"" + base + "/img/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        imagesServed.add(name);
        Path file = images.resolve(name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        if (pairs == null || pairs.isEmpty()) {
            return map;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** {@code java backend.BackendServer [port]}: serves on 127.0.0.1 until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + port);
    }
}
