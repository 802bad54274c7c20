/*
 * Runs background work on two executors, one sized for CPU-bound tasks and one for blocking I/O,
 * created once by a lazily built singleton. Callers hand Runnables to executeCpuTask or
 * executeIoTask. When a pool is shut down, rejects a task or throws, a non-null task still runs on
 * a newly started standalone thread. shutdown stops both pools in turn and getStatus reports their
 * counters. The pools are never recreated, so after shutdown every task runs on a standalone
 * thread.
 */
package com.renlera.cgm.utils;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理器，支持CPU密集型和IO密集型任务分离
 */
public class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";

    // 双重检查锁定单例模式
    private static volatile ThreadPoolManager instance;

    // CPU密集型任务线程池
    private ExecutorService cpuThreadPool;

    // IO密集型任务线程池
    private ExecutorService ioThreadPool;

    // 线程池使用的任务队列
    private BlockingQueue<Runnable> cpuTaskQueue;
    private BlockingQueue<Runnable> ioTaskQueue;

    private ThreadPoolManager() {
        initThreadPool();
    }

    /**
     * 获取单例实例
     */
    public static ThreadPoolManager getInstance() {
        // The unsynchronized first check skips locking once the instance exists; volatile on
        // instance makes a fully constructed manager visible to other threads.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        // 获取CPU核心数
        int cpuCount = Runtime.getRuntime().availableProcessors();

        // 创建默认线程工厂
        ThreadFactory threadFactory = new ThreadFactory() {
            // Both pools share this factory, so the counter runs across them: names go
            // ThreadPool-1, ThreadPool-2 and so on, whichever pool asks.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadPool-" + threadNumber.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY);
                // Non-daemon, and core threads never time out, so pooled threads keep the JVM from
                // exiting until the pools are shut down.
                thread.setDaemon(false);
                return thread;
            }
        };

        // 创建默认拒绝策略
        RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // 降级策略：直接创建新线程执行
                Log.w(TAG, "Task rejected, thread pool is full: " + r.toString());
                // The task runs outside both pools, so neither pool's limits nor its counters
                // cover it; each rejection starts one more thread.
                Thread thread = new Thread(r, "Rejected-Thread");
                thread.start();
            }
        };

        // 创建有界任务队列
        cpuTaskQueue = new LinkedBlockingQueue<>(512);
        // A ThreadPoolExecutor adds threads beyond its core size only once its queue is full. With
        // 8 processors the CPU pool runs 8 threads, then queues up to 512 tasks, then grows to 16
        // threads, and only then rejects. Keep-alive only retires threads above core size. For any
        // processor count of at least 1 the maximum is never below the core size, as the
        // constructor requires; with 1 processor the sizes are 2 and 2 for CPU and 4 and 6 for
        // I/O.
        ioTaskQueue = new LinkedBlockingQueue<>(1024);

        // CPU密集型线程池：核心线程数=CPU核心数，最大活跃=CPU核心数*2
        cpuThreadPool = new ThreadPoolExecutor(
                Math.max(2, cpuCount),           // 核心线程数：至少2个
                cpuCount * 2,                    // 最大线程数
                30L, TimeUnit.SECONDS,           // 空闲线程存活时间
                cpuTaskQueue,                    // 任务队列
                threadFactory,                   // 线程工厂
                rejectedHandler                  // 拒绝策略
        );

        // IO密集型线程池：核心线程数=CPU核心数*2，最大活跃=CPU核心数*6
        ioThreadPool = new ThreadPoolExecutor(
                Math.max(4, cpuCount * 2),       // 核心线程数：至少4个
                cpuCount * 6,                    // 最大线程数
                60L, TimeUnit.SECONDS,           // 空闲线程存活时间
                ioTaskQueue,                     // 任务队列
                threadFactory,                   // 线程工厂
                rejectedHandler                  // 拒绝策略
        );
    }

    /**
     * 执行CPU密集型任务
     */
    public void executeCpuTask(Runnable task) {
        if (task == null) {
            return;
        }

        try {
            // After shutdown the task is not submitted but runs on its own Fallback-CPU-Thread.
            if (!cpuThreadPool.isShutdown()) {
                cpuThreadPool.execute(task);
            } else {
                // 线程池已关闭时降级执行
                Thread thread = new Thread(task, "Fallback-CPU-Thread");
                thread.start();
            }
        } catch (Exception e) {
            // 提交失败时降级执行
            Log.e(TAG, "CPU task execution error: " + e.getMessage());
            // Any exception during submission falls back the same way, so the task is not lost.
            Thread thread = new Thread(task, "Fallback-CPU-Thread");
            thread.start();
        }
    }

    /**
     * 执行IO密集型任务
     */
    public void executeIoTask(Runnable task) {
        if (task == null) {
            return;
        }

        try {
            // Same fallback rules as executeCpuTask, with threads named Fallback-IO-Thread.
            if (!ioThreadPool.isShutdown()) {
                ioThreadPool.execute(task);
            } else {
                // 线程池已关闭时降级执行
                Thread thread = new Thread(task, "Fallback-IO-Thread");
                thread.start();
            }
        } catch (Exception e) {
            // 提交失败时降级执行
            Log.e(TAG, "IO task execution error: " + e.getMessage());
            Thread thread = new Thread(task, "Fallback-IO-Thread");
            thread.start();
        }
    }

    /**
     * 关闭线程池，每个线程池最多等待800毫秒
     */
    public void shutdown() {
        try {
            // The pools stop one after the other, so the call can block for about 1.6 seconds.
            // After each 800 ms wait, shutdownNow interrupts running tasks and drops queued ones.
            cpuThreadPool.shutdown();
            if (!cpuThreadPool.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                cpuThreadPool.shutdownNow();
            }

            ioThreadPool.shutdown();
            if (!ioThreadPool.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                ioThreadPool.shutdownNow();
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting forces both pools down and restores the interrupt flag
            // for the caller.
            Log.e(TAG, "Error shutting down thread pools: " + e.getMessage());
            cpuThreadPool.shutdownNow();
            ioThreadPool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 获取线程池状态信息
     */
    public String getStatus() {
        // The casts hold because initThreadPool creates both pools as ThreadPoolExecutor; the
        // counts are snapshots that may change while being read.
        ThreadPoolExecutor cpuExecutor = (ThreadPoolExecutor) cpuThreadPool;
        ThreadPoolExecutor ioExecutor = (ThreadPoolExecutor) ioThreadPool;

        return String.format(
                "CPU Pool: active=%d, queue=%d, completed=%d\n" +
                        "IO Pool: active=%d, queue=%d, completed=%d",
                cpuExecutor.getActiveCount(),
                cpuExecutor.getQueue().size(),
                cpuExecutor.getCompletedTaskCount(),
                ioExecutor.getActiveCount(),
                ioExecutor.getQueue().size(),
                ioExecutor.getCompletedTaskCount()
        );
    }
}
