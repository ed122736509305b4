package com.dordenia.client;

import com.dordenia.client.appointment.AppointmentManagerGUI;

/**
 * Entry point that prints the release information and starts the
 * appointment manager.
 */
public class ClientLaunch {

	/**
	 * Launch the client
	 * @param args
	 */
	public static void main(String[] args) {
        String releaseVersion = System.getProperty("release.version");
        String serverName = System.getProperty("java.rmi.server.serverName");
        // The banner prints only when release.version is set. A missing server name prints as
        // null.
        if (releaseVersion != null) {
        System.out.println(String.format("Sample Clinic Suite %1$s %2$s", serverName, releaseVersion));
        }

		AppointmentManagerGUI.main(args);
	}

}
