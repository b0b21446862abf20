package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Account routes of the backend stand-in. The current token pair lives in {@code data.account}
 * with its issue time ({@code issuedAt}, ms; none means it never expires) and lifetime
 * ({@code expiresIn}, s). A request with any other token, or after the lifetime, gets 401 CD001005;
 * a refresh with the current refresh token issues a new pair. QR sessions wait until a tester
 * confirms them ({@code POST /test/account/qr/confirm?code=}; until then polling answers "0" without
 * data, which the app leaves unanswered); e-mail codes are issued per address (at most one a minute
 * and ten in all: CD003003, CD003005)
 * and read by a tester at {@code GET /test/account/verifycode?email=}; login-page statistics uploads
 * are counted ({@code GET /test/account/statistics}). Mainland answers carry
 * {@code expiresIn}, overseas ones {@code expires_in}, as the app parses them. Issued tokens are JWTs
 * (unsigned) whose payload names the account's {@code userId}.
 */
public final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/account/car/getQrcode", (r, d) -> qrCode(d));
        server.route("POST", "/account/car/qrcode", (r, d) -> qrCode(d));
        server.route("GET", "/account/car/loginPolling", (r, d) -> polling(r, d, false));
        server.route("GET", "/account/car/polling", (r, d) -> polling(r, d, true));
        server.route("POST", "/test/account/qr/confirm", AccountRoutes::confirm);
        server.route("GET", "/account/car/verifycode", AccountRoutes::verifyCode);
        server.route("GET", "/test/account/verifycode", (r, d) -> BackendServer.Reply.ok(
                state(d, "emailCodes").has(r.query().get("email"))
                        ? state(d, "emailCodes").get(r.query().get("email")).getAsString() : null));
        server.route("POST", "/account/car/login", AccountRoutes::emailLogin);
        server.route("GET", "/account/car/refreshtoken", (r, d) -> refreshToken(r, d, false));
        server.route("GET", "/account/base/refreshtoken", (r, d) -> refreshToken(r, d, true));
        server.route("GET", "/account/user/queryUserInfo", (r, d) -> userInfo(r, d, false));
        server.route("GET", "/account/car/userinfo", (r, d) -> userInfo(r, d, true));
        server.route("GET", "/account/car/loginOut", (r, d) -> logout(r, d, false));
        server.route("GET", "/account/car/loginout", (r, d) -> logout(r, d, true));
        server.route("POST", "/accountStatistics/accountUserStatistics", AccountRoutes::statistics);
        server.route("GET", "/test/account/statistics", (r, d) -> BackendServer.Reply.ok(state(d, "statistics")));
    }

    /** A named object under {@code data.account}, made on first use (QR sessions, e-mail codes). */
    private static JsonObject state(JsonObject data, String name) {
        JsonObject account = data.getAsJsonObject("account");
        if (!account.has(name)) {
            account.add(name, new JsonObject());
        }
        return account.getAsJsonObject(name);
    }

    static BackendServer.Reply qrCode(JsonObject data) {
        String code = UUID.randomUUID().toString().replace("-", "");
        state(data, "qrSessions").addProperty(code, System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("qrcode", "http://127.0.0.1/account/qr?code=" + code);
        answer.put("code", code);
        answer.put("expiresIn", 300);
        return BackendServer.Reply.ok(answer);
    }

    static BackendServer.Reply confirm(BackendServer.Request request, JsonObject data) {
        JsonObject sessions = state(data, "qrSessions");
        String code = request.query().get("code");
        if (!sessions.has(code)) {
            return BackendServer.Reply.envelope(200, "CD008034", "qr code expired", null);
        }
        sessions.addProperty(code, "confirmed");
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply polling(BackendServer.Request request, JsonObject data, boolean overseas) {
        JsonObject sessions = state(data, "qrSessions");
        String code = request.query().get("code");
        if (!sessions.has(code)) {
            return BackendServer.Reply.envelope(200, "CD008034", "qr code expired", null);
        }
        if (!"confirmed".equals(sessions.get(code).getAsString())) {
            return BackendServer.Reply.ok(null);
        }
        sessions.remove(code);
        return BackendServer.Reply.ok(issue(data, overseas));
    }

    static BackendServer.Reply verifyCode(BackendServer.Request request, JsonObject data) {
        String email = request.query().get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.Reply.envelope(200, "CD001004", "bad email", null);
        }
        JsonObject sent = state(data, "emailCodeTimes");
        com.google.gson.JsonArray times = sent.has(email) ? sent.getAsJsonArray(email) : new com.google.gson.JsonArray();
        long now = System.currentTimeMillis();
        if (times.size() > 0 && now - times.get(times.size() - 1).getAsLong() < 60_000) {
            return BackendServer.Reply.envelope(200, "CD003003", "too frequent", null);
        }
        if (times.size() >= 10) {
            return BackendServer.Reply.envelope(200, "CD003005", "daily limit reached", null);
        }
        times.add(now);
        sent.add(email, times);
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        state(data, "emailCodes").addProperty(email, code);
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply emailLogin(BackendServer.Request request, JsonObject data) {
        JsonObject body = com.google.gson.JsonParser.parseString(request.body()).getAsJsonObject();
        String email = body.has("email") ? body.get("email").getAsString() : "";
        JsonObject codes = state(data, "emailCodes");
        if (!codes.has(email) || !codes.get(email).getAsString().equals(
                body.has("verifyCode") ? body.get("verifyCode").getAsString() : null)) {
            return BackendServer.Reply.envelope(200, "CD001014", "wrong verification code", null);
        }
        codes.remove(email);
        return BackendServer.Reply.ok(issue(data, true));
    }

    /** Issues a new token pair as the current one. */
    private static Map<String, Object> issue(JsonObject data, boolean overseas) {
        JsonObject account = data.getAsJsonObject("account");
        int serial = account.has("serial") ? account.get("serial").getAsInt() + 1 : 1;
        account.addProperty("serial", serial);
        account.addProperty("token", token(account.get("userId").getAsString(), serial));
        account.addProperty("refreshToken", "refresh-" + serial);
        account.addProperty("issuedAt", System.currentTimeMillis());
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("token", account.get("token").getAsString());
        pair.put("refresh_token", account.get("refreshToken").getAsString());
        pair.put(overseas ? "expires_in" : "expiresIn", account.get("expiresIn").getAsInt());
        return pair;
    }

    /** The account's token of the given serial, for the user {@code userId}. */
    public static String token(String userId, int serial) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"userId\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8))
                + ".token-" + serial;
    }

    static BackendServer.Reply refreshToken(BackendServer.Request request, JsonObject data, boolean overseas) {
        JsonObject account = data.getAsJsonObject("account");
        if (!account.has("refreshToken")
                || !account.get("refreshToken").getAsString().equals(request.query().get("refreshToken"))) {
            return BackendServer.Reply.envelope(200, "CD004028", "token invalid", null);
        }
        return BackendServer.Reply.ok(issue(data, overseas));
    }

    /** Whether the request carries the current token within its lifetime. */
    private static boolean validToken(BackendServer.Request request, JsonObject data, boolean overseas) {
        JsonObject account = data.getAsJsonObject("account");
        String token = request.headers().getFirst(overseas ? "D-T-F" : "Authorization");
        return account.has("token") && account.get("token").getAsString().equals(token)
                && (!account.has("issuedAt") || System.currentTimeMillis()
                < account.get("issuedAt").getAsLong() + account.get("expiresIn").getAsInt() * 1000L);
    }

    static BackendServer.Reply userInfo(BackendServer.Request request, JsonObject data, boolean overseas) {
        if (!validToken(request, data, overseas)) {
            return BackendServer.Reply.envelope(401, "CD001005", "token expired", null);
        }
        return BackendServer.Reply.ok(data.getAsJsonObject("account").get("user"));
    }

    static BackendServer.Reply logout(BackendServer.Request request, JsonObject data, boolean overseas) {
        if (!validToken(request, data, overseas)) {
            return BackendServer.Reply.envelope(200, "CD004028", "token invalid", null);
        }
        JsonObject account = data.getAsJsonObject("account");
        account.remove("token");
        account.remove("refreshToken");
        return BackendServer.Reply.ok(null);
    }

    static BackendServer.Reply statistics(BackendServer.Request request, JsonObject data) {
        JsonObject body = com.google.gson.JsonParser.parseString(request.body()).getAsJsonObject();
        if (!body.has("zipStr")) {
            return BackendServer.Reply.envelope(200, "-1", "no zipStr", null);
        }
        JsonObject stats = state(data, "statistics");
        stats.addProperty("uploads", stats.has("uploads") ? stats.get("uploads").getAsInt() + 1 : 1);
        return BackendServer.Reply.ok(null);
    }
}
