package com.renlera.cgm.base.bean;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * Signed request for one page of a list; page counts from 1.
 */
public class PageReq extends BioCooperativeReq {

    private int page;
    private int pageSize;

    public PageReq(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
