/*
 * Holds the news screen reply: category tabs in type, banner pictures in img and articles in
 * article, each a list under data. Nothing here assigns the fields, so each list is null unless
 * filled from outside. ImgBean matches ModelHome's ImgBean field for field but is a distinct
 * nested type, so the two cannot be mixed in one list.
 */
package com.xy.skinspecialist.datalogic.model.news;

import com.xy.skinspecialist.datalogic.base.BaseModel;

import java.util.List;

/**
 * 资讯: 分类(type), 轮播图(img), 文章(article)
 */
public class ModelNewsTitle extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TypeBean> type;
        private List<ImgBean> img;
        private List<ArticleBean> article;

        public List<TypeBean> getType() {
            return type;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class TypeBean {
            /**
             * type_id is a String like the other ids here, so comparing ids needs equals, not ==.
             */
            private String type_id;
            private String type_name;

            public String getType_id() {
                return type_id;
            }

            public String getType_name() {
                return type_name;
            }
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

        public static class ArticleBean {
            private String article_id;
            private String title;
            private String doctor_name;
            private String title_pic;
            /**
             * One string per label; null for an article whose reply had no tag list, so check
             * before iterating.
             */
            private List<String> tag;

            public String getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public String getTitle_pic() {
                return title_pic;
            }

            public List<String> getTag() {
                return tag;
            }
        }
    }
}
