/*
 * No added fields or methods; getName() returns "EventUpdateInfo".
 */
package com.xy.skinspecialist.datalogic.event.main.person;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventUpdateInfo extends BaseEvent {

}
