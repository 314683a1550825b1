/*
 * Fragment base that keeps the attached Context and the inflater for subclasses and forwards
 * resume and pause to overridable hooks. onAttach runs before onCreateView, so a subclass can use
 * both mContext and inflater while building its view. The hooks run after the superclass lifecycle
 * calls.
 */
package com.xy.skinspecialist.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xy.skinspecialist.base.core.ui.SafeFragment;

/**
 * Fragment基类: 子类只实现两参数的onCreateView, inflater和mContext在此准备好
 */
public abstract class BaseFragment extends SafeFragment {

    protected LayoutInflater inflater;
    protected Context mContext;
    private boolean mSlideable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded; only the view from the subclass's two-argument
        // onCreateView is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        return onCreateView(container, savedInstanceState);
    }

    public abstract View onCreateView(ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /**
     * 页面回到前台
     */
    public void onFragmentResume() {
    }

    /**
     * 页面转入后台
     */
    public void onFragmentPause() {
    }

    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
    }
}
