package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Log upload route of the backend stand-in: takes the multipart form the app posts (a "key" and
 * the zipped log folder as "file") and stores the file under {@code backend.uploads}
 * ({@code target/uploads} by default), named by the last part of its key.
 */
final class LogRoutes {

    private LogRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/log/upload", LogRoutes::upload);
    }

    static BackendServer.Reply upload(BackendServer.Request request, com.google.gson.JsonObject data) {
        String type = request.headers().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return BackendServer.Reply.envelope(400, "400", "multipart form required", null);
        }
        Map<String, String> parts = parts(request.body(), type.substring(at + "boundary=".length()));
        String key = parts.get("key");
        String file = parts.get("file");
        if (key == null || file == null) {
            return BackendServer.Reply.envelope(400, "400", "key and file are required", null);
        }
        Path dir = Path.of(System.getProperty("backend.uploads", "target/uploads"));
        Path stored = dir.resolve(key.substring(key.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_"));
        try {
            Files.createDirectories(dir);
            Files.write(stored, file.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", key);
        answer.put("size", file.length());
        return BackendServer.Reply.ok(answer);
    }

    /** Form field name to content, each byte one char. */
    private static Map<String, String> parts(String body, String boundary) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4);
            parts.put(field, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }
}
