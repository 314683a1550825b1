/*
 * Adds nothing to BaseEvent; getName() returns "EventGetCode", which distinguishes it.
 */
package com.xy.skinspecialist.datalogic.event.login;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventGetCode extends BaseEvent {

}
