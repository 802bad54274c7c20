/*
 * Runs a loopback HTTP server whose handler collapses repeated slashes in the path and passes each
 * request to the synchronized route, which records the path, serves a few GET paths, then for POST
 * /api/ paths checks the sign (except paths in UNSIGNED) and the Token header (except paths in
 * NO_TOKEN) before switching on the path. Results are wrapped in a code/msg/data envelope, a Fail
 * becomes its code in that envelope with status 200 (404 for code 404), and any other runtime
 * exception becomes a 500. Users, devices, bindings, files, events and messages live in memory and
 * all take ids from the one counter mNextId; call start before anything that builds a file URL.
 */
package com.renlera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (Constants.API_HOST), which can't be had: a small HTTP server on
 * 127.0.0.1 with in-memory state that serves, at the root of its host, the endpoints of
 * http/RetrofitApiService as RepositoryImpl sends them. Answers are the envelope
 * {"code":0,"msg":...,"data":...}; code 0 is success. Signed bodies must carry token = the app key,
 * sign = md5(SIGN_KEY + nowTimestamp + token + "renlera_app_release") (utils/Settings.getSign);
 * every path but the login ones and the documents needs the header "Token" with a token issued by
 * a login. The verification code issued is 123456.
 */
public class CgmServer {

    public static final String APP_TOKEN = "YOUR_API_TOKEN";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String CODE = "123456";
    public static final int OK = 0, BAD_REQUEST = 40000, BAD_SIGN = 40001, BAD_CODE = 40002,
            BIND_FAILED = 40003, NOT_FOUND = 40004, TOKEN_INVALID = 401, ONCE_A_DAY = 10000;
    private static final Set<String> NO_TOKEN = Set.of("/api/common/sms-code", "/api/login/phone-login",
            "/api/login/oauth-login", "/api/login/oauth-register");
    private static final Set<String> UNSIGNED = Set.of("/api/login/oauth-login", "/api/login/oauth-register",
            "/api/user/account-cancel", "/api/blood/pdf", "/api/file/index");
    private static final long DAY = 24 * 3600 * 1000L;

    /** Factory calibration a new sensor gets (glucose = nA / 100 * convNum - verifyVal). */
    public float convNum = 1f, verifyVal = 0f, paramsC = 0f;
    public long sensorLifeSeconds = 14 * 24 * 3600;

    private HttpServer mServer;
    private String mBase;
    private int mNextId = 1;
    private final int mReleaseVersion = 158;
    private final boolean mForceUp = false;
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mTokens = new HashMap<>();
    private final Map<String, Long> mCodes = new HashMap<>();
    private final Map<String, JsonObject> mOauth = new HashMap<>();
    private final List<Device> mDevices = new ArrayList<>();
    private final List<Binding> mBindings = new ArrayList<>();
    private final Map<Integer, StoredFile> mFiles = new HashMap<>();
    private final List<String> mCalls = new ArrayList<>();

    private static final class User {
        int id;
        String account, unionId;
        JsonObject info, settings;
        final List<JsonObject> events = new ArrayList<>(), messages = new ArrayList<>();
    }

    private static final class Device {
        int id, offset, lastPos, position;
        String code, mac, name, batch;
        long useAt, bootAt, expireAt, kbTime, lastTime;
        boolean bootReported;
        float k, b, c;
        final TreeMap<Long, JsonObject> readings = new TreeMap<>();
    }

    private static final class Binding {
        int id;
        User user;
        Device dev;
        long bindAt, unbindAt;
        boolean enabled;
    }

    private static final class StoredFile {
        String name, mime;
        byte[] bytes;
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts on a free port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cgm-server");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return mBase;
    }

    // ---- set-up for tests and the start class ----

    /** Logs the account in (creating it) and returns the token the app keeps as "token_x". */
    public synchronized String login(String account) {
        return issueToken(userFor(account, "86"));
    }

    /** The stored user info (JSON of UserInfoBean). */
    public synchronized String userInfo(String account) {
        return userFor(account, "86").info.toString();
    }

    /** The stored settings (JSON of UserSettings). */
    public synchronized String settings(String account) {
        return userFor(account, "86").settings.toString();
    }

