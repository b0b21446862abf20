package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Ad routes of the backend stand-in: each ad slot answers from its entry in
 * {@code stubs/backend/ads.json} (slot id to {@code body}: type, rotation, {@code resultList}),
 * in the ad server's own shape rather than the app envelope; a slot with no entry answers
 * "no ad" ({@code stt} false).
 */
final class AdRoutes {

    private AdRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject slots;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("backend.ads", "stubs/backend/ads.json")),
                StandardCharsets.UTF_8)) {
            slots = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("GET", "/ad/getAdvertisementList", (request, data) -> advertisements(slots, request));
    }

    static BackendServer.Reply advertisements(JsonObject slots, BackendServer.Request request) {
        String asId = request.query().get("asId");
        if (asId == null || request.query().get("appKey") == null || request.query().get("sign") == null) {
            return new BackendServer.Reply(400, error("asId, appKey and sign are required"));
        }
        JsonObject answer = new JsonObject();
        if (slots.has(asId)) {
            answer.add("body", slots.getAsJsonObject(asId).deepCopy());
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("type", "");
            body.addProperty("duration", "");
            body.addProperty("stt", false);
            answer.add("body", body);
        }
        return new BackendServer.Reply(200, answer);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("msg", message);
        return error;
    }
}
