/*
 * Describes one range of missing minutes to request, as a count and a starting offset, fixed at
 * construction since no setters exist.
 */
package com.renlera.cgm.module.bluetooth.bean;

import java.io.Serializable;

/**
 * 客户端完整性检测请求补偿数据范围
 */
public class ClientIntegrityRange implements Serializable, Comparable<ClientIntegrityRange> {

    /**
     * count 个数: count*1分钟 = 时长 (单位: 分钟)
     * offset 开始位置：0,1,2,3,...
     */
    private int count;
    private int offset;

    public ClientIntegrityRange(int count, int offset) {
        this.count = count;
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Sorts by count, then by offset: (2, 5) comes before (3, 0), which comes before (3, 4).
     */
    @Override
    public int compareTo(ClientIntegrityRange o) {
        int res = Integer.compare(this.count, o.count);
        if (res != 0) {
            return res;
        } else {
            return Integer.compare(this.offset, o.offset);
        }
    }

    @Override
    public String toString() {
        return "ClientIntegrityRange{" +
                "count=" + count +
                ", offset=" + offset +
                '}';
    }
}
