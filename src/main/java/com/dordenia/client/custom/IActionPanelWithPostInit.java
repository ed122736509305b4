/*
 * Extends IActionPanel with one extra hook, startPostInitGUIAction.
 */
package com.dordenia.client.custom;

public interface IActionPanelWithPostInit extends IActionPanel {

	public void startPostInitGUIAction();
	
}
