package com.xy.skinspecialist.datalogic.base;

/**
 * 协议管理类
 *
 */
public class BaseLogic {

    /**
     * Values put in Message.arg1: RESULT_ERROR for an unparseable reply, SEVER_SUCCESS for parsed,
     * SEVER_ERROR for a server error, NET_ERROR for offline or empty.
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
        // Runtime simple class name, for example "HomeLogic" here.
        return this.getClass().getSimpleName();
    }

}
