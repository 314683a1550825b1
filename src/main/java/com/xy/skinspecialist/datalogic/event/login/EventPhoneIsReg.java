/*
 * No members of its own; inherits a fresh Message and TYPE_FAST.
 */
package com.xy.skinspecialist.datalogic.event.login;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventPhoneIsReg extends BaseEvent {

}
