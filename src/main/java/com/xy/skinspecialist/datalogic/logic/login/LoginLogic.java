/*
 * Issues seven account-related POST requests, each wrapped in a Job that is submitted to
 * DataRequestThreadPool, so the calling method returns at once with no status. Inside each job the
 * arguments become a parameter map built on HttpConfig, the POST goes through HttpUtil only when
 * isConnectAllow() permits, and the reply is turned into one of the BaseLogic codes in
 * event.mMsg.arg1, with the Gson-parsed model in event.mMsg.obj on success. Each method publishes
 * its own event type through EventDelegate.sendEventMsg. Two reply-handling variants exist:
 * reg_deviceid, login, isReg and threeLog treat "net_error" text like an empty reply, while
 * getCode, regUser and forGetPass set NET_ERROR before classifying and send any other non-empty
 * reply to the parser.
 */
package com.xy.skinspecialist.datalogic.logic.login;

import android.app.Activity;
import android.text.TextUtils;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.base.util.DateUtils;
import com.xy.skinspecialist.base.util.GsonUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.login.EventForgetPass;
import com.xy.skinspecialist.datalogic.event.login.EventGetCode;
import com.xy.skinspecialist.datalogic.event.login.EventLogin;
import com.xy.skinspecialist.datalogic.event.login.EventPhoneIsReg;
import com.xy.skinspecialist.datalogic.event.login.EventReg;
import com.xy.skinspecialist.datalogic.event.login.EventRegDvi;
import com.xy.skinspecialist.datalogic.event.login.EventThreeLog;
import com.xy.skinspecialist.datalogic.model.login.ModelCode;
import com.xy.skinspecialist.datalogic.model.login.ModelLogin;
import com.xy.skinspecialist.datalogic.model.login.ModelReg;
import com.xy.skinspecialist.datalogic.model.login.ModelRegDvi;
import com.xy.skinspecialist.datalogic.model.login.ModelThreeLog;

import java.io.IOException;
import java.util.Map;

public class LoginLogic extends BaseLogic {

    /**
     * Created once at class load; getInstance hands this same object to every caller.
     */
    private static LoginLogic instance = new LoginLogic();

    public static LoginLogic getInstance() {
        return instance;
    }

    //注册设备编号
    public void reg_deviceid(final String url, final String uuid) {
        // The uuid argument is posted under the key "deviceid"; the reply is parsed into
        // ModelRegDvi and delivered as an EventRegDvi.
        Job job = new Job() {

            @Override
            protected void run() throws IOException {
                // Each job starts from clearContentString() on HttpConfig.getInstance(), then adds
                // only its own keys before getContent() returns the map posted below.
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("deviceid", uuid)
                        .getContent();
                String result = "";
                EventRegDvi event = new EventRegDvi();
                // Offline, nothing is sent and result becomes "net_error", which the chain below
                // maps to NET_ERROR exactly like an empty reply.
                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("reg_dvi", "result :\n" + result);
                } else {
                    result = "net_error";
                }
                // Both tests are exact string matches, so a reply such as "Server_Error" or a JSON
                // body that merely contains "server_error" goes to the parser instead of these
                // branches.
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                } else {
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelRegDvi.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("reg_dvi", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                LogUtil.i("reg_dvi", result + "NET_ERROR" + event.mMsg.arg1);
                // Sent on success and failure alike; only an IOException escaping getPostResult
                // ends run before this point, and then no EventRegDvi is published.
                EventDelegate.sendEventMsg(event);
            }

        };
        // The method only submits the job; callers learn the result solely from the EventRegDvi
        // published in run.
        DataRequestThreadPool.submit(job);
    }

