/*
 * Edits a procedure quantity measure type through its panel against a provisioned in-process
 * server and checks that unticking its check box stores it inactive. The measure is read straight
 * from the server before logon. After logon the panel is built and initialised in two steps and
 * saved with issueActionRequest, and the stored object is read back through the client.
 */
package com.dordenia.client.patient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.rmi.registry.LocateRegistry;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * Editing a measure type on a provisioned clinic, the client logged on through a registry holding the
 * server.
 */
class ProcedureQuantityMeasureTypePanelTest {

	@Test
	void untickingActiveStoresTheMeasureTypeInactive() throws Exception {
		ClinicDay day = new ClinicDay();
		ProcedureQuantityMeasureType measure = day.server.detail(new UtilCRG.ReadObjectCR(day.procedureMeasure()));
		int port = TestServer.freePort();
		LocateRegistry.createRegistry(port).bind("cs", day.server.sessionManager());
		assertTrue(SchedulingClient.logonRMI("localhost", port, "cs", "owner@clinic.example", new Password("secret1"),
				null, null).isOkay());
		ProcedureQuantityMeasureTypePanel panel = new ProcedureQuantityMeasureTypePanel(measure);
		panel.initBeforeData();
		panel.initAfterData();
		checkBox(panel.getComponent()).setSelected(false);
		assertTrue(panel.issueActionRequest().isOkay());
		// Reading back with a fresh request shows what the server stored, not the panel's own
		// copy.
		ProcedureQuantityMeasureType stored = (ProcedureQuantityMeasureType) SchedulingClient.issueRequest(
				new UtilCRG.ReadObjectCR(measure.getDBKey())).getDetail();
		assertFalse(stored.isActive());
	}

	/**
	 * Searches depth-first in component order and returns a JCheckBox before searching its own
	 * children, or null if none is found.
	 */
	private static JCheckBox checkBox(Container container) {
		for (Component next : container.getComponents()) {
			if (next instanceof JCheckBox) {
				return (JCheckBox) next;
			}
			if (next instanceof Container) {
				JCheckBox box = checkBox((Container) next);
				if (box != null) {
					return box;
				}
			}
		}
		return null;
	}
}
