/*
 * Tests helpers and overlay producers of the appointment grid. Lane unit sizes scale from a
 * standard pixel size, and a fresh lane has a default name. The location and revision overlay
 * producers build the text or pane shown for a hovered cell, and each is called through a small
 * anonymous subclass. The revision test first logs a client on to a provisioned test server
 * through an RMI registry on a free port and loads images before it builds the pane.
 */
package com.dordenia.client.custom.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.grid.overlay.ClinicLocationOverlaySpecsProducer;
import com.dordenia.client.appointment.grid.overlay.ScheduleTimeRevisionsOverlaySpecsProducer;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.DefaultCalendarGridModel;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.user.Password;
import com.dordenia.server.TestServer;

import java.rmi.registry.LocateRegistry;
import java.util.Date;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/**
 * Lanes of the appointment-book grid: pixel heights of lane units with a standard unit size, lane
 * names, and the overlay info of a hovered cell.
 */
class GridUtilsTest {

	@Test
	void smallestLaneUnitLongerThanAnHourGetsTheStandardSize() {
		// The model has two lanes with units of 120 and 240, and the smaller one, 120, is the unit
		// given the standard size below.
		DefaultCalendarGridModel model = new DefaultCalendarGridModel(TimeInterval.create(7, 0, 20, 0), 2);
		model.getLaneAt(0).setUnitSize(120);
		model.getLaneAt(1).setUnitSize(240);
		// No UI delegate is needed to size units.
		JGrid grid = new JGrid(model) {
			private static final long serialVersionUID = 1L;

			@Override
			public void updateUI() {
			}
		};
		grid.setStandardLaneUnitSize(30);
		// Pixels scale with unit length from the smallest unit: 120 gets the standard 30, and 240
		// gets 240 / 120 × 30 = 60.
		assertEquals(30, GridUtils.getUnitPixelsSize(grid, 120));
		assertEquals(60, GridUtils.getUnitPixelsSize(grid, 240));
	}

	@Test
	void unnamedLaneIsNamedByItsId() {
		DefaultCalendarGridModel model = new DefaultCalendarGridModel(TimeInterval.create(7, 0, 20, 0), 1);
		// The first lane of a new model, given no name, reads back as L - 1.
		assertEquals("L - 1", model.getLaneAt(0).getName());
	}

	@Test
	void clinicLocationOverlayShowsTheHoveredCellsLocation() {
		LaneData cell = new LaneData(new Lane());
		cell.setData(new ClinicLocationDBKey(5, "North"));
		// The anonymous subclass wraps getRenderedInfo so the test can pass only the cell's data,
		// with null or false for the rest.
		var producer = new ClinicLocationOverlaySpecsProducer() {
			String info(GridObject data) {
				return getRenderedInfo(null, data, null, false);
			}
		};
		// The cell's data is a location key named North, and the info wraps "in North" in html.
		assertEquals("<html>in North</html>", producer.info(cell));
	}

	@Test
	void revisionsOverlayShowsTheHoveredCellsRevision() throws Exception {
		TestServer server = TestServer.provisioned();
		int port = TestServer.freePort();
		// The client reaches the server's session manager by the name cs in a registry on a free
		// port.
		LocateRegistry.createRegistry(port).bind("cs", server.sessionManager());
		assertTrue(SchedulingClient.logonRMI("localhost", port, "cs", "owner@clinic.example", new Password("secret1"),
				null, null).isOkay());
		SchedulingClient.forceProfileReset();
		ImageLoader.initialize("images");
		// A clinic revision closing the cell's time.
		LaneData cell = new LaneData(new Lane());
		cell.setData(new ScheduleTimeRevision[] { new ScheduleTimeRevision(1, null, null, null, null, "Staff meeting", null,
				null, null, new Date(), new Date(), null, null, false, true, false, false, true, false, false, null) });
		var producer = new ScheduleTimeRevisionsOverlaySpecsProducer() {
			JComponent pane(GridObject data) {
				return getContentPane(null, data, null, false);
			}
		};
		// One revision in the cell's data gives a pane with exactly one child component.
		assertEquals(1, producer.pane(cell).getComponentCount());
	}
}
