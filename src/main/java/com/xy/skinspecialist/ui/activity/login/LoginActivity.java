/*
 * Handles sign-in on the login screen in three ways: phone number and password, third-party
 * authorization through the Umeng share API, and a device registration request sent as the screen
 * opens. initView wires the click handlers and calls reg_dvi, whose EventRegDvi reply stores a
 * device token in DataCache; log() reads that token back and sends it with the credentials.
 * Third-party sign-in runs doOauthVerify, then getPlatformInfo, then LoginLogic.threeLog. Replies
 * come back as events to the onEventMainThread overloads. A successful EventLogin or EventThreeLog
 * saves token, uid and ry_token to shared preferences and moves on to MainActivity.
 */
package com.xy.skinspecialist.ui.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.core.controller.ActivityController;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.login.EventLogin;
import com.xy.skinspecialist.datalogic.event.login.EventRegDvi;
import com.xy.skinspecialist.datalogic.event.login.EventThreeLog;
import com.xy.skinspecialist.datalogic.logic.login.LoginLogic;
import com.xy.skinspecialist.datalogic.model.login.ModelLogin;
import com.xy.skinspecialist.datalogic.model.login.ModelRegDvi;
import com.xy.skinspecialist.datalogic.model.login.ModelThreeLog;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import java.util.Map;

