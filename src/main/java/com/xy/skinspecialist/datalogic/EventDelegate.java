/*
 * Routes events to the EventBus default bus, either at once or batched by name over a 2000 ms
 * window. sendEventMsg hands each event to a new thread, where fast events are posted directly.
 * Slow events are queued, and the first one queued starts a one-shot timer that later merges and
 * posts them. register and unregister keep a set of subscribers so an object is not registered
 * with the bus twice. Events of any other type are dropped.
 */
package com.xy.skinspecialist.datalogic;

import com.xy.skinspecialist.datalogic.base.BaseEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class EventDelegate {

	private static final int INTERVAL_TIMES = 2000;
	/**
	 * Guards the pending list and the timer; it is held while adding and while flushing, so no
	 * event is added mid-flush.
	 */
	private static Integer sLock = Integer.valueOf(1);
	private static Timer sTimer = null;
	private static ArrayList<BaseEvent> sPendingEvents = null;

	private static HashSet<Object> mRegisterObjects = null;

	/**
	 * Synchronized so that concurrent first calls create the set only once.
	 */
	private static synchronized void init() {
		if (mRegisterObjects == null) {
			mRegisterObjects = new HashSet<Object>();
		}
	}

	public static void register(Object object) {
		init();
		synchronized (mRegisterObjects) {
			if (mRegisterObjects.contains(object)) {
				return;
			}
		}

		mRegisterObjects.add(object);
		EventBus.getDefault().register(object);
	}

	public static void unregister(Object object) {
		init();
		synchronized (mRegisterObjects) {
			mRegisterObjects.remove(object);
		}

		EventBus.getDefault().unregister(object);
	}

	/**
	 * Returns at once, and the event reaches the bus from a separate thread, so fast events are
	 * also posted off the caller's thread. Null events are ignored.
	 */
	public static void sendEventMsg(final BaseEvent object) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				addPendingEvent(object);

			}
		}).start();
	}

	private static void addPendingEvent(BaseEvent eventObject) {
		if (eventObject != null) {
			synchronized (sLock) {
				// TYPE_FAST: post at once; TYPE_SLOW: queue and post after the interval
				if (eventObject.getType() == BaseEvent.TYPE_FAST) {
					EventBus.getDefault().post(eventObject);
				} else if (eventObject.getType() == BaseEvent.TYPE_SLOW) {
					if (sPendingEvents == null) {
						sPendingEvents = new ArrayList<BaseEvent>();
					}
					sPendingEvents.add(eventObject);
					if (sTimer == null) {
						createThread();
					}
				}
			}
		}
	}

	private static BaseEvent filter(BaseEvent eventObject) {
		return eventObject;
	}

	// After the interval, merges pending events with the same name and posts one per name
	private static void createThread() {

		if (sTimer == null) {
			sTimer = new Timer();
			sTimer.schedule(new TimerTask() {
				public void run() {
					synchronized (sLock) {
						// Example: slow events A1, B1 and A2 in one window give A1 with A2 added
						// as a sub-event, plus B1, so two posts result. HashMap iteration decides
						// which name is posted first.
						HashMap<String, BaseEvent> pendingEventsTable = new HashMap<String, BaseEvent>();

						if (sPendingEvents != null && sPendingEvents.size() > 0) {
							for (BaseEvent objItem : sPendingEvents) {
								if (pendingEventsTable.containsKey(objItem.getName())) {
									pendingEventsTable.get(objItem.getName()).addSub(objItem);
									continue;
								} else {
									pendingEventsTable.put(objItem.getName(), objItem);
								}
							}
							Set<String> keySets = pendingEventsTable.keySet();
							if (keySets != null && keySets.size() > 0) {
								for (String key : keySets) {
									BaseEvent filterEvent = filter(pendingEventsTable.get(key));
									// filter returns its argument unchanged, so every merged event
									// is posted.
									if (filterEvent != null) {
										EventBus.getDefault().post(filterEvent);
									}
								}
							}
							sPendingEvents.clear();
						}
						// Clearing the timer lets the next TYPE_SLOW event open a new 2000 ms window.
						sTimer.cancel();
						sTimer = null;
					}
				}
			}, INTERVAL_TIMES);
		}
	}

}
