package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Benefits, activities and marketing-image routes of the backend stand-in, answering from
 * {@code stubs/backend/equity.json}: {@code equities} and {@code events} are paged by the query's
 * {@code current} (from 1) and {@code size}, a benefit's {@code serviceStt} only for the account's {@code uid};
 * {@code images} maps a marketing flag to its image URL.
 */
final class EquityRoutes {

    private EquityRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject file;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("backend.equity", "stubs/backend/equity.json")),
                StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("GET", "/config/member/members", (request, data) -> page(file.getAsJsonArray("equities"), request,
                data.getAsJsonObject("account").get("userId").getAsString().equals(request.query().get("uid"))));
        server.route("GET", "/config/activity/activities", (request, data) -> page(file.getAsJsonArray("events"), request, true));
        server.route("GET", "/mine/device/appImg", (request, data) -> image(file.getAsJsonObject("images"), request));
    }

    /** One page of {@code all}; without {@code userState} (the uid is the account's) no {@code serviceStt}. */
    static BackendServer.Reply page(JsonArray all, BackendServer.Request request, boolean userState) {
        int current;
        int size;
        try {
            current = Integer.parseInt(request.query().getOrDefault("current", "1"));
            size = Integer.parseInt(request.query().getOrDefault("size", "10"));
        } catch (NumberFormatException e) {
            return BackendServer.Reply.envelope(200, "400", "current and size must be numbers", null);
        }
        if (current < 1 || size < 1) {
            return BackendServer.Reply.envelope(200, "400", "current and size start at 1", null);
        }
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            JsonObject record = all.get(i).deepCopy().getAsJsonObject();
            if (!userState) {
                record.remove("serviceStt");
            }
            records.add(record);
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("size", size);
        page.addProperty("total", all.size());
        page.add("records", records);
        return BackendServer.Reply.ok(page);
    }

    static BackendServer.Reply image(JsonObject images, BackendServer.Request request) {
        String flag = request.query().get("flag");
        if (flag == null || !images.has(flag)) {
            return BackendServer.Reply.envelope(200, "404", "no image for flag " + flag, null);
        }
        return BackendServer.Reply.ok(images.get(flag).getAsString());
    }
}
