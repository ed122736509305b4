package com.dordenia.client.custom.search;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.context.ContextAware;
import com.dordenia.client.custom.context.ContextualPopupAdapter;
import com.dordenia.client.custom.validation.ErrorsList;
import com.dordenia.client.custom.validation.ValidationError;
import com.dordenia.remote.util.ExceptionUtils;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Generic implementation for a search pane. Subclasses should implement the doSearch(SearchForm)
 * method. Subclasses may choose to have the SearchResultsPane be editable. <br>
 * <b>Note </b> that this class is not responsible for populating the fields on the search form or
 * for populating the SearchForm with the SearchResultsPane selection.
 * 
 */
public abstract class AbstractSearchPane<T> implements IActionPanel, ContextAware {

	protected JPanel presentation;

	protected SearchForm searchForm;

	protected JPanel actionsPane;

	protected SearchResultsPane<T> searchResultsPane;

	protected boolean searchPerformed = false;

	protected List<Action> actions = new LinkedList<Action>();
	
	protected ContextualPopupAdapter contextualPopupTrigger;

	/**
	 * Constructor.
	 * 
	 */
	public AbstractSearchPane(SearchForm searchForm, SearchResultsPane<T> searchResultsPane) {
		// The actions list must be filled before layoutComponents(), since buttons are built from
		// it there. init(), layoutComponents() and installListeners() run from this constructor,
		// before subclass field initializers.
		this.searchForm = searchForm;
		this.searchResultsPane = searchResultsPane;

		// Subclasses can add their own buttons by adding actions in init(), which still runs
		// before layout.
		this.actions.add(new DefaultSearchAction());
		
		this.init();
		this.layoutComponents();
		this.installListeners();
		
		// This is created after layout. Before that point getComponent(), used in
		// getContextTriggers(), would still return null.
		this.contextualPopupTrigger = new ContextualPopupAdapter(this);
	}
	
	protected void init() {		
	}

