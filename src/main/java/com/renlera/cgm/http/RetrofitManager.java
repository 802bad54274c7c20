/*
 * Builds and caches one Retrofit API service on an OkHttp client. The client adds the stored login
 * token as a header, then logs each exchange. getApiService and release are both synchronized on
 * the class, so a build and a drop never overlap. After release, the next getApiService builds a
 * fresh client on the host value read at that time.
 */
package com.renlera.cgm.http;

import android.text.TextUtils;
import android.util.Log;

import com.renlera.cgm.base.Constants;
import com.renlera.cgm.utils.ACache;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one API client, built on Constants.API_HOST when first asked for. release() drops it, so
 * the next call builds it on the host then set.
 */
public class RetrofitManager {

    /**
     * The entries come from splitting on commas with no trimming. A path is skipped only if it
     * equals an entry exactly, spaces and trailing slashes included.
     */
    private static final List<String> UNTOKEN_PATHS = Arrays.asList(Constants.UNTOKEN_PATH.split(","));
    /**
     * Null until the first getApiService, and null again after release.
     */
    private static RetrofitApiService sApiService;

    public static synchronized RetrofitApiService getApiService() {
        if (sApiService == null) {
            // Logs full headers and bodies through Log.d. Added after the token interceptor, so it
            // sees each request with the token header already set.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d("HttpLogInterceptor", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read again for each request, so a login or logout takes
                        // effect without rebuilding the client.
                        Request request = chain.request();
                        // The logged-in user's token goes with every request except the login
                        // and document paths.
                        String token = ACache.get().getAsString(Constants.TOKEN_X);
                        // A null or empty token leaves the request unchanged. header() replaces
                        // any header already set under the same name rather than adding a second
                        // one.
                        if (!TextUtils.isEmpty(token) && !UNTOKEN_PATHS.contains(request.url().encodedPath())) {
                            request = request.newBuilder().header(Constants.TOKEN, token).build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(logging)
                    .build();
            // The base URL is fixed when the service is built, so changing Constants.API_HOST only
            // matters after release. Retrofit requires it to end in "/".
            sApiService = new Retrofit.Builder()
                    .baseUrl(Constants.API_HOST)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitApiService.class);
        }
        return sApiService;
    }

    /**
     * Only drops the reference. Calls made earlier on the old service keep their own client.
     */
    public static synchronized void release() {
        sApiService = null;
    }
}
