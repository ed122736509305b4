package com.dordenia.client.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The log-on panel fills in what the last log-on saved.
 */
class LogonPanelTest {

	@Test
	void savedEmailIsPutInTheField(@TempDir Path home) throws Exception {
		// The panel reads the saved file from user.home when its class loads.
		String savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			Properties saved = new Properties();
			saved.put("user.email.last", "owner@clinic.example");
			for (String name : new String[] { "clinicserver.properties", "clinicserver.test.properties" }) {
				try (OutputStream out = new FileOutputStream(home.resolve(name).toFile())) {
					saved.store(out, null);
				}
			}
			// The dialog's order: layout, then the saved data, then the rest of the set-up.
			LogonPanel panel = new LogonPanel(null);
			panel.initBeforeData();
			panel.getDataInBackground();
			panel.initAfterData();
			assertEquals("owner@clinic.example", panel.getUserName());
		} finally {
			System.setProperty("user.home", savedHome);
		}
	}
}
