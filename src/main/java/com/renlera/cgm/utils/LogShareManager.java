/*
 * Packages the current day's log files into a zip in the app cache and hands it to the system
 * share chooser. shareTodayLog checks the Activity on the calling thread. On a worker thread it
 * then flushes LogManager's cached lines, gathers the day's file and its split parts, and calls
 * createLogZip. shareFile then runs on the UI thread to wrap the zip in a FileProvider URI and
 * start the chooser. shareAllLogs and shareLogsByDays both go through shareTodayLog, and
 * cleanTempFiles later removes zips older than a day from the same cache directory that
 * createLogZip writes to.
 */
package com.renlera.cgm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志分享管理器
 * 提供分享日志文件的功能
 */
public class LogShareManager {
    private static final String TAG = "LogShareManager";
    /**
     * Must match the authority of the FileProvider registered for the app, or getUriForFile throws
     * IllegalArgumentException, which shareFile reports as a file access error.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.renlera.cgm.fileProvider";
    
    /**
     * Used for Toasts, cache directories, the package manager and URI grants; the Activity passed
     * to each share call is used only for runOnUiThread and startActivity.
     */
    private Context context;
    private LogManager logManager;
    
    public LogShareManager(Context context) {
        this.context = context;
        // LogManager is a shared instance, so the flush and file lookups below see the same cached
        // lines and files the rest of the app writes.
        this.logManager = LogManager.getInstance(context);
    }
    
    /**
     * 分享所有日志文件
     * @param activity Activity上下文
     * @param showProgress 是否显示进度提示
     */
    public void shareAllLogs(Activity activity, boolean showProgress) {
        // 只分享当天日志
        shareTodayLog(activity, showProgress);
    }
    
    /**
     * 分享当天日志文件
     * @param activity Activity上下文
     * @param showProgress 是否显示进度提示
     */
    public void shareTodayLog(Activity activity, boolean showProgress) {
        // Checked once, before the worker starts; the Activity can still finish while the worker
        // runs, and later posts use the same reference.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "Activity is null or finishing");
            return;
        }
        
        // Shown on the calling thread before any work starts, so it appears even if the share
        // later fails.
        if (showProgress) {
            Toast.makeText(context, "正在准备当天日志文件...", Toast.LENGTH_SHORT).show();
        }
        
