package com.renlera.cgm.base.bean;

/**
 * The envelope of every server answer: code 0 is success, msg tells why not, data is the payload.
 */
public class ResponModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
