/*
 * Issues home-screen requests on DataRequestThreadPool and reports each outcome as an event. Each
 * public method wraps its work in a Job, submits it and returns without waiting. Inside run(), the
 * Job builds POST fields from the HttpConfig singleton and posts to the caller's url when HttpUtil
 * allows a connection. It then maps the reply to an arg1 code from BaseLogic, with the Gson-parsed
 * model in obj, and passes a fresh event to EventDelegate. The reply rules match BaseLogic.send,
 * written out inline, and each method pairs with its own event class and model class.
 */
package com.xy.skinspecialist.datalogic.logic.home;

import android.text.TextUtils;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.base.util.GsonUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDetails;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDoctorList;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDrug;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseJianJie;
import com.xy.skinspecialist.datalogic.event.main.home.EventDoctorDetails;
import com.xy.skinspecialist.datalogic.event.main.home.EventFindDoctor;
import com.xy.skinspecialist.datalogic.event.main.home.EventHome;
import com.xy.skinspecialist.datalogic.event.main.home.EventVersionCode;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDetails;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDoctorList;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDrug;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseJianJie;
import com.xy.skinspecialist.datalogic.model.home.ModelDoctorDetails;
import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;
import com.xy.skinspecialist.datalogic.model.home.ModelHome;
import com.xy.skinspecialist.datalogic.model.home.ModelInitversionCode;

import java.io.IOException;
import java.util.Map;

public class HomeLogic extends BaseLogic {

    /**
     * Created eagerly when the class loads; HomeLogic has no instance fields, so this shared
     * instance and any built through the public constructor act the same.
     */
    private static HomeLogic instance = new HomeLogic();

    public static HomeLogic getInstance() {
        return instance;
    }

    public HomeLogic() {

    }

    /**
     * 首页数据
     *
     * @param url
     */
    public void getHomeData(final String url) {

        // Only builds and submits a Job; the POST and the event both happen later on a pool
        // thread. url is final so the anonymous Job can capture it.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // The home request sends no fields of its own: the map is whatever the HttpConfig
                // singleton holds right after clearContentString().
                paramMap = HttpConfig.getInstance().clearContentString().getContent();

                // A new event per run gives each request its own Message, so the arg1 and obj of
                // two requests in flight are never mixed.
                final EventHome event = new EventHome();
                // When HttpUtil.isConnectAllow() is false, no request is made and the "net_error"
                // marker routes the reply to the NET_ERROR branch below.
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("home", "come on");
                    // getPostResult catches every failure and returns "server_error", so an event
                    // is sent for this call too.
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("home", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                // Checks run in this order: "server_error" gives 0; null, "" or "net_error" gives
                // -1; other text goes to Gson, giving 1 with a ModelHome in obj, or 1000 if
                // fromJson throws. Example: offline, resultString is "net_error", so arg1 = -1 and
                // obj stays null.
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // obj is set before arg1, so if fromJson throws, obj keeps its fresh null
                        // and only arg1 is changed, to RESULT_ERROR.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelHome.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("home", "error e :" + e.toString());
                        LogUtil.e("home", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                // Logs the raw reply joined to the code, e.g. "net_errorNET_ERROR-1" when offline;
                // the text "NET_ERROR" is printed whatever the code is.
                LogUtil.i("home", resultString + "NET_ERROR" + event.mMsg.arg1);
                // Every branch above falls through to here, so each run posts exactly one event
                // whatever text came back.
                EventDelegate.sendEventMsg(event);
            }
        };
        // Returns without waiting for the request; the caller gets data only from the EventHome
        // sent by the Job.
        DataRequestThreadPool.submit(job);
    }


