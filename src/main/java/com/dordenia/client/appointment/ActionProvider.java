/*
 * Builds the Swing Action objects behind the scheduling client's toolbars, menus and popups, and
 * keeps track of the windows those actions open. Callers get an action from getAction by integer
 * code, or from the package-level and public create methods that take an explicit parent,
 * appointment or after-action callback. Most actions either run through the
 * beforeBackgroundThread, inBackgroundThread and afterBackgroundThread steps of
 * AbstractThreadedAction and then show a dialog, or reuse a window held in an instance field that
 * an after-action callback or close listener resets to null. Internal frames opened by the query
 * and admin actions are registered by title in one table, so a second request raises the open
 * frame instead of building another. Logoff disposes of these frames and several kept windows. The
 * one shared instance is made by initialize and read through getActionProvider.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientCache;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.admin.GenericAdminPanel;
import com.dordenia.client.admin.ServerMonitorView;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.cache.PatientCache;
import com.dordenia.client.billing.AppointmentChargePanel;
import com.dordenia.client.billing.BalanceQueryPanel;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FinancialQueryPanel;
import com.dordenia.client.billing.FinancialTransactionActionProvider;
import com.dordenia.client.billing.FunderAccountPanel;
import com.dordenia.client.billing.FunderListPanel;
import com.dordenia.client.billing.FunderQueryCriteria;
import com.dordenia.client.billing.PaymentTypeListPanel;
import com.dordenia.client.billing.PriceScheduleKeyTableControl;
import com.dordenia.client.billing.ProcedureChargePanel;
import com.dordenia.client.billing.ProcedureCombinedChargePanel;
import com.dordenia.client.billing.ProductChargeTypeListPanel;
import com.dordenia.client.billing.ReferralSummaryQueryPanel;
import com.dordenia.client.billing.TaxTypeListPanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListPanel;
import com.dordenia.client.clinic.EditClinicDialog;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.ActionPanelInternalDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.AttachmentsPanel;
import com.dordenia.client.custom.AvailabilityReasonListPanel;
import com.dordenia.client.custom.BasicFrame;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.CodeTypeTablePanel;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.EmailAddressTypeListPanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.PersonalNameTitleTypeListPanel;
import com.dordenia.client.custom.PhoneNumberTypeListPanel;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.customer.CustomerSearchPane;
import com.dordenia.client.customer.PackageSelectionPanel;
import com.dordenia.client.customer.UserMessageView;
import com.dordenia.client.customer.reconciliation.PaymentsSearchPane;
import com.dordenia.client.edi.EAgentKeyTableControl;
import com.dordenia.client.edi.EInvoiceQueryView;
import com.dordenia.client.form.ElementTypeListPanel;
import com.dordenia.client.form.FormAdminPanel;
import com.dordenia.client.form.FormTypeListPanel;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.DisplayPatientEvent;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.PatientCreationView;
import com.dordenia.client.patient.PatientInfoManagerGUI;
import com.dordenia.client.patient.PatientLookUpDialog;
import com.dordenia.client.patient.ProcedureCodeTableControl;
import com.dordenia.client.patient.ProcedureQuantityMeasureTableControl;
import com.dordenia.client.patient.TreatmentAdminPanel;
import com.dordenia.client.patient.TreatmentPlanPanel;
import com.dordenia.client.patient.TreatmentPlanQueryView;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.patient.search.AdvancedClientSearchPane;
import com.dordenia.client.patient.search.SearchActionPanelDialog;
import com.dordenia.client.query.EODReportWizard;
import com.dordenia.client.query.ReportManager;
import com.dordenia.client.resource.LicensingBodiesTableControl;
import com.dordenia.client.resource.ModifyClinicAvailabilityDialog;
import com.dordenia.client.resource.ModifyResourceAvailabilityDialog;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceManagerGui;
import com.dordenia.client.resource.RevisionSelectionDialog;
import com.dordenia.client.schedShare.HealthAwareQAPanel;
import com.dordenia.client.security.LogoffPanel;
import com.dordenia.client.security.LogonPanel;
import com.dordenia.client.security.ReconnectPanel;
import com.dordenia.client.user.EditUserEntryLocationDialog;
import com.dordenia.client.user.UserAdminView;
import com.dordenia.client.workflow.LoadQueryPanel;
import com.dordenia.client.workflow.LoadedResourceListPanel;
import com.dordenia.client.workflow.TaskQueryPanel;
import com.dordenia.client.workflow.TaskStatusTypeListPanel;
import com.dordenia.client.workflow.TaskTypeListPanel;
import com.dordenia.client.workflow.WorkFlowAdminManagerGUI;
import com.dordenia.client.workflow.WorkOrderStatusTypeListPanel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.edi.AdjudicationExplanationCodeDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.PatientCRG.ReadPatientClinicLocationCR;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Instance state is shared by every action this object creates. Each create method reads and
 * writes the dialog and frame fields below directly, so the same admin window is raised again even
 * when the click comes from a separately built Action object.
 */
public class ActionProvider {

	/**
	 * Action codes accepted by getAction. The values are only lookup keys, spaced with gaps
	 * between groups, and a code that has no case in getAction's switch makes it throw
	 * IllegalArgumentException. Related codes sit in ranges: for example 160 to 163 all open the
	 * resource manager and differ only in the two permission flags passed to
	 * createAdminResourcesAction.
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

	/**
	 * Appointment type admin code; getAction maps it to createAdminAppointmentTypesAction, which
	 * keeps its dialog in mAppointmentTypesDialog while it is open.
	 */
	public static final int ADMIN_APPOINTMENT_TYPE_MANAGER = 675;

	/**
	 * Clinical code-table admin codes, 676 to 683. Each maps to a create method that wraps one
	 * code table in a GenericAdminPanel dialog kept in its own field.
	 */
	public static final int ADMIN_CLINICAL_PROC_MOD = 676;
	public static final int ADMIN_CLINICAL_SERVICE_PLACE = 677;
	public static final int ADMIN_CLINICAL_PROC_MEASURE = 678;
	public static final int ADMIN_CLINICAL_BODY_AREA = 679;
	public static final int ADMIN_CLINICAL_INJURY = 680;
	public static final int ADMIN_CLINICAL_PROC_CODE = 681;
	public static final int ADMIN_CLINICAL_ICD_CODE = 682;
	public static final int ADMIN_CLINICAL_DISCHARGE_REASON_CODE = 683;

	/**
	 * Codes for the clinics view, subscription windows, client search and creation, session
	 * restore, reconciliation and customer account search.
	 */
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
	 * Tab indexes of the navigation pane. The setSelectedIndex calls in this class pass the
	 * literal values 0 and 1, which match these constants.
	 */
	public static final int APPT_BOOK_TAB = 0;
	public static final int FILES_TAB = 1;

	/**
	 * True after setProfessionalLayoutView and false after setRegularLayoutView; only those two
	 * methods change it.
	 */
	boolean isProfessionalView = false;
	
	/**
	 * The shared provider, null until initialize runs. A second initialize replaces it, so a
	 * caller that stored the earlier instance keeps using the old one and its windows.
	 */
	private static ActionProvider sActionProvider = null;
	/**
	 * Builds a provider for the given main GUI, parent frame and server URL and stores it as the
	 * shared instance. It must run before getActionProvider returns anything but null.
	 */
	public static ActionProvider initialize(AppointmentManagerGUI amg, JFrame parent, URL serverURL) 
	{ 
	    sActionProvider = new ActionProvider(amg,parent,serverURL);
	    return sActionProvider; 
	}

	/**
	 * Returns the instance stored by the latest initialize call, or null when initialize has not
	 * run.
	 */
	public static ActionProvider getActionProvider()
	{
	    return sActionProvider; 
	}
	
	/**
	 * Main appointment GUI. Almost every action reaches the schedule holder, desktop pane,
	 * schedule frame, navigation manager and patient manager through it, so it must be set before
	 * any action fires.
	 */
	AppointmentManagerGUI mAMG = null;
	/**
	 * Owner window for message boxes, confirmation prompts and the admin dialogs built with
	 * ActionPanelDialog.
	 */
	JFrame mParent;
	/**
	 * Stand-alone frames kept across clicks. The resource and workflow frames are set back to null
	 * by their window-closed listeners, so the next click after closing builds a new one.
	 */
	JFrame mResourceManagerGUI = null;
	JFrame mWorkFlowAdminManagerGUI = null;
	JFrame mBillingManagerGUI = null;

	/**
	 * Open internal frames keyed by their title. createInternalFrame adds an entry and its close
	 * listener removes it, which lets activateInternalFrame tell whether a window with that title
	 * is open. Two frames with the same title share one key, so the later one replaces the earlier
	 * entry.
	 */
	private Hashtable<String,JInternalFrame> mInternalFrameTable = new Hashtable<String,JInternalFrame>( 37 );


	/**
	 * One field per admin dialog. Null means no dialog exists and the next click builds one;
	 * otherwise the action re-centres and raises the kept dialog. The after-action callbacks
	 * handed to ActionPanelDialog reset each field to null when the dialog ends.
	 */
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
	
	/**
	 * Server address handed to the logon panel.
	 */
	URL mServerURL = null;
	
	/**
	 * Private, so instances come only from initialize.
	 */
	private ActionProvider ( AppointmentManagerGUI amg, JFrame parent, URL serverURL )
	{
	    mAMG = amg;
	    mParent = parent;
	    mServerURL =serverURL;
	}

	/**
	 * Owner frame for the dialogs opened by several threaded actions, such as the appointment
	 * creation and help actions.
	 */
	JFrame getParentFrame(){
		return mParent;
	}

	public URL getServerURL(){
		return mServerURL;
	}
	
