package com.dordenia.client.custom.search;

import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.context.ContextualPopupAdapter;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Generic implementation for the SearchResultsPane.
 * 
 */
public abstract class AbstractSearchResultsPane<T> implements SearchResultsPane<T> {

	protected JPanel presentation;
	
	protected ContextualPopupAdapter contextualPopupAdapter = null;

	/**
	 * Constructor.
	 * 
	 */
	public AbstractSearchResultsPane() {
		// The panel exists before init() and layoutComponents() run, so subclasses can add to it.
		// These run from this constructor, before subclass field initializers.
		this.presentation = new JPanel();
		this.presentation.setOpaque(false);
		
		this.init();
		this.layoutComponents();
		this.installListeners();
		
		// Created last, after the subclass has built and wired its components.
		this.contextualPopupAdapter = new ContextualPopupAdapter(this);		
	}

	protected abstract void init();

	protected abstract void layoutComponents();

	protected void installListeners() {
	}
	
	/**
	 * Gets a list of actions that may be performed in a certain context. This is later used for
	 * generating a context-aware menu.
	 * 
	 * @param triggerSource
	 * @return
	 */
	public List<CSAction> getContextualActions(JComponent triggerSource) {
		return new LinkedList<CSAction>();
	}	
	
	/**
	 * @see com.dordenia.client.custom.context.ContextAware#getContextTriggers()
	 */
	@Override
	public List<JComponent> getContextTriggers() {		
		return new LinkedList<JComponent>();
	}	
	
	/**
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getPresentation()
	 */
	public JComponent getPresentation() {
		return this.presentation;
	}

}
