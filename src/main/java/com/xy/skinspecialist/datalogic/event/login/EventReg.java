/*
 * Empty subclass; getType() stays TYPE_FAST and getName() gives "EventReg".
 */
package com.xy.skinspecialist.datalogic.event.login;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventReg extends BaseEvent {

}
