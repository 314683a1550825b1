/*
 * Holds the phone-login reply: the session token, the user id as uid and the chat token rongToken,
 * all Strings under data.
 */
package com.xy.skinspecialist.datalogic.model.login;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 手机号登录: token, 用户 uid, 融云 token
 */
public class ModelLogin extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * Called uid here but user_id in ModelReg and ModelThreeLog, so code reading the user id
         * must use the getter of the matching type.
         */
        private String uid;
        private String rongToken;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getRongToken() {
            return rongToken;
        }
    }
}
