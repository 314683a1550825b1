/*
 * Empty BaseEvent subclass; its class alone gives getName() the value "EventForgetPass".
 */
package com.xy.skinspecialist.datalogic.event.login;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventForgetPass extends BaseEvent {

}
