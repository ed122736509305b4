package com.dordenia.client.customer;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.search.AbstractSearchPane;
import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerSearchResult;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Provides the graphical elements and logic required to allow users to browse or search for customer accounts.
 * <p>The resulting GUI component is created using JGoodies Forms.
 * 
 * @see CSAction 
 */
public class CustomerSearchPane
	extends AbstractSearchPane<CustomerSearchResult>
	implements KeyListener
{		
	/**
	 * Shared by every instance. Each openSearchDialog call overwrites it; closeDialog falls back
	 * to it when no search dialog is the active window.
	 */
	private static JDialog dialog = null;
	
	private JButton closeBtn;
	
	/**
	 * Constructs and initializes this component
	 */
	public CustomerSearchPane()
	{
		super(new CustomerSearchForm(), new CustomerSearchResultsPane());
	}

	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.AbstractSearchPane#init()
	 */
	protected void init()
	{
		// Enter in any direct child of the form (the text fields and radio buttons) runs the
		// search through keyPressed. Components nested deeper get no listener.
		presentation = new JPanel();
		presentation.setOpaque(false);
		presentation.addKeyListener(this);
		//to do: have search results pane and search form register listener too
		Component[] comps = searchForm.getPresentation().getComponents();
		for (int i = 0; i < comps.length; i++)
			comps[i].addKeyListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.AbstractSearchPane#layoutComponents()
	 */
	protected void layoutComponents()
	{
		String colSpecs = "fill:default:grow(1.0)";
		// Form in row 1, results in row 5 (the only growing row), actions in row 7. Rows 2 to 4
		// and row 6 are spacing.
		String rowSpecs = "top:min,15dlu,pref,15dlu,fill:default:grow(1.0),7dlu,pref";
        
		// The builder fills the panel from init, so the key listener added there stays on it.
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), presentation);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
        builder.add(searchForm.getPresentation(),		cc.xy(	1, 1));
        builder.add(searchResultsPane.getPresentation(),cc.xy(	1, 5));
        builder.add(createActionsPane(),				cc.xy(	1, 7));
        presentation = (JPanel)builder.getContainer();		
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.AbstractSearchPane#createActionsPane()
	 */
	protected JPanel createActionsPane()
	{
		JPanel actionsPane = new JPanel();
		actionsPane.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 3));
		actionsPane.setOpaque(false);
		
		// Buttons follow list order. keyPressed treats the first one as the search button, and
		// Close is always added last.
		for (int i = 0; i < actions.size(); i++)
			actionsPane.add(new JButton(actions.get(i)));

		closeBtn = new JButton("Close");
					
		actionsPane.add(closeBtn);
		
		// Kept so keyPressed can find the first button.
		this.actionsPane = actionsPane;
		
		return actionsPane;
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.SearchPane#clear()
	 */
	public void clear()
	{
		searchForm.clear();
		searchResultsPane.clear();
	}

	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.AbstractSearchPane#installListeners()
	 */
	protected void installListeners()
	{
		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeDialog();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.AbstractSearchPane#isResultSelectionRequired()
	 */
	protected boolean isResultSelectionRequired()
	{
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.ContextualActionsProvider#getContextualActions(JComponent)
	 */
	public List<CSAction> getContextualActions(JComponent triggerSource)
	{
		List<CSAction> actions = new LinkedList<CSAction>();
		
		return actions;
	}
	
	/**
	 * Performs the search against the data source
	 * @return a List of matches; may be empty, never null
	 */
	@SuppressWarnings("unchecked")
	protected List<CustomerSearchResult> doSearch(SearchForm searchForm)
	{
		// Any other SearchForm type throws ClassCastException.
		CustomerSearchForm sForm = (CustomerSearchForm)searchForm;

		// Name takes priority over e-mail. When both are filled, the e-mail is ignored. When both
		// are blank, only the account type is queried.
		CustomerCRG.QueryCustomerAccountCR request = null;
		
		// Perform search by customer name if customer name field populated
        if (!StringUtilities.isBlank(sForm.getSearchName()))
        {        	
        	request = new CustomerCRG.QueryCustomerAccountCR(sForm.isClinicTypeSelected(),sForm.getSearchName());        
        }
        
        // If not, perform search by e-mail if e-mail address field populated 
        else if (!StringUtilities.isBlank(sForm.getSearchEmail()))
        {
        	EmailAddress address = new EmailAddress(sForm.getSearchEmail());
        	request = new CustomerCRG.QueryCustomerAccountCR(sForm.isClinicTypeSelected(),address);         		
        }
        
        else
        {
        	request = new CustomerCRG.QueryCustomerAccountCR(sForm.isClinicTypeSelected());
        }
        
        List<CustomerSearchResult> items = null;
        RequestResponse response = SchedulingClient.issueRequest(request);
        
        // Starts empty so a failed request returns an empty list, not null.
        items = new ArrayList<CustomerSearchResult>();
        if (response.isOkay())
        {
			// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
			// remove items.
			items =	Arrays.asList((CustomerSearchResult[])response.getDetail());        
        }
        else
        {
        	// The error is shown against the form and the empty list is returned.
        	ExceptionHandler.showMessage(sForm.getPresentation(), response);
        }
		return items;
	}
	
	/**
	 * {@inheritDoc}
	 * NoOp for this pane, all data retrieval is done via doSearch method
	 */
	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}
	
	/**
	 * Close the dialog if one is open
	 */
	public static void closeDialog()
	{
		// Closes the active search dialog if there is one, otherwise the most recently opened.
		// The field is not cleared after disposing, and it is null only until a dialog has first
		// been opened.
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		JDialog target = dialog;
		if (active instanceof JDialog
			&& ((JDialog)active).getRootPane().getClientProperty(CustomerSearchPane.class) != null)
			target = (JDialog)active;
		if (target != null)
		{
			target.setVisible(false);
			target.dispose();
		}
	}
	
	/**
	 *  Creates a dialog window for searching customers.
     *  
     *  @param parent JFrame to use as the owner of the dialog window.
     *  @param title  String to use as the title of the dialog window.
	 */
	public static final void openSearchDialog(JFrame parent, String title)
	{
		// Non-modal, so this returns as soon as the dialog is shown. Any earlier dialog stays
		// open, but the static field no longer points to it.
		dialog = new JDialog(parent, title, false);
		dialog.setSize(400, 400);
		dialog.getRootPane().putClientProperty(CustomerSearchPane.class, Boolean.TRUE);
		
        Color loColor = ApplicationManager.getLnfDefaults().lowBackground();
        Color hiColor = ApplicationManager.getLnfDefaults().hiBackground();
        GradientPanel contentPane = new GradientPanel(loColor, hiColor);
        contentPane.setLayout(new BorderLayout());
        CustomerSearchPane searchPane = new CustomerSearchPane();
        contentPane.add(searchPane.getComponent(), BorderLayout.CENTER);
        Container c = dialog.getContentPane();
        c.setLayout(new BorderLayout());
        c.add(contentPane, BorderLayout.CENTER);
        // Packed before centering so centering uses the final size.
        dialog.pack();
        UIUtils.centerOnScreen(dialog);
        dialog.setVisible(true);
	}
	
	/**
	 * For listening to user's ENTER keypress while search is dialogue active
	 * This will allow the search button to be clicked as if it is the default
	 * action
	 */
	public void keyTyped(KeyEvent e)
	{}
	public void keyPressed(KeyEvent e)
	{     		
		// If the actions list is empty, index 0 is the Close button and Enter closes the dialog
		// instead.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			JButton searchBtn = (JButton)actionsPane.getComponent(0);
			searchBtn.doClick();
			//to do: call request focus on panel that contains form and results
			presentation.requestFocus();
		}
	}
	public void keyReleased(KeyEvent e)
	{}
	
}