    /** Replaces the stored settings (JSON of UserSettings), as a save from another phone does. */
    public synchronized void setSettings(String account, String json) {
        userFor(account, "86").settings = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Binds a sensor used since useAtMs to the account and returns its device id. */
    public synchronized int bindDevice(String account, String deviceCode, String mac, String name, long useAtMs) {
        JsonObject b = new JsonObject();
        b.addProperty("device_code", deviceCode);
        b.addProperty("bt_mac", mac);
        b.addProperty("bt_name", name);
        b.addProperty("bootAt", useAtMs / 1000);
        Binding bd = bind(userFor(account, "86"), b, 0, useAtMs);
        return bd.dev.id;
    }

    public synchronized void addReading(String deviceCode, long timeMs, float glucose, float sensor) {
        Device d = deviceByCode(deviceCode);
        d.position++;
        d.readings.put(timeMs, reading(timeMs, d.position, glucose, sensor));
    }

    public synchronized int readingCount(String deviceCode) {
        Device d = deviceByCode(deviceCode);
        return d == null ? 0 : d.readings.size();
    }

    public synchronized List<String> boundCodes(String account) {
        List<String> codes = new ArrayList<>();
        for (Binding bd : mBindings) {
            if (bd.enabled && bd.user.account.equals(account)) codes.add(bd.dev.code);
        }
        return codes;
    }

    public synchronized void addMessage(String account, String category, String desc, String content, long timeMs) {
        message(userFor(account, "86"), category, "notify", desc, content, timeMs);
    }

    /** Stores an event as the app sends one (content[0] is its time, "yyyy-MM-dd HH:mm") and returns its id. */
    public synchronized int addEvent(String account, String type, String... content) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("recordTime", content[0]);
        JsonArray c = new JsonArray();
        for (String s : content) c.add(s);
        e.add("content", c);
        e = event(e);
        e.addProperty("id", mNextId++);
        userFor(account, "86").events.add(e);
        return mNextId - 1;
    }

