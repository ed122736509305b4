/*
 * Builds a form that previews an invoice before it is created from billed transfers, or shows an
 * invoice that already exists, and then submits it or reads it back. A caller drives it in order:
 * initBeforeData builds the form and wires listeners, getDataInBackground fetches an
 * InvoiceAndTransferParmsTrial from the server, and initAfterData fills labels, totals, the
 * transfer table and the plan-number controls from it. After that, getEditErrorMessage vets the
 * entries and issueActionRequest sends the create request or reads the existing invoice. Three
 * constructors pick the mode: a template transfer, an existing invoice used as a template, or an
 * existing invoice viewed read-only. The view flag decides which widgets exist and which requests
 * go out, and the fetched trial in mInvoiceTrial plus the widget fields are the state shared
 * between the steps.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAuthDetail;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceAndTransferParmsTrial;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.InvoiceTrial;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps every form widget in a field so the later lifecycle calls can read what createLayout
 * placed; the mode flags and keys set by the constructors do not change after construction.
 */
public class InvoiceTrialPanel implements IActionPanel{
	private JLabel mFunderNameField;
	/**
	 * Constructs a panel with no template transfer and stops there; none of the lifecycle methods
	 * run, so nothing is laid out or fetched.
	 */
	public static void main(String[] args) {
		new InvoiceTrialPanel(null);
	}
	/**
	 * At most one of these two boxes stays selected, because the listener wired in addListeners
	 * and setPrintRequested clear the other box when one is set.
	 */
	private JCheckBox mPrintCheckBox = new JCheckBox("Print");
	private JCheckBox mPrintPreviewCheckBox = new JCheckBox("Print Preview");
	private JComboBox mLayoutSelectionCombo = null;
	JLabel mAdjusterField = null;
	private JLabel mInsuredDobField = null;
	private JLabel mInvoiceDateField = null;
	private JLabel mManagingProField = null;
	private JLabel mReferredByField = null;
	private JLabel mInjuryDateField = null;
	private JLabel mEmployerField = null;
	private JLabel mInsuredIDField = null;
	private JLabel mPolicyField = null;
	private JLabel mPatientNameField;
	private JTextArea mMessageTextArea = null;
	private JPanel mPanel = null;
	private JCheckBox mSignatureOnFile = null;
	private JCheckBox mAssignmentAccepted = null;
	private NumberField mTotalChargeField = null;
	private NumberField mTotalTransferField = null;
	private FunderTransferParmInvoiceTableView mParmTableView = null;
	private TransferTran mTemplateTransfer = null;
	private AccountEntryDBKey mExistingInvoiceKey = null;
	private FunderDBKey mFunderKey = null;
	private boolean mUsingTemplateInvoice;
	private boolean mViewExistingInvoice;
	private boolean mShowPrintButton = false;
	/**
	 * Trial fetched by getDataInBackground; it carries the funder, plan copies, message, layout
	 * names and transfer parms that initAfterData and the edit checks read.
	 */
	private InvoiceAndTransferParmsTrial mInvoiceTrial;
	/**
	 * Number of message characters allowed before the size warning; it stays unlimited until
	 * initAfterData reads the layout rule set.
	 */
	private int mMessageSizeLimit = Integer.MAX_VALUE;
	private JComboBox mEstimateExternalIDComboBox;
	private JTextField mEstimateExternalIDTextField;
	private JCheckBox mPlanNumberExemptCheckBox;
	private JCheckBox mPreauthorizedFrameworkCheckBox;
	private JCheckBox mFirstInvoicecheckBox;
	private JCheckBox mLastInvoiceCheckBox;
	private JCheckBox mAttachmentsBeingSentCheckBox;
	private JCheckBox mFacilityIsPayeeCheckBox;
	private JLabel mClaimIdField;
	/**
	 * Assigned only on the non-view path of getDataInBackground, so in view mode it stays null and
	 * initAfterData never adds the US-only checkboxes.
	 */
	private CountryCode mCountryCode;
	/**
	 * New-invoice mode from a single transfer, with print controls shown; getDataInBackground
	 * reads this transfer's key, so it must be non-null by then.
	 */
	public InvoiceTrialPanel(TransferTran templateTransfer) {
		mTemplateTransfer = templateTransfer;
		mUsingTemplateInvoice = false;
		mViewExistingInvoice = false;
		mShowPrintButton = true;
	}
	/**
	 * Existing-invoice mode without print controls; viewOnly false uses the invoice as a template
	 * for a new one, while true shows it read-only.
	 */
	public InvoiceTrialPanel(AccountEntryDBKey existingInvoiceKey, boolean viewOnly) {
		mExistingInvoiceKey = existingInvoiceKey;
		mUsingTemplateInvoice = true;
		mViewExistingInvoice = viewOnly;
		mShowPrintButton = false;
	}
	/**
	 * Same as the two-argument form, except that showPrint decides whether print controls appear
	 * and, in view mode, whether issueActionRequest reads the invoice back.
	 */
	public InvoiceTrialPanel(AccountEntryDBKey existingInvoiceKey, boolean viewOnly, boolean showPrint) {
		mExistingInvoiceKey = existingInvoiceKey;
		mUsingTemplateInvoice = true;
		mViewExistingInvoice = viewOnly;
		mShowPrintButton = showPrint;
	}

