// Stands in for android-image-cropper 2.x (com.theartofdev.edmodo.cropper), which no registry
// serves here.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows an image with a fixed crop window in its centre: the largest centred rectangle of the
 * aspect ratio asked (the whole image when the ratio is not fixed). Loading and cropping run in
 * order on one background thread; the crop is handed to the listener on the main thread.
 */
public class CropImageView extends ImageView {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 2048;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Bitmap mBitmap;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mFixAspectRatio;
    private Guidelines mGuidelines = Guidelines.ON;
    private CropShape mCropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Decodes the image on the worker thread, scaled down so that no side exceeds MAX_SIDE. */
    public void setImageUriAsync(Uri uri) {
        WORKER.execute(() -> {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            mBitmap = bitmap;
            Bitmap shown = bitmap;
            mMain.post(() -> setImageBitmap(shown));
        });
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixAspectRatio = true;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    /** The crop window is fixed here, so there is no resizing to zoom into. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    /** Loading shows no progress bar here. */
    public void setShowProgressBar(boolean showProgressBar) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    /** Crops after any pending load; the listener gets a null bitmap when no image could load. */
    public void getCroppedImageAsync() {
        WORKER.execute(() -> {
            Bitmap bitmap = mBitmap;
            Bitmap cropped = null;
            if (bitmap != null) {
                RectF rect = getCropRect(bitmap.getWidth(), bitmap.getHeight());
                cropped = Bitmap.createBitmap(bitmap, Math.round(rect.left), Math.round(rect.top),
                        Math.round(rect.width()), Math.round(rect.height()));
            }
            CropResult result = new CropResult(cropped);
            mMain.post(() -> {
                if (mOnCropImageCompleteListener != null) {
                    mOnCropImageCompleteListener.onCropImageComplete(this, result);
                }
            });
        });
    }

    /** The crop window in image pixels: the largest centred rectangle of the fixed ratio. */
    private RectF getCropRect(int width, int height) {
        float w = width;
        float h = height;
        if (mFixAspectRatio && mAspectRatioX > 0 && mAspectRatioY > 0) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            if (w / h > ratio) {
                w = Math.max(1, Math.round(h * ratio));
            } else {
                h = Math.max(1, Math.round(w / ratio));
            }
        }
        float left = (float) Math.floor((width - w) / 2);
        float top = (float) Math.floor((height - h) / 2);
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = mBitmap;
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        RectF rect = getCropRect(bitmap.getWidth(), bitmap.getHeight());
        // The drawable is the same bitmap, so the image matrix maps image pixels to the view.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        if (mCropShape == CropShape.OVAL) {
            canvas.drawOval(rect, mPaint);
        } else {
            canvas.drawRect(rect, mPaint);
        }
        if (mGuidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = rect.left + rect.width() * i / 3;
                float y = rect.top + rect.height() * i / 3;
                canvas.drawLine(x, rect.top, x, rect.bottom, mPaint);
                canvas.drawLine(rect.left, y, rect.right, y, mPaint);
            }
        }
    }

    public enum Guidelines {
        OFF, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** Named like the ImageView scale type it stands for. */
    public enum ScaleType {
        FIT_CENTER
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap mBitmap;

        CropResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