    /** Copies of the account's events as stored. */
    public synchronized List<JsonObject> events(String account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : userFor(account, "86").events) list.add(e.deepCopy());
        return list;
    }

    /** The event names of the account's messages (e.g. "finger_blood_success"), oldest first. */
    public synchronized List<String> messageEvents(String account) {
        List<String> list = new ArrayList<>();
        for (JsonObject m : userFor(account, "86").messages) list.add(str(m, "event"));
        return list;
    }

    /** The calibration {k, b} the sensor holds on the server. */
    public synchronized float[] params(String deviceCode) {
        Device d = deviceByCode(deviceCode);
        return new float[]{d.k, d.b};
    }

    /** The paths asked for since the last call of this method, in order. */
    public synchronized List<String> takeCalls() {
        List<String> calls = new ArrayList<>(mCalls);
        mCalls.clear();
        return calls;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // The app joins API_HOST and "/api/health" into "//api/health": slashes are collapsed.
        String raw = ex.getRequestURI().toString();
        int q = raw.indexOf('?');
        String query = q < 0 ? "" : raw.substring(q + 1);
        String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        JsonObject env = new JsonObject();
        try {
            Object res = route(ex.getRequestMethod(), path, query, ex.getRequestHeaders(), body);
            if (res instanceof StoredFile) {
                type = ((StoredFile) res).mime;
                out = ((StoredFile) res).bytes;
            } else {
                env.addProperty("code", OK);
                env.addProperty("msg", "success");
                env.add("data", (JsonElement) res);
                out = env.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.code == 404 ? 404 : 200;
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
            out = env.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object route(String method, String path, String query, Headers h, byte[] body) {
        mCalls.add(path);
        if (path.equals("/api/health")) return new JsonObject();
        if (path.startsWith("/document/")) return document(path, h.getFirst("djs-client-language"));
        if (path.startsWith("/files/")) {
            StoredFile f = mFiles.get(Integer.valueOf(path.split("/")[2]));
            if (f == null) throw new Fail(404, "Not found");
            return f;
        }
        if (path.equals("/api/app/check")) {
            if (!query.contains("package=com.renlera.cgm")) throw new Fail(BAD_REQUEST, "Unknown package");
            JsonObject r = new JsonObject();
            r.addProperty("versionNo", mReleaseVersion);
            r.addProperty("forceUp", mForceUp);
            return r;
        }
        if (!"POST".equals(method) || !path.startsWith("/api/")) throw new Fail(404, "Not found");
        JsonObject b = path.equals("/api/file/index") || body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!UNSIGNED.contains(path)) checkSign(b);
        User u = NO_TOKEN.contains(path) ? null : mTokens.get(h.getFirst("Token"));
        if (u == null && !NO_TOKEN.contains(path)) throw new Fail(TOKEN_INVALID, "Please sign in again");
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        switch (path) {
            case "/api/common/sms-code": {
                String account = str(b, "account");
                if (account == null || account.isEmpty()) throw new Fail(BAD_REQUEST, "Enter your account");
                mCodes.put(account, now);
                return r;
            }
            case "/api/login/phone-login": {
                String account = str(b, "account");
                checkCode(account, str(b, "captcha"), now);
                return loginBean(userFor(account, str(b, "areaCode")));
            }
            case "/api/login/oauth-login": {
                String unionId = str(b, "unionId");
                if (unionId == null) throw new Fail(BAD_REQUEST, "unionId is required");
                for (User x : mUsers.values()) {
                    if (unionId.equals(x.unionId)) return loginBean(x);
                }
                String oauthId = "oauth" + mNextId++;
                mOauth.put(oauthId, b);
                r.addProperty("oauthId", oauthId);
                return r;
            }
            case "/api/login/oauth-register": {
                JsonObject w = mOauth.get(str(b, "oauthId"));
                if (w == null) throw new Fail(BAD_REQUEST, "Unknown oauthId");
                String mobile = str(b, "mobile");
                checkCode(mobile, str(b, "code"), now);
                User x = userFor(mobile, "86");
                x.unionId = str(w, "unionId");
                if (w.has("nickname")) x.info.add("nickname", w.get("nickname"));
                mOauth.remove(str(b, "oauthId"));
                return loginBean(x);
            }
            case "/api/user/info":
                r.add("info", u.info);
                return r;
            case "/api/user/update":
                for (Map.Entry<String, JsonElement> e : strip(b).entrySet()) {
                    if (!Set.of("id", "mobile", "email", "areaCode", "headUrl").contains(e.getKey())) {
                        u.info.add(e.getKey(), e.getValue());
                    }
                }
                String head = str(b, "head");
                if (head != null && head.matches("\\d+") && mFiles.containsKey(Integer.valueOf(head))) {
                    u.info.addProperty("headUrl", fileUrl(Integer.parseInt(head)));
                }
                return u.info;
            case "/api/user/settings":
                return u.settings;
            case "/api/user/save-settings":
                for (String key : new String[]{"otherConfig", "userCenterConfig"}) {
                    if (b.has(key) && b.get(key).isJsonObject()) u.settings.add(key, b.get(key));
                }
                return r;
            case "/api/user/account-cancel":
                for (Binding bd : mBindings) {
                    if (bd.user == u && bd.enabled) unbind(bd, now);
                }
                mTokens.values().removeIf(x -> x == u);
                mUsers.remove(u.id);
                return r;
            case "/api/device/using/list":
                return deviceList(u);
            case "/api/device/unbind/list": {
                JsonArray list = new JsonArray();
                for (int i = mBindings.size() - 1; i >= 0; i--) {
                    Binding bd = mBindings.get(i);
                    if (bd.user != u || bd.enabled) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", bd.id);
                    o.addProperty("deviceInfoId", bd.dev.id);
                    o.addProperty("deviceCode", bd.dev.code);
                    o.addProperty("btName", bd.dev.name);
                    o.addProperty("batchNum", bd.dev.batch);
                    o.addProperty("bindTime", time(bd.bindAt));
                    o.addProperty("bindTimeMill", bd.bindAt);
                    o.addProperty("unBindTime", bd.unbindAt);
                    o.addProperty("status", "disabled");
                    o.addProperty("createdAt", time(bd.bindAt));
                    o.addProperty("createdAtMill", bd.bindAt);
                    list.add(o);
                }
                r.add("list", list);
                return r;
            }
            case "/api/device/add":
                return deviceJson(bind(u, b, 0, now));
            case "/api/device/add/v2":
                bind(u, b, (int) lng(b, "oldDeviceId"), now);
                return deviceList(u);
            case "/api/device/unbinding/v2": {
                Binding bd = binding(u, (int) lng(b, "deviceId"));
                if (bd == null) throw new Fail(NOT_FOUND, "Device not found");
                unbind(bd, now);
                return r;
            }
            case "/api/device/boot-at": {
                Device d = owned(u, lng(b, "device_id"));
                if (!d.bootReported) {
                    d.bootAt = now / 1000 - lng(b, "run_at") * 60;
                    d.expireAt = d.bootAt + sensorLifeSeconds;
                    d.bootReported = true;
                }
                r.addProperty("deviceCode", d.code);
                r.addProperty("bootAt", d.bootAt);
                r.addProperty("expireAt", d.expireAt);
                return r;
            }
            case "/api/device/params-modify": {
                Binding bd = binding(u, (int) lng(b, "device_id"));
                if (bd == null) throw new Fail(NOT_FOUND, "Device not found");
                if (bd.dev.kbTime > 0 && now - bd.dev.kbTime < DAY) {
                    throw new Fail(ONCE_A_DAY, "A sensor's parameters can be changed only once a day");
                }
                bd.dev.k = (float) dbl(b, "convNum");
                bd.dev.b = (float) dbl(b, "verifyVal");
                bd.dev.kbTime = now;
                return r;
            }
            case "/api/blood/write/v2":
                return write(u, b);
            case "/api/blood/check-integrity":
                return integrity(owned(u, lng(b, "deviceId")), lng(b, "startTimestamp"), lng(b, "endTimestamp"));
            case "/api/blood/query/v2": {
                Device d = owned(u, lng(b, "deviceId"));
                long start = lng(b, "startTimestamp");
                long end = lng(b, "endTimestamp");
                JsonArray list = new JsonArray();
                if (end >= start) d.readings.subMap(start, true, end, true).values().forEach(list::add);
                r.addProperty("deviceCode", d.code);
                r.add("list", list);
                return r;
            }
            case "/api/blood/pdf":
            case "/api/blood/pdf/v2": {
                List<Device> devices = new ArrayList<>();
                if (lng(b, "deviceId") != 0) {
                    devices.add(owned(u, lng(b, "deviceId")));
                } else {
                    for (Binding bd : mBindings) if (bd.user == u && bd.enabled) devices.add(bd.dev);
                }
                r.addProperty("url", fileUrl(store("glucose-report.pdf", "application/pdf", report(u, devices, now))));
                return r;
            }
            case "/api/event/add": {
                JsonObject e = event(b);
                e.addProperty("id", mNextId++);
                u.events.add(e);
                return e;
            }
            case "/api/event/update": {
                JsonObject e = findEvent(u, lng(b, "id"));
                event(b).entrySet().forEach(x -> e.add(x.getKey(), x.getValue()));
                return e;
            }
            case "/api/event/delete": {
                JsonObject e = findEvent(u, lng(b, "id"));
                u.events.remove(e);
                return e;
            }
            case "/api/event/list":
                u.events.sort(Comparator.comparing((JsonObject x) -> str(x, "recordTime"),
                        Comparator.nullsLast(Comparator.reverseOrder())));
                return page(u.events, b);
            case "/api/message/list": {
                String category = str(b, "category");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : u.messages) {
                    if (category == null || category.equals(str(m, "category"))) list.add(m);
                }
                list.sort(Comparator.comparingLong((JsonObject x) -> lng(x, "time")).reversed());
                return page(list, b);
            }
            case "/api/message/list-by-category": {
                Map<String, JsonObject> latest = new LinkedHashMap<>();
                for (JsonObject m : u.messages) {
                    JsonObject l = latest.get(str(m, "category"));
                    if (l == null || lng(m, "time") >= lng(l, "time")) latest.put(str(m, "category"), m);
                }
                JsonArray list = new JsonArray();
                latest.values().forEach(list::add);
                r.add("list", list);
                return r;
            }
            case "/api/message/report":
                report(u, b, now);
                return r;
            case "/api/file/index": {
                Map<String, String[]> parts = multipart(body);
                String[] file = parts.get("file");
                if (file == null) throw new Fail(BAD_REQUEST, "No file");
                int id = store(file[0], "application/octet-stream", file[1].getBytes(StandardCharsets.ISO_8859_1));
                r.addProperty("id", id);
                r.addProperty("url", fileUrl(id));
                r.addProperty("path", "/" + (parts.containsKey("group") ? parts.get("group")[1] : "files")
                        + "/" + id + "/" + mFiles.get(id).name);
                return r;
            }
            default:
                throw new Fail(404, "Not found");
        }
    }

    // ---- accounts ----

    private void checkSign(JsonObject b) {
        String token = str(b, "token"), sign = str(b, "sign");
        if (!APP_TOKEN.equals(token) || sign == null
                || !sign.equals(md5(SIGN_KEY + lng(b, "nowTimestamp") + token + "renlera_app_release"))) {
            throw new Fail(BAD_SIGN, "Invalid sign");
        }
    }

    private void checkCode(String account, String code, long now) {
        Long issued = account == null ? null : mCodes.get(account);
        if (issued == null || now - issued > 10 * 60 * 1000L || !CODE.equals(code)) {
            throw new Fail(BAD_CODE, "Wrong or expired verification code");
        }
        mCodes.remove(account);
    }

    private User userFor(String account, String areaCode) {
        for (User x : mUsers.values()) {
            if (x.account.equals(account)) return x;
        }
        User x = new User();
        x.id = mNextId++;
        x.account = account;
        x.info = new JsonObject();
        x.info.addProperty("id", x.id);
        x.info.addProperty(account.contains("@") ? "email" : "mobile", account);
        x.info.addProperty("areaCode", areaCode);
        x.info.addProperty("nickname", account);
        x.info.addProperty("gender", "man");
        x.settings = JsonParser.parseString("{\"otherConfig\":{\"needReport\":\"no\"},\"userCenterConfig\":"
                + "{\"unit\":\"mmol/L\",\"offlineNotifySwitch\":\"on\",\"bloodSugarSwitch\":\"on\",\"bloodSugarConfig\":"
                + "{\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"notifyInterval\":10,\"lowerLimit\":4.4,"
                + "\"superiorLimit\":11.1}}}").getAsJsonObject();
        mUsers.put(x.id, x);
        return x;
    }

    private String issueToken(User x) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, x);
        return token;
    }

    private JsonObject loginBean(User x) {
        JsonObject r = new JsonObject();
        r.addProperty("token", issueToken(x));
        r.add("info", x.info);
        return r;
    }

    // ---- devices and readings ----

    private Device deviceByCode(String code) {
        for (Device d : mDevices) {
            if (d.code.equalsIgnoreCase(code)) return d;
        }
        return null;
    }

    /** The account's current binding of the device, or null. */
    private Binding binding(User u, int deviceId) {
        for (Binding bd : mBindings) {
            if (bd.enabled && bd.user == u && bd.dev.id == deviceId) return bd;
        }
        return null;
    }

    /** A device the account is or was bound to. */
    private Device owned(User u, long deviceId) {
        for (Binding bd : mBindings) {
            if (bd.user == u && bd.dev.id == deviceId) return bd.dev;
        }
        throw new Fail(NOT_FOUND, "Device not found");
    }

    private Binding bind(User u, JsonObject b, int oldDeviceId, long now) {
        String code = str(b, "device_code");
        if (code == null || code.isEmpty()) throw new Fail(BAD_REQUEST, "device_code is required");
        Device d = deviceByCode(code);
        if (d != null) {
            for (Binding bd : mBindings) {
                if (bd.enabled && bd.dev == d && bd.user != u) {
                    throw new Fail(BIND_FAILED, "This sensor is bound to another account");
                }
            }
            if (d.expireAt * 1000 <= now) throw new Fail(BIND_FAILED, "This sensor has expired");
        } else {
            d = new Device();
            d.id = mNextId++;
            d.code = code;
            d.useAt = now;
            d.bootAt = lng(b, "bootAt") > 0 ? lng(b, "bootAt") : now / 1000;
            d.expireAt = d.bootAt + sensorLifeSeconds;
            d.k = convNum;
            d.b = verifyVal;
            d.c = paramsC;
            mDevices.add(d);
        }
        if (str(b, "bt_mac") != null) d.mac = str(b, "bt_mac");
        if (str(b, "bt_name") != null) d.name = str(b, "bt_name");
        if (str(b, "batch_num") != null) d.batch = str(b, "batch_num");
        Binding old = oldDeviceId == d.id ? null : binding(u, oldDeviceId);
        if (old != null) unbind(old, now);
        Binding bd = binding(u, d.id);
        if (bd == null) {
            bd = new Binding();
            bd.id = mNextId++;
            bd.user = u;
            bd.dev = d;
            bd.bindAt = now;
            bd.enabled = true;
            mBindings.add(bd);
            message(u, "device_record", "device_bind", "Sensor bound", "Sensor " + code + " was bound.", now);
        }
        return bd;
    }

    private void unbind(Binding bd, long now) {
        bd.enabled = false;
        bd.unbindAt = now;
        message(bd.user, "device_record", "device_unbind", "Sensor unbound", "Sensor " + bd.dev.code + " was unbound.", now);
    }

    private JsonObject deviceList(User u) {
        JsonArray list = new JsonArray();
        for (Binding bd : mBindings) {
            if (bd.user == u && bd.enabled) list.add(deviceJson(bd));
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** A DeviceInfo (also read as BindDeviceResponseBean): times in ms except expireAt/bootAt (s). */
    private JsonObject deviceJson(Binding bd) {
        Device d = bd.dev;
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", d.id);
        o.addProperty("deviceCode", d.code);
        o.addProperty("btName", d.name);
        o.addProperty("btMac", d.mac);
        o.addProperty("batchNum", d.batch);
        o.addProperty("useAt", d.useAt);
        o.addProperty("bindTimeMill", bd.bindAt);
        o.addProperty("unBindTime", bd.unbindAt);
        o.addProperty("expireAt", d.expireAt);
        o.addProperty("bootAt", d.bootAt);
        o.addProperty("kbUpdateTimeMill", d.kbTime);
        o.addProperty("convNum", d.k);
        o.addProperty("verifyVal", d.b);
        o.addProperty("paramsC", d.c);
        o.addProperty("position", d.position);
        o.addProperty("offset", d.offset);
        o.addProperty("status", bd.enabled ? "enabled" : "disabled");
        return o;
    }

    private static JsonObject reading(long time, int pid, float glucose, float sensor) {
        JsonObject o = new JsonObject();
        o.addProperty("dataTime", time);
        o.addProperty("glucose", glucose);
        o.addProperty("fixGlucose", glucose);
        o.addProperty("pid", pid);
        o.addProperty("sensor", sensor);
        return o;
    }

    /**
     * Stores readings by time. pid = pos + offset; when a sensor's pos starts again from below the
     * last one for newer readings (the sensor restarted), the offset moves to the highest pid so
     * that pids keep growing; the answer's pidOffset tells the app.
     */
    private JsonObject write(User u, JsonObject b) {
        if (!b.has("data") || !b.get("data").isJsonArray()) throw new Fail(BAD_REQUEST, "data is required");
        List<JsonObject> items = new ArrayList<>();
        b.getAsJsonArray("data").forEach(e -> items.add(e.getAsJsonObject()));
        items.sort(Comparator.comparingLong(x -> lng(x, "time")));
        JsonArray success = new JsonArray();
        Device last = null;
        for (JsonObject x : items) {
            Device d;
            try {
                d = owned(u, lng(x, "did"));
            } catch (Fail f) {
                continue;
            }
            long time = lng(x, "time");
            int pos = (int) lng(x, "pos"), pid = (int) lng(x, "pid");
            if (time > d.lastTime) {
                if (pos < d.lastPos) d.offset = d.position;
                d.lastPos = pos;
                d.lastTime = time;
            }
            d.position = Math.max(d.position, Math.max(pid, pos + d.offset));
            d.readings.put(time, reading(time, pid, (float) dbl(x, "glucose"), (float) dbl(x, "sensor")));
            success.add(time);
            last = d;
        }
        JsonObject r = new JsonObject();
        r.add("success", success);
        r.addProperty("total", success.size());
        if (last != null) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", last.id);
            o.addProperty("offset", last.offset);
            r.add("pidOffset", o);
        }
        return r;
    }

    /** The minute ranges [left, right] (minutes since the epoch) without a stored reading. */
    private JsonObject integrity(Device d, long start, long end) {
        long from = (Math.max(start, d.useAt) + 59999) / 60000;
        long to = Math.min(end, d.expireAt * 1000) / 60000 - 1;
        Set<Long> have = new java.util.HashSet<>();
        if (to >= from) d.readings.subMap(from * 60000, (to + 1) * 60000).keySet().forEach(t -> have.add(t / 60000));
        JsonArray left = new JsonArray(), right = new JsonArray();
        long gap = -1;
        for (long m = from; m <= to + 1; m++) {
            boolean missing = m <= to && !have.contains(m);
            if (missing && gap < 0) gap = m;
            if (!missing && gap >= 0) {
                left.add(gap);
                right.add(m - 1);
                gap = -1;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("deviceId", d.id);
        r.addProperty("deviceCode", d.code);
        r.addProperty("total", left.size());
        r.add("leftMinutesList", left);
        r.add("rightMinutesList", right);
        return r;
    }

    // ---- events and messages ----

    /** The event as sent, without the sign fields; recordTime is kept as "yyyy-MM-dd HH:mm:ss". */
    private static JsonObject event(JsonObject b) {
        JsonObject e = strip(b);
        e.remove("id");
        String t = str(e, "recordTime");
        if (t != null && t.length() == 16) e.addProperty("recordTime", t + ":00");
        return e;
    }

    private static JsonObject findEvent(User u, long id) {
        for (JsonObject e : u.events) {
            if (lng(e, "id") == id) return e;
        }
        throw new Fail(NOT_FOUND, "Event not found");
    }

    private static JsonObject page(List<JsonObject> all, JsonObject b) {
        int size = lng(b, "pageSize") > 0 ? (int) lng(b, "pageSize") : 10;
        int from = Math.max(0, (int) lng(b, "page") - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("total", all.size());
        return r;
    }

    private void message(User u, String category, String event, String desc, String content, long time) {
        JsonObject m = new JsonObject();
        m.addProperty("id", mNextId++);
        m.addProperty("category", category);
        m.addProperty("event", event);
        m.addProperty("desc", desc);
        m.addProperty("content", content);
        m.addProperty("time", time);
        u.messages.add(m);
    }

    /** A report from the app (MessageReportBean) becomes a message of its category. */
    private void report(User u, JsonObject b, long now) {
        String event = String.valueOf(str(b, "event")), data = str(b, "data");
        JsonObject d = data != null && data.startsWith("{") ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
        String sensor = "Sensor " + str(d, "deviceCode");
        String[] text;
        switch (event) {
            case "glucose_warning_high":
                text = new String[]{"High glucose", "Glucose " + str(d, "glucose") + " mmol/L is above your upper limit."};
                break;
            case "glucose_warning_low":
                text = new String[]{"Low glucose", "Glucose " + str(d, "glucose") + " mmol/L is below your lower limit."};
                break;
            case "finger_blood_success":
                text = new String[]{"Calibration succeeded", sensor + " was calibrated with your finger-stick value."};
                break;
            case "finger_blood_fail":
                text = new String[]{"Calibration failed", sensor + " could not be calibrated."};
                break;
            case "device_init_fail":
                text = new String[]{"Sensor start failed", sensor + " failed to initialize."};
                break;
            default:
                text = new String[]{event, String.valueOf(data)};
        }
        long time = lng(b, "time");
        message(u, String.valueOf(str(b, "category")), event, text[0], text[1], time > 0 ? time : now);
    }

    // ---- files and documents ----

    private int store(String name, String mime, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.name = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        f.mime = mime;
        f.bytes = bytes;
        int id = mNextId++;
        mFiles.put(id, f);
        return id;
    }

    private String fileUrl(int id) {
        return mBase + "files/" + id + "/" + mFiles.get(id).name;
    }

    /**
     * Parts of a multipart form: name -> {filename, content as ISO-8859-1}. The boundary is read
     * from the body's first line, as the app's JSON Content-type header replaces the multipart one.
     */
    private static Map<String, String[]> multipart(byte[] body) {
        Map<String, String[]> parts = new HashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int eol = s.indexOf("\r\n");
        if (!s.startsWith("--") || eol < 0) return parts;
        String delimiter = "\r\n" + s.substring(0, eol);
        int pos = eol + 2;
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        while (true) {
            int headEnd = s.indexOf("\r\n\r\n", pos);
            int end = headEnd < 0 ? -1 : s.indexOf(delimiter, headEnd + 4);
            if (end < 0) break;
            String head = s.substring(pos, headEnd);
            Matcher n = name.matcher(head), f = file.matcher(head);
            String content = s.substring(headEnd + 4, end);
            if (n.find()) {
                boolean isFile = f.find();
                parts.put(n.group(1), new String[]{isFile ? f.group(1) : null, isFile ? content
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
            }
            pos = end + delimiter.length() + 2;
            if (s.startsWith("--", end + delimiter.length())) break;
        }
        return parts;
    }

    private static StoredFile document(String path, String language) {
        boolean zh = language != null && language.toLowerCase().startsWith("zh");
        boolean service = path.equals("/document/service");
        if (!service && !path.equals("/document/privacy")) throw new Fail(404, "Not found");
        String title = service ? (zh ? "用户协议" : "User Agreement") : (zh ? "隐私政策" : "Privacy Policy");
        String text = service
                ? (zh ? "使用本应用即表示您同意按说明使用传感器，血糖数据仅供参考，不能代替医生的诊断。"
                : "By using this app you agree to use the sensor as instructed. Glucose readings are for "
                + "reference and do not replace a doctor's diagnosis.")
                : (zh ? "我们只为提供服务而保存您的账号、设备和血糖数据，不会出售给任何人。注销账号后数据随之删除。"
                : "We keep your account, sensor and glucose data only to provide the service and never sell "
                + "it. Closing your account deletes it.");
        StoredFile f = new StoredFile();
        f.mime = "text/html;charset=utf-8";
        f.bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return f;
    }

    /** A PDF report: per sensor and day the count, mean, lowest, highest and time in 3.9-10.0 mmol/L. */
    private byte[] report(User u, List<Device> devices, long now) {
        boolean mg = "mg/dL".equals(str(u.settings.getAsJsonObject("userCenterConfig"), "unit"));
        String unit = mg ? "mg/dL" : "mmol/L";
        List<String> lines = new ArrayList<>(List.of("Glucose report", "Account: " + u.account,
                "Created: " + time(now), ""));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Device d : devices) {
            lines.add("Sensor " + d.code + "   " + time(d.useAt) + " - " + time(d.expireAt * 1000));
            lines.add("Day          Readings   Mean   Lowest   Highest   In range (" + unit + ")");
            Map<String, List<Float>> days = new TreeMap<>();
            for (JsonObject r : d.readings.values()) {
                days.computeIfAbsent(day.format(new Date(lng(r, "dataTime"))), k -> new ArrayList<>())
                        .add((float) dbl(r, "glucose"));
            }
            for (Map.Entry<String, List<Float>> e : days.entrySet()) {
                float sum = 0, min = Float.MAX_VALUE, max = 0;
                int in = 0;
                for (float g : e.getValue()) {
                    sum += g;
                    min = Math.min(min, g);
                    max = Math.max(max, g);
                    if (g >= 3.9f && g <= 10f) in++;
                }
                int n = e.getValue().size();
                float f = mg ? 18f : 1f;
                lines.add(String.format(java.util.Locale.US, "%s   %8d   %5.1f   %6.1f   %7.1f   %5d%%", e.getKey(), n,
                        sum / n * f, min * f, max * f, in * 100 / n));
            }
            if (days.isEmpty()) lines.add("No readings");
            lines.add("");
        }
        return pdf(lines);
    }

    private static byte[] pdf(List<String> lines) {
        List<String> objects = new ArrayList<>();
        int pages = Math.max(1, (lines.size() + 49) / 50);
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
        for (int i = 0; i < pages; i++) {
            StringBuilder s = new StringBuilder("BT /F1 10 Tf 40 800 Td 15 TL\n");
            for (String line : lines.subList(i * 50, Math.min(lines.size(), i * 50 + 50))) {
                s.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1"))
                        .append(") Tj T*\n");
            }
            s.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    private static JsonObject strip(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("token");
        o.remove("sign");
        o.remove("nowTimestamp");
        return o;
    }

    /** The member as a string, or null when it is absent. */
    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static double dbl(JsonObject o, String name) {
        String s = str(o, name);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static long lng(JsonObject o, String name) {
        return (long) dbl(o, name);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
