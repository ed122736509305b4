package com.dordenia.remote.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.server.TestServer;

class WorkFlowSetupCRTest {

	/** A department keeps the load capacity given per day of the week (minutes). */
	@Test
	void departmentKeepsItsLoadCapacity() throws Exception {
		TestServer server = TestServer.provisioned();
		LoadCapacity capacity = new LoadCapacity();
		capacity.setDayCapacity(2, 480);
		LoadedResource lab = server.detail(new WorkFlowCRG.CreateLoadedResourceCR("Orthotics Lab",
				"Custom orthotics fabrication", capacity));
		assertEquals("Orthotics Lab", lab.getName());
		assertEquals(480, lab.getLoadCapacity().getDayCapacity(2));
	}

	/** A work-order status type is created, then renamed by an update. */
	@Test
	void workOrderStatusTypeIsRenamed() throws Exception {
		TestServer server = TestServer.provisioned();
		WorkOrderStatusType hold = server.detail(new WorkFlowCRG.CreateWorkOrderStatusTypeCR("On Hold", false, false));
		hold.setName("On Hold - Client");
		WorkOrderStatusType renamed = server.detail(new WorkFlowCRG.UpdateWorkOrderStatusTypeCR(hold));
		assertEquals("On Hold - Client", renamed.getName());
		assertEquals(hold.getID(), renamed.getID());
	}
}
