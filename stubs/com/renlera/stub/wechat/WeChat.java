package com.renlera.stub.wechat;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for WeChat, a sign-in service that can't be had. As the WeChat app it answers the
 * app's sign-in request (an intent of action ACTION_AUTH) with an intent to the asking
 * package's wxapi.WXEntryActivity carrying a one-time sign-in code for the WeChat user signed in on
 * the phone. As WeChat's web API (a loopback HTTP server, Constants.WECHAT_API_HOST) it exchanges
 * the code for an access token and openid (sns/oauth2/access_token) and the token for the user's
 * profile (sns/userinfo); errors are {"errcode":..,"errmsg":..}.
 */
public class WeChat {

    public static final String ACTION_AUTH = "wechat.intent.action.AUTH";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID", APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private final Map<String, JsonObject> mCodes = new HashMap<>(), mTokens = new HashMap<>();
    private JsonObject mUser;
    private int mNext = 1;
    private HttpServer mServer;

    /** Starts the web API on a free port and returns its base URL, e.g. "http://127.0.0.1:40123/". */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/sns/", this::handle);
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The WeChat user signed in on the phone. */
    public synchronized void signIn(String unionId, String nickname) {
        mUser = new JsonObject();
        mUser.addProperty("openid", "o" + unionId);
        mUser.addProperty("unionid", unionId);
        mUser.addProperty("nickname", nickname);
        mUser.addProperty("sex", 1);
        mUser.addProperty("headimgurl", "");
        mUser.addProperty("country", "CN");
        mUser.addProperty("province", "Guangdong");
        mUser.addProperty("city", "Shenzhen");
    }

    /** The WeChat app's answer to a sign-in request: a code when the user agrees, none when not. */
    public synchronized Intent answer(Intent request, boolean agree) {
        String pkg = request.getStringExtra("package");
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        if (agree && ACTION_AUTH.equals(request.getAction()) && APP_ID.equals(request.getStringExtra("appid"))) {
            String code = "code" + mNext++;
            mCodes.put(code, mUser);
            answer.putExtra("code", code);
        }
        return answer;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        byte[] out = answer(ex.getRequestURI().getPath(), q).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject answer(String path, Map<String, String> q) {
        JsonObject r = new JsonObject();
        if (path.equals("/sns/oauth2/access_token")) {
            if (!APP_ID.equals(q.get("appid")) || !APP_SECRET.equals(q.get("secret"))) return error(40125, "invalid appsecret");
            JsonObject user = mCodes.remove(q.get("code"));
            if (user == null || !"authorization_code".equals(q.get("grant_type"))) return error(40029, "invalid code");
            String token = "token" + mNext++;
            mTokens.put(token, user);
            r.addProperty("access_token", token);
            r.addProperty("expires_in", 7200);
            r.addProperty("openid", user.get("openid").getAsString());
            r.addProperty("scope", "snsapi_userinfo");
            r.addProperty("unionid", user.get("unionid").getAsString());
            return r;
        }
        JsonObject user = mTokens.get(q.get("access_token"));
        if (!path.equals("/sns/userinfo") || user == null || !user.get("openid").getAsString().equals(q.get("openid"))) {
            return error(40001, "invalid credential");
        }
        return user;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }
}
