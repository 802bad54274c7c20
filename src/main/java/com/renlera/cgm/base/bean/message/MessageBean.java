package com.renlera.cgm.base.bean.message;

/**
 * One message: its category, time (ms), short and full text. The icon is set in the app.
 */
public class MessageBean {

    private String category;
    private long time;
    private String desc;
    private String content;
    private int iconResId;

    public String getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
