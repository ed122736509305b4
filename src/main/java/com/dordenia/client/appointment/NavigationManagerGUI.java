/*
 * Builds the client's tabbed navigation bar, one gradient toolbar per module, and shows each
 * module tab only when the current user passes the server-side authorization checks for it.
 * initialize creates the single instance, stores the ActionProvider and then calls
 * createNavigationPane. createNavigationPane runs batched admin and query permission checks and
 * caches the results in boolean fields. Those fields drive both the tab-building branches and the
 * lazily built System Setup popup menus, whose buttons take their actions from the provider by
 * numeric id. Every tab ends with an actions pane that appends a UserLocationChooser to a shared
 * list, so later location changes refresh all of them. One shared ButtonAdapter redraws button
 * borders on mouse and model changes, and the toolbar-text action flips button captions across all
 * tabs.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.AppointmentsBookModule;
import com.dordenia.client.api.ClientsModule;
import com.dordenia.client.api.HelpModule;
import com.dordenia.client.api.IBLInternalModule;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ManagementModule;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.api.PayersModule;
import com.dordenia.client.api.SystemModule;
import com.dordenia.client.api.WorkflowModule;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientToolbar;
import com.dordenia.client.custom.NavigationTabbedPane;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.border.CustomLineBorder;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerInvoiceDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.edi.AdjudicationExplanationCodeDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleDBKey;
import com.dordenia.remote.resource.CompensationStatementAdviceDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserTypeDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Obtainable only through initialize, because the constructor is private; the static field holds
 * the most recently initialized instance, and all toolbars, popups and permission flags live on
 * that instance.
 */
public class  NavigationManagerGUI
{
    // Tab names
    //
	private static final String				aptTitle				= ClientConfigurationAdapter.getTextValue("appointment.book.title");
	/**
	 * Read from client configuration when the class loads; the tab change listener compares the
	 * selected tab's title against this value and CLIENT_TITLE to decide which layout to restore
	 * and which frame to bring forward.
	 */
	private static final String				APPOINTMENT_BOOK_TITLE	= aptTitle;
    private static final String             CLIENT_TITLE            = "Clients";
    private static final String             PAYERS_TITLE            = "Payers";
    private static final String             MANAGEMENT_TITLE        = "Management";
	private static final String				WORKFLOW_TITLE			= "Workflow";
    private static final String             SYSTEM_TITLE            = "System Setup";
    private static final String				HELP_TITLE				= "Help";
    private static final String             IBL_MANAGER_TITLE       = "IBL Internal";


    // Class data
    //
    private static NavigationManagerGUI     sNavigationManagerGUI   = null;



    // Instance data
    //
    private NavigationTabbedPane    		navigationPane;

    /**
     * No builder is shown for this popup and button; unlike the System Setup category menus below,
     * nothing in this class assigns them.
     */
    private JPopupMenu              		viewPopup;
    private JToggleButton           		viewButton;

    /**
     * Each category popup below is built on first call to its getter and then reused; its matching
     * toggle button is assigned only when the System Setup tab is built and that popup has at
     * least one item, otherwise the button stays null.
     */
    private JPopupMenu              		organizationPopup;
    private JToggleButton           		organizationButton;

    private JPopupMenu              		clinicalPopup;
    private JToggleButton           		clinicalButton;

    private JPopupMenu              		generalPopup;
    private JToggleButton           		generalButton;

    private JPopupMenu              		workflowPopup;
    private JToggleButton           		workflowButton;

    private JPopupMenu              		pocPopup;
    private JToggleButton           		pocButton;

    private JPopupMenu              		billingPopup;
    private JToggleButton           		billingButton;

    /**
     * Assigned while the Help tab is built and returned by getToolbarTextAction; it stays null
     * until createNavigationPane reaches the Help tab.
     */
    private Action                          showToolbarTextAction;

    // Toggle button rollover handling
    //
	private ActionProvider					actionProvider;
    /**
     * One adapter is shared by every button this class creates, so all buttons switch between the
     * same three Border objects it holds.
     */
    private ButtonAdapter          			rolloverAdapter             = new ButtonAdapter();

	/**
	 * Created with the instance; each module is registered with ApplicationManager only when its
	 * tab is added, and its getName() becomes the tab title that the change listener and the final
	 * selection loop compare against.
	 */
	private AppointmentsBookModule			appointmentsModule			= new AppointmentsBookModule();
	private ClientsModule					clientsModule				= new ClientsModule();
	private PayersModule					payersModule				= new PayersModule();
	private ManagementModule				managementModule			= new ManagementModule();
	private SystemModule					systemModule				= new SystemModule();
	private IBLInternalModule				iblInternalModule			= new IBLInternalModule();
	private HelpModule						helpModule					= new HelpModule();
	private WorkflowModule					workflowModule              = new WorkflowModule();

	/**
	 * Assigned while the appointment book toolbar is built; clinicLocationChanged dereferences it,
	 * so it must not run before createNavigationPane.
	 */
	ClinicLocationChooser					clinicLocationChooser;


    /**
     * Initalize the client-side representation of the navigation
     * manager.
     *
     */
    public static NavigationManagerGUI initialize(ActionProvider actionProvider)
    {
        // Replaces any earlier instance. The provider has to be stored on the instance before
        // createNavigationPane runs, because the popup getters and createActionsPane read the
        // actionProvider field rather than the method parameter.
        sNavigationManagerGUI			= new NavigationManagerGUI();
		sNavigationManagerGUI.actionProvider = actionProvider;
        // createNavigationPane already assigns navigationPane itself; this stores the same
        // returned object again.
        sNavigationManagerGUI.navigationPane	= sNavigationManagerGUI.createNavigationPane(actionProvider);
        return sNavigationManagerGUI;
    }



    /**
     * Retrieve the client-side representation of the navigation
     * manager.
     * 
     * @return	NavigationManagerGUI	- The client implementation of the
     * 									  navigation manager.
     *
     */
    public NavigationManagerGUI getNavigationManagerGUI()
    {
        // Returns the static instance rather than this; it is null until initialize has run.
        return sNavigationManagerGUI;
    }



    /**
     * Retrieve navigation pane.
     * 
     * @return	NavigationTabbedPane	- The current navigation pane.
     *
     */
    public JTabbedPane getNavigationPane()
    {
        // Null until createNavigationPane has built the pane.
        return navigationPane;
    }



    // Helper to retrieve toggle button on toolbar for view popup menu option
    //
    public JToggleButton getViewButton()
    {
        return viewButton;
    }



