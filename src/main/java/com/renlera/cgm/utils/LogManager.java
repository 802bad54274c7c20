/*
 * Copies the device's logcat stream, line by line, into one text file per day under an app log
 * directory, and deletes files older than a configured number of days. A capture thread reads
 * logcat and adds lines to a cache guarded by the instance lock. When the cache reaches the batch
 * threshold, or when capture stops, the lines go to a single writer thread that appends them to
 * today's file and rolls the file over once it passes the size limit. A scheduled task runs
 * cleanup daily near 2 AM, and callers can also append their own timestamped lines, list, fetch or
 * export the files. One shared instance is built on first request, and destroy stops capture and
 * shuts down the executors.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志管理类
 * 负责捕获logcat内容、管理日志文件、定期清理旧日志和批量写入优化
 */
public class LogManager {
    private static final String TAG = "LogManager";
    /**
     * Every file this class lists, exports or cleans must start with this prefix and end with the
     * suffix; cleanup reads the text between them as a yyyyMMdd date.
     */
    private static final String LOG_FILE_PREFIX = "log_";
    private static final String LOG_FILE_SUFFIX = ".txt";
    private static final String LOG_DIR_NAME = "app_logs";
    
    // 单例实例
    private static volatile LogManager instance = null;
    
    // 成员变量
    private Context context;
    /**
     * Chosen once in the constructor; every later file path is built under it.
     */
    private File logDirectory;
    /**
     * Set only by createNewLogFile; read by the writer thread and by getTodayLogFile on the
     * caller's thread.
     */
    private File currentLogFile;
    /**
     * Runs the logcat reader, which blocks for as long as capture lasts, and each cleanup pass.
     */
    private ExecutorService executorService;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * A single thread, so batches from the cache and from batchWriteLogs are appended one at a
     * time in the order they were submitted, and rollover checks never overlap.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written by the caller and the capture thread and read by the reader loop; volatile makes a
     * stop visible at the next line read.
     */
    private volatile boolean isLogging = false;
    /**
     * Holds the running logcat process so stopLogcatCapture, on another thread, can destroy it and
     * unblock the reader.
     */
    private volatile Process logcatProcess = null;
    
    // 配置参数
    private int maxLogDays = 1; // 最多保存1天的日志
    /**
     * Compared in bytes: the default 10 becomes 10 * 1024 * 1024 = 10485760 before a file is
     * rolled over.
     */
    private int maxLogFileSizeMB = 10; // 单个日志文件最大10MB
    /**
     * With the default 100, the hundredth cached line triggers a write, so up to 99 lines wait in
     * memory until then or until capture stops.
     */
    private int batchWriteThreshold = 100; // 批量写入阈值
    /**
     * Accessed only inside synchronized methods, which share the instance lock.
     */
    private List<String> logCache = new ArrayList<>();
    
    /**
     * 私有构造函数
     */
    private LogManager(Context context) {
        // The application context is kept, so the long-lived singleton holds no reference to the
        // caller's own context.
        this.context = context.getApplicationContext();
        // A cached pool, so a cleanup pass can run while the logcat reader occupies another
        // thread.
        executorService = Executors.newCachedThreadPool();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        initLogDirectory();
    }
    
