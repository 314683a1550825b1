/*
 * Holds the version-check reply: app name, release notes and download url, all Strings under data.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 版本检查: 最新版本名, 更新说明, 下载地址
 */
public class ModelInitversionCode extends BaseModel {

    /**
     * Null if the reply had no data; each of the three strings is likewise null unless written
     * from outside.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appname;
        private String imprint;
        private String url;

        public String getAppname() {
            return appname;
        }

        public String getImprint() {
            return imprint;
        }

        public String getUrl() {
            return url;
        }
    }
}