	/**
	 * Places every widget on a FormLayout grid whose odd columns and rows are gap specs, so
	 * content sits on even indexes; a constraint such as "4, 2, 13, 1" starts at column 4 and
	 * spans 13 columns, ending at column 16. It must run before addListeners, which attaches to
	 * the widgets made here.
	 */
	private void createLayout() {
        	
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,//1
						ColumnSpec.decode("default:grow"),//2
						FormFactory.RELATED_GAP_COLSPEC,//3
						ColumnSpec.decode("default:grow"),//4
						FormFactory.UNRELATED_GAP_COLSPEC,//5
						FormFactory.DEFAULT_COLSPEC,//6
						FormFactory.RELATED_GAP_COLSPEC,//7
						ColumnSpec.decode("left:max(40dlu;default)"),//8
						FormFactory.UNRELATED_GAP_COLSPEC,//9
						ColumnSpec.decode("default:grow"),//10
						FormFactory.RELATED_GAP_COLSPEC,//11
						ColumnSpec.decode("default:grow"),//12
						FormFactory.RELATED_GAP_COLSPEC,//13
						ColumnSpec.decode("default:grow"),//14
						FormFactory.RELATED_GAP_COLSPEC,//15
						ColumnSpec.decode("left:max(50dlu;pref):grow"),//16
						FormFactory.RELATED_GAP_COLSPEC,//17
					},
					new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,//1
						FormFactory.DEFAULT_ROWSPEC,//2
						FormFactory.RELATED_GAP_ROWSPEC,//3
						FormFactory.DEFAULT_ROWSPEC,//4
						FormFactory.RELATED_GAP_ROWSPEC,//5
						FormFactory.DEFAULT_ROWSPEC,//6
						FormFactory.RELATED_GAP_ROWSPEC,//7
						FormFactory.DEFAULT_ROWSPEC,//8
						FormFactory.RELATED_GAP_ROWSPEC,//9
						FormFactory.DEFAULT_ROWSPEC,//10
						FormFactory.RELATED_GAP_ROWSPEC,//11
						FormFactory.DEFAULT_ROWSPEC,//12
						FormFactory.RELATED_GAP_ROWSPEC,//13
						FormFactory.DEFAULT_ROWSPEC,//14
						FormFactory.UNRELATED_GAP_ROWSPEC,//15
						RowSpec.decode("fill:max(15dlu;pref):grow"),//16
						RowSpec.decode("top:1dlu"),//17
						FormFactory.DEFAULT_ROWSPEC,//18
						FormFactory.PARAGRAPH_GAP_ROWSPEC,//19
						FormFactory.DEFAULT_ROWSPEC,//20
						FormFactory.NARROW_LINE_GAP_ROWSPEC,//21
						FormFactory.DEFAULT_ROWSPEC,//22
						FormFactory.RELATED_GAP_ROWSPEC,//23
						RowSpec.decode("bottom:default"),//24
						FormFactory.RELATED_GAP_ROWSPEC,//25
						RowSpec.decode("fill:max(15dlu;pref):grow"),//26
						FormFactory.RELATED_GAP_ROWSPEC,//27
						RowSpec.decode("fill:max(15dlu;pref):grow"),//28
						FormFactory.RELATED_GAP_ROWSPEC,//29
						FormFactory.DEFAULT_ROWSPEC,//30
						FormFactory.DEFAULT_ROWSPEC,//31
						FormFactory.RELATED_GAP_ROWSPEC,//32
					}));
					// Value labels borrow a text field's font so that data reads differently from
					// the plain captions.
					Font dataFont = new JTextField().getFont();

					JLabel funderLabel = new JLabel();
					funderLabel.setText("Payer");
					mPanel.add(funderLabel, new CellConstraints(2, 2));
					mFunderNameField = new JLabel();
					mFunderNameField.setFont(dataFont);
					mPanel.add(mFunderNameField, "4, 2, 13, 1");
					JLabel patientLabel = new JLabel();
					patientLabel.setText("Client");
					mPanel.add(patientLabel, new CellConstraints(2, 4));
					mPatientNameField = new JLabel();	//read only
					mPatientNameField.setFont(dataFont);
					mPanel.add(mPatientNameField, new CellConstraints(4, 4, 5, 1));
					JLabel groupPolicyclaimLabel = new JLabel();
					groupPolicyclaimLabel.setText("Group Policy");
					mPanel.add(groupPolicyclaimLabel, new CellConstraints(2, 6));
					JLabel insuredIdLabel = new JLabel();
					insuredIdLabel.setText("Insured ID");
					mPanel.add(insuredIdLabel, new CellConstraints(2, 8));
					JLabel employerLabel = new JLabel();
					employerLabel.setText("Employer");
					mPanel.add(employerLabel, new CellConstraints(2, 10));
					JLabel injuryDateLabel = new JLabel();
					injuryDateLabel.setText("Injury Date");
					mPanel.add(injuryDateLabel, "14, 6");
					JLabel referredByLabel = new JLabel();
					referredByLabel.setText("Referred by");
					mPanel.add(referredByLabel, new CellConstraints(2, 12));
					JLabel managingProviderLabel = new JLabel();
					managingProviderLabel.setText("Managing Provider");
					mPanel.add(managingProviderLabel, new CellConstraints(2, 14));
					JLabel totalChargeLabel = new JLabel();
					totalChargeLabel.setText("Total Charges");
					mPanel.add(totalChargeLabel, new CellConstraints(4, 18));
					JLabel totalTransferLabel = new JLabel();
					totalTransferLabel.setText("Total Estimate");
					mPanel.add(totalTransferLabel, "14, 18");
					JLabel issuedLabel = new JLabel();
					issuedLabel.setText("Issued");
					mPanel.add(issuedLabel, "14, 4");
					JLabel patientDobLabel = new JLabel();
					patientDobLabel.setText("Insured DOB");
					mPanel.add(patientDobLabel, new CellConstraints(6, 6));
					JLabel adjusterLabel = new JLabel();
					adjusterLabel.setText("Adjuster");
					mPanel.add(adjusterLabel, new CellConstraints(6, 8));

		// In view mode only a plain text field shows the stored plan number; the selection combo,
		// exempt checkbox and hint label are never created, so those fields stay null and each
		// later use of them sits behind the same flag.
		if (mViewExistingInvoice) {
			JLabel payerPlanNewDescription = new JLabel("Payer Plan #");
	        mPanel.add(payerPlanNewDescription, "2, 20, left, default");
	
	        mEstimateExternalIDTextField = new JTextField(10);
	        mPanel.add(mEstimateExternalIDTextField, "4, 20, 4, 1, left, default");
        }

		else {
			JLabel lblPayerPlanNumber = new JLabel("Existing Payer Plan #");
	        mPanel.add(lblPayerPlanNumber, "2, 20, left, default");
	        
		    mEstimateExternalIDComboBox = new JComboBox();
		    // Shows each estimate as plan number, accident and posted date joined by " - ",
		    // matching the hint label below; any other value, such as the leading n/a string, goes
		    // through String.valueOf. One label is reused for every cell.
		    mEstimateExternalIDComboBox.setRenderer(new ListCellRenderer() {
		        private JLabel mLabel = new JLabel();
		        
		        {
	        		Font labelFont = mLabel.getFont();
	        		Font font = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize());
	        		mLabel.setFont(font);
		            // Made opaque so that the background set for each cell is actually painted.
		            mLabel.setOpaque(true);
		        }
		        
		        public Component getListCellRendererComponent(JList list, Object value, 
		                int index, boolean isSelected, boolean cellHasFocus) {		            
		            mLabel.setBackground(list.getBackground());

		            if (value instanceof EstimateAuthDetail) {
		            	EstimateAuthDetail detail = (EstimateAuthDetail) value;
		            	String description =
		            		detail.getPlanNumber() + " - " +
		            		String.valueOf(detail.getAccident()) + " - " +
		            		detail.getPosted().toString();
		                mLabel.setText(description);
		                return mLabel; 
		            }
		            
		            mLabel.setText(String.valueOf(value));
		            return mLabel;
		        }
		    });

	        mPanel.add(mEstimateExternalIDComboBox, "4, 20, 4, 1, left, default");
	        
	        JLabel payerPlanNewDescription = new JLabel("Payer Plan #");
	        mPanel.add(payerPlanNewDescription, "10, 20, left, default");
	
	        mEstimateExternalIDTextField = new JTextField(10);
	        mPanel.add(mEstimateExternalIDTextField, "12, 20, 1, 1, left, default");
	        
	        mPlanNumberExemptCheckBox = new JCheckBox("Payer Plan # Exempt");
	        mPanel.add(mPlanNumberExemptCheckBox, "14, 20, left, default");
	        
	        JLabel payerPlanDescription = new JLabel("(Plan Number - Accident Date - Posted Date)");
        	Font font = new Font(payerPlanDescription.getFont().getFontName(), Font.PLAIN, 10);
	        payerPlanDescription.setFont(font);
	        mPanel.add(payerPlanDescription, "4, 22, 4, 1, left, default");
        }

		mFirstInvoicecheckBox = new JCheckBox("First Invoice");
		mPanel.add(mFirstInvoicecheckBox, "2, 24");
		mLastInvoiceCheckBox = new JCheckBox("Last Invoice");
		mPanel.add(mLastInvoiceCheckBox, "4, 24");
		mAttachmentsBeingSentCheckBox = new JCheckBox();
	    mAttachmentsBeingSentCheckBox.setText("Attachments Being Sent");
	    mPanel.add(mAttachmentsBeingSentCheckBox, "6, 24, 2, 1, left, default");
		mPreauthorizedFrameworkCheckBox = new JCheckBox("Pre-Authorized Framework");
		mPanel.add(mPreauthorizedFrameworkCheckBox, "10, 24, 2, 1, left, default");
		// Starts selected; its column moves from 14 to 16 when the print controls are shown.
		mFacilityIsPayeeCheckBox = new JCheckBox("Facility is Payee", true);
		mPanel.add(mFacilityIsPayeeCheckBox, mShowPrintButton ? "16, 24" : "14, 24");


		// Names come from the billing print factory for InvoiceAdvice; the combo is always built
		// so getSelectedLayoutName and initAfterData can use it, but it joins the panel only when
		// printing is offered.
		String[] layoutNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(InvoiceAdvice.class);
		mLayoutSelectionCombo = new JComboBox(layoutNames);
		mLayoutSelectionCombo.setFont(dataFont);
		if (mShowPrintButton) {
			mPanel.add(mPrintPreviewCheckBox, "2, 26");
			mPanel.add(mPrintCheckBox, "4, 26");
	        mPanel.add(mLayoutSelectionCombo, "2, 30, 3, 1");
        }
        // The scroll pane around it always shows a vertical bar and never a horizontal one.
        mMessageTextArea = new TabFocusTextArea(2, 42);
		JScrollPane messageScrollPane = new JScrollPane(mMessageTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JLabel lblMessage = new JLabel("Message");
		mPanel.add(lblMessage, "6, 26");
		mPanel.add(messageScrollPane, "6, 28, 11, 4");
					mPolicyField = new JLabel();
					mPolicyField.setFont(dataFont);
					mPanel.add(mPolicyField, new CellConstraints(4, 6));
					mInsuredIDField = new JLabel();
					mInsuredIDField.setFont(dataFont);
					mPanel.add(mInsuredIDField, new CellConstraints(4, 8));
					JLabel lblClaim = new JLabel("Claim");
					mPanel.add(lblClaim, "14, 8");
					mClaimIdField = new JLabel("");
					mClaimIdField.setFont(dataFont);
					mPanel.add(mClaimIdField, "16, 8");
					mEmployerField = new JLabel();
					mEmployerField.setFont(dataFont);
					mPanel.add(mEmployerField, "4, 10, 13, 1");
					mInjuryDateField = new JLabel();
					mInjuryDateField.setFont(dataFont);
					mPanel.add(mInjuryDateField, "16, 6");
					mReferredByField = new JLabel();
					mReferredByField.setFont(dataFont);
					mPanel.add(mReferredByField, "4, 12, 13, 1");
					mManagingProField = new JLabel();
					mManagingProField.setFont(dataFont);
					mPanel.add(mManagingProField, "4, 14, 13, 1");
					mInvoiceDateField = new JLabel();
					mInvoiceDateField.setFont(dataFont);
					mPanel.add(mInvoiceDateField, "16, 4");
					mInsuredDobField = new JLabel();
					mInsuredDobField.setFont(dataFont);
					mPanel.add(mInsuredDobField, new CellConstraints(8, 6));
					mAdjusterField = new JLabel();
					mAdjusterField.setFont(dataFont);
					mPanel.add(mAdjusterField, "8, 8, 5, 1");
		// Both start selected and are placed on the grid only in initAfterData for US clinics;
		// when they stay off the grid, issueActionRequest still reads them and so sends true.
		mSignatureOnFile = new JCheckBox("Provider Signature on File", true);
		mAssignmentAccepted = new JCheckBox("Assignment Accepted", true);
		// The table view is given the view flag and spans columns 2 to 16 in the growing row 16.
		mParmTableView = new FunderTransferParmInvoiceTableView(mViewExistingInvoice);
		mPanel.add(mParmTableView.getComponent(), new CellConstraints(2, 16, 15, 1)); 
		// Both totals are display-only and are filled in cents by the table listener and by
		// initAfterData.
		mTotalChargeField = new NumberField(8, 2, true);
		mTotalChargeField.setEditable(false);
		mPanel.add(mTotalChargeField, "6, 18, 1, 1");
		mTotalTransferField = new NumberField(8, 2, true);
		mTotalTransferField.setEditable(false);
		mPanel.add(mTotalTransferField, "16, 18");
		
		
		// View mode disables the inputs that feed the create request; the print checkboxes and
		// layout combo stay enabled so printing can still be chosen.
		if (mViewExistingInvoice) {
			mMessageTextArea.setEnabled(false);
			mSignatureOnFile.setEnabled(false);
			mAssignmentAccepted.setEnabled(false);
			mTotalChargeField.setEnabled(false);
			mTotalTransferField.setEnabled(false);
			mEstimateExternalIDTextField.setEnabled(false);
			mPreauthorizedFrameworkCheckBox.setEnabled(false);
			mFirstInvoicecheckBox.setEnabled(false);
			mLastInvoiceCheckBox.setEnabled(false);
			mAttachmentsBeingSentCheckBox.setEnabled(false);
			mFacilityIsPayeeCheckBox.setEnabled(false);
        }
	}
	/**
	 * Wires total recalculation, the plan-number interplay and print exclusivity, and must follow
	 * createLayout; the widgets are copied into finals for use inside the anonymous classes.
	 */
	private void addListeners() {
		final FunderTransferParmInvoiceTableView parmTableView = mParmTableView;
		final NumberField totalChargeField = mTotalChargeField;
		final NumberField totalTransferField = mTotalTransferField;
		final JCheckBox printCheckBox = mPrintCheckBox;
		final JCheckBox printPreviewCheckBox = mPrintPreviewCheckBox;
		parmTableView.addTableModelListener(
			new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					// Each change event recomputes both totals from the table view, so the two
					// read-only fields follow every edit.
					int chargeTotal = parmTableView.calculateTotalChargeAmount(e);
					totalChargeField.setCentsValue(chargeTotal);
					int transferTotal = parmTableView.calculateTotalTransferAmount(e);
					totalTransferField.setCentsValue(transferTotal);
				}
			}
		);
		
		// The plan-number controls exist only outside view mode, so their listeners are attached
		// only there.
		if (!mViewExistingInvoice) {
	        mPlanNumberExemptCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					int state = itemEvent.getStateChange();
					// Exempt: the combo moves to the n/a entry at index 0 and both controls are
					// disabled, the text is cleared and given the combo's background. Selecting
					// index 0 fires the combo listener, but that listener ignores index 0, so the
					// explicit clear is what empties the text.
					if (state == ItemEvent.SELECTED) {
				        mEstimateExternalIDComboBox.setEnabled(false);
						mEstimateExternalIDComboBox.setSelectedIndex(0);
						mEstimateExternalIDTextField.setText("");
				        mEstimateExternalIDTextField.setEnabled(false);
				        mEstimateExternalIDTextField.setBackground(mEstimateExternalIDComboBox.getBackground());
				    }
				    else {
				        // Not exempt: both controls are re-enabled and the text field gets a white
				        // background again; whatever text it holds is kept.
				        mEstimateExternalIDComboBox.setEnabled(true);
				        mEstimateExternalIDTextField.setEnabled(true);
				        mEstimateExternalIDTextField.setBackground(Color.WHITE);
				    }					
				}
	        });
	        
	        mEstimateExternalIDComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Index 0 is the n/a string, so only higher indexes hold EstimateAuthDetail
                	// values, whose plan number is copied into the text field; choosing n/a leaves
                	// typed text alone.
                	if (mEstimateExternalIDComboBox.getSelectedIndex() > 0) {
	                    EstimateAuthDetail detail = (EstimateAuthDetail) mEstimateExternalIDComboBox.getSelectedItem();
	                    mEstimateExternalIDTextField.setText(detail == null ? "" : detail.getPlanNumber());
		            }
		        }
		    });
	        
            mEstimateExternalIDTextField.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
				}
				public void keyReleased(KeyEvent e) {
				}
				// Any typed character resets the combo to n/a, so the text no longer stands for a
				// listed estimate; the reset fires the action listener with index 0, which leaves
				// the typed text as it is.
				public void keyTyped(KeyEvent e) {
	                mEstimateExternalIDComboBox.setSelectedIndex(0);
				}
            });
		}
		
		
		// One listener serves both boxes and clears whichever box was not the event source.
		ActionListener printBoxListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == printCheckBox) {
					printPreviewCheckBox.setSelected(false);
				}
				else if (e.getSource() == printPreviewCheckBox) {
					printCheckBox.setSelected(false);
				}
			}
		};
		printCheckBox.addActionListener(printBoxListener);
		printPreviewCheckBox.addActionListener(printBoxListener);
	}
	/**
	 * Requesting print clears preview; passing false leaves preview as it was.
	 */
	public void setPrintRequested(boolean requested) {
		mPrintCheckBox.setSelected(requested);
		if (requested) {
			mPrintPreviewCheckBox.setSelected(false);
		}
	}
	public boolean isPrintRequested() {
		return mPrintCheckBox.isSelected();
	}
	public boolean isPrintPreviewRequested() {
		return mPrintPreviewCheckBox.isSelected();
	}
	/**
	 * The cast holds because the combo is built from a String array.
	 */
	public String getSelectedLayoutName() {
		return (String) mLayoutSelectionCombo.getSelectedItem();
	}
	
	public JComponent getComponent() {
		return mPanel;
	}
	/**
	 * Null until getDataInBackground succeeds.
	 */
	public Object getDisplayedItem() {
		return mInvoiceTrial;
	}
	/**
	 * The order matters, since addListeners attaches to widgets that createLayout has just made.
	 */
	public void initBeforeData() {
		createLayout();
		addListeners();
	}
	/**
	 * Fetches the trial that initAfterData shows; a response that is not okay is returned
	 * unchanged and leaves mInvoiceTrial unset.
	 */
	public RequestResponse getDataInBackground() {
		if (mViewExistingInvoice) {
			// View mode reads the stored document for the single key and uses the first one
			// returned; the trial and its transfer parms are then rebuilt locally from that
			// document and the transfers it invoiced.
			RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadInvoiceDocuments(new AccountEntryDBKey[]{mExistingInvoiceKey}) );
			if (!response.isOkay()) {
				return response;
			}
			InvoiceDocument[] docs = (InvoiceDocument[]) response.getDetail();
			InvoiceDocument doc = docs[0];
			InvoiceTrial invoiceTrial = new InvoiceTrial(doc);
			FunderTransferParm[] transferParms = FunderTransferParm.create( doc.getTransferTransInvoiced());
			mInvoiceTrial = new InvoiceAndTransferParmsTrial(invoiceTrial, transferParms);
			return response;
		}
		else {
			// Otherwise the server builds the trial, either from the existing invoice used as a
			// template or from the template transfer's key.
			ClientRequest cr = mUsingTemplateInvoice
					? (ClientRequest) new BillingCRG.CreateInvoiceTrialFromInvoiceCR(mExistingInvoiceKey)
					: new BillingCRG.CreateInvoiceTrialFromTransferCR(mTemplateTransfer.getDBKey());
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if (!response.isOkay()) {
				return response;
			}
			mInvoiceTrial = (InvoiceAndTransferParmsTrial) response.getDetail();
			// In these modes a trial without transfer parms becomes an error response naming the
			// invoice title, so initAfterData is never asked to show an invoice with nothing to
			// create.
			if (mInvoiceTrial.getFunderTransferParms().length == 0) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "no charges for " + BillingClient.getInvoiceTitle());    
			}
			// The clinic's country is read only on this path.
			mCountryCode = CountryUtils.getDefaultCountryCodeForClinic();
			return response;
		}
	}
	/**
	 * Fills the form from mInvoiceTrial, so getDataInBackground must have returned okay first; for
	 * US clinics the signature and assignment checkboxes are first added in row 22.
	 */
	public void initAfterData() {
		if (CountryCode.US.equals(mCountryCode)) {
			mPanel.add(mSignatureOnFile, new CellConstraints(2, 22));
			mPanel.add(mAssignmentAccepted, new CellConstraints(4, 22));
		}
		mFunderKey = mInvoiceTrial.getFunderKey();
		mFunderNameField.setText(EntityNameTableCellRenderer.renderName(mFunderKey.getEntityName()));
		setInvoiceDate(mInvoiceTrial.getIssuedDate());
		mPolicyField.setText(mInvoiceTrial.getPayPlanCopy().getPolicyID());
		mClaimIdField.setText(mInvoiceTrial.getPayPlanCopy().getClaimID());
		mInsuredIDField.setText(mInvoiceTrial.getPayPlanCopy().getMemberID());
		EntityName adjusterName = mInvoiceTrial.getPayPlanCopy().getAdjusterEntityName();
		mAdjusterField.setText(adjusterName == null ? "" : adjusterName.getSimple());
		mEmployerField.setText(mInvoiceTrial.getPayPlanCopy().getEmployerName());
		mPatientNameField.setText(PersonalNameTableCellRenderer.renderName(mInvoiceTrial.getPatientName(), false));
		DayDate injuryDay = mInvoiceTrial.getTreatmentPlanCopy().getInjuredDay();
		String injury = injuryDay == null ? "" : DateField.getDateFormat().format(injuryDay.toDate());
		mInjuryDateField.setText(injury);
		EntityName refName = mInvoiceTrial.getTreatmentPlanCopy().getReferringProviderName();
		mReferredByField.setText(EntityNameTableCellRenderer.renderName(refName));
		EntityName mgName = mInvoiceTrial.getTreatmentPlanCopy().getManagingProviderName();
		// The managing-provider line is the rendered name, then the designations, then the
		// funder-assigned ID, each added after ", " only when not blank; a name with blank
		// designations and an ID "X1" gives "Name, X1".
		StringBuffer mgProBuf = new StringBuffer(100);
		mgProBuf.append(EntityNameTableCellRenderer.renderName(mgName));
		String desig = mInvoiceTrial.getTreatmentPlanCopy().getManagingProDesignations();
		if (!StringUtilities.isBlank(desig)) {
			mgProBuf.append(", ");
			mgProBuf.append(desig);
		}
		String funderAssignedID = mInvoiceTrial.getTreatmentPlanCopy().getManagingProviderReferenceID();
		if (!StringUtilities.isBlank(funderAssignedID)) {
			mgProBuf.append(", ");
			mgProBuf.append(funderAssignedID);
		}
		mManagingProField.setText(mgProBuf.toString());
		setInsuredDOB(mInvoiceTrial.getPayPlanCopy().getPlanHolderDOBDay());
		// Totals are set here once with a null event; after that the table listener recomputes
		// them on each model change.
		int chargeTotal = mParmTableView.calculateTotalChargeAmount(null);
		mTotalChargeField.setCentsValue(chargeTotal);
		int transferTotal = mParmTableView.calculateTotalTransferAmount(null);
		mTotalTransferField.setCentsValue(transferTotal);
		// Parms are sorted in place by service date and then charge key before the table receives
		// them.
		FunderTransferParm[] transferParms = mInvoiceTrial.getFunderTransferParms();
		Arrays.sort(transferParms, FunderTransferParm.BY_SERVICE_DATE_BY_CHARGE_KEY);
		mParmTableView.setTransferParms(transferParms);


		// An empty layout name on the trial falls back to the factory's default for InvoiceAdvice;
		// the chosen name is then selected in the combo.
		String defaultLayoutName = null;
		if (StringUtilities.isEmpty(mInvoiceTrial.getDefaultLayoutName())) {
			defaultLayoutName = PrintBuilderBillingFactory.getFactory().getLayoutDefaultName(InvoiceAdvice.class);
		} else {
			defaultLayoutName = mInvoiceTrial.getDefaultLayoutName();
		}

		mLayoutSelectionCombo.setSelectedItem(defaultLayoutName);
		// The rule set built from the chosen layout and the trial's e-invoice layout settles two
		// things: a transfer limit locks the layout combo, and a message limit replaces the
		// unlimited mMessageSizeLimit.
		InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(defaultLayoutName, mInvoiceTrial.getDefaultEInvoiceLayoutName());
		mLayoutSelectionCombo.setEnabled(!ruleSet.hasTransferLimit());
		mMessageSizeLimit = ruleSet.hasMessageTextLimit() ? ruleSet.getMessageTextLimit() : Integer.MAX_VALUE;
		mMessageTextArea.setText(mInvoiceTrial.getMessage());
    	// The pre-authorized framework box starts from the trial's own calculation; outside view
    	// mode the user can change it.
    	boolean isPAF = mInvoiceTrial.calculatePreAuthFramework();
    	mPreauthorizedFrameworkCheckBox.setSelected(isPAF);

    	String trialEstimateID = mInvoiceTrial.getInvoiceTrial().getEstimateExternalID(); 
    	// View mode only shows the stored plan number and payee flag.
    	if (mViewExistingInvoice) {
	        mEstimateExternalIDTextField.setText(trialEstimateID);
	        mFacilityIsPayeeCheckBox.setSelected(mInvoiceTrial.getInvoiceTrial().isFacilityIsPayee());
        }
    	else {
    		List<EstimateAuthDetail> estimateAuthDetails = mInvoiceTrial.getInvoiceTrial().getEstimateAuthDetails();

    		// The model is the estimate list with an n/a string inserted at index 0, which the
    		// listeners treat as no estimate.
    		DefaultComboBoxModel model = new DefaultComboBoxModel(estimateAuthDetails.toArray());
        	model.insertElementAt("n/a                                                            ", 0);
        	mEstimateExternalIDComboBox.setModel(model);

    		// Sets the opposite of the wanted state and then clicks, so the item listener runs:
    		// with estimates the box ends up cleared and both controls enabled, and with none it
    		// ends up selected, leaving the invoice exempt. Three estimates, for example, give
    		// selected true, then the click makes it false.
    		mPlanNumberExemptCheckBox.setSelected(estimateAuthDetails.size() != 0);
    		mPlanNumberExemptCheckBox.doClick();
    		
	        // With estimates and a stored plan number, tries to select the matching entry through
	        // a detail built from that number; if no entry ends up selected, or in any other case,
	        // the combo shows n/a.
	        if (estimateAuthDetails.size() != 0 && !StringUtilities.isBlank(trialEstimateID)) {
		        mEstimateExternalIDComboBox.setSelectedItem(new EstimateAuthDetail(trialEstimateID, null, null));
		        if (mEstimateExternalIDComboBox.getSelectedIndex() < 0) {
		        	mEstimateExternalIDComboBox.setSelectedIndex(0);
		        }
	        } else {
	        	mEstimateExternalIDComboBox.setSelectedIndex(0);
	        }
    	}
	}
	
	/**
	 * Unlike setInsuredDOB there is no null check here, so the trial must carry an issued date.
	 */
	private void setInvoiceDate(Date issued) {
		mInvoiceDateField.setText(DateField.getDateFormat().format(issued));
	}
	private void setInsuredDOB(DayDate insuredDOB) {
		String dob = insuredDOB == null ? "" : DateField.getDateFormat().format(insuredDOB.toDate());
		mInsuredDobField.setText(dob);
	}
	/**
	 * Returns null when the entries may be submitted and otherwise a short reason; view mode has
	 * nothing to check. Two checks ask the user through dialogs and turn a refusal into a reason.
	 */
	public String getEditErrorMessage() {
		if (mViewExistingInvoice) {
			return null;
        }
		// For the funder category equal to this literal, being plan-number exempt with a blank
		// message asks for confirmation, and answering no yields "cancelled".
		if ("MoH".equals(mInvoiceTrial.getFunderCategory()) && 
			mPlanNumberExemptCheckBox.isSelected() &&
			StringUtilities.isBlank(mMessageTextArea.getText())) {
			String msg = "You should specify a message when submitting a claim without a plan number. Are you sure you want to continue?";
	        int result = JOptionPane.showConfirmDialog(getComponent(), msg, "Confirm", JOptionPane.YES_NO_OPTION);
	        if (result == JOptionPane.NO_OPTION) {
	        	return "cancelled";
	        }
        }

		FunderTransferParm[] transferParms = mParmTableView.getTransferParms();
		if (transferParms.length == 0) {
			return "no items to process";
		}
		
		// For this e-invoice layout name, a single charge whose provided day falls before today
		// minus 31 days rejects the whole invoice; the loop stops at the first such charge.
		if ("TELUS Health".equalsIgnoreCase(mInvoiceTrial.getDefaultEInvoiceLayoutName())) {
			Calendar c = Calendar.getInstance();
			c.setLenient(false);
			c.add(Calendar.DAY_OF_YEAR, -31);
			DayDate oneMonthAgo = new DayDate(c);
			
			boolean hasOlderTransferParams = false;
			for (int i = 0; i < transferParms.length; i++) {
            	DayDate providedDay = transferParms[i].getProvidedDay();
            	if (providedDay.before(oneMonthAgo)) {
            		hasOlderTransferParams = true;
            		break;
            	}
            }
			
			if (hasOlderTransferParams) {
				return "The eClaim Agent does not allow submitting a claim for charges older than 31 days.";
			}
		}
		
		// The trimmed message is checked against the limit; when it is longer, the warning quotes
		// the last up to 20 characters that still fit, so a limit of 70 quotes characters 50 to 69
		// and a limit of 10 starts at 0. Only OK accepts the overflow, while cancelling or closing
		// returns a reason.
		String msg = mMessageTextArea.getText().trim();
		int msgLength = msg.length();
		if (msgLength > mMessageSizeLimit) {
			int beginIndex = mMessageSizeLimit - Math.min(mMessageSizeLimit, 20);
			String invoiceTitle = BillingClient.getInvoiceTitle();
			String msgSnippet = msg.substring(beginIndex, mMessageSizeLimit);
			String warningMsg = invoiceTitle + " format limits message to " + mMessageSizeLimit + " characters.  Text after " + "\"" + msgSnippet + "\"" + " may not appear in the printed " + invoiceTitle + " or e-Claim.";
			int result = JOptionPane.showConfirmDialog(getComponent(), warningMsg, "Message Size Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE); 
			if (result != JOptionPane.OK_OPTION) {
				return "message longer than " + invoiceTitle + " limit of " + mMessageSizeLimit;
			}
		}
		
		return null;
	}
	
	
	/**
	 * In view mode nothing is sent when print is off and a default response comes back; with print
	 * on, the invoice object is read by its key. Otherwise every entry is gathered into one create
	 * request.
	 */
	public RequestResponse issueActionRequest() {
		if (mViewExistingInvoice) {
			if (!mShowPrintButton) {
				return new RequestResponse();
			}
			ClientRequest cr = new UtilCRG.ReadObjectsOfKeysCR(new AccountEntryDBKey[] {mExistingInvoiceKey} );
			return SchedulingClient.issueRequest(cr);
		}
		else {
			ClinicLocationDBKey entryLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
			FunderTransferParm[] transferParms = mParmTableView.getTransferParms();
			String message = mMessageTextArea.getText().trim();
			boolean isProviderSignatureOnFile = mSignatureOnFile.isSelected();
			boolean isAssignmentSelected = mAssignmentAccepted.isSelected();
			EntityDBKey billingEntityKey = mInvoiceTrial.getBillingEntityKey();
			// The signature-on-file day is always today.
			DayDate providerSignatureOnFileDay = new DayDate(new Date());
			String estimateExternalID = mEstimateExternalIDTextField.getText();
			boolean isFirstInvoice = mFirstInvoicecheckBox.isSelected();
			boolean isLastInvoice = mLastInvoiceCheckBox.isSelected();
			boolean isPreAuthFramework = mPreauthorizedFrameworkCheckBox.isSelected();
			boolean isAttachmentsBeingSent = mAttachmentsBeingSentCheckBox.isSelected();
			boolean facilityIsPayee = mFacilityIsPayeeCheckBox.isSelected();
			// This request goes through BillingClient, not SchedulingClient as the reads above do;
			// the false and null arguments are fixed for this panel.
			RequestResponse response = BillingClient.issueRequest(
					new BillingCRG.CreateInvoiceAndTransfersCR(mFunderKey,
																entryLocationKey,
																transferParms,
																message,
																isProviderSignatureOnFile,
																isAssignmentSelected,
																billingEntityKey,
																providerSignatureOnFileDay,
																estimateExternalID,
																isFirstInvoice,
																isLastInvoice,
																false,
																null,
																isPreAuthFramework,
																isAttachmentsBeingSent,
																facilityIsPayee) );
			return response;
		}
	}
}
