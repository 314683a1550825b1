/*
 * Tests RegActivity's register flow and supplies the setup helpers ForgetPassTest uses. Fresh
 * phones come from a random generator. Accounts can be registered directly over HTTP, with no
 * screen involved. A screen's received code is read by reflection from its private mCodes field.
 * The refusal test walks the screen's checks in the order it applies them, then the send-code
 * countdown on the code button; a separate test follows the terms link into CustomActivity.
 */
package com.xy.skinspecialist.ui.activity.login;

import static com.xy.skinspecialist.ui.activity.login.LoginActivityTest.click;
import static com.xy.skinspecialist.ui.activity.login.LoginActivityTest.saved;
import static com.xy.skinspecialist.ui.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    @After
    public void tearDown() {
        Host.close();
    }

    static String newPhone() {
        // "137" plus eight zero-padded digits from 0 to 99,999,999 gives eleven digits; for
        // example 4213 becomes "13700004213". Collisions with earlier registrations are unlikely
        // but possible.
        return "137" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** Registers a phone as the register screen does: a code sent to it, then the code with the details. */
    public static void register(String phone, String password, String name) {
        Map<String, String> user = new HashMap<>();
        user.put("phone", phone);
        // The code is the first run of digits after "code":" in the send reply.
        Matcher code = Pattern.compile("\"code\":\"(\\d+)\"").matcher(HttpUtil.getPostResult("http://www.skinreg.example/user/regis/send", user));
        assertTrue(code.find());
        user.put("code", code.group(1));
        user.put("password", password);
        user.put("name", name);
        user.put("deviceid", GlobalUtil.getUUid(RuntimeEnvironment.getApplication()));
        // Success is judged by a returnCode of 0 in the reply; deviceid comes from
        // GlobalUtil.getUUid for the application context.
        assertTrue(HttpUtil.getPostResult("https://www.skinreg.example/user/regis/regis", user).contains("\"returnCode\":0"));
    }

    static String code(Activity screen) {
        try {
            Field f = screen.getClass().getDeclaredField("mCodes");
            f.setAccessible(true);
            // Waits for a non-empty value; a null field would throw here, so the screen must hold
            // a non-null string until the code arrives.
            Host.await(() -> {
                try {
                    return !((String) f.get(screen)).isEmpty();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // a free phone gets a code and the countdown, then registers, saves the session and opens MainActivity
    @Test
    public void registerNewPhoneOpensMain() {
        Host.online();
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.login_phone_reg_text).performClick();
        RegActivity reg = (RegActivity) Host.follow(login);
        String phone = newPhone();
        type(reg, R.id.reg_phone_edt, phone);
        reg.findViewById(R.id.code_btu).performClick();
        String code = code(reg);
        Button codeBtu = reg.findViewById(R.id.code_btu);
        // While the countdown runs, the button is disabled and its text ends with the seconds left
        // in parentheses.
        assertFalse(codeBtu.isEnabled());
        assertTrue(codeBtu.getText().toString().matches("重新发送\\(\\d+\\)"));

        type(reg, R.id.user_name_edit, "新用户" + phone);
        type(reg, R.id.reg_code_edt, code);
        type(reg, R.id.reg_passwd_edt, "pw" + phone);
        // The terms box starts unchecked, as the refusal test shows, so one click accepts the
        // terms.
        reg.findViewById(R.id.reg_checkBox).performClick();
        assertEquals("注册成功", click(reg, R.id.regBtu));
        assertEquals(MainActivity.class, Host.follow(reg).getClass());
        assertTrue(saved("token").matches("[0-9a-f]{32}"));
        String uid = saved("uid");
        assertEquals(uid, saved("ry_token"));
        assertTrue(LoginActivityTest.userCenter(uid).contains("\"name\":\"新用户" + phone + "\""));
    }

    // phone checks before a code, RegVerify's empty fields, a wrong code, the terms toggle, offline, a code sent to another phone, the countdown's end
    @Test
    public void registerRefusals() {
        Host.online();
        RegActivity reg = Host.launch(RegActivity.class);
        assertEquals("手机号不能为空", click(reg, R.id.code_btu));
        type(reg, R.id.reg_phone_edt, "12800138000");
        assertEquals("手机格式不对", click(reg, R.id.code_btu));
        type(reg, R.id.reg_phone_edt, "13800138000");
        // An already registered phone is refused before a code is sent, and the button stays
        // enabled because no countdown starts.
        assertEquals("手机号已注册", click(reg, R.id.code_btu));
        assertTrue(reg.findViewById(R.id.code_btu).isEnabled());

        // With the phone cleared, the name is the first field checked, before the phone.
        type(reg, R.id.reg_phone_edt, "");
        assertEquals("昵称不能为空", click(reg, R.id.regBtu));
        type(reg, R.id.user_name_edit, "小新");
        assertEquals("手机号不能为空", click(reg, R.id.regBtu));
        String phone = newPhone();
        type(reg, R.id.reg_phone_edt, phone);
        assertEquals("验证码不能为空", click(reg, R.id.regBtu));
        type(reg, R.id.reg_code_edt, "000000");
        assertEquals("密码不能为空", click(reg, R.id.regBtu));
        type(reg, R.id.reg_passwd_edt, "secret");
        // With every field filled but no code requested yet, registration still fails the code
        // check.
        assertEquals("请输入正确的验证码", click(reg, R.id.regBtu));

        reg.findViewById(R.id.code_btu).performClick();
        String code = code(reg);
        // As in ForgetPassTest, picks a six-digit code guaranteed to differ from the one sent.
        type(reg, R.id.reg_code_edt, code.equals("000000") ? "000001" : "000000");
        assertEquals("请输入正确的验证码", click(reg, R.id.regBtu));
        type(reg, R.id.reg_code_edt, code);
        assertEquals("请同意服务条款", click(reg, R.id.regBtu));
        reg.findViewById(R.id.reg_checkBox).performClick();
        // Two clicks check and then uncheck the box, so agreement is still missing.
        reg.findViewById(R.id.reg_checkBox).performClick();
        assertEquals("请同意服务条款", click(reg, R.id.regBtu));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(reg).getNextStartedActivity());
        reg.findViewById(R.id.reg_checkBox).performClick();
        // The box was checked again above, so only the network check is left to fail.
        Host.offline();
        assertEquals("请连接网络", click(reg, R.id.regBtu));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.online();
        // The code was sent to the earlier phone; pairing it with another new number makes the
        // server refuse the registration.
        type(reg, R.id.reg_phone_edt, newPhone());
        assertEquals("注册失败", click(reg, R.id.regBtu));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // 61 seconds on the main looper outlast the countdown, after which the button is enabled
        // again with its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button codeBtu = reg.findViewById(R.id.code_btu);
        assertTrue(codeBtu.isEnabled());
        assertEquals("重新发送验证码", codeBtu.getText().toString());
    }

    // the service text opens the agreement page (WebFragment in CustomActivity) at the stored domain
    @Test
    public void serviceTextOpensAgreement() {
        Host.online();
        // The agreement address is built from the domain stored under "ip", so the test stores it
        // before launching.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "ip", "http://www.skinclinic.example", SharedPreferencesUtils.IP);
        RegActivity reg = Host.launch(RegActivity.class);
        reg.findViewById(R.id.service_text).performClick();
        Activity page = Host.follow(reg);
        assertEquals(CustomActivity.class, page.getClass());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_center_text)).getText().toString());
        WebView web = page.findViewById(R.id.web_webview);
        assertEquals("http://www.skinclinic.example/deploy/about/agree", shadowOf(web).getLastLoadedUrl());
    }
}
