/*
 * Holds the avatar upload reply, the new picture address in data.face.
 */
package com.xy.skinspecialist.datalogic.model.person;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 上传头像: 新头像地址 data.face
 */
public class ModelUploadImage extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the upload reply had no face value.
         */
        private String face;

        public String getFace() {
            return face;
        }
    }
}
