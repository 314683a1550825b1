/*
 * Lazily creates the shared pool that every Job uses by default. Static shortcuts queue a job on
 * it, or purge it and shut it down.
 */
package com.xy.skinspecialist.base.task;

/**
 * 任务管理类
 */
public class JobManager extends ThreadPool {

    protected static final String TAG = "JobManager";
    private static final int MAX_THREAD_COUNT = 8;
    private static volatile JobManager instance;

    private JobManager() {
        // Two core threads and up to eight threads in all; extra idle threads are kept for 3
        // seconds and run at normal priority.
        super(2, MAX_THREAD_COUNT, 3, Thread.NORM_PRIORITY);
    }

    /**
     * 得到 {@link JobManager} 单例
     */
    public static JobManager getInstance() {
        if (null == instance) {
            synchronized (JobManager.class) {
                if (null == instance) {
                    instance = new JobManager();
                }
            }
        }
        return instance;
    }

    public static void submit(Job job) {
        getInstance().put(job);
    }

    /**
     * 停止
     */
    public static void stop() {
        getInstance().shutdown();
    }
}
