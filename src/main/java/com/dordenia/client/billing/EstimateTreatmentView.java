/*
 * Shows a treatment estimate as a Swing form and reads it back for building a document. An
 * EstimateServiceTableControl holds the service rows, with fields around it for duration, visits
 * already given, attachments, two insurer amounts, computed subtotal, tax and net, an approved
 * total and a message for the payer. The expected call order is constructor, initBeforeData
 * (layout, then listeners), getDataInBackground, initAfterData, then setDocumentAndAdvice. Table
 * action events recompute the subtotal, tax and net fields, and edits to either insurer field
 * recompute the net. In view-existing mode the inputs are made read-only or disabled, and an
 * approved-total row is shown.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocPayPlan;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * All widget fields except the table control stay null until initBeforeData runs createLayout, so
 * no other method may be called before it.
 */
public class EstimateTreatmentView implements IActionPanel {

    private JPanel mPanel;
    private EstimateServiceTableControl mServiceTableCtrl;
    private JTextPane mMessageTextPane;
    private JCheckBox mAttachmentsCheckBox;
    private NumberField mDurationField;
    private NumberField mVisitAlreadyProvidedField;
    private NumberField mEstimatedAmountFromFunder1Field;
    private NumberField mEstimatedAmountFromFunder2Field;
    private NumberField mSubtotalField;
    private NumberField mTaxField;
    private NumberField mNetAmountField;
    /**
     * Set once in the constructor and read by createLayout and setDocumentAndAdvice, which show
     * the approved-total row and lock the inputs when it is true.
     */
    private boolean mViewExisting;
    /**
     * Created in every mode so setDocumentAndAdvice can always write to it, but it is added to the
     * panel only when viewing an existing document.
     */
    private NumberField mTotalApprovedField;

