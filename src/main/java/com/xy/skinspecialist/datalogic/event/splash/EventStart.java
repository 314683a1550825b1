/*
 * BaseEvent with nothing added; getName() yields "EventStart".
 */
package com.xy.skinspecialist.datalogic.event.splash;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventStart extends BaseEvent {

}
