/*
 * Runs a phone-number sign-up screen. Tapping the code button checks connectivity and the phone
 * format, then asks LoginLogic whether the number is already registered. An EventPhoneIsReg reply
 * with return code 0 starts a 60-second countdown and requests a code, and the EventGetCode reply
 * stores that code in mCodes. The register button checks the fields, then the typed code against
 * mCodes, then the agreement flag, before calling regUser. The EventReg reply saves the session
 * values and opens MainActivity. initView registers the event handlers and close unregisters them.
 */
package com.xy.skinspecialist.ui.activity.login;

import android.app.ProgressDialog;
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

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.core.controller.ActivityController;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.HttpUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.login.EventGetCode;
import com.xy.skinspecialist.datalogic.event.login.EventPhoneIsReg;
import com.xy.skinspecialist.datalogic.event.login.EventReg;
import com.xy.skinspecialist.datalogic.logic.login.LoginLogic;
import com.xy.skinspecialist.datalogic.logic.login.RegVerify;
import com.xy.skinspecialist.datalogic.model.login.ModelCode;
import com.xy.skinspecialist.datalogic.model.login.ModelReg;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

public class RegActivity extends BaseActivity {
    private TextView mTitleCenter, mTitleRight,mServiceText;
    private EditText mCode, mPasswd, mRegPhone, mUserName;
    /**
     * Holds the code from the last successful EventGetCode reply; the register button compares the
     * typed code against it.
     */
    private String mCodes = "";
    private ImageView mTitleImageBack,mShowPassImage;
    private Button mRegBtu, mCodeBtu,mIsArgeeBtu;
    private boolean IS_REG = false;
    /**
     * Its parity decides the agreement toggle: an even count means the next tap turns agreement
     * on.
     */
    private int mAgreeClicks = 0;
    /**
     * Stays null until the phone check succeeds, which is why close tests it before cancelling.
     */
    private MyCount count;
    /**
     * True while the terms are accepted; registration is refused while it is false.
     */
    private boolean IS_SELECT = false;
    /**
     * Created only by the register button, just before regUser; the EventReg handler dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Tracks whether the password is currently masked, so each icon tap flips between masked and
     * plain text.
     */
    private boolean isHidden=true;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must happen before any LoginLogic request, so that the onEventMainThread replies reach
        // this activity.
        EventDelegate.register(this);
        SkinApplication.getInstance().addActivity(this);
        mTitleCenter = (TextView) findViewById(R.id.title_center_text);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) findViewById(R.id.title_image_back);
        mIsArgeeBtu= (Button) findViewById(R.id.reg_checkBox);
        mUserName= (EditText) findViewById(R.id.user_name_edit);
        mRegPhone = (EditText) findViewById(R.id.reg_phone_edt);
        mCode = (EditText) findViewById(R.id.reg_code_edt);
        mShowPassImage= (ImageView) findViewById(R.id.show_pwd_icon);
        mPasswd = (EditText) findViewById(R.id.reg_passwd_edt);
        mCodeBtu = (Button) findViewById(R.id.code_btu);
        mRegBtu = (Button) findViewById(R.id.regBtu);
        mServiceText= (TextView) findViewById(R.id.service_text);
        mTitleCenter.setText(R.string.reg);
        mTitleRight.setVisibility(View.GONE);
        mCodeBtu.setOnClickListener(listener);
        mRegBtu.setOnClickListener(listener);
        mIsArgeeBtu.setOnClickListener(listener);
        mShowPassImage.setOnClickListener(listener);
        mRegPhone.setOnClickListener(listener);
        mTitleImageBack.setOnClickListener(listener);
        mServiceText.setOnClickListener(listener);

    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void onListener() {

    }

    /**
     * Undoes what initView registered and cancels a running countdown, so onTick and onFinish stop
     * updating the button.
     */
    @Override
    public void close() {
        SkinApplication.getInstance().removeActivity(this);
        EventDelegate.unregister(this);
        if (count != null) {
            count.cancel();
        }
    }

    @Override
    public int getStatusColor() {
        return 0;
    }

    /////////////////  监听事件---------------
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener dispatches on view id. mRegPhone is also attached, but no case matches
            // its id, so its taps do nothing.
            switch (view.getId()) {
                case R.id.code_btu:
                    // When HttpUtil.isConnectAllow returns false, this branch does nothing
                    // further.
                    if (HttpUtil.isConnectAllow()) {
                        String str = mRegPhone.getText().toString().trim();
                        if (!TextUtils.isEmpty(str)) {
                            if (ActivityController.isMobileNO(mRegPhone.getText().toString())) { // 匹配手机格式
                                // The reply arrives as EventPhoneIsReg, and the code is only
                                // requested from that handler.
                                LoginLogic.getInstance().isReg(RegActivity.this, str);                 // 验证手机有效性，并发送验证码
                            } else {
                                ToastUtils.showShortText("手机格式不对");
                            }
                        } else {
                            ToastUtils.showShortText("手机号不能为空");
                        }
                    }
                    break;
                case R.id.regBtu:
                    // Checks run in this order: field validation, then an exact string match of
                    // the untrimmed typed code against mCodes, then the agreement flag.
                    if (RegVerify.Verify(mRegPhone, mCode, mPasswd, mUserName, RegActivity.this)) { //效验所有数据有效性
                        if (mCode.getText().toString().equals(mCodes)) { // 验证码是否正确
                            LogUtil.i("code", "验证码校验通过");
                            if (IS_SELECT) {
                                // The dialog is shown and filled with the custom layout before the
                                // request, so every EventReg branch has a dialog to dismiss.
                                pd=new ProgressDialog(RegActivity.this);
                                pd.setCanceledOnTouchOutside(false);
                                pd.show();
                                pd.setContentView(R.layout.progressdialog);
                                // Sends the phone, password, user name, a device id from
                                // GlobalUtil.getUUid and the typed code.
                                LoginLogic.getInstance().regUser("https://www.skinreg.example/user/regis/regis", mRegPhone.getText().toString()
                                        , mPasswd.getText().toString(), mUserName.getText().toString(), GlobalUtil.getUUid(RegActivity.this), mCode.getText().toString());  // 开始注册
                            } else {
                                ToastUtils.showShortText("请同意服务条款");
                            }
                        } else {
                            ToastUtils.showShortText("请输入正确的验证码");
                        }
                    }
                    break;
                case R.id.show_pwd_icon:
                    // The toggle is skipped while the password is empty, so the icon and the
                    // masking state stay unchanged.
                    if(!mPasswd.getText().toString().isEmpty()){// 密码是不是为空
                        if(isHidden){  // 密码隐藏的话
                            isHidden=false;                         // 密码显示
                            mShowPassImage.setImageResource(R.mipmap.reg_wodexiangqingyanjing);   // 改变图标
                            mPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else{
                            isHidden=true;                                                           // 密码隐藏
                            mShowPassImage.setImageResource(R.mipmap.iconfont_wodexiangqingyanjing);  // 改变图标
                            mPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }

                    break;
                case R.id.service_text:
                    // Builds the agreement page address from the "ip" preference, falling back to
                    // SharedPreferencesUtils.IP, and appends the agreement path.
                    UIControl.showWebFragment(RegActivity.this,SharedPreferencesUtils.getString(SkinApplication.getAppContext(),"ip",SharedPreferencesUtils.IP)+"/deploy/about/agree","用户协议");
                    break;
                case R.id.title_image_back:
                    finish();
                    break;
                case R.id.reg_checkBox:
                    // Example: with 0 taps, the first tap sets agreement on and the count to 1;
                    // the second tap sees an odd count and turns it off.
                    if (mAgreeClicks % 2 == 0) {
                        mAgreeClicks++;
                        IS_SELECT = true;
                        mIsArgeeBtu.setBackgroundResource(R.mipmap.reg_right);
                    } else {
                        mAgreeClicks++;
                        IS_SELECT = false;
                        mIsArgeeBtu.setBackgroundResource(R.mipmap.reg_rightt);
                    }

                    break;
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////    网络返回---------->>----------------
    public void onEventMainThread(EventReg event) {
        // arg1 carries the outcome category and obj carries the parsed model on success.
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                pd.dismiss();
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                pd.dismiss();
                ModelReg module = (ModelReg) event.mMsg.obj;
                // A return code of 0 means the account was created; any other value only logs the
                // model and shows a failure toast.
                if (module.getError().getReturnCode() == 0) {
                    ToastUtils.showShortText("注册成功");
                    LogUtil.i("reg", "注册成功");
                    // The token, user id and ry_token go into the datastore preferences before
                    // MainActivity starts and this screen finishes.
                    SharedPreferencesUtils.put(this, "token", module.getData().getToken(), SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this, "uid", module.getData().getUser_id(), SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this, "ry_token", module.getData().getRongToken(), SharedPreferencesUtils.datastore);
                    Intent inte = new Intent(this, MainActivity.class);
                    startActivity(inte);
                    finish();
                } else {
                    LogUtil.i("reg_data", module.toString());
                    ToastUtils.showShortText("注册失败");
                }

                break;
            case BaseLogic.SEVER_ERROR:
                pd.dismiss();
                LogUtil.i("reg", "网络错误");
                break;
            case BaseLogic.RESULT_ERROR:
                pd.dismiss();
                LogUtil.i("reg", "解析错误");
                break;
        }
    }

    public void onEventMainThread(EventGetCode event) {
        // No NET_ERROR case here, and no dialog is involved, so the failure branches only log.
        switch (event.mMsg.arg1) {
            case BaseLogic.SEVER_SUCCESS:
                ModelCode module = (ModelCode) event.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    // Replaces any earlier code, so only the most recently received code passes
                    // the register check.
                    mCodes = module.getData().getCode();
                    LogUtil.i("code", "code received");
                } else {
                    ToastUtils.showShortText("获取验证码失败");
                }
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("code", "网络错误");
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("code", "解析错误");
                break;
        }
    }

    public void onEventMainThread(EventPhoneIsReg event) {
        // A NET_ERROR reply here ends the flow, so no countdown starts and no code is requested.
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("reg", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                BaseModel module = (BaseModel) event.mMsg.obj;
                // Return code 0 means the number is not yet registered; the else branch reports it
                // as already registered.
                if (module.getError().getReturnCode() == 0) {
                    mCodeBtu.setEnabled(false);
                    // 60000 ms with 1000 ms ticks gives a visible countdown of about 60 seconds
                    // while the button stays disabled.
                    count = new MyCount(60000, 1000);
                    count.start();
                    LoginLogic.getInstance().getCode("http://www.skinreg.example/user/regis/send", mRegPhone.getText().toString(), this);
                } else {
                    ToastUtils.showShortText("手机号已注册");

                }
                break;
            case BaseLogic.SEVER_ERROR:
                // On a server error the button stays enabled, because the countdown has not
                // started.
                ToastUtils.showSeverError();

                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("reg", "解析错误");
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    ////////////////////      验证码计时----------->>-----------------
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * On expiry the button is re-enabled and its click listener is replaced. Later taps
         * restart this same timer and request a code directly, without repeating the isReg check
         * or the format check.
         */
        @Override
        public void onFinish() {
            mCodeBtu.setEnabled(true);
            mCodeBtu.setText("重新发送验证码");
            mCodeBtu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarting the existing instance begins a fresh 60-second countdown.
                    count.start();
                    LoginLogic.getInstance().getCode("http://www.skinreg.example/user/regis/send", mRegPhone.getText().toString(), RegActivity.this);

                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCodeBtu.setEnabled(false);
            // Integer division truncates. For example, 59500 ms left gives 59, so the button reads
            // the resend text followed by "(59)".
            String CodeString = String.format("重新发送", millisUntilFinished / 1000);
            mCodeBtu.setText(CodeString + "(" + millisUntilFinished / 1000 + ")");    // 按钮显示倒计时
        }
    }
}
