/*
 * Lets a user set a new password for the phone number passed in the launching Intent under
 * "phone", after requesting a verification code for that number. Button taps go through onClick,
 * which calls LoginLogic. Results come back later as EventGetCode and EventForgetPass events,
 * handled by the two onEventMainThread methods. Those handlers only receive events between
 * EventDelegate.register in initView and unregister in close. The code handler stores the returned
 * code in mCodes, and the submit branch checks the user's entry against it before sending the
 * reset. A MyCount timer keeps the send button disabled and shows the seconds left.
 */
package com.xy.skinspecialist.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.login.EventForgetPass;
import com.xy.skinspecialist.datalogic.event.login.EventGetCode;
import com.xy.skinspecialist.datalogic.logic.login.LoginLogic;
import com.xy.skinspecialist.datalogic.model.login.ModelCode;

public class ForgetPassSetPasswdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleCenter, mTitleRight;
    private EditText mNewPassEdt;
    private ImageView mTitleImageBack;
    private ImageView mShowPassImage;
    /**
     * True while the new-password field uses PasswordTransformationMethod; only the eye icon
     * branch in onClick flips it, and the icon is swapped with it.
     */
    private boolean isHidden = true;
    private GoogleApiClient client;
    private Button mGetCode;
    private EditText mCodeEdit;
    /**
     * Null until the first send-code tap; close checks for null before cancelling.
     */
    private MyCount count;
    /**
     * Holds the code from the last successful EventGetCode and starts empty, so a non-empty code
     * entry cannot match it before a code has arrived.
     */
    private String mCodes = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        SkinApplication.getInstance().addActivity(this);
        // Must run before any request is sent, or the result events have no receiver; close undoes
        // this.
        EventDelegate.register(this);
        mTitleCenter = (TextView) findViewById(R.id.title_center_text);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mNewPassEdt = (EditText) findViewById(R.id.newpass);
        mTitleImageBack = (ImageView) findViewById(R.id.title_image_back);
        mShowPassImage = (ImageView) findViewById(R.id.forget_pass_show_text_image);
        mGetCode = (Button) findViewById(R.id.forget_pass_send_code_btu);
        mCodeEdit = (EditText) findViewById(R.id.forget_pass_code_edt);
        mTitleCenter.setText("找回密码");
        mTitleRight.setText("完成");
        mTitleRight.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mTitleImageBack.setOnClickListener(this);
        mShowPassImage.setOnClickListener(this);
    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void onListener() {

    }

    @Override
    public void close() {
        SkinApplication.getInstance().removeActivity(this);
        EventDelegate.unregister(this);
        // Stops the countdown so onTick and onFinish no longer touch the button after the activity
        // closes.
        if (count != null) {
            count.cancel();
        }
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.forgetpass_bg);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_forget_pass_next;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_show_text_image:    //设置密码明文显示
                // When the field is empty the tap does nothing, so masking and icon stay as they
                // were.
                if (!mNewPassEdt.getText().toString().isEmpty()) {
                    if (isHidden) {
                        isHidden = false;
                        mShowPassImage.setImageResource(R.mipmap.iconfont_wodexiangqingyanjing);
                        mNewPassEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        isHidden = true;
                        mShowPassImage.setImageResource(R.mipmap.reg_wodexiangqingyanjing);
                        mNewPassEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }

                break;
            case R.id.forget_pass_send_code_btu:   //发送验证码
                if (HttpUtil.isConnectAllow()) {
                    String phone = getIntent().getStringExtra("phone");
                    // Disabled before the timer starts so repeat taps cannot fire more requests in
                    // the 60000 ms window; MyCount.onFinish re-enables it.
                    mGetCode.setEnabled(false);
                    count = new MyCount(60000, 1000);
                    count.start();
                    // The reply arrives asynchronously as EventGetCode, not as a return value.
                    LoginLogic.getInstance().getCode("http://api.skin.example/user/regis/send1", phone, this);
                }

                break;
            case R.id.title_image_back:
                finish();
                break;
            case R.id.title_right:   //为了保存新的密码

                // Checks run in order: password present, then code present, then code equal to
                // mCodes; the first failure shows its own toast and nothing is sent.
                if (!TextUtils.isEmpty(mNewPassEdt.getText().toString())) {
                    if (!TextUtils.isEmpty(mCodeEdit.getText().toString())) {
                        LogUtil.i("TWO_CODE", "checking verification code");
                        if (mCodeEdit.getText().toString().equals(mCodes)) {
                            // Sends the phone from the Intent, the new password and the code; the
                            // outcome comes back as EventForgetPass.
                            LoginLogic.getInstance().forGetPass("https://api.skin.example/user/regis/reset", getIntent().getStringExtra("phone"), mNewPassEdt.getText().toString(), mCodeEdit.getText().toString());
                        } else {

                            ToastUtils.showShortText("填写正确的验证码");
                        }
                    } else {
                        ToastUtils.showShortText("验证码不能为空");
                    }
                } else {

                    ToastUtils.showShortText("密码不能为空");
                }

                break;
        }
    }

    public void onEventMainThread(EventForgetPass mEvent) {
        // arg1 carries the request status set by the logic layer; obj holds the parsed model only
        // on SEVER_SUCCESS.
        switch (mEvent.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("forgetpass", "请连接网络");
                ToastUtils.showShortText("请连接网络");
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("forgetpass", "网络错误");
                break;
            case BaseLogic.SEVER_SUCCESS: {
                BaseModel module = (BaseModel) mEvent.mMsg.obj;

                // A return code of 0 means the reset succeeded; finishing after opening
                // LoginActivity keeps this screen off the back stack.
                if (module.getError().getReturnCode() == 0) {
                    LogUtil.i("forgetpass", module.getError().getReturnMessage() + module.getError().getReturnCode());
                    ToastUtils.showShortText("修改成功");
                    Intent inte = new Intent(this, LoginActivity.class);
                    startActivity(inte);
                    finish();
                } else {

                    ToastUtils.showShortText("修改失败");
                }


            }
            break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("forgetpass", "解析错误");
                break;
        }
    }


    public void onEventMainThread(EventGetCode mEvent) {
        switch (mEvent.mMsg.arg1) {
            // This switch has no NET_ERROR case, so that status produces no log or toast here.
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("code", "网络错误");
                break;
            case BaseLogic.SEVER_SUCCESS: {
                ModelCode module = (ModelCode) mEvent.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    // Stored so the submit branch in onClick can compare the user's entry with it.
                    mCodes = module.getData().getCode();
                    LogUtil.i("code", "code received");
                } else {

                    // On a nonzero return code, the server's own message is shown to the user.
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
            }
            break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("code", "解析错误");
                break;
        }
    }

    /**
     * Countdown for the send-code button, built with the total and interval in milliseconds;
     * onClick uses 60000 and 1000, so it ticks about once a second for a minute.
     */
    class MyCount extends CountDownTimer {


        // 参数
        // millisInFuture 总时间
        // countDownInterval 间隔时间
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕
        @Override
        public void onFinish() {

            mGetCode.setEnabled(true);
            mGetCode.setText("重新发送验证码");
            // Replaces the activity's listener on this button. From now on taps restart the same
            // timer and request a new code directly, without going through onClick. The button is
            // disabled again only at the first onTick.
            mGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count.start();
                    LoginLogic.getInstance().getCode("http://api.skin.example/user/regis/send1", getIntent().getStringExtra("phone"), ForgetPassSetPasswdActivity.this);
                }
            });
        }

        // 计时过程
        @Override
        public void onTick(long millisUntilFinished) {

            mGetCode.setEnabled(false);
            String result = String.format("重新发送", millisUntilFinished / 1000);
            // Shows the whole seconds left; for example 45500 ms becomes 45, giving "重新发送(45)".
            mGetCode.setText(result + "(" + millisUntilFinished / 1000 + ")");
        }
    }
}
