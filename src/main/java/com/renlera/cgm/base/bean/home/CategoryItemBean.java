package com.renlera.cgm.base.bean.home;

/**
 * One tab of a category row.
 */
public class CategoryItemBean {

    private String name;

    public String getName() {
        return name;
    }
}
