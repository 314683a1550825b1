/*
 * Returns true only when all four EditText inputs contain text; otherwise it shows a short toast
 * for the first empty one and returns false.
 */
package com.xy.skinspecialist.datalogic.logic.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import com.xy.skinspecialist.base.util.ToastUtils;

/**
 *注册页面信息检测
 */

public class RegVerify {

    static boolean flag = false;

    @SuppressLint("NewApi")
    public static boolean Verify(EditText phone, EditText code, EditText pawd, EditText name, Context mContext) {
        // Reset on each call; the checks run name, phone, code, password, so with name filled and
        // phone and code empty only the phone toast shows.
        flag = false;
        if (name.getText().toString().isEmpty()) {
            ToastUtils.showShortText("昵称不能为空");
        }else if (phone.getText().toString().isEmpty()){
            ToastUtils.showShortText("手机号不能为空");
        }else if (code.getText().toString().isEmpty()){
            ToastUtils.showShortText("验证码不能为空");
        }else if (pawd.getText().toString().isEmpty()){
            ToastUtils.showShortText("密码不能为空");
        }else {
            flag = true;
        }

        return flag;
    }

}
