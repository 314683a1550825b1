/*
 * Holds the find-doctor reply: a list of doctors plus three filter lists for area, department and
 * title, all under one data object. The doctor rows have only getters and nothing here assigns
 * them, so their fields stay null unless written from outside, as by reflection while parsing. The
 * three filter types also have setters, so callers can build or change entries. The area,
 * department and title lists feed FindDectorTitleAdapter, FindDectorTitleTwoAdapter and
 * FindDectorTitleThreeAdapter, which show one name per row and mark the row at the chosen index.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 找医生: 医生列表(data.data) 与 地区/科室/职称 筛选项
 */
public class ModelFindDoctor extends BaseModel {

    /**
     * Null when the reply had no data object; check it before calling any of the four list
     * getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This inner list shares the name data with the outer field, so callers reach the doctors
         * through getData().getData().
         */
        private List<DataBeans> data;
        private List<AreaBean> area;
        private List<DepartBean> depart;
        /**
         * The list is spelled postion while each entry's label field is position; keep both
         * spellings as they are where they are read, such as getPosition in
         * FindDectorTitleThreeAdapter.
         */
        private List<PostionBean> postion;

        public List<DataBeans> getData() {
            return data;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public List<DepartBean> getDepart() {
            return depart;
        }

        public List<PostionBean> getPostion() {
            return postion;
        }

        /**
         * One doctor row; every field is a String, including doctor_id, unlike the int sick_id in
         * ModelHome.
         */
        public static class DataBeans {
            private String doctor_id;
            private String doctor_name;
            private String img;
            private String position;
            private String hospitalname;
            private String sick_name;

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

            public String getSick_name() {
                return sick_name;
            }
        }

        /**
         * Area entry; FindDectorTitleAdapter shows area_name and gives the row id as the list
         * position, not area_id.
         */
        public static class AreaBean {
            private String area_id;
            private String area_name;

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }
        }

        /**
         * Department entry; FindDectorTitleTwoAdapter shows the department text.
         */
        public static class DepartBean {
            private String depart_id;
            private String department;

            public String getDepart_id() {
                return depart_id;
            }

            public void setDepart_id(String depart_id) {
                this.depart_id = depart_id;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }
        }

        /**
         * Title entry; FindDectorTitleThreeAdapter shows the position text.
         */
        public static class PostionBean {
            private String position_id;
            private String position;

            public String getPosition_id() {
                return position_id;
            }

            public void setPosition_id(String position_id) {
                this.position_id = position_id;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }
}
