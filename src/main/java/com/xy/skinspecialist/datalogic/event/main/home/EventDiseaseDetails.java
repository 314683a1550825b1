/*
 * Sent by HomeLogic.getDiseaseDetails with a ModelDiseaseDetails in mMsg.obj on success.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventDiseaseDetails extends BaseEvent {

}
