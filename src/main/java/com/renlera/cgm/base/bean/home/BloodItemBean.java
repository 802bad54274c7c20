/*
 * A Serializable holder for one reading, with its time, glucose, pid, fixGlucose and sensor values
 * behind plain getters and setters that do no checks.
 */
package com.renlera.cgm.base.bean.home;

import java.io.Serializable;

public class BloodItemBean implements Serializable {


    /**
     * Numeric fields default to zero, so an unset reading reports time 0 and glucose 0.
     */
    private long dataTime;
    private float glucose;
    private int pid;
    private float fixGlucose;
    private float sensor;

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public float getGlucose() {
        return glucose;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public float getFixGlucose() {
        return fixGlucose;
    }

    public void setFixGlucose(float fixGlucose) {
        this.fixGlucose = fixGlucose;
    }

    public float getSensor() {
        return sensor;
    }

    public void setSensor(float sensor) {
        this.sensor = sensor;
    }
}
