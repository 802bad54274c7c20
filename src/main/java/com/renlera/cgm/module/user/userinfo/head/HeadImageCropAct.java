/*
 * Lets the user crop one image to a circular frame and returns the result as a JPEG file path. The
 * source Uri comes in the INPUT_IMAGE extra and loads asynchronously into the CropImageView.
 * Tapping affirm requests the crop, and onCropImageComplete writes the bitmap to a temp file and
 * finishes with RESULT_OK and the path under OUTPUT_IMAGE.
 */
package com.renlera.cgm.module.user.userinfo.head;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActHeadImgCropBinding;
import com.renlera.cgm.utils.ImageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeadImageCropAct extends

        BaseActivity<HeadImageSelectorViewModel, ActHeadImgCropBinding>
        implements CropImageView.OnCropImageCompleteListener {
    /**
     * Extra key for the source image; the value must be a Parcelable Uri, since getInputUri reads
     * it with getParcelableExtra.
     */
    public static final String INPUT_IMAGE = "input";
    /**
     * Result key under which the saved file's path is returned as a String, not a Uri.
     */
    public static final String OUTPUT_IMAGE = "output";
    /**
     * Uses startActivity, so a caller started this way gets no crop result; the selector screen
     * launches this activity through a result launcher instead.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, HeadImageCropAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }



    @Override
    protected void initView() {
        super.initView();

        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        binding.setTitle(getResources().getString(R.string.user_info_head_crop_title));
        binding.toolBar.affirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewId() {

        return R.layout.act_head_img_crop;
    }

    private void parseIntent() {

    }

    @Override
    protected void processLogic() {

        setCropImage();
    }

    private void setCropImage() {
        Uri inputUri=getInputUri();
        // With no input Uri the view stays empty and none of the crop settings below are applied.
        if (inputUri==null){
            return;
        }
        binding.cropImageView.setImageUriAsync(inputUri);
        // 80:80 reduces to 1:1; fixed, and with the oval shape, the frame is a circle the user can
        // resize but not reshape.
        binding.cropImageView.setAspectRatio(80,80);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        binding.cropImageView.setCropShape(CropImageView.CropShape.OVAL);
        binding.cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        binding.cropImageView.setAutoZoomEnabled(true);
        binding.cropImageView.setShowProgressBar(true);
    }

    private Uri getInputUri() {
        return getIntent().getParcelableExtra(INPUT_IMAGE);
    }

    private void getCropImage() {
        // The bitmap arrives later in onCropImageComplete, which fires only because setListener
        // registered this activity as the listener.
        binding.cropImageView.getCroppedImageAsync();
    }

    /**
     * Returns null when no temp file can be made; write failures are rethrown unchecked inside the
     * crop callback.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File fileTest=ImageUtil.getFileTest();
        // getFileTest gives null when the temp file cannot be created.
        if (fileTest == null) {
            return null;
        }
        try (FileOutputStream fos = new FileOutputStream(fileTest)) {
            // 将 Bitmap 为 JPEG 格式，压缩质量为 80%
            // 压缩质量范围为 0~100，其中 0 表示最大压缩，100 表示最小压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return fileTest;
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.toolBar.affirm.setOnClickListener(this);
        binding.cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.affirm) {
            getCropImage();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Without a bitmap, or when saving yields no file, the screen stays open and no result is
        // set.
        if (result.getBitmap() == null) {
            return;
        }
        File file = saveBitmapToFile(result.getBitmap());
        if (file == null) {
            return;
        }
        Intent intent = new Intent()
                .putExtra(OUTPUT_IMAGE, file.getPath());
        setResult(RESULT_OK,intent);
        finish();
    }
}
