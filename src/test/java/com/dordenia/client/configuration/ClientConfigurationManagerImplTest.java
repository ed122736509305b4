/*
 * Builds the client configuration manager from XML in memory and reads properties back by uid,
 * with and without a module. A value in a module's section overrides the global value for that
 * module only; other modules fall back to the global value. A color property without a value must
 * not stop the properties after it from loading.
 */
package com.dordenia.client.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.dordenia.client.api.ModuleUID;

/**
 * The client's XML configuration: global values, overridden per module.
 */
class ClientConfigurationManagerImplTest {

	@Test
	void moduleValuesOverrideGlobalOnes() {
		// The same uid is defined globally as "Clinic" and inside MODULE_CLIENTS as "Clients".
		String xml = "<configuration>"
				+ "<property type=\"text\" uid=\"organization.title\" name=\"title\" value=\"Clinic\"/>"
				+ "<modules><module uid=\"MODULE_CLIENTS\">"
				+ "<property type=\"text\" uid=\"organization.title\" name=\"title\" value=\"Clients\"/>"
				+ "</module></modules></configuration>";
		ClientConfigurationManagerImpl manager = new ClientConfigurationManagerImpl(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("Clinic", manager.getProperty("organization.title").getValue());
		assertEquals("Clients", manager.getProperty("organization.title", ModuleUID.MODULE_CLIENTS).getValue());
		// MODULE_PAYERS has no section in this XML, so its lookup returns the global "Clinic".
		assertEquals("Clinic", manager.getProperty("organization.title", ModuleUID.MODULE_PAYERS).getValue());
	}

	@Test
	void colorWithoutValueLeavesTheOtherPropertiesLoaded() {
		// The color property has no value attribute. The text property after it checks that
		// parsing went on past it.
		String xml = "<configuration>"
				+ "<property type=\"color\" uid=\"grid.color\" name=\"grid\"/>"
				+ "<property type=\"text\" uid=\"organization.title\" name=\"title\" value=\"Clinic\"/>"
				+ "</configuration>";
		ClientConfigurationManagerImpl manager = new ClientConfigurationManagerImpl(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// The property is still found, so getProperty is non-null, but its value is null.
		assertNull(manager.getProperty("grid.color").getValue());
		assertEquals("Clinic", manager.getProperty("organization.title").getValue());
	}
}
