package com.dordenia.client.resource;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.workflow.LoadedResourceDBKey;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame for managing resource types and resources.
 *
 *
 */
public class ResourceManagerGui extends JFrame 
{
    private static final long serialVersionUID = 1L; // for Serializable

    private ResourceTypeListPanel             mResourceTypeListPanel = null;
    private ResourceListPanel                 mResourceListPanel     = null;

    /**
     * Constructor.
     */
    public ResourceManagerGui(
	final boolean isDisplayCompensationRateSchedulePanel,
	final boolean isDisplayCompensationStatementPanel) 
    {
	super ("Resources");

	// update frame icon
	Image iconImage = ClientConfigurationAdapter.getFrameIconImage 
	    ("icon.product.logo");
	setIconImage (iconImage);
	// Registration is paired with the unregisterFrame call in dispose; every path that closes this
	// frame must go through dispose.
	SchedulingClient.registerFrame (this); 

	// create layout
	setContentPane (createLayout (isDisplayCompensationRateSchedulePanel,
				      isDisplayCompensationStatementPanel));

	// set size
	pack();

	// place frame in center of screen
	final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	// Centering example: a 1280x1024 screen and a 600x400 frame give x = 340, y = 312. A frame
	// larger than the screen gets a negative offset.
	final Dimension size = getSize();
	final int x = (screen.width  - size.width) / 2;
	final int y = (screen.height - size.height) / 2;
	setLocation (x, y);

	// make this frame visible
	setVisible (true);
    }

    /**
     * Override of ancestor method.  Dispose of this window and 
     * unregister it from the client.
     */
    public void dispose()
    {
	// The Close button calls this too, so both the button and the window system unregister the
	// frame.
	super.dispose();
	SchedulingClient.unregisterFrame (this); 
    }


    /**
     * Create main layout.
     */
    private Container createLayout(
	final boolean isDisplayCompensationRateSchedulePanel,
	final boolean isDisplayCompensationStatementPanel) 
    {
	LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
	GradientPanel gp = new GradientPanel (lnfDefaults.hiBackground(),
				    lnfDefaults.lowBackground());
	gp.setLayout (new BoxLayout (gp, BoxLayout.Y_AXIS));

	gp.add (getMainPanel (isDisplayCompensationRateSchedulePanel,
			      isDisplayCompensationStatementPanel));

	// close button
	JButton closeButton = ButtonManager.createButton ("Close");
	closeButton.addActionListener (new ActionListener() 
	    {
		public void actionPerformed (final ActionEvent e) 
		{
		    dispose();
		}
	    });

	JPanel southPanel = new JPanel();
	southPanel.add (closeButton);
	southPanel.setOpaque (false);

	// Fixed gaps of 20 above and 10 below the Close button row.
	gp.add (Box.createVerticalStrut (20));
	gp.add (southPanel);
	gp.add (Box.createVerticalStrut (10));

	return gp;
    }


    /**
     * Create main panel.
     */
    private JPanel getMainPanel(
	final boolean isDisplayCompensationRateSchedulePanel,
	final boolean isDisplayCompensationStatementPanel)
    {
	JPanel verticalPanel = new JPanel();
	verticalPanel.setLayout 
	    (new BoxLayout (verticalPanel, BoxLayout.Y_AXIS));
	verticalPanel.add (Box.createVerticalStrut (10));
	verticalPanel.setOpaque (false);

	// Check permissions.
	IDBKey[] tables = new IDBKey [3];
	tables [0] = new ResourceTypeDBKey();
	tables [1] = new ResourceDBKey();
	tables [2] = new LoadedResourceDBKey();
	// The results come back in the same order as the tables array, so index 0 is resource types
	// and index 1 is resources. Reordering the array changes which flag is read.
	boolean[] permissions = UtilityClient.checkAuthForAdmin (tables);
	int index = 0;
	// If either flag is false, neither list panel is built and both fields stay null. The frame
	// then shows only the margins and the Close button.
	boolean canViewResourceTypes = permissions [index++];
	boolean canViewResources     = permissions [index++];

	// Create the panels if the user has correct permissions.
	if (canViewResourceTypes && canViewResources) {

	    // Create panel containing list of resource types.
	    mResourceTypeListPanel = new ResourceTypeListPanel (this, 20);

	    // Create panel containing list of resources.
	    mResourceListPanel = new ResourceListPanel 
		(this, 20, isDisplayCompensationRateSchedulePanel,
		 isDisplayCompensationStatementPanel);

	    // If there is at least one resource type, select the first one.
	    if (mResourceTypeListPanel.getItems().size() > 0) {

		// Select the first resource type.
		mResourceTypeListPanel.setSelectedIndex (0);

		// Pass the selected resource type to the resource list
		// panel as the type of newly created resources.
		ResourceType type = (ResourceType) 
		    mResourceTypeListPanel.getSelectedValue();
		// This seeds the new-resource type directly because the selection listener is added only
		// after setSelectedIndex(0), so that first selection never reaches it. With no resource
		// types, the type is left unset.
		mResourceListPanel.setResourceTypeOfNewResources (type);
	    }

	    // Keep the resource list panel's type for new resources
	    // in sync with the selection in the resource type list.
	    mResourceTypeListPanel.addListSelectionListener 
		(new ListSelectionListener() 
		    {
			public void valueChanged 
			    (final ListSelectionEvent e) 
			{
			    // Intermediate adjusting events are skipped, so only the settled selection is
			    // passed on. A cleared selection passes null.
			    if (!e.getValueIsAdjusting()) {
				ResourceType type = (ResourceType)
				    mResourceTypeListPanel.getSelectedValue();
				mResourceListPanel.setResourceTypeOfNewResources
				    (type);
			    }
			}
		    });

	    verticalPanel.add (mResourceTypeListPanel);
	    verticalPanel.add (Box.createVerticalStrut (20));
	    verticalPanel.add (mResourceListPanel);
	    verticalPanel.add (Box.createVerticalStrut (20));
	    verticalPanel.setOpaque (false);
	}

	JPanel panel = new JPanel();
	panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));
	panel.add (Box.createHorizontalStrut (20));
	panel.add (verticalPanel);
	panel.add (Box.createHorizontalStrut (20));
	panel.setOpaque (false);

	return panel;
    }

}
