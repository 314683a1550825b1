/*
 * Holds the registration reply with token, user_id and rongToken; ModelThreeLog extends it
 * unchanged, so third-party login replies are read through these same getters.
 */
package com.xy.skinspecialist.datalogic.model.login;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 注册: token, 用户 user_id, 融云 token
 */
public class ModelReg extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * Called user_id here but uid in ModelLogin.
         */
        private String user_id;
        private String rongToken;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRongToken() {
            return rongToken;
        }
    }
}
