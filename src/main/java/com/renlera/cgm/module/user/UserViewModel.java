/*
 * Keeps the signed-in user's info, loaded from aCache under "user_info", and exposes it as
 * LiveData, re-reading the cache whenever updateUserinfo is called. It also clears the cached user
 * data and the app's database files, and sends unbind, export and file-download requests through
 * the repository.
 */
package com.renlera.cgm.module.user;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.devicemanager.DeviceUnbindBean;
import com.renlera.cgm.base.bean.export.ExportBean;
import com.renlera.cgm.base.bean.export.ExportRespBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class UserViewModel extends ACacheViewModel<RepositoryImpl> {
    private static final String TAG="---UserViewModel";
    private MutableLiveData<UserInfoBean> mUserData;

    private UserInfoBean mUser;

    public UserViewModel(Application application) {
        super(application);
    }

    /**
     * Created lazily on first access and seeded from the cache; later calls return the same
     * LiveData.
     */
    public MutableLiveData<UserInfoBean> getUser() {
        if(mUserData == null){
            mUserData = new MutableLiveData<>();
            mUserData.setValue(getCacheUserInfo());
        }
        return  mUserData;
    }

    private UserInfoBean getCacheUserInfo(){
        // Returns an empty UserInfoBean when nothing is cached, so callers always get a non-null
        // user.
        mUser = (UserInfoBean) aCache.getAsObject("user_info",
                new TypeToken<UserInfoBean>(){}.getType());
        if(mUser == null){
            mUser = new UserInfoBean();
        }
        Log.d(TAG, "getCacheUserInfo(): mUser = " + mUser);
        return mUser;
    }

    public void cleanUserInfoCache(){
        mUserData.setValue(new UserInfoBean());
        aCache.remove("user_info");
        aCache.remove("token_x");
    }

    public void cleanData(Context context){
         // The parent of the path for a database named "databases" is the app's database
         // directory; every regular file there ending in ".db" is removed through deleteDatabase,
         // which also deletes its journal files. DatabaseHelper is closed afterwards.
         File dirFile = context.getDatabasePath("databases").getParentFile();
         for(File file:dirFile.listFiles()){
             if(file.isFile() && file.getName().endsWith(".db")){
                 context.deleteDatabase(file.getName());
             }
         }
         DatabaseHelper.close();
    }

    public MutableLiveData<UserInfoBean> updateUserinfo() {
        // Re-reads the cache on each call, so changes saved by other screens reach observers.
        getUser().setValue(getCacheUserInfo());
        return getUser();
    }

    //unbind all devices
    public void unbindAllDevice(List<CGMDeviceController> deviceControllers){
        // Sends one unbind request per controller, with loading dialogs neither shown nor closed;
        // each controller must have non-null DeviceInfo.
        for(CGMDeviceController deviceController : deviceControllers){
            DeviceUnbindBean bindBean = new DeviceUnbindBean(deviceController.getDeviceInfo().getDeviceId());
            ParamsBuilder builder = ParamsBuilder.build();
            builder.setOneTag("unbindCGMDevice");
            builder.setShowDialog(false);
            builder.setCloseDialog(false);
            getRepository().unbindCGMDevice(bindBean, builder);
        }
    }

    public LiveData<Resource<ExportRespBean>> exportData(int deviceId){
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("exportData");

        // A deviceId of 0 selects the repository overload without an ExportBean; any other value
        // wraps the id in an ExportBean.
        if(deviceId == 0){
            return getRepository().exportData(builder);
        }else {
            ExportBean exportBean = new ExportBean(deviceId);
            return getRepository().exportData(exportBean, builder);
        }
    }

    public LiveData<Resource<File>> downloadPDF(File dstFile, String pdfUrl){
        // Splits the target into its parent directory and file name, which is the form the
        // repository's downFile takes.
        return getRepository().downFile(dstFile.getParent(), dstFile.getName(), pdfUrl);
    }
}
