/*
 * Holds one glucose value that is set in the constructor, and declares no accessors.
 */
package com.renlera.cgm.base.bean.message;

public class MessageGlucoseBean {

    private float glucose;

    public MessageGlucoseBean(float glucose) {
        this.glucose = glucose;
    }
}
