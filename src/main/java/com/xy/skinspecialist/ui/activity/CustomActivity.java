/*
 * Hosts a single fragment handed over by UIControl. getFirstFragment takes it from DataCache under
 * "custom_fragment" and removes the entry, so a later launch cannot pick up the same fragment.
 * This activity also registers itself with SkinApplication there and unregisters in onDestroy.
 */
package com.xy.skinspecialist.ui.activity;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.BaseFragmentActivity;
import com.xy.skinspecialist.datalogic.cache.DataCache;

/**
 * 单Activity工具Activity
 */
public class CustomActivity extends BaseFragmentActivity {


    public BaseFragment getFirstFragment() {
        BaseFragment fragment = DataCache.getFromCache("custom_fragment",BaseFragment.class);
        DataCache.removeFromCache("custom_fragment");
        SkinApplication.getInstance().addActivity(this);
        return fragment;
    }

    public int getLayoutResID() {
        return R.layout.activity_custom;
    }

    public int getFragmentContentId() {
        return R.id.custom_layout;
    }


    @Override
    public int getStatusColor() {
        return 0;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinApplication.getInstance().removeActivity(this);
    }
}
