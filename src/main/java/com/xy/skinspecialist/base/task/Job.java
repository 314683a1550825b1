/*
 * Base class for background tasks: a subclass implements run(), and start() hands the job's fixed
 * Runnable to a ThreadPool. That Runnable calls run() on a worker thread, then posts the outcome
 * to a handler on the main looper, which calls onPostRun or onCanceled, or onTimeOut for a timeout
 * message. cancel() detaches the job from its pool and sets a volatile flag, which the worker
 * reads after run() returns.
 */
package com.xy.skinspecialist.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xy.skinspecialist.base.util.LogUtil;

import java.io.IOException;

/**
 * 任务基类
 */
public abstract class Job {

    protected static final String TAG = "Job";
    private static final int MSG_FINISHED = 1;
    private static final int MSG_CANCELED = 2;
    private static final int MSG_TIME_OUT = 3;
    private static int count = 0;
    /**
     * One handler serves every job and is bound to the main looper, so the callbacks run on the UI
     * thread. Because removeMessages gets only a code, finishing or canceling any job clears
     * pending MSG_TIME_OUT messages for all jobs.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Job job;
            switch (msg.what) {
                case MSG_FINISHED:
                    try {
                        job = (Job) msg.obj;
                        job.onPostRun();
                        mHandler.removeMessages(MSG_TIME_OUT);
                    } catch (Error e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_CANCELED:
                    try {
                        job = (Job) msg.obj;
                        job.mCanceled = true;
                        job.onCanceled();
                        mHandler.removeMessages(MSG_TIME_OUT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TIME_OUT:
                    try {
                        job = (Job) msg.obj;
                        // Once this is set, the worker's runnable posts neither a finish message
                        // nor a cancel message.
                        job.mIsTimeOut = true;
                        job.onTimeOut();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private ThreadPool mThreadPool;
    /**
     * Volatile because cancel() writes it on the caller's thread while the worker thread reads it.
     */
    private volatile boolean mCanceled;
    /**
     * Starts true from the initializer, is false while run() executes, and is true again only
     * after a run that was neither canceled nor timed out.
     */
    private boolean mFinished;
    private boolean mIsTimeOut;
    private String mName = "Job-" + String.valueOf(count++);
    private int mMaxTime = 30000;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mFinished = false;
            try {
                Job.this.run();
                LogUtil.d(TAG, mName + " finished, bye!");
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, mName + "job failed" + e.toString());
            }
            // A job that timed out reports nothing more. A canceled job posts MSG_CANCELED and
            // leaves mFinished false. A normal end sets mFinished, posts MSG_FINISHED and
            // unregisters the job from its pool.
            if (!mIsTimeOut) {
                if (!isCanceled()) {
                    mFinished = true;
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_FINISHED, Job.this));
                    if (null != mThreadPool) {
                        mThreadPool.remove(Job.this);
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_CANCELED, Job.this));
                }
            }

        }
    };

    {
        // JobManager is the default pool; ThreadPool.put replaces it with the pool the job is
        // actually put into.
        mThreadPool = JobManager.getInstance();
        mFinished = true;
    }

    /**
     * 是否取消了
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * 开始
     */
    public void start() {
        // After cancel() or a completed run, remove has set the pool to null, so start() then does
        // nothing and the job cannot be restarted.
        if (null != mThreadPool) {
            mThreadPool.put(this);
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // remove interrupts the Future and detaches the pool. The flag is set after that, so a run
        // that is still going posts MSG_CANCELED when it returns.
        if (null != mThreadPool) {
            mThreadPool.remove(this);
        }
        mCanceled = true;
    }

    /**
     * 运行
     */
    protected abstract void run() throws IOException;

    protected void onPostRun() {
    }

    protected void onTimeOut() {
    }

    protected void onCanceled() {
    }

    /**
     * 得到最大允许时间
     */
    public int getMaxTime() {
        return mMaxTime;
    }

    /**
     * 设置最大允许时间
     */
    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
    }

    protected Runnable getRunnable() {
        return mRunnable;
    }

    /**
     * 是否完毕
     */
    public boolean isFinish() {
        return mFinished;
    }

    /**
     * 得到名字
     */
    public String getName() {
        return mName;
    }

    /**
     * 设置名字
     */
    public void setName(String name) {
        this.mName = name;
    }

    protected final void setThreadPool(ThreadPool threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    protected void finalize() throws Throwable {
        if (null != mThreadPool) {
            mThreadPool.remove(this);
        }
        super.finalize();
    }
}
