/*
 * Support Fragment base whose lifecycle callbacks each log their name through debug and then hand
 * off to the framework implementation, so a subclass's log lines carry its own runtime class name.
 * After the normal detach, onDetach also clears the framework's private child fragment manager
 * field by reflection. onError prints a throwable and rethrows it wrapped in an unchecked
 * exception.
 */
package com.xy.skinspecialist.base.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xy.skinspecialist.base.util.LogUtil;

import java.lang.reflect.Field;

public class SafeFragment extends Fragment {

	/**
	 * Instance flag checked on every debug call; while true, each callback writes two log lines.
	 */
	private boolean DEBUG = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		debug("onAttachImpl");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		debug("onCreateImpl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		debug("onCreateViewImpl");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		debug("onViewCreatedImpl");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		debug("onActivityCreatedImpl");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		debug("onStartImpl");
		super.onStart();
	}

	@Override
	public void onResume() {
		debug("onResumeImpl");
		super.onResume();
	}

	@Override
	public void onPause() {
		debug("onPauseImpl");
		super.onPause();
	}

	@Override
	public void onStop() {
		debug("onStopImpl");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		debug("onDestroyViewImpl");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		debug("onDestroyImpl");
		super.onDestroy();
	}


	/**
	 * 1.重写onDetach方法 2.调用父类
	 */
	@Override
	public void onDetach() {
		debug("onDetachImpl");
		super.onDetach();
		// 3.自行加入反射获取字段的代码
		try {
			// Looked up on Fragment.class, not getClass(), because getDeclaredField only finds
			// fields declared directly by that class.
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void debug(String msg){
		if (DEBUG){
			LogUtil.v(getClass().getSimpleName(), msg);
			// The second line goes under a fixed tag with the class name folded into the message,
			// so all fragments can be filtered together.
			LogUtil.d("uimain-start",getClass().getSimpleName()+"|msg:"+msg);
		}
	}

	public void onError(Throwable throwable) {
		throwable.printStackTrace();
		// Wrapping lets checked throwables propagate; this method never returns normally.
		throw new RuntimeException(throwable);
	}
}
