/*
 * Holds MessageBean items in a field named list, which is read and written through getCategorys
 * and setCategorys.
 */
package com.renlera.cgm.base.bean.message;

import java.util.List;

public class ReqMessageCategoryBean  {

    private List<MessageBean> list;

    public List<MessageBean> getCategorys() {
        return list;
    }

    public void setCategorys(List<MessageBean> list) {
        this.list = list;
    }
}
