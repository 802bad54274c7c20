/*
 * Fits a straight line y = k·x + b to paired points by ordinary least squares, recomputing both
 * coefficients from the full lists whenever the list constructor runs or a point is added. Both
 * the constructor and addPoint take y before x.
 */
package com.renlera.cgm.module.algorithm;

import java.util.ArrayList;
import java.util.List;

public class SimpleLinearRegression {

    private String TAG = "SimpleLinearRegression";

    private List<Float> xValues;    // X轴数据
    private List<Float> yValues;    // Y轴数据

    private float k = 0f;    // 斜率
    private float b = 0f;    // 截距

    public SimpleLinearRegression() {

        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
    }

    public SimpleLinearRegression(List<Float> yValues, List<Float> xValues) {
        // The caller's lists are kept by reference, so later changes to them feed into the next
        // recalculation.
        this.xValues = xValues;
        this.yValues = yValues;
        calculateCoefficients();
    }

    public void addPoint(float y, float x) {
        yValues.add(y);
        xValues.add(x);
        calculateCoefficients();
    }

    private void calculateCoefficients() {
        int size = xValues.size();
        // With fewer than two points or lists of unequal length, k and b keep their previous
        // values, which start at 0. If every x is equal, the denominator below is 0 and float
        // division gives an infinite or NaN slope.
        if (size < 2 || xValues.size() != yValues.size()) {
            return; // 数据不足或数据长度不匹配时，不进行计算
        }

        float sumX = 0;
        float sumY = 0;
        float sumXY = 0;
        float sumXX = 0;

        for (int i = 0; i < size; i++) {
            float x = xValues.get(i);
            float y = yValues.get(i);
            sumX += x;
            sumY += y;
            sumXY += x * y;
            sumXX += x * x;
        }

        // Example: points (0, 1) and (1, 3) give sumX 1, sumY 4, sumXY 3 and sumXX 1, so k = (2·3
        // − 1·4) / (2·1 − 1) = 2 and b = 4/2 − 1/2·2 = 1.
        k = (size * sumXY - sumX * sumY);
        k = k / (size * sumXX - sumX * sumX);
        b = sumY / size - sumX / size * k;
    }

    public float getK() {
        return k;
    }

    public void setK(float k) {
        this.k = k;
    }

    public float getB() {
        return b;
    }

    public void setB(float b) {
        this.b = b;
    }


}
