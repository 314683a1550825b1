/*
 * Empty BaseEvent subclass; getName() returns "EventInfo", nothing else changes.
 */
package com.xy.skinspecialist.datalogic.event.main.info;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventInfo extends BaseEvent {

}
