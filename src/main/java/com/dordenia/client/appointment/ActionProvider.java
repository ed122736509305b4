package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.util.SoftwareProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ActionProvider {

	/**
	 * Action codes passed to getAction. As switch labels they must stay distinct, or the class
	 * will not compile; the gaps between values carry no meaning in this class.
	 */
	public static final int REFRESH_VIEW = 20;
	public static final int HIDE_LHS = 40;
	public static final int GOTO_CLOSEUP_VIEW = 60;
	public static final int GOTO_DAY_VIEW = 70;
	public static final int GOTO_WEEK_VIEW = 80;
	public static final int MAKE_APPOINTMENT = 90;
	public static final int DELETE_APPOINTMENT = 140;
	public static final int DELETE_RECURRING_APPOINTMENTS = 145;
	public static final int RESOURCE_MANAGER_WITHOUT_COMPENSATION = 160;
	public static final int RESOURCE_MANAGER_WITH_COMPENSATION_RATES_AND_STATEMENTS = 161;
	public static final int RESOURCE_MANAGER_WITH_COMPENSATION_RATES = 162;
	public static final int RESOURCE_MANAGER_WITH_COMPENSATION_STATEMENTS = 163;
	public static final int ADMIN_RESOURCE_LICENSING_BODIES = 164;
	public static final int ADMIN_RESOURCE_DEPARTMENTS = 170;
	public static final int PATIENT_INFO_MANAGER = 180;
	public static final int QUERY_MANAGER = 190;
	public static final int REPORT_MANAGER = 195;
	public static final int EOD_REPORTS = 196;
	public static final int ADMIN_CLINIC_MANAGER = 201;
	public static final int ADMIN_CLINIC_LOCATIONS = 202;
	public static final int ADMIN_TREATMENT_MANAGER = 205;
	public static final int APPOINTMENT_MANAGER = 220;
	public static final int HELP_TOPICS = 230;
	public static final int ABOUT = 240;
	public static final int UPDATE_APPOINTMENT = 260;
	public static final int DISPLAY_APPOINTMENT_ATTACHMENTS = 261;
	public static final int APPOINTMENT_BOOK_OPTIONS = 270;
	public static final int SET_PRO_LAYOUT = 280;
	public static final int GOTO_TODAY = 300;
	public static final int PRINT_DIRECT_APPOINTMENT_CARD = 310;
	public static final int PRINT_PREVIEW_APPOINTMENT_CARD = 311;
	public static final int VIEW_PATIENT = 340;
	public static final int CHARGE_APPOINTMENT = 350;
	public static final int CHARGE_PRODUCT = 360;
	public static final int REVERSE_APPOINTMENT_CHARGE = 365;
	public static final int CREATE_PAYMENT = 370;
	public static final int OPEN_CLIENT = 380;
	public static final int LOGOFF = 400;
	public static final int LOGON = 410;
	public static final int CLINIC_AVAIL_CREATE = 425;
	public static final int RESOURCE_AVAIL_CREATE = 435;
	public static final int UPDATE_ENTRY_LOCATION = 450;
	public static final int WORK_FLOW_ADMIN_MANAGER = 460;
	public static final int FORM_ADMIN_MANAGER = 470;
	public static final int USER_ADMIN_MANAGER = 480;
	public static final int IBL_SERVER_MONITOR = 490;
	public static final int IBL_ADMIN_USER_MESSAGES = 495;
	public static final int HEALTHAWARE_QA = 499;
	public static final int QUERY_PATIENT = 500;
	public static final int QUERY_EINVOICE = 510;
	public static final int QUERY_APPOINTMENT = 520;
	public static final int QUERY_TASK = 530;
	public static final int QUERY_LOAD = 540;
	public static final int QUERY_FINANCIAL = 550;
	public static final int QUERY_BALANCE = 560;
	public static final int QUERY_REFERAL = 570;
	public static final int PAYER_ACCOUNT = 580;
	public static final int EDIT_TREATMENT_PLAN = 590;
	public static final int SYSTEM_ORGANIZATION = 600;
	public static final int SYSTEM_CLINICAL = 605;
	public static final int SYSTEM_GENERAL = 610;
	public static final int SYSTEM_POC = 611;
	public static final int SYSTEM_POC_FORM = 612;
	public static final int SYSTEM_POC_ELEMENT = 613;
	public static final int SYSTEM_PHONE_TYPE = 615;
	public static final int SYSTEM_EMAIL_TYPE = 620;
	public static final int SYSTEM_SALUTATION = 625;
	public static final int SYSTEM_REASON = 628;
	public static final int SYSTEM_BILLING_PAYMENT_TYPE = 630;
	public static final int SYSTEM_BILLING_ECLAIM_AGENT = 635;
	public static final int SYSTEM_BILLING_ECLAIM_CODE = 640;
	public static final int SYSTEM_BILLING_PAYER = 645;
	public static final int SYSTEM_BILLING_PRICE_SCHEDULE = 650;
	public static final int SYSTEM_BILLING_CHARGE_TYPE = 655;
	public static final int SYSTEM_BILLING_TAX_TYPE = 660;
	public static final int SYSTEM_WORKFLOW = 665;
	public static final int SYSTEM_WORKFLOW_TASK = 666;
	public static final int SYSTEM_WORKFLOW_STATUS = 667;
	public static final int SYSTEM_WORKFLOW_WORKORDER = 668;
	public static final int SYSTEM_BILLING = 670;

	public static final int ADMIN_APPOINTMENT_TYPE_MANAGER = 675;

	public static final int ADMIN_CLINICAL_PROC_MOD = 676;
	public static final int ADMIN_CLINICAL_SERVICE_PLACE = 677;
	public static final int ADMIN_CLINICAL_PROC_MEASURE = 678;
	public static final int ADMIN_CLINICAL_BODY_AREA = 679;
	public static final int ADMIN_CLINICAL_INJURY = 680;
	public static final int ADMIN_CLINICAL_PROC_CODE = 681;
	public static final int ADMIN_CLINICAL_ICD_CODE = 682;
	public static final int ADMIN_CLINICAL_DISCHARGE_REASON_CODE = 683;

	public static final int IBL_SYSTEM_CLINICS = 700;
	public static final int FEATURE_PACKAGE_SELECTION = 710;
	public static final int SUBSCRIPTION = 720;
	public static final int SEARCH_CLIENT = 730;
	public static final int CREATE_CLIENT = 740;
	public static final int RECONNECT_USER = 750;
	public static final int IBL_PAYMENT_RECONCILIATION = 760;
	public static final int IBL_CUSTOMER_ACCOUNT = 770;
	public static final int IBL_EDIT_CUSTOMER_ACCOUNT = 775;

	static final int CLICKABLE_EDGE_SPACE = 0;

	/**
	 * Index constants for the tab positions.
	 */
	public static final int APPT_BOOK_TAB = 0;
	public static final int FILES_TAB = 1;

	boolean isProfessionalView = false;
	
	/**
	 * Holds a single shared instance. It stays null until initialize is called, and each call to
	 * initialize replaces it.
	 */
	private static ActionProvider sActionProvider = null;
	/**
	 * Later calls replace the instance returned by getActionProvider. Any references already
	 * handed out keep pointing to the old object.
	 */
	public static ActionProvider initialize(AppointmentManagerGUI amg, JFrame parent, URL serverURL) 
	{ 
	    sActionProvider = new ActionProvider(amg,parent,serverURL);
	    return sActionProvider; 
	}

	public static ActionProvider getActionProvider()
	{
	    return sActionProvider; 
	}
	
	AppointmentManagerGUI mAMG = null;
	JFrame mParent;
	JFrame mResourceManagerGUI = null;
	JFrame mWorkFlowAdminManagerGUI = null;
	JFrame mBillingManagerGUI = null;

	private Hashtable<String,JInternalFrame> mInternalFrameTable = new Hashtable<String,JInternalFrame>( 37 );


	JDialog mGeneralAdminDialog = null;
	JDialog mTreatmentAdminDialog = null;
	JDialog mAppointmentTypesDialog = null;
	JDialog mFormAdminDialog = null;
	JDialog mClinicLocationsAdminDialog = null;
	JDialog mPayerAdminDialog = null;
	JDialog mWorkflowTaskAdminDialog = null;
	JDialog mWorkflowStatusAdminDialog = null;
	JDialog mWorkflowOrderAdminDialog = null;
	JDialog mResourceDepartmentAdminDialog = null;
	JDialog mAdminResourceLicensingBodiesDialog = null;
	JDialog mIcdCodeAdminDialog = null;
	JDialog mProcModAdminDialog = null;
	JDialog mDischargeReasonsAdminDialog = null;
	JDialog mProcCodeAdminDialog = null;
	JDialog mServicePlaceAdminDialog = null;
	JDialog mProcMeasureAdminDialog = null;
	JDialog mBodyAreaAdminDialog = null;
	JDialog mInjuryAdminDialog = null;
	JDialog mPocFormAdminDialog = null;
	JDialog mPocElementAdminDialog = null;
	JDialog mPhoneTypeAdminDialog = null;
	JDialog mTaxTypeAdminDialog = null;
	JDialog mChargeTypeAdminDialog = null;
	JDialog mPaymentTypeAdminDialog = null;
	JDialog mEclaimAgentAdminDialog = null;
	JDialog mEclaimCodeAdminDialog = null;
	JDialog mPriceScheduleAdminDialog = null;
	JDialog mEmailTypeAdminDialog = null;
	JDialog mSalutationAdminDialog = null;
	JDialog mReasonAdminDialog = null;
	JDialog mPackageSelectionDialog = null;
	JDialog mReconciliationDialog = null;
	JDialog mHealthAwareQADialog = null;
	
	URL mServerURL = null;
	
	private ActionProvider ( AppointmentManagerGUI amg, JFrame parent, URL serverURL )
	{
	    mAMG = amg;
	    mParent = parent;
	    mServerURL =serverURL;
	}

	JFrame getParentFrame(){
		return mParent;
	}

	public URL getServerURL(){
		return mServerURL;
	}
	
	/**
	 * Maps an action code to an Action. Most codes build a new Action on each call, so two calls
	 * give two separate objects. Any code without a case, such as HIDE_LHS, QUERY_MANAGER or
	 * IBL_EDIT_CUSTOMER_ACCOUNT, throws IllegalArgumentException.
	 */
	public Action getAction(int actionType) {
		Action returnAction = null;

		switch (actionType) {

		case REFRESH_VIEW:
			returnAction = createRefreshAction();
			break;

		case GOTO_CLOSEUP_VIEW:
			returnAction = createCloseUpViewAction();
			break;

		case GOTO_DAY_VIEW:
			returnAction = createDayViewAction();
			break;

		case GOTO_WEEK_VIEW:
			returnAction = createWeekViewAction();
			break;

		case MAKE_APPOINTMENT:
			returnAction = createMakeAppointmentAction();
			break;

		case UPDATE_ENTRY_LOCATION:
			returnAction = createUserLocationAction();
			break;

		case DELETE_APPOINTMENT:
			returnAction = createAppointmentDeleteAction();
			break;
		case DELETE_RECURRING_APPOINTMENTS:
			returnAction = createRecurringAppointmentsDeleteAction();
			break;
		// The two flags are (rates, statements). Each of the four resource-manager codes selects
		// one combination.
		case RESOURCE_MANAGER_WITHOUT_COMPENSATION:
			returnAction = createAdminResourcesAction(false, false);
			break;
		case RESOURCE_MANAGER_WITH_COMPENSATION_RATES_AND_STATEMENTS:
			returnAction = createAdminResourcesAction(true, true);
			break;
		case RESOURCE_MANAGER_WITH_COMPENSATION_RATES:
			returnAction = createAdminResourcesAction(true, false);
			break;
		case RESOURCE_MANAGER_WITH_COMPENSATION_STATEMENTS:
			returnAction = createAdminResourcesAction(false, true);
			break;
		case ADMIN_RESOURCE_LICENSING_BODIES:
			returnAction= createAdminResourceLicensingBodiesAction();
			break;
		case ADMIN_RESOURCE_DEPARTMENTS:
			returnAction = createAdminResourceDepartment();
			break;
				
		// This case returns a field rather than building a new Action, so every caller shares the
		// same object. The same holds for appointmentManager, displayAppointmentAttachments,
		// chargeProduct and createPayment.
		case PATIENT_INFO_MANAGER:
			returnAction = patientInfoManager;
			break;

		case REPORT_MANAGER:
			returnAction = createReportsAction();
			break;

		case EOD_REPORTS:
			returnAction = createEODReportsAction();
			break;

		case SYSTEM_ORGANIZATION:
			returnAction = toggleOrganizationPopup();
			break;
		case SYSTEM_CLINICAL:
			returnAction = toggleClinicalPopup();
			break;
		case SYSTEM_GENERAL:
			returnAction = toggleGeneralPopup();
			break;
		case SYSTEM_POC:
			returnAction = togglePocPopup();
			break;
		case ADMIN_CLINIC_LOCATIONS:
			returnAction = actionAdminClinicLocations();
			break;
		case ADMIN_TREATMENT_MANAGER:
			returnAction = createAdminTreatmentAction();
			break;
		case APPOINTMENT_MANAGER:
			returnAction = appointmentManager;
			break;
		case ADMIN_CLINIC_MANAGER:
			returnAction = createAdminClinicAction();
			break;
		case HELP_TOPICS:
			returnAction = createHelpAction();
			break;
		case ABOUT:
			returnAction = createAboutAction();
			break;
		case UPDATE_APPOINTMENT:
			returnAction = createAppointmentEditAction();
			break;
		case DISPLAY_APPOINTMENT_ATTACHMENTS:
			returnAction = displayAppointmentAttachments;
			break;
		case APPOINTMENT_BOOK_OPTIONS:
			returnAction = createAppointmentBookOptionsAction();
			break;
		case SET_PRO_LAYOUT:
			returnAction = createProLayoutAction();
			break;

		case GOTO_TODAY:
			returnAction = createGoToTodayAction();
			break;

		case PRINT_DIRECT_APPOINTMENT_CARD:
			returnAction = getPrintDirectApptCardAction();
			break;

		case PRINT_PREVIEW_APPOINTMENT_CARD:
			returnAction = getPrintPreviewApptCardAction();
			break;

		case VIEW_PATIENT:
			returnAction = createOpenPatientFileAction();
			break;

		case CHARGE_APPOINTMENT:
			returnAction = createAppointmentChargeAction();
			break;

		case CHARGE_PRODUCT:
			returnAction = chargeProduct;
			break;

		case REVERSE_APPOINTMENT_CHARGE:
			returnAction = createAppointmentReverseChargeAction();
			break;

		case CREATE_PAYMENT:
			returnAction = createPayment;
			break;

		case OPEN_CLIENT:
			returnAction = createOpenPatientAction();
			break;

		case LOGOFF:
			returnAction = createLogoffAction();
			break;
		case LOGON:
			returnAction = createLogonAction();
			break;

		case CLINIC_AVAIL_CREATE:

			returnAction = createClinicAvailAction();
			break;

		case RESOURCE_AVAIL_CREATE:
			returnAction = createResourceAvailAction();
			break;
		case WORK_FLOW_ADMIN_MANAGER:
			returnAction = createAdminWorkflowAction();
			break;

		case FORM_ADMIN_MANAGER:
			returnAction = createAdminFormsAction();
			break;

		case USER_ADMIN_MANAGER:
			returnAction = createAdminUsersAction();
			break;

		case IBL_SERVER_MONITOR:
			returnAction = createAdminServerMonitorAction();
			break;

		case IBL_ADMIN_USER_MESSAGES:
			returnAction = createAdminUserMessagesAction();
			break;
		case HEALTHAWARE_QA:
			returnAction = actionHealthAwareQA();
			break;
			
		case QUERY_PATIENT:
			returnAction = createPatientQueryAction();
			break;
		case QUERY_EINVOICE:
			returnAction = createEClaimQueryAction();
			break;
		case QUERY_APPOINTMENT:
			returnAction = createAppointmentQueryAction();
			break;
		case QUERY_TASK:
			returnAction = createTaskQueryAction();
			break;
		case QUERY_LOAD:
			returnAction = createLoadQueryAction();
			break;
		case QUERY_FINANCIAL:
			returnAction = createFinancialQueryAction();
			break;
		case QUERY_BALANCE:
			returnAction = createBalanceQueryAction();
			break;
		case QUERY_REFERAL:
			returnAction = createReferalQueryAction();
			break;

		case PAYER_ACCOUNT:
			returnAction = createPayerAccountAction();
			break;
		case EDIT_TREATMENT_PLAN:
			returnAction = createEditTreatmentPlanAction();
			break;

		case SYSTEM_PHONE_TYPE:
			returnAction = createAdminPhoneType();
			break;

		case SYSTEM_EMAIL_TYPE:
			returnAction = createAdminEmailType();
			break;

		case SYSTEM_SALUTATION:
			returnAction = createAdminSalutation();
			break;
			
		case SYSTEM_REASON:
			returnAction = createAdminAvailabilityReason();
			break;

		case SYSTEM_BILLING_PAYMENT_TYPE:
			returnAction = createAdminPaymentType();
			break;

		case SYSTEM_BILLING_ECLAIM_AGENT:
			returnAction = createAdminEclaimAgent();
			break;

		case SYSTEM_BILLING_ECLAIM_CODE:
			returnAction = createAdminEclaimCode();
			break;

		case SYSTEM_BILLING_PAYER:
			returnAction = createAdminPayer();
			break;

		case SYSTEM_BILLING_PRICE_SCHEDULE:
			returnAction = createAdminPriceSchedule();
			break;

		case SYSTEM_BILLING_CHARGE_TYPE:
			returnAction = createAdminChargeType();
			break;
			
		case SYSTEM_BILLING_TAX_TYPE:
			returnAction = createAdminTaxType();
			break;
			
		case SYSTEM_POC_FORM:
			returnAction = createAdminPocForm();
			break;
			
		case SYSTEM_POC_ELEMENT:
			returnAction = createAdminPocElement();
			break;

		case ADMIN_CLINICAL_PROC_MOD:
			returnAction = createAdminProcModAction();
			break;

		case ADMIN_CLINICAL_SERVICE_PLACE:
			returnAction = createAdminServicePlaceAction();
			break;
		case ADMIN_CLINICAL_PROC_MEASURE:
			returnAction = createAdminProcMeasureAction();
			break;

		case ADMIN_CLINICAL_BODY_AREA:
			returnAction = createAdminBodyAreaAction();
			break;
		case ADMIN_CLINICAL_INJURY:
			returnAction = createAdminInjuryAction();
			break;

		case ADMIN_CLINICAL_PROC_CODE:
			returnAction = createAdminProcCodeAction();
			break;
		case ADMIN_CLINICAL_ICD_CODE:
			returnAction = createAdminIcdCodeAction();
			break;

		case ADMIN_CLINICAL_DISCHARGE_REASON_CODE:
			returnAction = createAdminDischargeReasonAction();
			break;

		case SYSTEM_BILLING:
			returnAction = toggleBillingPopup();
			break;

		case SYSTEM_WORKFLOW:
			returnAction = toggleWorkflowPopup();
			break;

		case SYSTEM_WORKFLOW_TASK:
			returnAction = createAdminWorkflowTask();
			break;

		case SYSTEM_WORKFLOW_STATUS:
			returnAction = createAdminWorkflowStatus();
			break;

		case SYSTEM_WORKFLOW_WORKORDER:
			returnAction = createAdminWorkflowOrder();
			break;

		case ADMIN_APPOINTMENT_TYPE_MANAGER:
			returnAction =createAdminAppointmentTypesAction();
			break;

		case IBL_SYSTEM_CLINICS:
			returnAction = createAdminServerClinicsAction();
			break;

		case FEATURE_PACKAGE_SELECTION:
			returnAction = actionPackageSelection();
			break;
		case SUBSCRIPTION:
			returnAction = actionSubscription();
			break;
		case SEARCH_CLIENT:
			returnAction = getSearchClientAction();
			break;

		case CREATE_CLIENT:
			returnAction = getCreateClientAction();
			break;
		case RECONNECT_USER:
			returnAction = createUserReconnectAction();
			break;
		case IBL_PAYMENT_RECONCILIATION:
			returnAction = getPaymentReconciliationAction();
			break;
		case IBL_CUSTOMER_ACCOUNT:
			returnAction = getCustomerAccountAction();
			break;

		// An unknown code fails immediately instead of returning null.
		default:
			throw new IllegalArgumentException(" not a valid action ");

		}

		return returnAction;
	}

	/**
	 * Brings the tracked frame for this title to the front and returns true. It returns false when
	 * no open frame has that title, which lets callers build a new one with createInternalFrame.
	 */
	boolean activateInternalFrame( String title )
	{
		JInternalFrame frame = (JInternalFrame)mInternalFrameTable.get( title );
		if ( frame == null ) {
			return false;
		}

		try {
			// The frame is restored from its icon before toFront and setSelected, so a minimized
			// frame becomes visible again.
			if( frame.isIcon() ) {
				frame.setIcon( false );
			}
			frame.toFront();
			frame.setSelected( true );
		}
		catch( PropertyVetoException x ) {
		}
		return true;
	}

	/**
	 * Registers the frame under its title before anything else. A second frame with the same title
	 * replaces the table entry without disposing the first, and closing either one removes the
	 * entry for that title.
	 */
	JInternalFrame createInternalFrame( final String title, final String iconConfigUID, Container contentPane )
	{
		JInternalFrame frame = new JInternalFrame( title, true, true, true, true );
		mInternalFrameTable.put( title, frame );
		// The listener below captures this same table, so a closed frame stops being found by
		// activateInternalFrame and a later request for that title builds a fresh frame.
		final Hashtable table = mInternalFrameTable;

		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
		Container internalPane = new GradientPanel( lnfDefaults.hiBackground(), lnfDefaults.lowBackground() );
		internalPane.setLayout( new BorderLayout() );
		internalPane.add( contentPane, BorderLayout.CENTER );
		frame.getContentPane().setLayout( new BorderLayout() );
		frame.getContentPane().add( internalPane, BorderLayout.CENTER );

		Icon frameIcon = ClientConfigurationAdapter.getFrameIcon( iconConfigUID );
		frame.setFrameIcon( frameIcon );
		// pack() sizes the frame from its content's preferred size; the clamping below starts from
		// that size.
		frame.pack();

		// Center the frame in the JDesktopPane
		JDesktopPane desktop = mAMG.getDesktopPane();
		// The frame is built as resizable above, so this branch always runs here. A frame larger
		// than the desktop is cut down to the desktop's size in each dimension.
		if ( frame.isResizable() )
		{
			// Keep the frame within the bounds of the desktop
			Dimension desktopSize = desktop.getSize();
			Dimension frameSize = frame.getSize();

			if ( desktopSize.width <  frameSize.width )
			{
				frameSize.width = desktopSize.width;
			}

			if ( desktopSize.height <  frameSize.height )
			{
				frameSize.height = desktopSize.height ;
			}

			frame.setSize( frameSize );
		}

		// Closing disposes the frame, which fires internalFrameClosed and removes the title from
		// the table.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The layer is passed as an Integer object because JLayeredPane treats an Integer
		// constraint as a layer number; a plain int would be taken as a child index instead. Layer
		// 0 is the default layer.
		desktop.add( frame, Integer.valueOf( 0 ) );

		// Centering uses the clamped size, so the offsets are never negative. For example, a
		// 1000x700 desktop and a 1200x500 packed frame give a 1000x500 frame at (0, 100).
		frame.setLocation( (desktop.getWidth() - frame.getSize().width) / 2,
				(desktop.getHeight() - frame.getSize().height) / 2 );

		frame.addInternalFrameListener( new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed( InternalFrameEvent e )
			{
				table.remove( title );
			}
		});

		return frame;
	}

	/**
	 * Disposes every tracked frame and then empties the table. Disposing can fire the closed
	 * listener, which removes entries from this table while the enumeration is running. The final
	 * clear() removes whatever is left either way.
	 */
	void disposeOfAllInternalFrames()
	{
		Enumeration frameEnum = mInternalFrameTable.elements();
		while ( frameEnum.hasMoreElements() ) 
		{
			JInternalFrame frame = (JInternalFrame)frameEnum.nextElement();
			frame.dispose();
		}
		mInternalFrameTable.clear(); 
	}

	public AppointmentManagerGUI getAMG() {
		return mAMG;
	}


	/**
	 * Builds the About action. The dialog shows the software version, customer id, Java runtime
	 * and report library notice.
	 */
	private Action createAboutAction() {
		Action action = new AbstractAction("About",
				ClientConfigurationAdapter.getToolbarIcon ("icon.about"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed( ActionEvent evt )
			{
				String javaVer = System.getProperty( "java.version" );
				String javaVendor = System.getProperty( "java.vendor" );

				// With no customer account for the clinic, the customer id is shown as an empty
				// string.
				CustomerAccount custAcct = CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
				String customerID = custAcct == null ?  "" : custAcct.getCustomerId();
				String version = SoftwareProperties.getCurrent().getSoftwareVersion();
				String companyName = SoftwareProperties.getCurrent().getCompanyName();
				GregorianCalendar cal = new GregorianCalendar();
				String year =  String.valueOf( cal.get( Calendar.YEAR ));

				// 200 is only the starting capacity; the buffer grows as needed.
				StringBuffer buf = new StringBuffer( 200 );

				buf.append( "\n");
				buf.append( "Copyright " );
				buf.append( companyName );
				buf.append( ". 2002-" );
				buf.append( year );
				buf.append( "\n");
				buf.append( "                             " );
				buf.append( "Version " );
				buf.append( version );
				buf.append( "\n\n");

				buf.append( "Customer " );
				buf.append( customerID );
				buf.append( "\n\n");

				buf.append( "Running on Java " );
				// System properties can be null, so each missing value is shown as
				// "(unavailable)".
				buf.append( javaVer == null ?  "(unavailable)" : javaVer );
				buf.append( " by " );
				buf.append( javaVendor == null ?  "(unavailable)" : javaVendor );
				buf.append( "\n" );
				buf.append( "\n" );

				buf.append( "\nUses JasperReports - Free Java report-generating library" );
				buf.append( "\n* Copyright (C) 2001-" );
				buf.append( year );
				buf.append( " JasperSoft Corporation "  );
				buf.append( "\nSource available at http://www.jaspersoft.com" );

				JOptionPane.showMessageDialog( mParent, buf.toString(), "About InnoCare Software", JOptionPane.INFORMATION_MESSAGE );
			}
		};

		action.putValue(Action.SHORT_DESCRIPTION, "Version & Copyright");

		return action;
	}

	/**
	 * Builds an action that opens the workflow popup directly below the navigation panel's
	 * workflow button.
	 */
	private Action toggleWorkflowPopup()
	{
		Action action = new AbstractAction("Workflow",
				ClientConfigurationAdapter.getToolbarIcon ("icon.workflow"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed( ActionEvent evt )
			{
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();
				JToggleButton btn = navGUI.getWorkflowButton();
				JPopupMenu menu = navGUI.getWorkflowPopup();
				// Offsets (0, button height) place the menu's top-left corner at the button's
				// bottom-left corner.
				menu.show( btn,  0, btn.getHeight() );
			}
		};

		action.putValue( Action.SHORT_DESCRIPTION, "Workflow" );

		return action;
	}

}
