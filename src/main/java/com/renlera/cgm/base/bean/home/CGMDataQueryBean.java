package com.renlera.cgm.base.bean.home;

import java.util.List;

/**
 * A device's readings as the server keeps them.
 */
public class CGMDataQueryBean {

    private String deviceCode;
    private List<BloodItemBean> list;

    public String getDeviceCode() {
        return deviceCode;
    }

    public List<BloodItemBean> getList() {
        return list;
    }
}
