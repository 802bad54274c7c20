/*
 * Smooths a series of readings in place with a rate-limited running value M. Each step is capped
 * against the previous step, capped in size, never overshoots the raw reading, and is zeroed when
 * it points away from the reading. Example with RATION 0.02 and readings 5.0, 5.5, 5.5: M starts
 * at 5.0, and the steps are then 0.02 and 0.04, giving 5.02 and 5.06. The three methods run the
 * same recurrence and return the list they were given.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import com.renlera.cgm.module.algorithm.AdcData;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.utils.Tools;

import java.util.List;

public class CGMDataFitting {
    /**
     * Largest change between one step and the next in process(); in processAdcData it caps the
     * step itself.
     */
    private static final float RATION = 0.02f;
    private static final float RANGE = 2.0f;
    /**
     * Smooths the series: each step follows the raw change, its change against
     * the previous step limited by RATION and its size limited by RANGE.
     * @param original
     * @return
     */
    public static List<CGMData> process(List<CGMData> original) {
        // A null or empty list is returned unchanged.
        if (Tools.isNullOrEmpty(original)) return original;

        float M=0,M2,prevM2=0;
        float changeAll = 0, changePartial = 0, step = 0;

        for (int i = 0; i < original.size(); i++) {
            CGMData data = original.get(i);
            M2 = data.getMmol();
            if(i==0){
                M = M2;
            }else {
                // Raw change still needed, minus the last applied step; capping this caps how fast
                // the step can grow or shrink.
                step = (M2 - M) - changeAll;
                if (step > RATION) step = changeAll + RATION;
                else if (step < -RATION) step = changeAll - RATION;
                else step = M2 - M;

                if (step > RANGE) step = RANGE;
                else if (step < -RANGE) step = -RANGE;

                // A step that would pass the raw reading is cut so that M lands exactly on it.
                if (step > 0 && M2 < M + step && M2 > M) step = M2 - M;
                else if (step < 0 && M2 > M + step && M2 < M) step = M2 - M;
                // A step pointing away from the raw reading is cancelled.
                if (step > 0 && M2 <= M || step < 0 && M2 >= M) step = 0;

                // When the raw reading has turned back but this step would still leave M short of
                // it, the previous step is kept unchanged.
                if ((changePartial >= 0 && M2 < prevM2 && M2 > M + step) || (changePartial <= 0 && M2 > prevM2 && M2 < M + step))
                    changeAll = changePartial;
                else
                    changeAll = step;
                M = M + changeAll;
                changePartial = changeAll;
            }
            // The result goes to mmolN, so mmol keeps the converted value.
            data.setMmolN(M);
            prevM2 = M2;
        }
        return original;
    }

    /**
     * The caller supplies the limits, and the result overwrites mmol, so running it twice smooths
     * values that were already smoothed.
     */
    public static List<CGMData> process(List<CGMData> original,float ration, float range) {
        if (Tools.isNullOrEmpty(original)) return original;

        float M=0,M2,prevM2=0;
        float changeAll = 0, changePartial = 0, step = 0;

        for (int i = 0; i < original.size(); i++) {
            CGMData data = original.get(i);
            M2 = data.getMmol();
            if(i==0){
                M = M2;
            }else {
                step = (M2 - M) - changeAll;
                if (step > ration) step = changeAll + ration;
                else if (step < -ration) step = changeAll - ration;
                else step = M2 - M;

                if (step > range) step = range;
                else if (step < -range) step = -range;

                if (step > 0 && M2 < M + step && M2 > M) step = M2 - M;
                else if (step < 0 && M2 > M + step && M2 < M) step = M2 - M;
                if (step > 0 && M2 <= M || step < 0 && M2 >= M) step = 0;

                if ((changePartial >= 0 && M2 < prevM2 && M2 > M + step) || (changePartial <= 0 && M2 > prevM2 && M2 < M + step))
                    changeAll = changePartial;
                else
                    changeAll = step;
                M = M + changeAll;
                changePartial = changeAll;
            }
            data.setMmol(M);
            prevM2 = M2;
        }
        return original;
    }

    /**
     * The two limits swap roles here: RANGE caps the change between steps and RATION caps each
     * step.
     */
    public static List<AdcData> processAdcData(List<AdcData> original) {
        if (Tools.isNullOrEmpty(original)) return original;

        float M=0,M2,prevM2=0;
        float changeAll = 0, changePartial = 0, step = 0;

        for (int i = 0; i < original.size(); i++) {
            AdcData data = original.get(i);
            M2 = data.getValue();
            if(i==0){
                M = M2;
            }else {
                step = (M2 - M) - changeAll;
                if (step > RANGE) step = changeAll + RANGE;
                else if (step < -RANGE) step = changeAll - RANGE;
                else step = M2 - M;

                if (step > RATION) step = RATION;
                else if (step < -RATION) step = -RATION;

                if (step > 0 && M2 < M + step && M2 > M) step = M2 - M;
                else if (step < 0 && M2 > M + step && M2 < M) step = M2 - M;
                if (step > 0 && M2 <= M || step < 0 && M2 >= M) step = 0;

                if ((changePartial >= 0 && M2 < prevM2 && M2 > M + step) || (changePartial <= 0 && M2 > prevM2 && M2 < M + step))
                    changeAll = changePartial;
                else
                    changeAll = step;
                M = M + changeAll;
                changePartial = changeAll;
            }
            data.setValue(M);
            prevM2 = M2;
        }
        return original;
    }

}
