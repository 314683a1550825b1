/*
 * Keeps one lazily created controller holding a shared set of four animation resource ids: the
 * push-left ids for forward navigation and the push-right ids for popping. The static
 * changeFragment overloads fetch that instance and pass its current animation set to the private
 * worker. The worker adds a BaseFragment to a container in the activity's support fragment
 * manager, optionally animated and pushed on the back stack, then commits. setCustomAnimations
 * replaces the set used by every later call.
 */
package com.xy.skinspecialist.base.core.controller;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.datalogic.model.AnimResId;

/** 
 *  
 * fragment操作类，改类中实现fragment的转换、管理 
 */
public class FragmentController {

	public final static String TAG = "FragmentController";
    
    private static FragmentController instance;
    
    private AnimResId mAnimResId = null;
    
    public static FragmentController getInstance() {
    	if(null == instance) {
    		instance = new FragmentController();
    	}
    	return instance;
    }
    
    private FragmentController() {
        mAnimResId = new AnimResId();
        mAnimResId.mEnter = R.anim.push_left_in;
        mAnimResId.mExit =  R.anim.push_left_out;
        mAnimResId.mPopEnter = R.anim.push_right_in;
        mAnimResId.mPopExit = R.anim.push_right_out;
    }
    
    public static void changeFragment(Context context, int containerViewId, BaseFragment newFragment, boolean isNeedAddToBackStack, boolean hasAnim, boolean isSlidAble) {
    	// getInstance() is evaluated before the arguments, so instance is non-null when its
    	// mAnimResId is read.
    	getInstance().changeFragment(context, containerViewId, newFragment, isNeedAddToBackStack, hasAnim, instance.mAnimResId, isSlidAble);
    }
    
    public static void changeFragment(Context context, int containerViewId, BaseFragment newFragment, boolean isNeedAddToBackStack, boolean hasAnim) {
    	// Same as the overload above with sliding turned off.
    	getInstance().changeFragment(context, containerViewId, newFragment, isNeedAddToBackStack, hasAnim, instance.mAnimResId, false);
    }
    
    /**
     * 
     * @param context
     * @param newFragment
     * @param isNeedAddToBackStack 是否加入回退栈
     */
    private void changeFragment(Context context, int containerViewId, BaseFragment newFragment, boolean isNeedAddToBackStack, boolean hasAnim, AnimResId animResId, boolean isSlidAble) {
    	// The context must be a FragmentActivity; any other Context throws ClassCastException
    	// here.
    	FragmentActivity fActivity = (FragmentActivity) context;
        FragmentManager fragmentManager = fActivity.getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        if(hasAnim) {
        	// The pop ids play when this transaction is reversed by popping the back stack.
        	tx.setCustomAnimations(animResId.mEnter, animResId.mExit, animResId.mPopEnter, animResId.mPopExit);
        }
        newFragment.setSlideable(isSlidAble);
        // Adds rather than replaces, so earlier fragments stay in the container; the tag is the
        // simple class name, so two instances of one class share a tag.
        tx.add(containerViewId, newFragment, newFragment.getClass().getSimpleName());
        if(isNeedAddToBackStack) {
        	tx.addToBackStack(null);
        }
        tx.commit();
    }
    
    public void setCustomAnimations(AnimResId animResId) {
        mAnimResId = animResId;
    }
    
}
