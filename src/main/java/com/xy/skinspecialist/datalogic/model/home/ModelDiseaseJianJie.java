/*
 * Gson target whose only payload is data.article_id.desc_id. Reaching it takes three getter calls,
 * and each step returns null when the reply lacks that key.
 */
package com.xy.skinspecialist.datalogic.model.home;

import com.xy.skinspecialist.datalogic.base.BaseModel;

/**
 * 疾病简介: 简介文章的 desc_id
 */
public class ModelDiseaseJianJie extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArticleIdBean article_id;

        public ArticleIdBean getArticle_id() {
            return article_id;
        }

        public static class ArticleIdBean {
            private String desc_id;

            public String getDesc_id() {
                return desc_id;
            }
        }
    }
}
