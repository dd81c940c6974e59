package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (the maker's own, not available here): a small HTTP server on
 * loopback doing the work of the endpoints the app calls (app/net/TodoApi). It keeps everything in
 * memory: users, login codes (printed to its log, as no SMS can be sent), access and refresh
 * tokens, the rows of every synced table per user with an increasing server-modified stamp, files,
 * and the published version/terms numbers and resource files.
 * <p>
 * Start: {@code new TodoServer().start(port)} (0 = a free port; {@link #getPort()}), or {@code main}.
 * The app reaches it through the setting todo_Options/serverUrl (default string server_url).
 */
public final class TodoServer {
    static final long ACCESS_LIFETIME_MS = 2 * 60 * 60 * 1000L;
    static final long REFRESH_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000L;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    /** A phone that asked for this many login codes within CODE_WINDOW_MS, with no login since, must pass the picture code. */
    static final int CODES_BEFORE_PICTURE = 3;
    static final long CODE_WINDOW_MS = 10 * 60 * 1000L;

    /** Tables whose rows every user downloads (published by the server, never uploaded). */
    static final Set<String> SHARED_TABLES = new HashSet<>(Arrays.asList("holiday", "example-group", "example-task", "example-record"));
    static final List<String> TASK_RELATED = Arrays.asList("group-task", "group-share", "virtual-call-record", "alarm-record", "send-remind", "task", "task-share", "task-record", "task-log", "task-location", "repeat", "repeat-cycle");
    static final List<String> OTHER = Arrays.asList("feedback", "friend", "option", "concentration-record", "trace-location", "vlog-record", "vlog-task", "task-label", "task-label-relate");

    static final class User {
        int id;
        String phone = "";
        String email = "";
        String nickname = "";
        String avatar = "";
        String tagline = "";
        String idVirtual = "";
        int wechatState;
        int weworkState;
        String wechatNickname = "";
        String wechatHeadImg = "";
        long lastSeen;
    }

    static final class Token {
        final int userId;
        final long expires;
        String partner;

        Token(int userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    static final class Reply {
        int status = 200;
        String msg = "ok";
        Object data;
        Integer total;
        byte[] file;
        String fileName;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    /** purpose|target -> [code, expiry]. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** phone -> times it asked for a login code since its last login. */
    private final Map<String, List<Long>> codeRequests = new HashMap<>();
    /** table -> row key -> row as uploaded, plus modified_server. */
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    /** "user/<id>/<name>", "vlog/<id>/<name>", "voice/<name>", "res/<name>" -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> weworkTickets = new HashMap<>();
    private long lastStamp;
    private int lastUserId = 10000;

    private String lastVersion = "1.0";
    private String minVersion = "1.0";
    private byte[] apk;
    private int pactUserVersion = 1;
    private int pactPrivacyVersion = 1;

    public TodoServer() {
        publishPact(1, 1);
        // The resource files the app fetches through /upgrade/res (sounds and guide animations).
        for (String name : new String[]{"countdown_ring_1.wav", "countdown_sound_3_boiling.wav", "countdown_sound_4_bonfire.wav", "countdown_sound_5_storm.wav"}) {
            files.put("res/" + name, silentWav());
        }
        for (String name : new String[]{"countdown_sound_1_ticktock.mp3", "countdown_sound_2_wooden.mp3"}) {
            files.put("res/" + name, silentMp3());
        }
        for (int i = 1; i <= 9; i++) {
            files.put("res/guide" + i + ".gif", tinyGif());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TodoServer server = new TodoServer();
        server.start(port);
        log("listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private static TodoServer shared;

    /**
     * The one server of a test run, started on a free loopback port at the first call. The app's
     * client is built once per run, so all tests of a run must talk to the same server.
     */
    public static synchronized TodoServer shared() throws IOException {
        if (shared == null) {
            shared = new TodoServer();
            shared.start(0);
        }
        return shared;
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "TodoServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Publishes a release: the numbers /upgrade/version answers and the apk it serves. */
    public synchronized void publishVersion(String last, String min, byte[] apkFile) {
        lastVersion = last;
        minVersion = min;
        apk = apkFile;
    }

    /** Publishes terms versions; their pages are served as pact_user.<v>.html / pact_privacy.<v>.html. */
    public synchronized void publishPact(int userVersion, int privacyVersion) {
        pactUserVersion = userVersion;
        pactPrivacyVersion = privacyVersion;
        files.put("res/pact_user." + userVersion + ".html", page("User agreement", userVersion));
        files.put("res/pact_privacy." + privacyVersion + ".html", page("Privacy policy", privacyVersion));
    }

    /** Publishes a row of a server-owned table (holiday, example-*) for every user. */
    public synchronized void publishRow(String table, JsonObject row) {
        store(table, 0, row);
    }

    static void log(String message) {
        System.out.println("[TodoServer] " + message);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query, body, contentType, authorization);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            reply = new Reply();
            reply.status = 400;
            reply.msg = String.valueOf(e.getMessage());
        }
        byte[] out;
        if (reply.file != null) {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
            out = reply.file;
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", reply.status == 200 ? 0 : reply.status);
            envelope.addProperty("msg", reply.msg);
            envelope.addProperty("time", System.currentTimeMillis());
            if (reply.total != null) {
                envelope.addProperty("total", reply.total);
            }
            if (reply.data != null) {
                envelope.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data : gson.toJsonTree(reply.data));
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, byte[] body, String contentType, String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer", "").trim();
        // Endpoints that need no login.
        switch (path) {
            case "/login/code":
                return loginCode(q.get("phone"));
            case "/login/token":
                return loginToken(q.get("identifier"), q.get("password_hash"));
            case "/login/refresh":
                return refresh(token);
            case "/login/need-bitmap":
                return ok(needsPicture(q.getOrDefault("phone", "")));
            case "/upgrade/version":
                return ok(Arrays.asList(lastVersion, minVersion));
            case "/upgrade/pact":
                return ok(Arrays.asList(String.valueOf(pactUserVersion), String.valueOf(pactPrivacyVersion)));
            case "/upgrade/version/apk/android":
                return apk == null ? error(404, "no release") : file(apk, "release.apk");
            case "/upgrade/res":
                return serveFile("res/" + q.get("filename"), q.get("filename"));
            case "/util/online_visitor":
                return ok(countOnline());
            case "/feedback/dirty_visitor":
                return upload("feedback", 0, body);
            case "/wework/bind":
                return weworkBind(q.get("ticket"));
            // Speech (reading a spoken task, the phone reminder's clips) serves visitors too.
            case "/voice/text":
                return voiceText(body);
            case "/voice/mp3":
                return serveFile("voice/" + q.get("filename"), q.get("filename"));
            case "/voice/nlp":
                return nlp(q.getOrDefault("text", ""));
            default:
                break;
        }
        // The server's own tables (holidays, examples) are there for visitors too.
        if (path.equals("/util/only_download")) {
            return ok(changedSince(new ArrayList<>(SHARED_TABLES), 0, parseLong(q.get("timestamp"))));
        }
        if (path.endsWith("/new_page") && SHARED_TABLES.contains(path.substring(1, path.length() - "/new_page".length()))) {
            return page(path.substring(1, path.length() - "/new_page".length()), 0, parseLong(q.get("timestamp")), (int) parseLong(q.get("page_size")), (int) parseLong(q.get("page")));
        }
        if (path.startsWith("/account/find/")) {
            return find(path.substring("/account/find/".length()), q);
        }
        Token access = accessTokens.get(token);
        if (access == null || access.expires < System.currentTimeMillis()) {
            return error(401, "token invalid");
        }
        User user = users.get(access.userId);
        if (user == null) {
            return error(401, "no such user");
        }
        user.lastSeen = System.currentTimeMillis();
        int uid = user.id;

        String[] parts = path.substring(1).split("/", 2);
        String prefix = parts[0];
        String action = parts.length > 1 ? parts[1] : "";
        if (tableName(prefix) && (action.equals("dirty") || action.equals("dirty_user"))) {
            return upload(prefix, uid, body);
        }
        if (tableName(prefix) && action.equals("new_page")) {
            return page(prefix, uid, parseLong(q.get("timestamp")), (int) parseLong(q.get("page_size")), (int) parseLong(q.get("page")));
        }
        switch (path) {
            case "/login/logout":
                accessTokens.remove(token);
                if (access.partner != null) {
                    refreshTokens.remove(access.partner);
                }
                return ok(true);
            case "/login/del/code":
                return ok(issueCode("delete|" + uid, user.phone));
            case "/login/del/confirm":
                if (!checkCode("delete|" + uid, q.get("code_auth"))) {
                    return error(400, "code wrong");
                }
                deleteUser(uid);
                return ok(true);
            case "/account/userinfo":
                return ok(userInfo(user));
            case "/account/userinfo/phone":
                return ok(user.phone);
            case "/account/userinfo/email":
                return ok(user.email);
            case "/account/update/avatar":
                user.avatar = q.getOrDefault("avatar", "");
                return ok(1);
            case "/account/update/nickname":
                user.nickname = q.getOrDefault("nickname", "");
                return ok(1);
            case "/account/update/tagline":
                user.tagline = q.getOrDefault("tagline", "");
                return ok(1);
            case "/account/update-phone/new-code":
                return ok(issueCode("phone-new|" + uid + "|" + q.get("phone_new"), q.get("phone_new")));
            case "/account/update-phone/check-new-code":
                return ok(peekCode("phone-new|" + uid + "|" + q.get("phone_new"), q.get("code_new")));
            case "/account/update-phone/auth-code":
                if (!peekCode("phone-new|" + uid + "|" + q.get("phone_new"), q.get("code_new"))) {
                    return ok(false);
                }
                return ok(issueCode("phone-auth|" + uid, "2".equals(q.get("auth_type")) ? user.email : user.phone));
            case "/account/update-phone/check-auth-code":
                if (!peekCode("phone-new|" + uid + "|" + q.get("phone_new"), q.get("code_new")) || !checkCode("phone-auth|" + uid, q.get("code_auth"))) {
                    return error(400, "code wrong");
                }
                codes.remove("phone-new|" + uid + "|" + q.get("phone_new"));
                user.phone = q.get("phone_new");
                return ok(uid);
            case "/account/update-email/new-code":
                return ok(issueCode("email-new|" + uid + "|" + q.get("email_new"), q.get("email_new")));
            case "/account/update-email/check-new-code":
                return ok(peekCode("email-new|" + uid + "|" + q.get("email_new"), q.get("code_new")));
            case "/account/update-email/auth-code":
                if (!peekCode("email-new|" + uid + "|" + q.get("email_new"), q.get("code_new"))) {
                    return ok(false);
                }
                return ok(issueCode("email-auth|" + uid, "2".equals(q.get("auth_type")) ? user.email : user.phone));
            case "/account/update-email/check-auth-code":
                if (!peekCode("email-new|" + uid + "|" + q.get("email_new"), q.get("code_new")) || !checkCode("email-auth|" + uid, q.get("code_auth"))) {
                    return error(400, "code wrong");
                }
                codes.remove("email-new|" + uid + "|" + q.get("email_new"));
                user.email = q.get("email_new");
                return ok(uid);
            case "/wework/qrcode": {
                String ticket = randomHex(16);
                weworkTickets.put(ticket, uid);
                return ok("http://127.0.0.1:" + getPort() + "/wework/bind?ticket=" + ticket);
            }
            case "/wework/lift":
                user.weworkState = 0;
                return ok(true);
            case "/friend/phone":
                return friendByPhone(q.get("phone_md5"));
            case "/friend/userinfo":
                return ok(relatedUsers(uid));
            case "/friend/id_user_add": {
                User other = users.get((int) parseLong(q.get("id_user_add")));
                return other == null ? error(404, "no such user") : ok(userInfo(other));
            }
            case "/friend/join_task":
                return joinTask(uid, q);
            case "/task/other_user": {
                JsonObject row = table("task").get(key("task", (int) parseLong(q.get("id_user_other")), parseLong(q.get("id_task"))));
                JsonArray list = new JsonArray();
                if (row != null && intOf(row, "deleted") == 0) {
                    list.add(row);
                }
                Reply r = ok(list);
                r.total = list.size();
                return r;
            }
            case "/task-share/all_page":
                return page("task-share", uid, 0L, (int) parseLong(q.get("page_size")), (int) parseLong(q.get("page")));
            case "/task-share/userinfo":
                return ok(relatedUsers(uid));
            case "/task-share/transfer":
                return transfer(uid, parseLong(q.get("id_task_owner")), (int) parseLong(q.get("id_user_transfer")));
            case "/repeat-cycle/deal_data":
                return ok(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray().size());
            case "/util/task_related":
                return ok(changedSince(TASK_RELATED, uid, parseLong(q.get("timestamp"))));
            case "/util/other":
                return ok(changedSince(OTHER, uid, parseLong(q.get("timestamp"))));
            case "/util/online_user":
                return ok(countOnline());
            case "/files/upload":
                return uploadFiles("user/" + uid + "/", body, contentType);
            case "/files/upload-vlog":
                return uploadFiles("vlog/" + uid + "/", body, contentType);
            case "/files/download":
                return serveFile(findFile("user/", uid, q.get("filename")), q.get("filename"));
            case "/files/download-vlog":
                return serveFile(findFile("vlog/", uid, q.get("filename")), q.get("filename"));
            case "/files/check-upload":
                return ok(missingUserFiles(uid));
            case "/files/check-upload-vlog":
                return ok(missingVlogFiles(uid));
            case "/vlog-record/progress":
                return vlogProgress(uid, parseLong(q.get("id_vlog")));
            case "/vlog-record/reanalysis":
                return vlogReanalysis(uid, parseLong(q.get("id_vlog")));
            default:
                return error(404, "no endpoint " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------- login and tokens

    private Reply loginCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return error(400, "phone missing");
        }
        issueCode("login|" + phone, phone);
        codeRequests.computeIfAbsent(phone, k -> new ArrayList<>()).add(System.currentTimeMillis());
        return ok(System.currentTimeMillis() + CODE_LIFETIME_MS);
    }

    private boolean needsPicture(String phone) {
        long since = System.currentTimeMillis() - CODE_WINDOW_MS;
        return codeRequests.getOrDefault(phone, Collections.emptyList()).stream().filter(t -> t >= since).count() >= CODES_BEFORE_PICTURE;
    }

    /** identifier = phone (or e-mail) the code went to; password_hash = the code or its MD5/SHA-256. */
    private Reply loginToken(String identifier, String passwordHash) {
        if (identifier == null || !checkCode("login|" + identifier, passwordHash)) {
            return error(400, "code wrong");
        }
        codeRequests.remove(identifier);
        User user = null;
        for (User u : users.values()) {
            if (identifier.equals(u.phone) || identifier.equals(u.email)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = ++lastUserId;
            if (identifier.contains("@")) {
                user.email = identifier;
            } else {
                user.phone = identifier;
            }
            user.nickname = "user" + user.id;
            user.idVirtual = String.valueOf(100000 + user.id);
            users.put(user.id, user);
            log("new user " + user.id + " for " + identifier);
        }
        user.lastSeen = System.currentTimeMillis();
        return ok(tokens(user.id));
    }

    private Reply refresh(String refreshToken) {
        Token token = refreshTokens.remove(refreshToken);
        if (token == null || token.expires < System.currentTimeMillis() || !users.containsKey(token.userId)) {
            return error(401, "refresh token invalid");
        }
        accessTokens.remove(token.partner);
        return ok(tokens(token.userId));
    }

    private JsonObject tokens(int userId) {
        String access = randomHex(32);
        String refresh = randomHex(32);
        long now = System.currentTimeMillis();
        Token a = new Token(userId, now + ACCESS_LIFETIME_MS);
        a.partner = refresh;
        Token r = new Token(userId, now + REFRESH_LIFETIME_MS);
        r.partner = access;
        accessTokens.put(access, a);
        refreshTokens.put(refresh, r);
        JsonObject data = new JsonObject();
        data.addProperty("id_user", userId);
        data.addProperty("access_token", access);
        data.addProperty("refresh_token", refresh);
        return data;
    }

    private boolean issueCode(String purpose, String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        log("code for " + target + " (" + purpose + "): " + code);
        return true;
    }

    private boolean peekCode(String purpose, String given) {
        String[] entry = codes.get(purpose);
        if (entry == null || given == null || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return false;
        }
        String code = entry[0];
        return given.equals(code) || given.equalsIgnoreCase(hash("MD5", code)) || given.equalsIgnoreCase(hash("SHA-256", code));
    }

    private boolean checkCode(String purpose, String given) {
        boolean ok = peekCode(purpose, given);
        if (ok) {
            codes.remove(purpose);
        }
        return ok;
    }

    private Reply find(String step, Map<String, String> q) {
        String phoneAuth = q.getOrDefault("phone_auth", "");
        String emailAuth = q.getOrDefault("email_auth", "");
        User user = null;
        // The phone and the safe e-mail must be one user's.
        for (User u : users.values()) {
            if (!phoneAuth.isEmpty() && phoneAuth.equals(u.phone) && !emailAuth.isEmpty() && emailAuth.equals(u.email)) {
                user = u;
            }
        }
        if (user == null) {
            return error(404, "no such account");
        }
        String authKey = "find-auth|" + user.id;
        switch (step) {
            case "auth-code":
                // The code goes to the safe e-mail (printed, as no mail can be sent).
                issueCode(authKey, emailAuth);
                return ok(true);
            case "check-auth-code":
                return ok(peekCode(authKey, q.get("code_auth")));
            case "new-code":
                if (!peekCode(authKey, q.get("code_auth"))) {
                    return ok(false);
                }
                issueCode("find-new|" + user.id + "|" + q.get("phone_new"), q.get("phone_new"));
                return ok(true);
            case "check-new-code":
                if (!peekCode(authKey, q.get("code_auth")) || !checkCode("find-new|" + user.id + "|" + q.get("phone_new"), q.get("code_new"))) {
                    return error(400, "code wrong");
                }
                codes.remove(authKey);
                user.phone = q.get("phone_new");
                return ok(user.id);
            default:
                return error(404, "no endpoint");
        }
    }

    private void deleteUser(int uid) {
        users.remove(uid);
        accessTokens.values().removeIf(t -> t.userId == uid);
        refreshTokens.values().removeIf(t -> t.userId == uid);
        for (Map<String, JsonObject> rows : tables.values()) {
            rows.values().removeIf(row -> intOf(row, "id_user") == uid);
        }
        files.keySet().removeIf(k -> k.startsWith("user/" + uid + "/") || k.startsWith("vlog/" + uid + "/"));
    }

    private Reply weworkBind(String ticket) {
        Integer uid = ticket == null ? null : weworkTickets.remove(ticket);
        User user = uid == null ? null : users.get(uid);
        if (user == null) {
            return error(404, "ticket unknown");
        }
        user.weworkState = 1;
        return ok(true);
    }

    private JsonObject userInfo(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("id_user", user.id);
        data.addProperty("nickname", user.nickname);
        data.addProperty("avatar", user.avatar);
        data.addProperty("tagline", user.tagline);
        data.addProperty("id_virtual", user.idVirtual);
        data.addProperty("wechat_state", user.wechatState);
        data.addProperty("wework_state", user.weworkState);
        data.addProperty("wechat_nickname", user.wechatNickname);
        data.addProperty("wechat_head_img", user.wechatHeadImg);
        return data;
    }

    private long countOnline() {
        long since = System.currentTimeMillis() - 5 * 60 * 1000L;
        return users.values().stream().filter(u -> u.lastSeen >= since).count();
    }

    // ---------------------------------------------------------------- tables

    private static boolean tableName(String prefix) {
        return TASK_RELATED.contains(prefix) || OTHER.contains(prefix) || SHARED_TABLES.contains(prefix) || prefix.equals("app-log");
    }

    private Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The fields that identify a row of a table (ids are assigned by the app). */
    private static String[] keyFields(String table) {
        switch (table) {
            case "option":
                return new String[]{"id_user", "name"};
            case "holiday":
                return new String[]{"target_day"};
            case "example-group":
            case "example-task":
            case "example-record":
                return new String[]{"id_row"};
            case "group-share":
                return new String[]{"id_user_share_create", "id_user_share_goal", "id_row"};
            case "send-remind":
                return new String[]{"id_user_owner", "id_user_goal", "day_target"};
            case "task-share":
                return new String[]{"id_user_create", "id_task_create", "id_user_goal"};
            default:
                return new String[]{"id_user", "id_row"};
        }
    }

    /** The fields naming the users a row belongs to. */
    private static String[] userFields(String table) {
        switch (table) {
            case "group-share":
                return new String[]{"id_user_share_create", "id_user_share_goal"};
            case "send-remind":
                return new String[]{"id_user_owner", "id_user_goal"};
            case "task-share":
                return new String[]{"id_user_create", "id_user_goal", "id_user_owner"};
            default:
                return new String[]{"id_user"};
        }
    }

    private static String key(String table, JsonObject row) {
        StringBuilder sb = new StringBuilder();
        for (String f : keyFields(table)) {
            JsonElement e = row.get(f);
            sb.append(e == null || e.isJsonNull() ? "" : e.getAsString()).append('|');
        }
        return sb.toString();
    }

    private static String key(String table, int userId, long rowId) {
        return userId + "|" + rowId + "|";
    }

    private boolean visibleTo(String table, JsonObject row, int uid) {
        if (SHARED_TABLES.contains(table)) {
            return true;
        }
        for (String f : userFields(table)) {
            if (intOf(row, f) == uid) {
                return true;
            }
        }
        return false;
    }

    private void store(String table, int uid, JsonObject row) {
        if (!SHARED_TABLES.contains(table) && row.has("id_user") && uid != 0) {
            // A row always belongs to the user who sent it.
            row.addProperty("id_user", uid);
        }
        row.addProperty("modified_server", ++lastStamp);
        table(table).put(key(table, row), row);
    }

    private Reply upload(String table, int uid, byte[] body) {
        if (SHARED_TABLES.contains(table)) {
            return error(403, "read only");
        }
        JsonArray rows = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
        int count = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (table.equals("app-log")) {
                // Logs are kept as sent; they never come down again.
                row.addProperty("id_user", uid);
                table(table).put(key(table, row), row);
            } else if (table.equals("friend")) {
                uploadFriend(uid, row);
            } else {
                store(table, uid, row);
                if (table.equals("task-record")) {
                    shareRecord(uid, row);
                }
            }
            count++;
        }
        if (table.equals("task") || table.equals("task-share")) {
            copyForMembers();
        }
        return ok(count);
    }

    private Reply page(String table, int uid, long timestamp, int pageSize, int page) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (row.get("modified_server").getAsLong() > timestamp && visibleTo(table, row, uid)) {
                matches.add(row);
            }
        }
        matches.sort((a, b) -> Long.compare(a.get("modified_server").getAsLong(), b.get("modified_server").getAsLong()));
        if (pageSize <= 0) {
            pageSize = 1000;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(matches.size(), from + pageSize); i++) {
            data.add(matches.get(i).deepCopy());
        }
        Reply reply = ok(data);
        reply.total = matches.size();
        return reply;
    }

    private boolean changedSince(List<String> names, int uid, long timestamp) {
        for (String name : names) {
            for (JsonObject row : table(name).values()) {
                if (row.has("modified_server") && row.get("modified_server").getAsLong() > timestamp && visibleTo(name, row, uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- friends and sharing

    /**
     * A request A→B (self=1) gets a mirror row B→A (self=0) for B; the state B then sets on its
     * row (3 accepted, 2 refused) is copied back to A's row.
     */
    private void uploadFriend(int uid, JsonObject row) {
        store("friend", uid, row);
        int other = intOf(row, "id_user_other");
        if (other <= 0 || !users.containsKey(other)) {
            return;
        }
        Map<String, JsonObject> friends = table("friend");
        long rowId = row.get("id_row").getAsLong();
        JsonObject mirror = null;
        long mirrorId = row.has("id_row_other") ? row.get("id_row_other").getAsLong() : 0;
        if (mirrorId != 0) {
            mirror = friends.get(key("friend", other, mirrorId));
        }
        if (mirror == null) {
            for (JsonObject r : friends.values()) {
                if (intOf(r, "id_user") == other && intOf(r, "id_user_other") == uid) {
                    mirror = r;
                }
            }
        }
        if (mirror == null) {
            if (intOf(row, "self") != 1 || intOf(row, "deleted") != 0) {
                return;
            }
            mirror = new JsonObject();
            mirror.addProperty("id_user", other);
            mirror.addProperty("id_row", System.currentTimeMillis() * 1000 + random.nextInt(1000));
            mirror.addProperty("id_user_other", uid);
            mirror.addProperty("id_row_other", rowId);
            mirror.addProperty("notes", "");
            mirror.addProperty("self", 0);
            mirror.addProperty("state", intOf(row, "state"));
            mirror.addProperty("sort1", 0);
            mirror.addProperty("sort2", 0);
            mirror.addProperty("sort3", 0);
            mirror.addProperty("modified_app", System.currentTimeMillis());
            mirror.addProperty("deleted", 0);
        } else if (mirror.get("state").getAsInt() == row.get("state").getAsInt() && row.has("id_row_other") && row.get("id_row_other").getAsLong() == mirror.get("id_row").getAsLong()) {
            return;
        } else {
            mirror.addProperty("state", intOf(row, "state"));
            mirror.addProperty("id_row_other", rowId);
        }
        store("friend", 0, mirror);
        if (!row.has("id_row_other") || row.get("id_row_other").getAsLong() != mirror.get("id_row").getAsLong()) {
            row.addProperty("id_row_other", mirror.get("id_row").getAsLong());
            store("friend", 0, row);
        }
    }

    /**
     * A member of a shared task works on a copy of it of its own (state_share 3); the share names
     * the copy in id_task_goal.
     */
    private void copyForMembers() {
        for (JsonObject share : new ArrayList<>(table("task-share").values())) {
            JsonObject task = table("task").get(key("task", intOf(share, "id_user_owner"), share.get("id_task_owner").getAsLong()));
            int goal = intOf(share, "id_user_goal");
            if (task == null || intOf(share, "deleted") != 0 || share.get("id_task_goal").getAsLong() != 0) {
                continue;
            }
            long rowId = System.currentTimeMillis();
            while (table("task").containsKey(key("task", goal, rowId))) {
                rowId++;
            }
            JsonObject copy = task.deepCopy();
            copy.addProperty("id_user", goal);
            copy.addProperty("id_row", rowId);
            copy.addProperty("state_share", 3);
            store("task", 0, copy);
            share.addProperty("id_task_goal", rowId);
            store("task-share", 0, share);
        }
    }

    /** A record on a shared task reaches the owner's and every member's copy of the task. */
    private void shareRecord(int uid, JsonObject record) {
        long taskId = record.get("id_task").getAsLong();
        for (JsonObject mine : new ArrayList<>(table("task-share").values())) {
            int owner = intOf(mine, "id_user_owner");
            long ownerTask = mine.get("id_task_owner").getAsLong();
            if (intOf(mine, "deleted") != 0 || !(intOf(mine, "id_user_goal") == uid && mine.get("id_task_goal").getAsLong() == taskId
                    || owner == uid && ownerTask == taskId)) {
                continue;
            }
            Map<Integer, Long> copies = new LinkedHashMap<>();
            copies.put(owner, ownerTask);
            for (JsonObject share : table("task-share").values()) {
                if (intOf(share, "id_user_owner") == owner && share.get("id_task_owner").getAsLong() == ownerTask
                        && intOf(share, "deleted") == 0 && share.get("id_task_goal").getAsLong() != 0) {
                    copies.put(intOf(share, "id_user_goal"), share.get("id_task_goal").getAsLong());
                }
            }
            copies.remove(uid);
            for (Map.Entry<Integer, Long> c : copies.entrySet()) {
                JsonObject copy = record.deepCopy();
                copy.addProperty("id_user", c.getKey());
                copy.addProperty("id_task", c.getValue());
                store("task-record", 0, copy);
            }
            return;
        }
    }

    private Reply friendByPhone(String phoneMd5) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && hash("MD5", u.phone).equalsIgnoreCase(phoneMd5)) {
                return ok(u.id);
            }
        }
        return ok(0);
    }

    /** Users met through friend rows or shared tasks. */
    private List<JsonObject> relatedUsers(int uid) {
        Map<Integer, Boolean> related = new LinkedHashMap<>();
        for (JsonObject row : table("friend").values()) {
            if (intOf(row, "id_user") == uid) {
                related.put(intOf(row, "id_user_other"), true);
            }
        }
        for (JsonObject row : table("task-share").values()) {
            if (visibleTo("task-share", row, uid)) {
                for (String f : userFields("task-share")) {
                    related.putIfAbsent(intOf(row, f), false);
                }
            }
        }
        related.remove(uid);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : related.entrySet()) {
            User u = users.get(e.getKey());
            if (u == null) {
                continue;
            }
            JsonObject item = userInfo(u);
            item.addProperty("phoneFriend", e.getValue() ? 1 : 0);
            item.addProperty("phoneNumber", e.getValue() ? u.phone : "");
            list.add(item);
        }
        return list;
    }

    private Reply joinTask(int uid, Map<String, String> q) {
        int owner = (int) parseLong(q.get("id_user_other"));
        long task = parseLong(q.get("id_task_other"));
        JsonObject row = table("task").get(key("task", owner, task));
        if (row == null || intOf(row, "deleted") != 0) {
            return error(404, "no such task");
        }
        JsonObject share = new JsonObject();
        share.addProperty("id_user_create", owner);
        share.addProperty("id_task_create", task);
        share.addProperty("id_user_goal", uid);
        share.addProperty("id_task_goal", 0L);
        share.addProperty("id_user_owner", owner);
        share.addProperty("id_task_owner", task);
        share.addProperty("id_group", 0L);
        share.addProperty("sort", 0);
        share.addProperty("modified_enable", 0);
        share.addProperty("modified_remind", 0);
        share.addProperty("is_admin", 0);
        share.addProperty("modified_app", System.currentTimeMillis());
        share.addProperty("deleted", 0);
        store("task-share", 0, share);
        copyForMembers();
        remark(uid, owner, q.getOrDefault("nickname", ""));
        return ok(1);
    }

    /**
     * The remark a user gave another goes into the notes of its friend rows for that user, where
     * the app reads a friend's remark; with none, an accepted row (self 0, state 3) is made, as the
     * scan screen expects of a user who joined a task by its code.
     */
    private void remark(int uid, int other, String notes) {
        boolean found = false;
        for (JsonObject row : new ArrayList<>(table("friend").values())) {
            if (intOf(row, "id_user") == uid && intOf(row, "id_user_other") == other && intOf(row, "deleted") == 0) {
                row.addProperty("notes", notes);
                row.addProperty("modified_app", System.currentTimeMillis());
                store("friend", 0, row);
                found = true;
            }
        }
        if (!found) {
            JsonObject row = new JsonObject();
            row.addProperty("id_user", uid);
            row.addProperty("id_row", System.currentTimeMillis() * 1000 + random.nextInt(1000));
            row.addProperty("id_user_other", other);
            row.addProperty("id_row_other", 0L);
            row.addProperty("notes", notes);
            row.addProperty("self", 0);
            row.addProperty("state", 3);
            row.addProperty("sort1", 0);
            row.addProperty("sort2", 0);
            row.addProperty("sort3", 0);
            row.addProperty("modified_app", System.currentTimeMillis());
            row.addProperty("deleted", 0);
            store("friend", 0, row);
        }
    }

    private Reply transfer(int uid, long taskOwner, int newOwner) {
        List<Integer> members = new ArrayList<>();
        for (JsonObject row : new ArrayList<>(table("task-share").values())) {
            if (row.get("id_task_owner").getAsLong() == taskOwner && intOf(row, "id_user_owner") == uid) {
                row.addProperty("id_user_owner", newOwner);
                store("task-share", 0, row);
                for (String f : userFields("task-share")) {
                    if (!members.contains(intOf(row, f))) {
                        members.add(intOf(row, f));
                    }
                }
            }
        }
        if (members.isEmpty()) {
            return error(404, "no shared task");
        }
        return ok(members);
    }

    // ---------------------------------------------------------------- files, voice, vlog

    private String findFile(String area, int uid, String name) {
        if (files.containsKey(area + uid + "/" + name)) {
            return area + uid + "/" + name;
        }
        // A friend's or a member's file (avatars, attachments of shared tasks).
        for (String k : files.keySet()) {
            if (k.startsWith(area) && k.endsWith("/" + name)) {
                return k;
            }
        }
        return area + uid + "/" + name;
    }

    private Reply serveFile(String key, String name) {
        byte[] data = files.get(key);
        return data == null ? error(404, "no file " + name) : file(data, name);
    }

    private Reply uploadFiles(String area, byte[] body, String contentType) {
        List<Map<String, String>> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : multipart(body, contentType).entrySet()) {
            String name = part.getKey().replace("/", "_").replace("\\", "_");
            files.put(area + name, part.getValue());
            Map<String, String> item = new LinkedHashMap<>();
            item.put("fn_old", part.getKey());
            item.put("fn_new", name);
            names.add(item);
        }
        return ok(names);
    }

    /** Names of the files the user's vlog rows name (filename_proto, filename_treated) that the server doesn't hold yet. */
    private List<String> missingVlogFiles(int uid) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject row : table("vlog-record").values()) {
            if (intOf(row, "id_user") != uid || intOf(row, "deleted") != 0) {
                continue;
            }
            for (String f : new String[]{"filename_proto", "filename_treated"}) {
                if (!stringOf(row, f).trim().isEmpty()) {
                    names.add(stringOf(row, f));
                }
            }
        }
        names.removeIf(name -> files.containsKey(findFile("vlog/", uid, name)));
        return new ArrayList<>(names);
    }

    /**
     * Names of the files the user's rows refer to (feedback att1..att5, media src in task and task
     * record content, as the app's download helpers read them) that the server doesn't hold yet.
     */
    private List<String> missingUserFiles(int uid) {
        Set<String> names = new LinkedHashSet<>();
        for (String t : new String[]{"feedback", "task", "task-record"}) {
            for (JsonObject row : table(t).values()) {
                if (intOf(row, "id_user") != uid || intOf(row, "deleted") != 0) {
                    continue;
                }
                for (String f : new String[]{"att1", "att2", "att3", "att4", "att5"}) {
                    if (row.has(f) && !row.get(f).isJsonNull() && !row.get(f).getAsString().trim().isEmpty()) {
                        names.add(row.get(f).getAsString());
                    }
                }
                if (row.has("content") && !row.get("content").isJsonNull()) {
                    Matcher m = Pattern.compile("<(?:img|video|file)[^>]*?src=\"(.*?)\"").matcher(row.get("content").getAsString());
                    while (m.find()) {
                        names.add(m.group(1));
                    }
                }
            }
        }
        names.removeIf(name -> files.containsKey(findFile("user/", uid, name)));
        return new ArrayList<>(names);
    }

    private Reply voiceText(byte[] body) {
        JsonArray texts = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : texts) {
            // The app adds ".mp3" to the name and fetches the clip from /voice/mp3.
            String name = hash("MD5", e.getAsString());
            // No speech synthesis here: a silent clip stands for the spoken text.
            files.put("voice/" + name + ".mp3", silentMp3());
            names.add(name);
        }
        return ok(names);
    }

    /**
     * Analyses a spoken task: the day it names (今天/明天/后天, or 周X/星期X/礼拜X: the coming such
     * day) and the hour (N点, N点半, N点M分, after 上午/早上/中午/下午/晚上) become start and end, as
     * yyyy-MM-dd HH:mm:ss (an hour is a point in time, a day alone the whole day; an hour alone is
     * today; a part of the day with no hour is dropped); the rest of the text is the title. No
     * repeat is recognised.
     */
    private Reply nlp(String text) {
        java.time.LocalDate day = null;
        Matcher d = Pattern.compile("(今天|明天|后天)|(?:周|星期|礼拜)([一二三四五六日天])").matcher(text);
        if (d.find()) {
            java.time.LocalDate today = java.time.LocalDate.now();
            if (d.group(1) != null) {
                day = today.plusDays(Arrays.asList("今天", "明天", "后天").indexOf(d.group(1)));
            } else {
                int weekday = Math.min("一二三四五六日天".indexOf(d.group(2)), 6) + 1;
                day = today.plusDays((weekday - today.getDayOfWeek().getValue() + 7) % 7);
            }
            text = text.substring(0, d.start()) + text.substring(d.end());
        }
        String start = "";
        String end = "";
        Matcher t = Pattern.compile("(上午|早上|中午|下午|晚上)?(\\d{1,2})点(?:(半)|(\\d{1,2})分?)?").matcher(text);
        if (t.find()) {
            int hour = Integer.parseInt(t.group(2));
            if (hour < 12 && ("下午".equals(t.group(1)) || "晚上".equals(t.group(1))) || hour < 11 && "中午".equals(t.group(1))) {
                hour += 12;
            }
            int minute = t.group(3) != null ? 30 : t.group(4) != null ? Integer.parseInt(t.group(4)) : 0;
            start = String.format("%s %02d:%02d:00", day == null ? java.time.LocalDate.now() : day, hour, minute);
            end = start;
            text = text.substring(0, t.start()) + text.substring(t.end());
        } else {
            // A part of the day with no hour after it belongs to the day, not to the title.
            text = text.replaceFirst("上午|早上|中午|下午|晚上", "");
        }
        if (start.isEmpty() && day != null) {
            start = day + " 00:00:00";
            end = day + " 23:59:59";
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", text.replaceAll("^[\\s，,。.]+|[\\s，,。.！!？?]+$", ""));
        data.addProperty("start", start);
        data.addProperty("end", end);
        data.addProperty("rule_repeat", 0);
        data.addProperty("param_repeat", 0);
        return ok(data);
    }

    private Reply vlogProgress(int uid, long idVlog) {
        JsonObject row = table("vlog-record").get(key("vlog-record", uid, idVlog));
        if (row == null) {
            return error(404, "no such vlog");
        }
        JsonObject data = new JsonObject();
        data.addProperty("ai_timestamp", row.has("ai_timestamp") ? row.get("ai_timestamp").getAsLong() : row.get("modified_server").getAsLong());
        data.addProperty("ai_type", row.has("ai_type") ? row.get("ai_type").getAsInt() : 0);
        return ok(data);
    }

    private Reply vlogReanalysis(int uid, long idVlog) {
        JsonObject row = table("vlog-record").get(key("vlog-record", uid, idVlog));
        if (row == null) {
            return error(404, "no such vlog");
        }
        row.addProperty("ai_type", 0);
        row.addProperty("ai_timestamp", System.currentTimeMillis());
        store("vlog-record", uid, row);
        // The analysis is a queued job: the answer goes out at once, the progress query follows it.
        Thread job = new Thread(() -> analyseVlog(uid, idVlog), "TodoServer-analysis");
        job.setDaemon(true);
        job.start();
        return ok(1);
    }

    /**
     * Analyses a vlog from what was uploaded: the vlog's earlier recognised tasks are deleted, and
     * every sentence of its text (content_treated, else content_proto; markup dropped) becomes a
     * recognised task for the vlog's day, matched to none of the user's tasks (id_task_ai 0) and
     * not yet added (id_record_match -1). ai_type goes 1 (started) to 6 (done).
     */
    private synchronized void analyseVlog(int uid, long idVlog) {
        JsonObject vlog = table("vlog-record").get(key("vlog-record", uid, idVlog));
        if (vlog == null) {
            return;
        }
        vlog.addProperty("ai_type", 1);
        for (JsonObject task : new ArrayList<>(table("vlog-task").values())) {
            if (intOf(task, "id_user") == uid && task.has("id_vlog") && task.get("id_vlog").getAsLong() == idVlog && intOf(task, "deleted") == 0) {
                task.addProperty("deleted", 1);
                store("vlog-task", uid, task);
            }
        }
        String text = stringOf(vlog, "content_treated");
        if (text.trim().isEmpty()) {
            text = stringOf(vlog, "content_proto");
        }
        text = text.replace("<n>", "\n").replaceAll("<[^>]*>", " ");
        String start = stringOf(vlog, "date_start");
        String day = start.length() >= 10 ? start.substring(0, 10) : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        long rowId = System.currentTimeMillis();
        int sort = 0;
        for (String sentence : text.split("[\\n。！？；!?;]+|\\.\\s+")) {
            String title = sentence.trim();
            if (title.endsWith(".")) {
                title = title.substring(0, title.length() - 1).trim();
            }
            if (title.isEmpty()) {
                continue;
            }
            JsonObject task = new JsonObject();
            task.addProperty("id_user", uid);
            task.addProperty("id_row", rowId + sort);
            task.addProperty("id_vlog", idVlog);
            task.addProperty("id_task_ai", 0);
            task.addProperty("id_task_match", 0);
            task.addProperty("id_record_match", -1);
            task.addProperty("sort", ++sort);
            task.addProperty("title", title);
            task.addProperty("content", "");
            task.addProperty("type_time", 0);
            task.addProperty("date_start", day + " 00:00:00");
            task.addProperty("date_end", day + " 23:59:59");
            task.addProperty("days_ahead", "");
            task.addProperty("repeat_rule", 0);
            task.addProperty("repeat_param", 0);
            task.addProperty("jump_holiday", 0);
            task.addProperty("jump_weekend", 0);
            task.addProperty("days_repeat", "");
            task.addProperty("repeat_end_rule", -1);
            task.addProperty("day_repeat_end", "");
            task.addProperty("modified_app", System.currentTimeMillis());
            task.addProperty("deleted", 0);
            store("vlog-task", uid, task);
        }
        vlog.addProperty("ai_type", 6);
        vlog.addProperty("ai_timestamp", System.currentTimeMillis());
        log("analysed vlog " + idVlog + " of user " + uid + ": " + sort + " tasks");
    }

    private static String stringOf(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- helpers

    private Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    private static Reply error(int status, String msg) {
        Reply r = new Reply();
        r.status = status;
        r.msg = msg;
        return r;
    }

    private static Reply file(byte[] data, String name) {
        Reply r = new Reply();
        r.file = data;
        r.fileName = name;
        return r;
    }

    private static int intOf(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : e.getAsInt();
    }

    private static long parseLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data: file name -> content of every part that carries a filename. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int fn = headers.indexOf("filename=\"");
                if (fn >= 0) {
                    String name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                    int dataEnd = next - 2; // the CRLF before the delimiter
                    parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd)));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] page(String title, int version) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Version " + version + " as published by this server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** 0.1 s of silence, 8 kHz mono 8-bit PCM. */
    private static byte[] silentWav() {
        int samples = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + samples, 4);
        writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 8000, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        writeAscii(out, "data");
        writeLe(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    /** One silent MPEG-1 layer III frame (128 kbit/s, 44.1 kHz). */
    private static byte[] silentMp3() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        return frame;
    }

    /** A 1x1 GIF. */
    private static byte[] tinyGif() {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0x20, 0x60, (byte) 0xC0, 0, 0, 0,
                0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
