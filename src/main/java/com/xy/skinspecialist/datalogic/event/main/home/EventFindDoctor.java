/*
 * Sent by HomeLogic.getFindData; success puts a ModelFindDoctor in obj.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventFindDoctor extends BaseEvent {

}