/**
 * 登陆
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while the password field masks its text; only the eye icon in onClick toggles it, and
     * since it starts true the first tap reveals the password.
     */
    private boolean isHidden = true;
    private Button mLoginBtu;
    private TextView mForgetPass;
    private ImageView mShowPassImage;
    private TextView mPhoneRegText;
    private EditText mUserNameEdit;
    private EditText mPassWordEdit;
    /**
     * Input method service fetched in initView; hideKeyboard uses it, so initView must have run
     * before log() is called.
     */
    private InputMethodManager manager;
    /**
     * Progress dialog built anew for each phone login that passes validation in log(), and
     * dismissed by the EventLogin handler on each result kind it handles.
     */
    private ProgressDialog pd;
    /**
     * Latest device token from a successful EventRegDvi reply; the same value is copied into
     * DataCache under dviToken, and that copy is what log() reads.
     */
    private String token= "";

    private ImageView mQQLogImage;
    private ImageView mWeiXinLogImage;
    private ImageView mSinaLogImage;
    /**
     * Umeng share API bound in initView; it starts each authorization and also receives the
     * results forwarded by onActivityResult.
     */
    private UMShareAPI mShareAPI;

    //授权回调，成功后获取用户信息
    private UMAuthListener umVerifyListener = new UMAuthListener() {
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("222","2222"+"-----name"+platform);
            // This is the first of two stages. Authorization reports here through umVerifyListener,
            // and only then does getPlatformInfo fetch the profile through umInfoListener. Passing
            // the wrong listener would either repeat authorization or never reach the server. Only
            // QQ, WEIXIN and SINA are handled, matched by the enum name; any other platform does
            // nothing.
            if(String.valueOf(platform).equals("QQ")){
                LogUtil.i("222","name:"+platform);
                mShareAPI.getPlatformInfo(LoginActivity.this,platform,umInfoListener);
            }
            if(String.valueOf(platform).equals("WEIXIN")){
                LogUtil.i("222","name:"+platform);
                mShareAPI.getPlatformInfo(LoginActivity.this,platform,umInfoListener);

            }
            if(String.valueOf(platform).equals("SINA")){
                LogUtil.i("222","name:"+platform);
                mShareAPI.getPlatformInfo(LoginActivity.this,platform,umInfoListener);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // This is a failure of authorization itself. A failure while fetching the profile
            // shows its own message in umInfoListener.
            Log.d("333","2222"+action+"7777"+t);
            ToastUtils.showShortText("登录失败");
        }
        // Cancelling authorization ends the flow before any server call, so nothing is stored and
        // the user stays on this screen.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d("333","2222"+action+"7777");
            ToastUtils.showShortText("登录取消");
        }
    };

    /**
     * 获取用户信息
     */
    private UMAuthListener umInfoListener = new UMAuthListener() {
        /**
         * @desc 获取用户信息成功的回调，发送到服务器
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
        */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each platform returns its profile under different map keys, so the id, name and
            // avatar are read per platform: QQ uses openid, screen_name and profile_image_url;
            // WEIXIN uses openid, nickname and headimgurl; SINA uses uid with screen_name and
            // profile_image_url. Each call also sends the device UUID and the platform name, and
            // the server's reply comes back as EventThreeLog.
            Log.d("111","2222"+platform);
            if(String.valueOf(platform).equals("QQ")){
                LogUtil.i("222","name:"+platform);
                LoginLogic.getInstance().threeLog(LoginActivity.this,
                        "https://www.service.example/user/regis/thirdlogin",
                        data.get("openid"),
                        GlobalUtil.getUUid(LoginActivity.this),
                        "QQ",
                       data.get("screen_name"),
                        data.get("profile_image_url")
                        );
            }
            if(String.valueOf(platform).equals("WEIXIN")){
                LogUtil.i("222","name:"+platform);
                   LoginLogic.getInstance().threeLog(LoginActivity.this,
                           "https://www.service.example/user/regis/thirdlogin",
                        data.get("openid"),
                        GlobalUtil.getUUid(LoginActivity.this),
                        "WEIXIN",
                        data.get("nickname"),
                           data.get("headimgurl")

                );
            }
            if(String.valueOf(platform).equals("SINA")){
                LogUtil.i("222","name:"+platform);
                    LoginLogic.getInstance().threeLog(LoginActivity.this,
                            "https://www.service.example/user/regis/thirdlogin",
                        data.get("uid"),
                        GlobalUtil.getUUid(LoginActivity.this),
                        "SINA",
                        data.get("screen_name"),
                        data.get("profile_image_url")

                );
            }
        }

        /**
         * @desc 获取用户信息失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
        */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d("333","2222"+action+"7777"+t);
            ToastUtils.showShortText("获取用户信息失败");
        }

        /**
         * @desc 取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }


    };
    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {

        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this, 0);
        // Paired with EventDelegate.unregister in close(); the onEventMainThread handlers below
        // are how replies from LoginLogic come back to this screen.
        EventDelegate.register(this);
        // Adds this screen to the application's activities list, which exit() walks to finish
        // every screen; close() removes it again.
        SkinApplication.getInstance().addActivity(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mUserNameEdit = (EditText) findViewById(R.id.login_username);
        mPassWordEdit = (EditText) findViewById(R.id.login_passwd);
        mForgetPass = (TextView) findViewById(R.id.forgetPass);
        mLoginBtu = (Button) findViewById(R.id.loginBtu);
        mShowPassImage = (ImageView) findViewById(R.id.login_show_text_image);
        mPhoneRegText = (TextView) findViewById(R.id.login_phone_reg_text);

        mQQLogImage = (ImageView) findViewById(R.id.log_qq);
        mWeiXinLogImage = (ImageView) findViewById(R.id.log_weixin);
        mSinaLogImage = (ImageView) findViewById(R.id.log_sina);

        // Must be set before any click can arrive, since qqLog, weiXinLog, sinaLog and
        // onActivityResult all use it.
        mShareAPI = UMShareAPI.get(this);


        mLoginBtu.setOnClickListener(this);
        mPhoneRegText.setOnClickListener(this);
        mForgetPass.setOnClickListener(this);
        mShowPassImage.setOnClickListener(this);


        mQQLogImage.setOnClickListener(this);
        mWeiXinLogImage.setOnClickListener(this);
        mSinaLogImage.setOnClickListener(this);

        //注册一下
        reg_dvi();

    }
    /**
     * 注册设备
     */
    public  void reg_dvi(){
        LogUtil.i("uuuuuuuuuuuuuid","https://www.service.example/user/check/Sign"+ GlobalUtil.getUUid(this));

        // Sends the device UUID; the reply arrives as EventRegDvi, and only a zero return code
        // there stores the device token. A phone login made before that reply arrives is sent with
        // whatever DataCache returns for dviToken at that moment.
        LoginLogic.getInstance().reg_deviceid("https://www.service.example/user/check/Sign",GlobalUtil.getUUid(this));

    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void onListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.login_show_text_image:

                // The toggle works only when the password field has text; on an empty field a tap
                // changes neither icon nor masking. Example: with text typed and isHidden true,
                // one tap shows plain characters and swaps the icon, and a second tap masks them
                // again.
                if (!(mPassWordEdit.getText().toString().isEmpty())){
                    if (isHidden) {
                        isHidden = false;
                        mShowPassImage.setImageResource(R.mipmap.reg_wodexiangqingyanjing);
                        mPassWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        isHidden = true;
                        mShowPassImage.setImageResource(R.mipmap.iconfont_wodexiangqingyanjing);
                        mPassWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }

                break;
            case R.id.loginBtu:
                log();
                break;
            case R.id.forgetPass:
                startActivity(new Intent(this, ForgetPass.class));
                break;
            case R.id.login_phone_reg_text:
                startActivity(new Intent(this, RegActivity.class));
                break;
            // The three social icons each start the same two-stage authorization, differing only
            // in the SHARE_MEDIA value passed.
            case R.id.log_qq:
                qqLog();
                break;
            case R.id.log_weixin:
                weiXinLog();
                break;
            case R.id.log_sina:
                sinaLog();
                break;

        }
    }

    @Override
    public void close() {
        // Undoes both registrations made in initView: the event subscription and the entry in the
        // activities list.
        EventDelegate.unregister(this);
        SkinApplication.getInstance().removeActivity(this);
    }

    /**
     * 隐藏软输入键盘
     */
    private void hideKeyboard() {
        // Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and
        // needs a focused view because the keyboard is hidden through that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 用户登陆账号
     */
    public void log(){
        // Runs before validation, so the keyboard closes even when the input is then rejected.
        hideKeyboard();
        String name = mUserNameEdit.getText().toString().trim();
        String psw = mPassWordEdit.getText().toString().trim();
        LogUtil.i("login_", "activity_login name = " + name);
        // Emptiness and the phone format are checked on the raw field text, while name and psw,
        // the values sent to the server, are the trimmed copies.
        if(mUserNameEdit.getText().toString().isEmpty()||mPassWordEdit.getText().toString().isEmpty()){
            ToastUtils.showShortText("密码或手机号不能为空");
            return ;
        }else {
            // ActivityController.isMobileNO decides whether the username is a phone number; only
            // then is a dialog shown and a request sent.
            if (ActivityController.isMobileNO(mUserNameEdit.getText().toString())) {
                // It can't be dismissed by touching outside, so it stays up until the EventLogin
                // handler dismisses it.
                pd = new ProgressDialog(this);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // Set after show(), since ProgressDialog builds its own content when first shown
                // and would replace a layout set earlier.
                pd.setContentView(R.layout.progressdialog);
                LogUtil.i("dviToken", "device token present: " + (DataCache.getString("dviToken") != null));
                // Sends the trimmed credentials with the device token from reg_dvi and the device
                // UUID; the outcome comes back as EventLogin.
                LoginLogic.getInstance().login("https://www.service.example/user/check/do", name, psw,
                        DataCache.getString("dviToken"), GlobalUtil.getUUid(this));
            } else {
                ToastUtils.showShortText("手机号格式不正确");
            }
        }
    }

    /**
     *QQ登陆
     */
    public void qqLog(){
        mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ);
        //授权
        mShareAPI.doOauthVerify(LoginActivity.this,SHARE_MEDIA.QQ,umVerifyListener);
    }

    /**
     * 微信授权登陆
     */
    public void weiXinLog(){
        // WEIXIN authorization starts only when the client app is reported installed; otherwise a
        // toast asks the user to install it and nothing else happens.
        boolean isInstall = mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
        if(isInstall==true){
            LogUtil.i("weixin","come on");
            //授权
            mShareAPI.doOauthVerify(LoginActivity.this,SHARE_MEDIA.WEIXIN,umVerifyListener);
        }else {
            ToastUtils.showShortText("请安装客户端");

        }

    }

    /**
     * 新浪微博授权登陆
     */
    public void sinaLog(){
        mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.SINA);
        //授权
        mShareAPI.doOauthVerify(LoginActivity.this,SHARE_MEDIA.SINA,umVerifyListener);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Umeng SDK needs activity results forwarded to it to finish authorizations that
        // return through another app, which is how umVerifyListener gets called.
        mShareAPI.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b;
        // On ACTION_DOWN, a touch outside the focused EditText hides the keyboard before the event
        // is dispatched normally. Other actions go straight to the window and fall back to
        // onTouchEvent when no view consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            b = super.dispatchTouchEvent(ev);
        } else {
            b = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return b;
    }


    /**
     * 是不是EditText上,用来屏蔽EditText外面的touch事件的
     */
    public boolean isClickEt(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds, taken from getLocationInWindow plus width and height, with exclusive edges.
        // Example: a field at (40, 200) sized 300 by 60 spans x 40 to 340 and y 200 to 260; a
        // touch at (100, 230) returns false, one at (100, 300) returns true.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Every branch dismisses pd, so this handler relies on log() having created it. A
     * SEVER_SUCCESS reply still counts as a failure unless its return code is 0; then the server's
     * user message is shown and the screen stays open. RESULT_ERROR only dismisses the dialog and
     * logs.
     */
    public void onEventMainThread(EventLogin event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("login_", "请连接网络");
                pd.dismiss();
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                pd.dismiss();
                LogUtil.i("login_", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                pd.dismiss();
                //取出数据层
                com.xy.skinspecialist.datalogic.model.login.ModelLogin module = (ModelLogin) event.mMsg.obj;
                //返回码如果等于0则登陆成功
                if (module.getError().getReturnCode() == 0) {
                    LogUtil.i("login_", "login succeeded");
                    ToastUtils.showShortText("登陆成功");
                    // The three values go to the datastore preferences under token, uid and
                    // ry_token; the third-party handler writes the same keys, so both sign-in
                    // paths leave the same stored shape.
                    SharedPreferencesUtils.put(this, "token", module.getData().getToken(),SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this,"uid",module.getData().getUid(),SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this,"ry_token",module.getData().getRongToken(),SharedPreferencesUtils.datastore);
                   //跳转到主页面
                    Intent inte=new Intent(this,MainActivity.class);
                    startActivity(inte);
                    // Finishing removes the login screen from the back stack, so going back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    ToastUtils.showShortText(module.getError().getReturnUserMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                pd.dismiss();
                LogUtil.i("login_", "解析错误");
                break;

        }

    }

    /**
     * 退出功能
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press calls exit(), which ends the process, so the super call is reached only
        // for other keys.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 系统退出功能
     */
    public void exit() {
        // Finishes each activity recorded in the application's list, then ends the process with
        // status 0.
        for (Activity ac : SkinApplication.getInstance().activities) {
            ac.finish();
        }
        System.exit(0);

    }

    /**
     * Mirrors the EventLogin handler but touches no progress dialog, since third-party sign-in
     * shows none; it stores user_id as uid and, on a non-zero return code, shows getReturnMessage
     * rather than getReturnUserMessage.
     */
    public void onEventMainThread(EventThreeLog event){
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("three_log", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("three_log", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                //取出数据层
                ModelThreeLog module = (ModelThreeLog) event.mMsg.obj;
                //返回码如果等于0则登陆成功
                if (module.getError().getReturnCode() == 0) {
                    LogUtil.i("three_log", module.getData().getUser_id());
                    SharedPreferencesUtils.put(this, "token", module.getData().getToken(),SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this,"uid",module.getData().getUser_id(),SharedPreferencesUtils.datastore);
                    SharedPreferencesUtils.put(this,"ry_token",module.getData().getRongToken(),SharedPreferencesUtils.datastore);
                    //跳转到主页面
                    Intent inte=new Intent(this,MainActivity.class);
                    startActivity(inte);
                    finish();
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("three_log", "解析错误");
                break;

        }
    }
    /**
     * Only a zero return code updates the device token, both in the token field and in DataCache;
     * a non-zero code is just logged, while network and server errors show the same toasts as a
     * failed login.
     */
    public void onEventMainThread(EventRegDvi event){
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("reg_dvi", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("reg_dvi", "网络错误");
                ToastUtils.showSeverError();

                break;
            case BaseLogic.SEVER_SUCCESS:
                //取出数据层
                ModelRegDvi module = (ModelRegDvi) event.mMsg.obj;
                //返回码如果等于0则数据成功
                if (module.getError().getReturnCode() == 0) {
                    //拿到toke
                    token = module.getData().getToken();
                    // This dviToken entry is what log() reads for each later phone login.
                    DataCache.setString("dviToken",token);
                } else {
                    LogUtil.i("reg_dvi", module.getError().getReturnUserMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("reg_dvi", "解析错误");
                break;

        }
    }
}
