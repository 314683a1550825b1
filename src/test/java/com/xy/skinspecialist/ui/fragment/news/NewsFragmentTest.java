/*
 * Robolectric tests for the news tab that MainActivity's consult button opens, driven through the
 * Host helper. One test reads the tab strip, then each NewsPagerFragment's list, banner pager and
 * dot row, clicks an article and checks the web page of the activity it starts. The other goes
 * offline before opening the tab and expects the no-network toast and an empty strip. The private
 * helpers find a page's ListView by its position argument, count banner pages and join row texts
 * after the header rows.
 */
package com.xy.skinspecialist.ui.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @After
    public void tearDown() {
        Host.close();
    }

    // one tab per type after the first; each page shows its own type's banner, dots, articles and tags; an article opens its page
    @Test
    public void eachTabShowsItsOwnTypeAndAnArticleOpensItsPage() {
        Host.online();
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.main_consult).performClick();
        Host.idle(0);
        // The strip's first child holds one view per tab, so its child count is the tab count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.vp_tab)).getChildAt(0);
        Host.await(() -> tabs.getChildCount() == 4);
        assertEquals("推荐\n疾病科普\n护肤美容\n名医讲堂\n", Host.texts(tabs));

        ListView all = list(main, 0);
        ListView disease = list(main, 1);
        // list returns null while a page has no view, so this wait covers the page being created
        // as well as its adapter being set.
        Host.await(() -> all.getAdapter() != null && disease.getAdapter() != null);
        // The adapter count includes header views, so they are subtracted to count articles.
        assertEquals(11, all.getAdapter().getCount() - all.getHeaderViewsCount());
        assertEquals(3000, banners(all));
        assertEquals(View.VISIBLE, all.findViewById(R.id.dot_layout).getVisibility());
        assertEquals(3, ((ViewGroup) all.findViewById(R.id.dot_layout)).getChildCount());
        // Each row adds its title, author and tag texts, a newline after each; only the first two
        // rows and the last are pinned.
        assertTrue(rows(disease).startsWith("痤疮是怎么形成的\n张明\n痤疮\n科普\n认识湿疹\n王芳\n湿疹\n过敏\n"));
        assertTrue(rows(disease).endsWith("脱发的常见原因\n刘洋\n脱发\n"));
        assertEquals(6, disease.getAdapter().getCount() - disease.getHeaderViewsCount());
        assertEquals(1000, banners(disease));
        assertEquals(View.GONE, disease.findViewById(R.id.dot_layout).getVisibility());

        tabs.getChildAt(3).performClick();
        Host.await(() -> list(main, 3) != null && list(main, 2) != null);
        ListView care = list(main, 2);
        ListView lecture = list(main, 3);
        // More than two laid-out children means getChildAt(1), clicked below, exists.
        Host.await(() -> care.getAdapter() != null && lecture.getAdapter() != null && lecture.getChildCount() > 2);
        assertEquals("夏季防晒指南\n李华\n防晒\n护肤\n油性皮肤如何清洁\n张明\n护肤\n痤疮\n敏感肌的保湿\n王芳\n保湿\n湿疹\n", rows(care));
        assertEquals("银屑病的生物制剂治疗\n赵敏\n银屑病\n名医\n接触性皮炎的预防\n刘洋\n皮炎\n", rows(lecture));

        lecture.getChildAt(1).performClick();
        Activity page = Host.follow(main);
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains("资讯详情"));
        assertEquals("http://www.app-server.example/news/web/page?article_id=10",
                shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    // offline: the type list request reports no network and no tabs appear
    @Test
    public void offlineNewsShowsNetErrorAndNoTabs() {
        Host.online();
        MainActivity main = Host.launch(MainActivity.class);
        ListView home = main.findViewById(R.id.home_listview);
        // The home list loads while online, so only the news type request, made after going
        // offline, meets no network.
        Host.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        Host.offline();
        main.findViewById(R.id.main_consult).performClick();
        Host.await(() -> "请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.vp_tab)).getChildAt(0)).getChildCount());
    }

    /**
     * Returns null when no matching page has a view yet, which the waits above rely on.
     */
    private static ListView list(MainActivity main, int position) {
        for (Fragment news : main.getSupportFragmentManager().getFragments()) {
            if (news instanceof NewsFragment) {
                for (Fragment page : news.getChildFragmentManager().getFragments()) {
                    if (page instanceof NewsPagerFragment && page.getView() != null
                            && page.getArguments().getInt("position") == position) {
                        return page.getView().findViewById(R.id.list_content);
                    }
                }
            }
        }
        return null;
    }

    private static int banners(ListView list) {
        return ((ViewPager) list.findViewById(R.id.vp_img)).getAdapter().getCount();
    }

    /**
     * getView with no convert view builds every row after the headers, including rows scrolled off
     * screen.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            out.append(Host.texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }
}
