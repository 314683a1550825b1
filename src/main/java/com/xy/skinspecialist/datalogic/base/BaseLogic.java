/*
 * Base for request classes: arg1 result codes, POST field-name keys, and two static helpers.
 * post() returns the HTTP reply or a "net_error" marker, and send() turns that reply into the
 * event's arg1/obj and hands the event to EventDelegate. The two are used as a pair, with the
 * reply passed from one to the other.
 */
package com.xy.skinspecialist.datalogic.base;

import android.text.TextUtils;

import com.xy.skinspecialist.base.util.GsonUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;

import java.util.Map;

/**
 * 协议管理类
 *
 */
public class BaseLogic {

    /**
     * send() writes exactly one of these four codes into arg1, so they must stay distinct.
     */
    public static final int RESULT_ERROR = 1000;
    public static final int SEVER_SUCCESS = 1;
    public static final int SEVER_ERROR = 0;
    public static final int NET_ERROR = -1;

    public static final String ACCOUNT = "account";

    //用户信息数据
    public static final String USER_ID = "user_id";
    public static final String TOKEN = "token";
    public static final String DEVICEID = "deviceid";
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";

    public static final String TYPE = "type";
    public static final String IMG = "img";
    public static final String AUTHKEY = "authkey";



    /////请求服务器的几个附加数据
    public static final String TIME_ = "_ts";
    public static final String SIGN = "_sign";


    // 具体Logic类的TAG
    public String tag(){
        // Runtime class name, e.g. "HomeLogic" when called on a HomeLogic, giving each subclass
        // its own log tag.
        return this.getClass().getSimpleName();
    }

    /**
     * Offline, the "net_error" sentinel stands in for a reply.
     */
    protected static String post(String url, Map<String, String> paramMap) {
        return HttpUtil.isConnectAllow() ? HttpUtil.getPostResult(url, paramMap) : "net_error";
    }

    /**
     * Reply to arg1: "server_error" gives SEVER_ERROR; null, empty or "net_error" gives NET_ERROR;
     * any other text is parsed, SEVER_SUCCESS with the model in obj, or RESULT_ERROR.
     */
    protected static void send(String tag, String result, BaseEvent event, Class<?> cls) {
        LogUtil.i(tag, "result :\n" + result);
        if ("server_error".equals(result)) {
            event.mMsg.arg1 = SEVER_ERROR;
        } else if (!TextUtils.isEmpty(result) && !"net_error".equals(result)) {
            try {
                // obj is assigned before arg1, so a throwing parse leaves obj null on a fresh
                // event and arg1 at RESULT_ERROR.
                event.mMsg.obj = GsonUtil.fromJson(result, cls);
                event.mMsg.arg1 = SEVER_SUCCESS;
            } catch (Exception e) {
                LogUtil.e(tag, "error e :" + e.toString());
                event.mMsg.arg1 = RESULT_ERROR;
            }
        } else {
            event.mMsg.arg1 = NET_ERROR;
        }
        // All three branches end here, so one event is sent for every reply.
        EventDelegate.sendEventMsg(event);
    }
}