    /**
     * Only sets the Metal look and feel with the Ocean theme; it builds no view.
     */
    public final static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
    }

    /*-------------------------------------------------
     | C O N S T R U C T O R                         |
     -------------------------------------------------*/
    public EstimateTreatmentView(TreatmentPlanDBKey tPlanKey, boolean viewExisting) {
    	// whether an existing document is viewed decides which service table columns are hidden
    	
    	int[] colsToHideIndices = viewExisting ?
    			new int[] {1, 4, 11 } :
    			new int[] {1, 11, 14, 15, 16  };
    	// The table control is built here, before layout, because createLayout calls its
    	// initBeforeData and then places its component.
    	mServiceTableCtrl = new EstimateServiceTableControl(180, tPlanKey,
        colsToHideIndices, 5, 99, true, false);
    	
    	// Must be set before initBeforeData, since createLayout branches on it.
    	mViewExisting = viewExisting;
    }
    
    /*-------------------------------------------------
     | INTERNAL METHODS                              |
     -------------------------------------------------*/
    private void createLayout() {
    	mPanel = new JPanel();
    	// Nine columns by nineteen rows, with gap rows at odd indices, so components sit in
    	// columns 2, 4, 6 and 8 and in even rows 2 to 18. Rows 2 and 18 grow, so the table and the
    	// message pane share any extra height.
    	FormLayout layout = new FormLayout(
    			new ColumnSpec[] {
    					FormFactory.RELATED_GAP_COLSPEC,
    					FormFactory.DEFAULT_COLSPEC,
    					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
    					FormFactory.MIN_COLSPEC,
    					FormFactory.DEFAULT_COLSPEC,
    					ColumnSpec.decode("right:default:grow"),
    					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
    					ColumnSpec.decode("pref:grow"),
    					FormFactory.RELATED_GAP_COLSPEC,},
    			new RowSpec[] {
    					FormFactory.RELATED_GAP_ROWSPEC,
    					RowSpec.decode("default:grow"),
    					FormFactory.PARAGRAPH_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.RELATED_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.RELATED_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.RELATED_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.RELATED_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.UNRELATED_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.PARAGRAPH_GAP_ROWSPEC,
    					FormFactory.DEFAULT_ROWSPEC,
    					FormFactory.RELATED_GAP_ROWSPEC,
    					RowSpec.decode("default:grow"),
    					FormFactory.RELATED_GAP_ROWSPEC,}
    			);
    	
    	
    	mPanel.setLayout(layout);
    	// Initialises the table before getComponent is read for placement and before its preferred
    	// size is used for the message pane.
    	mServiceTableCtrl.initBeforeData();
    	CellConstraints cc;
    	
    	// Spans seven columns, from 2 to 8, so the table runs under both label/field pairs.
    	mPanel.add(mServiceTableCtrl.getComponent(), "2, 2, 7, 1, fill, fill");
    	
    	JLabel durationLabel = new JLabel("Estimated Duration In Weeks");
    	mPanel.add(durationLabel, "2, 4");
    	
		mDurationField = new NumberField(5, 0, false, false);
		mPanel.add(mDurationField, "4, 4");
		
    	mDurationField.setColumns(10);
    	
    	JLabel subtotalLabel = new JLabel("Subtotal");
    	mPanel.add(subtotalLabel, "6, 4");
    	
		mSubtotalField = new NumberField(5, 2, 2, false, false);
		// Subtotal, tax and net are read-only because the refresh methods fill them from the table
		// and insurer fields.
		mSubtotalField.setEditable(false);
		mPanel.add(mSubtotalField, "8, 4, fill, default");
		
    	mSubtotalField.setColumns(10);    	
    	
        JLabel visitsLabel = new JLabel("Number of Visits Already Provided");
        mPanel.add(visitsLabel, "2, 6");
        
		mVisitAlreadyProvidedField = new NumberField(5, 0, false, false);
		mPanel.add(mVisitAlreadyProvidedField, "4, 6");
		
		mVisitAlreadyProvidedField.setColumns(10);
		
    	JLabel funder1Label = new JLabel("Estimated Amount From Insurer 1");
    	mPanel.add(funder1Label, "6, 6");
    	
		mEstimatedAmountFromFunder1Field = new NumberField(10, 2, 2, true, true);
		// Starts at 0 cents, so the net amount is defined before any document is loaded.
		mEstimatedAmountFromFunder1Field.setCentsValue(0);
		mPanel.add(mEstimatedAmountFromFunder1Field, "8, 6, fill, default");
		
    	mEstimatedAmountFromFunder1Field.setColumns(10);		
		
        JLabel attachmentsLabel = new JLabel("Attachments Being Sent");
        mPanel.add(attachmentsLabel, "2, 8");
        
        mAttachmentsCheckBox = new JCheckBox("Yes");
		mPanel.add(mAttachmentsCheckBox, "4, 8");
		
    	JLabel funder2Label = new JLabel("Estimated Amount From Insurer 2");
    	mPanel.add(funder2Label, "6, 8");
    	
		mEstimatedAmountFromFunder2Field = new NumberField(10, 2, 2, true, true);
		mEstimatedAmountFromFunder2Field.setCentsValue(0);
		mPanel.add(mEstimatedAmountFromFunder2Field, "8, 8, fill, default");

    	mEstimatedAmountFromFunder2Field.setColumns(10);		
		
    	JLabel taxLabel = new JLabel("Tax");
    	mPanel.add(taxLabel, "6, 10");
    	
		mTaxField = new NumberField(10, 2, 2, false, false);
		mTaxField.setEditable(false);
		mPanel.add(mTaxField, "8, 10, fill, default");

    	mTaxField.setColumns(10);    	
    	
    	JLabel netAmountLabel = new JLabel("Net Auto Insurer");
    	mPanel.add(netAmountLabel, "6, 12");
    	
		mNetAmountField = new NumberField(10, 2, 2, true, false);
		mNetAmountField.setEditable(false);
		mPanel.add(mNetAmountField, "8, 12, fill, default");

    	mNetAmountField.setColumns(10);    	
    	
		// Built outside the branch so the field exists in both modes.
		mTotalApprovedField = new NumberField(10, 2, 2, true, false);
    	if(mViewExisting){
        	JLabel totalApprovedLabel = new JLabel("Total Approved");
        	mPanel.add(totalApprovedLabel, "6, 14");
        	
    		mTotalApprovedField.setEditable(false);
        	mTotalApprovedField.setColumns(10);    	
        	
        	mPanel.add(mTotalApprovedField, "8, 14, fill, fill");
    	}    	
    	
        JLabel messageLabel = new JLabel("Message For Payer");
        mPanel.add(messageLabel, "2, 16");
        
        mMessageTextPane = new JTextPane();
        JScrollPane scrollPane = new JScrollPane(mMessageTextPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Gives the message scroll pane the table's preferred width and the text pane's own
        // preferred height, keeping both full-width rows aligned.
        Dimension prefTableSize = mServiceTableCtrl.getComponent().getPreferredSize();
        scrollPane.setPreferredSize(new Dimension((int)prefTableSize.getWidth(), (int)mMessageTextPane.getPreferredSize().getHeight()));
        cc = new CellConstraints(2, 18, 7, 1, CellConstraints.FILL, CellConstraints.FILL);
        mPanel.add(scrollPane, cc);
        
        // In view-existing mode the message is fixed; setDocumentAndAdvice later also disables the
        // pane.
        if (mViewExisting) {
        	mMessageTextPane.setEditable(false);
        }
    }
    
    private void addListeners() {
    	// The order matters: refreshNetAmount reads the subtotal and tax fields, so they must be
    	// refreshed first. For example, a subtotal of 10000, tax of 1300 and insurer amounts of
    	// 2000 and 500 give a net of 13800 cents.
    	mServiceTableCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshSubtotalAmount();
				refreshTaxAmount();
				refreshNetAmount();
			}
		});
    	
    	// One listener serves both insurer fields. Any insert, remove or change reruns only the
    	// net, which reuses the subtotal and tax already shown rather than recomputing them from
    	// the table.
    	DocumentListener funderAmountListener = new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				refreshNetAmount();
			}
			public void insertUpdate(DocumentEvent e) {
				refreshNetAmount();
			}
			public void changedUpdate(DocumentEvent e) {
				refreshNetAmount();
			}
		};
		mEstimatedAmountFromFunder1Field.getDocument().addDocumentListener(funderAmountListener);		
		mEstimatedAmountFromFunder2Field.getDocument().addDocumentListener(funderAmountListener);
    }
    
	void refreshSubtotalAmount() {
		// Sums the complete table rows before tax, in cents.
		int subtotal = calculateTotalEstimateAmountExcludingTax();
		mSubtotalField.setCentsValue(subtotal);		
	}	
	
	void refreshTaxAmount() {
		int taxAmt = calculateTotalEstimateAmountOfTax();
		mTaxField.setCentsValue(taxAmt);		
	}

	void refreshNetAmount() {
		// Adds the shown subtotal, the two insurer fields and the shown tax, so the result can be
		// stale if the subtotal and tax fields were not refreshed first.
		int netAutoAmt = mSubtotalField.getCentsValue() + calculateTotalOtherFunderAmountIncludingTax() + mTaxField.getCentsValue();
		mNetAmountField.setCentsValue(netAutoAmt);		
	}
    
    /*-------------------------------------------------
     | PUBLIC METHODS                                |
     -------------------------------------------------*/
    public Object getDisplayedItem() {
    	return null;
    }

    /**
     * Returns null when there is nothing to report. Providers come only from complete procedures
     * on complete services, so a table holding only incomplete rows fails this check.
     */
    public String getEditErrorMessage() {
        String errorMessage = null;
        // make sure at least one provider has been picked

        ResourceDBKey[] renderingResourceKeys = getRenderingResourcekeys();
        if (ArrayUtilities.isEmpty(renderingResourceKeys)) {
            errorMessage = "No providers have been selected";
        }

        return errorMessage;
    }

    public RequestResponse issueActionRequest() {
    	return null;
    }
    
    public JComponent getComponent() {
    	return mPanel;
    }
    
   public void initBeforeData() {
        // Layout must come first: addListeners reads the documents of the insurer fields, which
        // would still be null, and the call would throw a NullPointerException.
        createLayout();
        addListeners();
    }
    
    public RequestResponse getDataInBackground() {
        // The view loads nothing itself; the table control fetches its own data, and its response
        // is passed through unchanged.
        RequestResponse response = mServiceTableCtrl.getDataInBackground();
        return response;
    }
    
    public void initAfterData() {
        mServiceTableCtrl.initAfterData();
    }    
    
    /**
     * places the document and advice in this view, so the view can be prepared appropriately
     * for either presenting against an existing/previously-sent document, or creating/editing a new
     * document
     * @param doc
     * @param advice
     */
    public void setDocumentAndAdvice(EstimateDocument doc, EstimateAdvice advice) {
    	// The same adjudication flag is passed to both table calls, so session rows and other rows
    	// are treated alike.
    	boolean isAdjudicated = advice.isAdjudicated();
    	// Session services go in through setServices and the remaining services through
    	// addServices, both with the document's copies of the provider resources.
    	mServiceTableCtrl.setServices(doc.getSessionServices(), doc.getProviderResourceCopies(), isAdjudicated);
    	mServiceTableCtrl.addServices(doc.getOtherServices(), doc.getProviderResourceCopies(), isAdjudicated);

		mMessageTextPane.setText(doc.getMessage());
		// Collapsing the selection to position 0 after setText leaves the caret at the start, so
		// the pane shows the beginning of the message.
		mMessageTextPane.setSelectionStart(0);
		mMessageTextPane.setSelectionEnd(0);
		mAttachmentsCheckBox.setSelected(doc.isAttachmentsBeingSent());
		mDurationField.setIntValue(doc.getTreatmentPlanCopy().getDurationInWeeks());
		mVisitAlreadyProvidedField.setIntValue(doc.getTreatmentPlanCopy().getAlreadyProvidedTreatmentVisits());		
    	EstimateDocPayPlan[] payPlans = doc.getPayPlanCopies();
    	// Insurer 1 is filled only when there are at least two pay plans, and insurer 2 only when
    	// there are at least three. For example, two plans fill insurer 1 from payPlans[0], and
    	// three plans also fill insurer 2 from payPlans[1]. Otherwise the fields keep the 0 set
    	// during layout.
    	if (payPlans != null && payPlans.length > 1) {
    		mEstimatedAmountFromFunder1Field.setCentsValue(payPlans[0].getAmountExcludingTax());
    		if (payPlans.length > 2) {
        		mEstimatedAmountFromFunder2Field.setCentsValue(payPlans[1].getAmountExcludingTax());    			
    		}
    	}
    	
    	if (mViewExisting) {
    		// The approved total shows the adjusted amount only once the estimate is adjudicated;
    		// otherwise the field is blanked.
    		if(advice.isAdjudicated()){
    			mTotalApprovedField.setCentsValue(advice.getAdjustedAmount());
    		}else{
    			mTotalApprovedField.setText("");
    		}
    		// Locks every input so an existing document can be viewed but not edited.
    		mServiceTableCtrl.setAllEnabled(false);
    		mMessageTextPane.setEnabled(false);
    		mAttachmentsCheckBox.setEnabled(false);
    		mDurationField.setEnabled(false);
    		mVisitAlreadyProvidedField.setEnabled(false);
    		mEstimatedAmountFromFunder1Field.setEnabled(false);
    		mEstimatedAmountFromFunder2Field.setEnabled(false);
    		
    	}
    }
    
    public String getMessage() {
    	return mMessageTextPane.getText();
    }
    
    public boolean isAttachmentsBeingSent() {
    	return mAttachmentsCheckBox.isSelected(); 
    }
    
    /**
     * Collects the distinct rendering-provider keys of complete procedures on complete services,
     * in order of first appearance, using DBKey.contains for de-duplication. It returns an empty
     * array when none qualify.
     */
    public ResourceDBKey[] getRenderingResourcekeys() {
        List<ResourceDBKey> resourceKeys = new ArrayList<ResourceDBKey>();
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            if (service.isComplete()) { // ignore incomplete rows
                EstimateProcedure[] procs = service.getProcedures();
                for (EstimateProcedure proc : procs) {
                    if (proc.isComplete()) { // ignore incomplete rows
                        ResourceDBKey resourceKey = proc.getRenderingProviderKey();
                        if (!DBKey.contains(resourceKeys, resourceKey)) resourceKeys.add(resourceKey);
                    }
                }
            }
        }
        return resourceKeys.toArray(new ResourceDBKey[resourceKeys.size()]);        
    }
    
    public EstimateDocService[] getSessionDocServices() {
    	List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
    	// The index counts only the services added here, so session services are numbered 0, 1, 2
    	// and so on, whatever their table positions. Each one receives the full provider list of
    	// the view, not only its own providers.
    	int index = 0;
    	for (EstimateService service : mServiceTableCtrl.getServices()) {
            if (service.isComplete() && service.isSession()) { // ignore incomplete rows
            	docServices.add(new EstimateDocService(index++, EstimateDocService.Type.SES, service, getRenderingResourcekeys()));
            }    		
    	}
        return docServices.toArray(new EstimateDocService[docServices.size()]);
    }
    
    public EstimateDocService[] getOtherDocServices() {
    	List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
    	// Numbered the same way as the session list, starting again at 0 for the non-session
    	// services.
    	int index = 0;
    	for (EstimateService service : mServiceTableCtrl.getServices()) {
            if (service.isComplete() && !service.isSession()) { // ignore incomplete rows
            	docServices.add(new EstimateDocService(index++, EstimateDocService.Type.OTH, service, getRenderingResourcekeys()));
            }    		
    	}
        return docServices.toArray(new EstimateDocService[docServices.size()]);
    }

    public int getDurationInWeeks() {
		return mDurationField.getIntValue();
	}
    
	public int getVisitsAlreadyProvided() {
		return mVisitAlreadyProvidedField.getIntValue();
	}
	
	/**
	 * constructs an array containing two EstimateDocService, one for each of the funders,
	 * carrying the negated estimated funder amounts
	 */
	public EstimateDocService[] getEstimatedPayPlanAmountsServices() {
		// Both amounts are negated. For example, 2000 entered for insurer 1 becomes -2000 on the
		// service at index 0 and on its single procedure, and insurer 2 goes the same way at index
		// 1.
		int amt1 = -mEstimatedAmountFromFunder1Field.getCentsValue();
		int amt2 = -mEstimatedAmountFromFunder2Field.getCentsValue();
		return new EstimateDocService[] {
				new EstimateDocService(0, EstimateDocService.Type.OTH, "", "", "", 1, amt1, 0, 0, null,
						null,
						new EstimateDocProcedure[]{
								new EstimateDocProcedure(0, "", "", "", null, null, amt1, 1.0, "", "", -1, null, 0)						}, null),
								new EstimateDocService(1, EstimateDocService.Type.OTH, "", "", "", 1, amt2, 0, 0, null,
										null,
										new EstimateDocProcedure[]{
												new EstimateDocProcedure(0, "", "", "", null, null, amt2, 1.0, "", "", -1, null, 0)						}, null)
		};
	}
	
	/**
	 * Recomputes from the table instead of reading the displayed fields. For example, complete
	 * rows totalling 10000 plus 1300 tax, with insurer amounts of 2000 and 500, give 13800.
	 */
	public int calculateNetEstimateAmountIncludingTax() {
		int total = 0;
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) { // ignore incomplete rows
				total += service.getAmountExcludingTax() + service.getAmountOfTax();
			}
		}
		total += mEstimatedAmountFromFunder1Field.getCentsValue() + mEstimatedAmountFromFunder2Field.getCentsValue();
		return total;
	}
	
	public int calculateTotalOtherFunderAmountIncludingTax() {
		int total = 0;
		// The unary plus leaves the sum unchanged, so the result is simply insurer 1 plus insurer
		// 2, in cents.
		total = +(mEstimatedAmountFromFunder1Field.getCentsValue() + mEstimatedAmountFromFunder2Field.getCentsValue());
		return total;
	}
	
	/**
	 * Only complete rows count, so an empty table gives 0.
	 */
	public int calculateTotalEstimateAmountExcludingTax() {
		int total = 0;
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) { // ignore incomplete rows
				total += service.getAmountExcludingTax();
			}
		}
		return total;
	}
	
	/**
	 * Like the pre-tax total, it skips incomplete rows and gives 0 for an empty table.
	 */
	public int calculateTotalEstimateAmountOfTax() {
		int total = 0;
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) { // ignore incomplete rows
				total += service.getAmountOfTax();
			} 		
		}
		return total;
	}

	public void setManagingProvider(Resource managingProvider) {
		// Passed straight through to the table control.
		mServiceTableCtrl.setManagingProvider(managingProvider);		
	}
	
}
