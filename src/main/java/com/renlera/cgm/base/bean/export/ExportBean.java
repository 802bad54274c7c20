package com.renlera.cgm.base.bean.export;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * Asks for the PDF report of the device with this server id.
 */
public class ExportBean extends BioCooperativeReq {

    private int deviceId;

    public ExportBean(int deviceId) {
        this.deviceId = deviceId;
    }
}
