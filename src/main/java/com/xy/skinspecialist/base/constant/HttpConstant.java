/*
 * Collects the server base address, the endpoint URLs built from it, and shared key and tag
 * strings used across the app. Every URL is the base address plus a path, so changing IP moves all
 * endpoints at once. As interface fields, all of these are implicitly public, static and final.
 */
package com.xy.skinspecialist.base.constant;

/**
 * 常量类
 *
 */

public interface HttpConstant {
    /**
     * Each URL constant below is this base joined with a path when the code is compiled.
     */
    public final static String IP = "http://www.app-server.example";

    public final static String[] illnesses = {"", "", "", ""};
    /**
     * 翻译过来就是城市列表啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊
     */
    String CITY_LIEBIAO_URL = IP + "/user/user/address";
    String HEAD_KEY = "";
    String THREE_LOGIN_TOKEN = "";
    String FORGETPASS_URL = IP + "/user/regis/reset";
    String SECRET_KEY_FORGETPASS = "";
    String EXIT_URL = IP + "/user/regis/loginout";
    String DISEASE_JIANJIE = IP + "/doctor/sick/sickdesc";
    String DISEASE_DETAILS_URL = IP + "/doctor/sick/sick";
    String DISEASE_DRUG_LIST = IP + "/doctor/sick/sickdrug";
    String DISEASE_DOCTOR_LIST = IP + "/doctor/sick/sickdoctor";
    String INFO_URL = IP + "/user/message";
    String UPDATE_HEAD = IP + "/user/user/uploadface";
    String UPDATA_INFO = IP + "/user/user/userchange";
    String PERSON_URL = IP + "/user/user/usercenter";
    /**
     * Uses the same path as PERSON_URL, so both names reach the same endpoint.
     */
    String PERSON_NAME_HEADIMAGE = IP + "/user/user/usercenter";
    String REG_DEVICEID = IP + "/user/check/Sign";
    /**
     * This is the only path here that ends with a slash.
     */
    String CONSULT = IP + "/news/news/news/";
    String CONSULTDETAILS = IP + "/news/web/page";
    String FIND_DOCTOR = IP + "/doctor/doctor/seekdoctor";
    String START_URL = IP + "/deploy/start/start";
    String LOGIN_URL = IP + "/user/check/do";
    String REG_URL = IP + "/user/regis/regis";
    String HOME_VERSION_URL = IP + "/deploy/upgrade/android";
    String SECRET_KEY_ISREG = "";
    String THREE_LOGIN = IP + "/user/regis/thirdlogin";
    String FEEDBACK_URL = IP + "/deploy/feedback/feedback";
    String DOCTOR_NAME_HEADIMAGE = IP + "/doctor/doctor/info";
    String DOCTOR_DETAILS_URL = IP + "/doctor/doctor/doctor";
    /**
     * A tag string, not an endpoint.
     */
    String STRING_SERVER_ERROR = "server_error";
    String SECRET_KEY_LOGIN = "";
    String USER_IS_REG = IP + "/user/regis/phoneone";
    String SEND_CODE = IP + "/user/regis/send";
    String FIND_PASS_SEND_CODE = IP + "/user/regis/send1";
    String HOME_DATA_URL = IP + "/deploy/first/first";
    /**
     * 注册的密钥
     */
    String SECRET_KEY_REG = "";
    String SECRET_KEY_GET_CODE = "";
    /**
     * From here on, the constants are short keys and platform names rather than endpoints.
     */
    String URL = "url";
    String POSITION = "position";
    String WEIXIN = "WEIXIN";
    String SINA = "SINA";
    String QQ = "QQ";
    String OPENID = "openid";
    String CUSTOM_FRAGMENT = "custom_fragment";
    String NET_ERROR = "net_error";
}
