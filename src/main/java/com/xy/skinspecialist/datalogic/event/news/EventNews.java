/*
 * Empty subclass; each instance carries its own Message, named "EventNews".
 */
package com.xy.skinspecialist.datalogic.event.news;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventNews extends BaseEvent {

}