	/**
	 * Maps an action code to an Action. Most cases build a new Action on every call, so state
	 * inside it, such as a kept dialog, cached keys or a busy guard, belongs to that one returned
	 * object. The client folder, appointment book, attachments, product charge and payment cases
	 * return shared field instances, and the two print card cases return lazily cached ones.
	 * Several create methods read the schedule selection when they are called, so the returned
	 * action works on the appointment selected when getAction ran, not when the action fires.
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
				
		// Returns the shared field instead of building an action, so every caller gets the same
		// object.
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

		// Any code without a case above ends here, including constants declared in this class that
		// have no case.
		default:
			throw new IllegalArgumentException(" not a valid action ");

		}

		return returnAction;
	}

	/**
	 * Returns false when no frame is registered under the title. Otherwise it restores the frame
	 * from an icon, brings it to the front, tries to select it and returns true. A vetoed change
	 * is swallowed, so true means only that the frame exists, not that it gained focus.
	 */
	boolean activateInternalFrame( String title )
	{
		JInternalFrame frame = mInternalFrameTable.get( title );
		if ( frame == null ) {
			return false;
		}

		try {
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
	 * Wraps contentPane in a gradient panel inside a new resizable, closable, maximizable and
	 * iconifiable internal frame. It registers the frame under title, packs it, caps its size at
	 * the desktop size, adds it to the desktop at layer 0 and centres it. The caller must still
	 * call setVisible. The frame is in the table before it is shown, so a repeated request made in
	 * between already finds it and raises it.
	 */
	JInternalFrame createInternalFrame( final String title, final String iconConfigUID, Container contentPane )
	{
		JInternalFrame frame = new JInternalFrame( title, true, true, true, true );
		mInternalFrameTable.put( title, frame );
		// Local copy of the table reference, captured by the close listener below.
		final Hashtable table = mInternalFrameTable;

		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
		Container internalPane = new GradientPanel( lnfDefaults.hiBackground(), lnfDefaults.lowBackground() );
		internalPane.setLayout( new BorderLayout() );
		internalPane.add( contentPane, BorderLayout.CENTER );
		frame.getContentPane().setLayout( new BorderLayout() );
		frame.getContentPane().add( internalPane, BorderLayout.CENTER );

		Icon frameIcon = ClientConfigurationAdapter.getFrameIcon( iconConfigUID );
		frame.setFrameIcon( frameIcon );
		// Packed first, so the size reflects the content's preferred size before the cap and the
		// centring use it.
		frame.pack();

		// Center the frame in the JDesktopPane
		JDesktopPane desktop = mAMG.getDesktopPane();
		// Always true here, since the constructor above asks for a resizable frame. Each dimension
		// is capped on its own: a packed frame of 1200 by 500 on a 1000 by 700 desktop becomes
		// 1000 by 500, which the centring below places at (0, 100).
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

		// Disposing on close fires internalFrameClosed, which removes this frame's table entry.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		desktop.add( frame, Integer.valueOf( 0 ) );

		// Centres using integer halves of the spare space. The cap above keeps both differences at
		// zero or more, so the origin is not negative.
		frame.setLocation( (desktop.getWidth() - frame.getSize().width) / 2,
				(desktop.getHeight() - frame.getSize().height) / 2 );

		// Removes the entry by title when the frame closes, so the same title can be opened again
		// afterwards.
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
	 * Disposes every frame still in the table and then empties it, so later requests build new
	 * frames. Logoff's cache clearing calls this.
	 */
	void disposeOfAllInternalFrames()
	{
		Enumeration frameEnum = mInternalFrameTable.elements();
		while ( frameEnum.hasMoreElements() ) 
		{
			JInternalFrame frame = (JInternalFrame)frameEnum.nextElement();
			frame.dispose();
		}
		// Clearing after the loop leaves the table empty whatever the close listeners removed
		// during disposal.
		mInternalFrameTable.clear(); 
	}

	public AppointmentManagerGUI getAMG() {
		return mAMG;
	}


	private Action createAboutAction() {
		Action action = new AbstractAction("About",
				ClientConfigurationAdapter.getToolbarIcon ("icon.about"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed( ActionEvent evt )
			{
				String javaVer = System.getProperty( "java.version" );
				String javaVendor = System.getProperty( "java.vendor" );

				CustomerAccount custAcct = CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
				// An empty customer ID is shown when the clinic has no customer account.
				String customerID = custAcct == null ?  "" : custAcct.getCustomerId();
				String version = SoftwareProperties.getCurrent().getSoftwareVersion();
				String companyName = SoftwareProperties.getCurrent().getCompanyName();
				GregorianCalendar cal = new GregorianCalendar();
				String year =  String.valueOf( cal.get( Calendar.YEAR ));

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
				// Each system property falls back to the text (unavailable) when it is absent.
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
	 * Shows the workflow popup menu just below its toolbar toggle button. The popup toggle methods
	 * below follow the same steps for their own button and menu.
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
				// Coordinates are relative to the button: x 0 aligns the menu's left edge with the
				// button, and y equal to the button's height places the menu right under it.
				menu.show( btn,  0, btn.getHeight() );
			}
		};

		action.putValue( Action.SHORT_DESCRIPTION, "Workflow" );

		return action;
	}
	/* ===================================================================== */
	/* ------------------border popups ------------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action for the poc popup
	 * 
	 * @return Action
	 */
	private Action togglePocPopup() {
		// The icon and label come from configuration keys. The action only shows the menu and
		// leaves the toggle button's selected state as it is.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.forms");
		Action action = new AbstractAction("PoC Forms", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();
				
				// find the toolbar button
				JToggleButton btn = navGUI.getPocButton();
				
				// show the popup below the button
				navGUI.getPocPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "PoC Forms");
		return action;
	}
	
	/**
	 * Creates an action for the billing popup
	 * 
	 * @return Action
	 */
	private Action toggleBillingPopup() {
		// The button and popup are looked up from the navigation manager at click time, not when
		// the action is built.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.billing");
		Action action = new AbstractAction("Billing", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();				
				
				// find the toolbar button
				JToggleButton btn = navGUI.getBillingButton();
				
				// show the popup below the button
				navGUI.getBillingPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Billing");
		return action;
	}	

	/**
	 * Creates an action for the general popup
	 * 
	 * @return Action
	 */
	private Action toggleGeneralPopup() {
		// General popup; the menu position is computed as for the workflow popup.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.general");
		Action action = new AbstractAction("General", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();				
				
				// find the toolbar button
				JToggleButton btn = navGUI.getGeneralButton();
				
				// show the popup below the button
				navGUI.getGeneralPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "General");
		return action;
	}		

	/**
	 * Creates an action for the clinical popup
	 * 
	 * @return Action
	 */
	private Action toggleClinicalPopup() {
		// Clinical popup, placed below its button in the same way.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.clinical");
		Action action = new AbstractAction("Clinical", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();
				
				// find the toolbar button
				JToggleButton btn = navGUI.getClinicalButton();
				
				// show the popup below the button
				navGUI.getClinicalPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Clinical");
		return action;
	}	

	/**
	 * Creates an action for the organization popup
	 * 
	 * @return Action
	 */
	private Action toggleOrganizationPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.organization");
		// The label comes from configuration text and is used again as the tooltip.
		String orgTitle = ClientConfigurationAdapter.getTextValue("organization.title");
		Action action = new AbstractAction(orgTitle, icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();					
				
				// find the toolbar button
				JToggleButton btn = navGUI.getOrganizationButton();
				
				// show the popup below the button
				navGUI.getOrganizationPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, orgTitle);
		return action;
	}	
	
	/**
	 * Delegates the whole refresh to the main GUI's performClientRefresh.
	 */
	private Action createRefreshAction()
	{
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.refresh");
		Action action = new AbstractAction("Refresh", icon) 
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				mAMG.performClientRefresh();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Refresh All from Server");
		return action;
	}
	
	/**
	 * Creates an action to display the view option dialog.
	 * 
	 * @return Action
	 */
	private Action createAppointmentBookOptionsAction() {
		// Opens the schedule display profile editor. On success it redraws the schedule, updates
		// the logon status display and tells the navigation pane that the clinic location may have
		// changed.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.appt.book.options");
		String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
		Action action = new AbstractAction("View Options", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				// Assumes the event source is a JToggleButton; any other source makes the cast
				// throw. Deselecting it first keeps the toolbar button from staying pressed.
				JToggleButton source = ((JToggleButton)evt.getSource());
				source.setSelected(false);
				ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
				EditScheduleDisplayProfileDialog dialog = new EditScheduleDisplayProfileDialog(mParent, profile);
				// isSuccessful is read as soon as the constructor returns, and dispose runs on
				// both outcomes.
				if (dialog.isSuccessful()) {
					scheduleHolderDisplayProfileChanged();
					SchedulingClient.updateLogonStatus();
					mAMG.mNavGUI.clinicLocationChanged();
				}
				dialog.dispose();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, aptTitle + " View Options");
		return action;
	}
	
	/**
	 * Creates an action to display the user location dialog.
	 * 
	 * @return Action
	 */
	private Action createUserLocationAction() {
		// Opens the entry location dialog for the logged-on user and, on success, refreshes the
		// logon status and the navigation pane's location display.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.workflow");
		// The two-line HTML label is built once from the location current at creation, so a
		// changed location shows in the label only on an action built later.
		Action action = new AbstractAction("<html>Posting Location:<br>" +
				NavigationManagerGUI.getUserLocation()
				+ "</html>", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				ClinicUser profile = SchedulingClient.getUser();
				EditUserEntryLocationDialog dialog = new EditUserEntryLocationDialog(mParent, profile);
				if (dialog.isSuccessful()) {
					SchedulingClient.updateLogonStatus();
					mAMG.mNavGUI.userLocationChanged();
				}
				dialog.dispose();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Set User Location");
		return action;
	}	

	/* ===================================================================== */
	/* ------------------schedule actions ----------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action to display the close-up view.
	 * 
	 * @return Action
	 */
	private Action createCloseUpViewAction() {
		// Switches the schedule holder to the state the comment below calls close-up, then shows
		// any server connection error.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.closeup.view");
		Action closeUpView = new AbstractAction("Close-Up", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				// close-up state
				mAMG.getScheduleHolder().setState(1);
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		closeUpView.putValue(Action.SHORT_DESCRIPTION, "Close-up View");
		return closeUpView;
	}

	/**
	 * Creates an action to display the day view.
	 * 
	 * @return Action
	 */
	private Action createDayViewAction() {
		// Chooses the day form of the current view: week availability goes to state 6, week
		// capacity to 4, and every other state, including the day views themselves, goes to 2.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.day.view");
		Action dayView = new AbstractAction("Day", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				// Resets the frames to the regular single-window layout first, which also clears
				// isProfessionalView.
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				if (state.equals(ScheduleViewState.sWeekAvailability)) {
					// day availability
					mAMG.getScheduleHolder().setState(6);
				} 
				else if (state.equals(ScheduleViewState.sWeekCapacity)){
					// day capacity
					mAMG.getScheduleHolder().setState(4);
				}
				else {
					// day
					mAMG.getScheduleHolder().setState(2);
				}
				// After the state change the book's window title is refreshed and the schedule
				// frame is raised and selected; a vetoed selection is only logged.
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		dayView.putValue(Action.SHORT_DESCRIPTION, "Day View");
		return dayView;
	}
	
	/**
	 * Creates an action to display the week view.
	 * 
	 * @return Action
	 */
	private Action createWeekViewAction() {
		// Chooses the week form of the current view: day availability goes to 7; day capacity goes
		// to 5 only when the user has the new appointment book layout; every other state goes to
		// 3. For example day capacity with the older layout falls through to 3.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.week.view");
		Action weekView = new AbstractAction("Week", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				 
				if (state.equals(ScheduleViewState.sDayAvailability)) {
					// week availability
					mAMG.getScheduleHolder().setState(7);
				} else if (state.equals(ScheduleViewState.sCapacity)
						&& SchedulingClient.getUser().isUsingNewFeb2012AppointmentBookLayout()) {
					// week capacity (only the new layout's grid has it; the original layout shows
					// the plain week)
					mAMG.getScheduleHolder().setState(5);
				} else {
					// week
					mAMG.getScheduleHolder().setState(3);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		weekView.putValue(Action.SHORT_DESCRIPTION, "Week View");
		return weekView;
	}

	/**
	 * Creates an action to display the availability view.
	 * 
	 * @return Action
	 */
	public CSAction createAvailabilityDetailViewAction() {
		// Switches to the availability view of the same span as the current view.
		CSAction action = new AbstractCSAction("Availability") {
			private static final long serialVersionUID = 1L;
			// Sets the enabled state from the current view: disabled while either availability
			// view is showing.
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				setEnabled(!currentState.equals(ScheduleViewState.sDayAvailability) &&
					!currentState.equals(ScheduleViewState.sWeekAvailability));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Day and day capacity go to day availability, 6; every other state, including
				// week and week capacity, goes to week availability, 7.
				if (state.equals(ScheduleViewState.sDay) || state.equals(ScheduleViewState.sCapacity)) {
					// day availability
					mAMG.getScheduleHolder().setState(6);
				} else {
					// week availability
					mAMG.getScheduleHolder().setState(7);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	

	/**
	 * Creates an action to display the default view.
	 * 
	 * @return Action
	 */
	public CSAction createDefaultDetailViewAction() {
		CSAction action = new AbstractCSAction("Default") {
			private static final long serialVersionUID = 1L;
			// Disabled while the plain day or week view is showing.
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				setEnabled(!currentState.equals(ScheduleViewState.sDay) &&
					!currentState.equals(ScheduleViewState.sWeek));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Day availability and day capacity go to plain day, 2; week availability and week
				// capacity fall through to plain week, 3.
				if (state.equals(ScheduleViewState.sDayAvailability) || state.equals(ScheduleViewState.sCapacity)) {
					// day
					mAMG.getScheduleHolder().setState(2);
				} else {
					// week
					mAMG.getScheduleHolder().setState(3);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	
	
	/**
	 * Creates an action to display the capacity view.
	 * 
	 * @return Action
	 */
	public CSAction createCapacityDetailViewAction() {
		CSAction action = new AbstractCSAction("Capacity") {
			private static final long serialVersionUID = 1L;
			// Disabled while either capacity view is showing.
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				setEnabled(!currentState.equals(ScheduleViewState.sCapacity) &&
					!currentState.equals(ScheduleViewState.sWeekCapacity));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Day availability and plain day go to day capacity, 4; the rest, such as week or
				// week availability, go to week capacity, 5.
				if (state.equals(ScheduleViewState.sDayAvailability) || state.equals(ScheduleViewState.sDay)) {
					// day capacity
					mAMG.getScheduleHolder().setState(4);
				} else {
					// week capacity
					mAMG.getScheduleHolder().setState(5);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	

	/* ===================================================================== */
	/* ------------------appointment actions -------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action to create an appointment.
	 * 
	 * @return Action
	 */
	private Action createMakeAppointmentAction()
	{
		// Create appointment. The dialog field belongs to this action object, so firing the same
		// object again disposes its earlier dialog before building a new one; actions from
		// separate getAction calls do not share it.
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), "Create")
		{
			private static final long serialVersionUID = 1L;
			CreateAppointmentDialog mCreationDialog = null;
			private Collection<?> mActiveKeys;
			private int mNumberOfCellsSelected;

			// Raises and selects the schedule frame, discards any earlier dialog and counts the
			// selected schedule cells.
			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				if (mCreationDialog != null) {
					mCreationDialog.dispose();
				}

				// Make sure that one or more item is selected.
				mNumberOfCellsSelected = mAMG.getScheduleHolder().getSelectedCellsCount();
				// With no selected cell the schedule frame is raised again and an error response
				// with a message is returned in place of the empty okay response.
				if (mNumberOfCellsSelected == 0)
				{
					// An item (time slot, resource) must be selected.
					try {
						JInternalFrame frame = mAMG.getScheduleFrame();
						frame.moveToFront();
						frame.setSelected(true);
					} catch (PropertyVetoException err) {
						Debug.println(err);
					}					
					return new RequestResponse(RequestResponse.OTHER_ERROR, "appointment time slot not selected"); 
				}
				return new RequestResponse();
			}

			// Loads the active patient keys for the dialog's patient list. A failed response is
			// returned as it is, and mActiveKeys keeps its earlier value.
			public RequestResponse inBackgroundThread(ActionEvent evt) throws Exception
			{
				RequestResponse response = PatientClient.getActivePatientKeys();
				if (!response.isOkay())		// For some reason, the active patients could not be obtained.
					return response;

				mActiveKeys = (Collection<?>)response.getDetail();
				return response;
			}

			// Reads the selected start time and resource and the current clinic location, builds
			// the dialog with the selected cell count, the active keys and the last accessed
			// patient, then shows it and selects navigation tab 0.
			public void afterBackgroundThread(ActionEvent evt)
			{
				GregorianCalendar startDateTime = mAMG.getScheduleHolder().getSelectedDateTime();
				Resource resource = mAMG.getScheduleHolder().getSelectedResource();
				ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
				
				// Display the Create Appointment dialog.
				mCreationDialog =
					new CreateAppointmentDialog(
						getParentFrame(),
						mAMG.getDesktopPane(),
						startDateTime,
						resource,
						mNumberOfCellsSelected,
						location,
						mActiveKeys,
						PatientClient.getLastAccessedPatientKey(),
						-1);
				// When the dialog closes successfully, the chosen patient key is stored and then
				// updated with the new appointment's type and with the task keys left unselected
				// in the dialog. On every close the field is cleared and the schedule frame is
				// selected again.
				mCreationDialog.addInternalFrameListener(new InternalFrameAdapter() {
					public void internalFrameClosed(InternalFrameEvent evt) {
						if (mCreationDialog != null && mCreationDialog.isSuccessful()) {
							Appointment appt = (Appointment)mCreationDialog.getCreatedItem();
							PatientExtendedDBKey patientKey = mCreationDialog.getSelectedPatientKey();
					   	    PatientClient.putKey(patientKey);
							PatientClient.updateKey(patientKey, appt.getTypeKey());
							// update the tasks that are still in this collection
							Collection<?> keys = mCreationDialog.getUnselectedTaskKeys();
					   	    TaskExtendedDBKey[] keyArray = keys.toArray(new TaskExtendedDBKey[keys.size()]);
							PatientClient.updateKey(patientKey, keyArray);
						}
						// Cleared on every close, so the next run does not try to dispose a dialog
						// that is already gone.
						mCreationDialog = null;
						
						try {
							JInternalFrame frame = mAMG.getScheduleFrame();
							frame.moveToFront();
							frame.setSelected(true);
						} catch (PropertyVetoException err) {
							Debug.println(err);
						}
					}
				});
				mCreationDialog.setVisible(true);
				mCreationDialog.requestFocus();					 
				// Select the appropriate navigation tab.
				mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(0);					
			}
		};
		return action;
	}

	/**
	 * Creates an action to edit an appointment.
	 * 
	 * @return Action
	 */
	private Action createAppointmentEditAction() {
		// Captures the appointment selected when the action is built. A null selection is allowed
		// here and reported when the action runs.
		Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
		return createAppointmentEditAction( mParent, appt , null);
	}
	
	/**
	 * Edit action for a given appointment: rereads it from the server, finds its booking interval,
	 * opens the edit dialog and reports the outcome to afterAction, which may be null.
	 */
	Action createAppointmentEditAction(final Window parent, final Appointment appt, final IAfterAction afterAction)
	{
		Action action = new AbstractThreadedAction(parent, "Edit")
		{
			private static final long serialVersionUID = 1L;
			Appointment mOldAppointment;
			int mBookingInterval;
			
			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				// Fails early with a message when there is no appointment to edit.
				if (appt == null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
				}
				return new RequestResponse();
			}
	
			public RequestResponse inBackgroundThread(ActionEvent evt) throws Exception
			{
				// Reads the stored copy by key, so the dialog edits the server's current version
				// rather than the object the caller holds.
				RequestResponse response = SchedulingClient.issueRequest(
						new UtilCRG.ReadObjectCR(appt.getDBKey()));
	
				// save the appointment
				if (response.isOkay()) {
					mOldAppointment = (Appointment)response.getDetail(); 
					
					// look for the first resource key reference in this appointment
					ResourceDBKey[] keys = mOldAppointment.getResourceKeys();
					// The interval comes from the first booked resource when that resource is
					// loaded locally and sets its own interval; otherwise from the appointment's
					// clinic location. For example a resource interval of 15 wins over a location
					// value of 30. A missing location ends the step with an error.
					if (keys.length > 0) {
						// get the resource
						Resource bookedResource = ResourceClient.getLocalResource(keys[0]);
						if (bookedResource != null && bookedResource.isBookingIntervalSet()) {
							mBookingInterval = bookedResource.getBookingInterval();
						}
						else {
							// resource not loaded or using the default
							ClinicLocation loc = ClinicClient.getLocalClinicLocation(mOldAppointment.getClinicLocationKey()); 
							if (loc == null) {
								return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load location of appointment");
							}
							mBookingInterval = loc.getBookingInterval();
						}
					}
				}
				return response;
			}
	
			public void afterBackgroundThread(ActionEvent evt)
			{
				// A parent that is not a Frame, such as a Dialog, gives the edit dialog a null
				// owner.
				Frame parentFrame =  ((parent instanceof Frame) ? (Frame)parent : null);		 
				// Display the edit appointment dialog.
				EditAppointmentDialog dialog =
					new EditAppointmentDialog(
						parentFrame, 
						mOldAppointment,
						mBookingInterval);
				// On success, task keys the user left unselected are written back to the patient
				// key, then afterAction receives the edited appointment. When the dialog is not
				// successful, afterAction gets a failure call with no response.
				if (dialog.isSuccessful())
				{
					final Appointment chgAppt = (Appointment)dialog.getEditedItem();
					// update the tasks that are still in this collection 
					Collection<?> keys = dialog.getUnselectedTaskKeys();
					TaskExtendedDBKey[] keyArray = keys.toArray(new TaskExtendedDBKey[keys.size()]);
					PatientClient.updateKey(chgAppt.getPatientKey(), keyArray); 

					if (afterAction != null) {
						afterAction.performSuccessUIAction(new RequestResponse(dialog.getEditedItem()));
					}
				}
				else if (afterAction != null) {
					afterAction.performFailureUIAction(null);
				}
				// Disposed on both paths, after the result has been read.
				dialog.dispose();
			}
		};
		return action;
	}

	/**
	 * Shared action that shows the attachments of the appointment selected at click time, or a
	 * message when none is selected.
	 */
	Action displayAppointmentAttachments =
		new AbstractAction("Attachments")
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
				if (appt == null)
				{
					ExceptionHandler.showMessage(mParent, "no appointment selected");
					return;
				}
				displayAppointmentAttachmentsDialog(mParent, appt, null, null);
			}
		};

    /**
     * Variant that takes only a key: rereads the appointment from the server, then shows its
     * attachments dialog with afterAction and no charge-on-open procedure.
     */
    Action createAppointmentAttachmentsAction(final Window parent, final AppointmentDBKey apptKey, final IAfterAction afterAction) {
        Action action = new AbstractThreadedAction(parent, "Attachments") {
            private static final long serialVersionUID = 1L;

            RequestResponse mResponse;
            Appointment mOldAppointment;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                mResponse = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(apptKey));
                if (mResponse.isOkay()) {
                    mOldAppointment = (Appointment) mResponse.getDetail();
                }
                return mResponse;
            }

            public void afterBackgroundThread(ActionEvent e) {
                displayAppointmentAttachmentsDialog(parent, mOldAppointment, afterAction, null);
            }
        };
        return action;
    }

    /**
     * Builds the attachments panel for the appointment's key, service day and patient, sets the
     * procedure to charge on open (null for none) and shows it in a dialog titled with the
     * patient's name.
     */
    void displayAppointmentAttachmentsDialog(Window parent, Appointment appt, IAfterAction requestedAfterAction,
            ProcedureDBKey chargeOnOpenProcedureKey) {
        AttachmentsPanel apptPanel = new AttachmentsPanel(appt.getDBKey(), appt.getServiceDay(), appt.getPatientKey(), null);
        apptPanel.setChargeOnOpenProcedureKey(chargeOnOpenProcedureKey);
        PatientDBKey patientKey = appt.getPatientKey();
        PersonalName name = patientKey.getPersonalName();
        // Name parts are joined with single spaces, so an empty middle name leaves two spaces
        // between first and last name.
        StringBuffer buf = new StringBuffer(50);
        buf.append("Appointment Attachments for ");
        buf.append(name.getFirst());
        buf.append(' ');
        buf.append(name.getMiddle());
        buf.append(' ');
        buf.append(name.getLast());
        // A parent that is not a Frame gives the dialog no owner.
        Frame parentFrame = parent instanceof Frame ? (Frame) parent : null;
        // The new dialog is not stored in any field.
        new ActionPanelDialog(parentFrame, buf.toString(), apptPanel, requestedAfterAction, false, false);
    }

    /**
     * Deletes the selected appointment after a confirmation that names the patient and the start
     * time.
     */
    Action createAppointmentDeleteAction() {
        return new AbstractThreadedAction(mAMG.getDesktopPane(), "Delete") {
            private static final long serialVersionUID = 1L;

            private Appointment mAppt;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppt = mAMG.getScheduleHolder().getSelectedAppointment();
                if (mAppt == null)
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
                PersonalName name = mAppt.getPatientKey().getPersonalName();
                String patientName = PersonalNameTableCellRenderer.renderName(name, false);
                String time = DateField.getTimeFormat().format(mAppt.getStartTime().getTime());
                // Only a result of 0 goes on to the delete; any other result returns a cancelled
                // response.
                int result = DeleteConfirmationDialog.show(patientName + " at " + time, mParent);
                if (result == 0)
                    return new RequestResponse();
                return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
            }

            // Deletes on the server, then adds each of the appointment's tasks back to its patient
            // key. Nothing is added when the delete fails or the appointment has no task array.
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(mAppt.getDBKey()));
                if (response.isOkay()) {
                    PatientDBKey patientKey = mAppt.getPatientKey();
                    Task[] tasks = mAppt.getTasks();
                    if (tasks != null) {
                        for (int i = 0; i < tasks.length; i++)
                            PatientClient.updateKeyAddTask(patientKey, tasks[i].getExtendedDBKey());
                    }
                }
                return response;
            }

            // Left empty: no follow-up UI step is run here after a delete.
            public void afterBackgroundThread(ActionEvent e) {
            }
        };
    }

    /**
     * Lists the members of the selected appointment's recurring group that the server reports as
     * deletable, in a summary dialog with a Print button.
     */
    Action createRecurringAppointmentsDeleteAction() {
        return new AbstractThreadedAction(mAMG.getDesktopPane(), "Delete") {
            private static final long serialVersionUID = 1L;

            private Appointment mAppt;
            private AppointmentDeleteInfo[] mDeleteAppts;
            private DeleteAppointmentsPanel mDeleteApptsPanel;
            private ActionPanelInternalDialog mDeleteApptsDialog;
            private JButton mPrintButton;

            {
                // Instance initializer: the Print button is made once per action object and reused
                // by every summary dialog that object opens.
                mPrintButton = ButtonManager.createButton("Print");
                mPrintButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        printAction();
                    }

                });
            }

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppt = mAMG.getScheduleHolder().getSelectedAppointment();
                if (mAppt == null)
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
                return new RequestResponse();
            }

            // The server picks the deletable members of the group; when the request fails,
            // mDeleteAppts keeps what an earlier run stored.
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                RequestResponse response = SchedulingClient.issueRequest(new AppointmentCRG.FindDeletableAppointmentsInGroupCR(mAppt
                        .getDBKey()));
                if (response.isOkay()) {
                    mDeleteAppts = (AppointmentDeleteInfo[]) response.getDetail();

                }
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
                // An empty array shows a message instead of the summary dialog.
                if (mDeleteAppts.length > 0) {
                    mDeleteApptsPanel = new DeleteAppointmentsPanel(mDeleteAppts);

                    LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
                    Color hiColor = lnfDefaults.hiBackground();
                    Color loColor = lnfDefaults.lowBackground();
                    // Internal dialog on the desktop pane, coloured from the look-and-feel
                    // defaults, with the Print button passed in as an extra button.
                    mDeleteApptsDialog = new ActionPanelInternalDialog(null, "Recurring Appointment Summary", mAMG
                            .getDesktopPane(), mDeleteApptsPanel, null, true, hiColor, loColor,
                            new javax.swing.JButton[] { mPrintButton });
                    mDeleteApptsDialog.setVisible(true);
                    mDeleteApptsDialog.requestFocus();

                    // The tasks of the selected appointment are added back to its patient key as
                    // soon as the summary opens.
                    PatientDBKey patientKey = mAppt.getPatientKey();
                    Task[] tasks = mAppt.getTasks();
                    if (tasks != null) {
                        for (int i = 0; i < tasks.length; i++)
                            PatientClient.updateKeyAddTask(patientKey, tasks[i].getExtendedDBKey());
                    }
                } else {
                    ExceptionHandler.showMessage(mParent, "no future appointments to delete");
                }
            }

            // Prints the summary table scaled to the page width. The header is a fixed title plus
            // today's date, and the footer's {0} is filled with the page number by the table
            // printing; a printer failure is shown as a message.
            private void printAction() {
                LookAndFeelTable mTable = mDeleteApptsPanel.getTable();
                java.text.MessageFormat header;
                java.text.MessageFormat footer;
                StringBuffer buf = new StringBuffer();
                buf.append("Exampleware Quick Print  ");
                buf.append(DateField.getDateFormat().format(new java.util.Date()));
                header = new java.text.MessageFormat(buf.toString());

                footer = new java.text.MessageFormat("Page {0}");

                try {
                    PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
                    attrSet.add(new JobName("Exampleware Quick Print", Locale.getDefault()));
                    // Per JTable.print, the two true arguments show the print dialog first and run
                    // the job interactively.
                    mTable.print(JTable.PrintMode.FIT_WIDTH, header, footer, true, attrSet, true);
                } catch (java.awt.print.PrinterException e) {
                    ExceptionHandler.showMessage(mTable, e.getMessage());
                }
            }
        };
    }

    /**
     * Builds the charge action for the appointment selected now, parented on the main frame's
     * content pane.
     */
    private Action createAppointmentChargeAction() {
        Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
        return createAppointmentChargeAction((JComponent) mParent.getContentPane(), appt, null);
    }

    /**
     * Charges an appointment or its procedures. The background step counts the appointment's
     * procedures, and afterBackgroundThread picks which charge dialog to open from those counts.
     */
    Action createAppointmentChargeAction(final JComponent parent, final Appointment selectedAppt,
            final IAfterAction afterAction) {
        return new AbstractThreadedAction(parent, "Charge") {
            private static final long serialVersionUID = 1L;

            ProcedureExtendedDBKey mFirstPricedUnchargedProcKey;
            ProcedureExtendedDBKey[] mUnchargedProcKeys;
            int mProcCount;
            int mUnchargedCount;
            int mUnchargedAndPricedCount;
            Appointment mAppointment;

            // Rejects a missing appointment and one already marked charged, using the flag on the
            // caller's copy.
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                if (selectedAppt == null)
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
                else if (selectedAppt.isCharged())
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "appointment already charged");
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // The counters are reset on each run because the same action object can fire more
                // than once.
                mFirstPricedUnchargedProcKey = null;
                mProcCount = 0;
                mUnchargedCount = 0;
                mUnchargedAndPricedCount = 0;
                RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(selectedAppt.getDBKey()));
                if (!response.isOkay())
                    return response;
                mAppointment = (Appointment) response.getDetail();

                // Procedure keys are read only when the appointment reports related procedures;
                // otherwise every count stays 0.
                if (mAppointment.isHasRelatedProcedures()) {
                    response = SchedulingClient.issueRequest(new PatientCRG.ReadProcedureKeysForHolderCR(selectedAppt.getDBKey()));
                    if (!response.isOkay())
                        return response;
                    ProcedureExtendedDBKey[] procKeys = (ProcedureExtendedDBKey[]) response.getDetail();
                    ArrayList<ProcedureExtendedDBKey> unchargedKeysList = new ArrayList<ProcedureExtendedDBKey>(procKeys.length);
                    for (int i = 0; i < procKeys.length; ++i) {
                        ProcedureExtendedDBKey nextKey = procKeys[i];
                        // Counts all procedures, the uncharged ones and the uncharged ones priced
                        // above 0, and keeps the first priced uncharged key. For three procedures,
                        // one charged and two uncharged priced 0 and 25, the counts are 3, 2 and
                        // 1, and the kept key is the one priced 25.
                        if (!nextKey.isCharged()) {
                            unchargedKeysList.add(nextKey);
                            ++mUnchargedCount;
                            if (nextKey.getPrice() > 0) {
                                ++mUnchargedAndPricedCount;
                                if (mFirstPricedUnchargedProcKey == null)
                                    mFirstPricedUnchargedProcKey = nextKey;
                            }
                        }
                        ++mProcCount;
                    }
                    mUnchargedProcKeys = unchargedKeysList.toArray(new ProcedureExtendedDBKey[unchargedKeysList.size()]);
                }
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
                // With procedures: a single uncharged one opens its own charge panel; several
                // uncharged with none priced open the combined panel; several with at least one
                // priced open the attachments dialog set to charge the first priced one. When
                // every procedure is already charged nothing is shown.
                if (mProcCount > 0) {
                    if (mUnchargedCount > 0) {
                        // display one or more uncharged procedures to be posted
                        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
                        Color hiColor = lnfDefaults.hiBackground();
                        Color loColor = lnfDefaults.lowBackground();
                        if (mUnchargedProcKeys.length == 1) {
                            ProcedureChargePanel chargePanel = new ProcedureChargePanel(mUnchargedProcKeys[0]);
                            ActionPanelDialog.createInstance(parent, "Charge Procedure", chargePanel, afterAction, true,
                                    true, hiColor, loColor);
                        }
                        else if (mUnchargedAndPricedCount == 0) {
                            ProcedureCombinedChargePanel chargePanel = new ProcedureCombinedChargePanel(mUnchargedProcKeys);
                            ActionPanelDialog.createInstance(parent, "Charge Combined Procedures", chargePanel, afterAction,
                                    true, true, hiColor, loColor);
                        }
                        else
                            // more than one uncharged procedure with at least one priced
                            displayAppointmentAttachmentsDialog(mParent, mAppointment, afterAction, mFirstPricedUnchargedProcKey);
                    }
                }
                else {
                    // Also reached when the appointment reports related procedures but the server
                    // returns no keys, since the procedure count then stays 0.
                    AppointmentChargePanel chargePanel = new AppointmentChargePanel(mAppointment);
                    LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
                    Color hiColor = lnfDefaults.hiBackground();
                    Color loColor = lnfDefaults.lowBackground();
                    ActionPanelDialog.createInstance(parent, "Charge Appointment", chargePanel, afterAction, true, true,
                            hiColor, loColor);
                }
            }
        };
    }

