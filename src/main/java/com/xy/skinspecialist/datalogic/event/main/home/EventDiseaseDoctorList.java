/*
 * Carries the getDiseaseDoctorList outcome; obj holds ModelDiseaseDoctorList on success.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventDiseaseDoctorList extends BaseEvent {

}
