/*
 * Wraps a ThreadPoolExecutor that has a 10-slot bounded queue. It keeps a weak map from each Job
 * to the Future of its runnable, so jobs can be canceled later. put, remove and purge each
 * synchronize on the pool instance.
 */
package com.xy.skinspecialist.base.task;

import com.xy.skinspecialist.base.util.LogUtil;

import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPool {

    protected static final String TAG = "ThreadPool";
    /**
     * With weak keys, a Job that nothing else references drops out of the map; otherwise entries
     * leave only through remove or purge.
     */
    private WeakHashMap<Job, Future<?>> mFutures = new WeakHashMap<Job, Future<?>>();
    /**
     * Tasks wait here only while the core threads are busy; threads above the core count start
     * once all 10 slots are full.
     */
    private ArrayBlockingQueue<Runnable> mBlockQueue = new ArrayBlockingQueue<Runnable>(10);
    private ThreadPoolExecutor mPool;

    /**
     * threadPriority applies to threads made by the factory, but not to the threads the rejection
     * handler starts.
     */
    public ThreadPool(int core, int max, long timeout, final int threadPriority) {
        mPool = new ThreadPoolExecutor(core, max, timeout, TimeUnit.SECONDS, mBlockQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setPriority(threadPriority);
                        return thread;
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Runs when the queue is full and max threads are busy. The task then runs on a
                // thread of its own, so the Job still runs and reports.
                if (!executor.isShutdown()) {
                    new Thread(r).start();
                }
            }
        });

    }

    /**
     * put Job to thread pool
     */
    synchronized void put(Job job) {
        if (null == job) {
            return;
        }
        LogUtil.d(TAG, "Put " + job.getName() + " into thread pool!");
        Future<?> future = mPool.submit(job.getRunnable());
        job.setThreadPool(this);
        // If the same job is put twice, the map keeps only the latest Future.
        mFutures.put(job, future);
    }

    /**
     * remove specify Job from thread pool
     */
    synchronized void remove(Job job) {
        if (null == job) {
            return;
        }
        Future<?> future = mFutures.remove(job);
        if (null != future) {
            future.cancel(true);
        }
        mPool.remove(job.getRunnable());
        job.setThreadPool(null);
    }

    /**
     * purge thread pool, all jobs in it will be removed
     */
    synchronized void purge() {
        // Clearing the queue throws away every waiting task, so those jobs never run or report.
        mPool.purge();
        mBlockQueue.clear();
        if (mFutures.isEmpty()) {
            return;
        }
        Future<?> future;
        // cancel(true) interrupts jobs that are running. Their canceled flag is not set here, so a
        // run() that still returns normally reports as finished.
        for (Job job : mFutures.keySet()) {
            future = mFutures.get(job);
            LogUtil.d(TAG, "Purge thread pool, " + job.getName() + " removed!");
            if (null != future) {
                future.cancel(true);
            }
        }
        mFutures.clear();
    }

    /**
     * shut down thread pool
     */
    public void shutdown() {
        // After shutdown, puts are ignored, because the rejection handler skips a pool that is
        // shut down.
        purge();
        mPool.shutdown();
    }
}