        // 在后台线程执行分享操作
        new Thread(() -> {
            // The outer catch takes IOException from createLogZip and any runtime error from
            // LogManager, and reports it with a Toast posted to the UI thread.
            try {
                // 1. 先强制将缓存的日志写入文件
                try {
                    // 尝试调用writeCachedLogsToFile
                    Method method = LogManager.class.getDeclaredMethod("writeCachedLogsToFile");
                    // The flush method is looked up by name and made accessible so it can be
                    // called whether or not it is public; any failure, including an exception
                    // thrown inside it, is logged and the share goes on with what is already on
                    // disk.
                    method.setAccessible(true);
                    method.invoke(logManager);
                    Log.d(TAG, "已强制将缓存日志写入文件");
                } catch (Exception e) {
                    // 如果反射失败，记录错误日志
                    Log.e(TAG, "尝试强制写入缓存日志失败", e);
                }
                
                // 2. 获取当天日志文件
                File todayLogFile = logManager.getTodayLogFile();
                
                // Only presence is checked; an empty file is still zipped.
                if (todayLogFile == null || !todayLogFile.exists()) {
                    activity.runOnUiThread(() -> 
                        Toast.makeText(context, "没有找到当天日志文件", Toast.LENGTH_SHORT).show()
                    );
                    // Returning from the lambda ends the worker thread without creating a zip.
                    return;
                }
                
                // 3. 将日志文件添加到列表中
                List<File> logFiles = new ArrayList<>();
                logFiles.add(todayLogFile);
                // The day's earlier parts: a file past the size limit keeps the day's name plus a time.
                for (File part : logManager.getAllLogFiles()) {
                    // Example: a day file named x.txt gives the prefix x_, which matches
                    // x_093000.txt but not x.txt itself, so the main file is not added twice.
                    if (part.getName().startsWith(todayLogFile.getName().replace(".txt", "_"))) logFiles.add(part);
                }
                
                // 4. 创建压缩文件
                File zipFile = createLogZip(logFiles);
                // A null result ends the share with a Toast; an IOException from createLogZip goes
                // to the outer catch instead.
                if (zipFile == null || !zipFile.exists()) {
                    activity.runOnUiThread(() -> 
                        Toast.makeText(context, "创建日志压缩文件失败", Toast.LENGTH_SHORT).show()
                    );
                    return;
                }
                
                // 5. 在主线程中分享文件
                activity.runOnUiThread(() -> shareFile(activity, zipFile));
                
            } catch (Exception e) {
                Log.e(TAG, "Error sharing today's log", e);
                activity.runOnUiThread(() -> 
                    Toast.makeText(context, "分享日志失败: " + e.getMessage(), Toast.LENGTH_SHORT).show()
                );
            }
        }).start();
    }
    
    /**
     * 分享最近几天的日志
     * @param activity Activity上下文
     * @param days 最近几天
     * @param showProgress 是否显示进度提示
     */
    public void shareLogsByDays(Activity activity, int days, boolean showProgress) {
        // 只分享当天日志
        shareTodayLog(activity, showProgress);
    }
    
    /**
     * 获取指定天数内的日志文件列表
     * @param days 天数
     * @return 日志文件列表
     */
    private List<File> getRecentLogFiles(int days) {
        List<File> recentFiles = new ArrayList<>();
        List<File> allLogFiles = logManager.getAllLogFiles();
        
        // Example: days = 3 gives 3 × 86,400,000 = 259,200,000 ms before now.
        long cutoffTime = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L);
        
        for (File logFile : allLogFiles) {
            // Uses the modification time, not the date in the file name, so an older file written
            // to recently still counts.
            if (logFile.lastModified() >= cutoffTime) {
                recentFiles.add(logFile);
            }
        }
        
        return recentFiles;
    }
    
    /**
     * 创建日志压缩文件
     * @param logFiles 日志文件列表
     * @return 压缩文件
     */
    private File createLogZip(List<File> logFiles) throws IOException {
        // 优先使用外部缓存目录，不可用时使用内部缓存目录
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; cleanTempFiles
        // picks its directory by the same rule, so it finds these zips.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        
        // 创建zip文件
        String zipFileName = "cgm_logs_" + 
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(new Date()) + ".zip";
        // FileOutputStream replaces any file already at this path.
        File zipFile = new File(cacheDir, zipFileName);
        
        // Closing the ZipOutputStream writes the zip's central directory; without that close the
        // archive cannot be read.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[1024];
            
            for (File logFile : logFiles) {
                // Missing files and directories are skipped without notice, so the zip can hold
                // fewer entries than the list.
                if (logFile.exists() && logFile.isFile()) {
                    try (FileInputStream fis = new FileInputStream(logFile)) {
                        // Entries are named by file name only, so the archive is flat with no
                        // folders.
                        ZipEntry entry = new ZipEntry(logFile.getName());
                        zos.putNextEntry(entry);
                        
                        int length;
                        // read returns -1 at end of file, which ends the copy; each pass writes
                        // only the bytes actually read.
                        while ((length = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, length);
                        }
                        
                        zos.closeEntry();
                    }
                }
            }
        }
        
        return zipFile;
    }
    
    /**
     * 分享文件
     * @param activity Activity上下文
     * @param file 要分享的文件
     */
    private void shareFile(Activity activity, File file) {
        try {
            Log.d(TAG, "开始分享文件: " + file.getAbsolutePath());
            Log.d(TAG, "文件大小: " + file.length() + " bytes");
            Log.d(TAG, "文件存在: " + file.exists());
            
            // 确保文件可读
            if (file.exists()) {
                // Passing false for ownerOnly grants read permission to every user, not just the
                // owner.
                file.setReadable(true, false);
                Log.d(TAG, "已设置文件可读权限");
            }
            
            // 使用FileProvider创建URI
            Log.d(TAG, "使用FileProvider获取URI，authority: " + FILE_PROVIDER_AUTHORITY);
            // getUriForFile throws IllegalArgumentException when the file's directory is not
            // covered by the provider's configured paths.
            Uri fileUri = FileProvider.getUriForFile(
                context,
                FILE_PROVIDER_AUTHORITY,
                file
            );
            Log.d(TAG, "FileProvider生成的URI: " + fileUri.toString());
            
            // 创建分享Intent
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            
            // 确定MIME类型
            String mimeType = "application/octet-stream";
            // Files from createLogZip always end in .zip, so this type is the one used on the
            // share path.
            if (file.getName().endsWith(".zip")) {
                mimeType = "application/x-zip-compressed";
            }
            Log.d(TAG, "使用MIME类型: " + mimeType);
            
            // 设置Intent参数 - 先设置EXTRA_STREAM，再设置Type
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType(mimeType);
            
            // 授予URI访问权限给所有可能的目标应用
            PackageManager pm = context.getPackageManager();
            // Each app that can take the send intent gets read access to the URI, so whichever
            // target is picked in the chooser can open the file.
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.d(TAG, "已授予权限给应用: " + packageName);
            }
            
            // 添加必要的标志
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            // 检查是否有应用可以处理这个Intent
            if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                Log.d(TAG, "Intent可以被解析，准备启动分享");
                
                // 创建选择器Intent
                Intent chooserIntent = Intent.createChooser(shareIntent, "分享日志文件");
                // The chooser is started as a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // 启动分享
                activity.startActivity(chooserIntent);
                Log.d(TAG, "Log file shared successfully: " + file.getAbsolutePath());
            } else {
                Log.e(TAG, "没有应用可以处理此分享Intent");
                // This Toast runs on the UI thread because shareFile is posted there.
                Toast.makeText(context, "没有找到可用于分享的应用", Toast.LENGTH_SHORT).show();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error sharing file", e);
            
            // 显示详细错误信息
            String errorMsg = "分享失败: " + e.getMessage();
            // IllegalArgumentException mainly comes from getUriForFile and SecurityException from
            // granting or starting; each gets its own message prefix.
            if (e instanceof IllegalArgumentException) {
                errorMsg = "文件访问权限错误: " + e.getMessage();
            } else if (e instanceof SecurityException) {
                errorMsg = "安全权限错误: " + e.getMessage();
            }
            
            Log.e(TAG, errorMsg, e);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 清理临时分享文件
     */
    public void cleanTempFiles() {
        try {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            
            // listFiles returns null when the directory cannot be read, which skips the loop.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".zip")) {
                        // 删除超过1天的临时文件
                        if (System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000L) {
                            // Any .zip in the directory matches, not only the cgm_logs_ ones, and
                            // the result of delete is not checked.
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error cleaning temp files", e);
        }
    }
}
