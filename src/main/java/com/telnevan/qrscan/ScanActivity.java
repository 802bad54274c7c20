/*
 * Scan screen built on BaseScanActivity: it inflates the scan layout, starts the inherited camera
 * setup once the preview surface exists, and shows each decoded text in a short toast.
 */
package com.telnevan.qrscan;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zxing.view.BaseScanActivity;
import com.zxing.view.ViewfinderView;

public class ScanActivity extends BaseScanActivity {

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_scan);

        surfaceView = (SurfaceView) findViewById(R.id.sfv_scan_activity);
        viewfinderView = (ViewfinderView) findViewById(R.id.vfv_scan_activity);
        // The camera starts here only when the inherited surfaceCreated flag is already set;
        // otherwise the surfaceCreated callback below does it.
        if (surfaceCreated) {
            initCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        initCamera(holder);
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public ViewfinderView getViewfinder() {
        return null;
    }

    @Override
    public void handleResult(String result, Bitmap bitmap, float scaleFactor) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }
}
