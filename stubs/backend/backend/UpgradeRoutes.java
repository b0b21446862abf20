package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrade routes of the backend stand-in, answering from {@code stubs/backend/upgrade.json}
 * ({@code backend.upgrade} overrides the file): the check answers with the latest {@code release}
 * (its {@code path} points at the release's package file, served with HTTP Range support); the
 * result report is stored and listed back by a GET on the same path; the Range headers the package
 * was asked for are listed at {@code /upgradeauto/package/ranges}.
 */
final class UpgradeRoutes {

    private UpgradeRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject file;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("backend.upgrade", "stubs/backend/upgrade.json")),
                StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray reports = new JsonArray();
        PackageServer packages = new PackageServer(Path.of(file.getAsJsonObject("release").get("package").getAsString()));
        server.route("GET", "/upgradeauto/upinfo", (request, data) -> check(file.getAsJsonObject("release"), packages, request));
        server.route("POST", "/upgradeauto/upresult", (request, data) -> report(reports, request));
        server.route("GET", "/upgradeauto/upresult", (request, data) -> BackendServer.Reply.ok(reports.deepCopy()));
        server.route("GET", "/upgradeauto/package/ranges", (request, data) -> BackendServer.Reply.ok(packages.ranges()));
    }

    static BackendServer.Reply check(JsonObject release, PackageServer packages, BackendServer.Request request) {
        if (request.query().getOrDefault("strategyId", "").isEmpty() || !request.query().containsKey("flag")) {
            return BackendServer.Reply.envelope(200, "400", "strategyId and flag are required", null);
        }
        JsonObject answer = release.deepCopy();
        answer.remove("package");
        answer.addProperty("path", packages.url());
        return BackendServer.Reply.ok(answer);
    }

    static BackendServer.Reply report(JsonArray reports, BackendServer.Request request) {
        JsonObject body = JsonParser.parseString(request.body()).getAsJsonObject();
        if (!body.has("appId") || !body.has("cid") || !body.has("strategyId")) {
            return BackendServer.Reply.envelope(200, "400", "appId, cid and strategyId are required", null);
        }
        reports.add(body);
        return BackendServer.Reply.ok(null);
    }

    /** Serves one package file on its own loopback port (started on first use), honouring "Range: bytes=N-". */
    static final class PackageServer {
        /**
         * Only the open-ended "bytes=N-" form matches. A closed range such as bytes=0-99, a suffix
         * range such as bytes=-100, or a list of ranges gets the whole file with status 200
         * instead of the partial reply a full HTTP Range server sends; HTTP allows a server to
         * ignore Range this way.
         */
        private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
        private final Path file;
        private final JsonArray ranges = new JsonArray();
        private HttpServer server;

        PackageServer(Path file) {
            this.file = file;
        }

        synchronized String url() {
            if (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                server.createContext("/", this::serve);
                server.setExecutor(null);
                server.start();
            }
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getFileName();
        }

        synchronized JsonArray ranges() {
            return ranges.deepCopy();
        }

        private void serve(HttpExchange exchange) throws IOException {
            byte[] all = Files.readAllBytes(file);
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (this) {
                ranges.add(String.valueOf(range));
            }
            Matcher m = range == null ? null : RANGE.matcher(range);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (m != null && m.matches()) {
                int from = Integer.parseInt(m.group(1));
                if (from >= all.length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
                all = Arrays.copyOfRange(all, from, all.length);
                exchange.sendResponseHeaders(206, all.length);
            } else {
                exchange.sendResponseHeaders(200, all.length);
            }
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(all);
            }
        }
    }
}
