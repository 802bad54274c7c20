package com.renlera.cgm.base.container;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.ResponModel;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.http.RetrofitApiService;
import com.renlera.cgm.http.RetrofitManager;
import com.renlera.cgm.http.downloadutils.DownFileUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Runs requests off the main thread and hands their answers to LiveData as Resource values.
 * Requests start at once, whether or not anyone observes the LiveData.
 */
public class BaseModel {

    /**
     * Server codes for a login that no longer holds: the token has expired, or the account has
     * logged in on another phone.
     */
    public static final int CODE_TOKEN_EXPIRED = 401;
    public static final int CODE_OTHER_LOGIN = 402;

    /**
     * Set by the screen that owns the view model; requests end with that screen. May be null.
     */
    public LifecycleTransformer objectLifecycleTransformer;

    protected RetrofitApiService getApiService() {
        return RetrofitManager.getApiService();
    }

    protected <T> MutableLiveData<Resource<T>> observeGo(Observable<ResponModel<T>> observable,
                                                         MutableLiveData<Resource<T>> liveData,
                                                         ParamsBuilder paramsBuilder) {
        String tag = paramsBuilder.getOneTag();
        if (paramsBuilder.isShowDialog()) {
            liveData.postValue(Resource.loading(tag));
        }
        Observable<ResponModel<T>> request = observable.subscribeOn(Schedulers.io())
                .retry(paramsBuilder.getRetryCount());
        if (objectLifecycleTransformer != null) {
            request = request.compose(objectLifecycleTransformer);
        }
        // Answers are set on the main thread, after any loading state posted above.
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(respon -> {
            int code = respon.getCode();
            if (code == 0) {
                liveData.setValue(Resource.success(respon.getData()));
            } else if (code == CODE_TOKEN_EXPIRED || code == CODE_OTHER_LOGIN) {
                Log.e("网络请求", tag + ": " + code + " " + respon.getMsg());
                if (code == CODE_OTHER_LOGIN) {
                    // Closes the screen on top and tells why.
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_OTHER_LOGIN, respon.getMsg()));
                }
                // Clears the login and opens the login screen.
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_RELOGIN));
                liveData.setValue(Resource.otherLogin(code, respon.getMsg()));
            } else {
                Log.e("网络请求", tag + ": " + code + " " + respon.getMsg());
                liveData.setValue(Resource.failure(code, respon.getMsg()));
            }
        }, throwable -> {
            Log.e("请求异常 -->>", tag + ": " + throwable);
            liveData.setValue(Resource.error(throwable));
        });
        return liveData;
    }

    protected MutableLiveData<Resource<File>> downLoadFile(Observable<ResponseBody> observable,
                                                           MutableLiveData<Resource<File>> liveData,
                                                           String saveDirectory, String saveFileName) {
        return downLoadFile(observable, liveData, saveDirectory, saveFileName, -1);
    }

    /**
     * continueIndex >= 0 appends to the bytes already saved; progress is posted while saving.
     */
    protected MutableLiveData<Resource<File>> downLoadFile(Observable<ResponseBody> observable,
                                                           MutableLiveData<Resource<File>> liveData,
                                                           String saveDirectory, String saveFileName,
                                                           long continueIndex) {
        Observable<File> request = observable.subscribeOn(Schedulers.io())
                .map(body -> continueIndex < 0
                        ? DownFileUtils.saveFile(body, saveDirectory, saveFileName, liveData)
                        : DownFileUtils.saveFile(body, saveDirectory, saveFileName, continueIndex, liveData));
        if (objectLifecycleTransformer != null) {
            request = request.compose(objectLifecycleTransformer);
        }
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(file -> liveData.setValue(Resource.success(file)),
                throwable -> {
                    Log.e("请求异常 -->>", "downLoadFile: " + throwable);
                    liveData.setValue(Resource.error(throwable));
                });
        return liveData;
    }
}
