/*
 * Holds the splash reply: the server domain name and the splash image, both Strings under data.
 */
package com.xy.skinspecialist.datalogic.model.start;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 启动页: 服务器域名与启动图
 */
public class ModelStart extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept exactly as received; nothing here checks or normalizes the domain.
         */
        private String domain_name;
        private String img;

        public String getDomain_name() {
            return domain_name;
        }

        public String getImg() {
            return img;
        }
    }
}
