/*
 * Covers password recovery across two screens. ForgetPass checks the phone and passes it on in the
 * "phone" extra. ForgetPassSetPasswdActivity sends a code, takes the new password and returns to
 * LoginActivity. Accounts are created fresh through RegActivityTest.register, and the code a
 * screen received is read back by RegActivityTest.code. The shared type and click helpers come
 * from LoginActivityTest, where click returns the toast a click produces.
 */
package com.xy.skinspecialist.ui.activity.login;

import static com.xy.skinspecialist.ui.activity.login.LoginActivityTest.click;
import static com.xy.skinspecialist.ui.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest {

    @After
    public void tearDown() {
        Host.close();
    }

    // a registered phone gets a code, sets a new password, and only the new one logs in after
    @Test
    public void resetPasswordThenLoginWithNewOne() {
        Host.online();
        // A random phone keeps this account from colliding with ones registered by earlier runs or
        // other tests.
        String phone = RegActivityTest.newPhone();
        RegActivityTest.register(phone, "old123", "忘记" + phone);

        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.forgetPass).performClick();
        Activity forget = Host.follow(login);
        // The spaces around the number are trimmed before it is passed on, since the extra checked
        // below equals the bare phone.
        type(forget, R.id.mobile_edit, " " + phone + " ");
        forget.findViewById(R.id.title_right).performClick();
        Activity setPass = Host.follow(forget);
        assertEquals(ForgetPassSetPasswdActivity.class, setPass.getClass());
        assertEquals(phone, setPass.getIntent().getStringExtra("phone"));

        setPass.findViewById(R.id.forget_pass_send_code_btu).performClick();
        String code = RegActivityTest.code(setPass);
        type(setPass, R.id.newpass, "new456");
        type(setPass, R.id.forget_pass_code_edt, code);
        // Cleared so the wait below can only succeed once the reopened LoginActivity has stored
        // its own device token, before the logins are tried.
        DataCache.setString("dviToken", null);
        assertEquals("修改成功", click(setPass, R.id.title_right));
        Activity again = Host.follow(setPass);
        assertEquals(LoginActivity.class, again.getClass());
        assertTrue(setPass.isFinishing());

        Host.await(() -> DataCache.getString("dviToken") != null);
        type(again, R.id.login_username, phone);
        type(again, R.id.login_passwd, "old123");
        // After the reset the old password is refused, and only the new one opens MainActivity.
        assertEquals("密码错误，请重新输入", click(again, R.id.loginBtu));
        type(again, R.id.login_passwd, "new456");
        again.findViewById(R.id.loginBtu).performClick();
        assertEquals(MainActivity.class, Host.follow(again).getClass());
    }

    // phone checks on the first step (empty, malformed, unregistered, offline)
    @Test
    public void unregisteredOrMalformedPhoneIsRefused() {
        Host.online();
        ForgetPass forget = Host.launch(ForgetPass.class);
        assertEquals("请输入手机号", click(forget, R.id.title_right));
        // Eleven digits starting with "12" fail the format check.
        type(forget, R.id.mobile_edit, "12800138000");
        assertEquals("手机号格式不正确", click(forget, R.id.title_right));
        // Replacing the "137" prefix with "19" on a fresh random number gives a well-formed phone
        // that register never used.
        type(forget, R.id.mobile_edit, "19" + RegActivityTest.newPhone().substring(2));
        assertEquals("手机号未注册", click(forget, R.id.title_right));
        Host.offline();
        type(forget, R.id.mobile_edit, "13900139000");
        // Offline, even a well-formed number is refused with the network toast, and no screen
        // opens.
        assertEquals("请连接网络", click(forget, R.id.title_right));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    // the new-password step refuses empty fields, a wrong code and no network; the eye icon shows and hides the password
    @Test
    public void setPasswordRefusals() {
        Host.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPassSetPasswdActivity.class).putExtra("phone", "13900139000");
        ForgetPassSetPasswdActivity setPass = Host.launch(ForgetPassSetPasswdActivity.class, intent);
        assertEquals("密码不能为空", click(setPass, R.id.title_right));
        type(setPass, R.id.newpass, "abc123");
        assertEquals("验证码不能为空", click(setPass, R.id.title_right));
        setPass.findViewById(R.id.forget_pass_send_code_btu).performClick();
        String code = RegActivityTest.code(setPass);
        // Chooses whichever of two six-digit codes differs from the real one, so the wrong-code
        // case cannot match by chance.
        type(setPass, R.id.forget_pass_code_edt, code.equals("000000") ? "000001" : "000000");
        assertEquals("填写正确的验证码", click(setPass, R.id.title_right));
        type(setPass, R.id.forget_pass_code_edt, code);
        // Going offline only after a right password and code leaves the network check as the one
        // refusal still possible.
        Host.offline();
        assertEquals("请连接网络", click(setPass, R.id.title_right));
        assertNull(shadowOf(setPass).getNextStartedActivity());

        EditText pass = setPass.findViewById(R.id.newpass);
        // The eye icon toggles: the first click shows the password text, and the second masks it
        // again.
        setPass.findViewById(R.id.forget_pass_show_text_image).performClick();
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        setPass.findViewById(R.id.forget_pass_show_text_image).performClick();
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