    /**
     * Posts account, password, token and device id plus a timestamp to the caller's url, and
     * reports through EventLogin with a ModelLogin on success.
     */
    public void login(final String url,final String user, final String psw,final String token,final String uuid) {

        Job job = new Job() {

            @Override
            protected void run() throws IOException {


                // _ts is read from DateUtils.getCurUninxTime() when the job runs on the pool, not
                // when login() is called, so a job that waits in the queue sends the later time.
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("account", user)
                        .setContentString("password", psw)
                        .setContentString("token",token)
                        .setContentString("deviceid", uuid)
                        .setContentString("_ts", String.valueOf(DateUtils.getCurUninxTime()))
                        .getContent();
                String result = "";
                EventLogin event = new EventLogin();

                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("login_", "result :\n" + result);
                } else {
                    result = "net_error";
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                } else {
                    try {
                        // SEVER_SUCCESS is set only after fromJson returns, so a parse that throws
                        // leaves obj unassigned and arg1 as RESULT_ERROR.
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelLogin.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("login_", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                LogUtil.i("login_3", result + "NET_ERROR" + event.mMsg.arg1);
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    private boolean IS_REG = false;

    /**
     * Unlike the other requests, this one posts to an endpoint fixed in the code rather than a
     * caller-supplied url, and parses the reply as a plain BaseModel into an EventPhoneIsReg.
     */
    public void isReg(Activity activity, final String phone) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {
                String result = "";
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("phone", phone)
                        .getContent();
                EventPhoneIsReg event = new EventPhoneIsReg();
                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult("http://app-server.example/user/regis/phoneone", postMap);
                    LogUtil.i("is_reg", "result :\n" + result);
                } else if (!TextUtils.isEmpty(result) && !"net_error".equals(result)) {
                    result = "net_error";
                } else {
                    event.mMsg.arg1 = NET_ERROR;
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                } else {
                    try {
                        // The toString log sits inside the try, so any exception it throws also
                        // yields RESULT_ERROR even though obj was already assigned; arg1, not obj,
                        // tells which case occurred.
                        event.mMsg.obj = GsonUtil.fromJson(result, BaseModel.class);
                        LogUtil.i("is_reg", "5555555555555" + event.mMsg.obj.toString());
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("is_reg", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                LogUtil.i("is_reg", result + "arg1 " + event.mMsg.arg1);
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * Posts the phone to the caller's url and reports through EventGetCode with a ModelCode on
     * success.
     */
    public void getCode(final String url,final String  phone, Activity activity) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {
               String result = "";
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("phone", phone)
                        .getContent();
                EventGetCode event = new EventGetCode();

                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("code", "result :\n" + result);
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(result)) { // 未联网时保留arg1 = NET_ERROR
                    try {
                        LogUtil.i("code",result);
                        // SEVER_SUCCESS only records that the text parsed into ModelCode; this
                        // method does not inspect the parsed model's contents.
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelCode.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("code", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }


    /**
     * Posts phone, password, the username under the key "name", device id and code, and reports
     * through EventReg with a ModelReg; reply handling follows the same variant as getCode.
     */
    public void regUser(final String url, final String phone, final  String psw,final String username ,final String uuid,final String code) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {

                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("phone", phone)
                        .setContentString("password", psw)
                        .setContentString("name", username)
                        .setContentString("deviceid", uuid)
                        .setContentString("code", code)
                        .getContent();
                String result = "";
                EventReg event = new EventReg();

                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("reg", "result :\n" + result);
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(result)) { // 未联网时保留arg1 = NET_ERROR
                    try {
                        // As in getCode, success here means the reply parsed into ModelReg;
                        // nothing in the method looks inside the model.
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelReg.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("reg","error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);

    }

    /**
     * Posts phone, password and code and reports through EventForgetPass; like isReg it parses
     * into BaseModel, but its reply handling matches getCode.
     */
    public void forGetPass(final String url,final String phone,final String  psw,final String code) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("phone", phone)
                        .setContentString("password", psw)
                        .setContentString("code", code)
                        .getContent();
                String result = "";
                EventForgetPass event = new EventForgetPass();
                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("fogetpass", "result :\n" + result);
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(result)) { // 未联网时保留arg1 = NET_ERROR
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(result, BaseModel.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("fogetpass", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);


    }

    private boolean IS_SET_SUCCEED = false;
    private String code = "";
    /**
     * Posts uid under the key "openid" along with device id, name, type and img, and reports
     * through EventThreeLog with a ModelThreeLog; reply handling follows the isReg variant.
     */
    public void threeLog(Activity activity,final String url,final String uid,final String uuid,final String type,final String name,final String img) {
        Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> postMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("openid", uid)
                        .setContentString("deviceid", uuid)
                        .setContentString("name", name)
                        .setContentString("type", type)
                        .setContentString("img", img)
                        .getContent();
                String result = "";
                EventThreeLog event = new EventThreeLog();

                if (HttpUtil.isConnectAllow()) {
                    result = HttpUtil.getPostResult(url, postMap);
                    LogUtil.i("three_log", "result :\n" + result);
                } else if (!TextUtils.isEmpty(result) && !"net_error".equals(result)) {
                    result = "net_error";
                } else {
                    event.mMsg.arg1 = NET_ERROR;
                }
                if ("server_error".equals(result)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (TextUtils.isEmpty(result) || "net_error".equals(result)) {
                    event.mMsg.arg1 = NET_ERROR;
                } else {
                    try {
                        // An exception from the toString log below turns an already parsed reply
                        // into RESULT_ERROR, with obj left set to the parsed value.
                        event.mMsg.obj = GsonUtil.fromJson(result, ModelThreeLog.class);
                        LogUtil.i("three_log", "5555555555555" + event.mMsg.obj.toString());
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("three_log", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                }
                LogUtil.i("three_log", result + "arg1" + event.mMsg.arg1);
                EventDelegate.sendEventMsg(event);
            }
        };
        // Submitting is the last step; no status is returned, and the outcome arrives later only
        // as the EventThreeLog.
        DataRequestThreadPool.submit(job);
    }



}
