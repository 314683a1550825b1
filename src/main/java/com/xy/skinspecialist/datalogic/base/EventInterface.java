/*
 * Contract every event meets: an int type, a name, and addSub.
 */
package com.xy.skinspecialist.datalogic.base;

/**
 * 事件接口类
 *
 */
public interface EventInterface {
	
	public int getType();
	
	public String getName();
	
	public void addSub(Object subSequence);
	
}