    /**
     * Adds a product charge, prefilled with the selected appointment's patient, treatment plan and
     * start day, or with nulls when nothing is selected.
     */
    Action chargeProduct = new AbstractAction("Charge Product") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent evt) {
            Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
            PatientDBKey patientKey = (appt == null) ? null : appt.getPatientKey();
            TreatmentPlanDBKey tPlanKey = (appt == null) ? null : appt.getTreatmentPlanKey();
            DayDate providedDay = (appt == null) ? null : new DayDate(appt.getStartTime());
            // The billing action is built on each click and fired at once with the same event.
            Action action = FinancialTransactionActionProvider.getProvider().createAddProductChargeAction(
                    mAMG.getMainFrame(), patientKey, tPlanKey, null, providedDay);
            action.actionPerformed(evt);
        }
    };

    /**
     * Reverse-charge action for the appointment selected now.
     */
    private Action createAppointmentReverseChargeAction() {
        Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
        return createAppointmentReverseChargeAction((JComponent) mParent.getContentPane(), appt, null);
    }

    /**
     * Cancels the charges of one appointment after confirmation. afterAction, when given, hears of
     * the result both in the background step and in the after step.
     */
    Action createAppointmentReverseChargeAction(final JComponent parent, final Appointment appt,
            final IAfterAction afterAction) {
        return new AbstractThreadedAction(parent, "Reverse Charge") {
            private static final long serialVersionUID = 1L;

            RequestResponse mResponse;

            // Needs a selected appointment that is marked charged, then OK in a prompt naming the
            // start time and patient; any other answer returns cancelled.
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                if (appt == null)
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
                else if (!appt.isCharged())
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "appointment not charged");

                PatientDBKey patientKey = appt.getPatientKey();
                String patientName = PersonalNameTableCellRenderer.renderName(patientKey.getPersonalName(), false);
                String time = DateField.getTimeFormat().format(appt.getStartTime().getTime());
                String message = "Reverse charge of " + time + " appointment for " + patientName + "?";
                String title = "Reverse Charge Confirmation";
                int result = JOptionPane.showConfirmDialog(mParent, message, title, JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION)
                    return new RequestResponse();

                return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                AppointmentDBKey[] apptKeys = new AppointmentDBKey[] { appt.getDBKey() };
                // Cancels the charges owned by this single appointment key for its patient.
                mResponse = BillingClient.issueRequest(new BillingCRG.CancelChargesByOwnerCR(appt.getPatientKey(), apptKeys));
                if (!mResponse.isOkay()) {
                    if (afterAction != null)
                        afterAction.performFailureBackgroundAction(mResponse);

                    return mResponse;
                }
                if (afterAction != null)
                    afterAction.performSuccessBackgroundAction(mResponse);
                return mResponse;
            }

            // mResponse, set in the background step, decides which UI callback runs.
            public void afterBackgroundThread(ActionEvent e) {
                if (afterAction != null) {
                    if (mResponse.isOkay())
                        afterAction.performSuccessUIAction(mResponse);
                    else
                        afterAction.performFailureUIAction(mResponse);
                }
            }
        };
    }

    /**
     * Posts a payment against the unpaid charges of the selected appointment's patient; with no
     * selection the click does nothing.
     */
    Action createPayment = new AbstractAction("Post Payment") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent evt) {
            Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
            if (appt != null) {
                JComponent parent = mAMG.getScheduleHolder();
                PatientDBKey patientKey = appt.getPatientKey();
                Action paymentAction = FinancialTransactionActionProvider.getProvider().createAddUnpaidChargesPaymentAction(
                        parent, patientKey);
                paymentAction.actionPerformed(evt);
            }
        }
    };

    /**
     * Centres the frame on the screen, restores it from an iconified or maximized state, then
     * shows and raises it.
     */
    void showFrame(JFrame frame) {
        frame.setLocationRelativeTo(null);
        frame.setExtendedState(java.awt.Frame.NORMAL);
        frame.setVisible(true);
        frame.toFront();
    }

    /**
     * Opens the resource manager with the given compensation permissions. All four permission
     * variants share one frame field, so while a frame is open, another variant shows that same
     * frame with the permissions it was built with.
     */
    private Action createAdminResourcesAction(final boolean hasCompensationRateSchedulePermission,
            final boolean hasCompensationStatementPermission) {

        Action action = new AbstractAction("Resources") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                if (mResourceManagerGUI == null) {
                    ResourceManagerGui mgr = new ResourceManagerGui(hasCompensationRateSchedulePermission,
                            hasCompensationStatementPermission);
                    mResourceManagerGUI = mgr;
                    mgr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                    // Clearing the field on close lets the next click build a frame with that
                    // click's permissions.
                    mgr.addWindowListener(new WindowAdapter() {
                        public void windowClosed(WindowEvent event) {
                            mResourceManagerGUI = null;
                        }
                    });
                }
                showFrame(mResourceManagerGUI);
            }
        };

        action.putValue(Action.SHORT_DESCRIPTION, "Resource Administration");

        return action;
    }
	/**
	 * Loads the licensing bodies and shows them in an admin dialog kept in
	 * mAdminResourceLicensingBodiesDialog.
	 */
	private Action createAdminResourceLicensingBodiesAction() {
		final String title = "Resource Licensing Bodies";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;
			Collection<LicensingBody> mLicensingBodies = null;

			// Reads all licensing bodies into a new list. A failed read gives an empty list, and
			// the step returns an okay response either way, so the after step still opens the
			// dialog.
			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				if (mLicensingBodies != null) {
					mLicensingBodies.clear();
				}

				RequestResponse licensingBodyResponse = SchedulingClient.issueRequest(new ResourceCRG.SearchLicensingBodiesCR());
				if (licensingBodyResponse.isOkay()) {
					mLicensingBodies = new LinkedList<LicensingBody>();
					LicensingBody[] licensingBodies = (LicensingBody[]) licensingBodyResponse.getDetail();
					for (int i=0; i<licensingBodies.length; i++) {
						mLicensingBodies.add(licensingBodies[i]);
					}
				} else {
					mLicensingBodies = new LinkedList<LicensingBody>();
				}
				return new RequestResponse();
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				// The list just loaded is used only when a new dialog is built; a kept dialog is
				// just re-centred and raised.
				if (mAdminResourceLicensingBodiesDialog == null) {
					LicensingBodiesTableControl ctrl = new LicensingBodiesTableControl(0);
					ctrl.setLicensingBodies(mLicensingBodies);

					javax.swing.JPanel contentPane = ctrl.getPanel();
					contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new LicensingBodyDBKey(),
							contentPane);
					// Resets the field when the dialog ends with either outcome, so the next click
					// builds it again.
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mAdminResourceLicensingBodiesDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mAdminResourceLicensingBodiesDialog = null;
						}
					};

					mAdminResourceLicensingBodiesDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mAdminResourceLicensingBodiesDialog.setLocationRelativeTo(null);
					mAdminResourceLicensingBodiesDialog.setVisible(true);
					mAdminResourceLicensingBodiesDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Resource Licensing Bodies Administration");
		return action;
	}

	/**
	 * Raises the client folder window, selects it and switches the navigation pane to tab 1.
	 */
	Action patientInfoManager = new AbstractAction("Client Folder Window") {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent evt) {

			JInternalFrame frame = mAMG.getPatientManager();
			frame.moveToFront();
			frame.requestFocus();
			try {
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
				Debug.println(e);
			}
			mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);

		}
	};

	/**
	 * Opens the reports window once; while it is open the action only raises it.
	 */
	private Action createReportsAction() {
		javax.swing.Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.reports");
		final String title = "Reports";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			// If a frame titled Reports is registered it is raised and the run returns cancelled;
			// otherwise a new report manager is prepared before its data is loaded.
			@Override
			public RequestResponse beforeBackgroundThread(final ActionEvent evt) {
				boolean frameExists = activateInternalFrame(title);
				if (frameExists) {
					// The reports window is already open
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new ReportManager();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}

			// Only the panel's own data loading runs in this step.
			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				return mPanel.getDataInBackground();
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				mPanel.initAfterData();
				// Registered under the same text as title, so the check in beforeBackgroundThread
				// finds this frame on the next click.
				JInternalFrame frame =
					createInternalFrame("Reports", "icon.reports", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Display Reports Window");
		return action;

	}
	/**
	 * Opens the end-of-day report wizard as an internal frame on the desktop, disposing of a
	 * wizard this action object opened before.
	 */
	private Action createEODReportsAction() {
		javax.swing.Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.eod.reports");
		final String title = "End of Day";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title, icon) {
			private static final long serialVersionUID = 1L;
			EODReportWizard mWizard = null;
			javax.swing.Icon mFrameIcon = null;
			volatile boolean mIsProcessing = false;
			private Collection<?> mActiveKeys;
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent event) {
				if (mWizard != null) {
					mWizard.dispose();
				}
				return new RequestResponse();
			}
			// The frame icon is loaded on the first run only and reused by later runs.
			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				if (mFrameIcon == null) {
					mFrameIcon = ClientConfigurationAdapter.getFrameIcon("icon.eod.reports");
				}
				return new RequestResponse();
			}

			// Builds the wizard with the look-and-feel colours and clears the field when it
			// closes. The finally block shows the wizard whenever one was built, even if a later
			// step threw.
			public void afterBackgroundThread(final ActionEvent evt) {
				try {
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					java.awt.Color ltColor = lnfDefaults.hiBackground();
					java.awt.Color dkColor = lnfDefaults.lowBackground();
					mWizard = new EODReportWizard(
							mAMG.getDesktopPane(),
							ltColor,
							dkColor);
					mWizard.setFrameIcon(mFrameIcon);
					mWizard.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameClosed(InternalFrameEvent e) {
							mWizard = null;
						}
					});

					mWizard.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameOpened(InternalFrameEvent e) {
							mIsProcessing = false;
						}});

				} finally {
					if (mWizard != null) {
						mWizard.setVisible(true);
						mWizard.requestFocus();
					}
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "End of Day");
		return action;
	}
	/**
	 * Departments admin: a GenericAdminPanel over the loaded resource list, kept in its field
	 * until the dialog ends.
	 */
	private Action createAdminResourceDepartment() {
		final String title = "Departments";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mResourceDepartmentAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new LoadedResourceDBKey(),
							new LoadedResourceListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mResourceDepartmentAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mResourceDepartmentAdminDialog = null;
						}
					};

					mResourceDepartmentAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mResourceDepartmentAdminDialog.setLocationRelativeTo(null);
					mResourceDepartmentAdminDialog.setVisible(true);
					mResourceDepartmentAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Departments Administration");
		return action;
	}
	/**
	 * Explanation codes admin dialog. The background step is inherited, and the dialog is built or
	 * raised in the after step.
	 */
	private Action createAdminEclaimCode() {
		final String title = "e-Claim Explanation Codes";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			public void afterBackgroundThread(final ActionEvent evt) {
				if (mEclaimCodeAdminDialog == null) {
					// Code table panel for the explanation code key, with an empty 10 pixel border
					// on each side.
					javax.swing.JPanel codeTablePanel =
						new CodeTypeTablePanel("e-Claim Explanation",
								400,
								new AdjudicationExplanationCodeDBKey(),
								7,
								40);
					codeTablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new EAgentDBKey(),
							codeTablePanel);
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mEclaimCodeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mEclaimCodeAdminDialog = null;
						}
					};

					mEclaimCodeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mEclaimCodeAdminDialog.setLocationRelativeTo(null);
					mEclaimCodeAdminDialog.setVisible(true);
					mEclaimCodeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "e-Claim Explanation Codes Administration");
		return action;
	}
	/**
	 * Price lists admin: the price schedule keys are read again on every run.
	 */
	private Action createAdminPriceSchedule() {
		final String title = "Price Lists";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			PriceScheduleExtendedDBKey[] mPriceScheduleKeys = null;
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = SchedulingClient.issueRequest(
						new UtilCRG.ReadObjectKeysCR(new PriceScheduleExtendedDBKey(), false)
				);
				// A failed read gives an empty key array, and the failed response is still
				// returned.
				if (resp.isOkay()) {
					mPriceScheduleKeys = (PriceScheduleExtendedDBKey[]) resp.getDetail();
				} else {
					mPriceScheduleKeys = new PriceScheduleExtendedDBKey[0];
				}
				return resp;
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				if (mPriceScheduleAdminDialog == null) {
					PriceScheduleKeyTableControl ctl =
						new PriceScheduleKeyTableControl(400);
					// Keys are applied only to a newly built control; a kept dialog is raised with
					// the data it already had.
					ctl.setPriceScheduleKeys(mPriceScheduleKeys);
					ctl.getPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new PriceScheduleExtendedDBKey(),
							ctl.getPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mPriceScheduleAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mPriceScheduleAdminDialog = null;
						}
					};

					mPriceScheduleAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mPriceScheduleAdminDialog.setLocationRelativeTo(null);
					mPriceScheduleAdminDialog.setVisible(true);
					mPriceScheduleAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Price Lists Administration");
		return action;
	}
	/**
	 * e-Claims agents admin dialog.
	 */
	private Action createAdminEclaimAgent() {
		final String title = "e-Claims Agents";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			EAgentExtendedDBKey[] mAgentKeys = null;
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// Keys are read only on the first run of this action object and reused afterwards.
				// A failed first read stores an empty array, which is not null, so later runs do
				// not read again either.
				if (mAgentKeys == null) {
					RequestResponse resp = SchedulingClient.issueRequest(
							new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), false)
					);
					if (resp.isOkay()) {
						mAgentKeys = (EAgentExtendedDBKey[]) resp.getDetail();
					} else {
						mAgentKeys = new EAgentExtendedDBKey[0];
					}
					return resp;
				} else {
					return new RequestResponse();
				}
			}

			public void afterBackgroundThread(ActionEvent evt) {
				if (mEclaimAgentAdminDialog == null) {
					EAgentKeyTableControl ctl =
						new EAgentKeyTableControl(0);
					ctl.setEAgentKeys(mAgentKeys);
					javax.swing.JPanel eAgentKeyTablePanel = ctl.getPanel();
					eAgentKeyTablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new EAgentDBKey(),
						eAgentKeyTablePanel);
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mEclaimAgentAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mEclaimAgentAdminDialog = null;
						}
					};

					mEclaimAgentAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mEclaimAgentAdminDialog.setLocationRelativeTo(null);
					mEclaimAgentAdminDialog.setVisible(true);
					mEclaimAgentAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "e-Claims Agents Administration");
		return action;
	}
	/**
	 * Payment types admin dialog, built with explicit look-and-feel colours.
	 */
	private Action createAdminPaymentType() {
		final String title = "Payment Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPaymentTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PayTypeDBKey(),
							new PaymentTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mPaymentTypeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mPaymentTypeAdminDialog = null;
						}
					};
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					java.awt.Color hiColor = lnfDefaults.hiBackground();
					java.awt.Color loColor = lnfDefaults.lowBackground();
					mPaymentTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false,
							hiColor,
							loColor);
				} else {
					mPaymentTypeAdminDialog.setLocationRelativeTo(null);
					mPaymentTypeAdminDialog.setVisible(true);
					mPaymentTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Payment Types Administration");
		return action;
	}
	/**
	 * Tax types admin, using the same build-or-raise dialog handling as departments.
	 */
	private Action createAdminTaxType() {
		final String title = "Tax Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mTaxTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaxTypeDBKey(),
							new TaxTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mTaxTypeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mTaxTypeAdminDialog = null;
						}
					};

					mTaxTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mTaxTypeAdminDialog.setLocationRelativeTo(null);
					mTaxTypeAdminDialog.setVisible(true);
					mTaxTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Tax Types Administration");
		return action;
	}
	/**
	 * Work order status types admin, same dialog handling.
	 */
	private Action createAdminWorkflowOrder() {
		final String title = "Work Order Status Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mWorkflowOrderAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new WorkOrderStatusTypeDBKey(),
							new WorkOrderStatusTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mWorkflowOrderAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mWorkflowOrderAdminDialog = null;
						}
					};

					mWorkflowOrderAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mWorkflowOrderAdminDialog.setLocationRelativeTo(null);
					mWorkflowOrderAdminDialog.setVisible(true);
					mWorkflowOrderAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Work Order Status Types Administration");
		return action;
	}

	/**
	 * Task status types admin; the local title is captured by the inner class for the dialog
	 * title.
	 */
	private Action createAdminWorkflowStatus() {
		String title = "Task Status Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mWorkflowStatusAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaskStatusTypeDBKey(),
							new TaskStatusTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mWorkflowStatusAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mWorkflowStatusAdminDialog = null;
						}
					};
					mWorkflowStatusAdminDialog = ActionPanelDialog
							.createInstance(mParent, title, panel,
									afterAction, false, false);
				} else {
					mWorkflowStatusAdminDialog.setLocationRelativeTo(null);
					mWorkflowStatusAdminDialog.setVisible(true);
					mWorkflowStatusAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Task Status Types"
				+ " Administration");
		return action;
	}

	/**
	 * Task types admin, same dialog handling.
	 */
	private Action createAdminWorkflowTask() {
		String title = "Task Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mWorkflowTaskAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaskTypeDBKey(), new TaskTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mWorkflowTaskAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mWorkflowTaskAdminDialog = null;
						}
					};
					mWorkflowTaskAdminDialog = ActionPanelDialog
							.createInstance(mParent, title, panel, afterAction,
									false, false);
				} else {
					mWorkflowTaskAdminDialog.setLocationRelativeTo(null);
					mWorkflowTaskAdminDialog.setVisible(true);
					mWorkflowTaskAdminDialog.toFront();
				}
			}
		};
		action
				.putValue(Action.SHORT_DESCRIPTION, "Task Types"
						+ " Administration");
		return action;
	}

	/**
	 * Form types admin dialog.
	 */
	private Action createAdminPocForm() {
		String title = "Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPocFormAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new FormTypeDBKey(), new FormTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPocFormAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPocFormAdminDialog = null;
						}
					};
					mPocFormAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPocFormAdminDialog.setLocationRelativeTo(null);
					mPocFormAdminDialog.setVisible(true);
					mPocFormAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Types" + " Administration");
		return action;
	}

	/**
	 * Element types admin dialog.
	 */
	private Action createAdminPocElement() {
		String title = "Element Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPocElementAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ElementTypeDBKey(), new ElementTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPocElementAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPocElementAdminDialog = null;
						}
					};
					mPocElementAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPocElementAdminDialog.setLocationRelativeTo(null);
					mPocElementAdminDialog.setVisible(true);
					mPocElementAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Element Types"
				+ " Administration");
		return action;
	}

	/**
	 * Phone number types admin dialog; its field is among those disposed at logoff.
	 */
	private Action createAdminPhoneType() {
		String title = "Phone Number Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPhoneTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PhoneNumberTypeDBKey(),
							new PhoneNumberTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPhoneTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPhoneTypeAdminDialog = null;
						}
					};
					mPhoneTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPhoneTypeAdminDialog.setLocationRelativeTo(null);
					mPhoneTypeAdminDialog.setVisible(true);
					mPhoneTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Phone Number Types"
				+ " Administration");
		return action;
	}

	/**
	 * Payers admin dialog over the funder key and list panel.
	 */
	private Action createAdminPayer() {
		Icon icon = ClientConfigurationAdapter
				.getToolbarIcon("icon.payer.add");
		Action action = new AbstractAction("Payers Administration", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPayerAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new FunderDBKey(), new FunderListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPayerAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPayerAdminDialog = null;
						}
					};
					mPayerAdminDialog = ActionPanelDialog.createInstance(
							mParent, "Payers Administration", panel,
							afterAction, false, false);
				} else {
					mPayerAdminDialog.setLocationRelativeTo(null);
					mPayerAdminDialog.setVisible(true);
					mPayerAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Payers Administration");
		return action;
	}

	/**
	 * Product charge types admin dialog.
	 */
	private Action createAdminChargeType() {
		String title = "Product Charge Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mChargeTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ProductChargeTypeDBKey(),
							new ProductChargeTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mChargeTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mChargeTypeAdminDialog = null;
						}
					};
					mChargeTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mChargeTypeAdminDialog.setLocationRelativeTo(null);
					mChargeTypeAdminDialog.setVisible(true);
					mChargeTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Product Charge Types"
				+ " Administration");
		return action;
	}

	/**
	 * E-mail types admin dialog; its field is disposed at logoff.
	 */
	private Action createAdminEmailType() {
		String title = "E-mail Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mEmailTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new EmailAddressTypeDBKey(),
							new EmailAddressTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mEmailTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mEmailTypeAdminDialog = null;
						}
					};
					mEmailTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mEmailTypeAdminDialog.setLocationRelativeTo(null);
					mEmailTypeAdminDialog.setVisible(true);
					mEmailTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "E-mail Types"
				+ " Administration");
		return action;
	}

	/**
	 * Salutations admin dialog; its field is disposed at logoff.
	 */
	private Action createAdminSalutation() {
		String title = "Salutations";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mSalutationAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PersonalNameTitleTypeDBKey(),
							new PersonalNameTitleTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mSalutationAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mSalutationAdminDialog = null;
						}
					};
					mSalutationAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mSalutationAdminDialog.setLocationRelativeTo(null);
					mSalutationAdminDialog.setVisible(true);
					mSalutationAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Salutation"
				+ " Administration");
		return action;
	}

	/**
	 * Shows the package selection panel with no purchase requested, and with confirm, cancel and
	 * help icon buttons.
	 */
	private Action actionPackageSelection() {
		String title = "Subscription Selection";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				CustomerAccount customerAccount = CustomerClient
						.getCustomerClient().getCustomerAccountOfClinic();
				boolean isPurchaseRequested = false;
				PackageSelectionPanel panel = new PackageSelectionPanel(
						isPurchaseRequested, customerAccount);

				IAfterAction afterAction = new AfterActionAdapter() {
					public void performFailureUIAction(
							RequestResponse actionResponse) {
						mPackageSelectionDialog = null;
					}

					public void performSuccessUIAction(
							RequestResponse actionResponse) {
						mPackageSelectionDialog = null;
					}
				};

				// The third button is given a help link along with its icon; the first two get
				// only icons.
				JButton[] actions = new JButton[] {
						ButtonManager
								.createClickableIconButton(ClientConfigurationAdapter
										.getFullIcon("icon.package.confirm")),
						ButtonManager
								.createClickableIconButton(ClientConfigurationAdapter
										.getFullIcon("icon.package.cancel")),
						ButtonManager
								.createClickableIconButton(
										ClientConfigurationAdapter
												.getFullIcon("icon.package.help"),
										"http://help.example/?page_id=1501")
				};

				// A new dialog is built on every click and stored in the field that
				// actionSubscription also uses, so while it is open that action raises this dialog
				// instead of building its own.
				mPackageSelectionDialog = ActionPanelDialog
						.createInstance(mParent, title, panel, afterAction,
								actions, false, Color.white, Color.white);
			}
		};

		action.putValue(Action.SHORT_DESCRIPTION, title);
		return action;
	}

	/**
	 * Subscribe: without a payment processor code on the customer account, shows a contact
	 * message; otherwise opens or raises the package selection dialog with a purchase requested.
	 */
	private Action actionSubscription() {
		String title = "Subscribe";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				String paymentProcessorCode = CustomerClient
						.getCustomerClient().getCustomerAccountOfClinic()
						.getPaymentProcessorCode();
				// A blank code shows the configured contact address, with the partner ID in the
				// title, and returns without opening a dialog.
				if (StringUtilities.isBlank(paymentProcessorCode)) {
					String partnerId = CustomerClient.getCustomerClient()
							.getCustomerAccountOfClinic().getPartnerId();
					String salesEmail = ClientConfigurationAdapter
							.getTextValue("subscription.help.email");
					String msg = "To subscribe, please contact " 
							+ salesEmail
							+ "      ";
					// This local title hides the outer one for the message box only.
					String title = "Subscription" + " (" + partnerId + ")";
					Icon icon = ClientConfigurationAdapter
							.getFullIcon("icon.product.logo");
					JOptionPane.showMessageDialog(mParent, msg, title,
							JOptionPane.INFORMATION_MESSAGE, icon);
					return;
				}

				// Shared field: a dialog opened by actionPackageSelection is raised here instead
				// of a purchase dialog being built.
				if (mPackageSelectionDialog == null) {
					CustomerAccount customerAccount = CustomerClient
							.getCustomerClient().getCustomerAccountOfClinic();
					boolean isPurchaseRequested = true;
					PackageSelectionPanel panel = new PackageSelectionPanel(
							isPurchaseRequested, customerAccount);

					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPackageSelectionDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPackageSelectionDialog = null;
						}
					};

					JButton[] actions = new JButton[] {
							ButtonManager
									.createClickableIconButton(ClientConfigurationAdapter
											.getFullIcon("icon.package.confirm")),
							ButtonManager
									.createClickableIconButton(ClientConfigurationAdapter
											.getFullIcon("icon.package.cancel")),
							ButtonManager
									.createClickableIconButton(
											ClientConfigurationAdapter
													.getFullIcon("icon.package.help"),
											"http://help.example/?page_id=1501")
					};

					mPackageSelectionDialog = ActionPanelDialog
							.createInstance(mParent, title, panel,
									afterAction, actions, false, Color.white,
									Color.white);
				} else {
					mPackageSelectionDialog.setLocationRelativeTo(null);
					mPackageSelectionDialog.setVisible(true);
					mPackageSelectionDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title);
		return action;
	}

	/**
	 * Admin dialog for the schedule annotation labels and colours.
	 */
	private Action createAdminAvailabilityReason() {
		String title = "Labels and Colours";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mReasonAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ScheduleAnnotationDBKey(),
							new AvailabilityReasonListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mReasonAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mReasonAdminDialog = null;
						}
					};
					mReasonAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mReasonAdminDialog.setLocationRelativeTo(null);
					mReasonAdminDialog.setVisible(true);
					mReasonAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Reason Administration");
		return action;
	}
		
	
	// create action listener for managing Clinic Locations	
	private Action actionAdminClinicLocations() {
		// Clinic locations admin. After a successful save the display profile is reset in the
		// background step and the schedule views are refreshed in the UI step.
		Action action = new AbstractAction("Clinic Locations") {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mClinicLocationsAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ClinicLocationDBKey(), new ClinicLocationListPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mClinicLocationsAdminDialog = null; }
        				// When connected: keep the profile's resource keys and current location,
        				// force a profile reset, put the resource keys back, then read the current
        				// location again from the server so edits to it show. When not connected
        				// it returns at once, after clearing the dialog field.
        				@Override
        				public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
        					mClinicLocationsAdminDialog = null;
        					// The display profile is "reset", and the current clinic location changed.
        					if ( ! SchedulingClient.isServerConnected() ) { return new RequestResponse(); }
        					// Read before the reset so they can be restored after it.
        					ResourceDBKey[] resourceKeys = SchedulingClient.getScheduleDisplayProfile().getResourceKeys();
        					ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
        					SchedulingClient.forceProfileReset();
        					SchedulingClient.getScheduleDisplayProfile().setResourceKeys(resourceKeys);
        					// get current clinic location
        					Clinic clinicKey = ClinicClient.getClinic();
        					// Looks the location up again within the current clinic. If the read
        					// fails, the reset profile keeps whatever location it has.
        					ClinicCRG.ReadClinicLocationCR getClinic = new ClinicCRG.ReadClinicLocationCR(location, clinicKey.getDBKey());
        					RequestResponse resp = SchedulingClient.issueRequest(getClinic);
        					if ( resp.isOkay() ) {
        					    ClinicLocation newLocation = (ClinicLocation)resp.getDetail();
        					    SchedulingClient.getScheduleDisplayProfile().setCurrentLocation(newLocation);
        					}
        					return new RequestResponse();
        				}
        				// Redraws the schedule, refreshes the logon status and tells the
        				// navigation pane the location changed.
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        			    	scheduleHolderDisplayProfileChanged();
        			    	SchedulingClient.updateLogonStatus();
        			    	mAMG.mNavGUI.clinicLocationChanged();
        			    }
    				};
    				mClinicLocationsAdminDialog = ActionPanelDialog.createInstance(mParent, "Clinic Locations", panel, afterAction, false, false);
	    		}
	    		else {
	    			mClinicLocationsAdminDialog.setLocationRelativeTo(null);
	    			mClinicLocationsAdminDialog.setVisible(true);
	    			mClinicLocationsAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Clinic Locations Administration");
		return action;
	}
	
	
	// create action listener for HealthAware QA process
	private Action actionHealthAwareQA() {
		// QA panel dialog kept in its field while open; the panel is wrapped with a clinic
		// location key.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.healthaware");
		Action action = new AbstractAction("HealthAware QA", icon) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mHealthAwareQADialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ClinicLocationDBKey(), new HealthAwareQAPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mHealthAwareQADialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mHealthAwareQADialog = null; 
        			    }
    				};
    				mHealthAwareQADialog = ActionPanelDialog.createInstance(mParent, "HealthAware QA", panel, afterAction, false, false);
	    		}
	    		else {
	    			mHealthAwareQADialog.setLocationRelativeTo(null);
	    			mHealthAwareQADialog.setVisible(true);
	    			mHealthAwareQADialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "HealthAware QA");
		return action;
	}
	
	
	// create action listener for Clinic details screen	
	private Action createAdminClinicAction() {
		// Opens the clinic details editor for the cached clinic on each click; nothing is kept in
		// a field.
		String orgTitle = ClientConfigurationAdapter.getTextValue("organization.title");
		Action action = new AbstractAction(orgTitle + " Details") {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(ActionEvent e) {
				Clinic clinic = ClinicClient.getClinic();
				new EditClinicDialog(mAMG.getMainFrame(), clinic);
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Clinic Administration");
		return action;
	}
	
	
	// create action listener for editing Treatments
	private Action createAdminTreatmentAction() {
		// Treatment admin dialog, shown with a popup menu icon.
		Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.treatment");
		Action action = new AbstractAction("Treatment", icon) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mTreatmentAdminDialog == null ) {
    				TreatmentAdminPanel panel = new TreatmentAdminPanel();
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mTreatmentAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        			    	mTreatmentAdminDialog = null; 
        			    }
    				};
    				mTreatmentAdminDialog = ActionPanelDialog.createInstance(mParent, "Treatment", panel, afterAction, false, false);
	    		}
	    		else {
	    			mTreatmentAdminDialog.setLocationRelativeTo(null);
	    			mTreatmentAdminDialog.setVisible(true);
	    			mTreatmentAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Treatment Administration");
		return action;
	}
	
	
	// create action listener for editing Procedure Codes
	private Action createAdminProcCodeAction() {
		// Procedure codes admin dialog built around a procedure code table control.
		final String title = "Procedure Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcCodeAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureCodeDBKey(), 
    						new ProcedureCodeTableControl("Procedure", 400, new ProcedureCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcCodeAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcCodeAdminDialog = null; 
        			    }
    				};
    				mProcCodeAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcCodeAdminDialog.setLocationRelativeTo(null);
	    			mProcCodeAdminDialog.setVisible(true);
	    			mProcCodeAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Injury codes
	private Action createAdminInjuryAction() {
		// Nature of injury codes admin dialog.
		final String title = "Nature of Injury Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mInjuryAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new InjuryNatureCodeDBKey(), 
    						new CodeTypeTablePanel("Nature of Injury", 400, new InjuryNatureCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mInjuryAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mInjuryAdminDialog = null; 
        			    }
    				};
    				mInjuryAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mInjuryAdminDialog.setLocationRelativeTo(null);
	    			mInjuryAdminDialog.setVisible(true);
	    			mInjuryAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Body Area Codes
	private Action createAdminBodyAreaAction() {
		// Body area codes admin dialog.
		final String title = "Body Area Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mBodyAreaAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new BodyAreaCodeDBKey(), 
    						new CodeTypeTablePanel("Body Area", 400, new BodyAreaCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mBodyAreaAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mBodyAreaAdminDialog = null; 
        			    }
    				};
    				mBodyAreaAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mBodyAreaAdminDialog.setLocationRelativeTo(null);
	    			mBodyAreaAdminDialog.setVisible(true);
	    			mBodyAreaAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}


	// create action listener for editing Procedure Quantity Measure Codes
	private Action createAdminProcMeasureAction() {
		// Procedure quantity measure admin dialog; the control's panel is handed over, not the
		// control itself.
		final String title = "Procedure Measure Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcMeasureAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureQuantityMeasureTypeDBKey(), 
    						new ProcedureQuantityMeasureTableControl(400).getPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcMeasureAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcMeasureAdminDialog = null; 
        			    }
    				};
    				mProcMeasureAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcMeasureAdminDialog.setLocationRelativeTo(null);
	    			mProcMeasureAdminDialog.setVisible(true);
	    			mProcMeasureAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}

	
	// create action listener for editing Place of Service Codes
	private Action createAdminServicePlaceAction() {
		// Service place codes admin dialog.
		final String title = "Service Place Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mServicePlaceAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ServicePlaceCodeDBKey(), 
    						new CodeTypeTablePanel("Service Place", 400, new ServicePlaceCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mServicePlaceAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mServicePlaceAdminDialog = null; 
        			    }
    				};
    				mServicePlaceAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mServicePlaceAdminDialog.setLocationRelativeTo(null);
	    			mServicePlaceAdminDialog.setVisible(true);
	    			mServicePlaceAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing ICD Codes
	private Action createAdminIcdCodeAction() {
		// Diagnostic codes admin dialog over the ICD code key.
		final String title = "Diagnostic Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mIcdCodeAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new IcdCodeDBKey(), 
    						new CodeTypeTablePanel("Diagnostic Code", 400, new IcdCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mIcdCodeAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mIcdCodeAdminDialog = null; 
        			    }
    				};
    				mIcdCodeAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mIcdCodeAdminDialog.setLocationRelativeTo(null);
	    			mIcdCodeAdminDialog.setVisible(true);
	    			mIcdCodeAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Discharge Reason Codes
	private Action createAdminDischargeReasonAction() {
		// Discharge reasons admin dialog.
		final String title = "Discharge Reasons";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mDischargeReasonsAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new DischargeReasonCodeDBKey(),
    						new CodeTypeTablePanel("Discharge Reason", 400, new DischargeReasonCodeDBKey(), 8, 40)); 
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mDischargeReasonsAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mDischargeReasonsAdminDialog = null; 
        			    }
    				};
    				mDischargeReasonsAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mDischargeReasonsAdminDialog.setLocationRelativeTo(null);
	    			mDischargeReasonsAdminDialog.setVisible(true);
	    			mDischargeReasonsAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}


	// create action listener for editing Procedure Modifier Codes
	private Action createAdminProcModAction() {
		// Procedure modifier codes admin dialog.
		final String title = "Procedure Modifier Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcModAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureModCodeDBKey(), 
    						new CodeTypeTablePanel("Proc. Modifier", 400, new ProcedureModCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcModAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcModAdminDialog = null; 
        			    }
    				};
    				mProcModAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcModAdminDialog.setLocationRelativeTo(null);
	    			mProcModAdminDialog.setVisible(true);
	    			mProcModAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}

    /**
     * Action for Appointment Type Administration
     */
    private Action createAdminAppointmentTypesAction() {
        // Appointment types admin dialog.
        String desc = "Appointment Types";
        Action action =
            new AbstractAction(desc) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
					if (mAppointmentTypesDialog == null) {
						GenericAdminPanel gap = new GenericAdminPanel(new AppointmentTypeDBKey(), new AppointmentTypeListPanel());
						IAfterAction afterAction = new AfterActionAdapter() {
							public void performFailureUIAction(RequestResponse actionResponse) {
								mAppointmentTypesDialog = null;
							}
							public void performSuccessUIAction(RequestResponse actionResponse) {
								mAppointmentTypesDialog = null;
							}
						};
						mAppointmentTypesDialog = 
							ActionPanelDialog.createInstance(mParent, "Appointment Types", gap, afterAction, false, false);
					} else {
						mAppointmentTypesDialog.setLocationRelativeTo(null);
						mAppointmentTypesDialog.setVisible(true);
						mAppointmentTypesDialog.toFront();
					}
				}
            };

        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

    /**
     * Action for workflow Administration
     */
    private Action createAdminWorkflowAction() {
        // Workflow admin frame. The first click only builds the frame and adds its close listener;
        // showFrame runs on later clicks while that frame is still open.
        String desc = "Workflow Administration";
        Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.workflow");
        Action action =
            new AbstractAction("Workflow", icon) {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					if (mWorkFlowAdminManagerGUI == null) {
						mWorkFlowAdminManagerGUI = new BasicFrame(new WorkFlowAdminManagerGUI());
						// Clearing on close lets the next click build a new frame.
						mWorkFlowAdminManagerGUI.addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent evt) { mWorkFlowAdminManagerGUI = null; }
						});
					} else {
						showFrame(mWorkFlowAdminManagerGUI);
					}
				}
			};

        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

    /**
     * Action for Form Administration
     */
    private Action createAdminFormsAction() {
        // Forms admin dialog built around FormAdminPanel.
        String desc = "PoC Forms Administration";
        Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.forms");
        Action action =
            new AbstractAction("PoC Forms", icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
					if (mFormAdminDialog == null) {
						FormAdminPanel fap = new FormAdminPanel();
						IAfterAction afterAction = new AfterActionAdapter() {
							public void performFailureUIAction(RequestResponse actionResponse) {
								mFormAdminDialog = null;
							}
							public void performSuccessUIAction(RequestResponse actionResponse) {
								mFormAdminDialog = null;
							}
						};
						mFormAdminDialog = 
							ActionPanelDialog.createInstance(mParent, "PoC Forms", fap, afterAction, false, false);
					} else {
						mFormAdminDialog.setLocationRelativeTo(null);
						mFormAdminDialog.setVisible(true);
						mFormAdminDialog.toFront();
					}
				}
			};
        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

	/**
	 * Create the action that opens the user administration window
	 */
	private Action createAdminUsersAction() {
		// Opens the user admin view in an internal frame once; later clicks raise it. The query
		// and monitor actions below follow the same before, in and after steps.
		final String desc = "User Administration";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// The description doubles as the table key, so activateInternalFrame here and
				// createInternalFrame below must use the same string.
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new UserAdminView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			// Only the panel's own data loading runs in this step.
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			// Finishes the panel with the loaded data, then wraps it in a registered internal
			// frame and shows it.
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.users", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Display the Server Monitor
	 */
	private Action createAdminServerClinicsAction() {
		// Session view titled Clinics. Its title differs from the server monitor's, so each has
		// its own table entry and both can be open together.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.server.monitor");
		final String desc = "Clinics";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new ServerMonitorView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.server.monitor", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, "Display User Sessions");
		return query;
	}

	/**
	 * Display the Server Monitor
	 */
	private Action createAdminServerMonitorAction() {
		// Server monitor window, registered under its own title.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.server.monitor");
		final String desc = "Server Monitor";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new ServerMonitorView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.server.monitor", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, "Display User Sessions");
		return query;
	}

	/**
	 * Administration: Maintenance of user messages
	 */
	@SuppressWarnings("unused")
	private Action createAdminUserMessagesAction() {
		// Opens the user message editor on the desktop pane on each click; no reference to it is
		// kept.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.user.messages");
		final String desc = "User Messages";
		Action action = new AbstractAction(desc, icon) {
			public void actionPerformed(ActionEvent e) {
				IActionPanel actionPanel = new UserMessageView(new UserMessageDBKey(0));
				ActionPanelDialog.createInstance(mAMG.getDesktopPane(), desc, actionPanel);
			}
		};
		return action;
	}

	/**
	 * This calls up the client query window.
	 */
	private Action createPatientQueryAction() {
		// Client query window. The action is labelled Clients, but the frame and its table key use
		// Client Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.patient.query");
		final String desc = "Client Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Clients", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new TreatmentPlanQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.patient.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * This calls up the e-Claims query window.
	 */
	private Action createEClaimQueryAction() {
		// e-Claims query window, keyed by e-Claims Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.eclaim.query");
		final String desc = "e-Claims Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "e-Claims", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new EInvoiceQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = 
					createInternalFrame(desc, "icon.eclaim.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

    /**
     * Appointment Booking System: Open query window.
     */
    private Action createAppointmentQueryAction() {
        // Appointment query window, keyed by Appointment Query.
        Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.appt.query");
		final String desc = "Appointment Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Appointments", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new AppointmentQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.appt.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
    }

	/**
	 * Create the load query
	 */
	private Action createLoadQueryAction() {
		// Load query window, keyed by Load Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.load.query");
		final String desc = "Load Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Load", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new LoadQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.load.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Brings up the task query
	 */
	private Action createTaskQueryAction() {
		// Task query window. The panel keeps its concrete type so listeners can be added to it.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.task.query");
		final String desc = "Task Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Task", icon) {
			private static final long serialVersionUID = 1L;
			private TaskQueryPanel mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new TaskQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				final TaskQueryPanel panel = mPanel;
				panel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.task.query", panel.getComponent());
				frame.setVisible(true);
				// The patient manager listens to the panel's requests while the frame is open and
				// is removed again when it closes.
				panel.addRequestListener(mAMG.getPatientManager());
				frame.addInternalFrameListener(new InternalFrameAdapter() {
					public void internalFrameClosed(InternalFrameEvent e) {
						panel.removeRequestListener(mAMG.getPatientManager());
					}
				});
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the financial query
	 */
	private Action createFinancialQueryAction() {
		// Financial query window, keyed by Financial Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.financial.query");
		final String desc = "Financial Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Financial", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new FinancialQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.financial.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Create the balance query
	 */
	private Action createBalanceQueryAction() {
		// Balance query window, keyed by Balance Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.balance.query");
		final String desc = "Balance Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Balance", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent evt) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new BalanceQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.balance.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the referral query
	 */
	private Action createReferalQueryAction() {
		// Referrals query window, keyed by Referrals Query.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.referral.query");
		final String desc = "Referrals Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Referrals", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new ReferralSummaryQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				IThreadedComponent panel = mPanel;
				panel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.referral.query", panel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the query that brings up the funder accounts
	 * @see #createPayerAccountAction(Icon, FunderQueryCriteria, boolean)
	 */
	public Action createPayerAccountAction() {
		// Payer accounts with default criteria and no automatic run.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.funder.account");
		FunderQueryCriteria info = new FunderQueryCriteria();
		boolean runOnStart = false;
		return createPayerAccountAction(icon, info, runOnStart);
	}

	/**
	 * Create the query that brings up the funder accounts
	 * @param icon the icon of the action
	 * @param fqc the criteria for the query
	 * @param runOnStart run the query when the window opens
	 */
	public Action createPayerAccountAction(Icon icon, final FunderQueryCriteria fqc, final boolean runOnStart) {
		// Payer accounts window: fqc is applied when it is not null, and the query runs at once
		// when runOnStart is true. When the window is already open it is raised instead, and the
		// given criteria are not applied to it.
		final String desc = "Open Payer Accounts";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private FunderAccountPanel mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					mPanel = new FunderAccountPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				FunderAccountPanel panel = mPanel;
				panel.initAfterData();
				if (fqc != null) {
					panel.setCriteria(fqc);
				}
				if (runOnStart) {
					panel.runQuery();
				}
				JInternalFrame frame = createInternalFrame(desc, "icon.funder.account", panel.getComponent());
				// This second pack sizes the frame to the panel's preferred size again, without
				// the desktop cap applied inside createInternalFrame.
				frame.pack();
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Field initializers run top to bottom, so this must stay above appointmentManager, whose name
	 * uses it.
	 */
	final String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
	
	/**
	 * Raises the appointment book frame, selects it and switches navigation to tab 0; the
	 * go-to-appointment action also fires it.
	 */
	Action appointmentManager = new AbstractAction(aptTitle + " Window") {
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt) {
			JInternalFrame frame = mAMG.getScheduleFrame();
			frame.moveToFront();
			frame.requestFocus();
			try {
				frame.setSelected(true);
			}
			catch(PropertyVetoException pve) {
				Debug.println(pve);
			}
			mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(0);
		}
	};

	/**
	 * Opens a help page in the system browser, with the URL chosen by the clinic's price package
	 * level.
	 */
	private Action createHelpAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.help");
		Action action = new AbstractThreadedAction(getParentFrame(), "Help", icon) {
			private static final long serialVersionUID = 1L;
			private String mHelpUrl;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				PricePackageLevel level = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().getLevel();
				// The key is help.url. plus the lower-cased security code, so a code of ABC reads
				// help.url.abc. A missing value leaves mHelpUrl null.
				String levelCode = level.getSecurityCode().toLowerCase();
				mHelpUrl = ClientConfigurationAdapter.getTextValue("help.url." + levelCode);
				return new RequestResponse();
			}
			public void afterBackgroundThread(ActionEvent event) {
				// With no configured URL the user gets a message instead.
				if(mHelpUrl == null) {
					ExceptionHandler.showMessage(mParent, "Sorry, help not available");
					return;
				}
				try {
					// Any failure building the URI or launching the browser is shown to the user
					// and logged.
					java.awt.Desktop.getDesktop().browse(new URI(mHelpUrl));
				}
				catch(Exception e) {
					ExceptionHandler.showMessage(mParent, e, "help display");
					Debug.println(e);
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Display Help Topics");
		return action;
	}
	
	
	/**
	 * Switches to the practitioner layout; an exception from the layout change is shown as a
	 * message rather than passed on.
	 */
	private Action createProLayoutAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.pro.layout");
		Action proLayout = new AbstractAction("Practitioner", icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				try {
					setProfessionalLayoutView();
				}
				catch(Exception e) {
					ExceptionHandler.showMessage(mParent, e, "Practitioner View");
				}
			}
		};

		proLayout.putValue(Action.SHORT_DESCRIPTION, "Practitioner View");

		return proLayout;
	}

	/**
	 * Moves the schedule to the current date and time.
	 */
	private Action createGoToTodayAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.today");
		Action goToToday = new AbstractAction("Today", icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				// The time change is queued with invokeLater, so it runs after this event returns;
				// the busy display started here is ended in that queued task.
				BusyComponent.startBusy("loading...");
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TimeController.setTime(new GregorianCalendar());
						BusyComponent.endBusy();
						ExceptionHandler.displayIfServerConnectionError();
					}
				});
			}
		};
		
		goToToday.putValue(Action.SHORT_DESCRIPTION, "Go to Today");
		
		return goToToday;
	}

	
	/**
	 * Built on first request and then kept for the life of this provider.
	 */
	Action printDirectAppointmentCard = null;
	Action printPreviewAppointmentCard = null;

	@Deprecated
	private Action getPrintDirectApptCardAction() {
		// Later requests return the same object.
		if(printDirectAppointmentCard == null) {
			printDirectAppointmentCard = createPrintCardAction("Print Card", false);
		}
		return printDirectAppointmentCard;
	}

	@Deprecated
	private Action getPrintPreviewApptCardAction() {
		
		if(printPreviewAppointmentCard == null) {
			printPreviewAppointmentCard = createPrintCardAction("Print Preview Card", true);
		}
		
		return printPreviewAppointmentCard;
	}
	
	/**
	 * Prints an appointment card for the selected appointment's patient, listing their
	 * appointments from now on; isPreview chooses a preview over direct printing.
	 */
	@Deprecated
	private Action createPrintCardAction(String actionName, boolean isPreview) {
		return new AbstractThreadedAction(mParent, actionName) {
			private static final long serialVersionUID = 1L;
			Appointment mSelectedAppt;
			AppointmentPrintBuilder mPrintBuilder;
			
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();
				if(mSelectedAppt == null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
				}

				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				DayDateTime now = new DayDateTime(new Date());
				
				// From the current moment onward, with no end given.
				RequestResponse response = PatientClient.getAppointmentsForPatient(mSelectedAppt.getPatientKey(), now, null);
				
				// On failure the detail is replaced with a short label naming what was being read.
				if(!response.isOkay()) {
					response.setDetail("appointments via client folder");
					return response;
				}
				
				Appointment [] appts = (Appointment [])response.getDetail();
				
				ArrayList<Appointment> apptList = new ArrayList<Appointment>(10);
				
				for(int iAppt = 0; iAppt < appts.length; iAppt++) {
					Appointment nextAppt = appts[iAppt];
					
					// Only initial and confirmed appointments go on the card; any other status is
					// left out.
					if(nextAppt.getStatus() == Appointment.STATUS_INITIAL ||
						nextAppt.getStatus() == Appointment.STATUS_CONFIRMED) 
					{
						apptList.add(nextAppt);
					}
				}
				
				// No eligible appointment ends the step with an error message.
				if(apptList.size() == 0) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, "no future appointments to print");
				}
				
				Appointment [] apptArray = apptList.toArray(new Appointment[apptList.size()]); 
				
				//Loading Patient Clinic Location
				response = SchedulingClient.issueRequest(new ReadPatientClinicLocationCR(mSelectedAppt.getPatientKey()));
				if(!response.isOkay()) {
					response.setDetail("clinic location settings");
					return response;
				}
				ClinicLocation location = (ClinicLocation) response.getDetail(); 
				

				PersonalName patientName = mSelectedAppt.getPatientKey().getPersonalName();
				// The card is built fully in the background step, so the after step only hands it
				// to the print manager.
				mPrintBuilder = new AppointmentPrintBuilder("Card", patientName, location.getDBKey(), apptArray);
				
				
				mPrintBuilder.createPrint();
				
				return new RequestResponse();
			}
			
			public void afterBackgroundThread(ActionEvent e) {
				PrintManager.printReport(mParent, mPrintBuilder, isPreview);

			}
		};
	}

	
	/**
	 * Returns null when nothing is selected, so callers must check. Otherwise the patient key is
	 * put in the patient cache before the threaded action is built.
	 */
	Action createOpenPatientFileAction() {
		Appointment selectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();

		if(selectedAppt == null) {
			return null;
		}
		
		PatientDBKey patientKey = selectedAppt.getPatientKey();
		
		PatientCache.getInstance().put(patientKey);

		return createOpenPatientFileAction(mAMG.getScheduleHolder(), new DisplayPatientEvent(patientKey));
	}

	/**
	 * Wraps the key in a display event.
	 */
	public Action createOpenPatientFileAction(JComponent parent, PatientDBKey patientKey) {
		return createOpenPatientFileAction(parent, new DisplayPatientEvent(patientKey));
	}

	/**
	 * Resolves the event's patient key to its extended key in the background, then raises the main
	 * frame, records the key as last accessed and asks the patient manager to show the event.
	 */
	public Action createOpenPatientFileAction(JComponent parent, final DisplayPatientEvent event) {
		return new AbstractThreadedAction(parent, "View Client Folder") {
			private static final long serialVersionUID = 1L;
			PatientExtendedDBKey mPatientKey;
			
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = PatientClient.getPatientExtendedKey(event.getPatientKey());
				if(!response.isOkay()) {
					return response;
				}
				
				mPatientKey = (PatientExtendedDBKey)response.getDetail();
				// Once the key is resolved the step ends with the base class's background step.
				return super.inBackgroundThread(e);
			}
			public void afterBackgroundThread(ActionEvent e) {
				mAMG.getMainFrame().toFront();
				mAMG.getMainFrame().requestFocus();
				PatientClient.setLastAccessedPatientKey(mPatientKey);
				// Navigation tab 1 is selected only when the patient manager accepts the request.
				if(mAMG.getPatientManager().actionRequested(event)) {
					mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);
				}
			}
			
		};
	}
	

	/**
	 * Returns null without a selection. The appointment is fixed when the action is built, not
	 * when it fires.
	 */
	public Action createEditTreatmentPlanAction() {
		final Appointment selectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();

		if(selectedAppt == null) {
			return null;
		}

		return new AbstractAction("Edit " + TreatmentPlanTablePanel.getTitleLabel()) {
			private static final long serialVersionUID = 1L;

			// Opens the treatment plan editor for that appointment's plan, titled with the plan
			// patient's name.
			public void actionPerformed(ActionEvent e) {
				TreatmentPlanDBKey planKey = selectedAppt.getTreatmentPlanKey();
				
				PersonalName pName = planKey.getPatientKey().getPersonalName();
				
				String title = "Edit " + TreatmentPlanTablePanel.getTitleLabel() + " for "  
					+ PersonalNameTableCellRenderer.renderName(pName, false);
				
				// Financial parts are shown only when the clinic's package includes payer claims.
				boolean isDisplayFinancial = CustomerClient.getCustomerClient().
					getPricePackageAuthRuleSetOfClinic().isIncludesPayerClaims();
				
				TreatmentPlanPanel panel = new TreatmentPlanPanel(planKey, isDisplayFinancial);
				
				// must do special after action to handle possible change of patient key.
				IAfterAction afterAction = new AfterActionAdapter() {
					// Takes the saved plan from the response detail and writes its patient and
					// plan keys back.
					public void performSuccessUIAction(RequestResponse actionResponse) {
						TreatmentPlan plan = (TreatmentPlan)actionResponse.getDetail();
						PatientClient.updateKey(plan.getPatientKey(), plan.getDBKey());
					}
				};
				
				ActionPanelDialog.createInstance(mAMG.getScheduleHolder(), title, panel, afterAction);
			}
		};
	}

	/**
	 * Opens the patient lookup dialog with the active patients and the last accessed patient, and
	 * shows the patient chosen there.
	 */
	private Action createOpenPatientAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.open.client");
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), "Open Recent", icon) {
			private static final long serialVersionUID = 1L;

			PatientLookUpDialog mPatientLookupDialog = null;
			Icon mFrameIcon = null;
			// Busy guard: set in the before step and cleared when the background step fails, when
			// the dialog opens, or when no dialog was built.
			volatile boolean mIsProcessing = false;

			private Collection<?> mActiveKeys;
			
			public RequestResponse beforeBackgroundThread(ActionEvent event) {
				
				// A run already in progress makes the new one return cancelled.
				if(mIsProcessing) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				
				mIsProcessing = true;
				mAMG.getPatientManager().moveToFront();
				try {
					mAMG.getPatientManager().setSelected(true);
				}
				catch(PropertyVetoException pve) {
					Debug.println(pve);
				}

				// An earlier lookup dialog from this action object is disposed of first.
				if(mPatientLookupDialog != null) {
					mPatientLookupDialog.dispose();
				}
				
				return new RequestResponse();
			}
			
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				
				if(mFrameIcon == null) {
					mFrameIcon = ClientConfigurationAdapter.getFrameIcon("icon.open.client");
				}
				
				RequestResponse response = PatientClient.getActivePatientKeys();
				
				// The guard is cleared here before the failure is returned.
				if(!response.isOkay()) {
					mIsProcessing = false;
					return response;
				}
				
				mActiveKeys = (Collection<?>)response.getDetail();
				
				return response;
			}
			
			public void afterBackgroundThread(ActionEvent e) {
				try {
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					
					Color ltColor = lnfDefaults.hiBackground();
					Color dkColor = lnfDefaults.lowBackground();
					mPatientLookupDialog = new PatientLookUpDialog(mAMG.getDesktopPane(), mActiveKeys,
							PatientClient.getLastAccessedPatientKey(),ltColor, dkColor);
					
					mPatientLookupDialog.setFrameIcon(mFrameIcon);
					
					// On a successful close with a selected key, the key is stored, cached and
					// shown in the patient manager; the field is cleared on every close.
					mPatientLookupDialog.addInternalFrameListener(
						new InternalFrameAdapter() {
							public void internalFrameClosed(InternalFrameEvent event) {
								if(mPatientLookupDialog != null && mPatientLookupDialog.isSuccessful()) {
									
									PatientExtendedDBKey patientKey = mPatientLookupDialog.getSelectedKey();
									
									if(patientKey != null) {
										
										PatientClient.putKey(patientKey);
										PatientCache.getInstance().put(patientKey);
										
										PatientInfoManagerGUI pim = mAMG.getPatientManager();
										pim.actionRequested(new DisplayPatientEvent(patientKey));
									}
								}
								mPatientLookupDialog = null;
							}
						});
					
					// This second listener clears the guard once the dialog has opened.
					mPatientLookupDialog.addInternalFrameListener(
						new InternalFrameAdapter() {
							public void internalFrameOpened(InternalFrameEvent e) {
								mIsProcessing = false;
							}
						});
				}
				finally {
					// If construction threw before the field was set, the guard is cleared here;
					// otherwise the dialog is shown and navigation tab 1 selected.
					if(mPatientLookupDialog == null) {
						mIsProcessing = false;
					}
					else {
						mPatientLookupDialog.setVisible(true);
						mPatientLookupDialog.requestFocus();
						mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);
					}
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Open Recent Client.");
		
		return action;
	}
	

	/**
	 * Opens the client creation form owned by the patient manager's top-level window; on success
	 * the new client is stored, cached and displayed.
	 */
	private Action getCreateClientAction() {
		
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.create.client");
	    
	    Action action = new AbstractAction("Create Client", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				mAMG.getPatientManager().moveToFront();
				
				// on success, display the newly created client
				AfterActionAdapter after = new AfterActionAdapter() {
					public void performSuccessUIAction(RequestResponse actionResponse) {
						PatientExtendedDBKey patientKey = (PatientExtendedDBKey)actionResponse.getDetail();
						
						if(patientKey != null) {
							PatientClient.putKey(patientKey);
							PatientCache.getInstance().put(patientKey);
							
							PatientInfoManagerGUI pim = mAMG.getPatientManager();
							pim.actionRequested(new DisplayPatientEvent(patientKey));
						}
					}
				};
				
				// The form is prefilled with the user's default entry location and blank text
				// fields.
				ClinicLocationDBKey defaultLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				
				PatientCreationView panel = new PatientCreationView(defaultLocKey,"", "", "", null, null);
				
				
				// The owner cast depends on whether the patient manager sits in a Frame or a
				// Dialog.
				Container parent =  mAMG.getPatientManager().getTopLevelAncestor();
					
				if(parent instanceof Frame) {
					new ActionPanelDialog((Frame)parent, "Create Client", panel, after, true);
				}
				else if(parent instanceof Dialog) {
					new ActionPanelDialog((Dialog)parent, "Create Client", panel, after, true);
				}
				else {
					new ActionPanelDialog((Dialog)parent, "Create Client", panel, after, true);
				}
			}
		};
		
		action.putValue(Action.SHORT_DESCRIPTION, "Create New Client");
		
		return action;
		
	}
	
	 /**
	  * Opens the customer account search dialog owned by the parent frame.
	  */
	 private Action getCustomerAccountAction() {
	    	Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.customer.account");
	    	String title = "Customer Accounts";
	    	Action action = new AbstractAction(title, icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					CustomerSearchPane.openSearchDialog(getParentFrame(), "Customer Accounts");
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, "Customer Accounts");
			return action;
		}
	    
	    /**
	     * Opens the payment reconciliation search as an internal dialog on the desktop pane.
	     */
	    private Action getPaymentReconciliationAction() {
	    	Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.payment.reconciliation");
	    	String title = "Reconciliation";
	    	Action action = new AbstractAction(title, icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					PaymentsSearchPane.openInternalDialog(mAMG.getDesktopPane(), 
							title, "icon.payment.reconciliation");
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, "Reconciliation");
			return action;
	    }
	    
		/**
		 * Opens the advanced client search; on success the first client in the result collection
		 * is stored, cached and displayed.
		 */
		private Action getSearchClientAction() {
			
			Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.search.client");
		    
		    Action action = new AbstractAction("Search Clients", icon) {
				private static final long serialVersionUID = 1L;
	
				public void actionPerformed(ActionEvent e) {
					mAMG.getPatientManager().moveToFront();
					
					// on success, display the first client found
					AfterActionAdapter after = new AfterActionAdapter() {
						public void performSuccessUIAction(RequestResponse actionResponse) {
							Collection<PatientExtendedDBKey> clients = (Collection<PatientExtendedDBKey>)actionResponse.getDetail();
							// A null or empty result leaves the display unchanged.
							if(clients != null && clients.size() > 0) {
								PatientExtendedDBKey patientKey = clients.iterator().next();
								PatientClient.putKey(patientKey);
								PatientCache.getInstance().put(patientKey);
								
								PatientInfoManagerGUI pim = mAMG.getPatientManager();
								pim.actionRequested(new DisplayPatientEvent(patientKey));
							}
						}
					};
					
					IActionPanel panel = new AdvancedClientSearchPane();
					


					Container parent =  mAMG.getPatientManager().getTopLevelAncestor();
					
					if(parent instanceof Frame) {
						new SearchActionPanelDialog((Frame)parent, "Search Clients", panel, after, true);
					}
					else {
						new SearchActionPanelDialog((Dialog)parent, "Search Clients", panel, after, true);
					}
				}
			};
			
			action.putValue(Action.SHORT_DESCRIPTION, "Search Clients");
			
			return action;
			
		}

	/**
	 * Logon dialog. The user's appointment book layout preference is read when this action is
	 * built and written back after a successful logon.
	 */
	public Action createLogonAction() {
		
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logon");
		
		// Read at creation time, so for the logon action built inside createLogoffAction this is
		// the preference from when that logoff action was made.
		final String layoutPreference =	SchedulingClient.getUser().getAppointmentBookLayoutPreference();
		
		Action action = new AbstractAction("Logon", icon) {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {

				LogonPanel logonPanel = new LogonPanel(mServerURL);
				
				// Background success step: restore the preference, reapply configured properties
				// and reload the patient manager's user options. UI success step: clear the shown
				// patient and redraw the schedule.
				IAfterAction afterAction = new AfterActionAdapter() {
					@Override
					public RequestResponse performSuccessBackgroundAction(
						RequestResponse actionResponse) {
						
						SchedulingClient.getUser().setAppointmentBookLayoutPreference(layoutPreference);
						
						mAMG.initializeConfiguredByProperties();
						
						mAMG.getPatientManager().loadUserOptions();
						
						return new RequestResponse();
					}
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						mAMG.getPatientManager().clearPatient();
						scheduleHolderDisplayProfileChanged();
					}
				};

				ActionPanelDialog.createInstance(mAMG.getMainFrame(), "Logon", logonPanel, afterAction, false, true);
			}
		};
		
		action.putValue(Action.SHORT_DESCRIPTION, "Logon");
		
		return action;
	}

  /**
   * Returns the only selected schedule time revision, asks the user to choose when several are
   * selected, and returns null when none is selected or the chooser does not succeed.
   */
  ScheduleTimeRevision getSelectedRevision() {
    ScheduleTimeRevision mSelectedRevision = null;
    ScheduleTimeRevision[] selectedRevisions = mAMG.getScheduleHolder()
        .getSelectedRevisions();
    if (selectedRevisions != null && selectedRevisions.length > 0) {
      mSelectedRevision = null;
      if (selectedRevisions.length > 1) {
        RevisionSelectionDialog chooser = new RevisionSelectionDialog(mAMG
            .getMainFrame(), selectedRevisions);
        if (chooser.isSuccessful()) {
          mSelectedRevision = chooser.getSelectedRevision();
        }
      } else {
        mSelectedRevision = selectedRevisions[0];
      }
    }
    return mSelectedRevision;
  }

  /**
   * Opens the clinic availability editor for the selected cells and clears the selection when it
   * succeeds.
   */
  private Action createClinicAvailAction() {

    return new AbstractThreadedAction(mAMG.getMainFrame(),
        "Modify Clinic Availability") {
      private static final long serialVersionUID = 1L;
      ModifyClinicAvailabilityDialog mCreationDialog = null;
      private int mNumberOfCellsSelected;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Make sure the parent window is in front
        try {
          mAMG.getScheduleFrame().moveToFront();
          mAMG.getScheduleFrame().setSelected(true);
        } catch (java.beans.PropertyVetoException err) {
          Debug.println(err);
        }

        // If the maintenance dialog is currently showing
        // for this class, then close it.
        if (mCreationDialog != null) {
          mCreationDialog.dispose();
        }

        mNumberOfCellsSelected = mAMG.getScheduleHolder()
            .getSelectedCellsCount();

        // No selected cell returns an error message after raising the schedule frame.
        if (mNumberOfCellsSelected == 0) {
          JInternalFrame frame;
          try {
            frame = mAMG.getScheduleFrame();
            frame.moveToFront();
            frame.setSelected(true);
          } catch (java.beans.PropertyVetoException err) {
            Debug.println(err);
          }
          return new RequestResponse(RequestResponse.OTHER_ERROR,
              "availability time slot not selected");
        }
        return new RequestResponse();
      }

      // No background work is done; the steps that matter are before and after.
      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        return new RequestResponse();
      }

      // Passes the selected start, end time and clinic location, with -1 and the new-layout flag,
      // to the dialog; its result is read right after construction.
      public void afterBackgroundThread(ActionEvent e) {
        ScheduleHolder holder = mAMG.getScheduleHolder();
        GregorianCalendar selectedCal = holder.getSelectedDateTime();
        Time selectedEndTime = holder.getSelectedEndTime();
        ClinicLocationDBKey selectedLocationKey = holder
            .getSelectedClinicLocationKey();

        boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
            .getUser().isUsingNewFeb2012AppointmentBookLayout();
        ModifyClinicAvailabilityDialog dialog = new ModifyClinicAvailabilityDialog(
            mAMG.getMainFrame(), selectedCal, selectedEndTime, -1,
            selectedLocationKey, isUsingNewFeb2012AppointmentBookLayout);
        if (dialog.isSuccessful()) {
          holder.clearSelection();
        }
      }
    };
  }

  /**
   * Resource availability editor for the resources that have selected cells, with the same
   * selection check as the clinic version.
   */
  private Action createResourceAvailAction() {

    return new AbstractThreadedAction(mAMG.getMainFrame(),
        "Modify Availability") {
      private static final long serialVersionUID = 1L;
      private int mNumberOfCellsSelected;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Make sure the parent window is in front
        try {
          mAMG.getScheduleFrame().moveToFront();
          mAMG.getScheduleFrame().setSelected(true);
        } catch (java.beans.PropertyVetoException err) {
          Debug.println(err);
        }

        mNumberOfCellsSelected = mAMG.getScheduleHolder()
            .getSelectedCellsCount();

        if (mNumberOfCellsSelected == 0) {
          JInternalFrame frame;
          try {
            frame = mAMG.getScheduleFrame();
            frame.moveToFront();
            frame.setSelected(true);
          } catch (java.beans.PropertyVetoException err) {
            Debug.println(err);
          }
          return new RequestResponse(RequestResponse.OTHER_ERROR,
              "availability time slot not selected");
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        return new RequestResponse();
      }

      public void afterBackgroundThread(ActionEvent e) {
        ScheduleHolder holder = mAMG.getScheduleHolder();
        GregorianCalendar selectedCal = holder.getSelectedDateTime();
        Time selectedEndTime = holder.getSelectedEndTime();
        // Only resources with at least one selected cell are passed.
        ResourceDBKey[] resourceKeys = holder.getResourceKeysWithSelectedCells();
        ClinicLocationDBKey locationKey = holder.getSelectedClinicLocationKey();

        boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
            .getUser().isUsingNewFeb2012AppointmentBookLayout();
        ModifyResourceAvailabilityDialog dialog = new ModifyResourceAvailabilityDialog(
            mAMG.getMainFrame(), selectedCal, selectedEndTime, -1,
            resourceKeys, locationKey,
            isUsingNewFeb2012AppointmentBookLayout);
        if (dialog.isSuccessful()) {
          holder.clearSelection();
        }
      }
    };
  }

  /**
   * Moves the appointment book to the given appointment: sets its location as current, adds its
   * practitioner or first resource to the profile, redraws, sets the time to its start and raises
   * the book.
   */
  Action createGoToAppointmentAction(JComponent parent, final Appointment appt) {
    Action a = new AbstractThreadedAction(parent, "Go to Appointment") {
      private static final long serialVersionUID = 1L;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        ClinicLocation loc = ClinicClient.getLocalClinicLocation(appt
            .getClinicLocationKey());
        if (loc == null) {
          return new RequestResponse(RequestResponse.OTHER_ERROR,
              "location not available");
        }
        SchedulingClient.getScheduleDisplayProfile().setCurrentLocation(loc);

        // Prefers the rendering provider, then the first booked resource; with neither, an error
        // is returned.
        ResourceDBKey resourceKey = appt.getRenderingProviderKey();
        if (resourceKey == null) {
          ResourceDBKey[] keys = appt.getResourceKeys();
          if (keys != null && keys.length > 0) {
            resourceKey = keys[0];
          } else {
            return new RequestResponse(RequestResponse.OTHER_ERROR,
                "no resources booked for appointment");
          }
        }
        if (resourceKey != null) {
          SchedulingClient.getScheduleDisplayProfile().addResourceKey(
              resourceKey);
        }
        return new RequestResponse();
      }

      public void afterBackgroundThread(ActionEvent e) {
        scheduleHolderDisplayProfileChanged();
        GregorianCalendar startTimeCal = appt.getStartTime();
        TimeController.setTime(startTimeCal);
        // Code 220 is APPOINTMENT_MANAGER, so this fires the shared appointment book action with a
        // null event.
        getAction(220).actionPerformed(null);
      }
    };
    return a;
  }

  /**
   * Sends an immediate confirmation e-mail for the appointment after checks and a confirmation
   * prompt.
   */
  Action createIssueImmediateReminderAction(final Appointment appt) {
    final JComponent parent = (JComponent) mParent.getContentPane();
    Action a = new AbstractThreadedAction(parent, "Issue e-Confirmation") {
      private static final long serialVersionUID = 1L;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        GregorianCalendar apptCal = appt.getStartTime();
        GregorianCalendar nowCal = new GregorianCalendar();
        // An appointment whose start is before now returns a response carrying the
        // past-appointment message.
        if (nowCal.after(apptCal)) {
          return new RequestResponse(new AppointmentMessage(AppointmentMessage.APPOINTMENT_IS_IN_THE_PAST));
        }

        String msg = new StringBuilder("Issue e-Confirmation to ").append(
            PersonalNameTableCellRenderer.renderName(appt.getPatientKey()
                .getPersonalName(), false)).append(" right now?").toString();
        String title = "Confirm e-Confirmation";

        // Any answer but OK returns cancelled.
        int result = JOptionPane.showConfirmDialog(parent, msg, title,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.OK_OPTION) {
          return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {

        // Checked in the background step: an appointment without a rendering provider returns the
        // practitioner-required message.
        if (appt.getRenderingProviderKey() == null) {
          return new RequestResponse(new AppointmentMessage(AppointmentMessage.APPOINTMENT_REQUIRES_PRACTITIONER));
        }

        ClientRequest cr = new AppointmentCRG.IssueImmediateReminderEmailCR(appt.getDBKey());
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
      }

      public void afterBackgroundThread(ActionEvent e) {
      }
    };
    return a;
  }

  /**
   * Constructs an array of actions that are used to control the status of the
   * provided Appointment parameter.
   */
  Action[] createAppointmentStatusActions(final Appointment appt,
      IAfterAction baseAction) {

    // Empty array for a null appointment.
    if (appt == null) {
      return new Action[0];
    }

    // Each instance sends one status update for a single appointment key: either a new status byte
    // or a late flag, never both, chosen by which constructor built it.
    class AppointmentStatusChangeAction extends AbstractThreadedAction {

      private static final long serialVersionUID = 1L;
      private AppointmentDBKey mApptKey;
      private byte mStatus;
      private boolean mLateStatus;
      private boolean mStateChange;

      /**
       * Shared constructor: no owner window, and the given after action.
       */
      private AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction) {
        super((Window) null, actionName, afterAction);
        mApptKey = oldAppt.getDBKey();
      }

      public AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction, byte status) {
        this(actionName, oldAppt, afterAction);
        mStatus = status;
        mStateChange = true;
      }

      public AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction, boolean lateStatus) {
        this(actionName, oldAppt, afterAction);
        mLateStatus = lateStatus;
        mStateChange = false;
      }

      /**
       * Repaints the main frame, then runs the base before step.
       */
      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        mAMG.getMainFrame().repaint();
        return super.beforeBackgroundThread(e);
      }

      public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
        // Exactly one of the two is non-null: the status for a state change, the late flag
        // otherwise.
        Byte status = mStateChange ? new Byte(mStatus) : null;
        Boolean lateStatus = mStateChange ? (Boolean) null : new Boolean(
            mLateStatus);
        AppointmentCRG.UpdateAppointmentStatusCR cr = new AppointmentCRG.UpdateAppointmentStatusCR(mApptKey,
            status, lateStatus);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
      }

      public void afterBackgroundThread(ActionEvent e) {
      }
    }

    // Status bytes sent: Confirmed 1, Cancel 2, Rebooked 3, No Show 4, Arrived 5, Complete 6 and
    // Reset 0.
    Action confirmed = new AppointmentStatusChangeAction("Confirmed", appt,
        baseAction, (byte) 1);
    Action arrived = new AppointmentStatusChangeAction("Arrived", appt,
        baseAction, (byte) 5);
    Action cancel = new AppointmentStatusChangeAction("Cancel", appt,
        baseAction, (byte) 2);
    Action rebooked = new AppointmentStatusChangeAction("Rebooked", appt,
        baseAction, (byte) 3);
    Action noShow = new AppointmentStatusChangeAction("No Show", appt,
        baseAction, (byte) 4);
    Action late = new AppointmentStatusChangeAction("Late", appt, baseAction,
        true);
    Action notLate = new AppointmentStatusChangeAction("Not Late", appt,
        baseAction, false);
    Action complete = new AppointmentStatusChangeAction("Complete", appt,
        baseAction, (byte) 6);
    Action reset = new AppointmentStatusChangeAction("Reset", appt, baseAction,
        (byte) 0);

    // Only the initial capacity; the list can grow to eight entries, six from status 0 plus the
    // two appended below.
    ArrayList<Action> actions = new ArrayList<Action>(5);

    // The offered actions depend on the current status: 0 gets six choices, 1 gets Arrived and
    // Complete, 5 gets Complete, and any other status gets none here. For example status 1 on a
    // late appointment yields Arrived, Complete, Not Late and Reset.
    switch (appt.getStatus()) {
    case 0: {
      actions.add(confirmed);
      actions.add(arrived);
      actions.add(noShow);
      actions.add(rebooked);
      actions.add(cancel);
      actions.add(complete);
      break;
    }
    case 1: {
      actions.add(arrived);
      actions.add(complete);
      break;
    }
    case 5: {
      actions.add(complete);
      break;
    }
    }

    // One late toggle and Reset are always appended, so the array has at least two entries.
    if (appt.isLate()) {
      actions.add(notLate);
    } else {
      actions.add(late);
    }
    actions.add(reset);
    return actions.toArray(new Action[actions.size()]);
  }

  /**
   * Tells the schedule holder that the display profile changed; several actions call this after
   * editing the profile.
   */
  public void scheduleHolderDisplayProfileChanged() {
    mAMG.getScheduleHolder().displayProfileChanged();
  }

  // set the view to the typical appointment book view
  // that only the schedule frame is open
  void setRegularLayoutView() {
    setRegularLayoutView(mAMG.getDesktopPane().getSize());
  }

  /**
   * Gives the schedule frame the whole desktop from x 0 and, through the one-rectangle
   * setLayoutView, gives the patient frame the same bounds.
   */
  void setRegularLayoutView(Dimension desktopSize) {
    int scheduleX = 0;
    int width = desktopSize.width - scheduleX;
    Rectangle scheduleBounds = new Rectangle(scheduleX, 0, width,
        desktopSize.height);
    setLayoutView(scheduleBounds);
    isProfessionalView = false;
  }

  // set the view to the professional view
  // showing both the schedule frame and the patient navigation window
  void setProfessionalLayoutView() {
    // Splits the desktop: the patient frame gets the left 67 percent, by integer arithmetic, and
    // the schedule the rest. A 1000 pixel wide desktop gives 670 and 330, with the schedule
    // starting at x 670. Then it switches to state 1 and retitles the book.
    Dimension desktopSize = mAMG.getDesktopPane().getSize();
    int remainderWidth = desktopSize.width;
    // the patient navigation panel takes 67 percent of the desktop width
    int pimWidth = remainderWidth * 67 / 100;
    int scheduleWidth = remainderWidth - pimWidth;
    int scheduleX = pimWidth;
    Rectangle scheduleBounds = new Rectangle(scheduleX, 0, scheduleWidth,
        desktopSize.height);
    Rectangle pimBounds = new Rectangle(0, 0, pimWidth, desktopSize.height);
    setLayoutView(pimBounds, scheduleBounds);
    mAMG.getScheduleHolder().setState(1);
    mAMG.updateAppointmentBookWindowTitle();
    isProfessionalView = true;
  }

  /**
   * Applies the bounds to the patient manager and schedule frames.
   */
  private void setLayoutView(Point navigationFrameLocation,
      Rectangle patientFrameBounds, Rectangle scheduleFrameBounds) {
    mAMG.getPatientManager().setBounds(patientFrameBounds);
    mAMG.getScheduleFrame().setBounds(scheduleFrameBounds);
  }

  private void setLayoutView(Rectangle patientFrameBounds,
      Rectangle scheduleFrameBounds) {
    setLayoutView(new Point(0, 0), patientFrameBounds, scheduleFrameBounds);
  }

  /**
   * The patient frame copies the schedule frame's x, width and height, with y fixed at 0.
   */
  private void setLayoutView(Rectangle scheduleFrameBounds) {
    Rectangle patientFrameBounds = new Rectangle(scheduleFrameBounds.x, 0,
        scheduleFrameBounds.width, scheduleFrameBounds.height);
    setLayoutView(patientFrameBounds, scheduleFrameBounds);
  }

  /**
   * Restore Session, enabled only while disconnected.
   */
  private Action createUserReconnectAction() {
    Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logon");
    Action a = new AbstractCSAction("Restore Session", icon) {
      private static final long serialVersionUID = 1L;

      protected void init() {
        setEnabled(!SchedulingClient.isServerConnected());
        // Disabled when a logon status event's command is Y, ignoring case, and enabled for any
        // other command.
        SchedulingClient.addLogonStatusListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            setEnabled(!e.getActionCommand().equalsIgnoreCase("Y"));
          }
        });
      }

      // Opens the reconnect panel; on success it reloads user options in the background and
      // refreshes the client.
      public void actionPerformed(ActionEvent evt) {
        ReconnectPanel reconnectPanel = new ReconnectPanel();
        IAfterAction afterAction = new AfterActionAdapter() {
          public RequestResponse performSuccessBackgroundAction(
              RequestResponse actionResponse) {
            mAMG.getPatientManager().loadUserOptions();
            return new RequestResponse();
          }

          public void performSuccessUIAction(RequestResponse actionResponse) {
            mAMG.performClientRefresh();
          }
        };
        ActionPanelDialog.createInstance(mAMG.getMainFrame(),
            "Restore Session", reconnectPanel, afterAction, false, true);
      }
    };
    a.putValue(Action.SHORT_DESCRIPTION, "Restore Session");
    return a;
  }

  /**
   * Logoff: with the server disconnected or interrupted it shuts down at once; otherwise it shows
   * the logoff panel and, after logging off, either shuts down or opens the logon dialog.
   */
  private Action createLogoffAction() {
    Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logoff");
    // The follow-up logon action is built now, together with the layout preference it captures.
    final Action logonAction = createLogonAction();
    Action a = new AbstractAction("Logoff", icon) {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        if (SchedulingClient.isServerDisconnected()
            || SchedulingClient.isServerConnectionInterrupted()) {
          SchedulingClient.shutdown();
        } else {
          final LogoffPanel logoffPanel = new LogoffPanel();
          IAfterAction afterAction = new AfterActionAdapter() {

            public RequestResponse performSuccessBackgroundAction(
                RequestResponse actionResponse) {
              // The checkbox values are read here, so the panel state at confirmation decides
              // whether settings are saved and whether the program exits.
              final boolean isUpdateProfile = logoffPanel
                  .isSaveSettingsChecked();
              final boolean isExit = logoffPanel.isShutdownChecked();
              BusyComponent.startBusy("logging off...");
              final RequestResponse response = SchedulingClient
                  .logoff(isUpdateProfile);
              try {
                // Short pause after the logoff call; an interrupt is ignored.
                Thread.sleep(100);
              } catch (InterruptedException err) {
                // do nothing
              }
              // The rest runs on the event thread: end the busy display, then show a failed
              // logoff's error, or shut down, or queue the logon dialog.
              Runnable runner = new Runnable() {
                public void run() {
                  BusyComponent.endBusy();
                  if (!response.isOkay()) {
                    ExceptionHandler.showMessage(mParent, response);
                    return;
                  }
                  if (isExit) {
                    SchedulingClient.shutdown();
                  } else {
                    ThreadUtilities
                        .runInEventDispatchThreadNowOrLater(new Runnable() {
                          public void run() {
                            logonAction.actionPerformed(null);
                          }
                        });
                  }
                }
              };
              // Returns okay whatever the logoff result; a failure is reported by the queued
              // runner instead.
              ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
              return new RequestResponse();
            }

            public void performSuccessUIAction(RequestResponse actionResponse) {
              clearGuiCache();
            }

            // Clears the caches for every failure except a user cancel.
            public void performFailureUIAction(RequestResponse actionResponse) {
              if (actionResponse.getResultCode() != RequestResponse.CANCELLED_BY_USER) {
                // clear the gui even though the server says we failed.
                clearGuiCache();
              }
            }

            // Clears the shown patient, the client cache, the schedule cache and the active
            // patient keys, then disposes of the internal frames and the secondary windows.
            private void clearGuiCache() {
              // The patient is cleared while the clinic is still cached: clearing it resets the
              // country fields from the clinic's default location.
              mAMG.getPatientManager().clearPatient();
              ClientCache.getCache().clear();
              mAMG.getScheduleHolder().clearCache();
              PatientClient.clearActivePatientKeys();
              disposeOfAllInternalFrames();
              disposeOfAllSecondaryWindows();
            }

            // Disposes of the kept frames and dialogs named below; other admin dialog fields are
            // left as they are.
            private void disposeOfAllSecondaryWindows() {
              dispose(mResourceManagerGUI);
              dispose(mWorkFlowAdminManagerGUI);
              dispose(mBillingManagerGUI);
              dispose(mGeneralAdminDialog);
              dispose(mAppointmentTypesDialog);
              dispose(mTreatmentAdminDialog);
              dispose(mFormAdminDialog);
              dispose(mClinicLocationsAdminDialog);
              dispose(mPhoneTypeAdminDialog);
              dispose(mEmailTypeAdminDialog);
              dispose(mSalutationAdminDialog);
            }

            // Skips windows that were never built.
            private void dispose(Window window) {
              if (window != null) {
                window.dispose();
              }
            }
          };
          ActionPanelDialog.createInstance(mAMG.getMainFrame(), "Logoff",
              logoffPanel, afterAction, false, true);
        }
      }
    };
    a.putValue(Action.SHORT_DESCRIPTION, "Logoff");
    return a;
  }
}
