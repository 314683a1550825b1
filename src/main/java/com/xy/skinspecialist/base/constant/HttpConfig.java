/*
 * Builds request parameters in two forms at once: an ampersand-joined query string and a key-value
 * map. getInstance hands out one instance per thread. Callers chain clearContentString, then
 * setContentString once per parameter, then read getContentString or getContent. Skipping the
 * clear carries the previous request's parameters into the next request on the same thread.
 */
package com.xy.skinspecialist.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

    // 每个请求线程一份: 线程池里并发的请求各自构造参数, 不会互相清掉
    private static ThreadLocal<HttpConfig> sInstance = new ThreadLocal<>();
    private StringBuffer mContentString;
    private Map<String, String> mContent;

    private HttpConfig() {
        mContent = new HashMap<>();
        mContentString = new StringBuffer();
    }


    public static HttpConfig getInstance() {
        if (sInstance.get() == null) {
            sInstance.set(new HttpConfig());
        }
        return sInstance.get();
    }

    public synchronized HttpConfig clearContentString() {
        if (!TextUtils.isEmpty(mContentString)) {
            mContentString.setLength(0);
        }
        if (mContent != null){
            mContent.clear();
        }
        return this;
    }


    public synchronized HttpConfig setContentString(String key, String value) {
        // The first pair is always appended, even with an empty value. Later pairs with empty
        // values stay out of the string but are still put in the map, so a=1, b="", c=3 gives
        // "a=1&c=3" and a map of three entries.
        if (TextUtils.isEmpty(mContentString)) {
            mContentString.append(key).append('=').append(value);
        } else if (!TextUtils.isEmpty(value)) {
            mContentString.append('&').append(key).append('=').append(value);
        }
        mContent.put(key, value);
        return this;
    }


    public synchronized String getContentString() {
        return mContentString.toString();
    }

    public synchronized Map<String, String> getContent() {
        // Returns the live map, so a later clearContentString empties the map the caller holds.
        return mContent;
    }

}
