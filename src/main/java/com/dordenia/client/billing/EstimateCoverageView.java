/*
 * Builds and fills a Swing form that summarises coverage for an estimate: the primary payer, up to
 * two other insurers, the client, the managing provider and signature details. Callers construct
 * it with two flags, call initBeforeData to build the components and wire the checkbox listener,
 * then fill it in one of two ways. For a new estimate they set the patient, treatment plan, pay
 * plans, funders and managing provider and call initAfterData. For an existing estimate they call
 * setDocument, which copies values from the stored document and locks the editable controls. The
 * pre-auth flag decides which bottom-row controls exist, so some getters work in only one mode.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.billing.EstimateDocPatient;
import com.dordenia.remote.billing.EstimateDocPayPlan;
import com.dordenia.remote.billing.EstimateDocResource;
import com.dordenia.remote.billing.EstimateDocTreatmentPlan;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

public class EstimateCoverageView implements IActionPanel {

	/**
	 * Sets the Metal look and feel with the Ocean theme; it builds no panel.
	 */
	public static final void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}

	/**
	 * Built by createLayout and null until initBeforeData runs, so getComponent returns null
	 * before then.
	 */
	private JPanel mPanel;
	private JLabel mFunderNameLabel;
	private DateField mManagingProviderSigntureDateField;
	private DateField mPatientSigntureDateField;
	private JLabel mClaimNumberLabel;
	private JLabel mPolicyNumberLabel;
	private JLabel mInjuryDateLabel;
	private JLabel mPatientNameLabel;
	private JLabel mAddressLinesLabel;
	private JLabel mAddressCityProvPCLabel;
	private JLabel mMohAvailableLabel;
	private JLabel mOtherPayer1NameLabel;
	private JLabel mOtherPayPlan1PolicyHolderNameLabel;
	private JLabel mOtherPayer2NameLabel;
	private JLabel mOtherPayPlan2PolicyHolderNameLabel;
	private JLabel mManagingProviderNameLabel;
	/**
	 * mPafCheckBox and mPafExplanationTextPane are created only when mPreAuthFramework is false;
	 * in pre-auth mode they stay null.
	 */
	private JCheckBox mPafCheckBox;
	private JTextPane mPafExplanationTextPane;
	private JLabel mAdjusterNameLabel;
	private JLabel mPolicyHolderNameLabel;
	private JLabel mAdjusterPhoneLabel;
	private JLabel mPayerCityLabel;
	private JLabel mAdjusterFaxLabel;
	private JLabel mPatientPhoneLabel;
	private JLabel mGenderLabel;
	private JLabel mDobDateLabel;
	private JLabel mOtherPayer1IdLabel;
	private JLabel mOtherPayPlan1PolicyIDLabel;
	private JLabel mOtherPayer2IdLabel;
	private JLabel mOtherPayPlan2PolicyIDLabel;
	private JLabel mManagingProviderNationalIdLabel;
	/**
	 * The model fields from mPatient to mManagingProvider are set through the setters and read
	 * only by initAfterData, which does nothing when viewing an existing document.
	 */
	private Patient mPatient;
	private TreatmentPlan mTreatmentPlan;
	/**
	 * Both arrays must be non-empty before initAfterData runs; their last element is treated as
	 * the primary payer and their first two as the other insurers.
	 */
	private PayPlan[] mPayPlans;
	private Funder[] mFunders;
	private Resource mManagingProvider;
	private JLabel mEmployedLabel;
	private JCheckBox mPatientSignatureWaivedByFunderCheckBox;
	/**
	 * Fixed by the constructor; it chooses between the initiating-provider checkbox and the
	 * PAF/MIG controls in the bottom rows.
	 */
	private boolean mPreAuthFramework;
	/**
	 * Created only when mPreAuthFramework is true.
	 */
	private JCheckBox mInitiatingProviderCheckBox;
	/**
	 * When true, setDocument fills every label and initAfterData returns at once.
	 */
	private boolean mViewExisting;
	
	/**
	 * The three overloads render a name the same way from an EntityName, a key or an entity, and
	 * return the empty string for null so a missing name shows as a blank label.
	 */
	private static String renderNameOrNullAsBlank(EntityName name) {
		return (name == null) ? "" : EntityNameTableCellRenderer.renderName(name, true, false);
	}
	
	private static String renderNameOrNullAsBlank(EntityDBKey key) {
		return (key == null) ? "" : EntityNameTableCellRenderer.renderName(key.getEntityName(), true, false);
	}

	private static String renderNameOrNullAsBlank(Entity entity) {
		return (entity == null) ? "" : EntityNameTableCellRenderer.renderName(entity.getEntityName(), true, false);
	}

	private static String renderPhoneOrNullAsBlank(PhoneNumber pn) {
		return (pn == null) ? "" : PhoneField.formatNumberAndExtension(pn);
	}
	
	/**
	 * Returns the client's own name when the relation code is 0, otherwise the name on the plan's
	 * holder key; a null plan, as for an absent other insurer, gives the empty string.
	 */
	private static String renderPolicyHolderName(PayPlan payPlan, Patient patient) {
		if (payPlan == null)
			return "";
		// relation 0: the patient holds the plan
		if (payPlan.getPatientRelationToPlanHolder() == 0)
			return renderNameOrNullAsBlank(patient);
		else
			return renderNameOrNullAsBlank(payPlan.getPlanHolderKey());
	}

	/**
	 * Only stores the flags; no component exists until initBeforeData calls createLayout.
	 */
	public EstimateCoverageView(boolean isPreAuthFramework, boolean viewExisting) {
		mPreAuthFramework = isPreAuthFramework;
		mViewExisting = viewExisting;
	}

	/**
	 * Builds every component on a FormLayout grid in which odd columns and rows are gaps and
	 * components sit at even indices. Each constraint string reads column, row, then optional
	 * column span, row span and alignments. For example "4, 2, 9, 1" puts the funder name in
	 * column 4 spanning to column 12, and row 30 is the tall max(80dlu;default) row that holds the
	 * PAF/MIG explanation box.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormFactory.UNRELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormFactory.UNRELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.UNRELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				RowSpec.decode("max(80dlu;default)"),
				FormFactory.RELATED_GAP_ROWSPEC,}));

		JLabel payerLabel = new JLabel("Payer");
		mPanel.add(payerLabel, "2, 2");

		// Value labels use DejaVu Sans plain 13 to stand apart from captions, and start with
		// placeholder text that stays visible until a fill method overwrites it.
		mFunderNameLabel = new JLabel("<funder Name>");
		mFunderNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mFunderNameLabel.setBackground(Color.WHITE);
		mPanel.add(mFunderNameLabel, "4, 2, 9, 1");

		JLabel lblCity = new JLabel("City");
		mPanel.add(lblCity, "14, 2, default, top");

		mPayerCityLabel = new JLabel("<branch city>");
		mPayerCityLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mPayerCityLabel, "16, 2");

		JLabel lblClaimNumber = new JLabel("Claim ID");
		mPanel.add(lblClaimNumber, "2, 4");

		mClaimNumberLabel = new JLabel("<claim#>");
		mClaimNumberLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mClaimNumberLabel, "4, 4");

		JLabel lblAdjuster = new JLabel("Adjuster");
		mPanel.add(lblAdjuster, "6, 4");

		mAdjusterNameLabel = new JLabel("<adjuster name>");
		mAdjusterNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mAdjusterNameLabel, "8, 4");

		JLabel lblAdjusterPhone = new JLabel("Phone");
		mPanel.add(lblAdjusterPhone, "10, 4");

		mAdjusterPhoneLabel = new JLabel("<adjuster ph>");
		mAdjusterPhoneLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mAdjusterPhoneLabel, "12, 4");

		JLabel lblFax = new JLabel("Fax");
		mPanel.add(lblFax, "14, 4");

		mAdjusterFaxLabel = new JLabel("<adjuster fax>");
		mAdjusterFaxLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mAdjusterFaxLabel, "16, 4");

		JLabel lblPolicyNumber = new JLabel("Policy ID");
		mPanel.add(lblPolicyNumber, "2, 6");

		mPolicyNumberLabel = new JLabel();
		mPolicyNumberLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mPolicyNumberLabel, "4, 6");

		JLabel lblPolicyHolder = new JLabel("Policy Holder");
		mPanel.add(lblPolicyHolder, "6, 6");

		mPolicyHolderNameLabel = new JLabel("<policy holder name or \"Self\">");
		mPolicyHolderNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mPolicyHolderNameLabel, "8, 6, 5, 1");

		JLabel lblDateOfAccident = new JLabel("Accident");
		mPanel.add(lblDateOfAccident, "2, 8");

		mInjuryDateLabel = new JLabel();
		mInjuryDateLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mInjuryDateLabel, "4, 8");

		JLabel lblPatient = new JLabel("Client");
		mPanel.add(lblPatient, "2, 10");

		mPatientNameLabel = new JLabel("<client name>");
		mPatientNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mPatientNameLabel, "4, 10, 5, 1");

		JLabel patientSignature = new JLabel("Signed");
		mPanel.add(patientSignature, "10, 10");

		// The two date fields and the checkboxes are the only inputs; the signature-day getters
		// read the dates back.
		mPatientSigntureDateField = new DateField(true, true);
		mPanel.add(mPatientSigntureDateField, "12, 10, fill, default");

		JLabel lblGender = new JLabel("Sex");
		mPanel.add(lblGender, "14, 10");

		mGenderLabel = new JLabel("<M/F>");
		mGenderLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mGenderLabel, "16, 10");

		JLabel lblAddress = new JLabel("Address");
		mPanel.add(lblAddress, "2, 12");

		mAddressLinesLabel = new JLabel("<address lines 1 & 2>");
		mAddressLinesLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mAddressLinesLabel, "4, 12, 5, 1");

		JLabel lblPhone = new JLabel("Phone");
		mPanel.add(lblPhone, "10, 12");

		mPatientPhoneLabel = new JLabel("<phone#>");
		mPatientPhoneLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mPatientPhoneLabel, "12, 12");

		JLabel lblDob = new JLabel("DOB");
		mPanel.add(lblDob, "14, 12");

		mDobDateLabel = new JLabel();
		mDobDateLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mDobDateLabel, "16, 12");

		mAddressCityProvPCLabel = new JLabel("<city, prov abbr, postal code>");
		mAddressCityProvPCLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mAddressCityProvPCLabel, "4, 14, 5, 1");

		JLabel lblEmployed = new JLabel("Employed");
		mPanel.add(lblEmployed, "10, 14");

		mEmployedLabel = new JLabel("<yes/no>");
		mPanel.add(mEmployedLabel, "12, 14");

		JLabel lblMoh = new JLabel("MoH");
		mPanel.add(lblMoh, "2, 16");

		mMohAvailableLabel = new JLabel("<Yes/No/n/a>");
		mMohAvailableLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mMohAvailableLabel, "4, 16");

		JLabel lblOtherInsurer = new JLabel("Other Insurer 1");
		mPanel.add(lblOtherInsurer, "2, 18");

		mOtherPayer1NameLabel = new JLabel("<insurer 1 name>");
		mOtherPayer1NameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayer1NameLabel, "4, 18, 9, 1");

		JLabel lblOtherPayer1InsurerId = new JLabel("Insurer ID");
		mPanel.add(lblOtherPayer1InsurerId, "14, 18");

		mOtherPayer1IdLabel = new JLabel("<HCAI insurer #>");
		mOtherPayer1IdLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayer1IdLabel, "16, 18");

		JLabel lblOtherPayPlan1PolicyHolder = new JLabel("Policy Holder");
		mPanel.add(lblOtherPayPlan1PolicyHolder, "2, 20");

		mOtherPayPlan1PolicyHolderNameLabel = new JLabel("<policy holder name>");
		mOtherPayPlan1PolicyHolderNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayPlan1PolicyHolderNameLabel, "4, 20, 9, 1");

		JLabel lblOtherPayPlan1PolicyId = new JLabel("Policy ID");
		mPanel.add(lblOtherPayPlan1PolicyId, "14, 20");

		mOtherPayPlan1PolicyIDLabel = new JLabel("<policy #>");
		mOtherPayPlan1PolicyIDLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayPlan1PolicyIDLabel, "16, 20");

		JLabel lblOtherInsurer2 = new JLabel("Other Insurer 2");
		mPanel.add(lblOtherInsurer2, "2, 22");

		mOtherPayer2NameLabel = new JLabel("<insurer 2 name>");
		mOtherPayer2NameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayer2NameLabel, "4, 22, 9, 1");

		JLabel lblOtherPayer2InsurerId = new JLabel("Insurer ID");
		mPanel.add(lblOtherPayer2InsurerId, "14, 22");

		mOtherPayer2IdLabel = new JLabel("<HCAI insurer #>");
		mOtherPayer2IdLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayer2IdLabel, "16, 22");

		JLabel lblOtherPayPlan2PolicyHolder = new JLabel("Policy Holder");
		mPanel.add(lblOtherPayPlan2PolicyHolder, "2, 24");

		mOtherPayPlan2PolicyHolderNameLabel = new JLabel("<policy holder name>");
		mOtherPayPlan2PolicyHolderNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayPlan2PolicyHolderNameLabel, "4, 24, 9, 1");

		JLabel lblOtherPayPlan2PolicyId = new JLabel("Policy ID");
		mPanel.add(lblOtherPayPlan2PolicyId, "14, 24");

		mOtherPayPlan2PolicyIDLabel = new JLabel("<policy #>");
		mOtherPayPlan2PolicyIDLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mOtherPayPlan2PolicyIDLabel, "16, 24");

		JLabel lblMngProvider = new JLabel("Mng Provider");
		mPanel.add(lblMngProvider, "2, 26");

		mManagingProviderNameLabel = new JLabel("< name of managing provider>");
		mManagingProviderNameLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mManagingProviderNameLabel, "4, 26, 5, 1");

		JLabel lblSignature = new JLabel("Signed");
		mPanel.add(lblSignature, "10, 26");

		mManagingProviderSigntureDateField = new DateField(true, true);
		mPanel.add(mManagingProviderSigntureDateField, "12, 26, fill, default");

		JLabel lblNationalId = new JLabel("National ID");
		mPanel.add(lblNationalId, "14, 26");

		mManagingProviderNationalIdLabel = new JLabel("<national id of pro>");
		mManagingProviderNationalIdLabel.setFont(new Font("DejaVu Sans", Font.PLAIN, 13));
		mPanel.add(mManagingProviderNationalIdLabel, "16, 26");

		// Pre-auth mode puts the initiating-provider checkbox on row 28 and the waived checkbox on
		// row 30; otherwise the waived checkbox moves up to row 28 and row 30 holds the PAF/MIG
		// controls.
		if (mPreAuthFramework) {
			JLabel lblInitiatingProvider = new JLabel("Initiating Provider");
			mPanel.add(lblInitiatingProvider, "2, 28, 3, 1,default,top");

			mInitiatingProviderCheckBox = new JCheckBox("Yes");
			mPanel.add(mInitiatingProviderCheckBox, "6, 28,default,top");

			JLabel lblClientSignatureWaived = new JLabel("Client Signature Waived");
			mPanel.add(lblClientSignatureWaived, "2, 30, 3, 1");

			mPatientSignatureWaivedByFunderCheckBox = new JCheckBox("Yes");
			mPanel.add(mPatientSignatureWaivedByFunderCheckBox, "6, 30");
		}
		else {
			JLabel lblClientSignatureWaived = new JLabel("Client Signature Waived");
			mPanel.add(lblClientSignatureWaived, "2, 28, 3, 1");

			mPatientSignatureWaivedByFunderCheckBox = new JCheckBox("Yes");
			mPanel.add(mPatientSignatureWaivedByFunderCheckBox, "6, 28");
			
			// Runs after mPanel exists and creates the two PAF fields that addListeners,
			// setDocument and getPAF use.
			addPAFComponents();
		}

	}

	/**
	 * Only non-pre-auth mode has the PAF controls, so nothing is wired in pre-auth mode. The
	 * listener keeps the explanation pane enabled only while the box is ticked and greys it out
	 * otherwise. On untick it also clears the text, so getPAF does not return old text with an
	 * unticked box.
	 */
	private void addListeners() {
		if (!mPreAuthFramework) {
			final JCheckBox pafCheckBox = mPafCheckBox;
			final JTextPane pafExplanationTextPane = mPafExplanationTextPane;
			// Captured before any click, so ticking restores the pane's original colour and not
			// the grey set on untick.
			final Color originalBackground = pafExplanationTextPane.getBackground();
			pafCheckBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					final boolean isSelected = pafCheckBox.isSelected();
					pafExplanationTextPane.setEnabled(isSelected);
					pafExplanationTextPane.setBackground(isSelected ? originalBackground : HospitalLookAndFeel.VERY_LIGHT_GRAY);
					if (! isSelected)
						pafExplanationTextPane.setText("");
				}
			});
 
			// doClick toggles the box and fires the listener. The first click ticks it and the
			// second unticks it, so the box ends unticked with the pane disabled, grey and empty.
			// setDocument relies on this unticked start.
			pafCheckBox.doClick(); // toggle to enable and disable things
			pafCheckBox.doClick();
		}
	}

	/**
	 * The item, error-message and action-request callbacks return null; data enters through the
	 * setters or setDocument and leaves through the getters below.
	 */
	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		return null;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	/**
	 * Must run before initAfterData or setDocument, since both write to components created here.
	 */
	@Override
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		return new RequestResponse();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initAfterData() {
		if (mViewExisting)
			return; // values set directly from setDocument()
		PayPlan payPlan = mPayPlans[mPayPlans.length - 1];
		Funder funder = mFunders[mFunders.length - 1]; // to present the most recent payplan
		// Funders and pay plans are picked from the same positions, but each is checked against
		// its own array's length.
		Funder otherPayer1 = (mFunders.length > 1) ? mFunders[0] : null; 
		PayPlan otherPayPlan1 = (mPayPlans.length > 1) ? mPayPlans[0] : null;
		Funder otherPayer2 = (mFunders.length > 2) ? mFunders[1] : null; 
		PayPlan otherPayPlan2 = (mPayPlans.length > 2) ? mPayPlans[1] : null;

		mFunderNameLabel.setText(renderNameOrNullAsBlank(funder));
		// A new estimate defaults both signature dates to today; the fields stay editable.
		mManagingProviderSigntureDateField.setDate(new DayDate(new Date()));;
		mPatientSigntureDateField.setDate(new DayDate(new Date()));
		mClaimNumberLabel.setText(payPlan.getClaimID());
		mPolicyNumberLabel.setText(payPlan.getPolicyID());
		mInjuryDateLabel.setText(DateField.formatDate(mTreatmentPlan.getInjuredDay(), ""));
		mPatientNameLabel.setText(renderNameOrNullAsBlank(mPatient.getEntityName()));
		Address patientAddr = mPatient.getAddress();
		String addrLines = patientAddr.getStreetAddress1();
		addrLines = (patientAddr.getStreetAddress2().trim().length() == 0) ? addrLines : addrLines + ", " + patientAddr.getStreetAddress2().trim();
		mAddressLinesLabel.setText(addrLines);
		// City and province are joined by one space, and province and postal code by two.
		mAddressCityProvPCLabel.setText(patientAddr.getCity() + " " +
										patientAddr.getProvince() + "  " +
										patientAddr.getPostalCode());
		
		mEmployedLabel.setText(mPatient.getEmploymentStatus().isEmployed() ? "Yes" : "No");
		// Checks the whole funder array, not only the primary payer, for the "MoH" category.
		mMohAvailableLabel.setText(Funder.containsCategory(mFunders, "MoH") ? "Yes" : "No");
		mOtherPayer1NameLabel.setText(renderNameOrNullAsBlank(otherPayer1));
		mOtherPayPlan1PolicyHolderNameLabel.setText(renderPolicyHolderName(otherPayPlan1, mPatient));
		mOtherPayer2NameLabel.setText(renderNameOrNullAsBlank(otherPayer2));
		mOtherPayPlan2PolicyHolderNameLabel.setText(renderPolicyHolderName(otherPayPlan2, mPatient));
		mManagingProviderNameLabel.setText(renderNameOrNullAsBlank(mTreatmentPlan.getManagingProfessionalKey()));
		mAdjusterNameLabel.setText(renderNameOrNullAsBlank(payPlan.getAdjusterKey()));
		mPolicyHolderNameLabel.setText(renderPolicyHolderName(payPlan, mPatient));
		mAdjusterPhoneLabel.setText(renderPhoneOrNullAsBlank(PhoneNumber.findDefault(payPlan.getAdjusterPhoneNumbers())));
		// The primary funder's address is read without a null check here, unlike the payer city in
		// setDocument.
		mPayerCityLabel.setText(funder.getAddress().getCity());
		mAdjusterFaxLabel.setText(renderPhoneOrNullAsBlank(PhoneNumber.findFax(payPlan.getAdjusterPhoneNumbers())));
		mPatientPhoneLabel.setText(renderPhoneOrNullAsBlank(PhoneNumber.findDefault(mPatient.getPhoneNumbers())));
		byte genderCode = mPatient.getGenderCode();
		// Code 0 shows blank, 1 shows M, and every other value shows F.
		mGenderLabel.setText((genderCode == 0) ? "" : (genderCode == 1) ? "M" : "F");
		mDobDateLabel.setText(DateField.formatDate(mPatient.getBirthDay(), ""));
		
		mOtherPayer1IdLabel.setText((otherPayer1 == null) ? "" : otherPayer1.getReferenceID());
		mOtherPayer2IdLabel.setText((otherPayer2 == null) ? "" : otherPayer2.getReferenceID());
		mOtherPayPlan1PolicyIDLabel.setText((otherPayPlan1 == null) ? "" : otherPayPlan1.getPolicyID());
		mOtherPayPlan2PolicyIDLabel.setText((otherPayPlan2 == null) ? "" : otherPayPlan2.getPolicyID());
		// The managing provider is the one model field checked for null; a null one leaves the
		// national ID blank.
		mManagingProviderNationalIdLabel.setText((mManagingProvider == null) ? "" : mManagingProvider.getNationalReferenceID());
	}

	@SuppressWarnings("deprecation")
	public void setDocument(EstimateDocument doc) {
		EstimateDocTreatmentPlan tPlan = doc.getTreatmentPlanCopy();
		EstimateDocPatient patient = doc.getPatientCopy();
		
		if (mViewExisting) {			
			// The primary plan is the one at the document's pay-plan sequence index, not the last
			// entry as in initAfterData.
			EstimateDocPayPlan payPlan = doc.getPayPlanCopies()[doc.getPayPlanSeq()];

			mFunderNameLabel.setText(payPlan.getFunderName());
			mManagingProviderSigntureDateField.setDate(tPlan.getManagingProviderSignatureOnFileDate());;
			mPatientSigntureDateField.setDate(patient.getSignatureOnFileDay());
			mClaimNumberLabel.setText(payPlan.getClaimID());
			mPolicyNumberLabel.setText(payPlan.getPolicyID());
			mInjuryDateLabel.setText(DateField.formatDate(tPlan.getInjuredDate(), ""));
			mPatientNameLabel.setText(renderNameOrNullAsBlank(patient.getPatientKey().getEntityName()));
			Address patientAddr = patient.getAddress();
			String addrLines = patientAddr.getStreetAddress1();
			addrLines = (patientAddr.getStreetAddress2().trim().length() == 0) ? addrLines : addrLines + ", " + patientAddr.getStreetAddress2().trim();
			mAddressLinesLabel.setText(addrLines);
			mAddressCityProvPCLabel.setText(patientAddr.getCity() + " " +
											patientAddr.getProvince() + "  " +
											patientAddr.getPostalCode());

			mEmployedLabel.setText(patient.getEmploymentStatus().isEmployed() ? "Yes" : "No");
			EstimateDocPayPlan[] payPlans = doc.getPayPlanCopies();
			// Checks all pay-plan copies for the "MoH" category, as initAfterData does over the
			// funders.
			boolean isMoHAvailable = EstimateDocPayPlan.containsFunderCategory(payPlans, "MoH");
			mMohAvailableLabel.setText(isMoHAvailable ? "Yes" : "No");
			
			// Other insurers come from positions 0 and 1 under the same length rules as
			// initAfterData. An absent insurer's labels are set to empty so its placeholder text
			// from createLayout does not show.
			if (payPlans.length > 1) {
				EstimateDocPayPlan otherPayPlan1 = payPlans[0]; 
				mOtherPayer1NameLabel.setText(otherPayPlan1.getFunderName());
				mOtherPayPlan1PolicyHolderNameLabel.setText(renderNameOrNullAsBlank(otherPayPlan1.getPlanHolderName()));
				mOtherPayer1IdLabel.setText(otherPayPlan1.getFunderExternalID());
				mOtherPayPlan1PolicyIDLabel.setText(otherPayPlan1.getPolicyID());

				if (payPlans.length > 2) {
					EstimateDocPayPlan otherPayPlan2 = payPlans[1]; 
					mOtherPayer2NameLabel.setText(otherPayPlan2.getFunderName());
					mOtherPayPlan2PolicyHolderNameLabel.setText(renderNameOrNullAsBlank(otherPayPlan2.getPlanHolderName()));
					mOtherPayer2IdLabel.setText(otherPayPlan2.getFunderExternalID());
					mOtherPayPlan2PolicyIDLabel.setText(otherPayPlan2.getPolicyID());
				}
				else {
					mOtherPayer2NameLabel.setText("");
					mOtherPayPlan2PolicyHolderNameLabel.setText("");
					mOtherPayer2IdLabel.setText("");
					mOtherPayPlan2PolicyIDLabel.setText("");
				}
			}
			else {
				mOtherPayer1NameLabel.setText("");
				mOtherPayPlan1PolicyHolderNameLabel.setText("");
				mOtherPayer1IdLabel.setText("");
				mOtherPayPlan1PolicyIDLabel.setText("");
				mOtherPayer2NameLabel.setText("");
				mOtherPayPlan2PolicyHolderNameLabel.setText("");
				mOtherPayer2IdLabel.setText("");
				mOtherPayPlan2PolicyIDLabel.setText("");
			}
			// The managing provider copy is null-checked because a document may carry none; the
			// same copy supplies the national ID below.
			mManagingProviderNameLabel.setText((tPlan.getManagingProviderCopy() == null) ? "" : renderNameOrNullAsBlank(tPlan.getManagingProviderCopy().getEntityName()));
			mAdjusterNameLabel.setText(renderNameOrNullAsBlank(payPlan.getAdjusterEntityName()));
			mPolicyHolderNameLabel.setText(renderNameOrNullAsBlank(payPlan.getPlanHolderName()));
			mAdjusterPhoneLabel.setText(renderPhoneOrNullAsBlank(PhoneNumber.findDefault(payPlan.getAdjusterPhones())));
			Address funderAddr = payPlan.getFunderAddress();
			// A stored plan may have no funder address, which leaves the payer city blank.
			mPayerCityLabel.setText(funderAddr == null ? "" : funderAddr.getCity());
			mAdjusterFaxLabel.setText(renderPhoneOrNullAsBlank(PhoneNumber.findFax(payPlan.getAdjusterPhones())));
			mPatientPhoneLabel.setText(renderPhoneOrNullAsBlank(patient.getPhoneNumber()));
			// The code is narrowed to a byte and mapped as in initAfterData: 0 gives blank, 1
			// gives M, and anything else gives F.
			byte genderCode = (byte) patient.getGenderCode();
			mGenderLabel.setText((genderCode == 0) ? "" : (genderCode == 1) ? "M" : "F");
			mDobDateLabel.setText(DateField.formatDate(patient.getDOB(), ""));
			
			EstimateDocResource managingPro = tPlan.getManagingProviderCopy();
			mManagingProviderNationalIdLabel.setText(managingPro == null ? "" : managingPro.getNationalID());
			
			// an existing document is shown read-only
			mManagingProviderSigntureDateField.setEnabled(false);
			mPatientSigntureDateField.setEnabled(false);
			mPatientSignatureWaivedByFunderCheckBox.setEnabled(false);
			// The initiating-provider checkbox exists only in pre-auth mode, hence the check.
			if (mPreAuthFramework)
				mInitiatingProviderCheckBox.setEnabled(false);
		}
		
		// Runs whether or not mViewExisting is set, and overwrites any dates already in the fields
		// with the document's.
		mManagingProviderSigntureDateField.setDate(tPlan.getManagingProviderSignatureOnFileDate());;
		mPatientSigntureDateField.setDate(patient.getSignatureOnFileDay());
		mPatientSignatureWaivedByFunderCheckBox.setSelected(patient.isSignatureWaivedByFunder());
		// Pre-auth mode restores the initiating-provider flag; otherwise the PAF/MIG state is
		// restored, and only when viewing.
		if (mPreAuthFramework)
			mInitiatingProviderCheckBox.setSelected(tPlan.isFirstInitiatingProvider());
		else if (mViewExisting) {
			ConditionalText paf = doc.getConditions().getPreAuthorizedFramework();
			// A null condition, or one that is not set, leaves the box unticked and the pane
			// empty, as addListeners left them.
			boolean isPAF = ((paf != null) && paf.isSet()); 
			if (isPAF) {
				// doClick ticks the box and fires the listener, which enables the pane before its
				// text is set; this depends on the box being unticked beforehand. Both are then
				// disabled so the stored explanation shows read-only.
				mPafCheckBox.doClick();
				mPafExplanationTextPane.setText(paf.getText());
				mPafCheckBox.setEnabled(false);
				mPafExplanationTextPane.setEnabled(false);
			}
		}
	}
	
	public TreatmentPlan getTreatmentPlan() {
		return mTreatmentPlan;
	}

	/**
	 * The setters only store references; they must be called before initAfterData reads them.
	 */
	public void setTreatmentPlan(TreatmentPlan treatmentPlan) {
		mTreatmentPlan = treatmentPlan;
	}

	public PayPlan[] getPayPlans() {
		return mPayPlans;
	}

	public void setPayPlans(PayPlan[] payPlans) {
		mPayPlans = payPlans;
	}

	public Patient getPatient() {
		return mPatient;
	}

	public void setPatient(Patient patient) {
		mPatient = patient;
	}

	public Funder[] getFunders() {
		return mFunders;
	}

	public void setFunders(Funder[] funders) {
		mFunders = funders;
	}

	public Resource getManagingProvider() {
		return mManagingProvider;
	}

	public void setManagingProvider(Resource managingProvider) {
		mManagingProvider = managingProvider;
	}

	/**
	 * Builds the PAF/MIG condition from the pane text and the tick. It works only when
	 * mPreAuthFramework is false, the only mode that creates these controls.
	 */
	public ConditionalText getPAF() {
		return new ConditionalText(mPafExplanationTextPane.getText(), mPafCheckBox.isSelected());
	}
	
	/**
	 * Returns the day in the field: today's date from initAfterData, the document's date from
	 * setDocument, or whatever the user entered.
	 */
	public DayDate getManagingProviderSigntureDay() {
		return mManagingProviderSigntureDateField.getDayDate();
	}
	
	public DayDate getPatientSigntureDay() {
		return mPatientSigntureDateField.getDayDate();
	}
	
	public boolean isPatientSignatureWaivedByFunder() {
		return mPatientSignatureWaivedByFunderCheckBox.isSelected();
	}
	
	/**
	 * Works only when mPreAuthFramework is true, the only mode that creates this checkbox.
	 */
	public boolean isInitiatingProvider() {
		return mInitiatingProviderCheckBox.isSelected();
	}
	
	/**
	 * Places the PAF/MIG caption, checkbox and explanation pane on row 30, the tall row. The pane
	 * sits in a scroll pane spanning columns 10 to 16 and filling the row height. It always shows
	 * a vertical scrollbar and never a horizontal one, so long text scrolls vertically.
	 */
	private void addPAFComponents() {
		JLabel lblPafmig = new JLabel("PAF/MIG");
		mPanel.add(lblPafmig, "2, 30, default, top");

		mPafCheckBox = new JCheckBox("Yes");
		mPanel.add(mPafCheckBox, "4, 30, default, top");

		JLabel lblPafmigExpl = new JLabel("PAF/MIG Explanation");
		mPanel.add(lblPafmigExpl, "8, 30, 1, 1, right, top");

		mPafExplanationTextPane = new JTextPane();
		JScrollPane scrollPane = new JScrollPane(mPafExplanationTextPane, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mPanel.add(scrollPane, "10, 30, 7, 1, default, fill");
		mPafExplanationTextPane.setToolTipText("Explain why PAF/MIG");
		scrollPane.setViewportView(mPafExplanationTextPane);
	}

}
