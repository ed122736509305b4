package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.Locale;

/**
 * Adds or edits a procedure: its code, quantity, price in dollars and description. How the result
 * is kept depends on how the panel was built: a procedure read from the server (mode 3) or one
 * added to an owner read from the server is sent to the server; every other procedure, local or
 * template (modes 0 and 1 and the key and no-owner forms), is only changed locally and handed back
 * as the response detail.
 */
public class ProcedurePanel implements IActionPanel {

	/** mode of a procedure read from the server and updated there */
	private static final byte MODE_SERVER_EDIT = 3;

	private Procedure mProcedure;
	private byte mMode;
	private IProcedureOwner mProcOwner;
	private TreatmentPlanDBKey mPlanKey;
	private ClinicLocationDBKey mLocationKey;
	private ResourceDBKey mRenderingProviderKey;
	private DayDate mRenderingDay;
	/** true when the panel is shown inside another form rather than in its own dialog */
	private boolean mEmbedded;

	private JPanel mPanel;
	private SearchCodeControl mProcCodeControl;
	private JTextField mQuantityField = new JTextField(6);
	private JTextField mPriceField = new JTextField(8);
	private JTextField mDescriptionField = new JTextField(30);
	private ProcedureCode[] mProcCodes;
	private ProcedureQuantityMeasureTypeDBKey[] mMeasureKeys;

	/**
	 * Edits the procedure: mode 3 updates it on the server, modes 0 and 1 only locally.
	 */
	public ProcedurePanel(Procedure procedure, byte mode, boolean embedded) {
		mProcedure = procedure;
		mMode = mode;
		mEmbedded = embedded;
	}

	public ProcedurePanel(Procedure procedure, byte mode) {
		this(procedure, mode, false);
	}

	/**
	 * Adds a procedure to the owner on the server.
	 */
	public ProcedurePanel(IProcedureOwner procOwner) {
		mProcOwner = procOwner;
	}

	/**
	 * Adds a local procedure for the plan, location, provider and day.
	 */
	public ProcedurePanel(TreatmentPlanDBKey planKey, ClinicLocationDBKey locationKey,
			ResourceDBKey renderingProviderKey, DayDate renderingDay) {
		mPlanKey = planKey;
		mLocationKey = locationKey;
		mRenderingProviderKey = renderingProviderKey;
		mRenderingDay = renderingDay;
	}

	/**
	 * Adds a local template procedure.
	 */
	public ProcedurePanel(boolean embedded) {
		mEmbedded = embedded;
	}

	public ProcedurePanel() {
		this(false);
	}

	public void initBeforeData() {
		mProcCodeControl = new SearchCodeControl("Procedure", new ProcedureCodeDBKey(), 20, 40, true, false);
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 4dlu, left:pref:grow"), mPanel);
		if (!mEmbedded) {
			builder.setDefaultDialogBorder();
		}
		builder.append("Procedure:", mProcCodeControl.getComponent());
		builder.append("Quantity:", mQuantityField);
		builder.append("Price:", mPriceField);
		builder.append("Description:", mDescriptionField);
	}

	public RequestResponse getDataInBackground() {
		mProcCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
		mMeasureKeys = PatientClient.getProcedureQuantityMeasureTypeKeys(true);
		return new RequestResponse();
	}

	public void initAfterData() {
		if (mProcCodes != null) {
			mProcCodeControl.replaceAllItems(mProcCodes);
		}
		if (mProcedure == null) {
			mQuantityField.setText("1");
			mPriceField.setText("");
			mDescriptionField.setText("");
			return;
		}
		ProcedureCodeExtendedDBKey codeKey = mProcedure.getProcedureCodeExtendedKey();
		if (codeKey != null && mProcCodes != null) {
			for (ProcedureCode code : mProcCodes) {
				if (codeKey.equals(code.getCodeTypeExtendedDBKey())) {
					mProcCodeControl.setSelectedItem(code);
					break;
				}
			}
		}
		mQuantityField.setText(Double.toString(mProcedure.getQuantity()));
		mPriceField.setText(mProcedure.isHasDefaultPrice() ? "" : String.format(Locale.ROOT, "%.2f", mProcedure.getPrice() / 100.0));
		mDescriptionField.setText(mProcedure.getDescription());
	}

