/*
 * Signed request body for a device's readings between a start and an end in ms; the fields are
 * primitives, and toString prints these three but not the inherited sign fields.
 */
package com.renlera.cgm.base.bean.login;

/**
 * Asks for a device's readings between two times (ms).
 */
public class BloodQureyReq extends BioCooperativeReq {

    private int deviceId;
    private long startTimestamp;
    private long endTimestamp;

    public BloodQureyReq(int deviceId, long startTimestamp, long endTimestamp) {
        this.deviceId = deviceId;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    @Override
    public String toString() {
        return "BloodQureyReq{deviceId=" + deviceId + ", startTimestamp=" + startTimestamp + ", endTimestamp=" + endTimestamp + '}';
    }
}
