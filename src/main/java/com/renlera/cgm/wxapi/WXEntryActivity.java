package com.renlera.cgm.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.login.WeChatInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The entry WeChat answers. LoginAct's WeChat button asks the WeChat app to sign the user in
 * (sendAuth); WeChat answers here with a sign-in code ("code"; none when the user declined). The
 * code is exchanged at WeChat's web API (Constants.WECHAT_API_HOST) for an access token and that
 * for the user's profile, which LoginAct gets as event 6; a failure is event 19. The WeChat SDK
 * is not in the build: request and answer are plain intents.
 */
public class WXEntryActivity extends Activity {

    public static final String ACTION_AUTH = "wechat.intent.action.AUTH";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID", APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Set by sendAuth until an answer arrives; the answer itself carries nothing to match. */
    private static boolean sPending;

    public static void sendAuth(Activity activity) {
        sPending = true;
        try {
            activity.startActivity(new Intent(ACTION_AUTH).putExtra("appid", APP_ID)
                    .putExtra("scope", "snsapi_userinfo").putExtra("package", activity.getPackageName()));
        } catch (ActivityNotFoundException e) { // WeChat is not installed
            sPending = false;
            EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_WECHAT_LOGIN_ERROR));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an answer to a sign-in this app asked for is taken, and only once.
        if (!sPending) {
            finish();
            return;
        }
        sPending = false;
        String code = getIntent().getStringExtra("code");
        new Thread(() -> {
            try {
                JsonObject token = get("sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                        + "&code=" + code + "&grant_type=authorization_code");
                JsonObject info = get("sns/userinfo?access_token=" + token.get("access_token").getAsString()
                        + "&openid=" + token.get("openid").getAsString());
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_WECHAT_LOGIN, new Gson().fromJson(info, WeChatInfoBean.class)));
            } catch (Exception e) {
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_WECHAT_LOGIN_ERROR));
            }
        }).start();
        finish();
    }

    private static JsonObject get(String path) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(Constants.WECHAT_API_HOST + path).build()).execute()) {
            JsonObject o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (o.has("errcode")) throw new IOException(o.toString());
            return o;
        }
    }
}
