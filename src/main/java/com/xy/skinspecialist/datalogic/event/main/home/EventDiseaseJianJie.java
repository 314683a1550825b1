/*
 * Result event for HomeLogic.getDiseaseJianJie; a parsed ModelDiseaseJianJie goes in obj.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventDiseaseJianJie extends BaseEvent {

}
