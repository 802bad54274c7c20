package com.renlera.cgm.base.bean.cgm;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * Asks which minutes of a device's readings the server lacks between two times (ms).
 */
public class ServerCGMDataIntegrityBean extends BioCooperativeReq {

    private Long deviceId;
    private Long startTimestamp;
    private Long endTimestamp;

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
