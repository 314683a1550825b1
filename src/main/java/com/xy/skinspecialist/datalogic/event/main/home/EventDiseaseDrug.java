/*
 * HomeLogic.getDiseaseDrugList sends this, with arg1 giving the outcome code.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventDiseaseDrug extends BaseEvent {

}
