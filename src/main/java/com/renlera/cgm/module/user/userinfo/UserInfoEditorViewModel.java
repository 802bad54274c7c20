/*
 * Holds the profile being edited on the user info screen. getUser wraps, on its first call, the
 * bean read from the "user_info" cache in a MutableLiveData, and the setters change that same
 * bean. updateUserInfo copies selected fields into a UserBean for the repository upload, and
 * cacheUserInfo writes the bean back under the same key. uploadUserHeadImage sends a file upload
 * with the loading dialog turned off.
 */
package com.renlera.cgm.module.user.userinfo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.file.FileUploadBean;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.bean.user.UserInfoResponseBean;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.user.ACacheViewModel;
import com.renlera.cgm.module.user.UserBean;
import com.google.gson.reflect.TypeToken;

import java.io.File;

/**
 * 描述：用户个人信息修改界面<br>
 */
public class UserInfoEditorViewModel extends ACacheViewModel<RepositoryImpl> {

    /**
     * After getCacheUserInfo runs, this points to the same object as mUserData's value, so
     * setGender's change is visible through getUser. setGender needs getUser or getGender to have
     * run first.
     */
    private UserInfoBean mUser;
    private MutableLiveData<UserInfoBean> mUserData;

    public UserInfoEditorViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 更新用户数据
     */
    public LiveData<Resource<UserInfoResponseBean>> updateUserInfo(UserBean user) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("uploadUserInfo");
        return getRepository().uploadUserInfo(user, builder);
    }

    /**
     * Copies only name, nickname, height, weight, gender, birthday and head; other fields, such as
     * headUrl and mobile, are not sent.
     */
    public LiveData<Resource<UserInfoResponseBean>> updateUserInfo(UserInfoBean user) {
        UserBean userBean = new UserBean();
        userBean.setName(user.getName());
        userBean.setNickname(user.getNickname());
        userBean.setHeight(user.getHeight());
        userBean.setWeight(user.getWeight());
        userBean.setGender(user.getGender());
        userBean.setBirthday(user.getBirthday());
        userBean.setHead(user.getHead());

        return updateUserInfo(userBean);
    }

    public LiveData<Resource<FileUploadResponseBean>> uploadUserHeadImage(File file) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("uploadUserInfo");
        builder.setShowDialog(false);
        // The upload always uses these two fixed strings as its parameters, together with the
        // given file.
        FileUploadBean uploadBean = new FileUploadBean("images", "demo:file");
        uploadBean.setFile(file);
        return getRepository().upLoadFile(uploadBean, builder);
    }

    public MutableLiveData<UserInfoBean> getUser() {
        // The LiveData is created on the first call and filled from the cache then; later calls
        // return the same instance.
        if (mUserData == null) {
            mUserData = new MutableLiveData<>();
            mUserData.setValue(getCacheUserInfo());
        }
        return mUserData;
    }

    public String getGender(Context context) {
        // Any stored value other than "man", null included, shows the woman label.
        if (mUser == null) mUser = getUser().getValue();

        if ("man".equals(mUser.getGender())) {
            return context.getString(R.string.user_info_gender_man);
        } else {
            return context.getString(R.string.user_info_gender_woman);
        }
    }

    public void setGender(Context context, String v) {

        // Maps the display label back to a code: the woman label gives "woman", and any other text
        // gives "man".
        mUser.setGender(
                v.equals(context.getString(R.string.user_info_gender_woman)) ? "woman" : "man");
    }

    public void setBirthday(String birthday) {
        UserInfoBean userInfoBean = getUser().getValue();
        userInfoBean.setBirthday(birthday);
        // Sets the same instance again so that observers, including data-bound views, are
        // notified; LiveData.setValue must be called on the main thread.
        mUserData.setValue(userInfoBean);
    }


    private UserInfoBean getCacheUserInfo() {
        mUser = aCache.getAsObject("user_info", new TypeToken<UserInfoBean>() {
        }.getType());
        // A missing or unreadable cache entry gives an empty bean, so getUser never holds null.
        if (mUser == null) mUser = new UserInfoBean();

        TextUtils.isEmpty(mUser.getBirthday());

        return mUser;
    }

    public void cacheUserInfo() {
        UserInfoBean userInfoBean = getUser().getValue();
        // Stored under the same "user_info" key that getCacheUserInfo reads, so the saved profile
        // loads on the next visit.
        aCache.put("user_info", userInfoBean);
    }
}
