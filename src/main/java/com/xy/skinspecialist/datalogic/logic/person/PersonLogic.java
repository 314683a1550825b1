/*
 * Personal-center requests. On a pool thread, each method builds its form parameters through
 * params, posts them to the given url, and passes the raw reply to send with a tag, a new event
 * and the model class to parse into. submitImage differs: it checks connectivity itself and
 * uploads the file as multipart. Callers learn the outcome only from the event, so they must be
 * subscribed before the reply can arrive.
 */
package com.xy.skinspecialist.datalogic.logic.person;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.main.person.EventCityList;
import com.xy.skinspecialist.datalogic.event.main.person.EventDoctorInfo;
import com.xy.skinspecialist.datalogic.event.main.person.EventExit;
import com.xy.skinspecialist.datalogic.event.main.person.EventFeedback;
import com.xy.skinspecialist.datalogic.event.main.person.EventPerson;
import com.xy.skinspecialist.datalogic.event.main.person.EventPersonUpImage;
import com.xy.skinspecialist.datalogic.event.main.person.EventUpdateInfo;
import com.xy.skinspecialist.datalogic.model.person.ModelCity;
import com.xy.skinspecialist.datalogic.model.person.ModelDoctorInfo;
import com.xy.skinspecialist.datalogic.model.person.ModelPerson;
import com.xy.skinspecialist.datalogic.model.person.ModelUploadImage;

import java.io.IOException;
import java.util.Map;

/**
 * 个人中心
 * Each public method queues one Job and returns at once; the outcome arrives later as an event
 * whose arg1 carries a BaseLogic result code and whose obj holds the model on SEVER_SUCCESS.
 */
public class PersonLogic extends BaseLogic {

    private static PersonLogic instance = new PersonLogic();

    public static PersonLogic getInstance() {
        return instance;
    }

    /**
     * 个人资料 -> EventPerson / ModelPerson
     */
    public void getPersonData(final String url, final String uid) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                // uid is the only parameter and goes out under the key "uid".
                send("person_data", post(url, params("uid", uid)), new EventPerson(), ModelPerson.class);
            }
        });
    }

    /**
     * 城市列表 -> EventCityList / ModelCity
     */
    public void getCiryList(final String url) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                // An empty varargs call adds no pairs, so the request carries whatever content
                // getContent returns after clearContentString.
                send("person_city", post(url, params()), new EventCityList(), ModelCity.class);
            }
        });
    }

    /**
     * 修改资料, 未修改的项传空串 -> EventUpdateInfo / BaseModel
     *
     * @param age  年龄
     * @param city 城市id
     * @param sex  1 男, 2 女
     */
    public void UpdateInfo(final String url, final String uid, final String age, final String city, final String sex) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                // All four pairs are always passed to params. A field the caller leaves unchanged
                // still appears under its key, with the value the caller supplied.
                send("update_info", post(url, params("uid", uid, "age", age, "city", city, "sex", sex)),
                        new EventUpdateInfo(), BaseModel.class);
            }
        });
    }

    /**
     * 上传头像(multipart: token, uid, face) -> EventPersonUpImage / ModelUploadImage
     */
    public void submitImage(final String url, final String uid, final String token, final String path) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                // Without an allowed connection, no upload happens and the literal "net_error"
                // reaches send in place of a server reply.
                String result = HttpUtil.isConnectAllow() ? HttpUtil.uploadingImage(url, path, token, uid) : "net_error";
                send("up_image", result, new EventPersonUpImage(), ModelUploadImage.class);
            }
        });
    }

    /**
     * 退出登录 -> EventExit / BaseModel
     */
    public void Exit(final String url, final String deviceid) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                send("exit", post(url, params("deviceid", deviceid)), new EventExit(), BaseModel.class);
            }
        });
    }

    /**
     * 意见反馈 -> EventFeedback / BaseModel
     */
    public void Feedback(final String url, final String uid, final String content) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                send("feedback", post(url, params("uid", uid, "content", content)), new EventFeedback(), BaseModel.class);
            }
        });
    }

    /**
     * 医生名字头像(聊天用) -> EventDoctorInfo / ModelDoctorInfo
     */
    public void getDoctorNameHeadImage(final String url, final String id) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                // The parameter key is "doctor_id", even though the argument is named id.
                send("doctor_info", post(url, params("doctor_id", id)), new EventDoctorInfo(), ModelDoctorInfo.class);
            }
        });
    }

    private static Map<String, String> params(String... keyValues) {
        HttpConfig config = HttpConfig.getInstance().clearContentString();
        // Arguments are read as key, value pairs: ("uid", "7", "age", "20") sets uid and age. A
        // trailing key without a value is skipped because the loop needs i + 1 in range, so ("a",
        // "1", "b") sets only a. An empty array sets nothing.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            config.setContentString(keyValues[i], keyValues[i + 1]);
        }
        return config.getContent();
    }
}
