package com.dordenia.client.custom.context;

import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.CSActionPresentationFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Class to provide popup menus to a set of <code>Component</code>'s. For each triggerable <code>Component</code>
 * desired to provide contextual popups must be registered through <code>ContextualPopupAdapter.install</code> method.
 * In general, the <code>ContextualPopupAdapter</code> will be created by a <code>ContextAware</code> implementation 
 * class, and their methods use under the hood to provide the popup menu actions
 */
public class ContextualPopupAdapter extends MouseAdapter {

	private ContextAware contextualActionsSource;
	
	/**
	 * Each component is held at most once, so the listener is never added twice.
	 */
	private List<JComponent> contextTriggers = new LinkedList<JComponent>();

	/**
	 * Creates the adapter and installs it on every context trigger provided by the source.
	 * @param contextualActionsSource The available actions resolver
	 */
	public ContextualPopupAdapter(ContextAware contextualActionsSource) {
		super();
		this.contextualActionsSource = contextualActionsSource;
		// A null list installs nothing; more triggers can be added later with install.
		List<JComponent> triggers = contextualActionsSource.getContextTriggers();
		if (triggers != null) {
			for (JComponent trigger : triggers) {
				install(trigger);
			}
		}
	}
	
	/**
	 * Method to register a presentation to react for trigger actions in order to construct the correct
	 * popup menu, offering the available actions for this triggerable object
	 * @param presentation
	 */
	public final void install(JComponent presentation) {
		// Repeated installs are ignored, so a single gesture never opens two popups.
		if (!contextTriggers.contains(presentation)) {
			contextTriggers.add(presentation);
			presentation.addMouseListener(this);
		}
	}
	
	/**
	 * Components that were never installed are ignored.
	 */
	public final void uninstall(JComponent presentation) {
		if (contextTriggers.contains(presentation)) {
			presentation.removeMouseListener(this);
			contextTriggers.remove(presentation);
		}
	}
	
	/**
	 * Detaches from every trigger and empties the list. The adapter can still be reused through
	 * install.
	 */
	public final void shutdown() {
		for (JComponent presentation : contextTriggers) {
			presentation.removeMouseListener(this);	
		}
		contextTriggers.clear();
	}
	
	/**
	 * Which event is the popup trigger depends on the platform, so press and release are both
	 * checked.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}
	
	private void showPopup(MouseEvent e) {
		// The cast holds because this listener is only added to JComponents by install.
		List<CSAction> actions = contextualActionsSource.getContextualActions((JComponent)e.getSource());
		if (actions != null && actions.size()> 0) {
			// A new menu is built for each gesture, so it reflects the actions available at that
			// moment.
			JPopupMenu popup = new JPopupMenu();
			popup.setBackground(Color.WHITE);
			for (CSAction action : actions) {
				popup.add(CSActionPresentationFactory.createMenuPresentation(action));
			}
			popup.show((Component)e.getSource(), e.getX(), e.getY());
		}
	}
	
}
