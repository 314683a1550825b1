/*
 * Robolectric test that logs a new user in, opens the feedback page from the person tab and sends
 * four times, checking each toast. Empty and blank text are refused, an offline send leaves the
 * page open, and an online send finishes it.
 */
package com.xy.skinspecialist.ui.fragment.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.activity.CustomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @After
    public void tearDown() {
        Host.close();
    }

    private static void send(Activity feedback, String text, String toast) {
        ((EditText) feedback.findViewById(R.id.person_feedback_input_edit)).setText(text);
        // Clearing the last toast first means the awaited text must come from this click, not from
        // an earlier send.
        ShadowToast.reset();
        feedback.findViewById(R.id.person_feedback_btu).performClick();
        PersonFragmentTest.awaitToast(toast);
    }

    // feedback row opens FeedbackFragment; empty, blank and offline sends keep it open, a sent text closes it
    @Test
    public void sendsFeedback() {
        // newUser and logIn come from PersonFragmentTest; the given name must appear on the person
        // tab before the tab counts as loaded.
        Activity main = PersonFragmentTest.personTab(PersonFragmentTest.logIn(PersonFragmentTest.newUser("反馈")), "反馈");
        main.findViewById(R.id.person_suggest_lay).performClick();
        Activity feedback = Host.follow(main);
        assertTrue(feedback instanceof CustomActivity);
        assertTrue(Host.texts(feedback.getWindow().getDecorView()).contains("意见反馈"));
        send(feedback, "", "请输入内容");
        send(feedback, "   ", "反馈内容不能为空");
        Host.offline();
        send(feedback, "夜里很痒", "请连接网络");
        assertFalse(feedback.isFinishing());
        Host.online();
        send(feedback, "夜里很痒", "反馈成功");
        assertTrue(feedback.isFinishing());
    }
}
