/*
 * Plain BaseEvent; only its class name "EventNewPager" sets it apart.
 */
package com.xy.skinspecialist.datalogic.event.news;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventNewPager extends BaseEvent {

}
