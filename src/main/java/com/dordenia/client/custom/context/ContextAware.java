package com.dordenia.client.custom.context;

import com.dordenia.client.custom.action.CSAction;

import java.util.List;

import javax.swing.JComponent;

/**
 * Interface used by the contextual popup in order to obtain the contextual actions 
 */
public interface ContextAware {

	/**
	 * Trigger is the component the popup gesture happened on. Null or empty means no popup is
	 * shown.
	 */
	List<CSAction> getContextualActions(JComponent trigger);
	
	/**
	 * Null is allowed.
	 */
	List<JComponent> getContextTriggers();
	
}
