package com.renlera.cgm.base.bean.devicemanager;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * Unbinds the device with this server id.
 */
public class DeviceUnbindBean extends BioCooperativeReq {

    private int deviceId;

    public DeviceUnbindBean(int deviceId) {
        this.deviceId = deviceId;
    }
}
