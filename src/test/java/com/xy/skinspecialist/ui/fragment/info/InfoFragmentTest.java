/*
 * Tests the message list reached from the logged-in person screen: paging up through user 1's
 * messages, reloading from the top, and recovering after an offline failure. pull fakes a drag on
 * the pull-to-refresh MainListView. A drag upward from the last row asks for the next page; a drag
 * downward from the first row reloads page 0. rows and row read the inner ListView's adapter,
 * which is null until the first reply.
 */
package com.xy.skinspecialist.ui.fragment.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.fragment.person.PersonFragmentTest;
import com.xy.skinspecialist.ui.view.MainListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    @After
    public void tearDown() {
        Host.close();
    }

    // user 1's messages 20 a page; pull up appends the next page, a short page stops paging up, pull down reloads page 0
    @Test
    public void messagesPageUpAndReloadDown() {
        Host.online();
        MainListView view = openInfo().findViewById(R.id.info_listview);
        Host.await(() -> rows(view) == 20);
        assertTrue(Host.texts(view).startsWith("版本更新\n皮肤专家1.1版本已发布，新增皮肤类型测试。\n问诊回复\n"));

        pull(view, false);
        // 26 = 20 + 6: the second page is short, so paging up should stop after it.
        Host.await(() -> rows(view) == 26);
        assertEquals("版本更新\n皮肤专家1.1版本已发布，新增皮肤类型测试。\n", row(view, 0));
        assertEquals("问诊回复\n陈刚医生回复了您的问诊，请及时查看。\n", row(view, 20));
        assertEquals("欢迎\n欢迎使用皮肤专家，祝您皮肤健康。\n", row(view, 25));

        pull(view, false);
        // After the short page, a further pull up must not show the footer, so no other page is
        // requested.
        assertFalse(view.isFooterShown());
        // Pull down replaces all 26 rows with page 0, bringing the count back to 20.
        pull(view, true);
        Host.await(() -> rows(view) == 20);
        assertEquals("系统维护\n本周日凌晨2点至4点系统维护，届时暂停服务。\n", row(view, 19));
    }

    // offline: no network toast and an empty list; pulling up then asks for page 0, not page 1; a page that failed offline is asked again
    @Test
    public void offlineThenPullUpLoadsFirstPage() {
        Host.online();
        // openInfoOffline goes offline after login but before the list opens, so only the first
        // page request fails.
        MainListView view = openInfoOffline().findViewById(R.id.info_listview);
        Host.await(() -> "请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(view));
        Host.online();
        // Back online, a pull up with nothing loaded must fetch page 0 (row 0 is the newest
        // message), not page 1.
        pull(view, false);
        Host.await(() -> rows(view) == 20);
        assertEquals("版本更新\n皮肤专家1.1版本已发布，新增皮肤类型测试。\n", row(view, 0));

        Host.offline();
        ShadowToast.reset();
        // The second page fails offline; pulling again online must request that same page, giving
        // 26 rows.
        pull(view, false);
        Host.await(() -> "请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        Host.online();
        pull(view, false);
        Host.await(() -> rows(view) == 26);
        assertEquals("问诊回复\n陈刚医生回复了您的问诊，请及时查看。\n", row(view, 20));
    }

    private static Activity openInfo() {
        Activity main = PersonFragmentTest.logIn("13800138000");
        // showFragment starts the activity hosting the fragment; Host.follow returns it.
        UIControl.showFragment(main, InfoFragment.newInstance());
        return Host.follow(main);
    }

    private static Activity openInfoOffline() {
        Activity main = PersonFragmentTest.logIn("13800138000");
        Host.offline();
        UIControl.showFragment(main, InfoFragment.newInstance());
        return Host.follow(main);
    }

    private static void pull(MainListView view, boolean down) {
        ListView list = view.getRefreshableView();
        // Selects the first row for a downward pull or the last row for an upward one, so the list
        // sits at the edge being pulled. With no adapter yet it selects 0.
        list.setSelection(down || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1);
        // Idling lets the new selection take effect before the touches arrive.
        Host.idle(0);
        // Starts at a quarter or three quarters of the height and moves half the height the other
        // way. For example, a height of 800 pulls up from 600 to 200.
        float from = view.getHeight() * (down ? 0.25f : 0.75f);
        float to = view.getHeight() * (down ? 0.75f : 0.25f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // A short 20 px move comes before the long one, so the drag arrives as several moves
        // rather than a single jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, from + (down ? 20 : -20), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static int rows(MainListView view) {
        ListAdapter adapter = view.getRefreshableView().getAdapter();
        // Returns 0 until a reply has set an adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static String row(MainListView view, int position) {
        ListView list = view.getRefreshableView();
        return Host.texts(list.getAdapter().getView(position, null, list));
    }
}
