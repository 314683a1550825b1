/*
 * Checks how MainActivity works with RongIM. With an ry_token saved, it connects, puts doctor info
 * into DemoContext and RongIM's user cache, shows the unread count on the message tab, and lists
 * conversations by name. Without a token the IM stays unconnected, but the home list and message
 * tab still work. Each test starts from a logged-out IM holding one private conversation with
 * "doctor_3" that has two unread messages.
 */
package com.xy.skinspecialist.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.fragment.info.DemoContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityImTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Logging out and emptying DemoContext's users keeps doctor info from an earlier test from
        // satisfying the waits below.
        RongIM.getInstance().logout();
        DemoContext.getInstance().setmUserInfos(new ArrayList<>());
        RongIM.getInstance().startPrivateChat(app, "doctor_3", "hello");
        // This unread count of 2 is what the badge and the conversation row show.
        RongIM.getInstance().getConversationList().get(0).setUnreadMessageCount(2);
        Host.online();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    // connect with ry_token, doctor info into DemoContext and cache, unread badge, conversation list by name
    @Test
    public void connectedImShowsBadgeDoctorAndConversations() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("ry_token", "1").commit();
        // A stale cached name is seeded so the checks below show the fetched name and portrait
        // replaced it.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("doctor_1", "stale", null));
        MainActivity main = Host.launch(MainActivity.class);
        Host.await(() -> DemoContext.getInstance().getUserInfoByUserId("doctor_1") != null);
        UserInfo doctor = RongIM.getInstance().getUserInfo("doctor_1");
        assertEquals("免费咨询", doctor.getName());
        assertEquals("http://www.skinclinic.example/img/doctor1.png", doctor.getPortraitUri().toString());
        TextView badge = main.findViewById(R.id.main_message_image_icon);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // The free-consult click is what gives the list its second row, the one showing the
        // doctor's name; without a token the list holds only the seeded conversation.
        main.findViewById(R.id.home_free_consult).performClick();
        main.findViewById(R.id.main_message).performClick();
        Host.idle(0);
        ListView list = main.findViewById(R.id.conversation_listview);
        Host.await(() -> list.getChildCount() == 2);
        assertEquals("免费咨询\nhello\n2\n", Host.texts(list));

        // Opening the row with the unread messages clears its count: the badge hides and the "2"
        // drops out of the list text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.idle(0);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("hello\n免费咨询\n", Host.texts(list));
    }

    // with no ry_token saved the IM stays unconnected: no badge, no doctor info, the tabs still work
    @Test
    public void missingTokenLeavesImUnconnected() {
        MainActivity main = Host.launch(MainActivity.class);
        ListView home = main.findViewById(R.id.home_listview);
        Host.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.main_message_image_icon).getVisibility());
        // Unconnected, no doctor info reaches DemoContext.
        assertNull(DemoContext.getInstance().getUserInfoByUserId("doctor_1"));
        main.findViewById(R.id.main_message).performClick();
        Host.idle(0);
        ListView list = main.findViewById(R.id.conversation_listview);
        Host.await(() -> list.getChildCount() == 1);
        assertEquals("hello\n2\n", Host.texts(list));
        assertFalse(main.isFinishing());
    }
}
