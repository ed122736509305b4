/*
 * Builds a read-only panel that shows the payer's name and address lines beside the client's name
 * and address lines for an estimate. initBeforeData must run first, because it creates the panel
 * and the two text areas that initAfterData and setDocument later write into. In editing mode the
 * caller passes in the patient, pay plans and funders through the setters, and initAfterData
 * formats the last funder and the patient. In viewing mode initAfterData does nothing, and
 * setDocument fills the same areas from the copies stored in an estimate document. Both paths
 * share formatNameAndAddress, which joins the non-blank name and address parts into separate
 * lines.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.EstimateDocPatient;
import com.dordenia.remote.billing.EstimateDocPayPlan;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 *  Shows the payer and client name and address lines of an estimate.
 */
public class EstimateWorkOrderGeneralView implements IActionPanel {

	private JPanel mPanel;
	private JTextArea mPatientLinesLabel;
	private Patient mPatient;
	private TreatmentPlan mTreatmentPlan;
	private PayPlan[] mPayPlans;
	private Funder[] mFunders;
	private Resource mManagingProvider;
	/**
	 * Fixed at construction; it decides whether initAfterData or setDocument writes the text
	 * areas, and the other one leaves them untouched.
	 */
	private boolean mViewExisting;
	private JLabel mlabel;
	private JTextArea mFunderLinesLabel;
	
   /**
    * Only installs the Metal look and feel with the Ocean theme; it builds no panel.
    */
   public static final void main(String[] args) throws Exception
   {
      UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
      MetalLookAndFeel.setCurrentTheme( new OceanTheme() );
   }
	
	/**
	 * Returns an empty string for a null name, so callers can append the result without a null
	 * check; every caller here passes false, so names are rendered first name first.
	 */
	private static String renderNameOrNullAsBlank( EntityName name, boolean lastNameFirst ) {
		return name == null ? "" : EntityNameTableCellRenderer.renderName(name, lastNameFirst, false);
	}
	
	/**
	 * @param viewExisting true to show the lines of an existing estimate document
	 */
	public EstimateWorkOrderGeneralView(boolean viewExisting) {
		mViewExisting = viewExisting;
	}

