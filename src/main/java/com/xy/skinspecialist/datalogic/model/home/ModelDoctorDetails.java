/*
 * Gson target for the doctor detail reply, nested one level deeper than the other models: the
 * top-level data object contains another data object plus the article list. The inner object holds
 * the doctor, a sick value that is a plain string, and a hospital list whose entries carry only a
 * name.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 医生详情: data.data 为医生资料(擅长, 坐诊医院), data.article 为医生文章
 */
public class ModelDoctorDetails extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reached as getData().getData(). Its class is DataBeans, with an s, which keeps it apart
         * from the enclosing DataBean.
         */
        private DataBeans data;
        private List<ArticleBean> article;

        public DataBeans getData() {
            return data;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class DataBeans {
            private DoctorBean doctor;
            /**
             * Here sick is a single string, unlike ModelDiseaseDetails, where sick is an object
             * with its own fields.
             */
            private String sick;
            private List<HospitalBean> hospital;

            public DoctorBean getDoctor() {
                return doctor;
            }

            public String getSick() {
                return sick;
            }

            public List<HospitalBean> getHospital() {
                return hospital;
            }

            public static class DoctorBean {
                private String doctor_id;
                private String doctor_name;
                private String position;
                private String img;
                private String resume;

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

                public String getResume() {
                    return resume;
                }
            }

            /**
             * Only hospitalname is mapped; Gson ignores any other keys in each hospital object.
             */
            public static class HospitalBean {
                private String hospitalname;

                public String getHospitalname() {
                    return hospitalname;
                }
            }
        }

        /**
         * Has the same fields as ModelDiseaseDetails.DataBean.ArticleBean but is a separate type,
         * so lists of the two cannot be mixed.
         */
        public static class ArticleBean {
            private String article_id;
            private String title;
            private String doctor_name;
            private String time;
            private String position;

            public String getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public String getTime() {
                return time;
            }

            public String getPosition() {
                return position;
            }
        }
    }
}
