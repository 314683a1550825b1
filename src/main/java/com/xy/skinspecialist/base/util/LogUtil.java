/*
 * Wraps android.util.Log: it prefixes every tag with Catch_ and can also append lines to a file.
 * Each level comes in three forms: tag and message, object (tag from its simple class name), and
 * message only (tag from the caller's class). All three go through the tag-and-message form.
 * Static flags choose logcat output, a prefix with the caller's method and line, and a file copy
 * written through the single instance's println.
 */
package com.xy.skinspecialist.base.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    public static final String DEFAULT_TAG = "Catch";
    public static final String DEFAULT_TAG_PREFIX = DEFAULT_TAG + "_";
    /**
     * The directory that holds the skinLog file; null means the root of external storage.
     */
    private static String mLogFilePath;
    private static boolean isDebug = true; // 是否输出到logcat
    private static boolean mLogDetail = true; // 打印详细日志(方法名+行号+日志内容)
    /**
     * When true, every tag-and-message call also writes to the file. It also forces the
     * method-and-line prefix even when mLogDetail is off.
     */
    private static boolean isPrint = false;
    private static LogUtil logUtil = new LogUtil();
    /**
     * The lowest index of ps that gets written to the file. With 4, only e calls pass; v, d, i and
     * w calls reach println but are dropped there.
     */
    private static int pLevel = 4;
    String ps[] = {"V", "D", "I", "W", "E", "A"};
    /**
     * A lock on the single instance, so lines written at the same time do not interleave in the
     * file.
     */
    private final Object mLogLock = new Object();

    /**
     * Index 1 is the caller of the logging method that built the Throwable. For the object and
     * message-only forms, that caller is the wrapper itself. A message-only call therefore gets
     * two prefixes: the wrapper's method and line first, then the real caller's, e.g.
     * [onCreate:42].
     */
    private static String appendDetailLog(StackTraceElement[] sElements, String log) {
        return "[" + sElements[1].getMethodName() + ":" + sElements[1].getLineNumber()
                + "]" + log;
    }

    private static String appendDetailTag(StackTraceElement[] sElements, String tag) {
        return DEFAULT_TAG_PREFIX + sElements[1].getClassName();
    }


    public static void setLogFilePath(String p) {
        mLogFilePath = p;
    }

    public static void setDebug(boolean d) {
        isDebug = d;
    }

    /**
     * 是否可以打印详细日志
     */
    public static void setLogDetail(boolean flag) {
        mLogDetail = flag;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * DEBUG
     */
    public static void d(Object obj, String msg) {
        // The tag is the simple class name of obj; a null obj throws NullPointerException.
        d(obj.getClass().getSimpleName(), msg);
    }

    /**
     * DEBUG
     */
    public static void d(String tag, String msg) {
        // A Throwable is built on every call just to read the stack, while either flag is set.
        if (mLogDetail || isPrint) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            msg = appendDetailLog(sElements, msg);
        }

        if (isPrint) {
            logUtil.println(1, tag, msg);
        }
        if (isDebug) {
            // The tag gets its prefix here, so when mLogDetail is off the message-only forms pass
            // Catch and log as Catch_Catch.
            Log.d(DEFAULT_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * Warning
     */
    public static void w(Object obj, String msg) {
        w(obj.getClass().getSimpleName(), msg);
    }

    /**
     * Warning
     */
    public static void w(String tag, String msg) {
        if (mLogDetail || isPrint) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            msg = appendDetailLog(sElements, msg);
        }

        if (isPrint) {
            logUtil.println(3, tag, msg);
        }
        if (isDebug) {
            Log.w(DEFAULT_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * ERROR
     */
    public static void e(Object obj, String msg) {
        e(obj.getClass().getSimpleName(), msg);
    }

    /**
     * ERROR
     */
    public static void e(String tag, String msg) {
        if (mLogDetail || isPrint) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            msg = appendDetailLog(sElements, msg);
        }

        if (isPrint) {
            logUtil.println(4, tag, msg);
        }
        if (isDebug) {
            Log.e(DEFAULT_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * INFO
     */
    public static void i(Object obj, String msg) {
        i(obj.getClass().getSimpleName(), msg);
    }

    /**
     * INFO
     */
    public static void i(String tag, String msg) {
        if (mLogDetail || isPrint) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            msg = appendDetailLog(sElements, msg);
        }

        if (isPrint) {
            logUtil.println(2, tag, msg);
        }
        if (isDebug) {
            Log.i(DEFAULT_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * Verbose
     */
    public static void v(Object obj, String msg) {
        v(obj.getClass().getSimpleName(), msg);
    }

    /**
     * Verbose
     */
    public static void v(String tag, String msg) {
        if (mLogDetail || isPrint) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            msg = appendDetailLog(sElements, msg);
        }

        if (isPrint) {
            logUtil.println(0, tag, msg);
        }
        if (isDebug) {
            // Verbose goes to logcat at debug level, while the file copy is marked V.
            Log.d(DEFAULT_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * INFO
     */
    public static void i(String str) {
        // With detail on, the tag is the caller's fully qualified class name, which i(tag, msg)
        // then prefixes with Catch_.
        String tag = DEFAULT_TAG;
        if (mLogDetail) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            str = appendDetailLog(sElements, str);
            tag = sElements[1].getClassName();
        }

        i(tag, str);
    }

    /**
     * Verbose
     */
    public static void v(String str) {
        String tag = DEFAULT_TAG;
        if (mLogDetail) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            str = appendDetailLog(sElements, str);
            tag = sElements[1].getClassName();
        }

        v(tag, str);
    }

    /**
     * Warning
     */
    public static void w(String str) {
        String tag = DEFAULT_TAG;
        if (mLogDetail) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            str = appendDetailLog(sElements, str);
            tag = sElements[1].getClassName();
        }

        w(tag, str);
    }

    /**
     * DEBUG
     */
    public static void d(String str) {
        String tag = DEFAULT_TAG;
        if (mLogDetail) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            str = appendDetailLog(sElements, str);
            tag = sElements[1].getClassName();
        }

        d(tag, str);
    }

    /**
     * ERROR
     */
    public static void e(String str) {
        String tag = DEFAULT_TAG;
        if (mLogDetail) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            str = appendDetailLog(sElements, str);
            tag = sElements[1].getClassName();
        }

        e(tag, str);
    }

    // 追加写入日志文件; 返回 -1 表示文件无法打开
    private int println(int priority, String tag, String msg) {
        // priority is an index into ps; anything below pLevel is skipped and still returns 0.
        if (priority >= pLevel) {
            SimpleDateFormat df = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]", Locale.CHINESE);
            String time = df.format(new Date());
            // A line is the time, a tab, the level letter, /tag(pid): and the message, e.g.
            // E/Job(1234):[run:10]failed.
            StringBuilder sb = new StringBuilder();
            sb.append(time);
            sb.append("\t");
            sb.append(ps[priority]);
            sb.append("/").append(tag);
            int pid = android.os.Process.myPid();
            sb.append("(").append(pid).append(")").append(":").append(msg).append("\n");
            synchronized (mLogLock) {
                FileWriter writer = null;
                try {
                    File file = null;
                    if (mLogFilePath == null) {
                        file = new File(Environment.getExternalStorageDirectory(), "skinLog");
                    } else {
                        file = new File(mLogFilePath, "skinLog");
                    }

                    // createNewFile throws an IOException when the directory does not exist; the
                    // Throwable catch prints it and the method returns 0.
                    if (!file.exists())
                        file.createNewFile();
                    // The file opens in append mode, and the finally block closes the writer on
                    // every path.
                    writer = new FileWriter(file, true);
                    writer.write(sb.toString());
                } catch (FileNotFoundException e) {
                    // Only a FileNotFoundException returns -1; every other failure returns 0.
                    return -1;
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 打印异常
     */
    public static void e(String tag, Exception e) {
        // Only the localized message is logged, with no stack trace.
        e(tag, e.getLocalizedMessage());
    }

}
