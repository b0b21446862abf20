package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Account routes of the backend stand-in: the current token pair lives in {@code data.account};
 * a refresh with the current refresh token issues a new pair and retires the old one, and the
 * user info answers 401 with CD001005 (token expired) for any other token.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/account/car/refreshtoken", AccountRoutes::refreshToken);
        server.route("GET", "/account/user/queryUserInfo", AccountRoutes::userInfo);
    }

    static BackendServer.Reply refreshToken(BackendServer.Request request, JsonObject data) {
        JsonObject account = data.getAsJsonObject("account");
        if (!account.get("refreshToken").getAsString().equals(request.query().get("refreshToken"))) {
            return BackendServer.Reply.envelope(200, "CD004028", "token invalid", null);
        }
        int serial = account.has("serial") ? account.get("serial").getAsInt() + 1 : 1;
        account.addProperty("serial", serial);
        account.addProperty("token", "token-" + serial);
        account.addProperty("refreshToken", "refresh-" + serial);
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("token", account.get("token").getAsString());
        pair.put("refresh_token", account.get("refreshToken").getAsString());
        // The app reads the lifetime under both names (login parsing: expiresIn, 401 refresh: expires_in).
        pair.put("expiresIn", account.get("expiresIn").getAsInt());
        pair.put("expires_in", account.get("expiresIn").getAsInt());
        return BackendServer.Reply.ok(pair);
    }

    static BackendServer.Reply userInfo(BackendServer.Request request, JsonObject data) {
        JsonObject account = data.getAsJsonObject("account");
        String token = request.headers().getFirst("Authorization");
        if (!account.get("token").getAsString().equals(token)) {
            return BackendServer.Reply.envelope(401, "CD001005", "token expired", null);
        }
        return BackendServer.Reply.ok(account.get("user"));
    }
}
