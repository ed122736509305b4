/*
 * Builds and runs a Swing panel for the pre-approved framework (PAF) part of an estimate. The
 * panel holds a PAF amount field, three EstimateServiceTableControl tables (supplementary
 * pre-approved, other pre-approved and other goods and services), an explanation pane with a
 * 500-character warning, an attachments box, a total and a message for the payer. Callers drive it
 * in this order: the constructor, then initBeforeData, getDataInBackground, initAfterData and
 * finally setDocumentAndAdvice. The total is recomputed from the PAF amount and the complete
 * services of all three tables whenever a table fires an action or the PAF amount text changes. In
 * view-existing mode, approved-amount fields are added and every input is disabled once a document
 * is loaded.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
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

public class EstimateTreatmentPAFView implements IActionPanel {

	/**
	 * Only installs the Metal look and feel with the Ocean theme for the running process; it
	 * builds no view.
	 */
	public static final void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}

    /**
     * Default explanation label; checkLength restores this text whenever the explanation is 500
     * characters or fewer.
     */
    private final String GOODS_AND_SERVICES_EXPLANATION_LABEL_TEXT
    = "Explanation for Other Goods and Services" + " (Up to 500 characters)";

	
	private JPanel mPanel;
	private EstimateServiceTableControl mSupplementalPafServicesTableCtrl;
	private EstimateServiceTableControl mOtherPafServicesTableCtrl;
	private EstimateServiceTableControl mOtherServicesTableCtrl;
	private JTextPane mMessageTextPane;
	private JCheckBox mAttachmentsCheckBox;
	private NumberField mTotalField;
	private NumberField mPafAmountField;
	private JTextPane mServicesMessageTextPane;
	
	/**
	 * Read by the constructor to pick hidden table columns, by createLayout to add the approved
	 * rows and make the message read-only, and by setDocumentAndAdvice to fill approved values and
	 * disable inputs.
	 */
	private boolean mViewExisting;
	private NumberField mPafApprovedAmountField;
	private NumberField mTotalApprovedField;
	private JLabel mPafGuidelineLabel;
	private JLabel mExplForGSLabel;
	
	
	public EstimateTreatmentPAFView(TreatmentPlanDBKey tPlanKey, boolean viewExisting) {
		
		mViewExisting = viewExisting;
		
		// In all three tables, view mode hides columns 3 and 4 and shows 14 to 16, while edit mode
		// does the opposite; the other hidden columns differ from table to table.
		int[] colsToHideIndices;
		if (viewExisting)
			colsToHideIndices
				= new int[]{ 0, 1, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13 };
		else
			colsToHideIndices
				= new int[]{ 0, 1, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16 };
		// The table controls exist from construction, but their own initBeforeData runs only
		// inside createLayout.
		mSupplementalPafServicesTableCtrl 
					= new EstimateServiceTableControl(18, 
								tPlanKey, 
								colsToHideIndices,
								1, 
								1, 
								false,false);					
		// Each table has its add-service-to-session and add-session actions turned off.
		mSupplementalPafServicesTableCtrl.setAddServiceToSessionActionEnabled(false);
		mSupplementalPafServicesTableCtrl.setAddSessionActionEnabled(false);
		
		colsToHideIndices =	viewExisting
				?  new int[]{ 1, 3, 4, 6, 7, 8, 10, 11, 12, 13 }
				: new int[]{ 1, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16 };
		mOtherPafServicesTableCtrl 
			= new EstimateServiceTableControl(80, 
					tPlanKey, 
					colsToHideIndices,
					5, 
					99, 
					false,false);
		mOtherPafServicesTableCtrl.setAddServiceToSessionActionEnabled(false);
		mOtherPafServicesTableCtrl.setAddSessionActionEnabled(false);

		colsToHideIndices =	viewExisting
				? new int[]{ 1, 3, 4, 10, 11, 12, 13 }
    			: new int[]{ 1, 10, 11, 12, 13, 14, 15, 16 };

		mOtherServicesTableCtrl 
		= new EstimateServiceTableControl(50, 
				tPlanKey, 
				colsToHideIndices,
				3, 
				99, 
				false,false);
		mOtherServicesTableCtrl.setAddServiceToSessionActionEnabled(false);
		mOtherServicesTableCtrl.setAddSessionActionEnabled(false);

	}
	
	private void createLayout() {
		
	    mPanel = new JPanel();
	    // Components are placed by "column, row" and optional span strings; content sits on even
	    // rows and gaps on odd rows. Extra height goes only to rows 12, 16, 20, 24 and 28, so the
	    // first table on row 8 keeps its default height.
	    mPanel.setLayout(new FormLayout(
	            new ColumnSpec[] {
	                FormFactory.RELATED_GAP_COLSPEC,
	                FormFactory.DEFAULT_COLSPEC,
	                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
	                FormFactory.MIN_COLSPEC,
	                ColumnSpec.decode("right:default:grow"),
	                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
	                ColumnSpec.decode("pref:grow"),
	                FormFactory.RELATED_GAP_COLSPEC,},
	            new RowSpec[] {
	                FormFactory.RELATED_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.LINE_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.UNRELATED_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.PARAGRAPH_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                RowSpec.decode("default:grow"),
	                FormFactory.PARAGRAPH_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                RowSpec.decode("default:grow"),
	                FormFactory.PARAGRAPH_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                RowSpec.decode("default:grow"),
	                FormFactory.PARAGRAPH_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                RowSpec.decode("default:grow"),
	                FormFactory.PARAGRAPH_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	                RowSpec.decode("default:grow"),
	                FormFactory.RELATED_GAP_ROWSPEC,}));

	    JLabel pafLabel = new JLabel("PAF");
	    mPanel.add(pafLabel, "2, 2");

	    // Starts empty and is set by setPafGuidelineLabel, which both setDocumentAndAdvice and
	    // setTreatmentPlan call.
	    mPafGuidelineLabel = new JLabel("");
	    mPanel.add(mPafGuidelineLabel, "4, 2");
	    
	    JLabel amountLabel = new JLabel("Amount");
	    mPanel.add(amountLabel, "5, 2");

	    mPafAmountField = new NumberField(5, 2, 2, false, false);
	    mPanel.add(mPafAmountField, "7, 2, fill, default");
	    mPafAmountField.setColumns(10);
	    
	    // Created and disabled in both modes so setDocumentAndAdvice can always reference it, but
	    // only added to the panel on row 4 when viewing an existing estimate.
	    mPafApprovedAmountField = new NumberField(5, 2, 2, false, false);
	    mPafApprovedAmountField.setEnabled(false);
	    mPafApprovedAmountField.setColumns(10);
	    if (mViewExisting) {
	        JLabel approvedLabel = new JLabel("Approved");
	        mPanel.add(approvedLabel, "5, 4");
	        mPanel.add(mPafApprovedAmountField, "7, 4, fill, default");
	    }

	    JLabel supplementalLabel = new JLabel("Supplementary Pre-approved Goods and Services");
	    // The span "2, 6, 4, 1" starts at column 2 and covers four columns, while each table spans
	    // seven columns and fills its cell.
	    mPanel.add(supplementalLabel, "2, 6, 4, 1");

	    // Each table's before-data setup runs here, so createLayout must run before
	    // getDataInBackground and initAfterData reach the tables.
	    mSupplementalPafServicesTableCtrl.initBeforeData();

	    mPanel.add(mSupplementalPafServicesTableCtrl.getComponent(), "2, 8, 7, 1, fill, fill");

	    JLabel otherPafLabel = new JLabel("Other Pre-approved Goods and Services");
	    mPanel.add(otherPafLabel, "2, 10, 4, 1");

	    mOtherPafServicesTableCtrl.initBeforeData();

	    mPanel.add(mOtherPafServicesTableCtrl.getComponent(), "2, 12, 7, 1, fill, fill");

	    JLabel otherGoodsLabel = new JLabel("Other Goods and Services");
	    mPanel.add(otherGoodsLabel, "2, 14, 4, 1");

	    mOtherServicesTableCtrl.initBeforeData();

	    mPanel.add(mOtherServicesTableCtrl.getComponent(), "2, 16, 7, 1, fill, fill");

	    mExplForGSLabel = new JLabel(GOODS_AND_SERVICES_EXPLANATION_LABEL_TEXT);
	    mPanel.add(mExplForGSLabel, "2, 18, 4, 1");

	    mServicesMessageTextPane = new JTextPane();
	    JScrollPane servicesMessageScrollPane = new JScrollPane(mServicesMessageTextPane,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    mPanel.add(servicesMessageScrollPane, "2, 20, 6, 1, fill, fill");
	    
	    // Both text panes take the first table's preferred width. Their height is a multiple of
	    // the pane's own preferred height: twice for the explanation and three times for the payer
	    // message.
	    Dimension prefTableSize = mSupplementalPafServicesTableCtrl.getComponent().getPreferredSize();
	    servicesMessageScrollPane.setPreferredSize(new Dimension((int)prefTableSize.getWidth(), ((int)mServicesMessageTextPane.getPreferredSize().getHeight()*2)));
	    CellConstraints scrollPaneConstraint = new CellConstraints(2, 20, 6, 1, CellConstraints.FILL, CellConstraints.FILL);
	    mPanel.add(servicesMessageScrollPane, scrollPaneConstraint);

	    JLabel attachmentsLabel = new JLabel("Attachments Being Sent");
	    mPanel.add(attachmentsLabel, "2, 22");

	    mAttachmentsCheckBox = new JCheckBox("Yes");
	    mPanel.add(mAttachmentsCheckBox, "4, 22");

	    JLabel totalLabel = new JLabel("Total");
	    mPanel.add(totalLabel, "5, 22");

	    // The total is read-only and is changed only by refreshTotalAmount.
	    mTotalField = new NumberField(5, 2, 2, false, false);
	    mTotalField.setEditable(false);
	    mPanel.add(mTotalField, "7, 22, fill, default");
	    mTotalField.setColumns(10);
	    
	    mTotalApprovedField = new NumberField(5, 2, 2, false, false);
	    // The approved total and its label go on row 24 only in view mode, and
	    // setDocumentAndAdvice fills it only in that mode.
	    if (mViewExisting) {
	        JLabel approvedLabel = new JLabel("Approved");
	        mPanel.add(approvedLabel, "5, 24");
	        mTotalApprovedField = new NumberField(5, 2, 2, false, false);
	        mTotalApprovedField.setEditable(false);
	        mTotalApprovedField.setColumns(10);
	        mPanel.add(mTotalApprovedField, "7, 24, fill, fill");
	    }
	    
	    JLabel messageLabel = new JLabel("Message For Payer");
	    mPanel.add(messageLabel, "2, 26");

	    mMessageTextPane = new JTextPane();
	    JScrollPane scrollPane = new JScrollPane(mMessageTextPane,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane.setPreferredSize(new Dimension((int)prefTableSize.getWidth(), ((int)mMessageTextPane.getPreferredSize().getHeight()*3)));
	    CellConstraints sc = new CellConstraints(2, 28, 6, 1, CellConstraints.FILL, CellConstraints.FILL);
	    mPanel.add(scrollPane, sc);

	    // In view mode the payer message can't be edited even before a document is loaded;
	    // setDocumentAndAdvice later disables it as well.
	    if (mViewExisting) {
	        mMessageTextPane.setEditable(false);
	    }
	}

	/**
	 * Must run after createLayout, because it attaches listeners to fields that createLayout
	 * creates.
	 */
	private void addListeners() {
		
		// Any action fired by one of the three tables recomputes the total.
		mSupplementalPafServicesTableCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTotalAmount();
			}
		});
		
		mOtherPafServicesTableCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTotalAmount();
			}
		});
		
		mOtherServicesTableCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTotalAmount();
			}
		});
		
		// Insert, remove and attribute changes all recompute the total, so it follows the PAF
		// amount keystroke by keystroke.
		mPafAmountField.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				refreshTotalAmount();
			}
			
			public void insertUpdate(DocumentEvent e) {
				refreshTotalAmount();
			}
			
			public void changedUpdate(DocumentEvent e) {
				refreshTotalAmount();
			}
		});
        
        mServicesMessageTextPane.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                checkLength(e);
                
            }

            public void insertUpdate(DocumentEvent e) {
                checkLength(e);
             }

            public void removeUpdate(DocumentEvent e) {
                checkLength(e);
             }

            // Input is never cut off; only the label warns. For example, at 501 characters the
            // pane beeps and the label turns red and reads "(Over 500 characters: 501)", and
            // deleting back to 500 restores the default black label.
            private void checkLength(final DocumentEvent pE){
                final int count = pE.getDocument().getLength();
                if (count > 500) {
                    Toolkit.getDefaultToolkit().beep();
                    mExplForGSLabel.setText("Explanation for Other Goods and Services" 
                            + " (Over 500 characters: " + count + ")");
                    mExplForGSLabel.setForeground(Color.red);
                } else {
                    mExplForGSLabel.setText(GOODS_AND_SERVICES_EXPLANATION_LABEL_TEXT); 
                    mExplForGSLabel.setForeground(Color.black);
                }
            }
        });

	}
	
	/**
	 * Example: a PAF of 10000 cents plus one complete service of 5000 with 650 tax gives a total
	 * of 15650; incomplete services add nothing.
	 */
	void refreshTotalAmount() {
		int subtotal = calculateTotalEstimateAmountIncludingTax();
		mTotalField.setCentsValue(subtotal);
	}
	
	public Object getDisplayedItem() {
		return null;
	}
	
	public String getEditErrorMessage() {
		return null;
	}	
	
	
	public RequestResponse issueActionRequest() {
		return null;
	}	
	
	public JComponent getComponent() { return mPanel; }

	public void initBeforeData() {		
		createLayout();
		addListeners();
	}
	
	/**
	 * Loads the three tables in order and returns the first response that is not okay, so later
	 * tables are not loaded after a failure. Otherwise it returns the last table's okay response.
	 */
	public RequestResponse getDataInBackground() {
		
	    RequestResponse response = mSupplementalPafServicesTableCtrl.getDataInBackground();
		if (!response.isOkay()) return response;
		
		response = mOtherPafServicesTableCtrl.getDataInBackground();
		if (!response.isOkay()) return response;
		
		response = mOtherServicesTableCtrl.getDataInBackground();
		if (!response.isOkay()) return response;
		
		return response;
		
	}

	public void initAfterData() {
		mSupplementalPafServicesTableCtrl.initAfterData();
		// Column 8 is moved only after the table's initAfterData; the other-services table keeps
		// its column order.
		mSupplementalPafServicesTableCtrl.moveColumn(8, 4);

		mOtherPafServicesTableCtrl.initAfterData();
		mOtherPafServicesTableCtrl.moveColumn(8, 5);

		mOtherServicesTableCtrl.initAfterData();
	}
	
	/**
	 * Needs initBeforeData to have run first, since it writes to fields that createLayout creates.
	 * The same provider resource copies and adjudicated flag go to all three tables, each with its
	 * own service list from the document.
	 */
	public void setDocumentAndAdvice(EstimateDocument doc, EstimateAdvice advice) {
		boolean isAdjudicated = advice.isAdjudicated();
		mSupplementalPafServicesTableCtrl.setServices(
				doc.getPreAuthSupplServices(), 
				doc.getProviderResourceCopies(), 
				isAdjudicated);
		mOtherPafServicesTableCtrl.setServices(
				doc.getPreAuthOtherServices(), 
				doc.getProviderResourceCopies(), 
				isAdjudicated);
		mOtherServicesTableCtrl.setServices(
				doc.getOtherServices(), 
				doc.getProviderResourceCopies(), 
				isAdjudicated);

		mMessageTextPane.setText(doc.getMessage());
		mAttachmentsCheckBox.setSelected(doc.isAttachmentsBeingSent());
		// The PAF field shows the framework service amount excluding tax, in cents.
		mPafAmountField.setCentsValue(doc.getPreAuthFrameworkService()
						.getAmountExcludingTax());
        // Replacing the pane's text fires its document listener, so a loaded explanation longer
        // than 500 characters shows the red warning at once.
        mServicesMessageTextPane.setText(doc.getServicesMessage());
        
        setPafGuidelineLabel(doc.getTreatmentPlanCopy().getInjuredDate());

		// In view mode the approved PAF amount comes from the framework service, while the
		// approved total comes from the advice and is blanked when the advice is not adjudicated.
		if (mViewExisting) {
            mPafApprovedAmountField
            .setCentsValue(doc.getPreAuthFrameworkService()
                            .getAdjudicatedAmountExcludingTax());
			if (advice.isAdjudicated()) {
				mTotalApprovedField.setCentsValue(advice.getAdjustedAmount());
			} else {
				mTotalApprovedField.setText("");
			}
			// Loading a document in view mode disables every input, including all three tables.
			mSupplementalPafServicesTableCtrl.setAllEnabled(false);
			mOtherPafServicesTableCtrl.setAllEnabled(false);
			mOtherServicesTableCtrl.setAllEnabled(false);
			mMessageTextPane.setEnabled(false);
			mAttachmentsCheckBox.setEnabled(false);
			mPafAmountField.setEnabled(false);
            mServicesMessageTextPane.setEnabled(false);
		}
	}
	
	public String getMessage() {
		return mMessageTextPane.getText();
	}

    public String getServicesMessage() {
        return mServicesMessageTextPane.getText();
    }
	
	public boolean isAttachmentsBeingSent() {
		return mAttachmentsCheckBox.isSelected();
	}
	
	/*
	 * Collects the distinct rendering provider keys of the complete
	 * procedures of all complete services.
	 */
	public ResourceDBKey[] getRenderingResourcekeys() {
		// Keys keep first-seen order across the supplementary, other pre-approved and other
		// tables. Duplicates are detected with DBKey.contains, not with List.contains.
		List<ResourceDBKey> resourceKeys = new ArrayList<ResourceDBKey>();

		List<EstimateService> serviceList
			= new ArrayList<EstimateService>();
		serviceList.addAll(Arrays.asList(mSupplementalPafServicesTableCtrl.getServices()));
		serviceList.addAll(Arrays.asList(mOtherPafServicesTableCtrl.getServices()));
		serviceList.addAll(Arrays.asList(mOtherServicesTableCtrl.getServices()));
		
		for (EstimateService service : serviceList) {
			// A procedure counts only when both it and its service are complete.
			if (service.isComplete()) {
				for (EstimateProcedure proc : service.getProcedures()) {
					if (proc.isComplete()) {
						ResourceDBKey resourceKey = proc.getRenderingProviderKey();
						if (!DBKey.contains(resourceKeys, resourceKey)) {
							resourceKeys.add(resourceKey);
						}	
					}
				}
			}
		}
		
		return resourceKeys.toArray(new ResourceDBKey[resourceKeys.size()]);
	}
	
	public int getPafAmount() {
		return mPafAmountField.getCentsValue();
	}
	
	public EstimateDocService[] getSupplementalPafServices() {
		return getEstimateDocServices(mSupplementalPafServicesTableCtrl, 
									EstimateDocService.Type.PAS);
	}
	
	public EstimateDocService[] getOtherPafServices() {
		return getEstimateDocServices(mOtherPafServicesTableCtrl, 
				EstimateDocService.Type.PAO);
	}
	
	public EstimateDocService[] getOtherDocServices() {
		return getEstimateDocServices(mOtherServicesTableCtrl, 
				EstimateDocService.Type.OTH);
	}
	
	/**
	 * Wraps only the complete services of one table, tagging each with the given type.
	 */
	private EstimateDocService[] getEstimateDocServices(EstimateServiceTableControl ctrl,
				EstimateDocService.Type type) {
		
		List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
		int index = 0;
		for (EstimateService service : ctrl.getServices()) {
			if (service.isComplete()) {
				// The index counts only complete services, so numbering runs from 0 with no gaps.
				// For services [complete, incomplete, complete] the indices are 0 and 1.
				docServices.add(new EstimateDocService(index++,
								type,
								service,
								getRenderingResourcekeys()));
			}
		}
		return docServices.toArray(new EstimateDocService[docServices.size()]);
	}
	
	/*
	 * This method adds the PAF amount and the services of the 3 tables
	 * to calculate the total amount.
	 * It does not check the validity of the estimate.
	 */
	public int calculateTotalEstimateAmountIncludingTax() {
		// The PAF amount field has no tax added, while each complete service adds both its amount
		// excluding tax and its tax.
		int total = mPafAmountField.getCentsValue();

		for (EstimateService service : mSupplementalPafServicesTableCtrl.getServices()) {
			// Incomplete rows are skipped here just as they are when building document services
			// and rendering keys.
			if (!service.isComplete()) continue;
			total += service.getAmountExcludingTax()
					+ service.getAmountOfTax();
		}
		
		for (EstimateService service : mOtherPafServicesTableCtrl.getServices()) {
			if (!service.isComplete()) continue;
			total += service.getAmountExcludingTax()
					+ service.getAmountOfTax();
		}
		
		for (EstimateService service : mOtherServicesTableCtrl.getServices()) {
			if (!service.isComplete()) continue;
			total += service.getAmountExcludingTax()
					+ service.getAmountOfTax();
		}			
		
		return total;
	}

	/**
	 * The same managing provider is passed to all three tables.
	 */
	public void setManagingProvider(Resource managingProvider) {
		mSupplementalPafServicesTableCtrl.setManagingProvider(managingProvider);
		mOtherPafServicesTableCtrl.setManagingProvider(managingProvider);
		mOtherServicesTableCtrl.setManagingProvider(managingProvider);
	}

	/**
	 * Uses the same label update as setDocumentAndAdvice, taking the injured day from the plan
	 * rather than from a document copy.
	 */
	public void setTreatmentPlan(TreatmentPlan tPlan) {
	    setPafGuidelineLabel(tPlan.getInjuredDay());
	}
	
	private void setPafGuidelineLabel(DayDate injuryDay) {
	    mPafGuidelineLabel.setText("MIG");
	}
}
