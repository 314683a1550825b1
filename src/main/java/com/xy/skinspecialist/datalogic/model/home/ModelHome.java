/*
 * Holds the home screen reply: banner pictures, common diseases and recommended doctors, each a
 * list under data. Every field has a getter and none has a setter, so values are null, or 0 for
 * the int, unless written from outside. DoctorBean carries the same six fields as the doctor row
 * in ModelFindDoctor but is a separate type, so a list of one cannot be passed where the other is
 * expected.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 首页: 轮播图, 常见疾病, 推荐医生
 */
public class ModelHome extends BaseModel {

    /**
     * Null when the reply had no data object; check it before calling getImg, getSick or
     * getDoctor.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ImgBean> img;
        private List<SickBean> sick;
        private List<DoctorBean> doctor;

        public List<ImgBean> getImg() {
            return img;
        }

        public List<SickBean> getSick() {
            return sick;
        }

        public List<DoctorBean> getDoctor() {
            return doctor;
        }

        public static class ImgBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class SickBean {
            /**
             * sick_id is an int, while the other ids in these models are Strings; a missing value
             * reads as 0, not null.
             */
            private int sick_id;
            private String sick_name;
            /**
             * The color is kept as raw text; converting it, for example with Color.parseColor, is
             * left to the caller and throws on text it cannot parse.
             */
            private String color;

            public int getSick_id() {
                return sick_id;
            }

            public String getSick_name() {
                return sick_name;
            }

            public String getColor() {
                return color;
            }
        }

        public static class DoctorBean {
            private String doctor_id;
            private String doctor_name;
            private String position;
            private String img;
            private String hospitalname;
            private String sick_name;

            public String getDoctor_id() {
                return doctor_id;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public String getPosition() {
                return position;
            }

            public String getImg() {
                return img;
            }

            public String getHospitalname() {
                return hospitalname;
            }

            public String getSick_name() {
                return sick_name;
            }
        }
    }
}
