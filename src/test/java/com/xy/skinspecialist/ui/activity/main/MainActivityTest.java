/*
 * Drives MainActivity under Robolectric through its four bottom tabs, a recreation after a tab
 * switch, and a Back press. It checks which icon resource each tab shows, which fragments are
 * visible, and the exit hint toast. Each activity comes from HomeFragmentTest helpers that log in
 * first. Host.close runs after every test.
 */
package com.xy.skinspecialist.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.fragment.home.HomeFragment;
import com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest;
import com.xy.skinspecialist.ui.fragment.info.ConversationListDynamicFragment;
import com.xy.skinspecialist.ui.fragment.news.NewsFragment;
import com.xy.skinspecialist.ui.fragment.person.PersonFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel tables indexed 0..3 in on-screen tab order, so TABS[i], ICONS[i], GREEN[i], GRAY[i]
     * and FRAGMENTS[i] must all describe the same tab. Reordering one array alone makes every tab
     * assertion compare the wrong pair.
     */
    private static final int[] TABS = {R.id.main_home, R.id.main_consult, R.id.main_message, R.id.main_person};
    private static final int[] ICONS = {R.id.main_home_image, R.id.main_consult_image, R.id.main_message_image, R.id.main_person_image};
    private static final int[] GREEN = {R.mipmap.index_index_green, R.mipmap.index_consult_green, R.mipmap.index_message_green, R.mipmap.index_people_green};
    private static final int[] GRAY = {R.mipmap.index_index_gray, R.mipmap.index_consult_gray, R.mipmap.index_message_gray, R.mipmap.index_people_gray};
    /**
     * Compared with isInstance, so a subclass of the expected fragment also counts as the tab's
     * fragment.
     */
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, NewsFragment.class, ConversationListDynamicFragment.class, PersonFragment.class};

    @After
    public void close() {
        // JUnit runs @After methods even when a test throws, so Host.close is reached whether the
        // test passed or failed.
        Host.close();
    }

    // each tab shows its fragment (the others hidden) and turns its icon green, the others gray
    @Test
    public void tabsSwapFragmentsAndIcons() {
        MainActivity main = HomeFragmentTest.main();
        // The sequence ends back on tab 0, so showing an already created fragment again is
        // checked, not only first creation.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            // Idles through Host before reading views, so work posted by the click has had a
            // chance to run.
            Host.idle(20);
            for (int i = 0; i < 4; i++) {
                // getCreatedFromResId gives the resource the drawable was loaded from, so green or
                // gray is compared by resource id rather than by pixels.
                int icon = shadowOf(((ImageView) main.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
                assertEquals("tab " + tab + " icon " + i, i == tab ? GREEN[i] : GRAY[i], icon);
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // For every attached fragment, visibility must equal "is the expected class". For
                // example, on tab 3 only the PersonFragment is visible and any added HomeFragment
                // is hidden.
                assertEquals("tab " + tab + " " + f, FRAGMENTS[tab].isInstance(f), f.isVisible());
            }
            // The loop above passes vacuously if the expected fragment was never added, so its
            // presence is checked separately.
            assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(FRAGMENTS[tab]::isInstance));
        }
    }

    // recreated after a rotation, the tabs restored by the fragment manager are reused, one of them shown
    @Test
    public void recreatedReusesRestoredTabs() {
        HomeFragmentTest.login();
        // setup() runs the activity through create, start, resume and visible, so the views are
        // live before the click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Switching to tab 3 first gives the fragment manager two fragments to save and
            // restore.
            controller.get().findViewById(TABS[3]).performClick();
            Host.idle(20);
            MainActivity main = controller.recreate().get();
            Host.idle(20);
            List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
            // Exactly two fragments after recreate means the restored home and person tabs were
            // reused instead of being added again; only the home one at index 0 is shown.
            assertEquals(2, fragments.size());
            assertEquals(1, fragments.stream().filter(Fragment::isVisible).count());
            assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(0).isVisible());
        } finally {
            // Finishing the lifecycle in finally tears the activity down even when an assertion
            // above fails.
            controller.pause().stop().destroy();
        }
    }

    // the first Back only shows the hint and keeps the app (the one Back press of this JVM)
    @Test
    public void firstBackShowsHintAndKeepsApp() {
        MainActivity main = HomeFragmentTest.main();
        // Both the DOWN and UP events are sent so the activity sees a complete Back key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(20);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
