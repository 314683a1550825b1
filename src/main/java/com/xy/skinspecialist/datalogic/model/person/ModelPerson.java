/*
 * Holds the profile reply: one UserBean under data.user with name, avatar, sex, age, address and
 * city, all read-only Strings.
 */
package com.xy.skinspecialist.datalogic.model.person;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 个人中心: 用户资料 data.user
 */
public class ModelPerson extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply had no user object; check it before reading any profile field.
         */
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String name;
            private String img;
            private String sex;
            /**
             * age is a String, so any numeric use must parse it and handle null or non-numeric
             * text.
             */
            private String age;
            private String address;
            /**
             * city is a field of its own and is not derived from address here.
             */
            private String city;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
