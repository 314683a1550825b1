/*
 * Gson target for the list of doctors suited to a disease: data.doctor is a list of doctor entries
 * whose values are all strings. A missing list is null.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 疾病 合适医生列表
 */
public class ModelDiseaseDoctorList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DoctorBean> doctor;

        public List<DoctorBean> getDoctor() {
            return doctor;
        }

        /**
         * Carries hospitalname and expert beyond the fields of
         * ModelDiseaseDetails.DataBean.DoctorBean. The two are separate types, so one cannot be
         * passed where the other is expected.
         */
        public static class DoctorBean {
            private String doctor_id;
            private String doctor_name;
            private String img;
            private String position;
            private String hospitalname;
            private String expert;

            public String getDoctor_id() {
                return doctor_id;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public String getImg() {
                return img;
            }

            public String getPosition() {
                return position;
            }

            public String getHospitalname() {
                return hospitalname;
            }

            public String getExpert() {
                return expert;
            }
        }
    }
}
