/*
 * Appointments book module whose title is read once, at class load, from configuration key
 * appointment.book.title.
 */
package com.dordenia.client.api;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

public class AppointmentsBookModule extends AbstractModule {

    static String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");

    public AppointmentsBookModule() {
        super(ModuleUID.MODULE_APPOINTMENTS, aptTitle);
    }


}
