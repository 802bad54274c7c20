package com.renlera.cgm.module.user;

/**
 * A settings row: icon, title, the text beside the arrow (msg1) and the text in place of the
 * arrow (msg2).
 */
public class SettingsBean {

    private int icon;
    private String settingTitle;
    private String msg1;
    private String msg2;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSettingTitle() {
        return settingTitle;
    }

    public void setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }
}
