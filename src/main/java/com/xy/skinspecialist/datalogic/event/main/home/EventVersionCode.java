/*
 * Carries the getInitversionCode reply, parsed as ModelInitversionCode on success.
 */
package com.xy.skinspecialist.datalogic.event.main.home;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

public class EventVersionCode extends BaseEvent {

}
