/*
 * Gson target for the drugs related to a disease: data.drug is a list of entries, each with a
 * drug_desc_id and a title, both strings.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 疾病 相关药品列表
 */
public class ModelDiseaseDrug extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DrugBean> drug;

        public List<DrugBean> getDrug() {
            return drug;
        }

        /**
         * drug_desc_id is kept exactly as received; nothing here checks that it is present.
         */
        public static class DrugBean {
            private String drug_desc_id;
            private String title;

            public String getDrug_desc_id() {
                return drug_desc_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
