/*
 * Converts between ADC readings, current and glucose for two sensor kinds. BIOE uses a fixed ADC
 * formula, and SCGM uses a linear ADC mapping with param1 and param2. Both kinds turn current into
 * glucose as current / 100 * k - b. Every result is rounded to at most two decimals by formatting
 * through df and parsing back. mg2dL clamps a glucose value and scales it with constants from
 * Settings.
 */
package com.renlera.cgm.module.algorithm;

import com.renlera.cgm.utils.Settings;

import com.renlera.cgm.utils.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 校准算法方法：<br>
 * BIOE 的电流值和ADC值的关系：((ADC值 x 1.8 / 4096 - 0.34) x 1000 / 30) x 100 = 电流值 <br>
 * SCGM 的电流值和ADC值的关系:  ADC值 = (电流值 + param2) / param1 <br>
 */
public class LinearRegression {
    
    /**
     * English symbols force '.' as the decimal separator so Float.parseFloat can read the
     * formatted string back; DecimalFormat rounds half-even by default.
     */
    public static DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
    
    // ADC<--->Electricity<--->Glucose
    
    // #1.ADC---Electricity
    
    public static float adc2naBIOE(float adc) {
        // adc 1000: 1800 / 4096 = 0.439453, minus 0.34 = 0.099453, times 1000 / 30 = 3.31510,
        // times 100 = 331.51.
        String p = df.format((adc * 1.8f / 4096 - 0.34f) * 1000 / 30 * 100);
        return Float.parseFloat(p);
    }
    
    // #2.ADC---Glucose
    
    public static float adc2gluBIOE(float adc, float k, float b) {
        /**
         * 1.用{@param adc}的电流值(na)除以100
         * 2.1结果乘以k
         * 3.2结果开始减去b
         */
        String p = df.format((adc * 1.8f / 4096 - 0.34f) * 1000 / 30 * 100 / 100 * k - b);
        // The "* 100 / 100" cancels, so glucose is current / 100 * k - b; adc 1000 with k 2 and b
        // 1 gives 3.3151 * 2 - 1 = 5.63.
        return Float.parseFloat(p);
    }
    
    // #3.Electricity---ADC
    public static float na2adcBIOE(float electricity) {
        // Inverts adc2naBIOE: 331.51 gives 0.099453 + 0.34 = 0.439453, times 2275.56, which is
        // about 1000 before two-decimal rounding.
        String p = df.format((electricity * 30 / 1000 / 100 + 0.34f) * (4096 / 1.8f));
        return Float.parseFloat(p);
    }
    
    // #4.Electricity---Glucose
    public static float na2gluBIOE(float electricity, float k, float b) {
        return Float.parseFloat(df.format(electricity / 100 * k - b));
    }
    
    public static float glu2naBIOE(float glu, float k, float b) {
        // With k of 0 the quotient is infinite; df formats that as the infinity symbol, which
        // Float.parseFloat rejects with NumberFormatException.
        return Float.parseFloat(df.format((glu + b) / k * 100));
    }
    
    // #6.Glucose---ADC  Adc = (((Y+b)/k) * 100 * 30/1000/100 + 0.34) * (4096/1.8)
    public static float glu2adcBIOE(float glu, float k, float b) {
        return Float.parseFloat(df.format((((glu + b) / k) * 100 * 30/1000/100 + 0.34f) * (4096/1.8f)));
    }
    
    // #7.ADC---Electricity
    public static float adc2naSCGM(float adc, float param1, float param2) {
        // adc 1000 with param1 0.5 and param2 10 gives 490.
        String p = df.format(adc * param1 - param2);
        return Float.parseFloat(p);
    }
    
    // #8.ADC---Glucose
    public static float adc2gluSCGM(float adc, float k, float b, float param1, float param2) {
        return Float.parseFloat(df.format((adc * param1 - param2) / 100 * k - b));
    }
    
    // #9.Electricity---ADC
    public static float na2adcSCGM(float electricity, float param1, float param2) {
        // Inverts adc2naSCGM: 490 with param1 0.5 and param2 10 gives 1000.
        return Float.parseFloat(df.format((electricity + param2) / param1));
    }
    
    // #10.Electricity---Glucose
    public static float na2gluSCGM(float electricity, float k, float b) {
        return Float.parseFloat(df.format(electricity / 100 * k - b));
    }
    
    // #11.Glucose---Electricity
    public static float glu2naSCGM(float glu, float k, float b) {
        return Float.parseFloat(df.format((glu + b) / k * 100));
    }
    
    public static float glu2adcSCGM(float glu, float k, float b, float param1, float param2) {
        // Chains glu2naSCGM and na2adcSCGM without rounding in between.
        return Float.parseFloat(df.format((((glu + b) / k) * 100 + param2) / param1));
    }
    
    /**
     * 用于折线图的显示
     * @param electricity 电流值
     * @return 电流值/100
     */
    public static float getElectricityInChart(float electricity) {
        // Scales current for chart display, e.g. 331.51 becomes 3.32.
        return Float.parseFloat(df.format(electricity / 100));
    }
    
    /**
     * 将血糖值限制在 2.2 ~ 25 之间后乘以 18 换算成 mg/dL
     */
    public static float mg2dL(float mg){
        // Clamping happens before scaling, so any input above the high bound yields the scaled
        // high bound.
        return Tools.formatToFloat(Math.max(Math.min(mg, Settings.GLUCOSE_VALUE_HEIGHT), Settings.GLUCOSE_VALUE_LOW) * Settings.MMOL_TO_MGDL);
    }
}
