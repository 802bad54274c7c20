package com.renlera.cgm.base.bean;

import java.util.List;

/**
 * One page of a list answer and the total count of rows.
 */
public class ListDataBean<T> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
