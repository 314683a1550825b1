/*
 * Lazily creates one shared pool for data requests, with three core threads and at most eight.
 * Static shortcuts queue a Job on that pool, or purge it and shut it down.
 */
package com.xy.skinspecialist.base.task;

/**
 * 数据请求线程池
 */
public class DataRequestThreadPool extends ThreadPool {
    protected static final String TAG = "DataRequestThreadPool";
    private static volatile DataRequestThreadPool instance;

    private DataRequestThreadPool() {
        // Idle threads above the core count have a keep-alive of 0 seconds, and every pool thread
        // runs at priority 8, which is above Thread.NORM_PRIORITY (5).
        super(3, 8, 0, 8);
    }

    /**
     * 得到 {@link DataRequestThreadPool} 单例
     */
    public static DataRequestThreadPool getInstance() {
        if (null == instance) {
            synchronized (DataRequestThreadPool.class) {
                if (null == instance) {
                    instance = new DataRequestThreadPool();
                }
            }
        }
        return instance;
    }

    public static void submit(Job job) {
        getInstance().put(job);
    }

    /**
     * 停止线程池
     */
    public static void stop() {
        getInstance().shutdown();
    }
}
