/*
 * Streams an OkHttp response body to a file in 2048-byte chunks, creating the target directory if
 * needed, and posts percentage progress to a LiveData as Resource.progress values. The first
 * overload truncates the target file, and any exception in it ends in a null return. The second
 * overload appends after bytes already on disk. It starts its counters at currentLength so
 * progress covers the whole file, and it lets read and write errors reach the caller. Both
 * overloads close the input stream and the file in finally, each close in its own try.
 */
package com.renlera.cgm.http.downloadutils;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownFileUtils {
    
    /**
     * Writes the whole body to destFileDir/destFileName, replacing any existing file, and posts a
     * percentage after every chunk when the length is known. Any exception is logged and becomes
     * a null return rather than reaching the caller.
     */
    public static File saveFile(ResponseBody body, String destFileDir, String destFileName, MutableLiveData liveData) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            long total = body.contentLength(); // 下载文件大小
            
            // 储存下载文件的目录
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // If directory creation fails, the FileOutputStream constructor below throws
                // FileNotFoundException, which in this overload ends in the null return.
                dir.mkdirs();
            }
            
            File destFile = new File(dir, destFileName);
            fos = new FileOutputStream(destFile);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // 下载进度
                if (total > 0) {
                    // The multiplication is done in long, so large files do not overflow before
                    // the division; e.g. sum 512 of total 2048 gives 51200 / 2048 = 25.
                    int progress = (int) (sum * 100 / total);
                    liveData.postValue(Resource.progress(progress, total));
                }
            }
            fos.flush();
            
            return destFile;
        } catch (Exception e) {
            Log.e("TAG", "saveFile: ----->" + e.getMessage());
            return null;
        } finally {
            // Each close has its own try so a failure closing the input stream still lets the
            // output file be closed.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 断点续传
     *
     * @param body         ResponseBody.
     * @param destFileDir  存储目标目录
     * @param destFileName 目标文件存储名
     * @param currentLength 当前已下载大小
     * @param liveData      实时下载进度
     */
    public static File saveFile(ResponseBody body, String destFileDir, String destFileName, long currentLength, MutableLiveData liveData) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            // With 1000 bytes already saved and a 3000-byte body, total is 4000; after the first
            // 2048-byte chunk sum is 3048, giving 76.
            long total = body.contentLength() + currentLength; // 下载文件大小 + 当前已下载大小
            
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // 如果目标文件存储目录不存在
                dir.mkdirs();
            }
            
            File destFile = new File(dir, destFileName);
            // Append mode writes new bytes after the existing ones, so the progress figures hold
            // only if the file already contains exactly currentLength bytes.
            fos = new FileOutputStream(destFile, true);
            long sum = currentLength;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // 下载进度. A body of unknown length (-1) posts no percentage.
                if (total > currentLength)
                    liveData.postValue(Resource.progress((int) (sum * 100 / total), total));
            }
            fos.flush();
            
            return destFile;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
