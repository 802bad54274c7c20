/*
 * Holds one chart event: a drawable resource id and an x position in chart data units. The
 * drawable is loaded lazily from the id through ContextCompat and cached for later calls.
 */
package com.evvodor.cgmchart.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class EventData {
    /**
     * Drawable resource id, where 0 means no icon and getDrawable then returns null.
     */
    private int icon;
    private Drawable drawable;
    /**
     * X value in chart data units, which EventMarkerView converts to pixels with a Transformer.
     */
    private float coord;

    public EventData(int icon, float coord) {
        this.icon = icon;
        this.coord = coord;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable getDrawable(Context context) {
        // Loads only on the first call with a non-zero id; setIcon does not clear the cached
        // drawable.
        if (drawable == null && getIcon() != 0) {
            drawable = ContextCompat.getDrawable(context, getIcon());
        }
        return drawable;
    }

    public float getCoord() {
        return coord;
    }

    public void setCoord(float coord) {
        this.coord = coord;
    }

    @Override
    public String toString() {
        return "EventData{" +
                "icon=" + icon +
                ", coord=" + coord +
                '}';
    }
}
