package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Mine-tab routes of the backend stand-in: the yearly rank, the header's user and trip, and each
 * service's status ({@code /mine/service/<symbol>/status}), answered from {@code stubs/backend/mine.json}
 * for the user whose current token (see AccountRoutes) is in {@code Authorization}; any other token
 * gets 401 CD001005.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject file;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("backend.mine", "stubs/backend/mine.json")),
                StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject users = file.getAsJsonObject("users");
        server.route("GET", "/ranking/inside/monthlyRank", (r, d) -> answer(users, r, d, "rank"));
        server.route("GET", "/config/home/head/v2", (r, d) -> answer(users, r, d, "trip"));
        for (Map.Entry<String, JsonElement> user : users.entrySet()) {
            for (String symbol : user.getValue().getAsJsonObject().getAsJsonObject("services").keySet()) {
                server.route("GET", "/mine/service/" + symbol + "/status",
                        (r, d) -> answer(users, r, d, "services", symbol));
            }
        }
    }

    /** The token's user's entry at the path of keys, or 401 when the token is not the current one. */
    static BackendServer.Reply answer(JsonObject users, BackendServer.Request request, JsonObject data, String... keys) {
        JsonObject account = data.getAsJsonObject("account");
        String token = request.headers().getFirst("Authorization");
        if (!account.has("token") || !account.get("token").getAsString().equals(token)) {
            return BackendServer.Reply.envelope(401, "CD001005", "token expired", null);
        }
        JsonElement entry = users.get(account.getAsJsonObject("user").get("name").getAsString());
        for (String key : keys) {
            entry = entry == null || !entry.isJsonObject() ? null : entry.getAsJsonObject().get(key);
        }
        if (entry == null) {
            return BackendServer.Reply.envelope(200, "404", "no data", null);
        }
        return BackendServer.Reply.ok(entry);
    }
}
