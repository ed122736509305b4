/*
 * Management module, keyed by MODULE_MANAGEMENT, with the fixed name Management.
 */
package com.dordenia.client.api;

public class ManagementModule extends AbstractModule {

	public ManagementModule() {
		super(ModuleUID.MODULE_MANAGEMENT, "Management");
	}
	
}
