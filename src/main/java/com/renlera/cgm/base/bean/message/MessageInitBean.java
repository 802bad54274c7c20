/*
 * Holds one device code that is set in the constructor, and declares no accessors.
 */
package com.renlera.cgm.base.bean.message;

public class MessageInitBean {

    private String deviceCode;

    public MessageInitBean(String deviceCode) {
        this.deviceCode = deviceCode;
    }

}