	public JComponent getComponent() {
		return mPanel;
	}

	public Object getDisplayedItem() {
		return mProcedure;
	}

	public String getEditErrorMessage() {
		if (!(mProcCodeControl.getSelectedItem() instanceof ProcedureCode)) {
			return "missing procedure code";
		}
		try {
			if (Double.parseDouble(mQuantityField.getText().trim()) <= 0) {
				return "invalid quantity";
			}
		} catch (NumberFormatException e) {
			return "invalid quantity";
		}
		String price = mPriceField.getText().trim();
		if (price.length() > 0) {
			try {
				if (Double.parseDouble(price) < 0) {
					return "invalid price";
				}
			} catch (NumberFormatException e) {
				return "invalid price";
			}
		}
		return null;
	}

	/**
	 * Copies the fields into the procedure, which is created first when adding. An empty price
	 * keeps the procedure code's default price.
	 */
	public RequestResponse issueActionRequest() {
		Procedure proc = (mProcedure == null) ? new Procedure() : mProcedure;
		ProcedureCode code = (ProcedureCode) mProcCodeControl.getSelectedItem();
		proc.setProcedureCodeExtendedKey((ProcedureCodeExtendedDBKey) code.getCodeTypeExtendedDBKey());
		proc.setQuantity(Double.parseDouble(mQuantityField.getText().trim()));
		String price = mPriceField.getText().trim();
		proc.setHasDefaultPrice(price.length() == 0);
		if (price.length() > 0) {
			proc.setPrice((int) Math.round(Double.parseDouble(price) * 100));
		}
		proc.setDescription(mDescriptionField.getText().trim());
		// A procedure without a measure takes the one the server gives procedures sent without
		// one (BillingManagerLocal): Goods for a product code, Procedure otherwise.
		if (proc.getMeasureKey() == null && mMeasureKeys != null) {
			String measureName = code.isProduct() ? "goods" : "procedure";
			for (ProcedureQuantityMeasureTypeDBKey measureKey : mMeasureKeys) {
				if (measureName.equalsIgnoreCase(measureKey.getName())) {
					proc.setMeasureKey(measureKey);
					break;
				}
			}
		}

		if (mProcedure == null) {
			if (mProcOwner != null) {
				proc.setOwnerKey(mProcOwner.getProcedureOwnerKey());
				proc.setRenderingLocationKey(mProcOwner.getDefaultRenderingLocationKey());
				proc.setRenderingProviderKey(mProcOwner.getRenderingProviderKey());
				proc.setRenderingProviderTypeKey(mProcOwner.getRenderingProviderKey() == null ? null : mProcOwner.getRenderingProviderKey().getTypeKey());
				proc.setRenderingDay(mProcOwner.getServiceDay());
				proc.setTreatmentPlanKey(mProcOwner.getTreatmentPlanKey());
				return SchedulingClient.issueRequest(new PatientCRG.CreateProcedureCR(proc));
			}
			if (mPlanKey != null || mLocationKey != null || mRenderingProviderKey != null || mRenderingDay != null) {
				proc.setTreatmentPlanKey(mPlanKey);
				proc.setRenderingLocationKey(mLocationKey);
				proc.setRenderingProviderKey(mRenderingProviderKey);
				proc.setRenderingDay(mRenderingDay);
			}
			mProcedure = proc;
			return new RequestResponse(proc);
		}
		if (mMode == MODE_SERVER_EDIT) {
			return SchedulingClient.issueRequest(new PatientCRG.UpdateProcedureCR(proc));
		}
		return new RequestResponse(proc);
	}
}
