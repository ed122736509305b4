/*
 * Clients module, keyed by MODULE_CLIENTS, with the fixed name Clients.
 */
package com.dordenia.client.api;

public class ClientsModule extends AbstractModule {

	public ClientsModule() {
		super(ModuleUID.MODULE_CLIENTS, "Clients");
	}
	
}
