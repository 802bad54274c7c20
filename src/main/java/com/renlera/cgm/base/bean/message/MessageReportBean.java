package com.renlera.cgm.base.bean.message;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * Reports an alert: type "notify", its category and event, the details as a JSON string, and
 * when it happened (ms).
 */
public class MessageReportBean extends BioCooperativeReq {

    private String type;
    private String category;
    private String event;
    private String data;
    private long time;

    public MessageReportBean(String type, String category, String event, String data, long time) {
        this.type = type;
        this.category = category;
        this.event = event;
        this.data = data;
        this.time = time;
    }
}
