/*
 * A fixed palette of packed ARGB colors for chart use, built with Color.rgb, which always sets
 * full alpha.
 */
package com.evvodor.cgmchart.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Holds 28 entries. The last eight repeat the first eight in the same order, and a few values
     * also recur in the middle group, such as the entry at index 7 matching index 15, so
     * neighbouring indexes can yield equal colors.
     */
    public static int[] COLORS = new int[]{
            Color.rgb(0xFF, 0, 0),
            Color.rgb(0, 0xFF, 0),
            Color.rgb(0, 0, 0xFF),
            Color.rgb(0xFF, 0xFF, 0),
            Color.rgb(0xFF, 0, 0xFF),
            Color.rgb(0, 0xFF, 0xFF),
            Color.rgb(0xFF, 0xA5, 0),
            Color.rgb(0x80,0x00,0x80),
            Color.rgb(0xFF, 0xC0, 0xCB),
            Color.rgb(0xFF, 0xD7, 0x00),

            Color.rgb(0x80, 0x80, 0x00),
            Color.rgb(0x00, 0x80, 0x00),//green
            Color.rgb(0x80, 0x00, 0x00),//maroon
            Color.rgb(0x00, 0x00, 0x80),//navy
            Color.rgb(0x00, 0xff, 0x00),//lime
            Color.rgb(0x80, 0x00, 0x80),//purple
            Color.rgb(0x00, 0x80, 0x80),//teal
            Color.rgb(0xC0, 0xC0, 0xC0),//silver
            Color.rgb(0x80, 0x80, 0x80),//gray
            Color.rgb(0x64, 0x64, 0x64),//DIM GRAY

            Color.rgb(0xFF, 0, 0),
            Color.rgb(0, 0xFF, 0),
            Color.rgb(0, 0, 0xFF),
            Color.rgb(0xFF, 0xFF, 0),
            Color.rgb(0xFF, 0, 0xFF),
            Color.rgb(0, 0xFF, 0xFF),
            Color.rgb(0xFF, 0xA5, 0),
            Color.rgb(0x80,0x00,0x80),
    };

}
