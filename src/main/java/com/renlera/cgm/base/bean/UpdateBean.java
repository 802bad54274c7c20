package com.renlera.cgm.base.bean;

/**
 * Answer of the update check: the newest version code and whether updating is forced.
 */
public class UpdateBean {

    private int versionNo;
    private boolean forceUp;

    public int getVersionNo() {
        return versionNo;
    }

    public boolean isForceUp() {
        return forceUp;
    }
}
