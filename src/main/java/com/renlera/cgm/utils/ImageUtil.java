/*
 * Provides image helpers: it resolves file and content URIs to filesystem paths through
 * MediaStore, and it creates timestamp-named temporary .jpg files under the app's external
 * Pictures/OriPicture folder. Those files are exposed as content URIs through the FileProvider
 * authority formed from the package name plus ".fileProvider". The showImg overloads load resource
 * IDs, bitmaps, files or URLs into an ImageView with Glide, falling back to a default cover or
 * default head image on error.
 */
package com.renlera.cgm.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ImageUtil {

	private final static String TAG = "---ImageUtil";

	/**
	 * URI转换成文件路径
	 * @param uri
	 * @return
	 */
	public static String uri2filePath(Uri uri, Context ctx) {
		String imgPath = "";
		// A URI whose string starts with "file" already carries the path, so no query is made.
		if (uri.toString().startsWith("file")) {
			return uri.getPath();
		}

		Cursor cursor = null;
		try {
			if (DocumentsContract.isDocumentUri(ctx, uri)) {
				String wholeID = DocumentsContract.getDocumentId(uri);
				// 使用':'分割
				String id = wholeID.split(":")[1];
				String[] column = { MediaStore.Images.Media.DATA };
				// where id=%s
				String sel = MediaStore.Images.Media._ID + "=?";

				cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						column, sel, new String[] { id }, null);
				int columnIndex = cursor.getColumnIndex(column[0]);
				if (cursor.moveToFirst()) {
					imgPath = cursor.getString(columnIndex);
				}
			} else {
				String[] column = { MediaStore.Images.Media.DATA };
				// Other content URIs are queried directly for their DATA column.
				cursor = ctx.getContentResolver().query(uri, column, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					imgPath = cursor.getString(columnIndex);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			Log.i(TAG, "imageUrl:" + imgPath);
			// The cursor is closed on every path, including when a query or column lookup threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returns the empty string when no row is found or any step fails.
		return imgPath;
	}

	/**
	 * 获取用于保存图片的临时文件的URI
	 * @param crop 未使用
	 * @return 外部存储不可用时返回null
	 */
	public static Uri getTargetImageUri(boolean crop) {

		// 首先检查SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			Uri imageUri = null;
			// 保存拍摄的原始大图
			new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss",
					Locale.CHINA);
			// The millisecond time only prefixes the name; createTempFile appends its own random
			// part before ".jpg", so two calls in the same millisecond still get distinct files.
			String originalPicName = "" + NetWorkUtils.currentTimeMillis();

			File sdcardDir = new File(
					MainApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsoluteFile()
					+ "/OriPicture"
			);
			// A failed mkdirs is only logged; createTempFile then throws and the method returns
			// null.
			if (!sdcardDir.exists()) {
				// 创建一个目录用来存储相关的图片信息
				if (!sdcardDir.mkdirs()) {
					Log.e(TAG, "创建文件夹失败：" + sdcardDir.getPath());
				}
			}

			// 图片文件
			File photo = null;

			try {
				photo = File.createTempFile(originalPicName, ".jpg", sdcardDir);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			// getUriForFile needs a provider registered under packageName + ".fileProvider" whose
			// paths cover this folder; otherwise it throws IllegalArgumentException.
			imageUri = FileProvider.getUriForFile(MainApplication.getContext()
					, MainApplication.getContext().getPackageName() + ".fileProvider"
					, photo
			);

			Log.d(TAG, "outputUri:" + imageUri);
			return imageUri;
		}
		Log.e(TAG, "SD card is not avaiable/writeable right now.");
		return null;
	}

	/**
	 * Turns any file into a content URI through the same FileProvider authority, so it has the
	 * same requirement on the provider's configured paths.
	 */
	public static Uri getFileUrl(File file) {
		Uri imageUri = FileProvider.getUriForFile(MainApplication.getContext().getApplicationContext()
				, MainApplication.getContext().getPackageName() + ".fileProvider"
				, file
		);
		Log.d(TAG, "outputUri:" + imageUri);
		return imageUri;
	}

	/**
	 * Uses the same folder and naming as getTargetImageUri but returns the raw File without
	 * checking storage state, and returns null when creation fails.
	 */
	public static File getFileTest() {
		String originalPicName = "" + NetWorkUtils.currentTimeMillis();
		// 保存拍摄的原始大图
		File sdcardDir = new File(
				MainApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsoluteFile()
				+ "/OriPicture"
		);
		if (!sdcardDir.exists()) {
			// 创建一个目录用来存储相关的图片信息
			if (!sdcardDir.mkdirs()) {
				Log.e(TAG, "创建文件夹失败：" + sdcardDir.getPath());
			}
		}

		File photo = null;
		try {
			photo = File.createTempFile(originalPicName, ".jpg", sdcardDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}

	/**
	 * 显示图片(用图片ID)
	 * @param ctx
	 * @param view
	 * @param imgId
	 */
	public synchronized static void showImg(Context ctx, ImageView view, int imgId) {
		// The showImg overloads marked static synchronized lock on ImageUtil.class; the lock
		// covers only building and starting the Glide request, not the load itself.
		Glide.with(ctx)
				.load(imgId)
				.error(R.mipmap.icon_default_cover)
				.into(view);
	}

	/**
	 * 显示(用Bitmap)
	 * @param ctx
	 * @param view
	 * @param bitmap
	 */
	public synchronized static void showImg(Context ctx, ImageView view, Bitmap bitmap) {
		Glide.with(ctx)
				.load(bitmap)
				.error(R.mipmap.icon_default_cover)
				.into(view);
	}

	/**
	 * 显示(用File)
	 * @param ctx
	 * @param view
	 * @param file
	 */
	public synchronized static void showImg(Context ctx, ImageView view, File file) {
		Glide.with(ctx)
				.load(file)
				.error(R.mipmap.icon_default_cover)
				.into(view);
	}

	public final static int IMAGE_LARGER = 0;
	public final static int IMAGE_NORMAL = 1;
	public final static int IMAGE_SMALL = 2;

	/**
	 * 显示图片(用图片地址)
	 * @param view
	 * @param url
	 */
	public synchronized static void showImg(
			Activity act,
			ImageView view,
			String url) {

		// Skips a null activity, a null view or an activity that is already finishing, so no load
		// starts for a screen being torn down.
		if (act == null || act.isFinishing() || view == null) {
			return;
		}
		Glide.with(act)
				.load(url)
				.apply(RequestOptions.centerCropTransform())
				.error(R.mipmap.ic_user_head_default)
				.into(view);
	}

	public static void showImg(
		Context ctx, ImageView view, String url) {

			Log.d(TAG, "showImg(): url = " + url);

			// This overload is not synchronized and treats an empty url as nothing to load; a
			// failed load shows the default head image.
			if (ctx == null || StringUtils.isEmpty(url)) {
				return;
			}
			// dontAnimate turns off Glide's transition, and AUTOMATIC lets Glide choose the disk
			// caching mode from the data source.
			RequestOptions options = new RequestOptions()
					.dontAnimate()
					.error(R.mipmap.ic_user_head_default)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
			;
			Glide.with(ctx)
					.load(url)
					.apply(options)
					.into(view)
			;
		}

}
