package com.renlera.stub.glucose;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the third-party glucose server that HomeFragmentV3 asks for a followed person's
 * readings (Constants.GLUCOSE_DATA_HOST), which can't be had: a loopback HTTP server answering
 * POST api/bloodsugar/getListByMobile from the readings it holds. The JSON body carries salt, token,
 * uuid, sign = md5(salt + timestamp + token + uuid), mobile, start_time and end_time (seconds, both
 * ends included). Answers {"code":..,"data":[{"id","blood_sugar","create_time"},..]} with the codes
 * the app checks: 100000 and the readings in the range, oldest first; 100001 no readings for that
 * mobile; 100004 a mobile it doesn't know; 100002 a wrong token, uuid or sign.
 */
public class GlucoseServer {

    public static final String TOKEN = "YOUR_TOKEN", UUID = "YOUR_UUID";
    private final Map<String, List<JsonObject>> mReadings = new HashMap<>();
    private HttpServer mServer;
    private long mNextId = 1;

    /** Starts on a free port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/api/bloodsugar/getListByMobile", this::handle);
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Makes the mobile known, with no readings yet. */
    public synchronized void person(String mobile) {
        mReadings.computeIfAbsent(mobile, m -> new ArrayList<>());
    }

    /** Adds a reading (mmol/L) taken at createTime (epoch seconds) by the person with this mobile. */
    public synchronized void add(String mobile, long createTime, float bloodSugar) {
        person(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("id", mNextId++);
        o.addProperty("blood_sugar", bloodSugar);
        o.addProperty("create_time", createTime);
        List<JsonObject> list = mReadings.get(mobile);
        int i = list.size();
        while (i > 0 && list.get(i - 1).get("create_time").getAsLong() > createTime) i--;
        list.add(i, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        try {
            JsonObject b = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            r.addProperty("code", answer(b, r));
        } catch (RuntimeException e) {
            r.addProperty("code", 100002);
        }
        byte[] out = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized int answer(JsonObject b, JsonObject r) {
        String token = str(b, "token"), uuid = str(b, "uuid");
        if (!TOKEN.equals(token) || !UUID.equals(uuid)
                || !DigestUtils.md5Hex(str(b, "salt") + str(b, "timestamp") + token + uuid).equals(str(b, "sign"))) {
            return 100002;
        }
        List<JsonObject> all = mReadings.get(str(b, "mobile"));
        if (all == null) return 100004;
        if (all.isEmpty()) return 100001;
        long start = Long.parseLong(str(b, "start_time")), end = Long.parseLong(str(b, "end_time"));
        JsonArray data = new JsonArray();
        for (JsonObject o : all) {
            long t = o.get("create_time").getAsLong();
            if (t >= start && t <= end) data.add(o);
        }
        r.add("data", data);
        return 100000;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
