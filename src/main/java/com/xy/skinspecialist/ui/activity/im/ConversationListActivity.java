/*
 * Shows the conversationlist layout as a screen; every other hook is empty and the status color
 * comes back as 0, so no setup, listeners or network loading run.
 */
package com.xy.skinspecialist.ui.activity.im;

import android.os.Bundle;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseActivity;

public class ConversationListActivity extends BaseActivity {
    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.conversationlist;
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
