package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for UMeng's UMShareAPI (third-party sign-in). A platform counts as installed and signed
 * in when the properties file named by the system property "umeng.accounts" holds its account
 * (keys QQ.id, QQ.name, QQ.img, ...); the file is read on every call.
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return account(platform) != null;
    }

    /** Authorizes the platform's account: onComplete with its uid, or onError when it has none. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Properties account = account(platform);
        Map<String, String> data = null;
        if (account != null) {
            data = new HashMap<>();
            data.put("uid", account.getProperty("id"));
        }
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    /** The account's profile under the keys that platform uses. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Properties account = account(platform);
        Map<String, String> data = null;
        if (account != null) {
            data = new HashMap<>();
            String id = account.getProperty("id");
            String name = account.getProperty("name", "");
            String img = account.getProperty("img", "");
            switch (platform) {
                case QQ:
                    data.put("openid", id);
                    data.put("screen_name", name);
                    data.put("profile_image_url", img);
                    break;
                case WEIXIN:
                    data.put("openid", id);
                    data.put("nickname", name);
                    data.put("headimgurl", img);
                    break;
                case SINA:
                    data.put("uid", id);
                    data.put("screen_name", name);
                    data.put("profile_image_url", img);
                    break;
            }
        }
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /** Results come straight from the accounts file, so there is no other app's result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, new IllegalStateException(platform + " is not installed"));
                }
            }
        });
    }

    /** The platform's id, name and img, or null when the file names no account for it. */
    private static Properties account(SHARE_MEDIA platform) {
        String path = System.getProperty("umeng.accounts");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Properties all = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            all.load(in);
        } catch (IOException e) {
            return null;
        }
        String id = all.getProperty(platform.name() + ".id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Properties account = new Properties();
        for (String key : new String[]{"id", "name", "img"}) {
            String value = all.getProperty(platform.name() + "." + key);
            if (value != null) {
                account.setProperty(key, value);
            }
        }
        return account;
    }
}
