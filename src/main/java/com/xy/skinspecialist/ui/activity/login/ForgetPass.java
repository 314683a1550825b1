/*
 * Runs the first step of password recovery: the user types a phone number and taps the title bar's
 * right text. The number is checked locally, then LoginLogic is asked whether it is registered.
 * The answer comes back as an EventPhoneIsReg delivered to onEventMainThread, which opens
 * ForgetPassSetPasswdActivity with the checked number when it is registered. Event registration in
 * initView is paired with unregistration in close.
 */
package com.xy.skinspecialist.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.core.controller.ActivityController;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.login.EventPhoneIsReg;
import com.xy.skinspecialist.datalogic.logic.login.LoginLogic;

public class ForgetPass extends BaseActivity implements View.OnClickListener {
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    private EditText mPhoneEdit;
    private String mPhone;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with removeActivity in close, so the app-wide activity list holds this screen
        // only while it lives.
        SkinApplication.getInstance().addActivity(this);
        // Without this registration onEventMainThread never receives the isReg reply; close undoes
        // it.
        EventDelegate.register(this);
        //标题
        mTitleCenter = (TextView) findViewById(R.id.title_center_text);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) findViewById(R.id.title_image_back);
        mPhoneEdit = (EditText) findViewById(R.id.mobile_edit);
        mTitleCenter.setText("找回密码");
        mTitleRight.setText("下一步");
        mTitleRight.setOnClickListener(this);
        mTitleImageBack.setOnClickListener(this);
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
    }

    @Override
    public int getStatusColor() {
        // The status bar takes the same color resource named for this screen's background.
        return getResources().getColor(R.color.forgetpass_bg);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_fogetpass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_back:
                finish();
                break;
            case R.id.title_right:
                // Trimmed so surrounding spaces neither count as input nor fail the format check.
                String phone = mPhoneEdit.getText().toString().trim();
                // Empty input gets its own prompt before the format rule runs.
                if (!TextUtils.isEmpty(phone)) {
                    if (ActivityController.isMobileNO(phone)) {
                        // Saved before the request so the reply handler can forward the same
                        // number.
                        mPhone = phone;
                        LoginLogic.getInstance().isReg(this
                                , phone);
                    } else {
                        ToastUtils.showShortText("手机号格式不正确");
                    }
                } else {
                    ToastUtils.showShortText("请输入手机号");
                }
                break;
        }
    }

    /**
     * Reached through EventDelegate on the main thread after isReg; arg1 carries the request
     * status and, on success, obj carries the parsed BaseModel.
     */
    public void onEventMainThread(EventPhoneIsReg event) {
        LogUtil.i("is_reg", "arg1" + event.mMsg.arg1);
        switch (event.mMsg.arg1) {
            // Server and parse failures are only logged, so the user sees no message for them.
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("is_reg", "网络错误");
                break;
            case BaseLogic.SEVER_SUCCESS:
                BaseModel module = (BaseModel) event.mMsg.obj;
                LogUtil.i("is_reg", module.getError().getReturnMessage() + module.getError().getReturnCode());
                // Return code 1 means the number is registered; any other code shows the
                // not-registered toast and stays on this screen.
                if (1 == module.getError().getReturnCode()) {
                    Intent inte = new Intent(this, ForgetPassSetPasswdActivity.class);
                    // The number that was checked, not an edit made while waiting.
                    inte.putExtra("phone", mPhone);
                    startActivity(inte);
                } else {
                    ToastUtils.showShortText("手机号未注册");
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("is_reg", "解析错误");
                break;
            // The only failure status that tells the user anything, asking them to connect to the
            // network.
            case BaseLogic.NET_ERROR:
                LogUtil.i("login_", "请连接网络");
                ToastUtils.showShortText("请连接网络");
                break;
        }
    }
}
