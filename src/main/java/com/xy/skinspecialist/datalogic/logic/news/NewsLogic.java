package com.xy.skinspecialist.datalogic.logic.news;

import com.xy.skinspecialist.base.constant.HttpConfig;
import com.xy.skinspecialist.base.constant.HttpConstant;
import com.xy.skinspecialist.base.task.DataRequestThreadPool;
import com.xy.skinspecialist.base.task.Job;
import com.xy.skinspecialist.datalogic.base.BaseEvent;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.news.EventNewPager;
import com.xy.skinspecialist.datalogic.event.news.EventNews;
import com.xy.skinspecialist.datalogic.model.news.ModelNewsTitle;

import java.io.IOException;

/**
 * 资讯
 * Both requests reply with a ModelNewsTitle; it arrives later in obj of EventNews / EventNewPager,
 * whose arg1 carries a BaseLogic result code.
 */
public class NewsLogic extends BaseLogic {

    private static NewsLogic instance = new NewsLogic();

    public static NewsLogic getInstance() {
        return instance;
    }

    /**
     * 资讯分类(标签栏), 不带分类id -> EventNews
     */
    public void getNews() {
        request(HttpConstant.CONSULT, null, new EventNews());
    }

    /**
     * 某一分类的轮播图和文章 -> EventNewPager
     *
     * @param type_id  分类id, 空串为"推荐"
     * @param position 分页位置, 放在arg2里, 各分页只取自己的数据
     */
    public void getNewsPager(final String url, final String type_id, int position) {
        EventNewPager event = new EventNewPager();
        event.mMsg.arg2 = position;
        request(url, type_id, event);
    }

    /**
     * type_id null sends no parameter; otherwise it goes out under the key "type_id".
     */
    private void request(final String url, final String type_id, final BaseEvent event) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() throws IOException {
                HttpConfig config = HttpConfig.getInstance().clearContentString();
                if (type_id != null) {
                    config.setContentString("type_id", type_id);
                }
                send("news", post(url, config.getContent()), event, ModelNewsTitle.class);
            }
        });
    }
}
