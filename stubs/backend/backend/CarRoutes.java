package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CarService's routes of the backend stand-in: app-active statistics, the recorder's file upload, file
 * list and stream status, and the auto-start config. Each request's body is kept in {@link #received} ("METHOD path" then the body).
 */
public final class CarRoutes {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private CarRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/appStatistics/appActiveStatistics", CarRoutes::active);
        server.route("POST", "/video/upload", CarRoutes::upload);
        server.route("GET", "/config/selfStarting", CarRoutes::selfStarting);
        server.route("POST", "/cardevice/reportinfo", CarRoutes::reportInfo);
        server.route("POST", "/recorder/file/uploadlist", CarRoutes::uploadList);
        server.route("GET", "/stream/status", CarRoutes::streamStatus);
    }

    static BackendServer.Reply active(BackendServer.Request request, JsonObject data) {
        JsonObject body = JsonParser.parseString(request.body()).getAsJsonObject();
        if (!body.has("list")) {
            return BackendServer.Reply.envelope(400, "400", "list required", null);
        }
        received.add("POST " + request.path() + " " + request.body());
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply upload(BackendServer.Request request, JsonObject data) {
        if (request.headers().getFirst("Authorization") == null || !request.body().contains("name=\"file\"")) {
            return BackendServer.Reply.envelope(401, "401", "token and file required", null);
        }
        received.add("POST " + request.path() + " " + request.body());
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply reportInfo(BackendServer.Request request, JsonObject data) {
        if (request.headers().getFirst("Authorization") == null) {
            return BackendServer.Reply.envelope(401, "401", "token required", null);
        }
        received.add("POST " + request.path() + " " + request.body());
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply uploadList(BackendServer.Request request, JsonObject data) {
        if (request.headers().getFirst("Authorization") == null) {
            return BackendServer.Reply.envelope(401, "401", "token required", null);
        }
        JsonObject body = JsonParser.parseString(request.body()).getAsJsonObject();
        if (!body.has("deviceId") || !body.has("lock") || !body.has("unlock") || !body.has("photo")) {
            return BackendServer.Reply.envelope(400, "400", "deviceId, lock, unlock and photo required", null);
        }
        received.add("POST " + request.path() + " " + request.body());
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply streamStatus(BackendServer.Request request, JsonObject data) {
        Map<String, String> query = request.query();
        if (request.headers().getFirst("Authorization") == null) {
            return BackendServer.Reply.envelope(401, "401", "token required", null);
        }
        if (query.get("deviceId") == null || query.get("status") == null) {
            return BackendServer.Reply.envelope(400, "400", "deviceId and status required", null);
        }
        received.add("GET " + request.path() + " " + query);
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply selfStarting(BackendServer.Request request, JsonObject data) {
        Map<String, String> query = request.query();
        if (query.get("deviceId") == null || query.get("plat") == null) {
            return BackendServer.Reply.envelope(400, "400", "deviceId and plat required", null);
        }
        received.add("GET " + request.path() + " " + query);
        return BackendServer.Reply.ok(data.get("selfStarting"));
    }
}
