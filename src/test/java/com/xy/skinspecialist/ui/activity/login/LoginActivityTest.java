/*
 * Tests LoginActivity's phone and platform logins and holds static helpers that the other login
 * tests reuse. Opening the screen waits until it has registered a device token in DataCache.
 * Clicks are judged by the toast they produce, and the saved session is read from the datastore. A
 * successful login stores token, uid and ry_token and opens MainActivity. Refusals are checked by
 * their toast and by no next activity being started.
 */
package com.xy.skinspecialist.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        Host.close();
    }

    /**
     * Clearing the token first makes the wait meaningful; otherwise a token left by an earlier
     * test would satisfy it before this screen registered its own.
     */
    static LoginActivity open() {
        DataCache.setString("dviToken", null);
        LoginActivity login = Host.launch(LoginActivity.class);
        Host.await(() -> DataCache.getString("dviToken") != null);
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String click(Activity a, int id) {
        // Reset so the wait cannot pick up a toast from an earlier click. The helper therefore
        // suits only clicks that produce a toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String saved(String key) {
        return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), key, SharedPreferencesUtils.datastore);
    }

    static String userCenter(String uid) {
        // Posts the uid to the user-center endpoint and returns the raw reply text, which the
        // tests search for the name and face fields.
        return HttpUtil.getPostResult("http://www.skinclinic.example/user/user/usercenter", Collections.singletonMap("uid", uid));
    }

    // the device token is registered, a right phone and password save the session and open MainActivity
    @Test
    public void phoneLoginSavesSessionAndOpensMain() {
        Host.online();
        LoginActivity login = open();
        // The registered device token is 32 lowercase hex characters.
        assertTrue(DataCache.getString("dviToken").matches("[0-9a-f]{32}"));
        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_passwd, "123456");
        login.findViewById(R.id.loginBtu).performClick();
        assertEquals(MainActivity.class, Host.follow(login).getClass());
        assertTrue(login.isFinishing());
        assertTrue(saved("token").matches("[0-9a-f]{32}"));
        assertEquals("1", saved("uid"));
        // For this account ry_token equals its uid, "1"; the platform and register tests check the
        // same equality.
        assertEquals("1", saved("ry_token"));
    }

    // empty fields and malformed phones are refused before any request; server refusals show their message
    @Test
    public void phoneLoginRefusals() {
        Host.online();
        LoginActivity login = open();
        assertEquals("密码或手机号不能为空", click(login, R.id.loginBtu));
        type(login, R.id.login_username, "13800138000");
        assertEquals("密码或手机号不能为空", click(login, R.id.loginBtu));
        type(login, R.id.login_username, "12800138000");
        type(login, R.id.login_passwd, "123456");
        assertEquals("手机号格式不正确", click(login, R.id.loginBtu));
        type(login, R.id.login_username, "1380013800");
        assertEquals("手机号格式不正确", click(login, R.id.loginBtu));
        // No dialog has been created, showing these refusals happen before a request; once a
        // request is made, a dialog appears and is dismissed after the reply, as checked below.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_passwd, "654321");
        assertEquals("密码错误，请重新输入", click(login, R.id.loginBtu));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A cached device token the server did not issue makes an otherwise correct login fail
        // device verification.
        DataCache.setString("dviToken", "0123456789abcdef0123456789abcdef");
        type(login, R.id.login_passwd, "123456");
        assertEquals("设备验证失败，请重试", click(login, R.id.loginBtu));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After these failed logins the saved token reads "0".
        assertEquals("0", saved("token"));
    }

    // offline: device registration and login both tell the user to connect
    @Test
    public void offlineLoginAsksForNetwork() {
        Host.offline();
        ShadowToast.reset();
        LoginActivity login = Host.launch(LoginActivity.class);
        // Offline, the device-token request made at launch already produces the network toast.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_passwd, "123456");
        assertEquals("请连接网络", click(login, R.id.loginBtu));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // QQ and Weibo sign in through UMeng with their own keys, reach thirdlogin and MainActivity; their ids stay out of the log
    @Test
    public void platformLoginOpensMain() {
        Host.online();
        String[][] platforms = {{"QQ", "qq_lin"}, {"SINA", "weibo_chen"}};
        int[] icons = {R.id.log_qq, R.id.log_sina};
        String firstUid = null;
        // Each platform gets a freshly opened LoginActivity, and Host.close ends the screens
        // before the next round, so the second login cannot reuse the first's screen or session.
        for (int i = 0; i < icons.length; i++) {
            LoginActivity login = open();
            login.findViewById(icons[i]).performClick();
            assertEquals(MainActivity.class, Host.follow(login).getClass());
            String uid = saved("uid");
            assertTrue(saved("token").matches("[0-9a-f]{32}"));
            assertEquals(uid, saved("ry_token"));
            assertTrue(userCenter(uid).contains("\"name\":\"" + platforms[i][1] + "\""));
            assertTrue(userCenter(uid).contains("/face/" + platforms[i][1] + ".png"));
            // The two platform accounts must map to different uids.
            assertFalse(uid.equals(firstUid));
            firstUid = uid;
            Host.close();
        }
        // Scans every captured log line from both logins for the two literal strings.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("QQ5F3A91C07B2E4D18") || line.msg.contains("5821904473"));
        }
    }

    // WeChat without a client is refused; a platform with no signed-in account fails authorization
    @Test
    public void platformLoginRefusals() {
        Host.online();
        LoginActivity login = open();
        assertEquals("请安装客户端", click(login, R.id.log_weixin));
        // The property is saved and restored in finally, so the empty value, which leaves no
        // signed-in account, does not carry into later tests even if the assertion fails.
        String accounts = System.getProperty("umeng.accounts");
        try {
            System.setProperty("umeng.accounts", "");
            assertEquals("登录失败", click(login, R.id.log_qq));
        } finally {
            System.setProperty("umeng.accounts", accounts);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
