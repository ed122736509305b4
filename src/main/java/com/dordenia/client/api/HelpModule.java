/*
 * Help module, keyed by MODULE_HELP, with the fixed name Help.
 */
package com.dordenia.client.api;

public class HelpModule extends AbstractModule {

	public HelpModule() {
		super(ModuleUID.MODULE_HELP, "Help");
	}
	
}
