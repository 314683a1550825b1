/*
 * Base event wrapping an Android Message: each instance gets its own Message for arg1/obj results,
 * reports TYPE_FAST, and is named by its runtime class.
 */
package com.xy.skinspecialist.datalogic.base;

import android.os.Message;

public class BaseEvent implements EventInterface {
	
	public static final int TYPE_SLOW = 0;
	public static final int TYPE_FAST = 1;
	
	public Message mMsg;

	public BaseEvent() {
		mMsg = new Message();
	}
	
	@Override
	public int getType() {
		return TYPE_FAST;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void addSub(Object subSequence) {

	}

}
