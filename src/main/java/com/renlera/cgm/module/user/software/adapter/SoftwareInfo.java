/*
 * Builds the rows of the software information list. The constructor copies every title from the
 * software_info string array. getData then turns each title into a SoftwareInfoBean, and fills in
 * a value when the title equals one of four known title strings: app name, version, customer
 * service email and customer service phone. The result is built on the first call and kept in
 * mSoftwareData, so later calls return the same list.
 */
package com.renlera.cgm.module.user.software.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

//数据源-----------------------------------------------------------

public class SoftwareInfo {

    /**
     * Stays empty until the first getData call fills it.
     */
    List<SoftwareInfoBean> mSoftwareData = new ArrayList<>();
    private Context mContext;

    public SoftwareInfo(Context context) {
        mContext = context;
        // The titles are copied out before recycle, because a TypedArray must not be read after it
        // is recycled.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.software_info);
        for (int i = 0; i < typedArray.length(); i++) {
            mTitles.add(typedArray.getString(i));
        }
        typedArray.recycle();
    }

    /**
     * Field initializers run before the constructor body even though this one is declared below
     * it, so mTitles is already a list when the constructor loop adds to it.
     */
    private List<String> mTitles = new ArrayList<>();

    public List<SoftwareInfoBean> getData() {
        // The list is filled only when it is empty, so a second call returns the same list
        // instance without rebuilding it. A title with no match keeps a null message, and the
        // adapter uses that to show the row's arrow.
        if (mSoftwareData.isEmpty()) {
            for (String title : mTitles) {
                SoftwareInfoBean softwareInfoBean = new SoftwareInfoBean();
                softwareInfoBean.setTitle(title);
                if (mContext.getString(R.string.software_info_name_title).equals(title)) {
                    softwareInfoBean.setMsg(mContext.getString(R.string.app_name));
                }

                if (mContext.getString(R.string.software_info_version_title).equals(title)) {
                    // Builds the value as name(code), for example version name "1.2.0" with
                    // version code 12 gives "1.2.0(12)".
                    softwareInfoBean.setMsg(getVersionName(mContext) + "(" + getVersionCode(mContext) + ")");
                }

                if (mContext.getString(R.string.software_info_customer_service_email).equals(title)) {
                    softwareInfoBean.setMsg(mContext.getString(R.string.software_info_customer_service_email_value));
                }

                if (mContext.getString(R.string.software_info_customer_service_telephone_numbers).equals(title)) {
                    softwareInfoBean.setMsg(mContext.getString(R.string.software_info_customer_service_telephone_numbers_value));
                }

                mSoftwareData.add(softwareInfoBean);
            }
        }
        return mSoftwareData;
    }


    /**
     * 获取版本号(内部识别号)
     */
    public int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; only versionCode is read from the result.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the app's own package is not found, which makes the version code 0.
        return 0;
    }

    /**
     * 获取版本号名称
     */
    public String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so the version text then starts with "null".
        return null;
    }
}