	/**
	 * Layout the components. One may override this method to change the look of the form.
	 */
	protected void layoutComponents() {
		String colSpecs = "fill:default:grow(1.0)";
		// Row 1 holds the form, row 3 the buttons, row 5 the separator and row 7 the results. Even
		// rows are gaps, and only row 7 grows.
		String rowSpecs = "top:min,7dlu,center:pref,7dlu,pref,4dlu,fill:default:grow(1.0)";

		this.presentation = new JPanel();
		this.presentation.setOpaque(false);

		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), this.presentation);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.add(this.searchForm.getPresentation(), cc.xy(1, 1));

		this.actionsPane = this.createActionsPane();
		builder.add(this.actionsPane, cc.xy(1, 3));

		builder.addSeparator("Search Results", cc.xy(1, 5));
		builder.add(this.searchResultsPane.getPresentation(), cc.xy(1, 7));

		this.presentation = (JPanel) builder.getContainer();
	}
	
	protected void installListeners() {		
	}	
	
	/**
	 * @see com.dordenia.client.custom.context.ContextAware#getContextualActions(javax.swing.JComponent)
	 */
	@Override
	public List<CSAction> getContextualActions(JComponent triggerSource) {
		// Offers no popup entries by default.
		return new LinkedList<CSAction>();
	}	
	
	/**
	 * @see com.dordenia.client.custom.context.ContextAware#getContextTriggers()
	 */
	@Override
	public List<JComponent> getContextTriggers() {
		List<JComponent> triggers = new LinkedList<JComponent>();
		triggers.add(this.searchForm.getPresentation());
		triggers.add(this.searchResultsPane.getPresentation());
		triggers.add(this.getComponent());
		return triggers;
	}	

	/**
	 * Layout the actions pane.
	 * 
	 * @return
	 */
	protected JPanel createActionsPane() {
		// Buttons are made once, at layout time. Actions added to the list afterwards get no
		// button.
		JPanel actionsPane = new JPanel();

		actionsPane.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 3));
		actionsPane.setOpaque(false);
		for (int i = 0; i < this.actions.size(); i++) {
			actionsPane.add(new JButton(this.actions.get(i)));
		}
		return actionsPane;
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#getComponent()
	 */
	@Override
	public final JComponent getComponent() {
		return this.presentation;
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#initBeforeData()
	 */
	@Override
	public void initBeforeData() {
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#getDataInBackground()
	 */
	@Override
	public RequestResponse getDataInBackground() {
		return null;
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#initAfterData()
	 */
	@Override
	public void initAfterData() {
	}

	/*
	 * Implemented only to satisfy the interface.
	 */
	@Override
	public final Object getDisplayedItem() {
		// This method always throws, and subclasses cannot override it.
		throw new RuntimeException("Operation not implemented by this abstract component.");
	}

	/*
	 * @see com.dordenia.client.custom.IActionPanel#getEditErrorMessage()
	 */
	@Override
	public final String getEditErrorMessage() {
		// Returns null when closing is allowed. After a search, it complains only if selection is
		// required, there are results and none is selected. Before any search, results that are
		// already present count as usable.
		String errorMessage = null;
		// Check if search was performed...
		List<T> selectedObjects = this.searchResultsPane.getSelectedItems();

		if (this.searchPerformed) {
			if (this.isResultSelectionRequired() && this.searchResultsPane.getItemsCount() > 0) {
				if (selectedObjects == null || selectedObjects.size() == 0) {
					errorMessage = "Please select a search result.";
				}
			}
		} else if (this.searchResultsPane.getItemsCount() == 0) {
			errorMessage = "Please perform a search or choose Cancel to close the search window.";
		}
		return errorMessage;
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#issueActionRequest()
	 */
	@Override
	public final RequestResponse issueActionRequest() {
		// The selection may be an empty list, for example when isResultSelectionRequired() returns
		// false.
		RequestResponse response = new RequestResponse(JOptionPane.OK_OPTION,
				this.searchResultsPane.getSelectedItems());
		return response;
	}

	/**
	 * Override this method if you don't want to enforce that at least one item should be selected
	 * in order for the search to be successful. This is useful when implementing "lookup" type of
	 * searches where the only criteria required to be specified by the user is, e.g., the fiscal
	 * year. The other search criteria, though, is optional because the user might not know all of
	 * it, so he doesn't bother specifying any. Think of finding a person by full or last name
	 * without specifying any other search criteria.
	 * 
	 * @return
	 */
	protected boolean isResultSelectionRequired() {
		return true;
	}

	/**
	 * Performs the search based on the criteria specified in the search form and populates the
	 * search results pane with the objects found.
	 */
	protected final void search() {		
		// A failure here is shown to the user but does not stop the search.
		try {
			this.searchPreProcessing();
		} catch (Exception e) {
			// Show this error on Dialog and print stack trace
			StringBuilder sb = new StringBuilder(
					"<html><p>Error occurred before performing search pre processing:</p><br>");
			sb.append("<p><b>").append(e.getMessage()).append("</b></p><br>");
			sb.append("<p>").append(ExceptionUtils.printStackTrace(e)).append("</p>");
			JOptionPane.showMessageDialog(this.presentation, sb.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);			
		}		
		
		// 1). Validate searchForm
		ErrorsList errors = this.searchForm.validate();
		if ((errors != null) && errors.hasErrors()) {
			StringBuilder errorMessage = new StringBuilder("<html>Form validation failed:<ul>");
			Iterator<ValidationError> it = errors.getErrors().iterator();
			while (it.hasNext()) {
				ValidationError error = it.next();
				errorMessage.append("<li>");
				errorMessage.append(error.getMessage());
				errorMessage.append("</li>");
			}
			errorMessage.append("</ul>");
			errorMessage.append("</html>");

			JOptionPane.showMessageDialog(this.presentation, errorMessage.toString(),
					"Search Form Errors", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 2). Perform search
		List<T> objects = this.doSearch(this.searchForm);
		
		// A failure here is shown, and the results are still populated with the list as it stands.
		try {
			this.searchPostProcessing(objects);
		} catch (Exception e) {
			// Show this error on Dialog and print stack trace
			StringBuilder sb = new StringBuilder(
					"<html><p>Error occurred after performing search post processing:</p><br>");
			sb.append("<p><b>").append(e.getMessage()).append("</b></p><br>");
			sb.append("<p>").append(ExceptionUtils.printStackTrace(e)).append("</p>");
			JOptionPane.showMessageDialog(this.presentation, sb.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);			
			
		}		
		
		// 3). Populate results
		if (objects != null) {
			this.searchResultsPane.populate(objects);
			if (objects.size() > 0) {
				this.searchResultsPane.selectItemAt(0);
			}
		}
		this.searchPerformed = true;
	}
	
	/**
	 * Override this method in order to perform additional initialization required for the form before the search is performed.
	 * Specifically this method may be useful for initializing parameters required by the doSearch method.  
	 */
	protected void searchPreProcessing() throws Exception {		
	}	
	

	/**
	 * Override this method in order to perform the search based on the criteria specified in
	 * searchForm.
	 * 
	 * @param searchForm
	 */
	protected abstract List<T> doSearch(SearchForm searchForm);


	/**
	 * Override this method in order to perform additional processing of the objects list as returned by the search.
	 * For example, one may use this method to find objects that should be omitted from the search results.
	 * Overriding the method is optional.
	 * 
	 * @param objects
	 */
	protected void searchPostProcessing(List<T> objects) throws Exception {
	}	
	
	protected class DefaultSearchAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Constructor.
		 */
		public DefaultSearchAction() {
			super("Search");
		}

		/**
		 * The label changes even when validation stopped the search. The event source must be a
		 * JButton, or the cast fails.
		 */
		public void actionPerformed(ActionEvent e) {
			AbstractSearchPane.this.search();
			// Update button text.
			((JButton) e.getSource()).setText("Search again");
		}
	}
}
