/*
 * Fetches start-screen data on a background pool and reports the outcome as an EventStart through
 * EventDelegate, not as a return value. getSplashPic builds a POST map from device id, name and
 * token and posts it only when HttpUtil allows a connection. It then parses the reply into
 * ModelStart and sets arg1 to one of the BaseLogic status codes before sending the event. Callers
 * must subscribe to EventStart to see the result.
 */
package com.xy.skinspecialist.datalogic.logic.splash;

import android.text.TextUtils;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.base.util.GsonUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.splash.EventStart;
import com.xy.skinspecialist.datalogic.model.start.ModelStart;

import java.io.IOException;
import java.util.Map;

public class SplashLogic extends BaseLogic {


    /**
     * Eagerly created single instance, handed out by getInstance.
     */
    private static SplashLogic splashLogic = new SplashLogic();

    public static SplashLogic getInstance() {
        return splashLogic;
    }

    public void getSplashPic(final String url, final String uuid,final String name,final String token) {
        Job job =new Job() {
            @Override
            protected void run() throws IOException {
                String result;
                // The content is cleared before the three keys are set, so the map carries only
                // deviceid, name and token for this request.
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("deviceid",uuid)
                        .setContentString("name",name)
                        .setContentString("token",token)
                        .getContent();
                EventStart event = new EventStart();
                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("splash", "result :\n" + result);
                } else {
                    // The marker "net_error" stands for a missing connection and falls into the
                    // NET_ERROR branch below, as an empty reply does.
                    result = "net_error";
                }
                // "server_error" gives SEVER_ERROR. Any other non-empty text is parsed, giving
                // SEVER_SUCCESS or RESULT_ERROR if parsing throws. Empty, null or "net_error"
                // gives NET_ERROR.
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(result)
                        && !"net_error".equals(result)) {
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelStart.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("splash_error e :"+e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }

                } else {
                    event.mMsg.arg1 = NET_ERROR;
                }
                // Every branch above ends here, so each run that completes sends exactly one
                // event.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);

    }



}
