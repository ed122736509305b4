/*
 * Internal module, keyed by MODULE_INTERNAL, with the name IBL Internal.
 */
package com.dordenia.client.api;

public class IBLInternalModule extends AbstractModule {

	public IBLInternalModule() {
		super(ModuleUID.MODULE_INTERNAL, "IBL Internal");
	}
	
}
