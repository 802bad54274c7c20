package com.renlera.cgm.module.algorithm;

import static org.junit.Assert.assertEquals;

import com.renlera.cgm.module.bluetooth.bean.CGMData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriftProcessTest {

    /** The peak search keeps the highest point, so the baseline settles soon after a peak ends. */
    @Test
    public void baselineSettlesOnTheNewLevelSoonAfterAPeak() {
        List<CGMData> list = new ArrayList<>();
        for (int i = 0; i < 600; i++) {  // flat 5, up to 9, down to a drifted 4
            float v = i < 400 ? 5 : i < 420 ? 5 + (i - 399) * 0.2f : Math.max(4, 9 - (i - 419) * 0.1f);
            CGMData d = new CGMData("becgmcare_000001", "BECGMCARE_000001", -1, -1, i * 60000L, 0, 0, 0, 0, -1);
            d.setMmol(v);
            list.add(d);
        }
        new DriftProcess().baselineCoreected_single(list, 5f);
        assertEquals(5f, list.get(540).getMmolN(), 0.1f);
        new DriftProcess().baselineCoreected_single(new ArrayList<>(), 5f); // a sensor's first hour: nothing yet
    }
}