    /**
     * 获取单例实例
     */
    public static LogManager getInstance(Context context) {
        // Double-checked locking with the volatile field: the unsynchronized check skips the lock
        // once the instance exists, and the second check inside stops two threads that passed the
        // first from each building one. The context passed on later calls is not used.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化日志目录
     */
    private void initLogDirectory() {
        // 优先使用应用专属目录
        File appLogDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
        if (!appLogDir.exists()) {
            appLogDir.mkdirs();
        }
        // Kept even if mkdirs failed; the fallback below then checks whether it exists.
        logDirectory = appLogDir;
        
        // 如果应用专属目录不可用，使用外部存储公共目录
        if (!logDirectory.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Tried only when the app-specific directory still does not exist and shared storage
            // is mounted; if this also fails, logDirectory points at a missing folder and the
            // listing methods return empty results.
            File externalLogDir = new File(Environment.getExternalStorageDirectory(), 
                    "Android/data/" + context.getPackageName() + "/" + LOG_DIR_NAME);
            if (!externalLogDir.exists()) {
                externalLogDir.mkdirs();
            }
            logDirectory = externalLogDir;
        }
        
        Log.d(TAG, "Log directory initialized: " + logDirectory.getAbsolutePath());
    }
    
    /**
     * 开始捕获logcat输出（filterTags 当前未使用，始终捕获全部标签）
     */
    public void startLogcatCapture(String... filterTags) {
        // A second call while capturing only logs a warning, so one reader runs at a time.
        if (isLogging) {
            Log.w(TAG, "Logcat capture is already running");
            return;
        }
        
        // Set before the thread starts, so a stop issued right away is seen by the reader.
        isLogging = true;
        
        // 在后台线程中执行logcat命令
        executorService.execute(() -> {
            try {
                // Reads every tag at verbose level in the time format; the filterTags argument
                // plays no part in the command.
                List<String> command = new ArrayList<>();
                command.add("logcat");
                command.add("-v");
                command.add("time");
                command.add("*:V");
                
                ProcessBuilder processBuilder = new ProcessBuilder(command);
                // Merges stderr into the stream read below, so logcat's own error output lands in
                // the file as lines.
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                logcatProcess = process;
                // If stopLogcatCapture ran before the process was stored, it found nothing to
                // destroy, so the process is ended here instead.
                if (!isLogging) {
                    process.destroy();
                }
                
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                
                String line;
                // isLogging is checked before each read; after a stop, destroying the process ends
                // the stream, so readLine returns null instead of blocking.
                while (isLogging && (line = reader.readLine()) != null) {
                    addLogToCache(line);
                }
                
                reader.close();
            } catch (IOException e) {
                Log.e(TAG, "Error capturing logcat: " + e.getMessage());
                // Lets a later start try again, though the cleanup schedule started below keeps
                // running.
                isLogging = false;
            }
        });
        
        // 启动定期清理任务
        startScheduledCleanup();
        
        Log.d(TAG, "Logcat capture started");
    }
    
    /**
     * 停止捕获logcat输出
     */
    public void stopLogcatCapture() {
        if (!isLogging) {
            return;
        }
        
        // Cleared first so the reader loop exits after its current line.
        isLogging = false;
        
        // 终止logcat进程
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
        
        // 关闭定时任务
        scheduledExecutorService.shutdown();
        
        // 确保剩余的日志都被写入
        writeCachedLogsToFile();
        
        Log.d(TAG, "Logcat capture stopped");
    }
    
    /**
     * 将日志添加到缓存
     */
    private synchronized void addLogToCache(String logLine) {
        // Shares the instance lock with the writer method, so the cache never changes while it is
        // being copied.
        logCache.add(logLine);
        
        // 当缓存达到一定数量时，批量写入文件
        if (logCache.size() >= batchWriteThreshold) {
            writeCachedLogsToFile();
        }
    }
    
    /**
     * 将缓存的日志写入文件
     */
    private synchronized void writeCachedLogsToFile() {
        if (logCache.isEmpty()) {
            return;
        }
        
        // 复制缓存内容并清空
        List<String> logsToWrite = new ArrayList<>(logCache);
        // The copy is taken and the cache cleared under the lock, so the capture thread waits only
        // for the copy and never for file I/O.
        logCache.clear();
        
        // 在后台线程中写入文件
        writeExecutor.execute(() -> {
            try {
                // Runs on the writer thread before the size check, so currentLogFile is today's
                // file and not null.
                ensureLogFileExists();
                
                // 检查文件大小，如果超过最大限制，创建新文件
                if (currentLogFile.length() > maxLogFileSizeMB * 1024 * 1024) {
                    // The full file keeps its lines under its name plus the time; its date's name
                    // then starts anew.
                    currentLogFile.renameTo(new File(logDirectory, currentLogFile.getName().replace(LOG_FILE_SUFFIX, "_" + System.currentTimeMillis() + LOG_FILE_SUFFIX)));
                    createNewLogFile();
                }
                
                // Opened in append mode and closed after each batch, so each batch is on disk
                // before the next one opens the file.
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(currentLogFile, true)))) {
                    for (String log : logsToWrite) {
                        writer.write(log);
                        writer.newLine();
                    }
                    
                    writer.flush();
                }
            } catch (IOException e) {
                // A failed batch is logged and dropped; its lines are already gone from the cache.
                Log.e(TAG, "Error writing logs to file: " + e.getMessage());
            }
        });
    }
    
    /**
     * 确保当前日志文件存在
     */
    private void ensureLogFileExists() {
        // After midnight the file of the day before is left for today's, which the daily cleanup
        // would otherwise delete together with today's first lines.
        if (currentLogFile == null || !currentLogFile.exists() || !currentLogFile.getName().equals(todayLogFileName())) {
            createNewLogFile();
        }
    }

    /**
     * The name depends only on the date, for example log_ + yyyyMMdd + .txt.
     */
    private static String todayLogFileName() {
        // A new SimpleDateFormat on each call, since that class is not thread-safe and this runs
        // on both the writer and the caller threads.
        return LOG_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + LOG_FILE_SUFFIX;
    }
    
    /**
     * 创建新的日志文件
     */
    private void createNewLogFile() {
        // Calling this twice on the same day yields the same path.
        String fileName = todayLogFileName();
        
        currentLogFile = new File(logDirectory, fileName);
        
        try {
            // createNewFile returns false when the file already exists, the normal case after a
            // restart on the same day; new lines then append to it.
            boolean created = currentLogFile.createNewFile();
            if (created) {
                Log.d(TAG, "Successfully created log file: " + currentLogFile.getAbsolutePath());
            } else {
                Log.d(TAG, "Log file already exists: " + currentLogFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to create log file: " + e.getMessage());
        }
    }
    
    /**
     * 启动定期清理任务
     */
    private void startScheduledCleanup() {
        // stopLogcatCapture shuts this scheduler down, and scheduling on a shut-down executor
        // throws, so a restart needs a new one.
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // 每24小时清理一次旧日志
        scheduledExecutorService.scheduleAtFixedRate(
                this::cleanupOldLogs,
                getInitialDelay(),
                TimeUnit.HOURS.toMillis(24), // 24小时
                TimeUnit.MILLISECONDS);
    }
    
    /**
     * 获取初始延迟（毫秒）
     */
    private long getInitialDelay() {
        Calendar now = Calendar.getInstance();
        Calendar nextRun = Calendar.getInstance();
        nextRun.set(Calendar.HOUR_OF_DAY, 2); // 凌晨2点运行
        nextRun.set(Calendar.MINUTE, 0);
        nextRun.set(Calendar.SECOND, 0);
        
        // 如果当前时间已经过了今天的2点，设置为明天的2点
        if (nextRun.before(now)) {
            nextRun.add(Calendar.DAY_OF_YEAR, 1);
        }
        
        // For example, at 01:30 the delay is 30 minutes; at 03:00 today's 2 AM has passed, so
        // tomorrow's is used and the delay is 23 hours.
        return nextRun.getTimeInMillis() - now.getTimeInMillis();
    }
    
    /**
     * 清理旧日志文件
     */
    private void cleanupOldLogs() {
        // The scheduler thread only hands the pass to the pool, so it stays free for the next run.
        executorService.execute(() -> {
            if (logDirectory == null || !logDirectory.exists()) {
                return;
            }
            
            File[] logFiles = logDirectory.listFiles(
                    (dir, name) -> name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
            
            if (logFiles == null) {
                return;
            }
            
            // 获取当前日期
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Calendar cutoff = Calendar.getInstance();
            // With maxLogDays 1 the cutoff is today, so anything dated before today goes; with 3
            // it is two days back, keeping today and the two days before.
            cutoff.add(Calendar.DAY_OF_YEAR, -(maxLogDays - 1));
            String cutoffDate = dateFormat.format(cutoff.getTime());
            
            for (File logFile : logFiles) {
                String fileName = logFile.getName();
                
                // 只删除超过保存天数的日志文件
                String fileDate = fileName.substring(LOG_FILE_PREFIX.length(),
                        fileName.length() - LOG_FILE_SUFFIX.length());
                // yyyyMMdd strings sort like dates, so string comparison works. A rolled file such
                // as log_D_millis.txt yields D followed by an underscore and digits, which sorts
                // after D, so it is deleted on the same days as the plain file for D.
                if (fileDate.compareTo(cutoffDate) < 0) {
                    boolean deleted = logFile.delete();
                    if (deleted) {
                        Log.d(TAG, "Deleted old log file: " + fileName);
                    } else {
                        Log.w(TAG, "Failed to delete old log file: " + fileName);
                    }
                }
            }
        });
    }
    
    /**
     * 导出所有日志文件
     * @param exportDir 导出目录
     * @return 导出的文件列表
     */
    public List<File> exportAllLogs(File exportDir) {
        List<File> exportedFiles = new ArrayList<>();
        
        // An unusable source or a null target yields an empty list rather than an error.
        if (logDirectory == null || !logDirectory.exists() || exportDir == null) {
            return exportedFiles;
        }
        
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        
        File[] logFiles = logDirectory.listFiles(
                (dir, name) -> name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
        
        if (logFiles != null) {
            for (File logFile : logFiles) {
                try {
                    // Keeps the source name, so a file of the same name already in exportDir is
                    // overwritten.
                    File exportedFile = new File(exportDir, logFile.getName());
                    copyFile(logFile, exportedFile);
                    exportedFiles.add(exportedFile);
                } catch (IOException e) {
                    // A file that fails to copy is logged and left out of the result, and the
                    // remaining files are still tried.
                    Log.e(TAG, "Failed to export log file: " + logFile.getName(), e);
                }
            }
        }
        
        return exportedFiles;
    }
    
    /**
     * 批量写入日志（单独调用）
     */
    public void batchWriteLogs(List<String> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        
        // Queued on the same writer thread as cached batches, so these lines never interleave with
        // a batch; they skip the cache and the size check.
        writeExecutor.execute(() -> {
            try {
                ensureLogFileExists();
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(currentLogFile, true)))) {
                    for (String log : logs) {
                        // 添加时间戳
                        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                        String logWithTimestamp = timestampFormat.format(new Date()) + " " + log;
                        writer.write(logWithTimestamp);
                        writer.newLine();
                    }
                    
                    writer.flush();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error writing batch logs: " + e.getMessage());
            }
        });
    }
    
    // Getter和Setter方法
    public void setMaxLogDays(int maxLogDays) {
        // Values below 1 become 1, which keeps only today's files at cleanup.
        this.maxLogDays = Math.max(1, maxLogDays); // 最小为1天
    }
    
    public void setMaxLogFileSizeMB(int maxLogFileSizeMB) {
        // Clamped to at least 1, which makes the smallest rollover limit 1048576 bytes.
        this.maxLogFileSizeMB = Math.max(1, maxLogFileSizeMB); // 最小为1MB
    }
    
    public void setBatchWriteThreshold(int batchWriteThreshold) {
        // Values below 10 become 10; the new value applies from the next line added to the cache.
        this.batchWriteThreshold = Math.max(10, batchWriteThreshold); // 最小为10条
    }
    
    public File getLogDirectory() {
        return logDirectory;
    }
    
    /**
     * 获取所有日志文件列表
     * 用于获取内置文件夹下的所有日志文件
     */
    public List<File> getAllLogFiles() {
        List<File> logFiles = new ArrayList<>();
        
        if (logDirectory == null || !logDirectory.exists()) {
            return logFiles;
        }
        
        // Uses the same name filter as cleanup and export, so rolled files are included; the order
        // is whatever listFiles returns.
        File[] files = logDirectory.listFiles(
                (dir, name) -> name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
        
        if (files != null) {
            for (File file : files) {
                logFiles.add(file);
            }
        }
        
        return logFiles;
    }
    
    /**
     * 获取今天的日志文件
     */
    public File getTodayLogFile() {
        if (logDirectory == null || !logDirectory.exists()) {
            return null;
        }
        
        File todayLogFile = new File(logDirectory, todayLogFileName());
        if (todayLogFile.exists() && todayLogFile.isFile()) {
            return todayLogFile;
        }
        
        // 如果今天的日志文件不存在，返回当前日志文件
        ensureLogFileExists();
        // If today's file was missing, ensureLogFileExists has just created it empty on this
        // thread; if creation failed, the returned File may not exist.
        return currentLogFile;
    }
    
    /**
     * 复制文件到目标位置
     */
    private void copyFile(File source, File destination) throws IOException {
        try (FileInputStream fis = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        }
    }
    
    /**
     * 销毁资源
     */
    public void destroy() {
        // Stopping first queues the last cached lines on the writer; shutdown still runs queued
        // tasks before the threads end, so those lines are written.
        stopLogcatCapture();
        executorService.shutdown();
        writeExecutor.shutdown();
    }
}
