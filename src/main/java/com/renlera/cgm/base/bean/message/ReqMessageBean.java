/*
 * A page request that adds a message category, passing page and pageSize to the PageReq
 * constructor.
 */
package com.renlera.cgm.base.bean.message;

import com.renlera.cgm.base.bean.PageReq;

public class ReqMessageBean extends PageReq {

    private String category;

    public ReqMessageBean(String category,int page,int pageSize) {
        super(page, pageSize);
        this.category = category;
    }

}
