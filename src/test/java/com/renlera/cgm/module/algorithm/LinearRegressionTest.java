/*
 * Checks the static conversions in LinearRegression between ADC counts, current and glucose for
 * the BIOE and SCGM paths. Each forward result is checked against a worked number and then fed
 * through its inverse.
 */
package com.renlera.cgm.module.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinearRegressionTest {

    @Test
    public void bioeAdcToCurrentAndGlucoseRoundTrip() {
        float na = LinearRegression.adc2naBIOE(2048);
        // 1866.67 = (2048 × 1.8 / 4096 − 0.34) × 1000 / 30 × 100, that is 0.56 × 1000 / 30 × 100.
        assertEquals(1866.67f, na, 0.01f);
        assertEquals(2048f, LinearRegression.na2adcBIOE(na), 0.5f);
        float glu = LinearRegression.adc2gluBIOE(2048, 0.5f, 1f);
        assertEquals(LinearRegression.na2gluBIOE(na, 0.5f, 1f), glu, 0.01f);
        assertEquals(na, LinearRegression.glu2naBIOE(glu, 0.5f, 1f), 1f);
    }

    @Test
    public void scgmAdcToCurrentAndGlucoseRoundTrip() {
        float na = LinearRegression.adc2naSCGM(1000, 2f, 100f);
        assertEquals(1900f, na, 0.001f);
        assertEquals(1000f, LinearRegression.na2adcSCGM(na, 2f, 100f), 0.001f);
        // 8.5 = 1900 / 100 × 0.5 − 1, the current from the line above turned into glucose.
        assertEquals(8.5f, LinearRegression.adc2gluSCGM(1000, 0.5f, 1f, 2f, 100f), 0.001f);
        assertEquals(1000f, LinearRegression.glu2adcSCGM(8.5f, 0.5f, 1f, 2f, 100f), 0.01f);
    }

    @Test
    public void mgdlClampsBeforeScaling() {
        // 30 is held to 25 and 1 to 2.2 before the ×18, giving 450 and 39.6; 5.5 lies between them
        // and gives 99.
        assertEquals(450f, LinearRegression.mg2dL(30f), 0.001f);
        assertEquals(39.6f, LinearRegression.mg2dL(1f), 0.001f);
        assertEquals(99f, LinearRegression.mg2dL(5.5f), 0.001f);
    }
}
