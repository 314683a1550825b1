/*
 * Holds one page of message-center entries, each a title and message pair in the list data.token.
 */
package com.xy.skinspecialist.datalogic.model.info;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 消息中心: 一页消息 data.token
 */
public class ModelInfo extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named token though it holds messages, not a session token; null when the reply had no
         * such list.
         */
        private List<TokenBean> token;

        public List<TokenBean> getToken() {
            return token;
        }

        public static class TokenBean {
            private String title;
            private String message;

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
