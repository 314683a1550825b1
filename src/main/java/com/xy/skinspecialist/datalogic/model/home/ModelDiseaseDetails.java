/*
 * Gson target for the disease detail reply. Besides the inherited error envelope, data holds one
 * sick object and two lists, doctor and article. Field names must match the JSON keys exactly, so
 * a renamed field is left null after parsing. Counts such as doctor_num and drug_num arrive as
 * strings, and the caller must parse them. A missing list is null, not empty.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 疾病详情: 疾病简介与数量, 常见医生, 相关文章
 */
public class ModelDiseaseDetails extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any of the three members is null when its key is absent from the reply, so callers must
     * check each one before use.
     */
    public static class DataBean {
        private SickBean sick;
        private List<DoctorBean> doctor;
        private List<ArticleBean> article;

        public SickBean getSick() {
            return sick;
        }

        public List<DoctorBean> getDoctor() {
            return doctor;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class SickBean {
            private String sick_id;
            private String sick_desc;
            private String doctor_num;
            private String drug_num;

            public String getSick_id() {
                return sick_id;
            }

            public String getSick_desc() {
                return sick_desc;
            }

            public String getDoctor_num() {
                return doctor_num;
            }

            public String getDrug_num() {
                return drug_num;
            }
        }

        /**
         * Every value, including position and img, is kept as the raw string from the reply;
         * nothing here validates or converts it.
         */
        public static class DoctorBean {
            private String doctor_id;
            private String doctor_name;
            private String position;
            private String img;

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
        }

        /**
         * time is kept as a raw string; no date parsing happens in this class.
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
