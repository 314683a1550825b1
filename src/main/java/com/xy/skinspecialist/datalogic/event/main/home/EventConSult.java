/*
 * Empty BaseEvent subclass whose getName() is "EventConSult", nothing else added.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventConSult extends BaseEvent {

}
