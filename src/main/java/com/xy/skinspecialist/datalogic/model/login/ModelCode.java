/*
 * Holds the SMS code reply, a single String code under data.
 */
package com.xy.skinspecialist.datalogic.model.login;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 短信验证码
 */
public class ModelCode extends BaseModel {

    /**
     * Null unless the reply carried a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
