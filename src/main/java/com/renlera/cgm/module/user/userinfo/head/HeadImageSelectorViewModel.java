/*
 * Loads the device's JPEG and PNG images from MediaStore and keeps them three ways: a flat
 * newest-first list, a map from folder path to that folder's photos, and one folder entry per
 * folder. getImagesAsync runs the query on an IO thread and hands the map to the main thread
 * through a new LiveData. The getters return the same lists the query fills, so they hold data
 * only after that LiveData emits. createImageFileFromUri separately re-encodes an image stream
 * into a temp JPEG.
 */
package com.renlera.cgm.module.user.userinfo.head;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.user.head.ImageFileBean;
import com.renlera.cgm.base.bean.user.head.LocalImageBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.utils.ImageUtil;
import com.renlera.cgm.utils.Tools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadImageSelectorViewModel extends BaseViewModel<RepositoryImpl> {
    private List<LocalImageBean> mAlbumPhotos = new ArrayList<>();
    /**
     * Paths treated as already selected; getImages marks matching photos and records their 1-based
     * place in this list.
     */
    private List<LocalImageBean> mSelect = new ArrayList<>();
    private List<ImageFileBean> mAllAlbums = new ArrayList<>();
    /**
     * Keyed by a folder's absolute path; the same string is stored as each folder entry's full
     * path so the two can be matched.
     */
    private HashMap<String, List<LocalImageBean>> allPhotosTemp = new HashMap<>();

    public HeadImageSelectorViewModel(@NonNull Application application) {

        super(application);
    }

    public List<LocalImageBean> getCurrentAlbumPhoto() {
        return mAlbumPhotos;
    }

    public List<LocalImageBean> getSelectPhoto() {
        return mSelect;
    }

    public List<ImageFileBean> getAllPhotoDir() {
        return mAllAlbums;
    }

    /**
     * Each call returns a fresh LiveData, and the query is bound to the repository's lifecycle
     * transformer. If the query throws, the error is only printed and the LiveData never receives
     * a value.
     */
    public MutableLiveData<HashMap<String, List<LocalImageBean>>> getImagesAsync(Context context) {
        MutableLiveData<HashMap<String, List<LocalImageBean>>> images = new MutableLiveData<>();
        Observable.create(new ObservableOnSubscribe<HashMap<String, List<LocalImageBean>>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HashMap<String, List<LocalImageBean>>> emitter) throws Exception {
                emitter.onNext(getImages(context));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((LifecycleTransformer<HashMap<String, List<LocalImageBean>>>) getRepository().objectLifecycleTransformer)
                .subscribe(data -> {
                    images.setValue(data);
                }, Throwable::printStackTrace);
        return images;
    }


    public HashMap<String, List<LocalImageBean>> getImages(Context context) {

        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // 指定列
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        ContentResolver contentResolver = context.getContentResolver();
        // Either MIME type matches. Sorting by date modified, newest first, orders every list
        // built below the same way, so each folder's cover path is its newest image.
        Cursor cursor = contentResolver.query(
                externalContentUri,
                projection,
                "mime_type=? or mime_type=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        //筛选的格式的选择查找mime_type=?第二个mime_type=?
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {

                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // If the data column is missing the loop stops and whatever was collected so far
                // is returned.
                if (dataIndex < 0) {
                    break;
                }
                //截取_data剩余部分判断是否选择
                String imagePath = cursor.getString(dataIndex);
                boolean check = false;
                // j is the 1-based position of the last matching entry in mSelect and stays 1 when
                // none matches. Example: with mSelect holding paths p and q, the image at q gets
                // check true and position "2".
                int j = 1;
                for (int i = 1; i <= mSelect.size(); i++) {
                    if (Tools.equal(mSelect.get(i - 1).getPath(), imagePath)) {
                        j = i;
                        check = true;
                    }
                }

                LocalImageBean photo = new LocalImageBean();
                photo.setPath(imagePath);
                photo.setStatus(check);
                photo.setPosition("" + j);
                // Photos are appended to the instance fields without clearing them first, so
                // results accumulate in this object across calls.
                mAlbumPhotos.add(photo);

                // Grouping key; photos from the same directory share one list and one folder
                // entry.
                String parentFile = new File(imagePath).getParentFile().getAbsolutePath();
                if (allPhotosTemp.containsKey(parentFile)) {
                    List<LocalImageBean> data = allPhotosTemp.get(parentFile);

                    // A separate bean from the one in the flat list, so changing one's status does
                    // not change the other.
                    LocalImageBean allPhoto = new LocalImageBean();
                    allPhoto.setPath(imagePath);
                    allPhoto.setStatus(check);
                    allPhoto.setPosition("" + j);
                    data.add(allPhoto);

                } else {
                    List<LocalImageBean> data = new ArrayList<>();

                    LocalImageBean allPhoto = new LocalImageBean();
                    allPhoto.setPath(imagePath);
                    allPhoto.setStatus(check);
                    allPhoto.setPosition("" + j);
                    data.add(allPhoto);

                    // Created only for the first photo seen in a folder, which the sort order
                    // makes its newest; its count is not set here.
                    ImageFileBean mAlbum = new ImageFileBean();
                    mAlbum.setFileName(new File(imagePath).getParentFile().getName());
                    mAlbum.setPath(imagePath);
                    mAlbum.setFullPath(parentFile);
                    mAllAlbums.add(mAlbum);
                    allPhotosTemp.put(parentFile, data);
                }

            }
            } finally {
                // finally closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return allPhotosTemp;
    }
    /**
     * Decodes the stream and writes it to a temp file as JPEG at quality 100. If decoding yields
     * null, the temp file is still returned with nothing written to it by this method. Null is
     * returned when no temp file can be made or the write fails.
     */
    public File createImageFileFromUri(InputStream inputStream) {
        try {
            // 创建一个临时文件，用于保存图片
            File tempFile = ImageUtil.getFileTest();
            if (tempFile == null) {
                return null;
            }
            // 使用输入流读取数据并将其写入临时文件
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                // 创建一个输出流以保存位图数据到文件
                try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                // Frees the decoded pixels once written, since the bitmap is not used again.
                bitmap.recycle(); // 释放位图资源
            }
            return tempFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
