/*
 * Holds a device code with optional convNum and verifyVal values. The one-argument constructor
 * leaves both values at 0, and the class declares no accessors.
 */
package com.renlera.cgm.base.bean.message;

public class MessageFingerBloodBean {

    private String deviceCode;

    private float convNum;

    private float verifyVal;

    public MessageFingerBloodBean(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public MessageFingerBloodBean(String deviceCode,float convNum, float verifyVal) {
        this.deviceCode = deviceCode;
        this.convNum = convNum;
        this.verifyVal = verifyVal;
    }

}
