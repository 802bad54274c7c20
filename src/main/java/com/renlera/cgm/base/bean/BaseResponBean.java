package com.renlera.cgm.base.bean;

/**
 * The code of a third-party server's answer, read with fastjson (so it keeps a setter).
 */
public class BaseResponBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
