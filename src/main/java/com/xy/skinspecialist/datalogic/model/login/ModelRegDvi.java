/*
 * Holds the device registration reply, a single token String under data.
 */
package com.xy.skinspecialist.datalogic.model.login;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 设备注册: 设备 token
 */
public class ModelRegDvi extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A separate value from the login token in ModelLogin; nothing here links the two.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