    /**
     * 疾病详情
     *
     * @param url      地址
     * @param sick_id  疾病id
     */
    public void getDiseaseDetails(final String url, final String sick_id) {

        // Same flow as getHomeData, but the reply is parsed into ModelDiseaseDetails and carried
        // by an EventDiseaseDetails; url and sick_id are captured by the Job.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // Posts one field, sick_id, as passed; e.g. sick_id "12" puts the pair sick_id →
                // 12 into the POST fields.
                paramMap = HttpConfig.getInstance().clearContentString().setContentString("sick_id", sick_id).getContent();

                final EventDiseaseDetails event = new EventDiseaseDetails();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("disease_details", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("disease_details", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                // Same ordered checks as getHomeData: 0 for "server_error", -1 for null, empty or
                // "net_error", then 1 or 1000 by parse outcome.
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // On success obj holds a ModelDiseaseDetails; listeners must cast it to
                        // that class.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelDiseaseDetails.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("disease_details", "error e :" + e.toString());
                        LogUtil.e("disease_details", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("disease_details", resultString + "NET_ERROR" + event.mMsg.arg1);
                // Sent on every branch, including offline and parse failure, so a listener should
                // check arg1 before using obj.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 疾病简介
     *
     * @param url
     */
    public void getDiseaseJianJie(final String url, final String sick_id) {

        // Same request shape as getDiseaseDetails (sick_id only); only the caller's url, the model
        // ModelDiseaseJianJie and the event EventDiseaseJianJie differ.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // sick_id is the single posted field; passing the same id here and to
                // getDiseaseDetails yields two separate POSTs and two separate events.
                paramMap = HttpConfig.getInstance().clearContentString().setContentString("sick_id", sick_id).getContent();

                final EventDiseaseJianJie event = new EventDiseaseJianJie();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("disease_jianjie", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("disease_jianjie", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // Parsed into ModelDiseaseJianJie; on exception obj stays null and arg1
                        // becomes 1000.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelDiseaseJianJie.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("disease_jianjie", "error e :" + e.toString());
                        LogUtil.e("disease_jianjie", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("disease_jianjie", resultString + "NET_ERROR" + event.mMsg.arg1);
                // Posts EventDiseaseJianJie once, whichever branch set arg1.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 疾病 医生列表
     *
     * @param url
     */
    public void getDiseaseDoctorList(final String url, final String sick_id) {

        // Same sick_id request as the other disease calls; its reply becomes a
        // ModelDiseaseDoctorList inside an EventDiseaseDoctorList.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // Field map: sick_id only, chained on the cleared HttpConfig content.
                paramMap = HttpConfig.getInstance().clearContentString().setContentString("sick_id", sick_id).getContent();

                final EventDiseaseDoctorList event = new EventDiseaseDoctorList();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("disease_doctor_list", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("disease_doctor_list", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                // Outcome codes follow BaseLogic: SEVER_ERROR 0, NET_ERROR -1, SEVER_SUCCESS 1,
                // RESULT_ERROR 1000.
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // Gson fills a ModelDiseaseDoctorList from the reply text; any exception
                        // here, not only syntax errors, yields RESULT_ERROR.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelDiseaseDoctorList.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("disease_doctor_list", "error e :" + e.toString());
                        LogUtil.e("disease_doctor_list", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("disease_doctor_list", resultString + "NET_ERROR" + event.mMsg.arg1);
                // One EventDiseaseDoctorList per call, sent after the summary log line.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 疾病 用药指导
     *
     * @param url     地址
     * @param sick_id 疾病id
     */
    public void getDiseaseDrugList(final String url, final String sick_id) {

        // Fourth sick_id request; the reply maps to ModelDiseaseDrug and is carried by
        // EventDiseaseDrug.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                paramMap = HttpConfig.getInstance().clearContentString().setContentString("sick_id", sick_id).getContent();

                final EventDiseaseDrug event = new EventDiseaseDrug();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("disease_drug_list", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("disease_drug_list", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                // The "server_error" test comes first, so that marker is reported as 0 rather than
                // being handed to Gson.
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // On success obj is a ModelDiseaseDrug.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelDiseaseDrug.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("disease_drug_list", "error e :" + e.toString());
                        LogUtil.e("disease_drug_list", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("disease_drug_list", resultString + "NET_ERROR" + event.mMsg.arg1);
                // Sent whatever arg1 ended up as.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 医生详情
     *
     * @param url
     */
    public void getDoctorDetails(final String url,
                                  final String doctor_id) {

        // Like the disease calls but keyed by doctor_id; the reply maps to ModelDoctorDetails in
        // an EventDoctorDetails.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // Posts one field, doctor_id; e.g. doctor_id "7" gives the pair doctor_id → 7.
                paramMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("doctor_id", doctor_id)
                        .getContent();

                final EventDoctorDetails event = new EventDoctorDetails();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("DoctorDetails", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("DoctorDetails", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelDoctorDetails.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        // Only one error log here, and no summary log before the event is sent.
                        LogUtil.e("DoctorDetails", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                // Reached on every branch, so EventDoctorDetails is sent once per call.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 找医生
     *
     * @param url
     */
    public void getFindData(final String url,
                             final String area_id, String depart_id, String position_id) {

        // depart_id and position_id are captured by the Job without being declared final; this
        // compiles only while neither is reassigned in the method.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                // Three filter fields are set in order area_id, depart_id, position_id; e.g. ("3",
                // "5", "2") posts area_id=3, depart_id=5, position_id=2.
                paramMap = HttpConfig.getInstance().clearContentString()
                        .setContentString("area_id", area_id)
                        .setContentString("depart_id", depart_id)
                        .setContentString("position_id", position_id)
                        .getContent();

                final EventFindDoctor event = new EventFindDoctor();
                if (HttpUtil.isConnectAllow()) {
                    LogUtil.i("find_doctor", "come on");
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("find_doctor", "result :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        // Parsed into ModelFindDoctor; obj stays null and arg1 is 1000 if fromJson
                        // throws.
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelFindDoctor.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("find_doctor", "error e :" + e.toString());
                        LogUtil.e("find_doctor", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("find_doctor", resultString + "NET_ERROR" + event.mMsg.arg1);
                // EventFindDoctor is sent for every outcome, including offline.
                EventDelegate.sendEventMsg(event);
            }
        };
        DataRequestThreadPool.submit(job);
    }

    /**
     * 检查版本更新
     *
     * @param url
     */
    public void getInitversionCode(final String url) {

        // Posts no fields of its own, like getHomeData; the reply maps to ModelInitversionCode in
        // an EventVersionCode.
        final Job job = new Job() {
            @Override
            protected void run() throws IOException {
                Map<String, String> paramMap = null;
                String resultString = null;

                paramMap = HttpConfig.getInstance().clearContentString().getContent();

                final EventVersionCode event = new EventVersionCode();
                // Unlike the other requests there is no entry log before posting; the reply is
                // logged under the InitversionCode tag.
                if (HttpUtil.isConnectAllow()) {
                    resultString = HttpUtil.getPostResult(url, paramMap);
                    LogUtil.i("InitversionCode", "InitversionCode :\n" + resultString + "------");
                } else {
                    resultString = "net_error";
                }
                // Same four outcomes: "server_error" 0, null/empty/"net_error" -1, parsed 1, parse
                // exception 1000.
                if ("server_error".equals(resultString)) {
                    event.mMsg.arg1 = SEVER_ERROR;
                } else if (!TextUtils.isEmpty(resultString) && !"net_error".equals(resultString)) {
                    try {
                        event.mMsg.obj = GsonUtil.fromJson(resultString, ModelInitversionCode.class);
                        event.mMsg.arg1 = SEVER_SUCCESS;
                    } catch (Exception e) {
                        LogUtil.e("InitversionCode", "error e :" + e.toString());
                        LogUtil.e("InitversionCode", "error e :" + e.toString());
                        event.mMsg.arg1 = RESULT_ERROR;
                    }
                } else
                    event.mMsg.arg1 = NET_ERROR;

                LogUtil.i("InitversionCode", resultString + "NET_ERROR" + event.mMsg.arg1);
                // Last step of every branch, so the version check answers with exactly one
                // EventVersionCode whatever the reply text.
                EventDelegate.sendEventMsg(event);
            }
        };
        // Returns at once; the check itself runs on the pool.
        DataRequestThreadPool.submit(job);
    }
}
