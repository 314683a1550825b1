/*
 * Holds one doctor's id and avatar address nested as data.data; unlike ModelFindDoctor, the inner
 * data is a single object, not a list.
 */
package com.xy.skinspecialist.datalogic.model.person;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 医生头像信息(聊天用): data.data
 */
public class ModelDoctorInfo extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One object, so getData().getData() yields a single doctor or null.
         */
        private DataBeans data;

        public DataBeans getData() {
            return data;
        }

        public static class DataBeans {
            private String doctor_id;
            private String img;

            public String getDoctor_id() {
                return doctor_id;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
