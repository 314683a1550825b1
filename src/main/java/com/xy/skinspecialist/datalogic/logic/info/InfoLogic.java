/*
 * Fetches ModelInfo data in the background: getInfoData wraps a POST of to_user, current, num and
 * token in a Job, submits it to DataRequestThreadPool and returns nothing. When the job runs, it
 * sorts the reply into a BaseLogic status code, attaches the parsed model on success, and
 * publishes an EventInfo through EventDelegate, which is the only way the outcome reaches
 * listeners.
 */
package com.xy.skinspecialist.datalogic.logic.info;

import android.text.TextUtils;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.base.util.GsonUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.main.info.EventInfo;
import com.xy.skinspecialist.datalogic.model.info.ModelInfo;

import java.io.IOException;
import java.util.Map;

//消息中心
public class InfoLogic extends BaseLogic{

    /**
     * Created once when the class loads and never reassigned, so getInstance always returns this
     * same object.
     */
    private static InfoLogic instance = new InfoLogic();

    public static InfoLogic getInstance() {
        return instance;
    }

    public void getInfoData(final String url,final String to_user,final String current,final String num,final String token) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {
                // The map is built on HttpConfig.getInstance(), cleared with clearContentString()
                // before these four keys are added; getContent() yields the map that is posted.
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("to_user", to_user)
                        .setContentString("current", current)
                        .setContentString("num",num)
                        .setContentString("token",token)
                        .getContent();

                String result = "";
                EventInfo event = new EventInfo();

                // Offline, no request is sent and result becomes "net_error", so it lands in the
                // same NET_ERROR branch as an empty reply.
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("info", "come on");
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("info", "result :\n" + result + "------");
                }else {
                    result = "net_error";
                }

                // Exact string matches pick the case: "server_error" gives SEVER_ERROR, "" or
                // "net_error" gives NET_ERROR, and anything else is parsed; a reply Gson cannot
                // map to ModelInfo ends as RESULT_ERROR with obj never assigned.
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                } else {
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelInfo.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("info", "error e :" + e.toString());
                        LogUtil.e("info", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                LogUtil.i("info", result + "NET_ERROR" + event.mMsg.arg1);
                // Reached on success and failure alike; only an IOException thrown by
                // getPostResult leaves run before this line, and then no EventInfo is sent.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

}
