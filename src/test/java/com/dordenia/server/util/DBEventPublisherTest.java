package com.dordenia.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.server.TestServer;

class DBEventPublisherTest {

	/**
	 * Two rooms created and the first deleted in one transaction: a listener that takes a moment
	 * over each event gets the three events one after another, in that order.
	 */
	@Test
	void eventsOfOneTransactionReachAListenerInTheirOrder() throws Exception {
		// a running server: the publisher notifies only while SessionManager.getManager() has one
		TestServer.provisioned();
		final List<String> handled = new ArrayList<String>();
		DBEventPublisher publisher = new DBEventPublisher();
		publisher.addDBEventListener(new IDBEventListener() {
			public void handle(DBEvent event) {
				synchronized (handled) {
					handled.add("start " + event.getEventType() + "/" + event.getTargetObjectKeys()[0].getID());
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				synchronized (handled) {
					handled.add("end " + event.getEventType() + "/" + event.getTargetObjectKeys()[0].getID());
					handled.notifyAll();
				}
			}
		});
		ClinicDBKey clinic = new ClinicDBKey(1);
		ResourceDBKey room5 = new ResourceDBKey(5, "Room 5", null);
		publisher.saveEventByThread(new DBEvent(DBEvent.CREATE, clinic, room5, null, true));
		publisher.saveEventByThread(new DBEvent(DBEvent.CREATE, clinic, new ResourceDBKey(6, "Room 6", null), null, true));
		publisher.saveEventByThread(new DBEvent(clinic, room5, true));
		publisher.publishEventsSavedByThread();
		synchronized (handled) {
			for (long end = System.currentTimeMillis() + 5000; handled.size() < 6 && System.currentTimeMillis() < end;)
				handled.wait(100);
			assertEquals(List.of("start 1/5", "end 1/5", "start 1/6", "end 1/6", "start 3/5", "end 3/5"), handled);
		}
	}
}
