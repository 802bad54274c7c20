/*
 * Pairs a sampled value with its millisecond timestamp and keeps a minute-resolution copy of that
 * time, recomputed whenever the timestamp is set. Ordering compares values only, and the debug
 * string shows the BIOE current and glucose from LinearRegression for given k and b.
 */
package com.renlera.cgm.module.algorithm;

import com.renlera.cgm.utils.DateUtils;

/**
 * 采样数值{@code value}以及它的采样时间{@code timestamp}
 */
public class AdcData implements Comparable<AdcData>{
    /**
     * 采样值
     */
    private Float value;
    /**
     * 采样数据的时间
     */
    private Long timestamp;
    /**
     * 时间戳精确到分钟
     * @see #timestamp
     */
    private Long timestampInMinutes;
    
    public AdcData(Float value, Long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
        // Integer division truncates, e.g. 90,000 ms gives minute 1; a null timestamp throws
        // NullPointerException on unboxing.
        this.timestampInMinutes = timestamp / (1000 * 60);
    }
    
    public Float getValue() {
        return value;
    }
    
    public void setValue(Float value) {
        this.value = value;
    }
    
    public Long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        // Recomputed here because there is no separate setter for the minute value, keeping both
        // fields consistent.
        this.timestampInMinutes = timestamp / (1000 * 60);
    }
    
    public Long getTimestampInMinutes() {
        return timestampInMinutes;
    }
    
    @Override
    public int compareTo(AdcData obj) {
        // Sorting by this order ranks samples by magnitude, not time; two samples with equal
        // values compare as 0 whatever their timestamps, and a null value throws
        // NullPointerException.
        return this.value.compareTo(obj.getValue());
    }
    
    @Override
    public String toString() {
        return "AdcData{" +
                "value=" + value +
                ", timestamp=" + timestamp +
                ", timestampFormat=" + DateUtils.timestamp2datetime(timestamp) +
                '}';
    }
    
    public String toDebugString(int count, float k, float b) {
        return "count="+count+", AdcData{" +
                "采样值=" + value +
                ", 采样时间=" + DateUtils.timestamp2datetime(timestamp) + '(' +
                timestamp + ')' +
                ", BIOE电流值=" + LinearRegression.adc2naBIOE(value) +
                ", BIOE血糖值=" + LinearRegression.adc2gluBIOE(value, k, b) +
                '}';
    }
}
