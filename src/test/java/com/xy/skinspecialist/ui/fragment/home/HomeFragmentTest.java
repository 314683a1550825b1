/*
 * Tests the home tab of MainActivity and supplies helpers the other screen tests build on. login
 * seeds the preferences a logged-in app reads, and main launches MainActivity and waits for home
 * data. open follows the CustomActivity a click starts, top reads a container's top fragment, and
 * assertWeb checks a web page. The tests cover the banner pager and dots, six disease tags,
 * recommended doctors, where each home row leads, the version dialog, and the offline state. The
 * version tests register this instance on EventDelegate so onEventMainThread can count replies;
 * close unregisters it after each test.
 */
package com.xy.skinspecialist.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventVersionCode;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;
import com.xy.skinspecialist.ui.fragment.common.WebFragment;
import com.xy.skinspecialist.ui.view.MyDialog;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Home tags in screen order; a tag's index + 1 is the sick id it stores, as
     * homeRowsOpenTheirScreens checks.
     */
    private static final int[] TAGS = {R.id.home_common_disease_left_text, R.id.home_common_disease_center_text,
            R.id.home_common_disease_center_right_text, R.id.home_common_disease_center_bottom_text,
            R.id.home_common_disease_center_bottom_right_text, R.id.home_common_disease_right_text};

    /**
     * Incremented for each EventVersionCode delivered while registered; tests wait on it to know a
     * version check has answered.
     */
    private int versionReplies;

    /** Logs seeded user 1 in as LoginActivity does (prefs "user" from a real /user/check/do reply) and the splash's "ip". */
    public static void login() {
        // Goes online before posting, since the login form is sent through HttpUtil.
        Host.online();
        Map<String, String> form = new HashMap<>();
        form.put("account", "13800138000");
        form.put("password", "123456");
        // Takes the reply's data object. A reply missing token, uid or rongToken fails below with
        // a null pointer.
        JsonObject data = JsonParser.parseString(HttpUtil.getPostResult("https://www.service.example/user/check/do", form))
                .getAsJsonObject().getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity launched right after already reads these
        // values.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", data.get("token").getAsString())
                .putString("uid", data.get("uid").getAsString()).putString("ry_token", data.get("rongToken").getAsString()).commit();
        // The "ip" value is the base the app's request and page urls start with, as the asserted
        // urls show.
        app.getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("ip", "http://www.skinclinic.example").commit();
    }

    /** Logged in, MainActivity on its home tab with the home data shown. */
    public static MainActivity main() {
        login();
        MainActivity main = Host.launch(MainActivity.class);
        // The first tag's text comes from the home reply, so non-empty text means the home data is
        // shown.
        Host.await(() -> ((TextView) main.findViewById(TAGS[0])).length() > 0);
        return main;
    }

    /** Clicks a view, follows the CustomActivity it starts and returns that activity. */
    public static CustomActivity open(Activity from, View view) {
        view.performClick();
        // Casts the next started activity; a click that started any other activity throws
        // ClassCastException here.
        return (CustomActivity) Host.follow(from);
    }

    /** The fragment on top of an activity's container. */
    public static Fragment top(FragmentActivity activity, int container) {
        // Running pending transactions first lets a fragment that was just committed be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Asserts that the fragment is a WebFragment showing the title and loading the url. */
    public static void assertWeb(Fragment fragment, String title, String url) {
        assertTrue(String.valueOf(fragment), fragment instanceof WebFragment);
        assertEquals(title, ((TextView) fragment.getView().findViewById(R.id.title_center_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) fragment.getView().findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    /**
     * Only counts version events; it does not inspect them.
     */
    public void onEventMainThread(EventVersionCode event) {
        versionReplies++;
    }

    @After
    public void close() {
        // Unregistering stops this instance from counting events posted in later tests.
        EventDelegate.unregister(this);
        Host.close();
    }

    // banner pages with a dot each and auto-advance, six coloured disease tags, recommended doctors
    @Test
    public void homeShowsBannersTagsAndDoctors() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.home_vp_img);
        LinearLayout dots = main.findViewById(R.id.home_dot_layout);
        // 3000 pages cycle over 3 banners, and the start item lies in the middle. For example,
        // 1500 / 3 = 500 and 1500 % 3 = 0, so dot 0 is selected.
        assertEquals(3000, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        int item = pager.getCurrentItem();
        assertEquals(500, item / 3);
        // Checks the current page and its dot (page % 3), then idles the main looper 5 seconds so
        // auto-advance moves to item + 1.
        for (int page : new int[]{item, item + 1}) {
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
                assertEquals(i == page % 3 ? R.mipmap.zixun_point_select : R.mipmap.zixun_point_default, dot);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        String[] names = {"痤疮", "湿疹", "银屑病", "白癜风", "荨麻疹", "脱发"};
        String[] colours = {"#F08080", "#6CA6CD", "#9ACD32", "#FFA54F", "#AB82FF", "#20B2AA"};
        for (int i = 0; i < 6; i++) {
            TextView tag = main.findViewById(TAGS[i]);
            assertEquals(names[i], tag.getText().toString());
            // Each tag background must be a ColorDrawable; its colour is compared with the parsed
            // hex string.
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) tag.getBackground()).getColor());
        }
        ListView doctors = main.findViewById(R.id.home_listview);
        // Four recommended doctors; the text starts with the first doctor's name, title, hospital
        // and specialities.
        assertEquals(4, doctors.getAdapter().getCount());
        assertTrue(Host.texts(doctors), Host.texts(doctors).startsWith("张明\n主任医师\n北京市皮肤病医院\n痤疮、湿疹\n李华\n"));
    }

    // each tag opens its disease, a doctor row its doctor, find-doctor and skin test rows their pages, free consult a chat
    @Test
    public void homeRowsOpenTheirScreens() {
        MainActivity main = main();
        for (int i = 0; i < 6; i++) {
            CustomActivity custom = open(main, main.findViewById(TAGS[i]));
            assertTrue(top(custom, R.id.custom_layout) instanceof DiseaseDetailsFragment);
            assertEquals(String.valueOf(i + 1), DataCache.getString("sick_id"));
            // Finishing each tag page and bringing main back keeps main on top for the next click
            // and follow.
            custom.finish();
            Host.top(main);
        }
        ListView doctors = main.findViewById(R.id.home_listview);
        // Position 1 of the doctor list is the second doctor, so doctor_id becomes "2".
        doctors.performItemClick(null, 1, 1);
        assertTrue(top((CustomActivity) Host.follow(main), R.id.custom_layout) instanceof DoctorDetailsFragment);
        assertEquals("2", DataCache.getString("doctor_id"));
        Host.top(main);
        assertTrue(top(open(main, main.findViewById(R.id.home_find_doctor)), R.id.custom_layout) instanceof FindDoctorFragment);
        Host.top(main);
        CustomActivity test = open(main, main.findViewById(R.id.home_outpatient_service_appointment));
        assertWeb(top(test, R.id.custom_layout), "皮肤类型测试", "http://www.skinclinic.example/deploy/welfare");
        Host.top(main);
        main.findViewById(R.id.home_free_consult).performClick();
        // Free consult opens a chat; the first conversation's target is checked.
        assertEquals("doctor_1", RongIM.getInstance().getConversationList().get(0).getTargetId());
    }

    // a newer backend version shows MyDialog with the imprint once; its button opens the download url
    @Test
    public void newerVersionShowsDialogOnce() {
        login();
        EventDelegate.register(this);
        MainActivity main = Host.launch(MainActivity.class);
        // The launch itself triggers the first version check; the dialog is read only after its
        // reply.
        Host.await(() -> versionReplies == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof MyDialog && dialog.isShowing());
        // The dialog text starts with the update notes from the reply.
        assertTrue(((TextView) dialog.findViewById(R.id.my_dialog_content)).getText().toString().startsWith("1. 新增皮肤类型测试\n"));
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).initversionCode();
        // A second check with the same newer version must not add a MyDialog; exactly one was ever
        // shown.
        Host.await(() -> versionReplies == 2);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyDialog).count());
        // OK dismisses the dialog and starts an ACTION_VIEW intent for the download address.
        dialog.findViewById(R.id.my_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.skinclinic.example/download/skinspecialist-1.1.apk", view.getDataString());
    }

    // the app's own version shows no dialog
    @Test
    public void sameVersionShowsNoDialog() {
        login();
        Context app = RuntimeEnvironment.getApplication();
        // Sets the installed version name to the version the backend reports, so no update should
        // be offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        EventDelegate.register(this);
        Host.launch(MainActivity.class);
        Host.await(() -> versionReplies == 1);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyDialog).count());
    }

    // offline, the home page closes its progress dialog and asks for a network; a disease tag then opens nothing
    @Test
    public void offlineHomeAsksForNetwork() {
        login();
        Host.offline();
        MainActivity main = Host.launch(MainActivity.class);
        // The launch shows a ProgressDialog; get() throws if none was shown.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        // Waits for the failed request to close the progress dialog before checking the toast.
        Host.await(() -> !progress.isShowing());
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        // Empty tag text shows no home data arrived; tapping the tag must then start no activity.
        assertEquals(0, ((TextView) main.findViewById(TAGS[0])).length());
        main.findViewById(TAGS[0]).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
