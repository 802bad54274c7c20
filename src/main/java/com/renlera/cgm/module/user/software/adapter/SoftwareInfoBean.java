package com.renlera.cgm.module.user.software.adapter;

/**
 * A row of the software-info screen: title and value.
 */
public class SoftwareInfoBean {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
