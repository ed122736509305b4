package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * View for controlling estimation within a work order of a treatment plan.
 */
public class EstimateWorkOrderTreatmentView implements IActionPanel {

    // view controllers
    private JPanel mPanel;
    private EstimateServiceTableControl mServiceTableCtrl;

    // view components
    private JTextPane mMessageTextPane;
    private NumberField mSubtotalField;
    private NumberField mTaxField;
    private NumberField mTotalAmountField;

    // makes service tasks from the selected work order look like billing services
    private WorkOrderDBKey mWorkOrderKey;
    private WorkOrder mWorkOrder;
    private EstimateService[] mServices;

    // look up prices for work order tasks
    private TreatmentPlanDBKey mTreatmentPlanKey;
    private PayPlan[] mPayPlans;

    // whether editing should be disabled
    private boolean mViewExisting;

    /**
     * Sets the look and feel for standalone testing.
     */
    public static final void main(String[] args)
            throws Exception {
        // This only sets the look and feel. No window is opened.
        UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
    }

    /**
     * Initializes the panel.
     *
     * @param treatmentPlanKey of the treatment plan to be estimated
     * @param workOrderKey of the work order to be estimated or null to create an estimate
     * @param viewExisting if the view should be read-only
     */
    public EstimateWorkOrderTreatmentView(TreatmentPlanDBKey treatmentPlanKey,
            WorkOrderDBKey workOrderKey, boolean viewExisting) {

        // set up the service table
        int[] colsToHideIndices = {3, 5, 6, 8, 14, 15, 16};
        mServiceTableCtrl = new EstimateServiceTableControl(
                0, treatmentPlanKey, colsToHideIndices, 5, 99, true, true);
        mWorkOrderKey = workOrderKey;
        mTreatmentPlanKey = treatmentPlanKey;

        // whether editing should be disabled
        mViewExisting = viewExisting;
    }

