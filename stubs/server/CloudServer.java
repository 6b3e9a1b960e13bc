// Stand-in for the app's server, which the code does not name (see the class comment).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's server, which the code does not name: a small HTTP server on 127.0.0.1 that
 * answers the app status and a plain account service. Each op is one handler; POST /api/{op} takes a
 * JSON object and answers one, or an error {"error": {"code", "message", "retryable"}} with an HTTP
 * status of 400 or more. Not a real account service: passwords are kept in memory as given.
 * GET/HEAD /update/{name} serves updateFile, with single byte ranges (Range, If-Range on the ETag).
 * Per account it keeps the synced settings with a revision (a push on an older revision answers the current
 * copy with "conflict" instead), the membership, and orders whose billing never completes: nothing here sets an
 * order paid or an account Pro; only a test may, by its own code. PAIR_PULL hands out (once) the settings that the
 * phone submitted under a pairing code; a test stands for the phone and fills pairings.
 */
public final class CloudServer {
    public static final int STATUS = 1, SIGN_IN = 2, REGISTER = 3, PROFILE = 7, REFRESH = 8, SIGN_OUT = 9,
            TICKET_ISSUE = 14, TICKET_EXCHANGE = 15, SETTINGS_PUSH = 20, SETTINGS_PULL = 21, SETTINGS_DELETE = 22,
            MEMBERSHIP = 23, SYNC_TOGGLE = 24, ORDER = 25, ORDER_STATUS = 26, PAIR_PULL = 27, UPDATE_INFO = 30;

    /** One server op; throws Failure for an error reply. */
    public interface Op {
        JSONObject handle(JSONObject request) throws Failure, JSONException;
    }

    public static final class Failure extends Exception {
        public final int status;
        public final String code;
        public final boolean retryable;

        public Failure(int status, String code, String message, boolean retryable) {
            super(message);
            this.status = status;
            this.code = code;
            this.retryable = retryable;
        }
    }

    public static final class Account {
        public final long id;
        public final String username, password, email;
        public String sessionId;
        /** Set by a test only: billing here never completes an order. */
        public boolean pro;
        public boolean syncEnabled = true;
        public long revision;
        public JSONObject values;

