/*
 * Base activity that shows its screens as fragments in one container. initView adds the first
 * fragment, each later addFragment goes through FragmentController, and removeFragment either pops
 * the back stack or finishes. With one back-stack entry left, the back key finishes the activity
 * rather than popping to an empty container. The first fragment and the container id come from the
 * FragmentInterface methods that subclasses implement.
 */
package com.xy.skinspecialist.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.skinspecialist.base.core.controller.FragmentController;
import com.xy.skinspecialist.base.face.FragmentInterface;

/**
 * 有fragment控制的基类
 *
 */

public abstract class BaseFragmentActivity extends BaseActivity implements FragmentInterface {

    protected void addFragment(BaseFragment baseFragment) {
        // A null fragment is skipped, so a null first fragment leaves the container empty.
        if (baseFragment != null) {
            FragmentController.changeFragment(this, getFragmentContentId(), baseFragment, true, false);
        }
    }

    protected void removeFragment() {
        // With one entry left, popping would empty the container, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    @Override
    public void close() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so the back key counts as handled when it finishes the activity.
        boolean result = true;

        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addFragment(getFirstFragment());
    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public int getStatusColor() {
        return 0;
    }


    @Override
    public void onListener() {

    }
}
