package com.renlera.cgm.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.Chart;
import com.renlera.cgm.utils.ToastUtils;

/**
 * Base of the chart demo screens: a light typeface, random values and saving a chart as an image.
 */
public abstract class DemoBase extends AppCompatActivity {

    protected Typeface tfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
    }

    /** A random value in [start, start + range). */
    protected float getRandom(float range, float start) {
        return (float) (Math.random() * range) + start;
    }

    protected abstract void saveToGallery();

    /** Draws the chart into a bitmap and adds it to the device's images. */
    protected void saveToGallery(Chart chart, String name) {
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, name + "_" + System.currentTimeMillis(), null);
        ToastUtils.showToast(uri != null ? "Saved: " + uri : "Saving failed");
    }
}