        Account(long id, String username, String password, String email) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.email = email;
        }
    }

    private static final class Token {
        final Account account;
        final String sessionId;
        final long expiresAt;
        boolean used;

        Token(Account account, String sessionId, long expiresAt) {
            this.account = account;
            this.sessionId = sessionId;
            this.expiresAt = expiresAt;
        }
    }

    /** An order of the stand-in billing: it stays unpaid unless a test marks it paid. */
    public static final class Order {
        public final Account account;
        public final String number, product;
        public final long expiresAt;
        public boolean paid;

        Order(Account account, String number, String product, long expiresAt) {
            this.account = account;
            this.number = number;
            this.product = product;
            this.expiresAt = expiresAt;
        }
    }

    public final Map<Integer, Op> ops = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    public final Map<String, JSONObject> pairings = new HashMap<>();
    public long orderSeconds = 900;
    public final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> endedSessions = new HashMap<>();
    private final Map<String, Account> tickets = new HashMap<>();
    private final HttpServer http;
    public String status = "ok";
    public String statusMessage = "";
    public String latestVersion = "1.0.15";
    public String updateUrl = "";
    public long accessSeconds = 900;
    /** The release that UPDATE_INFO offers (its "url" may name {base}), or null for none. */
    public JSONObject updateRelease;
    public byte[] updateFile = new byte[0];
    /** This many coming range requests fail with HTTP 500. */
    public int failRanges;

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        http.createContext("/update/", this::serveFile);
        ops.put(UPDATE_INFO, request -> updateRelease == null ? new JSONObject()
                : new JSONObject().put("metadata", updateRelease.toString().replace("{base}", url())));
        ops.put(STATUS, request -> statusJson(new JSONObject().put("ok", "ok".equals(status))));
        ops.put(REGISTER, this::register);
        ops.put(SIGN_IN, this::signIn);
        ops.put(PROFILE, request -> new JSONObject().put("user", userJson(access(request).account))
                .put("app_policy", statusJson(new JSONObject().put("ok", true))));
        ops.put(REFRESH, this::refresh);
        ops.put(SIGN_OUT, request -> {
            Token token = access(request);
            endSession(token.account, "session_revoked");
            return new JSONObject();
        });
        ops.put(TICKET_ISSUE, request -> {
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, null);
            return new JSONObject().put("ticket", ticket).put("target_app_id", request.getString("target_app_id"));
        });
        ops.put(TICKET_EXCHANGE, request -> {
            Account account = access(request).account;
            if (!tickets.containsKey(request.optString("ticket")) || tickets.get(request.optString("ticket")) != null) {
                throw new Failure(400, "ticket_invalid", "授权码无效或已使用", false);
            }
            tickets.put(request.getString("ticket"), account);
            return new JSONObject();
        });
        ops.put(PAIR_PULL, request -> {
            access(request);
            JSONObject submitted = pairings.remove(request.optString("code"));
            return submitted == null ? new JSONObject() : submitted;
        });
        ops.put(SETTINGS_PULL, request -> settingsJson(access(request).account));
        ops.put(SETTINGS_PUSH, request -> {
            Account account = pro(request);
            if (request.optLong("base_revision", -1) != account.revision) {
                return settingsJson(account).put("conflict", true);
            }
            account.values = request.getJSONObject("values");
            account.revision++;
            return settingsJson(account);
        });
        ops.put(SETTINGS_DELETE, request -> {
            Account account = access(request).account;
            account.values = null;
            account.revision++;
            return new JSONObject().put("revision", account.revision);
        });
        ops.put(MEMBERSHIP, request -> {
            Account account = access(request).account;
            return new JSONObject().put("pro", account.pro).put("sync_enabled", account.syncEnabled).put("revision", account.revision);
        });
        ops.put(SYNC_TOGGLE, request -> {
            pro(request).syncEnabled = request.getBoolean("enabled");
            return new JSONObject().put("sync_enabled", request.getBoolean("enabled"));
        });
        ops.put(ORDER, request -> {
            Account account = access(request).account;
            String product = request.getString("product");
            if (!product.equals("alipay") && !product.equals("wxpay")) {
                throw new Failure(400, "unknown_product", "不支持的支付方式", false);
            }
            Order order = new Order(account, "NO" + UUID.randomUUID().toString().replace("-", "").substring(0, 16), product,
                    System.currentTimeMillis() + orderSeconds * 1000);
            orders.put(order.number, order);
            return new JSONObject().put("order_no", order.number).put("amount_rmb", "19.90")
                    .put("target", url() + "/pay/" + product + "/" + order.number);
        });
        ops.put(ORDER_STATUS, request -> {
            Order order = orders.get(request.optString("order_no"));
            if (order == null || order.account != access(request).account) {
                throw new Failure(404, "order_not_found", "订单不存在", false);
            }
            if (!order.paid && order.expiresAt <= System.currentTimeMillis()) {
                throw new Failure(410, "order_expired", "订单已过期，请重新下单", false);
            }
            return new JSONObject().put("paid", order.paid).put("pro", order.account.pro);
        });
        http.start();
    }

    private Account pro(JSONObject request) throws Failure {
        Account account = access(request).account;
        if (!account.pro) {
            throw new Failure(403, "pro_required", "云同步仅限 Pro 会员使用", false);
        }
        return account;
    }

    private static JSONObject settingsJson(Account account) throws JSONException {
        JSONObject json = new JSONObject().put("revision", account.revision);
        if (account.values == null && account.revision > 0) {
            return json;
        }
        return json.put("values", account.values == null ? new JSONObject() : account.values);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The account a ticket was confirmed for, or null. */
    public synchronized Account ticketAccount(String ticket) {
        return tickets.get(ticket);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            int op = Integer.parseInt(exchange.getRequestURI().getPath().substring(5));
            Op handler = ops.get(op);
            if (handler == null) {
                throw new Failure(404, "unknown_op", "未知请求", false);
            }
            if (op != STATUS && !"ok".equals(this.status)) {
                throw new Failure(503, this.status, statusMessage, false);
            }
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                reply = handler.handle(request);
            }
        } catch (Failure failure) {
            status = failure.status;
            reply = error(failure.code, failure.getMessage(), failure.retryable);
        } catch (JSONException | RuntimeException e) {
            status = 400;
            reply = error("bad_request", "请求格式错误", false);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file;
        int fail;
        synchronized (this) {
            file = updateFile;
            fail = failRanges;
        }
        String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"";
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        long start = 0, end = file.length - 1;
        int status = 200;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", etag);
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(etag))) {
            if (fail > 0) {
                synchronized (this) {
                    failRanges--;
                }
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            String[] bounds = range.substring(6).split("-", 2);
            start = Long.parseLong(bounds[0]);
            end = bounds[1].isEmpty() ? end : Math.min(end, Long.parseLong(bounds[1]));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        int length = (int) (end - start + 1);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
        exchange.sendResponseHeaders(status, head ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(file, (int) start, length);
            }
        }
    }

    private static JSONObject error(String code, String message, boolean retryable) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message).put("retryable", retryable));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject statusJson(JSONObject json) throws JSONException {
        return json.put("code", status).put("message", statusMessage).put("latest_version", latestVersion)
                .put("can_update", !updateUrl.isEmpty()).put("update_url", updateUrl);
    }

    private static JSONObject userJson(Account account) throws JSONException {
        return new JSONObject().put("id", account.id).put("username", account.username).put("email", account.email);
    }

    private JSONObject register(JSONObject request) throws Failure, JSONException {
        String username = request.optString("username").trim();
        String password = request.optString("password");
        if (username.isEmpty() || password.isEmpty()) {
            throw new Failure(400, "invalid_input", "请填写用户名和密码", false);
        }
        if (!password.equals(request.optString("password_confirm"))) {
            throw new Failure(400, "password_mismatch", "两次输入的密码不一致", false);
        }
        if (accounts.containsKey(username)) {
            throw new Failure(409, "username_taken", "用户名已被注册", false);
        }
        Account account = new Account(accounts.size() + 1, username, password, request.optString("email"));
        accounts.put(username, account);
        return startSession(account);
    }

    private JSONObject signIn(JSONObject request) throws Failure, JSONException {
        String username = request.optString("username").trim();
        if (username.isEmpty() || request.optString("password").isEmpty()) {
            throw new Failure(400, "invalid_input", "请填写用户名和密码", false);
        }
        Account account = accounts.get(username);
        if (account == null || !account.password.equals(request.optString("password"))) {
            throw new Failure(401, "invalid_credentials", "用户名或密码错误", false);
        }
        endSession(account, "session_replaced");
        return startSession(account);
    }

    private JSONObject refresh(JSONObject request) throws Failure, JSONException {
        Token token = refreshTokens.get(request.optString("refresh_token"));
        if (token == null) {
            throw new Failure(401, "token_invalid", "登录凭据无效，请重新登录", false);
        }
        checkSession(token);
        if (token.used) {
            endSession(token.account, "session_revoked");
            throw new Failure(401, "refresh_reused", "登录凭据已失效，请重新登录", false);
        }
        token.used = true;
        return issueTokens(token.account, token.sessionId);
    }

    private Token access(JSONObject request) throws Failure {
        Token token = accessTokens.get(request.optString("access_token"));
        if (token == null) {
            throw new Failure(401, "token_invalid", "登录凭据无效，请重新登录", false);
        }
        checkSession(token);
        if (token.expiresAt <= System.currentTimeMillis()) {
            throw new Failure(401, "token_expired", "登录凭据已过期", true);
        }
        return token;
    }

    private void checkSession(Token token) throws Failure {
        String ended = endedSessions.get(token.sessionId);
        if (ended != null) {
            throw new Failure(401, ended, "session_replaced".equals(ended) ? "账号已在另一台设备登录" : "已退出登录", false);
        }
    }

    private void endSession(Account account, String reason) {
        if (account.sessionId != null) {
            endedSessions.put(account.sessionId, reason);
            account.sessionId = null;
        }
    }

    private JSONObject startSession(Account account) throws JSONException {
        account.sessionId = UUID.randomUUID().toString();
        return issueTokens(account, account.sessionId);
    }

    private JSONObject issueTokens(Account account, String sessionId) throws JSONException {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(account, sessionId, System.currentTimeMillis() + accessSeconds * 1000));
        refreshTokens.put(refresh, new Token(account, sessionId, 0));
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("session_id", sessionId)
                .put("access_expires_in", accessSeconds).put("user", userJson(account));
    }
}
