/*
 * Plain holder with one getter and setter per field; all fields are boxed or strings, so an unset
 * field reads as null. Each time appears twice, as ms and as text, and the two are set
 * independently.
 */
package com.renlera.cgm.base.bean.device;

/**
 * A glucose device of another user, read from the third-party glucose server; a row of network_device.
 * The time fields are ms since epoch, id is generated on insert.
 */
public class NetworkDevice {
    private Long id;
    /**
     * type is an Integer code whose meaning this class does not fix.
     */
    private Integer type;
    private String mobile;
    private String nickname;
    /**
     * createUserId and createUserMobile are separate from mobile and nickname; each is set on its
     * own.
     */
    private Long createUserId;
    private String createUserMobile;
    /**
     * startTimestamp and endTimestamp bound the device's time span in ms; startTimeFormat and
     * endTimeFormat are separate texts, not derived from them here.
     */
    private Long startTimestamp;
    private String startTimeFormat;
    private Long endTimestamp;
    private String endTimeFormat;
    private String gmtCreate;
    private String gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserMobile() {
        return createUserMobile;
    }

    public void setCreateUserMobile(String createUserMobile) {
        this.createUserMobile = createUserMobile;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getStartTimeFormat() {
        return startTimeFormat;
    }

    public void setStartTimeFormat(String startTimeFormat) {
        this.startTimeFormat = startTimeFormat;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getEndTimeFormat() {
        return endTimeFormat;
    }

    public void setEndTimeFormat(String endTimeFormat) {
        this.endTimeFormat = endTimeFormat;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }
}