	/**
	 * A single content row holds label, lines, label, lines; only columns 4 and 8 grow, so extra
	 * width goes to the two text areas. The placeholder texts stay visible until initAfterData or
	 * setDocument replaces them.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow"),
						FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel payerLabel = new JLabel(
				"Payer");
		payerLabel.setFont( new Font( "DejaVu Sans", Font.BOLD, 13 ) );
		mPanel.add(
				payerLabel,
				"2, 2, default, top");
		
		mFunderLinesLabel = new JTextArea();
		mFunderLinesLabel.setFont( new Font( "DejaVu Sans", Font.PLAIN, 13 ) );
		mFunderLinesLabel.setOpaque( false );
		mFunderLinesLabel.setEditable(false);
		mFunderLinesLabel.setWrapStyleWord(false) ;
		// Line wrap without word wrap breaks a long line at any character instead of widening the
		// panel.
		mFunderLinesLabel.setLineWrap(true) ;
		mFunderLinesLabel.setText("<funder lines>");
		mPanel.add(
				mFunderLinesLabel,
				"4, 2, fill, fill");
		
		JLabel lblPatient = new JLabel(
				"Client");
		lblPatient.setFont( new Font( "DejaVu Sans", Font.BOLD, 13 ) );
		mPanel.add(
				lblPatient,
				"6, 2, default, top");
		
		mPatientLinesLabel = new JTextArea("<patient lines>");
		mPatientLinesLabel.setOpaque( false );
		mPatientLinesLabel.setEditable(false);
		mPatientLinesLabel.setWrapStyleWord(false) ;
		mPatientLinesLabel.setLineWrap(true) ;
		mPatientLinesLabel.setFont( new Font( "DejaVu Sans", Font.PLAIN, 13 ));
		mPanel.add(
				mPatientLinesLabel,
				"8, 2, default, top");
	}

	private void addListeners() {
	}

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
		// Null until initBeforeData has built the panel.
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		return new RequestResponse();
	}

	/**
	 * Builds up to five lines: the name, street address 2, street address 1, a city line, then the
	 * country. Each part is trimmed and skipped when blank, and a separator is added only when
	 * something comes before it, so the result has no empty or leading lines. The getters are
	 * trimmed directly, so the address and each field it returns must be non-null; an all-blank
	 * address with a null name gives an empty string.
	 */
	private String formatNameAndAddress(EntityName name, Address address) {
		StringBuilder linesBldr = new StringBuilder();
		linesBldr.append( renderNameOrNullAsBlank(name, false) );
		// street address 2 is written before street address 1
		String patientAddr1 = address.getStreetAddress2().trim();
		if ( !
				StringUtilities.isBlank( patientAddr1 ) ) {
			if ( linesBldr.length() > 0 ) {
				linesBldr.append( StringUtilities.LINE_SEPARATOR );
			}
			linesBldr.append( patientAddr1 );
		}
		String patientAddr2 = address.getStreetAddress1().trim();
		if ( !
				StringUtilities.isBlank( patientAddr2 ) ) {
			if ( linesBldr.length() > 0 ) {
				linesBldr.append( StringUtilities.LINE_SEPARATOR );
			}
			linesBldr.append( patientAddr2 );
		}
		// city line
		StringBuilder cityLineBldr = new StringBuilder();
		String patientAddrCity = address.getCity().trim();
		if ( !
				StringUtilities.isBlank( patientAddrCity ) ) {
			cityLineBldr.append( patientAddrCity );
		}
		String patientAddrProv = address.getProvince().trim();
		if ( !
				StringUtilities.isBlank( patientAddrProv )) {
			if ( cityLineBldr.length() > 0 ) {
				cityLineBldr.append( ' ' );
			}
			cityLineBldr.append( patientAddrProv );
		}
		String patientAddrPC = address.getPostalCode().trim();
		if ( !
				StringUtilities.isBlank( patientAddrPC )) {
			if ( cityLineBldr.length() > 0 ) {
				cityLineBldr.append( "  ");
			}
			cityLineBldr.append( patientAddrPC );
		}
		if ( cityLineBldr.length() > 0 ) {
			if ( linesBldr.length() > 0 ) {
				linesBldr.append( StringUtilities.LINE_SEPARATOR );
			}
			linesBldr.append( cityLineBldr.toString() );
		}
		// country
		String patientAddrCountry = address.getCountry().trim();
		if ( !
				StringUtilities.isBlank( patientAddrCountry )) {
			if ( linesBldr.length() > 0 ) {
				linesBldr.append( StringUtilities.LINE_SEPARATOR );
			}
			linesBldr.append( patientAddrCountry );
		}
		
		return linesBldr.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.IActionPanel#initAfterData()
	 */
	@Override
	public void initAfterData() {
		// In viewing mode the lines come from setDocument instead, so the pay plan and funder
		// arrays are not read here.
		if ( mViewExisting ) {
			return;
		}
		
		// Takes the last element of each array and pairs the pay plan and funder by position; both
		// arrays must be non-empty, and with two pay plans index 1 is shown.
		PayPlan payPlan = mPayPlans[mPayPlans.length - 1];
		Funder funder = mFunders[mFunders.length - 1];
				
		String funderLines = formatNameAndAddress(funder.getEntityName(), funder.getAddress());
		
		// When the pay plan has an adjuster, an "Attn: name" line goes above the funder's lines.
		if ( payPlan.getAdjusterKey() != null ) {
			funderLines =
				new StringBuilder("Attn: ")
					.append(renderNameOrNullAsBlank(payPlan.getAdjusterKey().getEntityName(), false))
					.append(StringUtilities.LINE_SEPARATOR)
					.append(funderLines)
					.toString();
		}
		
		mFunderLinesLabel.setText(funderLines);
				
		String patientLines = formatNameAndAddress(mPatient.getEntityName(), mPatient.getAddress());
		mPatientLinesLabel.setText(patientLines);
	}
	
	
	/**
	 * @param doc the existing estimate document to show
	 */
	public void setDocument(EstimateDocument doc) {
		// set patient stuff (same as non-doc version)
		// set payPlan stuff (similar to non-doc version except that there's only one payplan)
		
		EstimateDocPatient patient = doc.getPatientCopy();
		
		// Only viewing mode reads the document; in editing mode the call has no effect, and the
		// lines from initAfterData stay in place. The document's pay plan sequence is used as an
		// index into its pay plan copies. The funder name is wrapped in a new EntityName, so the
		// same formatter handles it.
		if ( mViewExisting ) {
			EstimateDocPayPlan payPlan = doc.getPayPlanCopies()[doc.getPayPlanSeq()];
			
			Address funderAddr = payPlan.getFunderAddress();
			
			String funderLines = formatNameAndAddress(
					new EntityName(payPlan.getFunderName()), funderAddr);
			if (payPlan.getAdjusterEntityName() != null) {
				funderLines = 
					new StringBuilder("Attn: ")
						.append(renderNameOrNullAsBlank(payPlan.getAdjusterEntityName(), false))
						.append(StringUtilities.LINE_SEPARATOR)
						.append(funderLines)
						.toString();
			}
			mFunderLinesLabel.setText(funderLines);

			// The client's name comes from the patient copy's key, while its address comes from
			// the copy itself.
			mPatientLinesLabel.setText(formatNameAndAddress(patient.getPatientKey().getEntityName(), patient.getAddress()));
		}
	}
	
	public TreatmentPlan getTreatmentPlan() {
		return mTreatmentPlan;
	}
	/**
	 * Sets the treatmentPlan.
	 * @param treatmentPlan The treatmentPlan to set.
	 */
	public void setTreatmentPlan(TreatmentPlan treatmentPlan) {
		mTreatmentPlan = treatmentPlan;
	}
	/**
	 * Returns the payPlans.
	 * @return PayPlan[] The payPlans.
	 */
	public PayPlan[] getPayPlans() {
		return mPayPlans;
	}
	/**
	 * Sets the payPlans.
	 * @param payPlans The payPlans to set.
	 */
	public void setPayPlans(PayPlan[] payPlans) {
		mPayPlans = payPlans;
	}
	
	/**
	 * Returns the patient.
	 * @return Patient The patient.
	 */
	public Patient getPatient() {
		return mPatient;
	}
	/**
	 * Sets the patient.
	 * @param patient The patient to set.
	 */
	public void setPatient(Patient patient) {
		mPatient = patient;
	}
	
	/**
	 * Returns the funders.
	 * @return Funder[] The funders.
	 */
	public Funder[] getFunders() {
		return mFunders;
	}
	/**
	 * Sets the funders.
	 * @param funders The funders to set.
	 */
	public void setFunders(Funder[] funders) {
		mFunders = funders;
	}
	/**
	 * Returns the managingProvider.
	 * @return Resource The managingProvider.
	 */
	public Resource getManagingProvider() {
		return mManagingProvider;
	}
	/**
	 * Sets the managingProvider.
	 * @param managingProvider The managingProvider to set.
	 */
	public void setManagingProvider(Resource managingProvider) {
		mManagingProvider = managingProvider;
	}
	
} // eof
