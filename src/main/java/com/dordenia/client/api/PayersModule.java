/*
 * Payers module, keyed by MODULE_PAYERS, with the fixed name Payers.
 */
package com.dordenia.client.api;

public class PayersModule extends AbstractModule {

	public PayersModule() {
		super(ModuleUID.MODULE_PAYERS, "Payers");
	}
	
}
