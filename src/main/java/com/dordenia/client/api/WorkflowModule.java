/*
 * Workflow module, keyed by MODULE_WORKFLOW, with the fixed name Workflow.
 */
package com.dordenia.client.api;

public class WorkflowModule extends AbstractModule {

	public WorkflowModule() {
		super(ModuleUID.MODULE_WORKFLOW, "Workflow");
	}
	
}
