/*
 * Defines a screen whose hooks all do nothing: the status color and layout resource both come back
 * as 0, and setup, listeners, network loading and close are empty.
 */
package com.xy.skinspecialist.ui.activity.binding_phone;

import android.os.Bundle;

import com.xy.skinspecialist.base.BaseActivity;

public class BindingPhoneActivity extends BaseActivity {
    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onListener() {

    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void close() {

    }
}
