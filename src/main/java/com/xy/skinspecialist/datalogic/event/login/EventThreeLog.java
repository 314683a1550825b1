/*
 * Inherits everything from BaseEvent; only its class, "EventThreeLog", differs.
 */
package com.xy.skinspecialist.datalogic.event.login;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventThreeLog extends BaseEvent {

}
