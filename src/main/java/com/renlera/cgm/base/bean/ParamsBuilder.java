package com.renlera.cgm.base.bean;

/**
 * Options of one request: the log tag, whether a loading state is sent first, and how often a
 * failed connection is retried.
 */
public class ParamsBuilder {

    private String oneTag = "";
    private boolean showDialog = true;
    private boolean closeDialog = true;
    private int retryCount = 1;

    public static ParamsBuilder build() {
        return new ParamsBuilder();
    }

    public String getOneTag() {
        return oneTag;
    }

    public ParamsBuilder setOneTag(String oneTag) {
        this.oneTag = oneTag;
        return this;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public ParamsBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public ParamsBuilder setCloseDialog(boolean closeDialog) {
        this.closeDialog = closeDialog;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ParamsBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
