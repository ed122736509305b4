/*
 * System module, keyed by MODULE_SYSTEM, with the display name System Setup.
 */
package com.dordenia.client.api;

public class SystemModule extends AbstractModule {

	public SystemModule() {
		super(ModuleUID.MODULE_SYSTEM, "System Setup");
	}
	
}
