/*
 * Shows one of three documents in a WebView: the user agreement, the privacy policy or the record
 * page, chosen by the "intent_type" extra. initView first sets up an intercepting WebViewClient
 * and then checks connectivity. Offline, it falls back to the bundled asset pages (or, for the
 * record page, only a title and an error toast). Online, it loads the remote URL. The handler and
 * timeoutRunnable form a 3-second fallback to the same asset loading, armed by intiWebViewBIOE and
 * cancelled in onDestroy.
 */
package com.renlera.cgm.module.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActDocumentBinding;
import com.renlera.cgm.utils.LocaleManager;
import com.renlera.cgm.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DocumentAct extends BaseActivity<DocmentViewModel, ActDocumentBinding> {

    /**
     * The extras of i are copied into a new explicit intent, so callers only need to put
     * "intent_type" on it. A null i starts the page with no extras.
     */
    public static void start(Context context, Intent i) {
        Intent intent = new Intent();
        intent.setClass(context, DocumentAct.class);
        if (i != null) {
            intent.putExtras(i);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_document;
    }

    @Override
    protected void processLogic() {

    }


    /**
     * Created with the activity, so it posts to the thread that built the activity and the
     * fallback runs there.
     */
    private Handler handler = new Handler();
    /**
     * Shared by intiWebViewBIOE, its WebViewClient callbacks and onDestroy, so every postDelayed
     * has a matching removeCallbacks.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 加载assets中的html页面
            loadLocalFile();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending fallback, so loadLocalFile cannot run after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutRunnable);
    }
    /**
     * Offline and timeout path. A missing extra reads as 0, and if no case matches, nothing is
     * loaded and the title stays unset.
     */
    private void loadLocalFile() {
        // 1：用户协议，2：隐私政策，3：备案信息
        int key = getIntent().getIntExtra("intent_type", 0);
        switch (key) {
            case Constants.USER_AGREENMENT:
                binding.setTitle(getString(R.string.user_agreement_title));
                binding.web.loadUrl("file:///android_asset/user_agreement.html");
                break;
            case Constants.PRICACY_POLICY:

                binding.setTitle(getString(R.string.privacy_policy_title));
                binding.web.loadUrl("file:///android_asset/privacy_policy.html");
                break;
            // No local copy exists for the record page, so only the title is set and a network
            // error toast is shown.
            case Constants.BEIAN:
                binding.toolBar.pageTitle.setTextSize(15);
                binding.setTitle(getString(R.string.record_title));

                ToastUtils.showToast(getString(R.string.result_network_error));
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        LocaleManager.setAppLanguage(this);
        // The client has to be installed before any loadUrl below, so that even the first page
        // request goes through shouldInterceptRequest.
        initWebViewSCGM();
        // 检查网络连通性
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the check is skipped and the remote page is
        // tried.
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, counts as
            // offline. A network that is still connecting is treated as online.
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                // 加载assets中的html页面
                loadLocalFile();
                return;
            }
        }

        int key = getIntent().getIntExtra("intent_type", 0);
        String remoteLoadUrl;
        switch (key) {
            case Constants.USER_AGREENMENT:
                binding.setTitle(getString(R.string.user_agreement_title));
                remoteLoadUrl = Constants.API_HOST + "/document/service";
                binding.web.loadUrl(remoteLoadUrl);
                Log.d("use123", "initView: 222" + remoteLoadUrl);
                break;
            case Constants.PRICACY_POLICY:
                binding.setTitle(getString(R.string.privacy_policy_title));
                remoteLoadUrl = Constants.API_HOST + "/document/privacy";
                binding.web.loadUrl(remoteLoadUrl);
                Log.d("use123", "initView: 111" + remoteLoadUrl);
                break;
            case Constants.BEIAN:
                binding.toolBar.pageTitle.setTextSize(15);
                binding.setTitle(getString(R.string.record_title));
                remoteLoadUrl = "https://beian.miit.gov.cn/";
                binding.web.loadUrl(remoteLoadUrl);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        // Each init() call applies the settings made so far. The navigation bar colour set without
        // its own init() is applied by the final init() together with the dark icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        mImmersionBar.statusBarDarkFont(true, 0.5f).init();
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.navigationBarDarkIcon(true, 0.5f).init();
    }


    private void initWebViewSCGM(){
        // 启用JavaScript（如果需要）
        binding.web.getSettings().setJavaScriptEnabled(true);
        binding.web.getSettings().setDomStorageEnabled(true);
        // The WebView calls shouldInterceptRequest off the UI thread, so the blocking
        // HttpURLConnection work below runs there.
        binding.web.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    String requestUrl = request.getUrl().toString();

                    Map<String, String> headers = new HashMap<>();
                    headers.put("djs-client-language", LocaleManager.getLanguage());
                    headers.put("djs-product-name", "scgm");

                    URL url = new URL(requestUrl);
                    if (!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
                        return null;
                    }
                    // Every intercepted request is re-issued as a GET that carries only the two
                    // headers built above.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // 设置自定义头部
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }

                    // An HTTP error status makes getInputStream throw an IOException, which ends
                    // in the catch and the WebView's own load.
                    InputStream inputStream = connection.getInputStream();
                    // Document pages are always served as UTF-8 HTML, whatever Content-Type the
                    // server sends.
                    if (requestUrl.contains("/document/")) {
                        return new WebResourceResponse("text/html", "UTF-8", inputStream);
                    }
                    String contentType = connection.getContentType();
                    String mimeType = contentType;
                    String charset = "UTF-8";
                    if (contentType != null) {
                        // Example: "text/css; charset=\"ISO-8859-1\"" gives mimeType "text/css".
                        // The parameter matches "charset=" case-insensitively over 8 characters,
                        // and after trimming and removing quotes the charset is "ISO-8859-1".
                        String[] parts = contentType.split(";");
                        mimeType = parts[0].trim();
                        for (int i = 1; i < parts.length; i++) {
                            String param = parts[i].trim();
                            if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                                charset = param.substring(8).trim().replace("\"", "");
                            }
                        }
                    }
                    // Other resources keep the server's MIME type and fall back to UTF-8 when
                    // no charset is given.
                    return new WebResourceResponse(mimeType, charset, inputStream);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning null on failure lets the WebView fetch the URL normally, without the
                // custom headers.
                return null;
            }
        });

    }

    /**
     * Enables file access for the asset fallback and arms the 3-second timer before installing a
     * client. Because a WebView holds one client, this client replaces the intercepting one set by
     * initWebViewSCGM.
     */
    private void intiWebViewBIOE(String remoteLoadUrl) {
        WebSettings settings = binding.web.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);

        // 设置超时计时器和处理方法
        handler.postDelayed(timeoutRunnable, 3000); // 3秒超时
        // The timer is cancelled when a page finishes or any error is reported. If neither happens
        // within 3 s, the bundled page is loaded instead.
        binding.web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only an exact URL match cancels the timer. A page that finishes under a
                // different URL, such as after a redirect, leaves the fallback armed.
                if (remoteLoadUrl.equals(url)) {
                    // 如果页面加载完成且是远程URL，移除超时计时器
                    handler.removeCallbacks(timeoutRunnable);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 加载失败，移除超时计时器
                handler.removeCallbacks(timeoutRunnable);
            }
        });


    }

    @Override
    protected void setListener() {
        // The toolbar back button is routed to onClick below, which finishes the activity when it
        // sees the back id.
        binding.toolBar.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

}
