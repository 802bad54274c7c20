package com.renlera.cgm.module.home;

/**
 * A device in the chart's device picker: its code, shown name, curve colour ("#RRGGBB") and
 * whether its curve is shown.
 */
public class DeviceSelectItem {

    private String deviceCode;
    private String nickname;
    private String color;
    private boolean checked;

    public DeviceSelectItem(String deviceCode, String nickname, String color, boolean checked) {
        this.deviceCode = deviceCode;
        this.nickname = nickname;
        this.color = color;
        this.checked = checked;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getColor() {
        return color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
