/*
 * Text wheel adapter contract: item count, the item string at an index, and the maximum length.
 */
package com.xy.skinspecialist.ui.view.kankan.wheel.widget;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
