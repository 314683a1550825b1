package com.xy.skinspecialist.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

    private static HttpConfig sInstance = new HttpConfig();
    private StringBuffer mContentString;
    private Map<String, String> mContent;

    private HttpConfig() {
        mContent = new HashMap<>();
        mContentString = new StringBuffer();
    }


    public static HttpConfig getInstance() {
        if (sInstance == null) {
            sInstance = new HttpConfig();
        }
        return sInstance;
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
        // 返回副本: 请求在线程池中并发, 下一个请求的clearContentString不会清掉正在发送的参数
        return new HashMap<>(mContent);
    }

}
