/*
 * Holds a two-level region list: each entry of data.data is a province with a name and its cities
 * in son. Only cities carry a region_id; a province has region_name alone, so an id can come only
 * from a SonBean.
 */
package com.xy.skinspecialist.datalogic.model.person;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 城市列表: 省(data.data) 下挂市(son)
 */
public class ModelCity extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Outer list of provinces; named data like the field holding it, so callers write
         * getData().getData().
         */
        private List<DataBeans> data;

        public List<DataBeans> getData() {
            return data;
        }

        public static class DataBeans {
            private String region_name;
            /**
             * Cities of this province; null when the reply gave none, so check it before showing
             * the second level.
             */
            private List<SonBean> son;

            public String getRegion_name() {
                return region_name;
            }

            public List<SonBean> getSon() {
                return son;
            }

            public static class SonBean {
                private String region_id;
                private String region_name;

                public String getRegion_id() {
                    return region_id;
                }

                public String getRegion_name() {
                    return region_name;
                }
            }
        }
    }
}
