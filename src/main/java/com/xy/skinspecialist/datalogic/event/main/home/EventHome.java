/*
 * Outcome of HomeLogic.getHomeData; ModelHome in obj when arg1 is SEVER_SUCCESS.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventHome extends BaseEvent {

}
