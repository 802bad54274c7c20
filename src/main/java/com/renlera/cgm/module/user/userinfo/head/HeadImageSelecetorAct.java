/*
 * Picks a head image, crops it, and posts the cropped file path on EventBus. initView opens the
 * system photo picker, and each chosen Uri goes to HeadImageCropAct through mCropResultLauncher; a
 * RESULT_OK from the crop posts the path and closes this screen. A local gallery path also exists:
 * after storage permission the view model groups MediaStore images by folder, the folder list
 * fills rvFiles with an "all" entry at index 0, and the chosen folder fills a 4-column grid whose
 * selection confirm sends to crop. Grid position 0 captures a camera photo and crops it the same
 * way.
 */
package com.renlera.cgm.module.user.userinfo.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.user.head.ImageFileBean;
import com.renlera.cgm.base.bean.user.head.LocalImageBean;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActHeadImgSelectorBinding;
import com.renlera.cgm.module.user.userinfo.head.adaper.FileAdapter;
import com.renlera.cgm.module.user.userinfo.head.adaper.ImageHeadAdapter;
import com.renlera.cgm.utils.ImageUtil;
import com.renlera.cgm.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HeadImageSelecetorAct extends

        BaseLoadingActivity<HeadImageSelectorViewModel, ActHeadImgSelectorBinding> implements FileAdapter.OnItemClickListener , ImageHeadAdapter.OnPhotoItemClickListener {
    /**
     * Folder absolute path mapped to that folder's photos; replaced on each album load.
     */
    private HashMap<String, List<LocalImageBean>> allPhotosTemp = new HashMap<>();
    private FileAdapter mDirAdapter;
    private ImageHeadAdapter mPhotoAdapter;
    /**
     * Folder entries shown in rvFiles; after initAllPhotoDir, index 0 is the combined entry, so a
     * list position maps directly onto this list.
     */
    private List<ImageFileBean> mAlbumDirs = new ArrayList();
    /**
     * Every photo, newest first, shown when the combined entry is chosen.
     */
    private List<LocalImageBean> mAlbumPhotos = new ArrayList();
    /**
     * The list currently bound to the grid; confirm indexes into it with the adapter's selected
     * position, so it must match what the grid shows.
     */
    private List<LocalImageBean> mFourceAlbum = new ArrayList<>();

    /**
     * Both are registered in processLogic; until then they are null and the null checks below drop
     * camera or crop requests.
     */
    private ActivityResultLauncher mCropResultLauncher;
    private ActivityResultLauncher mCameraResultLauncher;
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, HeadImageSelecetorAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the result callbacks so they stop referring to this destroyed activity.
        if (mCropResultLauncher != null) {
            mCropResultLauncher.unregister();
        }
        if (mCameraResultLauncher != null) {
            mCameraResultLauncher.unregister();
        }
    }

    @Override
    protected int getContentViewId() {

        return R.layout.act_head_img_selector;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        registerCameraResult();
        registerCropResult();
    }
    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        initAlbumAdapter();
        initPhotoAdapter();

        // Register the launcher and result handler
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick or a missing result intent is ignored and the screen stays open.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    handleSelectedImages(data);
                }
            }
        });

        launchPhotoPickerSingle();
    }

    @Override
    protected void setListener() {
        binding.toolBar.title.setOnClickListener(this);
        binding.toolBar.confirm.setOnClickListener(this);
        binding.toolBar.back.setOnClickListener(this);
    }

    private void requestStoragePermission() {
        // Album data loads only when the callback reports the permission granted; a denial leaves
        // the lists empty.
        requestStoragePermission((status) -> {
            if (status) {
                initAlbumData();
            }
        });
    }
    private void requestCameraPermission(){
        // On grant this calls openCamera again, which now passes its permission check and launches
        // the capture.
        requestCameraPermission((status)->{
            if (status) {
                openCamera();
            }
        });
    }

    private void initAlbumAdapter() {
        binding.rvFiles.setLayoutManager(new LinearLayoutManager(this));
        mDirAdapter = new FileAdapter(new ArrayList());
        mDirAdapter.setOnItemClickListener(this);
        binding.rvFiles.setAdapter(mDirAdapter);
    }
    private void initPhotoAdapter() {
        binding.rvImgs.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoAdapter = new ImageHeadAdapter(new ArrayList());
        mPhotoAdapter.setOnItemClickListener(this);
        binding.rvImgs.setAdapter(mPhotoAdapter);
    }

    /**
     * The loading indicator stays until the LiveData emits; if the background load fails no value
     * is set, so it is not dismissed here.
     */
    private void initAlbumData() {
        showLoading();
        mViewModel.getImagesAsync(this).observe(this, data -> {
            dismissLoading();
            // These are the view model's own list objects, so initAllPhotoDir's insertion at index
            // 0 also changes the view model's folder list.
            mAlbumDirs = mViewModel.getAllPhotoDir();
            mAlbumPhotos = mViewModel.getCurrentAlbumPhoto();
            allPhotosTemp = data;

            if (allPhotosTemp != null) {
                initAllPhotoDir(allPhotosTemp);
                showPhotoAlbum();
                showImageFile(0);
            }
        });
    }

    /**
     * Builds the combined entry. Its size is the running total of all folders' counts, and its
     * cover path is the first photo of the first non-empty folder in HashMap iteration order. Each
     * folder entry also gets its own count. Example: folders of 3 and 2 photos give the folders
     * "3" and "2" and the combined entry "5".
     */
    private void initAllPhotoDir(HashMap<String, List<LocalImageBean>> allPhotos) {
        ImageFileBean mLastPhotoDir = new ImageFileBean();
        mLastPhotoDir.setFileName(getString(R.string.user_info_head_all_img));
        mLastPhotoDir.setFullPath("");
        int size = 0;
        for (Map.Entry<String, List<LocalImageBean>> entry : allPhotos.entrySet()) {
            if (entry == null) continue;
            List<LocalImageBean> value = entry.getValue();
            // Empty folders add nothing and cannot supply the cover path.
            if (value.isEmpty()) continue;
            if (TextUtils.isEmpty(mLastPhotoDir.getPath())) {
                mLastPhotoDir.setPath(value.get(0).getPath());
            }

            // Entries are matched by absolute folder path, the same key the map uses.
            for (ImageFileBean mAlbumDir : mAlbumDirs) {
                if (mAlbumDir.getFullPath().equals(entry.getKey())) {
                    mAlbumDir.setSize(String.valueOf(value.size()));
                }
            }
            size += value.size();
            mLastPhotoDir.setSize(String.valueOf(size));
        }
        // Inserting at 0 shifts every folder by one, which showImageFile relies on when it treats
        // position 0 as all photos.
        mAlbumDirs.add(0, mLastPhotoDir);
    }

    public void showPhotoAlbum() {

        // Does nothing until an album load has produced data; otherwise shows the folder list and
        // rebinds it.
        if (mAlbumDirs.isEmpty() || allPhotosTemp.isEmpty()) return;
        binding.rvFiles.setVisibility(View.VISIBLE);
        mDirAdapter.setNewData(mAlbumDirs);
    }
    /**
     * position indexes mAlbumDirs: 0 binds the flat list of every photo, any other looks up that
     * folder's list by full path. The bound list becomes mFourceAlbum so confirm resolves
     * selections against it; the folder list is hidden and the title set.
     */
    private void showImageFile(int position) {
        if (mAlbumDirs.isEmpty()) {
            return;
        }
        binding.rvFiles.setVisibility(View.GONE);
        binding.toolBar.title.setText(mAlbumDirs.get(position).getFileName());
        if (position == 0)
            mPhotoAdapter.setNewData(mFourceAlbum = mAlbumPhotos);
        else
            mPhotoAdapter.setNewData(mFourceAlbum = allPhotosTemp.get(mAlbumDirs.get(position).getFullPath()));
    }

    public void showPhotoDir() {

        // Like showPhotoAlbum, but leaves the adapter's data unchanged.
        if (mAlbumDirs.isEmpty() || allPhotosTemp.isEmpty()) return;
        binding.rvFiles.setVisibility(View.VISIBLE);
    }

    public void openCamera() {



        // Without permission this requests it and returns; the grant callback re-enters this
        // method.
        if (!hasCameraPermission()){
            requestCameraPermission();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept in a field because the capture result carries no Uri; the camera callback passes
        // this same Uri to the crop screen, so it must be set before launching.
        mPicCamera = ImageUtil.getTargetImageUri(false);

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPicCamera);
        if (mCameraResultLauncher!=null){
            mCameraResultLauncher.launch(intent);
        }

    }

    private void toCropImage(Uri inputUri) {

        Intent intent = new Intent(getContext(),HeadImageCropAct.class);
        // Read and write grants let the crop screen open a content Uri it would otherwise have no
        // access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(HeadImageCropAct.INPUT_IMAGE, inputUri);
        if (mCropResultLauncher!=null){
            mCropResultLauncher.launch(intent);
        }
    }

    private Uri mPicCamera;

    public void registerCameraResult() {
        mCameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only RESULT_OK goes on to crop; a cancelled capture leaves the selector as
                    // it was.
                    toCropImage(mPicCamera);
                }
            }
        });
    }
    public void registerCropResult() {
        mCropResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // HeadImageCropAct attaches this extra whenever it returns RESULT_OK, so
                    // getData is not checked here.
                    String cropPath = result.getData().getStringExtra(HeadImageCropAct.OUTPUT_IMAGE);
                    // Receivers of this event get the new head image path; this screen then
                    // closes.
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_CHANGE_HEAD_IMAGE,cropPath));
                    finish();
                }
            }
        });
    }

    public void confirm() {
        // -1 means nothing is selected in the grid; any other value is an index into mFourceAlbum.
        int index = mPhotoAdapter.getCurrentSelectPos();
        if (index == -1) {
            ToastUtils.showToast(getString(R.string.select_picture));
            return;
        }
        // The local file path is turned into a Uri through ImageUtil before the crop screen
        // receives it.
        Uri inputUri = ImageUtil.getFileUrl(new File(mFourceAlbum.get(index).getPath()));
        toCropImage(inputUri);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Tapping the title reopens the folder list so another album can be chosen.
        if (id == R.id.title) {
            showPhotoAlbum();
        } else if (id == R.id.confirm) {
            confirm();
        } else if (id == R.id.back) {
            finish();
        }

    }

    @Override
    public void onDirClicked(View v, int position) {
        showImageFile(position);
    }
    @Override
    public void onPhotoClicked(View v, int position) {
        // Only position 0 is handled here, opening the camera; taps on other positions do nothing
        // in this method.
        if (position == 0) {
            openCamera();
        }
    }

    private ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * From API 33 the system photo picker is used with a limit of one image; older versions fall
     * back to a GET_CONTENT chooser restricted to openable images.
     */
    public void launchPhotoPickerSingle() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 1);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        pickImageLauncher.launch(intent);
    }
    private void handleSelectedImages(Intent data) {
        // On API 33 and up only the Uri in getData is read. On older versions ClipData, if
        // present, takes precedence and each item is sent to crop, so two clipped images launch
        // the crop screen twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                processImage(selectedUri);
            }
        } else {
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri selectedUri = data.getClipData().getItemAt(i).getUri();
                    processImage(selectedUri);
                }
            } else if (data.getData() != null) {
                processImage(data.getData());
            }
        }
    }
    /**
     * Same launch as toCropImage, used for Uris coming from the system picker.
     */
    private void processImage(Uri imageUri) {

        Intent intent = new Intent(getContext(),HeadImageCropAct.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(HeadImageCropAct.INPUT_IMAGE, imageUri);
        if (mCropResultLauncher!=null){
            mCropResultLauncher.launch(intent);
        }
    }
}