    // Helper to retrieve organization popup menu from toolbar
    //
    public JPopupMenu getOrganizationPopup()
    {
        // Built on the first call and then cached. The permission fields must already be filled by
        // createNavigationPane, because a call before that would cache a menu that only holds the
        // unconditional entry.
        if (organizationPopup == null)
        {
            organizationPopup = new JPopupMenu();
            if (hasClinicPermission)
            {
				organizationPopup.add(new JMenuItem(actionProvider.getAction(201)));
			}
            if (hasClinicLocationPermission)
            {
				organizationPopup.add(new JMenuItem(actionProvider.getAction(202)));
			}
            // Resource entries need both the resource-type and the resource admin rights; without
            // both, none of the four resource variants is offered.
            if (hasResourceTypePermission && hasResourcePermission)
            {
                // Exactly one of four actions is added. With both compensation flags true it is
                // 161; with only the rate-schedule flag it is 162; with only the statement flag it
                // is 163; with neither it is 160. For example, rate schedule true and statement
                // false falls into the inner else, then the first if, giving 162.
                if (hasAdminCompensationRateSchedulePermission
                        && hasAdminCompensationStatementPermission)
				{
	                organizationPopup.add(new JMenuItem(actionProvider.getAction(161)));
				}
				else
				{
					if (hasAdminCompensationRateSchedulePermission)
					{
	                	organizationPopup.add(new JMenuItem(actionProvider.getAction(162)));
	                }
					else if (hasAdminCompensationStatementPermission)
					{
		                organizationPopup.add(new JMenuItem(actionProvider.getAction(163)));
		            }
					else
					{
		                organizationPopup.add(new JMenuItem(actionProvider.getAction(160)));
		            }
                }
			}
			// Added without any permission check, so once built this menu always has at least one
			// item. That makes the System Setup tab condition in createNavigationPane true in
			// every case.
			organizationPopup.add(new JMenuItem(actionProvider.getAction(164)));
            // Either the user or the user-type admin right is enough for this entry.
            if (hasUserPermission || hasUserTypePermission)
            {
				organizationPopup.add(new JMenuItem(actionProvider.getAction(480)));
            }
            // Also requires the clinic's price package to include package selection. That rule set
            // is queried from CustomerClient once, when the menu is first built, and later package
            // changes do not rebuild the cached menu.
            if (hasUserPermission && 
                    CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPackageSelection())
            {
                organizationPopup.add(new JMenuItem(actionProvider.getAction(710)));
            }
        }
        return organizationPopup;
    }



    // Helper to retrieve organization toggle button from toolbar.
    //
    public JToggleButton getOrganizationButton()
    {
        return organizationButton;
    }



