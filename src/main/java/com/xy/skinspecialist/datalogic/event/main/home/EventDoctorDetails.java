/*
 * HomeLogic.getDoctorDetails reports through this; obj is ModelDoctorDetails when arg1 is 1.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventDoctorDetails extends BaseEvent {

}
