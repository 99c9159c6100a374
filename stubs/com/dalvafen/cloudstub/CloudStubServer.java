// Stands in for the vendor's cloud servers the app calls: the open API (accounts and sign-in,
// verification codes, devices, groups, sharing, private store, messages, cloud storage services,
// payments, configuration), the IoT and message servers, the WeChat OAuth user info, the log
// service (tokens and log posts), the file storage bucket and the help-center request service.
// A plain JDK HTTP server on the loopback address that keeps its state in memory (CloudState) and
// answers from it. The app finds it through the system property dalvafen.cloud.url
// (ApiUrls.SERVER_PROPERTY, set to getUrl()); requests the app builds for any other host reach it
// too, with that host in X-Original-Host. Unset, the app sends no request at all.
//
// Old API answers are the bean itself, or {"error":code,"error_description":text}; new API
// (/NewAppApi/...) answers are {"ack":"200","msg":"OK","data":...} or another ack. Error codes:
// 3001 bad or missing parameter, 3002 sign-in token unknown, 3003 sign-in token expired,
// 3011 account locked after 5 wrong passwords, 3207 account exists, 3202 no such account,
// 3205 verification code wrong, 3206 verification code expired, 3208 wrong password (with
// "times" left), 3301 no such device of the account, 3303 device belongs to another account.
// Payments stay unpaid unless the test's own call setPaid marks an order paid.
//
// Start: new CloudStubServer().start(0) starts it in this process on a free port (the tests and the
// start command do so, then set dalvafen.cloud.url to getUrl()); java
// com.dalvafen.cloudstub.CloudStubServer [port] runs it on its own until stopped (port 8080 unless
// given; then run the app with -Ddalvafen.cloud.url=<the URL it prints>).
package com.dalvafen.cloudstub;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class CloudStubServer {

    private static final int MAX_LOGIN_FAILURES = 5;
    private static final long CODE_LIFETIME_SECONDS = 600;
    static final String BUCKET = "app-files";

    private final CloudState state = new CloudState();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CloudStubServer stub = new CloudStubServer().start(port);
        System.out.println("cloud stand-in at " + stub.getUrl());
    }

    public synchronized CloudStubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- the test's own calls

    /** The verification code last sent to the account (as by mail or SMS), or null. */
    public synchronized String lastCode(String account) {
        CloudState.Code code = state.codes.get(account);
        return code == null ? null : code.code;
    }

    /** How long new sign-in tokens last, in seconds. */
    public synchronized void setTokenLifetime(long seconds) {
        state.tokenLifetimeSeconds = seconds;
    }

    /** Marks a payment order as paid, as the payment service would after the user paid. */
    public synchronized boolean setPaid(String orderId) {
        CloudState.Order order = state.orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /**
     * Records an auto-renewal contract the account signed, in force (contract_status 1): for a
     * device's channels ("0", "0,1") or the 4G card (iccid) it renews, of a pay type (10 WeChat)
     * and an order type (1 and 2 cloud services). Returns its contract_id.
     */
    public synchronized String addContract(String account, String eseeid, String channel, String iccid,
                                           int payType, int orderType) {
        String id = String.valueOf(state.nextId());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("contract_id", id);
        c.put("contract_num", "contract-" + id);
        c.put("order_num", "order-" + id);
        c.put("contract_time", now());
        c.put("contract_status", 1);
        c.put("pay_type", payType);
        c.put("order_type", orderType);
        c.put("app_id", 1);
        c.put("eseeid", eseeid);
        c.put("channel", channel);
        c.put("iccid", iccid);
        state.usersByAccount.get(account).contracts.add(c);
        return id;
    }

    /** Records an alarm a device sent; it shows in the owner's message lists. */
    public synchronized void addAlarm(String eseeid, int channel, String type, long timeSeconds) {
        CloudState.Message m = new CloudState.Message();
        m.id = state.nextId();
        m.eseeid = eseeid;
        m.channel = channel;
        m.type = type;
        m.time = timeSeconds;
        state.messages.add(m);
    }

    /**
     * Records a message of the app's operator of a push type ("1".."3" personal, "4" a notice):
     * to the account given, or to everyone when it is null; goType 1 opens goUri as a web page.
     */
    public synchronized void addSystemMessage(String account, String pushType, String title, String content,
                                              int goType, String goUri) {
        CloudState.SystemMessage m = new CloudState.SystemMessage();
        m.id = state.nextId();
        m.account = account;
        m.pushType = pushType;
        m.title = title;
        m.content = content;
        m.time = now();
        m.goType = goType;
        m.goUri = goUri;
        state.systemMessages.add(m);
    }

    /** The latest firmware version offered for a device model (the firmware magic the app sends). */
    public synchronized void setFirmware(String model, String version) {
        state.firmware.put(model, version);
    }

    /** A cloud package on sale. */
    public synchronized void addGoods(int goodsId, String name, int days, float price, boolean free) {
        CloudState.Goods g = new CloudState.Goods();
        g.goodsId = goodsId;
        g.name = name;
        g.days = days;
        g.price = price;
        g.free = free;
        state.goods.put(goodsId, g);
    }

    /**
     * Server configuration the answers are read from, as JSON: "custom_info" (the app's CustomInfo),
     * "adv:POSITION" (advert list),
     * "app_version" (plain text), "demo_list", "demo_videos", "warning_voices", "guide:PRODUCT",
     * "customer_service:COMPANY", "app_service:COMPANY", "activity:CODE" (with its goods_id and
     * receive_limit), "ad_ratio:POSITION",
     * "card_images" (plain text: the card image URL), "card:ICCID", "packages". Unset keys answer
     * empty lists or "no such ...".
     */
    public synchronized void setConfig(String key, String json) {
        state.config.put(key, json);
    }

    /** Log entries posted to the log service, each a map of its fields (with __topic__, __source__, __logstore__). */
    public synchronized List<Map<String, String>> getLogs() {
        return new ArrayList<>(state.logs);
    }

    /** A stored file by its key in the bucket, or by an upload name; null when absent. */
    public synchronized byte[] getFile(String key) {
        return state.files.get(key);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Req {
        String method;
        String path;
        String host;
        String ip;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";

        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        int i(String name, int dflt) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return dflt;
            }
        }

        long l(String name, long dflt) {
            try {
                return Long.parseLong(params.get(name));
            } catch (RuntimeException e) {
                return dflt;
            }
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = read(exchange);
            synchronized (this) {
                reply = route(req);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "{\"error\":500,\"error_description\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getRawPath();
        req.ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String original = exchange.getRequestHeaders().getFirst("X-Original-Host");
        req.host = original != null ? original : exchange.getRequestHeaders().getFirst("Host");
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            req.body = out.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        req.contentType = type == null ? "" : type;
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private Reply json(Object bean) {
        return new Reply(200, bean instanceof JsonElement ? bean.toString() : gson.toJson(bean));
    }

    private Reply error(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return json(o);
    }

    private Reply ack(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ack", "200");
        o.addProperty("msg", "OK");
        o.add("data", data == null ? new JsonObject() : data);
        return json(o);
    }

    private Reply nack(int ack, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ack", String.valueOf(ack));
        o.addProperty("msg", msg);
        return json(o);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, String.valueOf(v));
            }
        }
        return o;
    }

    private String newSecret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.US, "%02x", x));
        }
        return s.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- routing

    private Reply route(Req r) {
        String path = r.path;
        if (path.startsWith("/" + BUCKET + "/")) {
            return bucket(r);
        }
        if (path.startsWith("/logstores/") && path.endsWith("/shards/lb")) {
            return postLogs(r);
        }
        if (path.startsWith("/iot/")) {
            return iot(r, path.substring(4));
        }
        if (path.startsWith("/pm/")) {
            return personMessages(r);
        }
        switch (path) {
            case "/message/nonce":
            case "/secure/nonce":
                return nonce();
            case "/secure/psts":
                return logToken(r);
            case "/user/user":
                return user(r);
            case "/device/device":
                return device(r);
            case "/device/group":
                return group(r);
            case "/device/camera":
                return camera(r);
            case "/pnode/device":
                return deviceStatus(r);
            case "/user/privateStore":
                return privateStore(r);
            case "/share/share":
                return publicShares(r);
            case "/share/device":
                return share(r);
            case "/message/message":
            case "/WarningAppApi/getMessageList":
                return messageList(r);
            case "/WarningAppApi/checkExistMessage":
                return messageExists(r);
            case "/logstores/kp2p":
                return queryLogs(r);
            case "/XVR/common/checkCommonUpdate_v3.php":
                return firmwareCheck(r);
            case "/cloud/osscloud":
                return ossCloud(r);
            case "/cloud/tmptoken":
                return cloudToken(r);
            case "/cloud/alipay":
            case "/cloud/wxpay":
                return payment(r);
            case "/custom/clist":
                return customInfo(r);
            case "/sns/userinfo":
                return weChatUser(r);
            case "/helpcenter/api/uploads":
                return helpUpload(r);
            case "/helpcenter/api/requests":
                return helpRequests(r);
            case "/platform/login":
                return platformLogin(r);
            default:
                break;
        }
        if (path.startsWith("/NewAppApi/")) {
            return newApi(r, path.substring("/NewAppApi/".length()));
        }
        return new Reply(404, "{\"error\":404,\"error_description\":\"unknown path " + path + "\"}");
    }

    // ---------------------------------------------------------------- sign-in tokens

    private CloudState.Session issueToken(CloudState.User user) {
        CloudState.Session s = new CloudState.Session();
        s.token = user.userId + "-" + newSecret(16);
        s.userId = user.userId;
        s.expireAt = now() + state.tokenLifetimeSeconds;
        state.sessions.put(s.token, s);
        return s;
    }

    /**
     * A sign-in: a new token, and the sign-in kept in the account's record (the time, the address
     * it came from, its client as its User-Agent names it; the area of a loopback or private
     * address is unknown, so empty).
     */
    private CloudState.Session signIn(CloudState.User user, Req r) {
        CloudState.SignIn in = new CloudState.SignIn();
        in.time = now();
        in.ip = r.ip;
        in.client = r.headers.getOrDefault("user-agent", "");
        in.area = "";
        user.signIns.add(in);
        return issueToken(user);
    }

    /** The signed-in user, or null with the error reply in err[0]. */
    private CloudState.User auth(Req r, Reply[] err, boolean newApi) {
        String token = r.p("access_token", "accessToken");
        CloudState.Session s = token == null ? null : state.sessions.get(token);
        if (s == null) {
            err[0] = newApi ? nack(302, "access token invalid") : error(3002, "access_token invalid");
            return null;
        }
        if (s.expireAt <= now()) {
            err[0] = newApi ? nack(302, "access token expired") : error(3003, "access_token expired");
            return null;
        }
        CloudState.User user = state.userOf(s);
        if (user == null) {
            err[0] = newApi ? nack(302, "access token invalid") : error(3002, "access_token invalid");
        }
        return user;
    }

    private JsonObject loginAnswer(CloudState.User user, CloudState.Session s) {
        return obj("access_token", s.token, "expire_in", state.tokenLifetimeSeconds,
                "expires_in", state.tokenLifetimeSeconds, "refresh_token", newSecret(8),
                "username", user.account, "nickname", user.nickname, "email", user.email,
                "mobile", user.mobile);
    }

    private Reply nonce() {
        String requestId = newSecret(8);
        String nonce = newSecret(8);
        state.nonces.put(requestId, now());
        state.nonceValues.put(requestId, nonce);
        return json(obj("request_id", requestId, "nonce", nonce));
    }

    /** Signed requests must carry a request id the server issued, used once, and a signature. */
    private boolean checkNonce(Req r) {
        String requestId = r.p("request_id");
        if (requestId == null || state.nonces.remove(requestId) == null) {
            return false;
        }
        state.nonceValues.remove(requestId);
        String verify = r.p("verify", "sign");
        return verify != null && !verify.isEmpty();
    }

    // ---------------------------------------------------------------- accounts

    private String sendCode(String account, String purpose) {
        CloudState.Code code = new CloudState.Code();
        code.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        code.purpose = purpose;
        code.expireAt = now() + CODE_LIFETIME_SECONDS;
        code.verifyToken = newSecret(8);
        state.codes.put(account, code);
        return code.verifyToken;
    }

    /** Null when the code is right; the error reply otherwise. */
    private Reply checkCode(String account, String purpose, String given, boolean consume) {
        CloudState.Code code = account == null ? null : state.codes.get(account);
        if (code == null || !code.purpose.equals(purpose) || given == null || !given.equals(code.code)) {
            return error(3217, "verification code wrong");
        }
        if (code.expireAt <= now()) {
            return error(3206, "verification code expired");
        }
        if (consume) {
            state.codes.remove(account);
        }
        return null;
    }

    private CloudState.User newUser(String account, String password) {
        CloudState.User user = new CloudState.User();
        user.userId = state.nextId();
        user.account = account;
        user.password = password;
        user.nickname = account;
        if (account.contains("@")) {
            user.email = account;
        } else if (account.matches("\\+?[0-9]{6,}")) {
            user.mobile = account;
        }
        state.usersByAccount.put(account, user);
        state.usersById.put(user.userId, user);
        return user;
    }

    private CloudState.User thirdPartyUser(String kind, String externalToken) {
        String account = kind + ":" + externalToken;
        CloudState.User user = state.usersByAccount.get(account);
        return user != null ? user : newUser(account, null);
    }

    private Reply user(Req r) {
        String m = r.p("method");
        String account = r.p("account");
        if (m == null) {
            return error(3001, "method missing");
        }
        switch (m) {
            case "register_code":
                if (account == null || account.isEmpty()) {
                    return error(3001, "account missing");
                }
                if (state.usersByAccount.containsKey(account)) {
                    return error(3207, "account exists");
                }
                sendCode(account, "register");
                return json(obj("account", account));
            case "check_code": {
                Reply bad = checkCode(account, "register", r.p("code"), false);
                if (bad == null) {
                    bad = checkCode(account, "reset", r.p("code"), false) == null ? null : bad;
                }
                return bad != null ? bad : json(obj("account", account));
            }
            case "register": {
                String password = r.p("password");
                if (account == null || password == null || password.isEmpty()) {
                    return error(3001, "account or password missing");
                }
                if (state.usersByAccount.containsKey(account)) {
                    return error(3207, "account exists");
                }
                Reply bad = checkCode(account, "register", r.p("code"), true);
                if (bad != null) {
                    return bad;
                }
                CloudState.User user = newUser(account, password);
                return json(loginAnswer(user, issueToken(user)));
            }
            case "login":
                return login(r, account, r.p("password"), false);
            case "login_line":
                return loginThird(r, "line", r.p("line_token"));
            case "login_third":
                return loginThird(r, "third", r.p("third_token"));
            case "forget_code":
                if (account == null || !state.usersByAccount.containsKey(account)) {
                    return error(3202, "no such account");
                }
                sendCode(account, "reset");
                return json(obj("account", account));
            case "reset_password": {
                CloudState.User user = account == null ? null : state.usersByAccount.get(account);
                if (user == null) {
                    return error(3202, "no such account");
                }
                Reply bad = checkCode(account, "reset", r.p("code"), true);
                if (bad != null) {
                    return bad;
                }
                user.password = r.p("password");
                user.failedLogins = 0;
                user.lockedUntil = 0;
                return json(obj("username", account));
            }
            case "cancel": {
                CloudState.User user = account == null ? null : state.usersByAccount.get(account);
                if (user == null) {
                    return error(3202, "no such account");
                }
                if (user.password == null || !user.password.equals(r.p("password"))) {
                    return error(3208, "wrong password");
                }
                state.removeUser(user);
                return json(obj("username", account));
            }
            // The update check carries the app's key, no token: the login screen asks it too.
            case "check_update": {
                String latest = state.config.get("app_version");
                boolean newer = latest != null && !latest.equals(r.p("key"));
                return json(obj("upgrade", newer ? 1 : 0, "version", latest, "force", 0));
            }
            default:
                break;
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        switch (m) {
            case "info":
            case "sync":
                // An unbound mail or mobile is answered as "", which the app stores as known-unbound.
                return json(obj("username", user.account, "nickname", user.nickname,
                        "email", user.email == null ? "" : user.email,
                        "mobile", user.mobile == null ? "" : user.mobile, "count", state.devicesOf(user.userId, true).size(),
                        "alarmswitch", user.alarmSwitches.isEmpty() ? 1 : user.alarmSwitches.values().iterator().next()));
            case "send_code": {
                // No number given (a gesture check's captcha instead): the code goes to the account's own.
                String mobile = r.p("mobile") != null ? r.p("mobile") : user.mobile;
                if (mobile == null || mobile.isEmpty()) {
                    return error(3001, "mobile missing");
                }
                return json(obj("token", sendCode(mobile, "bind:" + user.userId), "expiration", now() + CODE_LIFETIME_SECONDS));
            }
            case "check_bind_code":
            case "bind_phone": {
                String mobile = null;
                for (Map.Entry<String, CloudState.Code> e : state.codes.entrySet()) {
                    if (e.getValue().verifyToken.equals(r.p("token"))) {
                        mobile = e.getKey();
                    }
                }
                Reply bad = checkCode(mobile, "bind:" + user.userId, r.p("code"), m.equals("bind_phone"));
                if (bad != null) {
                    return bad;
                }
                if (m.equals("bind_phone")) {
                    user.mobile = "1".equals(r.p("bind")) ? mobile : null;
                }
                return json(obj("mobile", mobile));
            }
            case "alarm_email_bind":
                user.pendingAlarmEmail = r.p("email");
                sendCode(user.pendingAlarmEmail, "alarm:" + user.userId);
                return json(obj("email", user.pendingAlarmEmail));
            case "alarm_email_verify": {
                Reply bad = checkCode(user.pendingAlarmEmail, "alarm:" + user.userId, r.p("code"), true);
                if (bad != null) {
                    return bad;
                }
                user.alarmEmail = user.pendingAlarmEmail;
                user.pendingAlarmEmail = null;
                return json(obj("email", user.alarmEmail));
            }
            case "alarm_email_unbind":
                user.alarmEmail = null;
                user.alarmEmailEnabled = false;
                return json(obj("email", ""));
            case "alarm_email_get":
                return json(obj("email", user.alarmEmail == null ? "" : user.alarmEmail));
            case "alarm_email_enable_get":
                return json(obj("enable", user.alarmEmailEnabled ? 1 : 0));
            case "alarm_email_enable_set":
                if (user.alarmEmail == null) {
                    return error(3001, "no alarm email bound");
                }
                user.alarmEmailEnabled = "1".equals(r.p("enable"));
                return json(obj("enable", user.alarmEmailEnabled ? 1 : 0));
            case "alarm_switch_get": {
                Integer value = user.alarmSwitches.get(r.i("type", 0));
                return json(obj("status", value == null ? 1 : value, "alarmswitch", value == null ? 1 : value));
            }
            case "alarm_switch_set":
                user.alarmSwitches.put(r.i("type", 0), r.i("status", 0));
                return json(obj("status", r.i("status", 0)));
            case "reply_status": {
                int replies = 0;
                for (CloudState.HelpRequest h : state.helpRequests.values()) {
                    if (h.ownerId == user.userId) {
                        replies++;
                    }
                }
                return json(obj("status", replies > 0 ? 1 : 0, "count", replies));
            }
            case "push_bind":
                user.pushTokens.put(r.p("type") == null ? "default" : r.p("type"), r.p("push_token"));
                return json(obj("status", 1));
            case "push_unbind":
                user.pushTokens.remove(r.p("type") == null ? "default" : r.p("type"));
                return json(obj("status", 0));
            case "push_params":
                return json(obj("user_id", user.userId, "push_token", user.pushTokens.get(r.p("type"))));
            case "third_bind":
                user.thirdBindings.put(r.i("type", 0), r.p("openid"));
                return json(obj("status", 1, "nickname", r.p("openid")));
            case "third_unbind":
                user.thirdBindings.remove(r.i("type", 0));
                return json(obj("ack", "200", "status", 0));
            case "third_status": {
                String bound = user.thirdBindings.get(r.i("type", 0));
                return json(obj("ack", "200", "status", bound == null ? 0 : 1, "nickname", bound,
                        "data", obj("status", bound == null ? 0 : 1, "userName", bound == null ? "" : bound)));
            }
            case "third_auth_url":
                return json(obj("ack", "200", "data", obj("url", "http://" + r.host + "/oauth/authorize?type=" + r.p("type")
                        + "&user=" + user.userId)));
            case "adv": {
                String ads = state.config.get("adv:" + r.p("position"));
                return json(obj("list", ads == null ? new JsonArray() : JsonParser.parseString(ads)));
            }
            case "newmessagelist_v2":
                return json(messagesOf(user, r.p("eseeid"), r.i("start", 0), r.i("count", 20)));
            default:
                return error(3001, "unknown method " + m);
        }
    }

    private Reply login(Req r, String account, String password, boolean newApi) {
        CloudState.User user = account == null ? null : state.usersByAccount.get(account);
        if (user == null) {
            return newApi ? nack(3202, "no such account") : error(3202, "no such account");
        }
        if (user.lockedUntil > now()) {
            return newApi ? nack(3011, "account locked") : error(3011, "account locked");
        }
        if (user.password == null || !user.password.equals(password)) {
            user.failedLogins++;
            int left = MAX_LOGIN_FAILURES - user.failedLogins;
            if (left <= 0) {
                user.lockedUntil = now() + 600;
                user.failedLogins = 0;
                return newApi ? nack(3011, "account locked") : error(3011, "account locked");
            }
            if (newApi) {
                return nack(3208, "wrong password");
            }
            JsonObject o = obj("error", 3208, "error_description", "wrong password", "times", left);
            return json(o);
        }
        user.failedLogins = 0;
        CloudState.Session s = signIn(user, r);
        if (newApi) {
            return ack(obj("accessToken", s.token, "expiresIn", state.tokenLifetimeSeconds, "userName", user.account));
        }
        return json(loginAnswer(user, s));
    }

    /**
     * Phone sign-in: the password field carries the SMS code last sent to that mobile
     * (sendMobileVerifyCode). The right code signs in, making the phone's account on first use; a
     * wrong or expired one answers 624.
     */
    private Reply loginByMobile(Req r, String mobile, String smsCode) {
        if (mobile == null || !mobile.matches("\\+?[0-9]{6,}")) {
            return nack(3001, "mobile invalid");
        }
        if (checkCode(mobile, "mobile", smsCode, true) != null) {
            return nack(624, "verification code wrong");
        }
        CloudState.User user = state.usersByAccount.get(mobile);
        if (user == null) {
            user = newUser(mobile, null);
        }
        CloudState.Session s = signIn(user, r);
        return ack(obj("accessToken", s.token, "expiresIn", state.tokenLifetimeSeconds, "userName", user.account));
    }

    private Reply loginThird(Req r, String kind, String externalToken) {
        if (externalToken == null || externalToken.isEmpty()) {
            return error(3001, "token missing");
        }
        CloudState.User user = thirdPartyUser(kind, externalToken);
        return json(loginAnswer(user, signIn(user, r)));
    }

    // ---------------------------------------------------------------- devices

    private JsonObject deviceJson(CloudState.Device d, long viewerId) {
        JsonArray cams = new JsonArray();
        for (CloudState.Camera c : d.cameras) {
            JsonObject cam = obj("camera_id", c.cameraId, "channel", c.channel, "name", c.name, "remark", c.remark,
                    "eseeid", d.eseeid);
            // The channel's bound cloud service (the one that ends last), as the app reads it from
            // the camera entry (CameraInfo: cloud_id, endtime/real_endtime, cloud_status 1 open).
            CloudState.CloudService last = null;
            for (CloudState.CloudService cs : state.cloudServices.values()) {
                if (cs.bound && d.eseeid.equals(cs.eseeid) && cs.channel == c.channel
                        && (last == null || cs.end > last.end)) {
                    last = cs;
                }
            }
            if (last != null) {
                cam.addProperty("cloud_id", last.cloudId);
                cam.addProperty("endtime", last.end);
                cam.addProperty("real_endtime", last.end);
                cam.addProperty("cloud_status", last.open ? 1 : 0);
                cam.addProperty("contract_status", 0);
            }
            cams.add(cam);
        }
        CloudState.Share share = d.ownerId == viewerId ? null : state.shareOf(d, viewerId);
        JsonArray targets = new JsonArray();
        if (d.ownerId == viewerId) {
            for (CloudState.Share s : state.shares.values()) {
                CloudState.User u = state.usersById.get(s.targetId);
                if (s.eseeid.equals(d.eseeid) && u != null) {
                    targets.add(obj("share_id", String.valueOf(s.shareId), "username", u.account));
                }
            }
        }
        JsonElement caps = null;
        if (d.capabilities != null && !d.capabilities.isEmpty()) {
            try {
                caps = JsonParser.parseString(d.capabilities);
            } catch (RuntimeException ignore) {
            }
        }
        return obj("device_id", d.deviceId, "eseeid", d.eseeid, "nickname", d.nickname,
                "device_user", d.user, "device_password", d.password, "devicetype", d.deviceType,
                "channel_count", d.channelCount, "real_type", d.realType, "detail", d.detail,
                "serial_id", d.serialId, "status", 1, "share_id", share == null ? "0" : String.valueOf(share.shareId),
                "cameralist", cams, "target_user", targets, "capabilities", caps != null && caps.isJsonArray() ? caps : null);
    }

    private CloudState.Device addDevice(CloudState.User user, String eseeid, String devUser, String devPassword,
                                        String nick, int deviceType, int channels, int realType, String detail,
                                        String caps) {
        CloudState.Device d = state.devicesByEseeid.get(eseeid);
        if (d == null) {
            d = new CloudState.Device();
            d.deviceId = state.nextId();
            d.eseeid = eseeid;
            state.devicesByEseeid.put(eseeid, d);
        }
        d.ownerId = user.userId;
        d.user = devUser;
        d.password = devPassword;
        d.nickname = nick == null || nick.isEmpty() ? eseeid : nick;
        d.deviceType = deviceType;
        d.realType = realType;
        d.detail = detail;
        d.capabilities = caps;
        int count = Math.max(channels, 1);
        d.channelCount = count;
        while (d.cameras.size() < count) {
            CloudState.Camera c = new CloudState.Camera();
            c.cameraId = state.nextId();
            c.channel = d.cameras.size();
            c.name = d.nickname + "-" + (c.channel + 1);
            d.cameras.add(c);
        }
        while (d.cameras.size() > count) {
            d.cameras.remove(d.cameras.size() - 1);
        }
        return d;
    }

    private Reply device(Req r) {
        String m = r.p("method");
        if (m == null) {
            m = "";
        }
        switch (m) {
            case "info":
            case "tutk": {
                if (!checkNonce(r)) {
                    return error(3001, "request_id invalid");
                }
                CloudState.Device d = state.devicesByEseeid.get(r.p("eseeid"));
                if (d == null) {
                    return error(3301, "no such device");
                }
                return json(obj("eseeid", d.eseeid, "sn", d.eseeid, "devicetype", d.deviceType,
                        "channel_count", d.channelCount, "serial_id", d.serialId, "real_type", d.realType));
            }
            case "":
                if (!checkNonce(r)) {
                    return error(3001, "request_id invalid");
                }
                return json(versions(r.p("eseeid")));
            case "pmnode": {
                JsonArray list = new JsonArray();
                for (String id : ids(r.p("eseeid"))) {
                    CloudState.Device d = state.devicesByEseeid.get(id);
                    if (d != null) {
                        if (d.pushNode == null) {
                            d.pushNode = "pm" + (d.deviceId % 4 + 1);
                        }
                        list.add(obj("eseeid", id, "pmnode", d.pushNode));
                    }
                }
                return json(obj("list", list));
            }
            default:
                break;
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        switch (m) {
            case "list_v2":
            case "list_v3": {
                JsonArray list = new JsonArray();
                for (CloudState.Device d : state.devicesOf(user.userId, !"0".equals(r.p("share")))) {
                    list.add(deviceJson(d, user.userId));
                }
                return json(obj("count", list.size(), "list", list));
            }
            case "add_v2": {
                String eseeid = r.p("eseeid");
                if (eseeid == null || eseeid.isEmpty()) {
                    return error(3001, "eseeid missing");
                }
                CloudState.Device d = state.devicesByEseeid.get(eseeid);
                if (d != null && d.ownerId != 0 && d.ownerId != user.userId) {
                    return error(3303, "device belongs to another account");
                }
                d = addDevice(user, eseeid, r.p("device_user"), r.p("device_password"), r.p("device_nick"),
                        r.i("devicetype", 0), r.i("ch_count", 1), r.i("real_type", 0), r.p("detail"), r.p("capabilities"));
                return json(deviceJson(d, user.userId));
            }
            case "modify": {
                CloudState.Device d = state.deviceById(r.l("device_id", -1));
                if (d == null || d.ownerId != user.userId) {
                    return error(3301, "no such device");
                }
                if (r.p("device_user") != null) {
                    d.user = r.p("device_user");
                }
                if (r.p("device_password") != null) {
                    d.password = r.p("device_password");
                }
                if (r.p("device_nick") != null) {
                    d.nickname = r.p("device_nick");
                }
                return json(deviceJson(d, user.userId));
            }
            case "delete": {
                CloudState.Device d = state.deviceById(r.l("device_id", -1));
                if (d == null) {
                    return error(3301, "no such device");
                }
                if (d.ownerId == user.userId) {
                    state.devicesByEseeid.remove(d.eseeid);
                    state.shares.values().removeIf(s -> s.eseeid.equals(d.eseeid));
                    for (CloudState.Group g : state.groups.values()) {
                        for (CloudState.Camera c : d.cameras) {
                            g.cameraIds.remove(c.cameraId);
                        }
                    }
                } else {
                    CloudState.Share s = state.shareOf(d, user.userId);
                    if (s == null) {
                        return error(3301, "no such device");
                    }
                    state.shares.remove(s.shareId);
                }
                return json(obj("device_id", d.deviceId));
            }
            case "get_session_id": {
                if (!checkNonce(r)) {
                    return error(3001, "request_id invalid");
                }
                String session = newSecret(8);
                state.qrSessions.put(session, String.valueOf(user.userId));
                return json(obj("session_id", session));
            }
            case "query": {
                if (!checkNonce(r)) {
                    return error(3001, "request_id invalid");
                }
                String session = r.p("sessionId");
                String eseeid = state.qrSessions.get("device:" + session);
                return json(obj("success", eseeid != null, "eseeid", eseeid,
                        "dev_id", eseeid == null ? 0 : state.devicesByEseeid.get(eseeid).deviceId));
            }
            case "upload_module":
                if (!checkNonce(r)) {
                    return error(3001, "request_id invalid");
                }
                user.deviceModels.add(r.p("device_modules"));
                return json(obj("count", user.deviceModels.size()));
            default:
                return error(3001, "unknown method " + m);
        }
    }

    private List<String> ids(String jsonArray) {
        List<String> ids = new ArrayList<>();
        if (jsonArray == null) {
            return ids;
        }
        try {
            JsonElement parsed = JsonParser.parseString(jsonArray);
            // A list is sent either as a JSON array or as {"list": [...]}.
            if (parsed.isJsonObject() && parsed.getAsJsonObject().has("list")) {
                parsed = parsed.getAsJsonObject().get("list");
            }
            for (JsonElement e : parsed.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            for (String s : jsonArray.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(s.trim());
                }
            }
        }
        return ids;
    }

    private JsonArray versions(String eseeids) {
        JsonArray list = new JsonArray();
        for (String id : ids(eseeids)) {
            CloudState.Device d = state.devicesByEseeid.get(id);
            if (d != null) {
                list.add(obj("eseeid", id, "fwversion", d.fwVersion, "serial_id", d.serialId));
            }
        }
        return list;
    }

    private Reply deviceStatus(Req r) {
        JsonArray list = new JsonArray();
        for (String id : ids(r.p("eseeids", "eseeid"))) {
            CloudState.Device d = state.devicesByEseeid.get(id);
            list.add(obj("eseeid", id, "status", d == null ? 0 : 1));
        }
        return json(obj("count", list.size(), "list", list));
    }

    private Reply camera(Req r) {
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        long cameraId = r.l("camera_id", -1);
        CloudState.Device d = state.deviceOfCamera(cameraId);
        if (d == null || d.ownerId != user.userId) {
            return error(3301, "no such camera");
        }
        CloudState.Camera c = state.cameraById(cameraId);
        if (r.p("name") != null) {
            c.name = r.p("name");
        }
        if (r.p("remark") != null) {
            c.remark = r.p("remark");
        }
        return json(obj("camera_id", c.cameraId, "name", c.name, "remark", c.remark));
    }

    private Reply group(Req r) {
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        String m = r.p("method");
        CloudState.Group g = state.groups.get(r.l("group_id", -1));
        if (g != null && g.ownerId != user.userId) {
            g = null;
        }
        switch (m == null ? "" : m) {
            case "list": {
                JsonArray list = new JsonArray();
                for (CloudState.Group each : state.groups.values()) {
                    if (each.ownerId == user.userId) {
                        list.add(groupJson(each));
                    }
                }
                return json(obj("count", list.size(), "list", list));
            }
            case "add": {
                CloudState.Group created = new CloudState.Group();
                created.groupId = state.nextId();
                created.ownerId = user.userId;
                created.name = r.p("name");
                created.remark = r.p("remark");
                for (String id : ids(r.p("cameralist"))) {
                    addCamera(user, created, Long.parseLong(id));
                }
                state.groups.put(created.groupId, created);
                return json(groupJson(created));
            }
            case "modify":
                if (g == null) {
                    return error(3001, "no such group");
                }
                if (r.p("name") != null) {
                    g.name = r.p("name");
                }
                if (r.p("remark") != null) {
                    g.remark = r.p("remark");
                }
                if (r.p("cameralist") != null) {
                    g.cameraIds.clear();
                    for (String id : ids(r.p("cameralist"))) {
                        addCamera(user, g, Long.parseLong(id));
                    }
                }
                return json(groupJson(g));
            case "delete":
                if (g == null) {
                    return error(3001, "no such group");
                }
                state.groups.remove(g.groupId);
                return json(obj("group_id", g.groupId));
            case "addcam":
            case "rmcam":
                if (g == null) {
                    return error(3001, "no such group");
                }
                long cameraId = r.l("camera_id", -1);
                if (m.equals("addcam")) {
                    if (!addCamera(user, g, cameraId)) {
                        return error(3301, "no such camera");
                    }
                } else {
                    g.cameraIds.remove(cameraId);
                }
                return json(groupJson(g));
            default:
                return error(3001, "unknown method " + m);
        }
    }

    private boolean addCamera(CloudState.User user, CloudState.Group g, long cameraId) {
        CloudState.Device d = state.deviceOfCamera(cameraId);
        if (d == null || (d.ownerId != user.userId && state.shareOf(d, user.userId) == null)) {
            return false;
        }
        if (!g.cameraIds.contains(cameraId)) {
            g.cameraIds.add(cameraId);
        }
        return true;
    }

    private JsonObject groupJson(CloudState.Group g) {
        JsonArray cams = new JsonArray();
        for (Long id : g.cameraIds) {
            CloudState.Camera c = state.cameraById(id);
            CloudState.Device d = state.deviceOfCamera(id);
            if (c != null) {
                cams.add(obj("camera_id", c.cameraId, "channel", c.channel, "name", c.name, "remark", c.remark,
                        "eseeid", d.eseeid));
            }
        }
        return obj("group_id", g.groupId, "name", g.name, "remark", g.remark, "camera_count", cams.size(),
                "cameralist", cams);
    }

    private Reply privateStore(Req r) {
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        if ("put".equals(r.p("method"))) {
            String data = r.p("data");
            try {
                JsonParser.parseString(data == null ? "" : data).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(3001, "data is not a JSON object");
            }
            user.privateStore = data;
            return json(obj("data", data));
        }
        if (user.privateStore == null) {
            return json(obj("order", new JsonArray(), "ipList", new JsonArray(), "convenient", new JsonArray()));
        }
        return new Reply(200, user.privateStore);
    }

    // ---------------------------------------------------------------- sharing

    private Reply publicShares(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        JsonArray list = new JsonArray();
        String demos = state.config.get("demo_list");
        if (demos != null) {
            list = JsonParser.parseString(demos).getAsJsonArray();
        }
        return json(obj("count", list.size(), "list", list));
    }

    private Reply share(Req r) {
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        String m = r.p("method");
        switch (m == null ? "" : m) {
            case "list": {
                JsonArray list = new JsonArray();
                for (CloudState.Share s : state.shares.values()) {
                    if (s.ownerId == user.userId || s.targetId == user.userId) {
                        CloudState.User target = state.usersById.get(s.targetId);
                        list.add(obj("share_id", String.valueOf(s.shareId), "eseeid", s.eseeid,
                                "username", target == null ? null : target.account, "permission", s.permission));
                    }
                }
                return json(obj("count", list.size(), "list", list));
            }
            case "delete": {
                int removed = 0;
                for (String id : ids(r.p("share_id"))) {
                    CloudState.Share s = state.shares.get(Long.parseLong(id));
                    if (s != null && (s.ownerId == user.userId || s.targetId == user.userId)) {
                        state.shares.remove(s.shareId);
                        removed++;
                    }
                }
                return removed > 0 ? json(obj("count", removed)) : error(3001, "no such share");
            }
            case "get_qrcode":
            case "new_get_qrcode": {
                CloudState.Device d = state.devicesByEseeid.get(r.p("eseeid"));
                if (d == null || d.ownerId != user.userId) {
                    return error(3301, "no such device");
                }
                CloudState.ShareCode code = new CloudState.ShareCode();
                code.token = newSecret(8);
                code.eseeid = d.eseeid;
                code.ownerId = user.userId;
                code.permission = r.i("share_permission", 0);
                long life = r.l("life", 600);
                code.expireAt = now() + life;
                state.shareCodes.put(code.token, code);
                return json(obj("token", code.token, "eseeid", d.eseeid, "expiration", code.expireAt,
                        "qrCodeValidTime", life, "url", "http://" + r.host + "/share?token=" + code.token));
            }
            case "use_qrcode":
            case "new_use_qrcode": {
                CloudState.ShareCode code = state.shareCodes.get(r.p("token"));
                if (code == null || code.expireAt <= now()) {
                    return error(3001, "share code invalid or expired");
                }
                CloudState.Device d = state.devicesByEseeid.get(code.eseeid);
                if (d == null) {
                    return error(3301, "no such device");
                }
                if (code.ownerId == user.userId) {
                    return error(3303, "own device");
                }
                CloudState.Share s = state.shareOf(d, user.userId);
                if (s == null) {
                    s = new CloudState.Share();
                    s.shareId = state.nextId();
                    s.eseeid = d.eseeid;
                    s.ownerId = code.ownerId;
                    s.targetId = user.userId;
                    s.permission = code.permission;
                    state.shares.put(s.shareId, s);
                }
                return json(deviceJson(d, user.userId));
            }
            default:
                return error(3001, "unknown method " + m);
        }
    }

    // ---------------------------------------------------------------- messages

    private JsonObject messagesOf(CloudState.User user, String eseeid, int start, int count) {
        List<CloudState.Device> devices = state.devicesOf(user.userId, true);
        JsonArray list = new JsonArray();
        int index = 0;
        for (int i = state.messages.size() - 1; i >= 0; i--) {
            CloudState.Message m = state.messages.get(i);
            boolean mine = false;
            for (CloudState.Device d : devices) {
                mine |= d.eseeid.equals(m.eseeid);
            }
            if (!mine || (eseeid != null && !eseeid.isEmpty() && !eseeid.equals(m.eseeid))) {
                continue;
            }
            if (index++ < start || list.size() >= count) {
                continue;
            }
            list.add(obj("id", m.id, "eseeid", m.eseeid, "channel", m.channel, "type", m.type, "time", m.time));
        }
        return obj("count", list.size(), "list", list);
    }

    private Reply messageList(Req r) {
        if (r.p("access_token") != null) {
            Reply[] err = new Reply[1];
            CloudState.User user = auth(r, err, false);
            return user == null ? err[0] : json(messagesOf(user, r.p("eseeid"), r.i("start", 0), r.i("count", 20)));
        }
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        // The push node's list: the devices' messages in the window, newest first, older than the
        // page cursor (page_time), of the asked types, 20 a page.
        JsonArray list = new JsonArray();
        long from = r.l("start_time", 0);
        long to = r.l("end_time", Long.MAX_VALUE);
        long before = r.l("page_time", Long.MAX_VALUE);
        List<String> eseeids = ids(r.p("eseeid"));
        List<String> types = ids(r.p("warningTypes"));
        List<CloudState.Message> newestFirst = new ArrayList<>(state.messages);
        newestFirst.sort((a, b) -> Long.compare(b.time, a.time));
        int count = 0;
        for (CloudState.Message m : newestFirst) {
            if (eseeids.contains(m.eseeid) && m.time >= from && m.time <= to
                    && (types.isEmpty() || types.contains(m.type))) {
                count++;
                if (m.time < before && list.size() < 20) {
                    list.add(obj("id", m.id, "eseeid", m.eseeid, "channel", m.channel, "type", m.type, "time", m.time,
                            "dev_time", m.time));
                }
            }
        }
        return json(obj("count", count, "list_count", list.size(), "list", list));
    }

    private Reply messageExists(Req r) {
        int count = 0;
        for (CloudState.Message m : state.messages) {
            if (m.eseeid.equals(r.p("eseeid"))) {
                count++;
            }
        }
        return json(obj("exist", count > 0 ? 1 : 0, "count", count));
    }

    private Reply personMessages(Req r) {
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, true);
        if (user == null) {
            return err[0];
        }
        // listType is a JSON array of the push types asked for; the newest message comes first.
        JsonArray types;
        try {
            types = JsonParser.parseString(r.p("listType")).getAsJsonArray();
        } catch (RuntimeException e) {
            return nack(3001, "listType invalid");
        }
        int start = r.i("start", 0);
        int count = r.i("count", 20);
        JsonArray list = new JsonArray();
        int index = 0;
        for (int i = state.systemMessages.size() - 1; i >= 0; i--) {
            CloudState.SystemMessage m = state.systemMessages.get(i);
            if ((m.account != null && !m.account.equals(user.account)) || !types.contains(new JsonPrimitive(m.pushType))) {
                continue;
            }
            if (index++ < start || list.size() >= count) {
                continue;
            }
            list.add(obj("pushType", m.pushType, "messageTitle", m.title, "messageContent", m.content,
                    "createTime", m.time, "goInterface", obj("goType", m.goType, "goUri", m.goUri)));
        }
        return ack(obj("count", index, "list", list));
    }

    // ---------------------------------------------------------------- log service and files

    private final Map<String, String[]> stsKeys = new LinkedHashMap<>();

    /** Temporary keys: id, secret and security token, valid for an hour. */
    private String[] issueKeys() {
        String[] keys = {"STS." + newSecret(6), newSecret(12), newSecret(16), String.valueOf(now() + 3600)};
        stsKeys.put(keys[0], keys);
        return keys;
    }

    private boolean validKeys(String keyId, String securityToken) {
        String[] keys = keyId == null ? null : stsKeys.get(keyId);
        return keys != null && Long.parseLong(keys[3]) > now()
                && (securityToken == null || securityToken.equals(keys[2]));
    }

    private Reply logToken(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        String[] keys = issueKeys();
        return json(obj("endpoint", "http://" + r.headers.get("host"), "project", "app-log",
                "logstore", r.p("module") == null ? "app" : r.p("module"), "accessKeyId", keys[0],
                "accessKeySecret", keys[1], "stsToken", keys[2], "expiration", Long.parseLong(keys[3])));
    }

    private Reply postLogs(Req r) {
        String logstore = r.path.substring("/logstores/".length(), r.path.length() - "/shards/lb".length());
        String keyId = null;
        String auth = r.headers.get("authorization");
        if (auth != null && auth.startsWith("LOG ") && auth.contains(":")) {
            keyId = auth.substring(4, auth.lastIndexOf(':'));
        }
        if (!validKeys(keyId, r.headers.get("x-acs-security-token"))) {
            return new Reply(401, "{\"errorCode\":\"Unauthorized\",\"errorMessage\":\"key invalid or expired\"}");
        }
        JsonObject group;
        try {
            group = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new Reply(400, "{\"errorCode\":\"PostBodyInvalid\",\"errorMessage\":\"not a log group\"}");
        }
        JsonArray logs = group.getAsJsonArray("__logs__");
        if (logs == null) {
            return new Reply(400, "{\"errorCode\":\"PostBodyInvalid\",\"errorMessage\":\"no __logs__\"}");
        }
        for (JsonElement log : logs) {
            Map<String, String> entry = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : log.getAsJsonObject().entrySet()) {
                entry.put(field.getKey(), field.getValue().isJsonPrimitive()
                        ? field.getValue().getAsString() : field.getValue().toString());
            }
            entry.put("__topic__", group.has("__topic__") ? group.get("__topic__").getAsString() : "");
            entry.put("__source__", group.has("__source__") ? group.get("__source__").getAsString() : "");
            entry.put("__logstore__", logstore);
            state.logs.add(entry);
        }
        return new Reply(200, new byte[0], "application/json");
    }

    /**
     * The app's custom configuration (CustomInfo): what setConfig("custom_info", json) holds, else
     * what a brand that sells cloud storage and 4G data answers: "cloud" in custom_display (the
     * cloud store), a pay way and IOT4G 1 (the 4G store); no adverts.
     */
    private Reply customInfo(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        String custom = state.config.get("custom_info");
        if (custom != null) {
            return new Reply(200, custom);
        }
        JsonObject o = new JsonObject();
        JsonArray display = new JsonArray();
        display.add("cloud");
        o.add("custom_display", display);
        JsonArray pay = new JsonArray();
        pay.add("alipay");
        o.add("cloud_pay", pay);
        o.add("app_adv", new JsonArray());
        o.addProperty("IOT4G", 1);
        o.addProperty("sslSwitch", 0);
        return json(o);
    }

    private Reply queryLogs(Req r) {
        String query = r.p("query");
        String term = query == null ? "" : query.split(" ")[0];
        JsonArray list = new JsonArray();
        for (Map<String, String> log : state.logs) {
            if (log.values().toString().contains(term)) {
                list.add(gson.toJsonTree(log));
            }
        }
        return json(list);
    }

    private static Reply ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>0</RequestId>\n  <HostId>localhost</HostId>\n</Error>\n";
        return new Reply(status, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    /**
     * The file bucket (path style: /app-files/key), with the temporary keys given by getStsToken,
     * in the Authorization header or, for a presigned URL, in its query (until its Expires).
     */
    private Reply bucket(Req r) {
        String auth = r.headers.get("authorization");
        boolean signedUrl = auth == null && r.p("OSSAccessKeyId") != null;
        String keyId = signedUrl ? r.p("OSSAccessKeyId") : auth != null && auth.startsWith("OSS ") && auth.contains(":")
                ? auth.substring(4, auth.lastIndexOf(':')) : null;
        if (keyId == null || !stsKeys.containsKey(keyId)) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.");
        }
        if (!validKeys(keyId, signedUrl ? r.p("security-token") : r.headers.get("x-oss-security-token"))) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        if (signedUrl && Long.parseLong(r.p("Expires")) < now()) {
            return ossError(403, "AccessDenied", "Request has expired.");
        }
        String key = decode(r.path.substring(BUCKET.length() + 2));
        if ("PUT".equals(r.method)) {
            state.files.put(key, r.body);
            return new Reply(200, new byte[0], "application/xml");
        }
        byte[] content = state.files.get(key);
        if (content == null) {
            return ossError(404, "NoSuchKey", "The specified key does not exist.");
        }
        return new Reply(200, content, "application/octet-stream");
    }

    private Reply helpUpload(Req r) {
        String auth = r.headers.get("authorization");
        if (auth == null || auth.isEmpty()) {
            return new Reply(401, "{\"error\":\"Couldn't authenticate you\"}");
        }
        String name = r.p("filename");
        if (name == null || name.isEmpty() || r.body.length == 0) {
            return new Reply(422, "{\"error\":\"filename and content required\"}");
        }
        state.files.put("helpcenter/" + name, r.body);
        return json(obj("name", name, "url", "http://" + r.headers.get("host") + "/helpcenter/files/" + name,
                "size", r.body.length));
    }

    private Reply helpRequests(Req r) {
        String auth = r.headers.get("authorization");
        if (auth == null || auth.isEmpty()) {
            return new Reply(401, "{\"error\":\"Couldn't authenticate you\"}");
        }
        long owner = auth.hashCode();
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            CloudState.HelpRequest h = new CloudState.HelpRequest();
            h.id = state.nextId();
            h.ownerId = owner;
            h.body = new String(r.body, StandardCharsets.UTF_8);
            h.created = now();
            state.helpRequests.put(h.id, h);
            return json(obj("request", helpJson(h)));
        }
        JsonArray list = new JsonArray();
        for (CloudState.HelpRequest h : state.helpRequests.values()) {
            if (h.ownerId == owner) {
                list.add(helpJson(h));
            }
        }
        return json(obj("count", list.size(), "requests", list));
    }

    private JsonObject helpJson(CloudState.HelpRequest h) {
        String description = h.body;
        try {
            JsonObject body = JsonParser.parseString(h.body).getAsJsonObject();
            if (body.has("request") && body.getAsJsonObject("request").has("comment")) {
                description = body.getAsJsonObject("request").get("comment").toString();
            }
        } catch (RuntimeException ignore) {
        }
        return obj("id", h.id, "type", "question", "description", description, "status", "open",
                "created_at", String.valueOf(h.created), "updated_at", String.valueOf(h.created));
    }

    /**
     * The update check: for each device the app lists (its firmware magic, software version and
     * serial), whether a newer firmware is offered for that magic, as the list the app reads.
     */
    private Reply firmwareCheck(Req r) {
        JsonArray answer = new JsonArray();
        try {
            JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            for (JsonElement e : list) {
                JsonObject dev = e.getAsJsonObject();
                String model = dev.has("firmwareMagic") ? dev.get("firmwareMagic").getAsString() : null;
                String current = dev.has("swVersion") ? dev.get("swVersion").getAsString() : null;
                String latest = model == null ? null : state.firmware.get(model);
                boolean update = latest != null && !latest.equals(current);
                answer.add(obj("deviceSN", dev.has("deviceSn") ? dev.get("deviceSn").getAsString() : null,
                        "newFirmware", update ? 1 : 0, "link", "", "forceUpdate", 0));
            }
        } catch (RuntimeException ignore) {
        }
        return json(answer);
    }

    /** Service platform sign-in with the account the platform was given by getServiceInfo. */
    private Reply platformLogin(Req r) {
        CloudState.User user = r.p("username") == null ? null : state.usersByAccount.get(r.p("username"));
        if (user == null || r.p("token") == null) {
            return error(3202, "no such account");
        }
        return json(obj("cookie_key", "session", "cookie_value", newSecret(8), "user_id", String.valueOf(user.userId)));
    }

    private Reply weChatUser(Req r) {
        CloudState.User user = null;
        for (CloudState.User u : state.usersById.values()) {
            if (r.p("openid") != null && r.p("openid").equals(u.thirdBindings.get(0))) {
                user = u;
            }
        }
        if (user == null) {
            return json(obj("errcode", 40003, "errmsg", "invalid openid"));
        }
        return json(obj("openid", r.p("openid"), "nickname", user.nickname, "headimgurl", ""));
    }

    // ---------------------------------------------------------------- cloud storage services

    /** How many of the device's running services are of this package. */
    private int takenOf(String eseeid, int goodsId) {
        int taken = 0;
        for (CloudState.CloudService s : servicesOf(eseeid)) {
            taken += s.goodsId == goodsId ? 1 : 0;
        }
        return taken;
    }

    private List<CloudState.CloudService> servicesOf(String eseeid) {
        List<CloudState.CloudService> list = new ArrayList<>();
        for (CloudState.CloudService s : state.cloudServices.values()) {
            if (s.eseeid != null && s.eseeid.equals(eseeid) && s.end > now()) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject serviceJson(CloudState.CloudService s) {
        return obj("cloud_id", s.cloudId, "esee_id", s.eseeid, "device_id", s.eseeid, "goods_id", s.goodsId,
                "cloud_name", s.name, "goods_name", s.name, "starttime", s.start, "endtime", s.end,
                "cloud_days", (s.end - s.start) / 86400, "product_cycle", (s.end - s.start) / 86400,
                "is_free", s.isFree, "channel", s.channel, "chal", s.channel, "channel_count", 1,
                "bind_status", s.bound ? 1 : 0, "id", s.cloudId);
    }

    private CloudState.CloudService newService(long ownerId, String eseeid, int channel, int goodsId, int days, boolean free) {
        CloudState.Goods g = state.goods.get(goodsId);
        CloudState.CloudService s = new CloudState.CloudService();
        s.cloudId = (int) state.nextId();
        s.ownerId = ownerId;
        s.eseeid = eseeid;
        s.channel = channel;
        s.goodsId = goodsId;
        s.name = g != null ? g.name : (free ? "trial" : "cloud");
        s.start = now();
        s.end = now() + days * 86400L;
        s.isFree = free ? 1 : 0;
        state.cloudServices.put(s.cloudId, s);
        return s;
    }

    private List<Integer> channelsOf(String param) {
        List<Integer> channels = new ArrayList<>();
        if (param == null) {
            return channels;
        }
        try {
            JsonElement e = JsonParser.parseString(param);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        JsonObject o = x.getAsJsonObject();
                        channels.add(o.has("channel") ? o.get("channel").getAsInt() : 0);
                    } else {
                        channels.add(x.getAsInt());
                    }
                }
            } else if (e.isJsonPrimitive()) {
                channels.add(e.getAsInt());
            }
        } catch (RuntimeException ignore) {
        }
        return channels;
    }

    private Reply ossCloud(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        String m = r.p("method");
        String eseeid = r.p("eseeid");
        CloudState.Device d = eseeid == null ? null : state.devicesByEseeid.get(eseeid);
        if (!"eseeCloudList".equals(m) && (d == null || d.ownerId != user.userId)) {
            return error(3301, "no such device");
        }
        switch (m == null ? "" : m) {
            case "status": {
                // Status 1: the channel may take a cloud service (be bought for, or have one moved
                // in), as the app reads it; every channel of the owner's device may (others were
                // refused above).
                JsonArray list = new JsonArray();
                for (CloudState.Camera c : d.cameras) {
                    list.add(obj("channel", c.channel, "status", 1, "type", 1));
                }
                return json(obj("list", list));
            }
            case "bind":
            case "unbind": {
                JsonArray list = new JsonArray();
                for (int channel : channelsOf(r.p("channel"))) {
                    boolean found = false;
                    for (CloudState.CloudService s : servicesOf(eseeid)) {
                        if (s.channel == channel) {
                            s.open = m.equals("bind");
                            found = true;
                        }
                    }
                    list.add(obj("channel", channel, "open_status", found && m.equals("bind") ? 1 : 0,
                            "close_status", found && m.equals("unbind") ? 1 : 0));
                }
                return json(obj("list", list));
            }
            case "cloudBind":
            case "cloudUnBind": {
                JsonArray list = new JsonArray();
                String param = r.p("cloudChannel", "channels");
                try {
                    for (JsonElement x : JsonParser.parseString(param).getAsJsonArray()) {
                        JsonObject o = x.isJsonObject() ? x.getAsJsonObject() : obj("cloud_id", x.getAsInt());
                        CloudState.CloudService s = state.cloudServices.get(o.get("cloud_id").getAsInt());
                        if (m.equals("cloudUnBind") && !x.isJsonObject()) {
                            // cloudUnBind names channels of the device given (CloudOfflineRebindActivity's checked ones)
                            s = null;
                            for (CloudState.CloudService c : servicesOf(eseeid)) {
                                s = c.bound && c.channel == x.getAsInt() ? c : s;
                            }
                        }
                        if (s != null && s.ownerId == user.userId) {
                            s.bound = m.equals("cloudBind");
                            s.eseeid = eseeid;
                            if (o.has("channel")) {
                                s.channel = o.get("channel").getAsInt();
                            }
                            list.add(serviceJson(s));
                        }
                    }
                } catch (RuntimeException e) {
                    return error(3001, "channels invalid");
                }
                // bind_status / unbind_status 1: every service named was moved (CloudBindResultInfo).
                boolean all = list.size() == JsonParser.parseString(param).getAsJsonArray().size();
                return json(obj("count", list.size(), "list", list, m.equals("cloudBind") ? "bind_status" : "unbind_status", all ? 1 : 0,
                        "unBindSuccess", m.equals("cloudUnBind") ? list : null));
            }
            case "trial": {
                int channel = r.i("channel", 0);
                for (CloudState.CloudService s : state.cloudServices.values()) {
                    if (s.isFree == 1 && eseeid.equals(s.eseeid) && s.channel == channel) {
                        return error(3001, "trial already used");
                    }
                }
                return json(serviceJson(newService(user.userId, eseeid, channel, 0, 7, true)));
            }
            case "eseeCloudList": {
                JsonArray list = new JsonArray();
                List<Integer> asked = channelsOf(r.p("cloud_id"));
                for (CloudState.CloudService s : state.cloudServices.values()) {
                    if (s.ownerId == user.userId && (asked.isEmpty() || asked.contains(s.cloudId))) {
                        // This list gives each service's binding as an object (the app's BindStatusInfo).
                        JsonObject o = serviceJson(s);
                        // state 0 with no eseeid: a service not bound to a device; type_kind 1, full-time
                        // recording, the kind of every package this server sells (product_kind 1).
                        o.add("bind_status", obj("channel", s.channel, "eseeid", s.bound ? s.eseeid : null,
                                "cloud_status", s.open ? 1 : 0, "state", s.bound ? 1 : 0));
                        o.addProperty("type_kind", 1);
                        list.add(o);
                    }
                }
                return json(obj("count", list.size(), "list", list));
            }
            default:
                return error(3001, "unknown method " + m);
        }
    }

    private Reply cloudToken(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, false);
        if (user == null) {
            return err[0];
        }
        CloudState.Device d = state.devicesByEseeid.get(r.p("eseeid"));
        if (d == null || (d.ownerId != user.userId && state.shareOf(d, user.userId) == null)) {
            return error(3301, "no such device");
        }
        JsonArray channels = new JsonArray();
        for (CloudState.CloudService s : servicesOf(d.eseeid)) {
            String[] keys = issueKeys();
            channels.add(obj("channel", s.channel, "type", 2, "prefix", 0, "type_area", "local",
                    "usr_id", String.valueOf(d.ownerId), "bucket", BUCKET, "endpoint", "http://" + r.headers.get("host"),
                    "accessKeyId", keys[0], "accessKeySecret", keys[1], "securityToken", keys[2],
                    "expiration", Long.parseLong(keys[3])));
        }
        JsonArray list = new JsonArray();
        list.add(obj("device_id", d.eseeid, "channel", channels));
        return json(obj("list", list));
    }

    /** Payment orders: signing creates the order; it stays unpaid unless the test's setPaid marks it. */
    private Reply payment(Req r) {
        if (!checkNonce(r)) {
            return error(3001, "request_id invalid");
        }
        String orderId = r.p("order_id");
        if (orderId == null || orderId.isEmpty()) {
            return error(3001, "order_id missing");
        }
        CloudState.Order order = state.orders.get(orderId);
        if (order == null) {
            order = new CloudState.Order();
            order.orderId = orderId;
            state.orders.put(orderId, order);
        }
        String m = r.p("method");
        boolean weChat = r.path.endsWith("wxpay");
        switch (m == null ? "" : m) {
            case "orderSign":
                if (weChat) {
                    return json(obj("appid", "app", "partnerid", "partner", "prepayid", "prepay-" + orderId,
                            "packge", "Sign=WXPay", "nonce_str", newSecret(8), "timestamp", String.valueOf(now()),
                            "sign", newSecret(16)));
                }
                return json(obj("sign", "order_id=" + orderId + "&sign=" + newSecret(16), "order_id", orderId));
            case "orderquery":
            case "pay_check":
                // msg/errMsg: the form the app reads the query as (CloudWeChatResultInfo).
                return json(obj("order_id", orderId, "status", order.paid ? 1 : 0,
                        "trade_state", order.paid ? "SUCCESS" : "NOTPAY",
                        "msg", order.paid ? 1 : 0, "errMsg", order.paid ? "" : "not paid"));
            default:
                return error(3001, "unknown method " + m);
        }
    }

    // ---------------------------------------------------------------- the newer API

    private Reply newApi(Req r, String api) {
        switch (api) {
            case "UserApi/loginByMobile":
                return loginByMobile(r, r.p("mobile"), r.p("password"));
            case "UserApi/getLoginRecord": {
                // The account's sign-ins, newest first, a page of count from start; total as text.
                Reply[] err = new Reply[1];
                CloudState.User user = auth(r, err, true);
                if (user == null) {
                    return err[0];
                }
                int start = Math.max(0, r.i("start", 0));
                int count = r.i("count", 20);
                JsonArray list = new JsonArray();
                for (int k = user.signIns.size() - 1 - start; k >= 0 && list.size() < count; k--) {
                    CloudState.SignIn in = user.signIns.get(k);
                    list.add(obj("loginTime", in.time, "area", in.area, "phoneType", in.client, "ip", in.ip));
                }
                return ack(obj("list", list, "total", String.valueOf(user.signIns.size())));
            }
            case "UserApi/sendMobileVerifyCode": {
                String mobile = r.p("mobile");
                if (mobile == null || !mobile.matches("\\+?[0-9]{6,}")) {
                    return nack(3001, "mobile invalid");
                }
                sendCode(mobile, "mobile");
                return ack(new JsonObject());
            }
            case "ThirdAdAppApi/adExposureRatioControl": {
                String ratio = state.config.get("ad_ratio:" + r.p("adPosition"));
                return ack(ratio == null ? new JsonObject() : JsonParser.parseString(ratio));
            }
            case "VideoDemo/getVideoDemoToList": {
                String demos = state.config.get("demo_videos");
                return ack(demos == null ? new JsonArray() : JsonParser.parseString(demos));
            }
            case "VideoDemo/getShareIdToPlayCount": {
                long shareId = r.l("shareId", -1);
                int count = state.demoPlayCounts.getOrDefault(shareId, 0) + 1;
                state.demoPlayCounts.put(shareId, count);
                return ack(obj("shareId", shareId, "playCount", count));
            }
            case "CustomerService/getCustomerServiceConfig": {
                String config = state.config.get("customer_service:" + r.p("company_id"));
                return config == null ? nack(404, "no configuration") : new Reply(200, config);
            }
            default:
                break;
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, true);
        if (user == null) {
            return err[0];
        }
        String eseeid = r.p("eseeid");
        CloudState.Device d = eseeid == null ? null : state.devicesByEseeid.get(eseeid);
        boolean mine = d != null && d.ownerId == user.userId;
        switch (api) {
            case "DeviceApi/userAddDevice": {
                if (eseeid == null || eseeid.isEmpty()) {
                    return nack(501, "eseeid missing");
                }
                if (d != null && d.ownerId != user.userId) {
                    return nack(521, "device belongs to another account");
                }
                // The app sends no channel count (0) when it can't vouch for it: the count is then
                // the one the device (its camera stand-in) reports to the cloud.
                int channels = r.i("channelCount", 0);
                StandInCamera device = StandInCameras.get(eseeid);
                d = addDevice(user, eseeid, r.p("deviceUser"), r.p("devicePassword"), r.p("deviceNickName"),
                        0, channels > 0 || device == null ? channels : device.getChannelCount(), 0, null, null);
                return ack(obj("deviceId", d.deviceId, "channelCount", d.channelCount, "addMode", r.i("bindMode", 2)));
            }
            case "DeviceApi/checkDeviceAllowBeAdded":
                if (d != null && d.ownerId != user.userId) {
                    return nack(521, "device belongs to another account");
                }
                return ack(obj("allowed", 1, "addMode", r.i("bindMode", 2), "appMode", 0));
            case "DeviceApi/getDeviceBelong": {
                JsonArray belong = new JsonArray();
                for (String id : ids(r.p("eseeids"))) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    if (each != null && each.ownerId == user.userId) {
                        belong.add(obj("eseeid", id, "belong", 1));
                    }
                }
                if (eseeid != null && !mine) {
                    return nack(3301, "not the account's device");
                }
                return ack(obj("deviceBelongList", belong));
            }
            case "DeviceApi/getDeviceOnServer": {
                JsonArray list = new JsonArray();
                for (String id : ids(r.p("deviceSn"))) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    if (each != null) {
                        list.add(obj("eseeid", id, "serverId", "local", "online", 1));
                    }
                }
                return ack(obj("list", list));
            }
            case "DeviceApi/getPushStatus": {
                JsonArray list = new JsonArray();
                for (String id : ids(r.p("eseeids"))) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    if (each != null && (each.ownerId == user.userId || state.shareOf(each, user.userId) != null)) {
                        list.add(obj("eseeid", id, "status", each.pushEnabled ? 1 : 0));
                    }
                }
                return ack(list);
            }
            case "DeviceApi/setPushStatus":
                if (d == null || (!mine && state.shareOf(d, user.userId) == null)) {
                    return nack(3301, "no such device");
                }
                d.pushEnabled = "1".equals(r.p("status")) || "true".equals(r.p("status"));
                return ack(obj("eseeid", eseeid, "status", d.pushEnabled ? 1 : 0));
            case "DeviceApi/cleanHistoryWarningMsg": {
                int before = state.messages.size();
                for (String id : ids(eseeid)) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    if (each != null && each.ownerId == user.userId) {
                        state.messages.removeIf(msg -> msg.eseeid.equals(id));
                    }
                }
                return ack(obj("count", before - state.messages.size()));
            }
            case "DeviceApi/getDeviceWarningVoiceList": {
                String voices = state.config.get("warning_voices");
                return ack(voices == null ? new JsonArray() : JsonParser.parseString(voices));
            }
            case "PcuAssistManageApi/geIotPfDevProductInfo":
                if (d == null) {
                    return nack(3301, "no such device");
                }
                return ack(obj("sideImgUrl", "http://" + r.headers.get("host") + "/products/" + d.deviceType + ".png",
                        "deviceType", d.deviceType));
            case "PcuAssistManageApi/getIotPfDevProductObjectModel": {
                String guide = state.config.get("guide:" + r.p("productUniqId"));
                return guide == null ? nack(404, "no guide for product") : new Reply(200, guide);
            }
            case "SaasApi/getAppService":
            case "CustomerService/getCustomerServiceList": {
                String services = state.config.get("app_service:" + r.p("companyId"));
                return ack(services == null ? new JsonArray() : JsonParser.parseString(services));
            }
            case "LinkVisualApi/getCloudServiceList": {
                JsonArray list = new JsonArray();
                for (CloudState.CloudService s : state.cloudServices.values()) {
                    if (s.ownerId == user.userId) {
                        list.add(serviceJson(s));
                    }
                }
                return ack(obj("count", list.size(), "list", list));
            }
            case "OssCloudGoods/getFreeCloudGoods": {
                // The free packages (CloudFreeGoodsInfoList): one a device may take once, offered while an
                // asked device of the account has not; a package an activity ("activity:CODE", its goods_id)
                // gives is that activity's, taken by watching an ad (promo type 2), the others on confirmation.
                List<String> asked = ids(r.p("eseeids"));
                JsonArray goods = new JsonArray();
                JsonArray promoTypes = new JsonArray();
                for (CloudState.Goods g : state.goods.values()) {
                    if (!g.free) {
                        continue;
                    }
                    String code = null;
                    for (Map.Entry<String, String> c : state.config.entrySet()) {
                        if (c.getKey().startsWith("activity:")
                                && JsonParser.parseString(c.getValue()).getAsJsonObject().get("goods_id").getAsInt() == g.goodsId) {
                            code = c.getKey().substring("activity:".length());
                        }
                    }
                    int left = 0;
                    for (String id : asked) {
                        CloudState.Device each = state.devicesByEseeid.get(id);
                        left += each != null && each.ownerId == user.userId && takenOf(id, g.goodsId) == 0 ? 1 : 0;
                    }
                    int promo = code == null ? 1 : 2;
                    goods.add(obj("goods_id", g.goodsId, "goods_name", g.name, "goods_count", left,
                            "service_cycle", g.days, "service_length", g.days, "channel_count", g.channelCount,
                            "price", g.price, "allow_buy", 2, "promo_type", promo, "type_kind", 1, "type_video", 1,
                            "receive_method", 1, "receive_condition", code == null ? 0 : 1, "receive_limit", 1,
                            "receive_sort", goods.size(),
                            "activity_info", code == null ? null : obj("activity_code", code, "activity_type", 1)));
                    if (!promoTypes.contains(new JsonPrimitive(promo))) {
                        promoTypes.add(promo);
                    }
                }
                JsonArray devices = new JsonArray();
                for (String id : asked) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    int received = 0;
                    for (CloudState.CloudService s : servicesOf(id)) {
                        received += s.isFree;
                    }
                    devices.add(obj("eseeid", id, "allow_receive", each != null && each.ownerId == user.userId ? 1 : 0,
                            "receive_times", received, "allow_receive_promo_type", promoTypes));
                }
                return ack(obj("goods_count", goods.size(), "device_list", devices, "goods_list", goods));
            }
            case "LinkVisualApi/getGoodsListLkv":
            case "LinkVisualApi/getFreeGoods":
            case "OssCloudGoods/goodsList": {
                boolean freeOnly = api.contains("Free");
                JsonArray list = new JsonArray();
                for (CloudState.Goods g : state.goods.values()) {
                    if (!freeOnly || g.free) {
                        list.add(obj("goods_id", g.goodsId, "goods_name", g.name, "product_cycle", g.days,
                                "product_kind", 1, "channel_count", g.channelCount, "price", g.price,
                                "service_cycle", g.days, "allow_buy", 1));
                    }
                }
                return ack(obj("count", list.size(), "list", list, "cloud_list", list));
            }
            case "LinkVisualApi/createFreeOrder":
            case "OssCloudGoods/createFreeCloudService": {
                CloudState.Goods g = state.goods.get(r.i("goodsId", -1));
                if (g == null || !g.free) {
                    return nack(3001, "no such free package");
                }
                if (!mine) {
                    return nack(3301, "no such device");
                }
                if (takenOf(eseeid, g.goodsId) > 0) {
                    return nack(3001, "free package already taken");
                }
                return ack(serviceJson(newService(user.userId, eseeid, r.i("channel", 0), g.goodsId, g.days, true)));
            }
            case "LinkVisualApi/getTrialStatus": {
                boolean used = false;
                for (CloudState.CloudService s : state.cloudServices.values()) {
                    used |= s.isFree == 1 && eseeid != null && eseeid.equals(s.eseeid);
                }
                return ack(obj("eseeid", eseeid, "trialStatus", used ? 1 : 0));
            }
            case "OssCloudGoods/activityDetailGet": {
                // The activity's record ("activity:CODE": its texts, time and status, its package goods_id and
                // receive_limit) with each asked device, which may receive while it is the account's and has
                // fewer of the activity's packages than the limit.
                String activity = state.config.get("activity:" + r.p("activityCode"));
                if (activity == null) {
                    return nack(404, "no such activity");
                }
                JsonObject detail = JsonParser.parseString(activity).getAsJsonObject();
                int limit = detail.get("receive_limit").getAsInt();
                JsonArray devices = new JsonArray();
                for (String id : ids(r.p("eseeids"))) {
                    CloudState.Device each = state.devicesByEseeid.get(id);
                    int received = takenOf(id, detail.get("goods_id").getAsInt());
                    devices.add(obj("eseeid", id, "allow_receive", each != null && each.ownerId == user.userId && received < limit,
                            "receive_limit", limit, "receive_times", received));
                }
                detail.add("device_list", devices);
                return ack(detail);
            }
            case "OssCloudGoods/activityParticipate": {
                // The device takes the activity's package for the asked channels while it may, as the detail
                // tells it (ActivityParticipateInfo with their services); else the cloud refuses with an error,
                // which the app's reader (ActivityParticipateCallback) tells as a failed claim.
                String activity = state.config.get("activity:" + r.p("activityCode"));
                if (activity == null) {
                    return nack(404, "no such activity");
                }
                JsonObject detail = JsonParser.parseString(activity).getAsJsonObject();
                CloudState.Goods g = state.goods.get(detail.get("goods_id").getAsInt());
                int received = takenOf(eseeid, g.goodsId);
                if (!mine || received >= detail.get("receive_limit").getAsInt()) {
                    return error(3001, "the device may not take the package");
                }
                JsonArray clouds = new JsonArray();
                for (int channel : channelsOf(r.p("channel"))) {
                    clouds.add(serviceJson(newService(user.userId, eseeid, channel, g.goodsId, g.days, true)));
                }
                return ack(obj("goods_id", g.goodsId, "goods_name", g.name, "channel_count", clouds.size(),
                        "service_cycle", g.days, "service_length", g.days, "type_kind", 1, "cloud_list", clouds));
            }
            case "LinkVisualApi/sign":
            case "LinkVisualApi/orderQuery":
            case "Payment/cloudPreEntrust":
            case "Payment/cardPackagePreEntrust":
            case "Payment/cardPackageContractOrder": {
                String orderId = r.p("orderNum", "order_id", "order_num");
                if (orderId == null || orderId.isEmpty()) {
                    return nack(3001, "order missing");
                }
                CloudState.Order order = state.orders.get(orderId);
                if (order == null) {
                    order = new CloudState.Order();
                    order.orderId = orderId;
                    order.ownerId = user.userId;
                    state.orders.put(orderId, order);
                }
                // success: the key CloudStorePresenter.checkPaySuccess reads (1 paid).
                return ack(obj("orderNum", orderId, "paid", order.paid ? 1 : 0, "success", order.paid ? 1 : 0,
                        "preEntrustwebId", "entrust-" + orderId, "wechatAppid", "app"));
            }
            case "Payment/applyStopContract": {
                for (Map<String, Object> c : user.contracts) {
                    if (String.valueOf(c.get("contract_id")).equals(r.p("contractId"))) {
                        c.put("contract_status", 0);
                        return ack(obj("contract_id", r.p("contractId"), "contract_status", 0, "success", "1"));
                    }
                }
                return nack(3001, "no such contract");
            }
            case "UserContractInfo/getUserContract": {
                // The account's contracts of the pay and order type asked (-1 any), as the app reads
                // them (GetUserContractInfo: total and list).
                int payType = r.i("pay_type", -1);
                int orderType = r.i("order_type", -1);
                JsonArray list = new JsonArray();
                for (Map<String, Object> c : user.contracts) {
                    if ((payType == -1 || c.get("pay_type").equals(payType))
                            && (orderType == -1 || c.get("order_type").equals(orderType))) {
                        list.add(gson.toJsonTree(c));
                    }
                }
                return ack(obj("total", list.size(), "list", list));
            }
            default:
                return nack(404, "unknown api " + api);
        }
    }

    // ---------------------------------------------------------------- IoT server

    private Reply iot(Req r, String path) {
        if (path.equals("/ThirdIotChannelAppApi/updateDeviceThirdBindStatus")) {
            CloudState.Device d = state.devicesByEseeid.get(r.p("eseeid"));
            if (d == null) {
                return nack(3301, "no such device");
            }
            d.thirdBind = "true".equals(r.p("bind")) || "1".equals(r.p("bind")) ? 1 : 0;
            return ack(obj("eseeid", d.eseeid, "bind", d.thirdBind));
        }
        if (path.equals("/IotCardApi/otherCardImg")) {
            // The app reads the answer's img_url at its top level (OtherCardImg): the config
            // "card_images" gives it, "" when unset.
            String image = state.config.get("card_images");
            JsonObject o = new JsonObject();
            o.addProperty("ack", "200");
            o.addProperty("msg", "OK");
            o.add("data", new JsonArray());
            o.addProperty("img_url", image == null ? "" : image);
            return json(o);
        }
        if (path.equals("/IotCardApi/checkDeviceAllow")) {
            CloudState.Device d = state.devicesByEseeid.get(r.p("eseeid"));
            return d == null ? nack(3301, "no such device") : ack(obj("eseeid", d.eseeid, "allow", 1));
        }
        if (path.equals("/IotCardApi/getCardInfo") || path.equals("/IotCardApi/syncTrialOrder")) {
            String card = state.config.get("card:" + r.p("iccid"));
            return card == null ? nack(404, "no such card") : ack(JsonParser.parseString(card));
        }
        if (path.equals("/IotCardApi/getPackageList")) {
            // Asked with the card's iccid (the card's packages), no account token.
            if (state.config.get("card:" + r.p("iccid")) == null) {
                return nack(404, "no such card");
            }
            String packages = state.config.get("packages");
            return ack(packages == null ? new JsonArray() : JsonParser.parseString(packages));
        }
        Reply[] err = new Reply[1];
        CloudState.User user = auth(r, err, path.startsWith("/IotCardApi") || path.startsWith("/ServiceApi"));
        if (user == null) {
            return err[0];
        }
        switch (path) {
            case "/IotStsApi/getStsToken": {
                String[] keys = issueKeys();
                return json(obj("data", obj("bucket", BUCKET, "endpoint", "http://" + r.headers.get("host"),
                        "accessKeyId", keys[0], "accessKeySecret", keys[1], "securityToken", keys[2],
                        "expiration", Long.parseLong(keys[3]))));
            }
            case "/ServiceApi/getServiceInfo":
                return ack(obj("id", r.i("id", 0), "area", r.p("area"),
                        "requestUrl", "http://" + r.headers.get("host") + "/platform/login",
                        "restfulToken", newSecret(8), "account", user.account));
            default:
                return nack(404, "unknown api " + path);
        }
    }
}
