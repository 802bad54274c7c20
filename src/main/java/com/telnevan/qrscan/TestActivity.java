/*
 * Hosts scanning without subclassing. The activity wires its layout views into a ScanUtils,
 * forwards each lifecycle step to it, starts the camera from the surface callback and receives
 * results through OnScanCallback. Each result is shown in a toast, and scanning is asked to resume
 * one second later.
 */
package com.telnevan.qrscan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zxing.view.MyViewfinderView;

public class TestActivity extends Activity implements ScanUtils.OnScanCallback {
    private SurfaceView surfaceView;
    private MyViewfinderView viewfinderView;
    private ScanUtils scanUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        surfaceView = (SurfaceView) findViewById(R.id.sfv_scan_activity);
        viewfinderView = (MyViewfinderView) findViewById(R.id.vfv_scan_activity);

        scanUtils = new ScanUtils(this, viewfinderView);

        scanUtils.setOpenSound(true);
        scanUtils.setOpenVibrator(true);

        scanUtils.setOnScanCallback(this);

        // The camera opens only once the surface exists, since initCamera needs a holder; surface
        // changes and destruction are not handled here, and onPause closes the camera.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                scanUtils.initCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        scanUtils.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        scanUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        scanUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanUtils.onDestroy();
    }

    @Override
    public void onScanResult(String result, Bitmap bitmap, float scaleFactor) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

        // Requests a preview restart 1000 ms later so that scanning continues after a result.
        scanUtils.restartPreviewAfterDelay(1000L);
    }
}