    /**
     * Creates the main panel.
     */
    private void createLayout() {
        this.mPanel = new JPanel();
        mPanel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                ColumnSpec.decode("20dlu"),
                ColumnSpec.decode("right:default"),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("right:min(33dlu;pref)"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("20dlu"),
                FormFactory.RELATED_GAP_COLSPEC},
                new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC}));

        // add the service table
        mServiceTableCtrl.initBeforeData();
        JComponent serviceTableComponent = mServiceTableCtrl.getComponent();
        // The table spans columns 2 to 10 of row 2, the only growing row, so it takes all extra
        // height.
        mPanel.add(serviceTableComponent, "2, 2, 9, 1, fill, fill");

        // add the message label
        JLabel messageLabel = new JLabel("Message For Payer");
        mPanel.add(messageLabel, "2, 4");

        // add the subtotal label
        JLabel subtotalLabel = new JLabel("Subtotal");
        mPanel.add(subtotalLabel, "6, 4");

        // add the subtotal field
        mSubtotalField = new NumberField(4, 2, 2, false, false);
        // The amount fields are display only. Their values always come from the table's complete
        // services.
        mSubtotalField.setEditable(false);
        mPanel.add(mSubtotalField, "8, 4");
        mSubtotalField.setColumns(10);

        // add the tax label
        JLabel taxLabel = new JLabel("Tax");
        mPanel.add(taxLabel, "6, 6");

        // add the tax field
        mTaxField = new NumberField(4, 2, 2, false, false);
        mTaxField.setEditable(false);
        mPanel.add(mTaxField, "8, 6");
        mTaxField.setColumns(10);

        // add the total label
        JLabel totalLabel = new JLabel("Total");
        mPanel.add(totalLabel, "6, 8");

        // add the total text field
        mTotalAmountField = new NumberField(4, 2, 2, true, false);
        mTotalAmountField.setEditable(false);
        mPanel.add(mTotalAmountField, "8, 8");
        mTotalAmountField.setColumns(10);

        // add the scroll pane and text area
        JScrollPane scrollPane = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The message pane fills columns 2 to 4 and rows 6 to 10, beside the tax and total rows,
        // and grows with column 4.
        mPanel.add(scrollPane, "2, 6, 3, 5, fill, fill");

        mMessageTextPane = new JTextPane();
        scrollPane.setViewportView(mMessageTextPane);
        // In read-only mode the message cannot be edited. setDocumentAndAdvice also disables it
        // and the table.
        if (mViewExisting) mMessageTextPane.setEditable(false);
    }

    /**
     * Adds listeners to the panel.
     */
    private void addListeners() {

        // add an action listener to the service table to refresh subtotal
        mServiceTableCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Order matters: net is the sum of the subtotal and tax fields, so those two must
				// be refreshed first.
				refreshSubtotalAmount();
				refreshTaxAmount();
				refreshNetAmount();
			}
        });
    }
    
    /**
     * Refreshes the total amount excluding tax field of the estimate advice based on the estimate
     * services.
     */
    void refreshSubtotalAmount () {

    	/* Note: We could simply compute the total ourselves as the feilds is not editable. However,
    	 * its simlpest to let the service table control provide the total and display it. */
    	int subtotal = calculateTotalEstimateAmountExcludingTax();
        this.mSubtotalField.setCentsValue(subtotal);
    }
    
    /**
     * Refreshes the tax amount field of the estimate advice based on the estimate
     * services.
     */
    void refreshTaxAmount() {

    	/* Note: We could simply compute the tax ourseves as the field is not editable. However,
    	 * its simlpest to let the service table control provide the tax and display it. */
    	int taxAmt = calculateTotalEstimateAmountOfTax();
        this.mTaxField.setCentsValue(taxAmt);
    }
    
    /**
     * Refreshes the net amount field of the estimate advice based on the estimate
     * services.
     */
    void refreshNetAmount() {
    	
        // show the net amount
    	int netAutoAmt = mSubtotalField.getCentsValue() + mTaxField.getCentsValue();
        this.mTotalAmountField.setCentsValue(netAutoAmt);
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
    
    public JComponent getComponent() {
		return mPanel;
	}

    public void initBeforeData() {
		// The layout must exist before the listeners, because the listener writes to fields
		// created there.
		createLayout();
		addListeners();
	}

    public RequestResponse getDataInBackground() {

        // load the services
        RequestResponse response = mServiceTableCtrl.getDataInBackground();
        // Any failed request ends loading at once and hands that response back to the caller.
        if (!response.isOkay()) return response;
        
        // load the data for the work order, if one was specified
        if (mWorkOrderKey != null) {

            // load the task types
            Collection<?> taskTypes = WorkFlowClient.getTaskTypes();

            // load the work order and associated data
            ClientRequest request = new UtilCRG.ReadObjectCR(mWorkOrderKey);
            response = SchedulingClient.issueRequest(request);
            if (!response.isOkay()) return response;

            // load the procedure codes
            ProcedureCode[] allProcCodes = (ProcedureCode[])UtilityClient.getCodeTypes(
                    new ProcedureCodeDBKey(), true, true);
            ProcedureModCode[] allProcModCodes = (ProcedureModCode[])UtilityClient.getCodeTypes(
                    new ProcedureModCodeDBKey(), true, true);

            // get the work order and tasks
            mWorkOrder = (WorkOrder)response.getDetail();
            Task[] tasks = mWorkOrder.getTaskArray();
            // There is one service per task, kept in the work order's task order.
            mServices = new EstimateService[tasks.length];

            // convert the work order's estimates to billing services
            for (int iTask = 0; iTask < tasks.length; iTask++) {
                Task task = tasks[iTask];

                // get the task's procedures
                request = new PatientCRG.ReadProceduresForHolderCR(task.getDBKey());
                response = SchedulingClient.issueRequest(request);
                if (!response.isOkay()) return response;
                Procedure[] procs = (Procedure[])response.getDetail();
                
                // create the task's estimate procedures
                List<EstimateProcedure> estProcList = new ArrayList<EstimateProcedure>();
                // Each procedure is rebuilt as an estimate procedure. Its code and modifier codes
                // are resolved from the full code lists loaded above.
                for (Procedure proc : procs) {
                    ProcedureCode procCode = (ProcedureCode)NamedType.get(
                            allProcCodes, proc.getProcedureCodeKey());
                    ProcedureModCode[] procModCodes = new ProcedureModCode[
                            proc.getProcedureModCodeKeys().length];
                    
                    for (int iModCode = 0; iModCode < procModCodes.length; iModCode++) {
                        ProcedureModCodeDBKey modKey = proc.getProcedureModCodeKeys()[iModCode];
                        procModCodes[iModCode] = (ProcedureModCode)NamedType.get(allProcModCodes, modKey);
                    }
                    
                    EstimateProcedure estimateProc = new EstimateProcedure(procCode, procModCodes,
                            0, proc.getQuantity(), proc.getMeasureKey(),
                            proc.getRenderingProviderKey(), null, 0);
                    estProcList.add(estimateProc);
                }
                EstimateProcedure[] estimateProcs = estProcList.toArray(
                        new EstimateProcedure[estProcList.size()]);
                
                // load the price
                ResourceTypeDBKey renderingProTypeKey = task.getRenderingProviderKey().getTypeKey();
                // The price is looked up by treatment plan, task type and rendering provider. Its
                // tax types then drive the task's taxes.
                ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(mTreatmentPlanKey, task.
                        getTypeKey(), null, task.getRenderingProviderKey(), renderingProTypeKey);
                response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay()) return response;
                Price price = (Price)response.getDetail();
                
                // calculate taxes on the task's estimate
                int amount = (int)Math.round(task.getBillableQuantity() * task.getUnitPrice());
                Tax[] taxes = calculateTaxes(price, amount);
                int taxAmount = Tax.calculateTotalAmount(taxes);
                
                // calculate the estimate transfer
                Chargeable chargeable = new Chargeable(task.getTypeKey().getName(),
                		task.getTypeKey(), amount, taxAmount, amount, taxAmount,
                		task.getServiceDay() == null ?
                				DayDate.toDayDate(task.getDateRequested()) : task.getServiceDay(),
                        null, renderingProTypeKey);
                // Transfer amounts are always priced against the last pay plan in the array. So
                // setPayPlans must be given a non-empty array before getDataInBackground runs with
                // a work order key, or this line throws.
                cr = new BillingCRG.CalculateTransferAmountCR(chargeable, mPayPlans[mPayPlans.length - 1].
                        getDBKey());
                response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay()) return response;
                int transferAmt = (Integer)response.getDetail();
                
                // create and store the task's billing service
                TaskType taskType = (TaskType)PersistentObject.get(taskTypes, task.getTypeKey());
                EstimateService service;
                // A task with no procedures gets a placeholder procedure with id -1 and quantity
                // 1.0. It holds the unit price, taxes and transfer, and the service is flagged as
                // not a session. Otherwise the first real procedure holds the unit price and
                // transfer, and the service is flagged as a session.
                if (estimateProcs.length == 0) {

                    // use a non-session procedure to describe the service
                    EstimateProcedure nonSessionProc = new EstimateProcedure(new ProcedureCode(-1,
                            ArchiveStatus.INACTIVE, "", "", false, false, "", null, null, null), null,
                            task.getUnitPrice(), 1.0, new ProcedureQuantityMeasureTypeDBKey(-1, "", ""),
                            task.getRenderingProviderKey(), taxes, transferAmt);
                    
                    service = new EstimateService(task.getTypeKey(), taskType.
                            getDefaultChargeDescription(), (int)task.getBillableQuantity(),
                            false, new EstimateProcedure[] {nonSessionProc}, task.getPlacementPosition());
                } else {

                    // use the session procedure to describe the service
                    estimateProcs[0].setUnitPrice(task.getUnitPrice());
                    estimateProcs[0].setEstimatedFunderAmountExcludingTax(transferAmt);
                    service = new EstimateService(task.getTypeKey(), taskType.
                            getDefaultChargeDescription(), (int)task.getBillableQuantity(),
                            true, estimateProcs, task.getPlacementPosition());
                }
                mServices[iTask] = service;
            }
        }
        // On success this is the last response issued, or the service table's response when there
        // is no work order.
        return response;
    }

    /**
     * Creates an array of taxes that apply to a specified price and sub-total.
     * 
     * @param price whose tax types are used to calculate the tax
     * @param amount of the subtotal on which to calculate tax
     * @return the taxes, or null if the price has no tax types
     */
    private Tax[] calculateTaxes(Price price, int amount) {

        // calculate each of the price's taxes on the sub-total
        if (price == null || ArrayUtilities.isEmpty(price.getTaxTypes())) return null;
        TaxType[] taxTypes = price.getTaxTypes();
        Tax[] taxes = new Tax[taxTypes.length];
        for (int iTax = 0; iTax < taxes.length; iTax++) {
            TaxType taxType = taxTypes[iTax];
            // Each tax is computed separately on the same untaxed amount. Taxes never compound on
            // one another.
            int taxAmount = TaxType.calculateTax(amount, taxType.getRate());
            taxes[iTax] = new Tax(taxType.getDBKey(), taxType.getRate(), taxAmount);
        }
        return taxes;
    }

    public void initAfterData() {
    	
		// show the services in the table
    	mServiceTableCtrl.initAfterData();
        // Loaded work order services replace whatever the table holds. Without a work order the
        // table keeps its own data.
        if (mWorkOrder != null) mServiceTableCtrl.setServices(mServices);
	}
    
    /**
     * Populates the controls with data specified by an estimate document and advice.
     * 
     * @param doc to display in the table
     * @param advice to display in the table
     */
    public void setDocumentAndAdvice(EstimateDocument doc, EstimateAdvice advice) {

        // set the services from the document data
        boolean isAdjudicated = advice.isAdjudicated();
        // Session services replace the table contents and other services are appended after them,
        // so sessions are listed first.
        mServiceTableCtrl.setServices(doc.getSessionServices(), doc.getProviderResourceCopies(),
                isAdjudicated);
        mServiceTableCtrl.addServices(doc.getOtherServices(), doc.getProviderResourceCopies(),
                isAdjudicated);
        
        // show the message
        mMessageTextPane.setText(doc.getMessage());
        // The caret is placed at the start so the beginning of the message is shown.
        mMessageTextPane.setSelectionStart(0);
        mMessageTextPane.setSelectionEnd(0);

        // disable editing if the view is read-only
        if (mViewExisting) {
            mServiceTableCtrl.setAllEnabled(false);
            mMessageTextPane.setEnabled(false);
        }
    }
    
    /**
     * Gets the message entered by the user.
     */
    public String getMessage() {
        return mMessageTextPane.getText();
    }

    /**
     * Gets the keys of the resources who are rendering the services.
     * 
     * @return the keys of the renering resources
     */
    public ResourceDBKey[] getRenderingResourcekeys() {
        
        // get the keys from procedures associated with services presented in the table
        List<ResourceDBKey> resourceKeys = new ArrayList<ResourceDBKey>();
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            // Only complete services and complete procedures contribute keys.
            if (!service.isComplete()) continue;
            for (EstimateProcedure proc : service.getProcedures()) {
                if (!proc.isComplete()) continue;
                ResourceDBKey resourceKey = proc.getRenderingProviderKey();
                // Duplicate keys are dropped, and keys stay in order of first appearance.
                if (!DBKey.contains(resourceKeys, resourceKey)) resourceKeys.add(resourceKey);
            }
        }
        return resourceKeys.toArray(new ResourceDBKey[resourceKeys.size()]);
    }

    /**
     * Gets estimate document services from the session services in the table.
     * 
     * @return the services
     */
    public EstimateDocService[] getSessionDocServices() {

        // get the services that are actual treatment sessions
        List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
        // Indexes count only the services included here, so session services are numbered 0, 1, 2
        // and so on with no gaps.
        int index = 0;
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            if (!service.isComplete() || !service.isSession()) continue;
            // Every document service gets the rendering keys of all complete services in the
            // table, not only its own.
            docServices.add(new EstimateDocService(index++,
                    EstimateDocService.Type.SES, service, getRenderingResourcekeys()));
        }
        return docServices.toArray(new EstimateDocService[docServices.size()]);
    }

    /**
     * Gets estimate document services from the non-session services in the table.
     * 
     * @return the services
     */
    public EstimateDocService[] getOtherDocServices() {
        
        // get the services that are not actual treatment sessions
        List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
        // Other services are numbered from 0 on their own, independent of the session numbering.
        int index = 0;
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            if (!service.isComplete() || service.isSession()) continue;
            docServices.add(new EstimateDocService(index++, EstimateDocService.Type.OTH,
                    service, getRenderingResourcekeys()));
        }
        return docServices.toArray(new EstimateDocService[docServices.size()]);
    }
    
    /**
     * Calculates the total amount of the estimates for all services
     * excluding tax.
     * 
     * @return the estimates amount
     */
    public int calculateTotalEstimateAmountExcludingTax() {
        int total = 0;
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            // Incomplete services are left out, matching the services turned into document
            // services.
            if (service.isComplete()) total += service.getAmountExcludingTax();
        }
        return total;
    }

    /**
     * Calculates the total amount of the taxes of the estimates for all
     * services included in the document.
     * 
     * @return the taxes amount
     */
    public int calculateTotalEstimateAmountOfTax() {
        int total = 0;
        for (EstimateService service : mServiceTableCtrl.getServices()) {
            // Incomplete services add no tax.
            if (service.isComplete()) total += service.getAmountOfTax();
        }
        return total;
    }
    
    /**
     * Calculates the total amount of the estimates for all services
     * included in the document.
     *
     * @return the estimates amount
     */
    public int calculateTotalEstimateAmount() {
    	// This is the same figure the total field shows.
    	return calculateTotalEstimateAmountExcludingTax() + calculateTotalEstimateAmountOfTax();
    }
    
    /**
     * Sets the resource whom all services get ordered by.
     * 
     * @param managingProvider to set
     */
    public void setManagingProvider(Resource managingProvider) {
        mServiceTableCtrl.setManagingProvider(managingProvider);
    }

    /**
     * Sets the pay plans from which prices can be looked for.
     * 
     * @param payPlans to be checked for prices
     */
    public void setPayPlans(PayPlan[] payPlans) {
        mPayPlans = payPlans;
    }
}
