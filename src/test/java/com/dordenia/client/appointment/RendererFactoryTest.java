/*
 * Tests the default icons built from a resource's or a service's name, and how the capacity-view
 * renderer resets its icons. Each test initializes the image loader first so it can run alone. The
 * renderer test installs a clinic with injury-cause icons turned on and caches one resource. It
 * then leaves the icons set as an earlier cell would and renders a cell with no appointments. The
 * cached resource is cleared in a finally block.
 */
package com.dordenia.client.appointment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Collections;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.dordenia.client.ClientCache;
import com.dordenia.client.ImageLoader;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ShapeIconParm;

/**
 * Default icons built from a resource's or a service's name, and the capacity view's cells.
 */
class RendererFactoryTest {

	@Test
	void eachResourceIconKeepsItsOwnTextAndWidth() {
		ImageLoader.initialize("images");
		// With size 11, "Smith" gives an icon 35 wide. An empty name falls back to
		// ICON_WIDTH_SERVICE, and each icon keeps its own text.
		ShapeIconParm smith = RendererFactory.createDefaultResourceIconParm("Smith", 11);
		ShapeIconParm none = RendererFactory.createDefaultResourceIconParm("", 11);
		assertEquals("Smith", smith.getText());
		assertEquals(35, smith.getWidth());
		assertEquals("", none.getText());
		assertEquals(RendererFactory.ICON_WIDTH_SERVICE, none.getWidth());
	}

	@Test
	void eachServiceIconKeepsItsOwnText() {
		ImageLoader.initialize("images");
		ShapeIconParm assessment = RendererFactory.createDefaultServiceIconParm("Initial Assessment");
		ShapeIconParm massage = RendererFactory.createDefaultServiceIconParm("massage");
		// A multi-word name gives its initials ("Initial Assessment" to "IA"). A single word gives
		// its first two letters with case kept ("massage" to "ma").
		assertEquals("IA", assessment.getText());
		assertEquals("ma", massage.getText());
	}

	@Test
	void capacityCellWithoutAppointmentsHidesTheEarlierCellsPlanAndCauseIcons() {
		ImageLoader.initialize("images");
		Clinic clinic = new Clinic();
		// The injury-cause icon takes part in rendering only when this clinic setting is on.
		clinic.setDisplayInjuryCauseIconInAppointmentBook(true);
		ClinicClient.setClinic(clinic);
		Resource resource = new Resource();
		// The resource goes into the shared client cache so the renderer can find it by key. The
		// finally block clears the cache so later tests do not see it.
		ClientCache.getCache().putItem(new ResourceDBKey(-1, "", null), new Resource[] {resource});
		try {
			RendererFactory.CapacityViewCellRenderer renderer = new RendererFactory.CapacityViewCellRenderer();
			// the icons as an earlier cell's appointment left them
			renderer.updateIcon(renderer.mPrimaryPaymentPlanStatusIcon, 1);
			renderer.updateCauseIcon((byte) 1);
			// All four appointment collections in the cell data are empty. Rendering the cell must
			// therefore reset both icons: the plan icon becomes non-opaque and the cause icon gets
			// NO_SHAPE.
			renderer.getTableCellRendererComponent(new JTable(1, 2), new CellAppointmentData(resource.getDBKey(),
					Collections.<Appointment>emptyList(), Collections.<Appointment>emptyList(), new Appointment[0], new Appointment[0]),
					false, false, 0, 0);
			assertFalse(renderer.mPrimaryPaymentPlanStatusIcon.isOpaque());
			assertEquals(ShapeIconParm.NO_SHAPE, renderer.mInjuryCauseIcon.getType());
		} finally {
			ClientCache.getCache().clear();
		}
	}
}
