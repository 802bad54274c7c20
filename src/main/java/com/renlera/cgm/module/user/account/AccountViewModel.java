/*
 * Backs the account screens. It sends the close-account request through the repository,
 * disconnects every device held by the CGM device manager singleton, and removes cached user data.
 */
package com.renlera.cgm.module.user.account;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.user.ACacheViewModel;

public class AccountViewModel extends ACacheViewModel<RepositoryImpl> {
    public AccountViewModel(Application application) {
        super(application);
    }


    /**
     * @describe 注销账户.
     */
    public LiveData<Resource<Object>> accountClose() {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("accountClose");
        return getRepository().accountClose(builder);
    }

    /**
     * @describe 关闭所有蓝牙连接.
     */
    public void disconnectBluetooth() {
        CGMDeviceManager.getInstance().disconnectAll();
    }

    /**
     * @describe 清除用户缓存.
     */
    public void cleanUserInfoCache() {
        // Removes only the "user_info" and "token_x" entries from the cache inherited from
        // ACacheViewModel; any other cached keys stay.
        aCache.remove("user_info");
        aCache.remove("token_x");
    }
}
