package com.renlera.cgm.base.bean.user.head;

/**
 * A picture on the phone, whether it is picked and its place among the picked ones.
 */
public class LocalImageBean {

    private String path;
    private boolean status;
    private String position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
