package com.xy.skinspecialist.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xy.skinspecialist.base.BaseApplication;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class HttpUtil {
    /**
     * Sends every map entry as a POST body field and blocks the calling thread until the reply
     * comes. A 2xx reply returns its body. Any other status, or an exception, returns the literal
     * "server_error", so callers must check for that string. A null map throws before the request
     * is made.
     */
    public static String getPostResult(String url, Map<String, String> map) {
        RequestParams par = new RequestParams();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            par.addBodyParameter(key, map.get(key));
        }
        try {
            HttpUtils http = new HttpUtils();
            ResponseStream response = http.sendSync(HttpRequest.HttpMethod.POST, url, par);
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                return response.readString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "server_error";
    }

    /**
     * 上传图片到服务端
     */
    public static String uploadingImage(String url, String path, String token, String uid) {
        RequestParams par = new RequestParams();
        par.addBodyParameter("token", token);
        par.addBodyParameter("uid", uid);
        par.addBodyParameter("face", new File(path));
        try {
            HttpUtils http = new HttpUtils();
            ResponseStream response = http.sendSync(HttpRequest.HttpMethod.POST, url, par);
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                return response.readString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "server_error";
    }

    /**
     * 判断手机当前网络是否为移动数据并且可用
     *
     * @param context 上下文
     * @return 是否为移动数据并且可用
     */
    public static boolean isUsingMobileNetwork(Context context) {
        // Codes 2 to 4 are 2G, 3G and 4G from getNetMode. Wi-Fi (1), no network and unknown mobile
        // (0) give false.
        int mode = getNetMode();
        return mode >= 2 && mode <= 4;
    }

    /**
     * 返回手机网络连接是否支持请求数据  <br/>  联网不分 wifi.mobile, 都支持  <br/> 如果没有联网则不支持
     *
     * @return true 为支持  <br/>
     * false 为不支持
     */
    public static boolean isConnectAllow() {
        boolean connected = false;
        // Codes 1 to 4 count as connected. Mobile data of an unknown class returns 0 and so counts
        // as not connected; 5G counts as 4.
        switch (getNetMode()) {
            case 1: // WIFI
                connected = true;
                break;
            case 2: // 2G
            case 3: // 3G
            case 4: // 4G
                connected = true;

                break;
            default: // DEFAULT
                connected = false;
                break;

        }
        return connected;
    }

    /**
     * 返回网络连接状态
     *
     * @return 1 为 wifi  <br/>
     * 2 为 2G  <br/>
     * 3 为 3G  <br/>
     * 4 为 4G/5G  <br/>
     * 0 为 没有联网
     */
    public static int getNetMode() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. Types other than Wi-Fi and mobile also end at 0.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getNetworkClass(BaseApplication.getAppContext());
            }
        }
        return 0;
    }

    /**
     * 返回移动网络类型
     *
     * @return 0 为 unknown  <br/>
     * 2 为 2G  <br/>
     * 3 为 3G  <br/>
     * 4 为 4G/5G
     */
    public static int getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        int networkClass;
        // Maps the radio type to a generation, 5G (NR) to 4. Types not listed fall to 0, which
        // isConnectAllow then treats as offline.
        switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
            case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
            case TelephonyManager.NETWORK_TYPE_IDEN: // IDEN
            case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 1xRTT
            case TelephonyManager.NETWORK_TYPE_GSM: // GSM
                networkClass = 2;
                break;


            case TelephonyManager.NETWORK_TYPE_UMTS: // UMTS
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // EVDO_0
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // EVDO_A
            case TelephonyManager.NETWORK_TYPE_HSDPA: // HSDPA
            case TelephonyManager.NETWORK_TYPE_HSUPA: // HSUPA
            case TelephonyManager.NETWORK_TYPE_HSPA: // HSPA
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO_B
            case TelephonyManager.NETWORK_TYPE_EHRPD: // EHRPD
            case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPAP
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // TD_SCDMA
                networkClass = 3;
                break;


            case TelephonyManager.NETWORK_TYPE_LTE: // LTE
            case TelephonyManager.NETWORK_TYPE_NR: // NR (5G)
                networkClass = 4;
                break;
            default:
                networkClass = 0;
                break;
        }
        return networkClass;
    }
}