    // Helper to retrieve clinical popup menu from toolbar
    //
    public JPopupMenu getClinicalPopup()
    {
        // Same lazy caching as the organization menu. Items appear in the order of these checks
        // rather than by action id, so for example 681 precedes 679.
        if (clinicalPopup == null)
        {
            clinicalPopup = new JPopupMenu();
            if (hasAppointmentTypePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(675)));
            }
            if (hasProcedureModCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(676)));
            }
            if (hasServicePlaceCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(677)));
            }
            if (hasProcedureQuantityMeasureTypePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(678)));
            }
            if (hasProcedureCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(681)));
            }
            if (hasBodyAreaCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(679)));
            }
            if (hasInjuryNatureCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(680)));
            }
            if (hasIcdCodePermission)
            {
				clinicalPopup.add(new JMenuItem(actionProvider.getAction(682)));
            }
			// Added unconditionally, so this menu is never empty once built.
			clinicalPopup.add(new JMenuItem(actionProvider.getAction(683)));
        }
        return clinicalPopup;
    }



    // Helper to retrieve clinical toggle button from toolbar.
    //
    public JToggleButton getClinicalButton()
    {
        return clinicalButton;
    }



    // Helper to retrieve general popup menu from toolbar
    //
    public JPopupMenu getGeneralPopup()
    {
        // Every entry here is conditional, so the cached menu can stay empty. In that case
        // createNavigationPane creates no general button.
        if (generalPopup == null)
        {
            generalPopup = new JPopupMenu();
            if (hasPhoneNumberTypePermission)
            {
				generalPopup.add(new JMenuItem(actionProvider.getAction(615)));
            }
            if (hasEmailTypePermission)
            {
            	generalPopup.add(new JMenuItem(actionProvider.getAction(620)));
            }
            if (hasNameTitlePermission)
            {
				generalPopup.add(new JMenuItem(actionProvider.getAction(625)));
            }
            if (hasAvailabilityReasonPermission)
            {
				// The availability-reason flag comes from the batch admin check on
				// ScheduleAnnotationDBKey.
				generalPopup.add(new JMenuItem(actionProvider.getAction(628)));
            }
		}
        return generalPopup;
    }



    // Helper to retrieve general toggle button from toolbar.
    //
    public JToggleButton getGeneralButton()
    {
        return generalButton;
    }



    // Helper to retrieve workflow popup menu from toolbar
    //
    public JPopupMenu getWorkflowPopup()
    {
        // All four entries are conditional; the last uses the loaded-resource admin flag rather
        // than a workflow type flag.
        if (workflowPopup == null)
        {
            workflowPopup = new JPopupMenu();
            if (hasTaskTypePermission)
            {
				workflowPopup.add(new JMenuItem(actionProvider.getAction(666)));
            }
            if (hasTaskStatusTypePermission)
            {
				workflowPopup.add(new JMenuItem(actionProvider.getAction(667)));
            }
            if (hasWorkOrderStatusTypePermission)
            {
            	workflowPopup.add(new JMenuItem(actionProvider.getAction(668)));
            }
            if (hasLoadedResourcePermission)
            {
            	workflowPopup.add(new JMenuItem(actionProvider.getAction(170)));
            }
		}
        return workflowPopup;
    }



    // Helper to retrieve workflow toggle button from toolbar.
    //
    public JToggleButton getWorkflowButton()
    {
        return workflowButton;
    }



    // Helper to retrieve point-of-care popup menu from toolbar
    //
    public JPopupMenu getPocPopup()
    {
        // Both entries are conditional, so this menu may be empty, and then no point-of-care
        // button is created.
        if (pocPopup == null)
        {
            pocPopup = new JPopupMenu();
            if (hasFormTypePermission)
            {
        		pocPopup.add(new JMenuItem(actionProvider.getAction(612)));
            }
            if (hasElementTypePermission)
            {
				pocPopup.add(new JMenuItem(actionProvider.getAction(613)));
            }
        }
        return pocPopup;
    }



    // Helper to retrieve point-of-care toggle button from toolbar.
    //
    public JToggleButton getPocButton()
    {
        return pocButton;
    }



    // Helper to retrieve billing popup menu from toolbar
    //
    public JPopupMenu getBillingPopup()
    {
        // Six independent admin flags, each adding one pricing or billing entry in a fixed order;
        // the menu may end up empty.
        if (billingPopup == null)
        {
            billingPopup = new JPopupMenu();
            if (hasPayTypePermission)
            {
				billingPopup.add(new JMenuItem(actionProvider.getAction(630)));
            }
            if (hasEAgentPermission)
            {
				billingPopup.add(new JMenuItem(actionProvider.getAction(635)));
            }
            if (hasAdjudicationExplanationCodePermission)
            {
				billingPopup.add(new JMenuItem(actionProvider.getAction(640)));
            }
            if (hasPriceSchedulePermission)
            {
				billingPopup.add(new JMenuItem(actionProvider.getAction(650)));
			}
            if (hasProductChargeTypePermission)
            {
				billingPopup.add(new JMenuItem(actionProvider.getAction(655)));
			}
			if (hasTaxTypePermission)
			{
				billingPopup.add(new JMenuItem(actionProvider.getAction(660)));
			}
        }
        return billingPopup;
    }



    // Helper to retrieve billing toggle button from toolbar.
    //
    public JToggleButton getBillingButton()
    {
        return billingButton;
    }





	/**
	 * Permission flags stay false until createNavigationPane fills them from the authorization
	 * checks. The popup getters and the tab-building branches read them only after that.
	 */
	private boolean 								hasResourceTypePermission					= false;
	private boolean 								hasResourcePermission						= false;
	private boolean 								hasUserPermission							= false;
	private boolean 								hasUserTypePermission						= false;
	private boolean 								hasAppointmentTypePermission				= false;
	private boolean 								hasServicePlaceCodePermission				= false;
	private boolean 								hasIcdCodePermission						= false;
	private boolean 								hasProcedureCodePermission					= false;
	private boolean 								hasProcedureModCodePermission				= false;
	private boolean 								hasProcedureQuantityMeasureTypePermission	= false;
	private boolean 								hasClinicLocationPermission					= false;
	private boolean 								hasClinicPermission							= false;
	private boolean 								hasFunderQueryPermission					= false;
	private boolean 								hasFunderAdminPermission					= false;
	private boolean 								hasInjuryNatureCodePermission				= false;
	private boolean 								hasBodyAreaCodePermission					= false;
	private boolean 								hasElementTypePermission					= false;
	private boolean 								hasFormTypePermission						= false;
	private boolean 								hasFunderPermission							= false;
	private boolean 								hasTaxTypePermission						= false;
	private boolean 								hasPayTypePermission						= false;
	private boolean 								hasProductChargeTypePermission				= false;
	private boolean 								hasPriceSchedulePermission					= false;
	private boolean 								hasEAgentPermission							= false;
	private boolean 								hasAdjudicationExplanationCodePermission	= false;
	private boolean 								hasTaskTypePermission						= false;
	private boolean 								hasTaskStatusTypePermission					= false;
	private boolean 								hasWorkOrderStatusTypePermission			= false;
	private boolean 								hasLoadedResourcePermission					= false;
	private boolean 								hasPhoneNumberTypePermission				= false;
	private boolean 								hasEmailTypePermission						= false;
	private boolean 								hasNameTitlePermission						= false;
	private boolean 								hasAvailabilityReasonPermission				= false;
	private boolean 								hasAdminFinancePermission					= false;
	private boolean 								hasCustomerAccountPermission				= false;
	private boolean 								hasAdminPatientPermission					= false;
	private boolean 								hasAdminCompensationRateSchedulePermission	= false;
	private boolean 								hasAdminCompensationStatementPermission		= false;


    /**
     * Builds the navigation pane, adding one toolbar tab for each module
     * the current user is authorized for.
     *
     */
    public NavigationTabbedPane createNavigationPane(ActionProvider actionProvider)
    {
        // Key order is load-bearing: checkAuthForAdmin returns one boolean per key, and the
        // assignments below read them by position with a running counter. Inserting or reordering
        // a key without moving its assignment to match shifts every flag after it.
        IDBKey[]	keyArray	= 	{	
									new ResourceTypeDBKey(),
									new ResourceDBKey(),
									new LoadedResourceDBKey(),
									new FunderDBKey(),
									new TaxTypeDBKey(),
									new PayTypeDBKey(),
									new ProductChargeTypeDBKey(),
									new PriceScheduleDBKey(),
									new TaskStatusTypeDBKey(),
									new TaskTypeDBKey(),
									new WorkOrderStatusTypeDBKey(),
									new ElementTypeDBKey(),
									new FormTypeDBKey(),
									new UserDBKey(),
									new UserTypeDBKey(),
									new AppointmentTypeDBKey(),
									new ServicePlaceCodeDBKey(),
									new IcdCodeDBKey(),
									new ProcedureCodeDBKey(),
									new ProcedureModCodeDBKey(),
									new ProcedureQuantityMeasureTypeDBKey(),
									new PhoneNumberTypeDBKey(),
									new ClinicLocationDBKey(),
									new EAgentDBKey(),
									new AdjudicationExplanationCodeDBKey(),
									new EmailAddressTypeDBKey(),
									new PersonalNameTitleTypeDBKey(),
									new ScheduleAnnotationDBKey(),
									new InjuryNatureCodeDBKey(),
									new BodyAreaCodeDBKey(),
									new CustomerAccountDBKey(),
									new CustomerInvoiceDBKey(),
		                            new PatientDBKey(),
		                            new CompensationRateScheduleDBKey(),
		                            new CompensationStatementAdviceDBKey(),
									};

		// The result array is read 35 times below, once per key above, so it must have at least as
		// many entries as keyArray.
		boolean[] authorizedPermissions = UtilityClient.checkAuthForAdmin(keyArray);
		int returnBooleanArrayCounter = 0;

		// Positional mapping examples: index 0 (ResourceTypeDBKey) feeds
		// hasResourceTypePermission, index 27 (ScheduleAnnotationDBKey) feeds
		// hasAvailabilityReasonPermission, index 30 (CustomerAccountDBKey) feeds
		// hasCustomerAccountPermission, index 31 (CustomerInvoiceDBKey) feeds
		// hasAdminFinancePermission and index 32 (PatientDBKey) feeds hasAdminPatientPermission.
		hasResourceTypePermission 					= authorizedPermissions[returnBooleanArrayCounter++];
		hasResourcePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasLoadedResourcePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		// Index 3 (FunderDBKey) lands in hasFunderPermission, which only gates one Management
		// action. hasFunderAdminPermission is set separately further down.
		hasFunderPermission							= authorizedPermissions[returnBooleanArrayCounter++];
		hasTaxTypePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasPayTypePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasProductChargeTypePermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasPriceSchedulePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasTaskStatusTypePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasTaskTypePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasWorkOrderStatusTypePermission			= authorizedPermissions[returnBooleanArrayCounter++];
		hasElementTypePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasFormTypePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasUserPermission 							= authorizedPermissions[returnBooleanArrayCounter++];
		hasUserTypePermission 						= authorizedPermissions[returnBooleanArrayCounter++];
		hasAppointmentTypePermission 				= authorizedPermissions[returnBooleanArrayCounter++];
		hasServicePlaceCodePermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasIcdCodePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasProcedureCodePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasProcedureModCodePermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasProcedureQuantityMeasureTypePermission	= authorizedPermissions[returnBooleanArrayCounter++];
		hasPhoneNumberTypePermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasClinicLocationPermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasEAgentPermission							= authorizedPermissions[returnBooleanArrayCounter++];
		hasAdjudicationExplanationCodePermission	= authorizedPermissions[returnBooleanArrayCounter++];
		hasEmailTypePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasNameTitlePermission						= authorizedPermissions[returnBooleanArrayCounter++];
		hasAvailabilityReasonPermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasInjuryNatureCodePermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasBodyAreaCodePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasCustomerAccountPermission				= authorizedPermissions[returnBooleanArrayCounter++];
		hasAdminFinancePermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasAdminPatientPermission					= authorizedPermissions[returnBooleanArrayCounter++];
		hasAdminCompensationRateSchedulePermission	= authorizedPermissions[returnBooleanArrayCounter++];
		hasAdminCompensationStatementPermission		= authorizedPermissions[returnBooleanArrayCounter++];

        // Seven query-right keys are read back by position in the same way; each result is an
        // AuthCheckResult unwrapped through isAuthorized.
        IDBKey[]	queryKeyArray	= 	{	
										new LoadedResourceDBKey(),
										new TaskDBKey(),
										new AccountEntryDBKey(),
										new AppointmentDBKey(),
										new TreatmentPlanDBKey(),
										new EAgentDBKey(),
										new FunderDBKey(),
										};

		AuthCheckResult[] authorizedResults = UtilityClient.checkAuthForQuery(queryKeyArray);
		int returnQueryArrayCounter = 0;

		// The first six results stay local to this method; only the funder query right is kept in
		// a field.
		boolean hasQueryLoadedResourcePermission	= authorizedResults[returnQueryArrayCounter++].isAuthorized();
		boolean hasQueryTaskPermission				= authorizedResults[returnQueryArrayCounter++].isAuthorized();
		boolean hasQueryAccountEntryPermission		= authorizedResults[returnQueryArrayCounter++].isAuthorized();
		boolean hasQueryAppointmentPermission		= authorizedResults[returnQueryArrayCounter++].isAuthorized();
		boolean hasQueryTreatmentPlanPermission		= authorizedResults[returnQueryArrayCounter++].isAuthorized();
		boolean hasQueryEAgentPermission			= authorizedResults[returnQueryArrayCounter++].isAuthorized();
        hasFunderQueryPermission                    = authorizedResults[returnQueryArrayCounter++].isAuthorized();

        // A separate single-key admin check on FunderDBKey, stored apart from the batch result at
        // index 3 and used only to decide the Payers tab and its admin action.
        hasFunderAdminPermission                    = UtilityClient.checkAuthForAdmin(new FunderDBKey()); 

		// The clinic entry in the organization menu depends on an update check rather than an
		// admin check.
		hasClinicPermission							= UtilityClient.checkAuthForUpdate(new ClinicDBKey());

		// The Management tab appears when any of these six query rights holds; the funder query
		// right does not count toward it.
		boolean displayQuerySelection				= (	hasQueryLoadedResourcePermission   	||
														hasQueryTaskPermission          		||
														hasQueryAccountEntryPermission  	||
														hasQueryAppointmentPermission   	||
														hasQueryTreatmentPlanPermission 	||
														hasQueryEAgentPermission);

		// The appointments module is always registered and its toolbar always becomes the first
		// tab.
		ApplicationManager.instance().addModule(appointmentsModule);

        navigationPane = new NavigationTabbedPane();
        navigationPane.setOpaque(false);

		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS);
		// Each module's toolbar takes its gradient colours and border from that module's
		// look-and-feel defaults.
		JToolBar toolBar = new GradientToolbar(APPOINTMENT_BOOK_TITLE, JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
		toolBar.setBorder(lnfDefaults.activeToolbarBorder());
        toolBar.setFloatable (false);


        // The four appointment-book actions added next are created with toggleActions true, so
        // they become toggle buttons in one ButtonGroup and at most one stays selected. The other
        // tabs pass false and get plain buttons.
        toolBar.addSeparator();

        // Add actions
		addActionsToToolBar(toolBar, new Action[]{
										actionProvider.getAction(300),
										actionProvider.getAction(70),
										actionProvider.getAction(80),
										actionProvider.getAction(280),
										}, true);



		// Empty labels with weight 1.0 absorb the spare width, so the clinic location chooser
		// keeps its preferred size.
		JPanel aptBookLocation = new JPanel();
		aptBookLocation.setOpaque(false);
		aptBookLocation.setLayout(new GridBagLayout());
		aptBookLocation.add(new JLabel(),
							new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));		//$NON-NLS-1$
		// Kept in a field so clinicLocationChanged can refresh its "Now Viewing" text.
		clinicLocationChooser = new ClinicLocationChooser(actionProvider.getAction(270));
		aptBookLocation.add(clinicLocationChooser, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		aptBookLocation.add(new JLabel(),
							new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		toolBar.add(aptBookLocation);


        // Location chooser and common actions
		toolBar.add(createActionsPane(new Action[]{	
												actionProvider.getAction(750),
												actionProvider.getAction(400)}));


        // createActionsPane has just appended a chooser to the list, so the last element is this
        // tab's own chooser; recolouring must happen after that call.
        userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("appointment");
        navigationPane.addTab(appointmentsModule.getName(), toolBar);

		List<Action> actionList = new ArrayList<Action>();

		// The Clients tab needs read access to patients; the admin patient flag only adds one
		// extra action inside it.
		boolean hasReadPatientPermission = UtilityClient.checkAuthForRead(new PatientDBKey());
		if (hasReadPatientPermission)
	    {
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_CLIENTS);
			toolBar = new GradientToolbar("Clients", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

			actionList.add(actionProvider.getAction(380));

	        if (hasAdminPatientPermission)
	        {
				// With admin patient rights the order is 380, 740, 730; without them it is 380,
				// 730.
				actionList.add(actionProvider.getAction(740));
			}

			actionList.add(actionProvider.getAction(730));

			// Add actions
			addActionsToToolBar(toolBar, actionList.toArray(new Action[0]), false);

	
	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
	
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("client");

			navigationPane.addTab(clientsModule.getName(), toolBar);
			ApplicationManager.instance().addModule(clientsModule);

			// Cleared so the next tab starts from an empty list; the later tabs also clear it
			// themselves before adding actions.
			actionList.clear();
		}

		// Either funder right shows the Payers tab, and each right contributes its own action.
		// With only admin rights the tab holds just action 645.
		if (hasFunderQueryPermission || hasFunderAdminPermission)
		{
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
			toolBar = new GradientToolbar("Payers", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

            if (hasFunderQueryPermission)
            {
                actionList.add(actionProvider.getAction(580));
            }

            if (hasFunderAdminPermission)
            {
                actionList.add(actionProvider.getAction(645));
            }

            // Add actions
            addActionsToToolBar(toolBar, actionList.toArray(new Action[0]), false);

	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
	
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("payers");

			navigationPane.addTab(payersModule.getName(), toolBar);
			ApplicationManager.instance().addModule(payersModule);
		}

		if (displayQuerySelection)
		{
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_MANAGEMENT);
			toolBar = new GradientToolbar("Management", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

			// Ensures no leftover actions from an earlier tab are added here.
			actionList.clear();

			if (hasQueryTreatmentPlanPermission)
			{
				actionList.add(actionProvider.getAction(500));
			}

			if (hasQueryAppointmentPermission)
			{
				actionList.add(actionProvider.getAction(520));
			}

			if (hasQueryAccountEntryPermission)
			{
				actionList.add(actionProvider.getAction(560));
			}

			if (hasQueryEAgentPermission)
			{
				actionList.add(actionProvider.getAction(510));
			}

			if (hasQueryAccountEntryPermission)
			{
				actionList.add(actionProvider.getAction(550));
			}

			// This action needs both the account-entry query right and the funder admin flag from
			// the batch check.
			if ((hasQueryAccountEntryPermission) && (hasFunderPermission))
			{
				actionList.add(actionProvider.getAction(570));
			}

			if (hasQueryAccountEntryPermission)
			{
				actionList.add(actionProvider.getAction(195));
            }

			// Added whenever the Management tab exists, even when the only right held is, for
			// example, task queries.
			actionList.add(actionProvider.getAction(196));

			
			// Add actions
			addActionsToToolBar(toolBar, actionList.toArray(new Action[0]), false);

	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("management");

			navigationPane.addTab(managementModule.getName(), toolBar);
			ApplicationManager.instance().addModule(managementModule);
		}

		// The Workflow tab needs query rights on loaded resources or on tasks; each right adds its
		// own action.
		if (hasQueryLoadedResourcePermission || hasQueryTaskPermission)
		{
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_WORKFLOW);
			toolBar = new GradientToolbar("Workflow", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

			actionList.clear();

			if (hasQueryLoadedResourcePermission)
			{
				actionList.add(actionProvider.getAction(540));
			}

			if (hasQueryTaskPermission)
			{
				actionList.add(actionProvider.getAction(530));
			}
			
			// Add actions
			addActionsToToolBar(toolBar, actionList.toArray(new Action[0]), false);

	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
	
			// "workflow" matches none of the named branches in changeIconColor, so this chooser
			// keeps the default workflow icon.
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("workflow");
			navigationPane.addTab(workflowModule.getName(), toolBar);
			ApplicationManager.instance().addModule(workflowModule);
		}
		
		// Calling the getters here builds and caches all six popups, using the flags set above.
		// The organization and clinical menus always hold an item, so this test passes and the
		// System Setup tab is always added.
		if	(getBillingPopup().getSubElements().length	> 0	||
			getPocPopup().getSubElements().length		> 0	||
			getWorkflowPopup().getSubElements().length	> 0	||
			getGeneralPopup().getSubElements().length	> 0	||
			getOrganizationPopup().getSubElements().length	> 0	||
			getClinicalPopup().getSubElements().length	> 0	)
		{
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_SYSTEM);
			toolBar = new GradientToolbar("System Setup", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

			actionList.clear();
			// One group holds all six category buttons, so selecting one deselects the others.
			// Only categories whose menus have items get a button and their button field; the rest
			// stay null.
			ButtonGroup buttonGroup = new ButtonGroup();
	
			// Add actions
			if (getBillingPopup().getSubElements().length	> 0)
			{
				billingButton = addActionToToolBar(toolBar, actionProvider.getAction(670), buttonGroup);
			}
			if (getPocPopup().getSubElements().length > 0)
			{
				pocButton = addActionToToolBar(toolBar, actionProvider.getAction(611), buttonGroup);
			}
			if (getWorkflowPopup().getSubElements().length > 0)
			{
				workflowButton = addActionToToolBar(toolBar, actionProvider.getAction(665), buttonGroup);
        	    // Widens the workflow button by one pixel and keeps its height.
        	    workflowButton.setPreferredSize(new Dimension((int)workflowButton.getPreferredSize().getWidth()+1,(int)workflowButton.getPreferredSize().getHeight()));
			}
			if (getGeneralPopup().getSubElements().length > 0)
			{
				generalButton = addActionToToolBar(toolBar, actionProvider.getAction(610), buttonGroup);
			}
			if (getOrganizationPopup().getSubElements().length > 0)
			{
				organizationButton = addActionToToolBar(toolBar, actionProvider.getAction(600), buttonGroup);
			}
			if (getClinicalPopup().getSubElements().length > 0)
			{
				clinicalButton = addActionToToolBar(toolBar, actionProvider.getAction(605), buttonGroup);
			}
			
	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
	
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("system");
			navigationPane.addTab(systemModule.getName(), toolBar);
			ApplicationManager.instance().addModule(systemModule);
		}

		// Server-management rights are checked through a separate request rather than through the
		// batch checks above.
		RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForServerManagementCR());
		// Treated as false when there is no response or the response is not okay. Otherwise the
		// detail is cast to Boolean, so the request must return a Boolean detail.
		boolean hasServerMonitorPermission = ((response != null) && response.isOkay() && (((Boolean) response.getDetail()).booleanValue()));

		// The internal tab appears when any of three rights holds; each right adds only its own
		// buttons.
		if ((hasServerMonitorPermission) || (hasAdminFinancePermission) || (hasCustomerAccountPermission))
        {
			lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_INTERNAL);
			toolBar = new GradientToolbar("IBL Internal", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
			toolBar.setBorder(lnfDefaults.activeToolbarBorder());
		    toolBar.setFloatable (false);
	
	
		    toolBar.addSeparator();

			// These buttons get a null group, so they toggle independently of each other.
			if (hasServerMonitorPermission)
			{
				// Add actions
				addActionToToolBar(toolBar, actionProvider.getAction(490), null);
				addActionToToolBar(toolBar, actionProvider.getAction(495), null);
			}

			if (hasAdminFinancePermission)
			{
				addActionToToolBar(toolBar, actionProvider.getAction(760), null);
			}

			if (hasCustomerAccountPermission)
			{
				addActionToToolBar(toolBar, actionProvider.getAction(770), null);
			}

			// The action with id 499 is added only when Debug reports that it is enabled,
			// regardless of permissions.
			if (Debug.isEnabled())
			{
				addActionToToolBar(toolBar, actionProvider.getAction(499), null);
			}

	        // Location chooser and common actions
			toolBar.add(createActionsPane(new Action[]{	
													actionProvider.getAction(750),
													actionProvider.getAction(400)}));
	
			// The internal tab reuses the "system" location icon.
			userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("system");

			navigationPane.addTab(iblInternalModule.getName(), toolBar);
			ApplicationManager.instance().addModule(iblInternalModule);
        }

        // Add Help...
		lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_HELP);
		// The Help tab is added for every user and is always the last tab.
		toolBar = new GradientToolbar("Help", JToolBar.HORIZONTAL, lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
		toolBar.setBorder(lnfDefaults.activeToolbarBorder());
	    toolBar.setFloatable (false);


	    toolBar.addSeparator();

	    ButtonGroup buttonGroup = new ButtonGroup();
		addActionToToolBar(toolBar, actionProvider.getAction(230),  buttonGroup);
		addActionToToolBar(toolBar, actionProvider.getAction(240),  buttonGroup);
        // Created here and kept in a field so getToolbarTextAction can hand out the same instance.
        showToolbarTextAction = createToolbarTextAction();
		addActionToToolBar(toolBar, showToolbarTextAction,  buttonGroup);

        // Location chooser and common actions
		toolBar.add(createActionsPane(new Action[]{	
												actionProvider.getAction(20), 
												actionProvider.getAction(750),
												actionProvider.getAction(400)}));

		// Help has three common actions instead of two, but its chooser is still the last element
		// of the list.
		userLocationChoosers.get(userLocationChoosers.size()-1).changeIconColor("help");
        navigationPane.addTab(helpModule.getName(), toolBar);
        ApplicationManager.instance().addModule(helpModule);


	    // Registered after every tab has been added, so the selection changes made by the addTab
	    // calls above do not reach this listener.
	    navigationPane.addChangeListener(new ChangeListener()
	    {
	        public void stateChanged(ChangeEvent evt)
	        {

	            JTabbedPane pane = (JTabbedPane) evt.getSource();
	            int selectedTab = pane.getSelectedIndex();
	            // A deselection (-1) is not forwarded. Otherwise the tab index is passed on as is;
	            // modules were registered in the same order as their tabs were added, with the
	            // appointments module registered first just before its tab.
	            if (selectedTab != -1)
				{
		            ApplicationManager.instance().setActiveModule(selectedTab);
	            }

	            // Only the appointment book and client tabs trigger extra work. Both restore the
	            // layout matching the provider's professional-view flag and then bring their own
	            // frame to the front.
	            String title = pane.getTitleAt(selectedTab);
	            AppointmentManagerGUI amg = ActionProvider.getActionProvider().mAMG;
	        
	            if (APPOINTMENT_BOOK_TITLE.equals(title))
	            {
		            if(ActionProvider.getActionProvider().isProfessionalView)
		            {
		            	ActionProvider.getActionProvider().setProfessionalLayoutView();
		            }
		            else
		            {
		            	ActionProvider.getActionProvider().setRegularLayoutView();
		            }
	            	// Brings the schedule frame in front after the layout is reapplied.
	            	amg.getScheduleFrame().moveToFront();
	            }
	            else if (CLIENT_TITLE.equals(title))
            	{
		            if(ActionProvider.getActionProvider().isProfessionalView)
		            {
		            	ActionProvider.getActionProvider().setProfessionalLayoutView();
		            }
		            else
		            {
		            	ActionProvider.getActionProvider().setRegularLayoutView();
		            }
	            	// The client tab brings the patient manager frame forward instead of the
	            	// schedule frame.
	            	amg.getPatientManager().moveToFront(); 
            	}
	        }
	    });
	    
	    // Selects the first tab whose title matches the appointments module name, ignoring case,
	    // and marks the appointments module active through ApplicationManager's module-uid
	    // overload.
	    for (int iTab = 0; iTab < navigationPane.getTabCount(); iTab++)
	    {
	    	String tabTitle = navigationPane.getTitleAt(iTab);
	    	if ((appointmentsModule.getName().equalsIgnoreCase(tabTitle)))
	    	{
	    		navigationPane.setSelectedIndex(iTab);
	    		ApplicationManager.instance().setActiveModule(ModuleUID.MODULE_APPOINTMENTS);
	    		break;
	    	}
	    }
        return navigationPane;
    }



    // Defeat instantiation.
    //
    private NavigationManagerGUI()
    {
    }



    // Create a button that can be loaded up with an action
    //
	private JToggleButton createWideToggleButton(Action action, ButtonGroup buttonGroup)
	{
        // Used for the location choosers: text sits to the right of the icon. The button is marked
        // hideActionTextIgnored, so the toolbar-text action never hides its caption.
        JToggleButton button	= new JToggleButton(action);
        button.putClientProperty("hideActionTextIgnored",Boolean.TRUE); //$NON-NLS-1$
        button.setOpaque(false);
        button.setFocusable(false);
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        // The empty border is 14 pixels left and right and 1 pixel top and bottom. This equals
        // ButtonAdapter's noBorder (1 + 13 = 14 horizontally, 1 + 0 = 1 vertically), so moving to
        // noBorder on exit or state change keeps the button's size.
        button.setBorder(BorderFactory.createEmptyBorder(1, 14, 1, 14));
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        // The same adapter listens to both mouse events and model changes, and either can replace
        // the border.
        button.addMouseListener(rolloverAdapter);
        button.addChangeListener(rolloverAdapter);
	    // A null group leaves the button free to toggle on its own.
	    if (buttonGroup != null)
	    {
			buttonGroup.add(button);
	    }
		return button;
	}



    // Create buttons added directly to the toolbar
    //
	private JButton createToolbarButton(Action action)
	{
    
        // A plain push button, used by addActionsToToolBar when toggleActions is false.
        // hideActionText starts as FALSE, so the caption shows under the icon until the
        // toolbar-text action flips it.
        JButton button = new JButton(action);
        button.putClientProperty("hideActionText",Boolean.FALSE); //$NON-NLS-1$
        button.setOpaque(false);
        button.setFocusable(false);
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(1, 14, 1, 14));
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.addMouseListener(rolloverAdapter);
        button.addChangeListener(rolloverAdapter);
		return button;
	}

    // Create buttons added directly to the toolbar
    //
	private JToggleButton createToggleButton(Action action)
	{
        // Identical to the two-argument version with no group.
        JToggleButton button = new JToggleButton(action);
        button.putClientProperty("hideActionText",Boolean.FALSE); //$NON-NLS-1$
        button.setOpaque(false);
        button.setFocusable(false);
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(1, 14, 1, 14));
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.addMouseListener(rolloverAdapter);
        button.addChangeListener(rolloverAdapter);
		return button;
	}

    // Create toggled buttons added directly to the toolbar
    //
	private JToggleButton createToggleButton(Action action, ButtonGroup buttonGroup)
	{
        // Caption under the icon, with hideActionText FALSE so the toolbar-text action treats this
        // button as a candidate for toggling captions.
        JToggleButton button = new JToggleButton(action);
        button.putClientProperty("hideActionText",Boolean.FALSE); //$NON-NLS-1$
        button.setOpaque(false);
        button.setFocusable(false);
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(1, 14, 1, 14));
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.addMouseListener(rolloverAdapter);
        button.addChangeListener(rolloverAdapter);
	    if (buttonGroup != null)
	    {
			buttonGroup.add(button);
	    }
		return button;
	}



    // Helper to add buttons directly to the toolbar
    //
    private JToggleButton addActionToToolBar(JToolBar toolBar, Action action, ButtonGroup buttonGroup)
    {
        // Adds a single button and returns it so callers can keep it, as the System Setup category
        // buttons are kept in fields.
        JToggleButton button = createToggleButton(action, buttonGroup);
        toolBar.add(button);
        return button;
    }



    // Helper to add buttons directly to the toolbar
    //
    private AbstractButton[] addActionsToToolBar(	JToolBar toolBar, 
                                                    Action[] actions,
													boolean toggleActions)
    {
		// A fresh group per call, so toggle buttons are mutually exclusive only among the actions
		// passed in the same call. With toggleActions false the group is never used.
		ButtonGroup btnGroup									= new ButtonGroup();
        List<AbstractButton> buttons			= new ArrayList<AbstractButton>();
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            AbstractButton button = toggleActions ? createToggleButton(action, btnGroup): 
												createToolbarButton(action);
            toolBar.add(button);
            // A 10-pixel strut follows every button, including the last one.
            toolBar.add(Box.createHorizontalStrut(10));
            buttons.add(button);
        }
        return buttons.toArray(new AbstractButton[0]);
    }



    /**
     * Creates an action which shows/hides button text on the toolbar.
     * 
     * @return  Action  - Created action.
     *
     */
    private Action createToolbarTextAction()
    {
		// The action's name and icon become the Help button's caption and image; the icon comes
		// from client configuration.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.toolbar.text");		//$NON-NLS-1$
        Action showToolbarTextAction = new AbstractAction("Toolbar Text", icon) //$NON-NLS-1$
        {
			private static final long serialVersionUID	= 1L;

            public void actionPerformed(ActionEvent event)
            {
                // Get the root component
                NavigationManagerGUI navGui = ActionProvider.getActionProvider().mAMG.mNavGUI;
                JTabbedPane tabs = navGui.getNavigationPane();
                int tabCount = tabs.getTabCount();
                // Every tab component is a JToolBar, since each addTab call in
                // createNavigationPane passes one. hidden ends up holding the result for the last
                // tab processed.
                Boolean hidden = null;
                for (int tabIndex = 0; tabIndex < tabCount; tabIndex++)
                {
                    String javaVersion 		= System.getProperty("java.version"); //$NON-NLS-1$
	                // True only when the java.version property is present and starts with "1.5";
	                // that branch also sets the button text by hand.
	                boolean isJava5 		= (javaVersion != null) && javaVersion.startsWith("1.5");  //$NON-NLS-1$
	                JToolBar toolbar 		= (JToolBar) tabs.getComponentAt(tabIndex);
	                Component[] comps 		= toolbar.getComponents();
	                
					hidden					= processComponents( comps, isJava5);
                }

                // The stored user preference is the inverse of hidden, so true means captions are
                // shown.
                SchedulingClient.getUser().setShowToolbarText(!hidden.booleanValue());
                
                if (event != null)
                {
	                // Deselects the pressed toggle button so it does not stay down after the
	                // captions are flipped.
	                AbstractButton button = (AbstractButton)event.getSource();
	                if (button != null)
	                {
	                	button.setSelected(false);
	                }
                }
            }
            
            // Works in two passes. The first decides the new hidden value from the first eligible
            // button; the second applies it to every eligible button and recurses into nested
            // containers such as the actions pane.
            Boolean processComponents(Component[] comps, boolean isJava5)
            {
                Boolean hidden			= null;
				// The loop stops as soon as hidden is set, so only the first button not marked
				// hideActionTextIgnored decides the value.
				for (int i = 0; (i < comps.length) && (hidden == null); i++)
				{
					if ( AbstractButton.class.isAssignableFrom(comps[i].getClass()))
					{
					    AbstractButton button = (AbstractButton)comps[i];
                        Boolean ignore = (Boolean)button.getClientProperty("hideActionTextIgnored"); //$NON-NLS-1$
                        if ((ignore == null) || (! ignore.booleanValue()))
                        {
					        hidden =(Boolean)button.getClientProperty("hideActionText"); //$NON-NLS-1$
					        // Inverts the current state. A button created with hideActionText
					        // FALSE yields TRUE, so the first click hides captions; the next click
					        // reads TRUE and yields FALSE. A missing property counts as shown, so
					        // the result is FALSE.
					        hidden = ((hidden == null) || (hidden.booleanValue() == true)) ? Boolean.FALSE : Boolean.TRUE;
					    }
					}
				}           
                // When no eligible button is found at this level, captions are set to shown
                // (FALSE).
                hidden = (hidden == null) ? Boolean.FALSE : hidden;
				for (int i = 0; i < comps.length; i++)
				{
					if ( AbstractButton.class.isAssignableFrom(comps[i].getClass()))
					{
					    AbstractButton button = (AbstractButton)comps[i];
                        Boolean ignore = (Boolean)button.getClientProperty("hideActionTextIgnored"); //$NON-NLS-1$
                        if ((ignore == null) || (! ignore.booleanValue()))
                        {
						    button.putClientProperty("hideActionText",hidden); //$NON-NLS-1$
						    // On 1.5 runtimes the text is also set directly: the action's NAME
						    // when showing, null when hiding.
						    if(isJava5)
						    {
							    Action action = button.getAction();
							    if(action != null)
							    {
								    if(!hidden.booleanValue())
								    {
									    button.setText((String)action.getValue(Action.NAME));
								    }
								    else
								    {
									    button.setText(null);
								    }
							    }
						    }
					    }
					}
					else if (Container.class.isAssignableFrom(comps[i].getClass()))
					{
					    // The nested call decides its own hidden value from the first eligible
					    // button inside that container and applies it there.
					    Component[] children					= ((Container)comps[i]).getComponents(); 
	                	processComponents(children, isJava5);
					}
				}
				return hidden;
            }
        };
        showToolbarTextAction.putValue(Action.SHORT_DESCRIPTION, "Show / Hide Toolbar Text"); //$NON-NLS-1$   
        return showToolbarTextAction;
    }



	/**
	 * Holds three borders and swaps them on hover, exit, click and model changes. Since it also
	 * listens to model changes, a press or release can replace a border set by a mouse event.
	 */
	class ButtonAdapter extends MouseAdapter implements ChangeListener
	{
		Border		upBorder;
		Border		downBorder;
		Border		noBorder;


		public ButtonAdapter()
		{
			// Translucent white and translucent grey; upBorder and downBorder use the same two
			// colours in swapped positions for the raised and sunken looks.
			Color	hiColor			= new Color(255, 255, 255, 85);
			Color	loColor			= new Color(128, 128, 128, 100);
	        Border	innerBorder		= BorderFactory.createEmptyBorder(0, 13, 0, 13);

			upBorder				= BorderFactory.createCompoundBorder(new CustomLineBorder(hiColor, loColor, loColor, hiColor), innerBorder);
			downBorder				= BorderFactory.createCompoundBorder(new CustomLineBorder(loColor, hiColor, hiColor, loColor), innerBorder);
			// A 1-pixel empty border plus the same inner padding, so an unhovered button keeps the
			// same size as one with a line border, assuming CustomLineBorder is also one pixel
			// thick.
			noBorder				= BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,1,1,1), innerBorder);
		}



		/**
		 * Enabled toggle buttons that are selected look pressed; all other enabled buttons look
		 * raised; disabled buttons get no visible border.
		 */
		public void mouseEntered(MouseEvent e)
		{
			AbstractButton button			= (AbstractButton)e.getSource();
			
			if (button.isEnabled())
			{
				if (button instanceof JToggleButton)
				{
					if (((JToggleButton)button).isSelected())
					{
						button.setBorder(downBorder);
					}
					else
					{
						button.setBorder(upBorder);
					}
				}
				else
				{
					button.setBorder(upBorder);
				}
			}
			else
			{
				button.setBorder(noBorder);
			}
		}



		/**
		 * Only a selected toggle button keeps the pressed look after the mouse leaves; everything
		 * else returns to noBorder.
		 */
		public void mouseExited(MouseEvent e)
		{
			AbstractButton button			= (AbstractButton)e.getSource();

			if (button instanceof JToggleButton)
			{
				if (((JToggleButton)button).isSelected())
				{
					button.setBorder(downBorder);
				}
				else
				{
					button.setBorder(noBorder);
				}
			}
			else
			{
				button.setBorder(noBorder);
			}
		}



		/**
		 * Shows the pressed border on any click of an enabled button. A later model change or
		 * mouse exit can replace it.
		 */
		public void mouseClicked(MouseEvent e)
		{
			AbstractButton button			= (AbstractButton)e.getSource();
			if (button.isEnabled())
			{
				button.setBorder(downBorder);
			}
			else
			{
				button.setBorder(noBorder);
			}
		}



		public void stateChanged(ChangeEvent e)
		{
			AbstractButton button			= (AbstractButton)e.getSource();

			if (button.isEnabled())
			{
				// Shows the pressed border only while the button is both selected and pressed. For
				// example, releasing the mouse on a selected toggle clears the pressed state and
				// sets noBorder.
				button.setBorder(button.isSelected() && button.getModel().isPressed() ? downBorder : noBorder);
			}
			else
			{
				button.setBorder(noBorder);
			}
		}
	}

	
	
	/**
	 * Panel around one wide toggle button that shows the clinic location currently being viewed;
	 * its text is refreshed through updateLocation.
	 */
	class ClinicLocationChooser extends JPanel
	{
		private static final long serialVersionUID = 1L;
		
		private JToggleButton locationChooser;

		public ClinicLocationChooser(Action locationChooser)
		{
			// The Action parameter shares the field's name; the action is wrapped into the wide
			// toggle button stored in the field.
			this.locationChooser = createWideToggleButton(locationChooser, null);

	    	init();
		}
		
		protected void init()
		{
	        setOpaque(false);
	        setLayout(new GridBagLayout());
	
	        add(locationChooser,
	        	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));		//$NON-NLS-1$

			// Sets the initial text during construction, before the panel is placed in any
			// toolbar.
			updateLocation();
		}

		
		
        public void updateLocation()
        {
			// Wraps the name at 140 pixels in the panel's font. With more than one line, the
			// button shows the first line followed by " ..." and the tooltip shows every line
			// joined by <br>; for example, lines "North" and "Wing" give "North ..." on the button
			// and "North<br>Wing" in the tooltip.
			String  renderedLocation= getClinicLocation();
			String  tooltipText		= renderedLocation;
	
			// Truncated name...
			int maxWidth			= 140;
	
			String [] lines			= StringUtilities.lineWrapUsingWords(renderedLocation, getFont(), maxWidth);
			if (lines.length > 1)
			{
				StringBuffer buf	= new StringBuffer(renderedLocation.length());
				buf.append(lines[0]);
				for (int iLine = 1; iLine < lines.length; iLine++)
				{
					buf.append("<br>");		//$NON-NLS-1$
					buf.append(lines[iLine]);
				}
				tooltipText			= buf.toString();
				renderedLocation	= lines[0] + " ..."; 		//$NON-NLS-1$
			}
			
			locationChooser.setText("<html> Now Viewing:<br> <font size=5>" + renderedLocation + "</font></html>");		//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$
			locationChooser.setToolTipText("<html><font size=4>" + tooltipText + "</font></html>");					//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$
			// Clears any selection left from the button being used to pick a location.
			locationChooser.setSelected(false);
			// Reapplies the look-and-feel delegate after the HTML text changes.
			updateUI();
        }
	}



	/**
	 * Same structure as ClinicLocationChooser but shows the user's posting location, and its icon
	 * can be recoloured per tab through changeIconColor.
	 */
	class UserLocationChooser extends JPanel
	{
		private static final long serialVersionUID = 1L;
		
		private JToggleButton locationChooser;

		public UserLocationChooser(Action locationChooser)
		{
			this.locationChooser = createWideToggleButton(locationChooser, null);

	    	init();
		}


		protected void init()
		{
	        setOpaque(false);
	        setLayout(new GridBagLayout());
	
	        add(locationChooser,
	        	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 3, 1, 5), 0, 0));		//$NON-NLS-1$

			updateLocation();
		}

		
		public void changeIconColor(String color)
		{
			// The workflow icon is the default, so any string not matched below, including
			// "workflow", ends with that icon.
			Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.workflow");
			
	        if(color.equals("appointment"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.appointment");
	        }
	        else if(color.equals("system"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.system");
	        }
	        else if(color.equals("client"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.client");
	        }
	        else if(color.equals("management"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.management");
	        }
	        else if(color.equals("payers"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.payers");
	        }
	        else if(color.equals("help"))	//$NON-NLS-1$
	        {
				icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.help");
	        }
			
			locationChooser.setIcon(icon);
		}
	    
        public void updateLocation()
        {
			// Same wrapping as the clinic chooser, at the same 140-pixel width.
			String  renderedLocation= getUserLocation();
			String  tooltipText		= renderedLocation;
	
			// Truncated name...
			int maxWidth			= 140;
	
			String [] lines			= StringUtilities.lineWrapUsingWords(renderedLocation, getFont(), maxWidth);
			if (lines.length > 1)
			{
				StringBuffer buf	= new StringBuffer(renderedLocation.length());
				buf.append(lines[0]);
				for (int iLine = 1; iLine < lines.length; iLine++)
				{
					buf.append("<br>");		//$NON-NLS-1$
					buf.append(lines[iLine]);
				}
				tooltipText			= buf.toString();
				renderedLocation	= lines[0] + " ..."; 		//$NON-NLS-1$
			}
			
			// Same truncation rule with a "Posting Location" heading.
			locationChooser.setText("<html>Posting Location:<br>" + "<font size=5>" + renderedLocation + "</font></html>");		//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$    	
			locationChooser.setToolTipText("<html><font size=4>" + tooltipText + "</font></html>");					//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$
			locationChooser.setSelected(false);
			updateUI();
        }
	}

	/**
	 * Every call to createActionsPane appends one chooser, so there is one per tab in tab order.
	 * Choosers that were not placed on a panel are still kept and refreshed.
	 */
	private List<UserLocationChooser>			userLocationChoosers				= new LinkedList<UserLocationChooser>();

    /**
     * Refreshes the text of every registered chooser, whether or not it is visible.
     */
    void userLocationChanged()
    {
        Iterator<UserLocationChooser> it = userLocationChoosers.iterator();
        while (it.hasNext())
        {
            UserLocationChooser chooser = it.next();
            chooser.updateLocation();
        }
    }
    
    /**
     * Refreshes the clinic chooser and then every user chooser; the clinic chooser is set in
     * createNavigationPane, so this must not run before that.
     */
    public void clinicLocationChanged()
    {
    	clinicLocationChooser.updateLocation();
    	userLocationChanged();
    }


	// Description: 
	//    Creates a panel holding the user location chooser (shown only when the
	//    clinic's package includes multiple locations and patient billing) and
	//    a toggle button for each of the given actions.
	//
    // Input:
    //    Action[]		- a list of Actions to be turned into JToggleButtons.
    //
	protected Container createActionsPane(Action[] actions)
	{
        // A leading empty label with weight 1.0 takes the spare width and pushes the chooser and
        // the buttons to the right end of the toolbar.
        JPanel actionsPane = new JPanel();
        actionsPane.setOpaque(false);
        actionsPane.setLayout(new GridBagLayout());

        actionsPane.add(new JLabel(),
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));		//$NON-NLS-1$
        // Created and recorded for every pane, so the list's last element always belongs to the
        // pane just built, even when the chooser is not shown.
        UserLocationChooser userLocationChooser = new UserLocationChooser (actionProvider.getAction(450));
        userLocationChoosers .add(userLocationChooser);

        // The chooser is added to the panel only when the clinic's price package includes both
        // multiple locations and patient billing; both are read from CustomerClient on each call.
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations() &&
        		CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling())
        {
			actionsPane.add(userLocationChooser, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 100), 0, 0));
		}

		for (int iAction = 0; iAction < actions.length; iAction++)
		{
			JToggleButton actionBtn = createToggleButton(actions[iAction], null);
			// Each action gets grid column iAction + 2, after the label and chooser columns. The
			// last action gets a 5-pixel right inset and the others 10; for example, two actions
			// land in columns 2 and 3 with insets 10 and 5.
			Insets insets			= (iAction == actions.length-1) ? new Insets(0, 0, 0, 5) : new Insets(0, 0, 0, 10);
			actionsPane.add(actionBtn, new GridBagConstraints(iAction+2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
		}
		return actionsPane;
	}

	
	String getClinicLocation()
	{
        // Reads the name of the current location from the schedule display profile, so the profile
        // and its current location must be set.
        ScheduleDisplayProfile profile	= SchedulingClient.getScheduleDisplayProfile();
		String clinicLocation			= profile.getCurrentLocation().getName();
		return	clinicLocation;
	}

	static String getUserLocation()
	{
		// Returns an empty string when there is no user, or when the location cannot be resolved
		// even after the fallback.
		ClinicUser user					= SchedulingClient.getUser();
		StringBuffer buf				= new StringBuffer();
                                 		
		if (user != null)                 		
		{                 		
			if (ClinicClient.getLocalClinicLocation(user.getDefaultEntryLocationKey()) == null)
			{
				// If the user's default entry location does not resolve locally, it is replaced on
				// the user object with the default clinic location's key. Reading the text
				// therefore can change the user's setting.
				user.setDefaultEntryLocationKey(ClinicClient.getDefaultClinicLocation().getDBKey());
			}
			if (ClinicClient.getLocalClinicLocation(user.getDefaultEntryLocationKey()) != null)
			{
				buf.append(ClinicClient.getLocalClinicLocation(user.getDefaultEntryLocationKey()).getName());
			}
		}
	
		// The buffer receives at most one location name, so the result is that name or an empty
		// string.
		return	buf.toString();
	}
	
    // Simple accessor for showToolbarTextAction
    //
	public Action getToolbarTextAction()
	{
		// Null until createNavigationPane has built the Help tab.
		return showToolbarTextAction;
	}
}
