/*
 * Presents one patient's folder in an internal frame: a row of action buttons sits above a tabbed
 * pane whose tabs (profile, records, billing, documents, reports) are built only when the user may
 * read that data and, for records and billing, when the clinic's price package allows it. Every
 * load or clear goes through displayPatient, which stores the patient in mSelectedPatient, hands
 * it to each tab that exists and moves the buttons with setGuiStatus among three states: startup
 * (no patient), patient displayed, and edit. Patients are read, updated and deleted through
 * SchedulingClient requests, and other modules can open a patient through actionRequested events.
 * A custom-painted strip at the left edge draws colored tabs with the patient's initials and the
 * patient's name turned on its side, rebuilt whenever the selected patient object changes.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IRequestListener;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ConfirmationDialog;
import com.dordenia.client.custom.ConvertGUI;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.EntityNameAddressPrintBuilder;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.ExternalDocumentTablePanel;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.NumberSelector;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientReport;
import com.dordenia.remote.patient.PatientReportDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.beans.PropertyVetoException;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Internal frame that owns the selected patient and the tab panes, and answers patient display
 * events as an IRequestListener.
 */
public class PatientInfoManagerGUI extends JInternalFrame implements
		IRequestListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Tab titles double as lookup keys: getIndexOfTab finds tabs by these exact strings, so
	 * renaming one here also changes which tab the display and selection code enables.
	 */
	public static final String PATIENT_TAB_TITLE = "Profile";
	public static final String BILLING_TAB_TITLE = "Billing";
	public static final String REPORTS_TAB_TITLE = "Reports";
	public static final String PLANS_TAB_TITLE = "Records";
	public static final String DOCUMENTS_TAB_TITLE = "Documents";

	/**
	 * Left inset reserved for the painted folder strip: the 2-pixel border plus the 20-pixel tab
	 * width add up to these 22 pixels.
	 */
	public static final int PATIENT_NAME_LABEL_WIDTH = 22;

	/**
	 * The three values accepted by setGuiStatus; mCurrentState keeps whichever was last applied
	 * and actionRequested reads it to detect unsaved edits.
	 */
	public static final int STATE_STARTUP = 0;
	public static final int STATE_EDIT = 1;
	public static final int STATE_PATIENT_DISPLAYED = 2;

	private int mCurrentState = STATE_STARTUP;

	/**
	 * Action commands that tell the single edit/save button which job it does; setGuiStatus swaps
	 * both the command and the text.
	 */
	public static final String SAVE_PATIENT = "SaveCmd";
	public static final String EDIT_PATIENT = "EditCmd";

	public static final String SAVE_TEXT = "Save Profile";
	public static final String EDIT_TEXT = "Edit Profile";

	JButton mEditAndSaveButton = new JButton(EDIT_TEXT);
	JButton mDeleteButton = new JButton("Delete");
	JButton mPrintFolderLabelsButton = new JButton("Folder Labels");
	JButton mPrintMailingLabelButton = new JButton("Mailing Label");
	JButton mReloadButton = new JButton("Reload");

	/**
	 * The patient currently shown; null means startup state. The button handlers, the painter and
	 * every tab update read this field.
	 */
	Patient mSelectedPatient = null;
	JTabbedPane mCenterPane;

	public DemographicsPane mDemographicsPane = null;
	/**
	 * Typed as an interface; createCenterPane casts it to a Swing component, so every
	 * implementation assigned here must also be a JComponent.
	 */
	ITreatmentPlanFlowDownPanel mTreatmentPlansPane = null;
	BillingPane mBillingPane = null;
	PatientReportListPanel mReportListPanel = null;
	ExternalDocumentTablePanel mDocumentPanel = null;
	Frame mParentFrame;

	/**
	 * Checks and marks required fields for this frame; displayPatient resets it for each patient
	 * and savePatient lists what it reports as missing.
	 */
	PatientMandatoryFieldsSupport mandatoryFieldsSupport = new PatientMandatoryFieldsSupport(
			this);

	public PatientInfoManagerGUI(JFrame parent, String idLabel,
                                 String castLabel, String lastLabel) {

		// Resizable, but not closable, maximizable or iconifiable.
		super("Client Folder", true, false, false, false);
		mParentFrame = parent;

		// The auth results come back in the same order as this array, so index 0 is patient read
		// access and index 1 is treatment plan read access; the last two entries are not consulted
		// here.
		IDBKey[] authDBKeys = { new PatientDBKey(), new TreatmentPlanDBKey(),
				new AccountEntryDBKey(), new AppointmentDBKey() };

		boolean[] authResults = UtilityClient.checkAuthForRead(authDBKeys);

		// Without patient read access the profile pane stays null and no profile tab is added.
		if (authResults[0]) {
			mDemographicsPane = new DemographicsPane(idLabel, castLabel,
					lastLabel);
			mDemographicsPane.clearValues();
		}

		PricePackageAuthRuleSet authRuleSet = CustomerClient
				.getCustomerClient().getPricePackageAuthRuleSetOfClinic();

		// With billing in the price package the full plan panel is used, configured for one or
		// many plans and for payer claims; otherwise the minimal panel is used.
		if (authResults[1]) {
			if (authRuleSet.isIncludesPatientBilling()) {
				boolean isSingleTPlan = !CustomerClient.getCustomerClient()
						.getPricePackageAuthRuleSetOfClinic()
						.isIncludesMultipleTreatmentPlans();
				boolean isDisplayPaymentPlans = CustomerClient
						.getCustomerClient()
						.getPricePackageAuthRuleSetOfClinic()
						.isIncludesPayerClaims();
				mTreatmentPlansPane = new TreatmentPlanFlowDownPanel(parent,
						isSingleTPlan, isDisplayPaymentPlans);
			} else {
				mTreatmentPlansPane = new TreatmentPlanFlowDownPanelMin(parent);
			}
		}

		// Second check is per patient; indexes map to billing entries, documents and reports in
		// this order.
		IDBKey[] authDBKeys2 = { new AccountEntryDBKey(),
				new ExternalDocumentDBKey(), new PatientReportDBKey() };
		boolean[] authResults2 = UtilityClient
				.checkAuthForReadByPatient(authDBKeys2);

		// Billing needs both per-patient read access and billing in the price package.
		if (authResults2[0]
				&& CustomerClient.getCustomerClient()
						.getPricePackageAuthRuleSetOfClinic()
						.isIncludesPatientBilling())
			mBillingPane = new BillingPane(parent);

		if (authResults2[1])
			mDocumentPanel = new ExternalDocumentTablePanel(parent);

		if (authResults2[2]) {
			mReportListPanel = new PatientReportListPanel(parent, null);
			// Any action other than "reset" from the report list copies its current items onto the
			// selected patient as its reports and saves the patient at once.
			mReportListPanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (event.getActionCommand().equals("reset")) {
						return;
					}

					Collection<PatientReport> items = mReportListPanel.getItems();
					PatientReport[] reports = new PatientReport[items.size()];
					items.toArray(reports);

					Patient patient = mSelectedPatient;
					patient.setReports(reports);

					RequestResponse response = SchedulingClient
							.issueRequest(new PatientCRG.UpdatePatientCR(
									patient));
					if (!response.isOkay()) {
						ExceptionHandler.showMessage(mParentFrame, "patient",
								response);
						return;
					}

					// Shows the server's copy of the patient without reselecting the most recent
					// plan, so the plan view is not jumped.
					displayPatient((Patient) response.getDetail(), false);

				}
			});
		}

		LNFDefaults lnfDefaults = ApplicationManager
				.getLnfDefaults(ModuleUID.MODULE_CLIENTS);
		Color hiColor = lnfDefaults.hiBackground();
		Color loColor = lnfDefaults.lowBackground();

		// Gradient background; the folder panel is non-opaque so the gradient shows around the
		// painted strip.
		GradientPanel mainPanel = new GradientPanel(hiColor, loColor);
		mainPanel.setLayout(new GridLayout(1, 1));

		JPanel visualFolder = createVisualFolderPanel();
		visualFolder.setOpaque(false);
		visualFolder.setLayout(new BorderLayout(1, 1));
		visualFolder.add(createButtonPane(), BorderLayout.NORTH);
		// Panes must exist before createCenterPane runs, because it adds a tab only for each
		// non-null pane.
		visualFolder.add(createCenterPane(), BorderLayout.CENTER);
		mainPanel.add(visualFolder);

		setContentPane(mainPanel);

	}

	/**
	 * Wires the button handlers and lays out the button row; the folder-label button appears only
	 * when the clinic has multiple locations.
	 */
	private JPanel createButtonPane() {
		mDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Assumes a patient is selected; the delete button is enabled only in the
				// patient-displayed state.
				int confirmation = DeleteConfirmationDialog.show(
						mSelectedPatient.getFirstName() + " "
								+ mSelectedPatient.getLastName(),
						mParentFrame);

				if (confirmation == JOptionPane.YES_OPTION)
					deletePatient();
			}
		});

		mEditAndSaveButton.setActionCommand(EDIT_PATIENT);
		mEditAndSaveButton.setEnabled(true);
		mEditAndSaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Edit first reloads from the server so editing starts from current data, then
				// reloadPatient sets the displayed state and the edit state is applied right after
				// it.
				if (e.getActionCommand().equals(EDIT_PATIENT)) {
					reloadPatient();
					setGuiStatus(PatientInfoManagerGUI.STATE_EDIT);
				} else if (e.getActionCommand().equals(SAVE_PATIENT)) {
					savePatient();
				}
			}
		});

		mReloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadPatient();
			}
		});

		// Label printing action in three steps: prompt for a copy count, build the print with one
		// entry per copy, then send it to PrintManager.
		class PrintLabelAction extends AbstractThreadedAction {
			private static final long serialVersionUID = 1L;

			private EntityNameAddressPrintBuilder mBuilder;
			private String mReportLayoutName;
			private Patient mPatient;
			private int mCopiesRequested;

			PrintLabelAction(String reportLayoutName) {
				super(PatientInfoManagerGUI.this, "");
				mReportLayoutName = reportLayoutName;
			}

			/**
			 * Takes a snapshot of the selected patient so the later steps use this object even if
			 * the selection changes meanwhile; no patient or a cancelled prompt returns a non-okay
			 * response.
			 */
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mPatient = mSelectedPatient;

				if (mPatient == null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR,
							"no patient selected");
				}

				NumberSelector selector = new NumberSelector(2, 1, 99, 1);
				JPanel panel = new JPanel(new BorderLayout(5, 1));
				panel.add(new JLabel("How many copies?"), BorderLayout.WEST);
				panel.add(selector, BorderLayout.CENTER);
				int result = JOptionPane.showInternalConfirmDialog(
						PatientInfoManagerGUI.this, panel, "Number of Labels",
						JOptionPane.OK_CANCEL_OPTION);

				// Any choice other than OK, including closing the dialog, counts as a cancel.
				if (result != JOptionPane.OK_OPTION) {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}

				mCopiesRequested = selector.getValue();

				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				// The same name and address are repeated once per copy; for example, 3 copies
				// gives three identical entries in each array.
				EntityName[] names = new EntityName[mCopiesRequested];
				Address[] addresses = new Address[mCopiesRequested];
				for (int i = 0; i < mCopiesRequested; i++) {
					names[i] = mPatient.getEntityName();
					addresses[i] = mPatient.getAddress();
				}

				mBuilder = new EntityNameAddressPrintBuilder(mReportLayoutName,
						names, addresses);

				mBuilder.createPrint();

				return new RequestResponse();
			}

			/**
			 * Hands the built print to PrintManager; the final true is passed as given.
			 */
			public void afterBackgroundThread(ActionEvent e) {
				PrintManager.printReport(PatientInfoManagerGUI.this, mBuilder,
						true);
			}
		}

		// Read once while the pane is built, so a later change to the price package does not add
		// or remove the folder-label button.
		boolean includesMultipleLocations = CustomerClient
				.getCustomerClient().getPricePackageAuthRuleSetOfClinic()
				.isIncludesMultipleLocations();

		PrintLabelAction folderLabelAction = null;
		if (includesMultipleLocations) {

			folderLabelAction = new PrintLabelAction("FileFolderLabel");

			mPrintFolderLabelsButton.addActionListener(folderLabelAction);
		}

		PrintLabelAction addressLabelAction = new PrintLabelAction(
				"AddressLabel");

		mPrintMailingLabelButton.addActionListener(addressLabelAction);

		// Five columns fit all buttons when folder labels are present; with four buttons the last
		// cell stays empty.
		JPanel panel = new JPanel(new GridLayout(1, 5, 5, 3));
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));

		panel.add(mEditAndSaveButton);
		panel.add(mDeleteButton);

		if (includesMultipleLocations)
			panel.add(mPrintFolderLabelsButton);

		panel.add(mPrintMailingLabelButton);
		panel.add(mReloadButton);

		return panel;
	}

	/**
	 * Applies the button and field enablement for a state and records it; an unknown value changes
	 * no widget but is still stored.
	 */
	public void setGuiStatus(int state) {

		if (state == STATE_STARTUP) {
			mDeleteButton.setEnabled(false);
			mEditAndSaveButton.setEnabled(false);
			mEditAndSaveButton.setActionCommand(EDIT_PATIENT);
			mEditAndSaveButton.setText(EDIT_TEXT);
			mEditAndSaveButton.setEnabled(false);
			mPrintFolderLabelsButton.setEnabled(false);
			mPrintMailingLabelButton.setEnabled(false);
			mReloadButton.setEnabled(false);
			if (mDemographicsPane != null)
				mDemographicsPane.setPatientFieldsEnabled(false);
			// Tabs are disabled as a whole at startup because there is no patient to show.
			mCenterPane.setEnabled(false);
		} else if (state == STATE_EDIT) {
			mDeleteButton.setEnabled(false);
			mEditAndSaveButton.setEnabled(true);
			mEditAndSaveButton.setActionCommand(SAVE_PATIENT);
			mEditAndSaveButton.setText(SAVE_TEXT);
			mPrintFolderLabelsButton.setEnabled(false);
			mPrintMailingLabelButton.setEnabled(false);
			mReloadButton.setEnabled(true);
			if (mDemographicsPane != null)
				mDemographicsPane.setPatientFieldsEnabled(true);
			mCenterPane.setEnabled(true);
		} else if (state == STATE_PATIENT_DISPLAYED) {
			// Edit and delete require create permission on patients, checked each time a patient
			// is displayed; printing and reload do not.
			boolean access = UtilityClient
					.checkAuthForCreate(new PatientDBKey());

			if (access) {
				mDeleteButton.setEnabled(true);
				mDeleteButton.setToolTipText(null);
				mEditAndSaveButton.setEnabled(true);
				mEditAndSaveButton.setToolTipText(null);
			} else {
				mEditAndSaveButton.setEnabled(false);
				mEditAndSaveButton
						.setToolTipText("You do not have permission to edit profiles");
				mDeleteButton.setEnabled(false);
				mDeleteButton
						.setToolTipText("You do not have permission to delete profiles");
			}

			mEditAndSaveButton.setActionCommand(EDIT_PATIENT);
			mEditAndSaveButton.setText(EDIT_TEXT);
			mPrintFolderLabelsButton.setEnabled(true);
			mPrintMailingLabelButton.setEnabled(true);
			mReloadButton.setEnabled(true);
			// Displayed patients are read-only until Edit is pressed.
			if (mDemographicsPane != null)
				mDemographicsPane.setPatientFieldsEnabled(false);
			mCenterPane.setEnabled(true);
		}
		setCurrentState(state);
	}

	/**
	 * Deletes the selected patient on the server; on failure nothing local changes, on success the
	 * key is dropped from PatientClient and the frame returns to startup state.
	 */
	void deletePatient() {
		RequestResponse response = SchedulingClient
				.issueRequest(new UtilCRG.DeleteObjectCR(mSelectedPatient
						.getDBKey()));
		if (!response.isOkay()) {
			ExceptionHandler.showMessage(mParentFrame, response);
			return;
		}

		PatientClient.removeKey(mSelectedPatient.getDBKey());
		mSelectedPatient = null;
		if (mDemographicsPane != null)
			mDemographicsPane.setPatient(null);
		setGuiStatus(STATE_STARTUP);

	}

	/**
	 * Rereads the selected patient from the server, keeping the current plan selection off by
	 * passing true to pick the most recent plan, and leaves edit state; errors are shown but keep
	 * the current display.
	 */
	void reloadPatient() {
		if (mSelectedPatient != null) {
			try {
				RequestResponse response = SchedulingClient
						.issueRequest(new UtilCRG.ReadObjectCR(
								mSelectedPatient.getDBKey()));
				if (response.isOkay()) {
					Patient patient = (Patient) response.getDetail();
					displayPatient(patient, true);
					setGuiStatus(STATE_PATIENT_DISPLAYED);
				} else
					ExceptionHandler.showMessage(mParentFrame, "patient",
							response);
			} catch (Exception e) {
				ExceptionHandler
						.showMessage(mParentFrame, e, "patient reload");
			}
		}
	}

	/**
	 * Saves the edited profile: warns about missing required fields, copies the fields into
	 * mSelectedPatient, requires a practitioner, sends the update and shows the returned patient.
	 */
	public void savePatient() {
		try {
			List<String> missingMandatoryInformation = mandatoryFieldsSupport
					.checkMandatoryFields();

			if (missingMandatoryInformation.size() > 0) {
				String message = StringUtilities.asHTMLList(
						"Not all required fields have been filled on this form!",
						missingMandatoryInformation);

				int option = JOptionPane.showConfirmDialog(mCenterPane,
						message, "Mandatory fields",
						JOptionPane.OK_CANCEL_OPTION);
				// Only an explicit Cancel stops the save; OK or closing the dialog (CLOSED_OPTION)
				// carries on with missing fields.
				if (option == JOptionPane.CANCEL_OPTION)
					return;
			}

			if (mSelectedPatient != null) {

				// Edits are written into the current object before the practitioner check, so on
				// that failure they remain in mSelectedPatient while the frame stays in edit
				// state.
				if (mDemographicsPane != null)
					mDemographicsPane.updatePatientFromFields(mSelectedPatient);

				ResourceDBKey resourceDBKey = mSelectedPatient
						.getInHouseProfessionalKey();

				if (resourceDBKey == null) {
					ExceptionHandler.showMessage(mParentFrame,
							" no practitioner selected");
					return;
				}

				RequestResponse response = SchedulingClient
						.issueRequest(new PatientCRG.UpdatePatientCR(
								mSelectedPatient));
				if (!response.isOkay()) {
					ExceptionHandler.showMessage(mParentFrame, "patient",
							response);
					return;
				} else {
					Patient patient = (Patient) response.getDetail();
					// The server's returned object replaces the local one; the painter compares by
					// identity, so the name strip is rebuilt on the next paint.
					mSelectedPatient = patient;
					if (mDemographicsPane != null)
						mDemographicsPane.setPatient(patient);

					try {
						// A failed key refresh is reported but does not undo the save that already
						// succeeded.
						PatientClient.refreshKeyFromServer(mSelectedPatient
								.getDBKey());
					} catch (Exception err) {
						ExceptionHandler.showMessage(mParentFrame,
								"unable to refresh patient key");
						SchedulingClient
								.printMessage("PatientInfoManagerGUI: unable to load patient key: "
										+ mSelectedPatient.getDBKey().getID());
					}
				}
			}
			// Reached with no selected patient as well, which just moves to the displayed state.
			setGuiStatus(STATE_PATIENT_DISPLAYED);
			mandatoryFieldsSupport.disableMandatoryFieldsSupport();
		} catch (IllegalArgumentException except) {
			ExceptionHandler.showMessage(mParentFrame, except.getMessage());
		} catch (Exception except) {
			ExceptionHandler.showMessage(mParentFrame, except, "patient update");
		}
	}

	public void loadUserOptions() {
		if (mDemographicsPane != null)
			mDemographicsPane.loadUserOptions();
	}

	/**
	 * Builds the folder panel whose left strip is painted by hand: rounded corners, two colored
	 * initial tabs and a vertical name label, all inside the 22-pixel inset.
	 */
	private JPanel createVisualFolderPanel() {

		final int BORDER = 2;

		JPanel panel = new JPanel() {

			private static final long serialVersionUID = 1L;

			final int TAB_WIDTH = 20;
			final int TAB_HEIGHT = 25;
			final int TAB_TOP = 60;
			final int CORNER = 20;
			final int VERTICAL_NAME_AREA_TOP = 150;

			final int VERTICAL_NAME_AREA_HEIGHT = 250;
			final int VERTICAL_NAME_AREA_WIDTH = 17;

			// Scratch array reused for the blank tabs when no patient is shown.
			final char[] letter = { ' ' };

			// One color per letter A to Z, 26 entries in all, indexed by the uppercase letter
			// minus 'A'.
			final Color[] LETTER_COLORS = { new Color(239, 134, 107),
					new Color(217, 25, 32), new Color(251, 172, 24),
					new Color(241, 95, 42), new Color(253, 221, 0),
					new Color(145, 200, 62), new Color(0, 91, 39),
					new Color(0, 169, 220), new Color(111, 2, 98),
					new Color(209, 77, 127), new Color(160, 89, 19),
					new Color(198, 157, 64), new Color(239, 134, 107),
					new Color(217, 25, 32), new Color(251, 172, 24),
					new Color(241, 95, 42), new Color(253, 221, 0),
					new Color(145, 200, 62), new Color(0, 91, 39),
					new Color(0, 169, 220), new Color(111, 2, 98),
					new Color(217, 115, 173), new Color(160, 89, 19),
					new Color(199, 157, 64), new Color(255, 255, 255),
					new Color(167, 169, 172), };

			// One color per digit 0 to 9, indexed by the digit minus '0'.
			final Color[] NUMBER_COLORS = { new Color(239, 134, 107),
					new Color(217, 25, 32), new Color(251, 172, 24),
					new Color(241, 95, 42), new Color(145, 200, 62),
					new Color(0, 91, 39), new Color(0, 169, 220),
					new Color(111, 2, 98), new Color(217, 115, 173),
					new Color(160, 89, 19), };

			// Cached rotated name image, rebuilt only when the painted patient differs from the
			// selected one.
			private Image mNameImage = null;
			private final char[] mFirstInitial = { ' ' };
			private final char[] mLastInitial = { ' ' };

			private Patient mPaintedPatient = null;

			public Insets getInsets() {
				return new Insets(0, PATIENT_NAME_LABEL_WIDTH, 0, 0);
			}

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				LNFDefaults lnfDefaults = ApplicationManager
						.getLnfDefaults(ModuleUID.MODULE_CLIENTS);
				Color hiColor = lnfDefaults.hiBackground();
				Color loColor = lnfDefaults.lowBackground();

				Shape origClipShape = g.getClip();
				int cornerRect = CORNER * 2;

				// Clipping to a 20-pixel square and filling a 40-pixel round rect leaves only its
				// quarter arc inside, giving a rounded top-left corner over white.
				g.clipRect(BORDER, BORDER, TAB_WIDTH, TAB_WIDTH);
				g.setColor(Color.white);
				g.fillRect(BORDER, BORDER, TAB_WIDTH, TAB_WIDTH);
				g.setColor(hiColor);
				g.fillRoundRect(BORDER, BORDER, cornerRect, cornerRect,
						cornerRect, cornerRect);

				g.setClip(origClipShape);
				// Clip band from y 60 to 400 holding the tabs at 60 and 90 (25 high each) and the
				// name area from 150 to 400.
				g.clipRect(2, 60, TAB_WIDTH, 340);

				if (mSelectedPatient == null) {

					mPaintedPatient = mSelectedPatient;

					letter[0] = ' ';

					drawLetterTab(g, letter, TAB_TOP);

					drawLetterTab(g, letter, 90);

					g.setColor(Color.white);
					g.fillRect(BORDER, VERTICAL_NAME_AREA_TOP,
							VERTICAL_NAME_AREA_WIDTH,
							VERTICAL_NAME_AREA_HEIGHT);

				} else {

					Font f = g.getFont();
					f = new Font(f.getName(), Font.BOLD, 18);
					g.setFont(f);

					// Identity check, so a patient reread from the server with the same values
					// still rebuilds the image and initials.
					if (mPaintedPatient != mSelectedPatient) {

						mPaintedPatient = mSelectedPatient;

						String lastName = mSelectedPatient.getLastName();
						String firstName = mSelectedPatient.getFirstName();
						String middleName = mSelectedPatient.getMiddleName();
						int patientID = mSelectedPatient.getID();

						StringBuffer buf = new StringBuffer(120);
						// Name text is the ID zero-filled by ConvertGUI.zeroFill to width 6, two
						// spaces, then "last, first middle".
						buf.append(ConvertGUI.zeroFill(patientID, 6, true));
						buf.append("  ");
						buf.append(lastName);
						buf.append(", ");
						buf.append(firstName);
						buf.append(' ');
						buf.append(middleName);

						String fullName = buf.toString();

						// Empty names give a blank initial, which drawLetterTab paints on white.
						if (lastName.length() > 0) {
							mLastInitial[0] = lastName.charAt(0);
						} else {
							mLastInitial[0] = ' ';
						}

						if (firstName.length() > 0) {
							mFirstInitial[0] = firstName.charAt(0);
						} else {
							mFirstInitial[0] = ' ';
						}

						mNameImage = createNameImage(g, fullName);
					}

					drawLetterTab(g, mLastInitial, TAB_TOP);

					drawLetterTab(g, mFirstInitial, 90);

					// A null image means pixel grabbing failed or was interrupted, so the name
					// area is left blank white.
					if (mNameImage == null) {
						g.setColor(Color.white);
						g.fillRect(BORDER, VERTICAL_NAME_AREA_TOP,
								VERTICAL_NAME_AREA_WIDTH,
								VERTICAL_NAME_AREA_HEIGHT);
					} else {
						g.drawImage(mNameImage, BORDER,
								VERTICAL_NAME_AREA_TOP, this);
					}
				}

				g.setClip(origClipShape);
				// Same corner technique at the bottom, using the low background color for the
				// bottom-left rounding.
				g.clipRect(BORDER, getHeight() - TAB_WIDTH - BORDER, TAB_WIDTH,
						TAB_WIDTH);
				g.setColor(Color.white);
				g.fillRect(BORDER, getHeight() - TAB_WIDTH - BORDER, TAB_WIDTH,
						TAB_WIDTH);
				g.setColor(loColor);
				g.fillRoundRect(BORDER, getHeight() - cornerRect - BORDER,
						cornerRect, cornerRect, cornerRect, cornerRect);

				g.setClip(origClipShape);

			}

			// Draws the name horizontally into a 250 by 17 off-screen image, grabs its pixels and
			// rebuilds them as a 17 by 250 image turned a quarter turn so the text reads upward.
			private Image createNameImage(Graphics g, String fullName) {

				Image verticalNameImage = null;

				int width = VERTICAL_NAME_AREA_HEIGHT;
				int height = VERTICAL_NAME_AREA_WIDTH;

				Image nameImage = createImage(width, height);
				Graphics nameGraphics = nameImage.getGraphics();
				nameGraphics.setColor(Color.white);
				nameGraphics.fillRect(0, 0, width, height);

				Font f = g.getFont();
				f = new Font(f.getName(), Font.BOLD, 12);
				nameGraphics.setFont(f);
				nameGraphics.setColor(Color.black);
				// Baseline 14 and left margin 5 place 12-point bold text inside the 17-pixel-high
				// strip; text longer than 250 pixels is cut off.
				nameGraphics.drawChars(fullName.toCharArray(), 0,
						fullName.length(), 5, 14);

				int[] pixels = new int[width * height];

				PixelGrabber pg = new PixelGrabber(nameImage, 0, 0, width,
						height, pixels, 0, width);
				try {
					boolean ok = pg.grabPixels();
					if (ok) {
						pixels = rot90Pixels(pixels, width, height);
						// Width and height are swapped here, and the scan length equals the new
						// width of 17, matching the order rot90Pixels writes in.
						MemoryImageSource source = new MemoryImageSource(
								height, width, pixels, 0, height);
						verticalNameImage = createImage(source);
					}
				} catch (InterruptedException e) {
					Debug.println(e);
				}

				nameGraphics.dispose();

				return verticalNameImage;
			}

			// Turns a row-major image a quarter turn counterclockwise: source columns are read
			// from right to left and each becomes an output row. For width 250 and height 17,
			// source pixel (249, 0) lands at output index 0 and (0, 0) at the start of the last
			// row, so the text's start ends up at the bottom. Returns null when the array length
			// does not match width times height.
			private int[] rot90Pixels(int[] pixels, int width, int height) {

				int[] newPixels = null;

				if (width * height != pixels.length) {
					return newPixels;
				}

				newPixels = new int[width * height];

				int newIndex = 0;
				for (int x = width - 1; x >= 0; x--) {
					for (int y = 0; y < height; y++) {

						newPixels[newIndex++] = pixels[(y * width) + x];
					}
				}

				return newPixels;

			}

			// Paints a 20 by 25 tab at height y with the letter's color and the character in
			// black; anything that is not an ASCII letter or digit gets white.
			private void drawLetterTab(Graphics g, char[] letter, int y) {

				Color c = Color.white;
				if (Character.isLetter(letter[0])) {
					// Uppercases inside the caller's array, so the cached initial stays uppercase.
					// For example 'm' becomes 'M', index 12, the thirteenth letter color; an
					// accented letter passes isLetter but falls outside 0 to 25 and stays white.
					letter[0] = Character.toUpperCase(letter[0]);
					int colorIndex = letter[0] - 'A';
					if (colorIndex > -1 && colorIndex < LETTER_COLORS.length) {
						c = LETTER_COLORS[colorIndex];
					}
				} else if (Character.isDigit(letter[0])) {
					int colorIndex = letter[0] - '0';
					if (colorIndex > -1 && colorIndex < NUMBER_COLORS.length) {
						c = NUMBER_COLORS[colorIndex];
					}
				}

				g.setColor(c);
				g.fillRect(BORDER, y, TAB_WIDTH, TAB_HEIGHT);
				g.setColor(Color.black);
				g.drawChars(letter, 0, 1, 4, y + 20);
			}
		};

		Border b = BorderFactory.createLineBorder(Color.white, BORDER);
		panel.setBorder(b);

		return panel;
	}

	/**
	 * Loads the patient and selects its most recent plan.
	 */
	public RequestResponse setSelectedPatient(PatientDBKey patientKey) {
		return retrievePatient(patientKey.getID(), true);
	}

	/**
	 * Loads the patient without auto-selecting a plan, then opens the records tab at the given
	 * plan, work order and task; the order matters, as each selection narrows the one before.
	 */
	public RequestResponse setSelectedTask(PatientDBKey patientKey,
			TreatmentPlanDBKey planKey, WorkOrderDBKey workOrderKey,
			TaskDBKey taskKey) {

		RequestResponse response = retrievePatient(patientKey.getID(), false);
		// A null plans pane means no records tab exists, so only the patient is shown.
		if (response.isOkay() && mTreatmentPlansPane != null) {
			setSelectedTab(PatientInfoManagerGUI.PLANS_TAB_TITLE);
			mTreatmentPlansPane.showWorkOrderTab();
			mTreatmentPlansPane.setSelectedTreatmentPlan(planKey);
			mTreatmentPlansPane.setSelectedWorkOrder(workOrderKey);
			mTreatmentPlansPane.setSelectedTask(taskKey);
		}

		return response;
	}

	/**
	 * Loads the patient and, if a billing tab exists, selects it and highlights the given account
	 * entry.
	 */
	public RequestResponse setSelectedFinancialTransction(
			PatientDBKey patientKey, AccountEntry entry) {

		RequestResponse response = retrievePatient(patientKey.getID(), false);
		if (response.isOkay() && mBillingPane != null) {
			setSelectedTab(PatientInfoManagerGUI.BILLING_TAB_TITLE);
			mBillingPane.setSelectedFinancialTransaction(entry);
		}

		return response;
	}

	public RequestResponse setSelectedAppointment(PatientDBKey patientKey,
			Appointment appointment) {

		RequestResponse response = retrievePatient(patientKey.getID(), false);
		if (response.isOkay() && mTreatmentPlansPane != null) {

			setSelectedTab(PatientInfoManagerGUI.PLANS_TAB_TITLE);
			// The plan is selected before the appointment so the appointment is looked up within
			// it; the appointment tab is shown last.
			mTreatmentPlansPane.setSelectedTreatmentPlan(appointment
					.getTreatmentPlanKey());
			mTreatmentPlansPane
					.setSelectedAppointment(appointment.getDBKey());
			mTreatmentPlansPane.showAppointmentTab();
		}

		return response;
	}

	/**
	 * Handles display events from other modules and returns true only when a patient was loaded
	 * and the frame brought to front. Task and transaction events are checked before the general
	 * patient event since both are handled as that type too.
	 */
	public boolean actionRequested(Object event) {
		if (event instanceof DisplayPatientEvent) {

			RequestResponse response;

			if (event instanceof DisplayPatientTaskEvent) {
				DisplayPatientTaskEvent evt = (DisplayPatientTaskEvent) event;
				response = setSelectedTask(evt.getPatientKey(),
						evt.getTreatmentPlanKey(), evt.getWorkOrderKey(),
						evt.getTaskKey());

			} else if (event instanceof DisplayPatientTransactionEvent) {
				DisplayPatientTransactionEvent evt = (DisplayPatientTransactionEvent) event;
				response = setSelectedFinancialTransction(evt.getPatientKey(),
						evt.getEntry());

			} else {
				// Only a plain display event asks about unsaved edits, and only when the frame is
				// in edit state.
				if (mSelectedPatient != null) {
					if (getCurrentState() == STATE_EDIT) {
						moveToFront();
						// style 1 is yes/no/cancel, 3 is the default result
						int result = ConfirmationDialog
								.show("The open client has been modified. Do you want to save your changes?",
										null, this, 1, 3);

						// 2 = cancel
						if (result == 2) {
							requestFocus();
							return false;
						}

						// 0 = yes
						if (result == 0) {
							savePatient();
						}
					}
				}

				// Reached after Yes or No; with No the unsaved edits are dropped by the new load.
				DisplayPatientEvent evt = (DisplayPatientEvent) event;
				response = setSelectedPatient(evt.getPatientKey());
			}

			if (response.isOkay()) {
				moveToFront();
				requestFocus();
				// Selecting the frame can be vetoed by a listener; the veto is logged and the
				// event still counts as handled.
				try {
					setSelected(true);
				} catch (PropertyVetoException e) {
					Debug.println(e);
				}
				return true;
			} else {
				ExceptionHandler.showMessage(mParentFrame, response);
			}
		}

		return false;
	}

	/**
	 * Selects a tab by title; a missing title yields -1, which clears the tab selection.
	 */
	private void setSelectedTab(String tabTitle) {
		int index = getIndexOfTab(tabTitle);
		mCenterPane.setSelectedIndex(index);
	}

	/**
	 * Linear search by exact title, returning -1 when the tab was never added because its pane is
	 * null.
	 */
	private int getIndexOfTab(String tabTitle) {

		int totalTabs = mCenterPane.getTabCount();

		for (int i = 0; i < totalTabs; i++) {
			if (mCenterPane.getTitleAt(i).equals(tabTitle)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Reads the patient by ID; a failed read clears the display so no stale patient stays shown,
	 * and the response is returned for the caller to report.
	 */
	private RequestResponse retrievePatient(int id,
			boolean selectMostRecentPlan) {
		RequestResponse response = SchedulingClient
				.issueRequest(new UtilCRG.ReadObjectCR(new PatientDBKey(id)));

		if (response.isOkay()) {
			Patient patient = (Patient) response.getDetail();
			displayPatient(patient, selectMostRecentPlan);
		} else {
			displayPatient(null, false);
		}

		return response;
	}

	public void redisplayPatient() {

		if (mDemographicsPane != null)
			mDemographicsPane.redisplayPatient();
	}

	public void clearPatient() {
		displayPatient(null, false);
	}

	/**
	 * Central update for a new or cleared patient: sets the selection and button state, then
	 * refreshes each present tab. Plans go before billing because billing is given the plan keys
	 * the plans pane just loaded.
	 */
	void displayPatient(Patient patient, boolean selectMostRecentPlan) {
		mSelectedPatient = patient;

		PatientDBKey patientKey = (patient == null) ? null : patient.getDBKey();

		if (mDemographicsPane != null)
			mDemographicsPane.setPatient(patient);

		setGuiStatus((patient == null) ? STATE_STARTUP : STATE_PATIENT_DISPLAYED);

		// result code 9 means the user has no access to the tab's data
		if (mTreatmentPlansPane != null) {
			// A null patient is passed through as well, so the plans pane is cleared along with
			// the rest.
			RequestResponse response = mTreatmentPlansPane.setPatient(
					mSelectedPatient, selectMostRecentPlan);
			if (response.isOkay()) {
				mCenterPane.setEnabledAt(getIndexOfTab(PLANS_TAB_TITLE), true);
			} else if (response.getResultCode() == RequestResponse.NOT_AUTHORIZED) {
				mCenterPane
						.setEnabledAt(getIndexOfTab(PLANS_TAB_TITLE), false);
				mTreatmentPlansPane.setEnabled(false);
			} else {
				ExceptionHandler.showMessage(this, "history", response);
			}
		}

		if (mBillingPane != null) {

			// Starts empty so billing gets a non-null array even with no plans pane or no plan
			// list.
			TreatmentPlanDBKey[] treatmentPlans = new TreatmentPlanDBKey[0];
			if (mTreatmentPlansPane != null) {

				List<TreatmentPlanDBKey> treatmentPlansList = mTreatmentPlansPane
						.getTreatmentPlans();
				if (treatmentPlansList != null) {
					treatmentPlans = treatmentPlansList
							.toArray(new TreatmentPlanDBKey[0]);
				}
			}

			RequestResponse response = mBillingPane.setPatientKey(patientKey,
					treatmentPlans);
			if (response.isOkay()) {
				mCenterPane
						.setEnabledAt(getIndexOfTab(BILLING_TAB_TITLE), true);
			} else if (response.getResultCode() == RequestResponse.NOT_AUTHORIZED) {
				mCenterPane.setEnabledAt(getIndexOfTab(BILLING_TAB_TITLE),
						false);
			} else {
				ExceptionHandler.showMessage(this, "billing information",
						response);
			}
		}

		if (mDocumentPanel != null) {
			mDocumentPanel.setDocumentOwnerKey(patientKey);

			// For a null patient the list is emptied without a server request.
			if (patientKey == null) {
				mDocumentPanel.setDocumentKeys(null);
			} else {
				RequestResponse response = SchedulingClient
						.issueRequest(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(
								patientKey));
				if (response.isOkay()) {
					mCenterPane.setEnabledAt(
							getIndexOfTab(DOCUMENTS_TAB_TITLE), true);
					ExternalDocumentExtendedDBKey[] keys = (ExternalDocumentExtendedDBKey[]) response
							.getDetail();
					mDocumentPanel.setDocumentKeys(keys);
				} else {
					// Any failure empties the list; only an authorization failure disables the
					// tab, other errors are reported.
					mDocumentPanel.setDocumentKeys(null);
					if (response.getResultCode() == RequestResponse.NOT_AUTHORIZED) {
						mCenterPane.setEnabledAt(
								getIndexOfTab(DOCUMENTS_TAB_TITLE), false);
					} else {
						ExceptionHandler.showMessage(this, "documents",
								response);
					}
				}
			}
		}

		if (mReportListPanel != null) {
			mReportListPanel.setListItems(mSelectedPatient);
		}

		// Disable then enable resets the required-field marking for the new patient, and the check
		// refreshes it; the returned list is not used here.
		mandatoryFieldsSupport.disableMandatoryFieldsSupport();
		mandatoryFieldsSupport.enableMandatoryFieldsSupport();
		mandatoryFieldsSupport.checkMandatoryFields();

		// Triggers the custom painter, which rebuilds the initials and name for the new patient.
		repaint();
	}

	@SuppressWarnings("unused")
	private void waitForLoader(Thread loader) {
		try {
			loader.join();
		} catch (Exception e) {
			Debug.print(e);
		}
	}

	/**
	 * Builds the tab pane in fixed order (profile, records, billing, documents, reports), adding a
	 * tab only for each pane that exists, then puts the frame in startup state.
	 */
	JTabbedPane createCenterPane() {

		mCenterPane = new JTabbedPane(JTabbedPane.TOP);
		mCenterPane.setOpaque(false);

		final int vScrollBar = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
		final int hScrollBar = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;

		if (mDemographicsPane != null) {
			ClientUtilities.setTransparent(mDemographicsPane);
			// Only the profile scrolls, and only vertically, so its fields wrap to the frame's
			// width.
			JScrollPane scroller = new JScrollPane(mDemographicsPane,
					vScrollBar, hScrollBar);
			scroller.setOpaque(false);
			scroller.getViewport().setOpaque(false);

			mCenterPane.addTab(PATIENT_TAB_TITLE, scroller);
		}

		if (mTreatmentPlansPane != null) {
			ClientUtilities.setTransparent((JComponent) mTreatmentPlansPane);
			mCenterPane
					.addTab(PLANS_TAB_TITLE, (Component) mTreatmentPlansPane);
		}

		if (mBillingPane != null) {
			ClientUtilities.setTransparent(mBillingPane);
			mCenterPane.addTab(BILLING_TAB_TITLE, mBillingPane);
		}

		if (mDocumentPanel != null) {
			ClientUtilities.setTransparent(mDocumentPanel);
			mCenterPane.addTab(DOCUMENTS_TAB_TITLE, mDocumentPanel);
		}

		if (mReportListPanel != null) {
			ClientUtilities.setTransparent(mReportListPanel);
			mCenterPane.addTab(REPORTS_TAB_TITLE, mReportListPanel);
		}

		if (mDemographicsPane != null) {
			mDemographicsPane.clearValues();
		}

		// Needs mCenterPane assigned first, since setGuiStatus disables it.
		setGuiStatus(PatientInfoManagerGUI.STATE_STARTUP);

		return mCenterPane;
	}

	/**
	 * Starts at index 1 so the first tab, the profile when present, keeps its state.
	 */
	void setEnabledOtherTabs(boolean enable) {
		for (int i = 1; i < mCenterPane.getTabCount(); i++) {
			mCenterPane.setEnabledAt(i, enable);
		}
	}

	/**
	 * @return the selectedPatient
	 */
	public Patient getSelectedPatient() {
		return mSelectedPatient;
	}

	public int getCurrentState() {
		return mCurrentState;
	}

	/**
	 * Stores the state without touching any widget; setGuiStatus both applies and records a state.
	 */
	public void setCurrentState(int currentState) {
		mCurrentState = currentState;
	}

}
