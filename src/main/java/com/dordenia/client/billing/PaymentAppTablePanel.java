/*
 * Shows PaymentApp rows in a Swing table and lets the user spread one shared payment budget across
 * them, with payments held as non-positive amounts. The inner PaymentAppTableModel shows seven
 * columns, or ten when it handles transfers. It turns edits of the Apply and Payment cells, and of
 * the Approved cell when transfer adjustment is on, into removePayment and addPayment calls that
 * move amounts between a row and mAvailablePaymentAmount. The panel builds the model, table,
 * renderers, editors and a popup menu whose bulk actions change the same rows and budget. It
 * exposes the rows, two summary checks and the conversion to PaymentAppParm to the enclosing
 * billing code.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

/**
 * Purpose: Table panel widget intended to be reused between various Billing
 * dialogs and panels.
 */
class PaymentAppTablePanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Table model over PaymentApp rows, holding the payment budget that all per-row edits draw on
     * or return to.
     */
    class PaymentAppTableModel
        extends ItemTableModel<PaymentApp>
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Remaining budget, kept as a non-positive number: addPayment moves it toward zero by the
         * (negative) amount it pays, and the removal paths move it back down. Starts at 0 until
         * the panel sets it, so addPayment applies nothing before then.
         */
        private int mAvailablePaymentAmount = 0;

        /**
         * Chooses between the ten-column transfer layout and the seven-column layout; every column
         * switch in this model branches on it.
         */
        private boolean mHandleTransfers;
        /**
         * When true, the Approved column (6) becomes editable in transfer mode, and the panel's
         * summary checks measure rows against the approved amount instead of the net owing amount.
         */
        private boolean mAllowTransferAdjustment;

        public PaymentAppTableModel(boolean handleTransfers, boolean allowTransferAdjustment)
        {
            super(PaymentApp.class, PaymentApp.BY_SERVICE_DATE);
            
            mHandleTransfers = handleTransfers;
            mAllowTransferAdjustment = allowTransferAdjustment;
        }
                
        /**
         * Resets each row's approved amount to its item's net owing amount before handing the rows
         * to the base model, so any earlier approved edits are lost. A null array skips the loop
         * and is passed on unchanged.
         */
        public void setItems(PaymentApp[] items)
        {
            if( items!=null )
            {
                for (int i = 0; i < items.length; i++) 
                {
                    PaymentApp nextApp = items[i];
                    
                    IPayableItem payableItem = nextApp.getPayableItem();
                    
                    int amount = payableItem.getNetOwingAmount();
                    nextApp.setApprovedAmount(amount);
                }
            }
            super.setItems(items);
        }

        /**
         * Get the value shown in the given row and column.
         */
        public Object getValueAt(int row, int column)
        {
            // Guards rows past the end, returning an empty cell instead of reading a missing item.
            if( row>=this.getRowCount() )
                return null;
            
            PaymentApp entry = this.getItemAtRow(row);
            IPayableItem item = entry.getPayableItem();
            
            Object cellValue = null;
            
            // Transfer layout: 0 location, 1 date, 2 invoice sequence, 3 name and description, 4
            // charge, 5 estimate, 6 approved, 7 total paid, 8 payment, 9 apply. These indices must
            // agree with getColumnClass, isCellEditable, setValueAt and the panel's title,
            // renderer and editor arrays.
            if( mHandleTransfers )
            {
                switch (column) {
                	case 0: cellValue = item.getOwnerLocationKey(); break;
                	case 1: cellValue = item.getServiceDate(); break;
                	case 2: cellValue = item.getInvoiceSequenceNumber(); break;
                    case 3:
                    {
                        // Joins the rendered transfer entity name and the item description as
                        // "Name: description" in one text cell.
                        StringBuffer buf = new StringBuffer(200);
                        buf.append(EntityNameTableCellRenderer.renderName(item.getTransferEntityName()));
                        buf.append(':');
                        buf.append(' ');
                        buf.append(item.getDescription());
                        
                        cellValue = buf.toString();
                        break;
                    }
                    case 4:
                    {
                        int chargeAmount = item.getInfoAmount();
                        cellValue = new Integer(chargeAmount);
                        break;
                    }
                    case 5: cellValue = new Integer(item.getNetOwingAmount()); break;
                    // Approved starts equal to the estimate in column 5 (see setItems) and differs
                    // only after an edit of this column or Approve All Estimates.
                    case 6: cellValue = new Integer(entry.getApprovedAmount()); break;
                    case 7: cellValue = new Integer(entry.getTotalPreviousPaidAmount()); break;
                    case 8: cellValue = new Integer(entry.getAmount()); break;
                    // The Apply checkbox is derived, not stored: it is ticked exactly when the row
                    // currently carries a negative payment.
                    case 9: cellValue = new Boolean(entry.getAmount()<0); break;
                }
            }
            else
            {
                // Non-transfer layout: 0 location, 1 date, 2 description, 3 net, 4 total paid, 5
                // payment, 6 apply.
                switch (column) {
                	case 0: cellValue = item.getOwnerLocationKey(); break;
                	case 1: cellValue = item.getServiceDate(); break;
                	case 2: cellValue = item.getDescription(); break;
                
                	case 3: cellValue = new Integer(item.getNetOwingAmount()); break;
                	case 4: cellValue = new Integer(entry.getTotalPreviousPaidAmount()); break;
                	case 5: cellValue = new Integer(entry.getAmount()); break;
                	case 6: cellValue = new Boolean(entry.getAmount()<0); break;
                }
            }
            
            return cellValue;
        }
        
        /**
         * Must match the length of the title, renderer and editor arrays chosen in createLayout
         * (10 and 7 entries).
         */
        public int getColumnCount()
        {        	
        	return mHandleTransfers ? 10 : 7;
        }
        
        public void refresh() 
        {
        }

        public Class<?> getColumnClass(int column)
        {
            Class<?> returnValue = null;
            
            if( mHandleTransfers )
            {
                switch (column) {
                	case 0: returnValue = ClinicLocationDBKey.class; break;
                	case 1: returnValue = Date.class; break;
                	// The invoice sequence number is typed as Integer, matching the
                	// SequenceNumberTableCellRenderer used for this column.
                	case 2: returnValue = Integer.class; break;
                	case 3: returnValue = String.class; break;
                	case 4: returnValue = Integer.class; break;
                    case 5: returnValue = Integer.class; break;
                	case 6: returnValue = Integer.class; break;
                	case 7: returnValue = Integer.class; break;
                	case 8: returnValue = Integer.class; break;
                	case 9: returnValue = Boolean.class; break;
                }
            }
            else
            {
                switch (column) {
                    case 0: returnValue = ClinicLocationDBKey.class; break;
                    case 1: returnValue = Date.class; break;
                    case 2: returnValue = String.class; break;
                
                    case 3: returnValue = Integer.class; break;
                    case 4: returnValue = Integer.class; break;
                    case 5: returnValue = Integer.class; break;
                    case 6: returnValue = Boolean.class; break;
                }
            }
            
            return returnValue;
        }
        
        /**
         * Transfer mode always allows Payment (8) and Apply (9), and allows Approved (6) only with
         * transfer adjustment; the other layout allows Payment (5) and Apply (6).
         */
        public boolean isCellEditable(int row, int column)
        {
            if( mHandleTransfers )
            {
                if( mAllowTransferAdjustment && column==6 )
                    return true;
                else if( column==8 || column==9 )
                    return true;
            }
            else
            {
                if( column==5 || column==6 )
                    return true;
            }
            
        	return false;
        }

        /**
         * Lets callers toggle Apply without knowing which layout is in use, by mapping to column 9
         * or 6 and going through the normal setValueAt path.
         */
        public void setApplyCellValue(Boolean value, int row)
        {
        	int applyCol = mHandleTransfers ? 9 : 6;
        	this.setValueAt(value, row, applyCol);
        }
        
        public void setValueAt(Object value, int row, int column)
        {
            PaymentApp entry = this.getItemAtRow(row);
            IPayableItem item = entry.getPayableItem();
            
            // Apply column: a Boolean ticks or clears the row's payment; values of any other type
            // are ignored.
            if( mHandleTransfers ? (column==9) : (column==6) )
            {
                if( value instanceof Boolean )
                {
                    boolean isApply = ((Boolean)value).booleanValue();
                    if( isApply )
                    {
                    	// Total previous paid already includes this row's current payment, so this
                    	// is what is still owed. Example: approved 500, previous -200 gives 300 to
                    	// request.
                    	int amountToApply = entry.getApprovedAmount() + entry.getTotalPreviousPaidAmount();
                    	// Upper bound on the row, using the larger of net owing and approved. With
                    	// a budget of -1000 the example above pays -300, leaving total paid -500
                    	// and a budget of -700.
                    	int maxPaymentAmountToApply = Math.max(item.getNetOwingAmount(), entry.getApprovedAmount()) + entry.getTotalPreviousPaidAmount();
                    	
                        // Ticking an already paid row adds to its amount; when nothing remains
                        // owed the request is 0 and addPayment changes nothing.
                        addPayment(entry, new Integer(-amountToApply), -maxPaymentAmountToApply);
                    }
                    else
                        removePayment(entry);
                    
                    this.fireTableRowsUpdated(row, row);
                }
            }
            else if( mHandleTransfers ? (column==8) : (column==5) )
            {
                if( value instanceof Integer )
                {
                    // Returns the old payment to the budget first, so the new value replaces it
                    // instead of stacking on it.
                    removePayment(entry);
                    
                    // Computed after the removal, so the limit is the approved amount minus the
                    // other previous payments only.
                    int maxPaymentAmountToApply = entry.getApprovedAmount() + entry.getTotalPreviousPaidAmount();
                    // A positive entry yields 0, because addPayment never lets a payment exceed
                    // zero.
                    addPayment( entry, (Integer)value, -maxPaymentAmountToApply);
                    
                    this.fireTableRowsUpdated(row, row);
                }
            }
            else if( mHandleTransfers && column==6 )
            {
                // Approved column in transfer mode with adjustment; a non-Integer value is treated
                // as 0.
                int approvedAmount = (value instanceof Integer) ? ((Integer)value).intValue() : 0;
                
                // Only reached in transfer mode, where the payable items are expected to be
                // TransferTran, whose chargeable limits are read below.
                TransferTran transfer = (TransferTran) entry.getPayableItem();
                
                double effTaxRate = transfer.getEffectiveTaxRate();
                // An amount that cannot come from a whole non-tax amount plus its tax is rebuilt
                // from its non-tax part, and the user is warned.
                if( !TaxType.hasValidNonTaxAmount(approvedAmount, effTaxRate) )
                {
                    int nonTaxAmount = TaxType.calculateNonTaxAmount(approvedAmount, effTaxRate);
                    approvedAmount = nonTaxAmount + TaxType.calculateTax(nonTaxAmount, effTaxRate);
                    
                    JOptionPane.showMessageDialog(PaymentAppTablePanel.this, "adjusted to valid taxed amount", "Warning", JOptionPane.WARNING_MESSAGE);
                }
                
                // Caps approved at the chargeable's fundable non-tax plus tax amounts; the cap
                // runs after the tax adjustment.
                int totalChargeAmount = transfer.getChargeable().getChargeableFundableNontaxAmount()+transfer.getChargeable().getChargeableFundableTaxAmount();
                if( approvedAmount>totalChargeAmount )
                {
                    approvedAmount = totalChargeAmount;
                    JOptionPane.showMessageDialog(PaymentAppTablePanel.this, "reduced to charge amount", "Warning", JOptionPane.WARNING_MESSAGE);
                }
                
                entry.setApprovedAmount(approvedAmount);
                // If the row is being paid, its payment is redone against the new approved amount:
                // removed, then re-added as -approved, limited by what remains after the other
                // previous payments, floored at zero.
                if( entry.getAmount()<0 )
                {
                    removePayment(entry);
                    
                    int maxPaymentAmountToApply = Math.max(approvedAmount+entry.getTotalPreviousPaidAmount(), 0);
                    addPayment( entry, new Integer(-approvedAmount), -maxPaymentAmountToApply );
                }
                
                this.fireTableRowsUpdated(row, row);
            }
        }
        
        /**
         * Zeroes the row's payment and takes it back out of total previous paid.
         */
        private void removePayment(PaymentApp entry)
        {
            int amountToRemove = entry.getAmount();
            entry.setAmount(0);
            entry.setTotalPreviousPaidAmount(entry.getTotalPreviousPaidAmount()-amountToRemove);
            
            // Returns the payment to the budget only when the sum stays negative; a sum that would
            // wrap past Integer.MIN_VALUE turns non-negative and is skipped. A budget of 0 with
            // nothing to return also stays 0.
            if( mAvailablePaymentAmount+amountToRemove<0)
                mAvailablePaymentAmount += amountToRemove;
        }
        
        private void addPayment(PaymentApp entry, Integer value, int maxPaymentAmountToApply)
        {
            //payments are non-positive: the applied amount is limited by the
            //item's maximum and the available payment amount, and never
            //becomes positive.
            int requestedAmount = value.intValue();
            // All three values are non-positive, so max picks the smallest payment. Example:
            // request -500, item limit -400, budget -300 gives -300.
            int amountToApply = Math.max(requestedAmount, Math.max(maxPaymentAmountToApply, mAvailablePaymentAmount));            
            amountToApply = Math.min(amountToApply, 0);
            
            // Adds to the existing amount, so callers that mean to replace a payment call
            // removePayment first.
            entry.setAmount( amountToApply+entry.getAmount());
            entry.setTotalPreviousPaidAmount(entry.getTotalPreviousPaidAmount()+amountToApply);
            
            // Subtracting a negative amount raises the budget toward zero; in the example it goes
            // from -300 to 0.
            mAvailablePaymentAmount -= amountToApply;
        }
        
        int getAvailablePaymentAmount()
        {
            return mAvailablePaymentAmount;
        }
        
        void setAvailablePaymentAmount(int availablePaymentAmount)
        {
            mAvailablePaymentAmount = availablePaymentAmount;
        }

        /**
         * Read by the panel's summary checks, which change their rules in adjustment mode.
         */
        public boolean isAllowTransferAdjustment()
        {
            return mAllowTransferAdjustment; 
        }
    }
        
    /**
     * Seven titles, matching the non-transfer column indices of the model.
     */
    private final String[] COLUMN_TITLES =
    	{
    		"PL", "Provided", "Description", "Net", "Total Paid", "Payment", "Apply"
    	};
    /**
     * Ten titles for the transfer layout; the invoice title comes from BillingClient when the
     * panel is constructed.
     */
    private final String[] COLUMN_TRANSFER_TITLES =
    	{
    		"PL", "Provided", BillingClient.getInvoiceTitle(), "Description", "Charge", "Estimate", "Approved", "Total Paid", "Payment", "Apply"
    	};
    
    /**
     * One renderer per non-transfer column; the Apply column has none here.
     */
    private final IItemTableCellRenderer[] CELL_RENDERERS = new IItemTableCellRenderer[]
    {
        new ClinicLocationLogoLookAndFeelTableCellRenderer(true),
        new DateTableCellRenderer(true),
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0, true, 310, 500),
        new MoneyTableCellRenderer(true, false, 90),
        new MoneyTableCellRenderer(true, false, 90),
        new MoneyTableCellRenderer(true, false, 90),
        null,
    };
    
    /**
     * One renderer per transfer column, with the Apply column again left null.
     */
    private final IItemTableCellRenderer[] CELL_TRANSFER_RENDERERS = new IItemTableCellRenderer[]
    {
        new ClinicLocationLogoLookAndFeelTableCellRenderer(true),
        new DateTableCellRenderer(true),
        new SequenceNumberTableCellRenderer(true, 55),
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0, true, 210, 500),
        new MoneyTableCellRenderer(true, false, 65),
        new MoneyTableCellRenderer(true, false, 65),
        new MoneyTableCellRenderer(true, false, 65),
        new MoneyTableCellRenderer(true, false, 65),
        new MoneyTableCellRenderer(true, false, 65),
        null,
    };

    /**
     * Only the Payment column (5) gets an editor; the other columns are either read-only or the
     * Boolean Apply column.
     */
    private final TableCellEditor[] CELL_EDITORS = new TableCellEditor[]
	{
    	null, null, null, null, null,
    	new NumberFieldCellEditor(new NumberField(5, 2, true, true), (byte)0),
    	null
	};
    
    /**
     * Editors for Approved (6) and Payment (8); the two NumberField configurations differ only in
     * their last two flags.
     */
    private final TableCellEditor[] CELL_TRANSFER_EDITORS = new TableCellEditor[]
	{
	    null, null, null, null, null, null,
	    new NumberFieldCellEditor(new NumberField(5, 2, false, false), (byte)0),
        null,
	    new NumberFieldCellEditor(new NumberField(5, 2, true, true), (byte)0),
        null,
	};
    
    private LookAndFeelTable mTable;
    private PaymentAppTableModel mTableModel;
    
    /**
     * Constructor.
     * A null itemPayments implies that there are no prior settings.
     */
    private PaymentAppTablePanel(int availableAmount, 
                                 PaymentApp[] itemPayments,
                                 String payableItemTitle,
                                 boolean handleTransfers,
                                 boolean allowTransferAdjustment)
    {
        // Must run before addMenuOptions, which captures mTableModel and attaches the menu to
        // mTable.
        createLayout(payableItemTitle, handleTransfers, allowTransferAdjustment);
        addMenuOptions(allowTransferAdjustment);

        // Loading the rows resets approved amounts; the budget is set afterwards, so it reflects
        // the caller's value and not any earlier state.
        mTableModel.setItems(itemPayments);

        mTableModel.setAvailablePaymentAmount(availableAmount);
    }

    /**
     * Constructor for a table that handles transfers.
     * A null itemPayments implies that there are no prior settings.
     */
    PaymentAppTablePanel(int availableAmount, 
                         PaymentApp[] itemPayments,
                         String payableItemTitle,
                         boolean allowTransferAdjustment)
    {
        // Transfer layout, with Approved editable only if allowTransferAdjustment is true.
        this(availableAmount, itemPayments, payableItemTitle, true, allowTransferAdjustment);
    }

    /**
     * Constructor for a table without transfers.
     * A null itemPayments implies that there are no prior settings.
     */
    PaymentAppTablePanel(int availableAmount, 
                         PaymentApp[] itemPayments,
                         String payableItemTitle)
    {
        // Non-transfer layout; transfer adjustment is always off here.
        this(availableAmount, itemPayments, payableItemTitle, false, false);
    }

    /**
     * Builds the model and table from the array set that matches the layout, then puts the table's
     * scroll pane, under a titled line border, into a horizontal box.
     */
    private void createLayout(String payableItemTitle, boolean handleTransfers, boolean allowTransferAdjustment)
    {
        mTableModel = new PaymentAppTableModel(handleTransfers, allowTransferAdjustment);

        IItemTableCellRenderer[] renderers = (handleTransfers) ? CELL_TRANSFER_RENDERERS : CELL_RENDERERS;
        String[] titles = (handleTransfers) ? COLUMN_TRANSFER_TITLES : COLUMN_TITLES;
        TableCellEditor[] editors = (handleTransfers ? CELL_TRANSFER_EDITORS : CELL_EDITORS);
		// The column model is built from the renderer, editor and title arrays, which exist
		// already because instance field initialisers run before the constructor body.
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(renderers, editors, titles, false, 30), 350);
        
        // Allows several disjoint row ranges to be selected at once.
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Border lineBorder = BorderFactory.createLineBorder(Color.black);
        mTable.getScrollPane().setBorder(BorderFactory.createTitledBorder(lineBorder, payableItemTitle));
        mTable.getScrollPane().setOpaque(false);
        
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        this.add(mTable.getScrollPane());
    }

    /**
     * Builds the table's popup menu with bulk actions that edit all rows directly, without going
     * through setValueAt.
     */
    private void addMenuOptions(boolean allowTransferAdjustment)
    {
        JPopupMenu menu = new InternalPopUpMenu();

        // Final local copy so the anonymous actions can reach the model created in createLayout.
        final PaymentAppTableModel tableModel = mTableModel;
        menu.add(new AbstractAction("Remove Payment From All") 
		{
            public void actionPerformed(ActionEvent event) 
			{
                PaymentApp[] items = tableModel.getItems();
                
                // Accumulates the returned payments locally, then writes the budget back once.
                // Example: budget -200 and payments -300 and -100 end at -600.
                int available = tableModel.getAvailablePaymentAmount();
                for (int i = 0; i < items.length; i++)
                {
                    PaymentApp next = items[i];
                    
                    int amountToRemove = next.getAmount();

                    available += amountToRemove;
                    next.setAmount(0);
                    // Keeps total previous paid consistent with removePayment, which also takes
                    // the removed amount out of it.
                    next.setTotalPreviousPaidAmount(next.getTotalPreviousPaidAmount() - amountToRemove);
                }

                tableModel.setAvailablePaymentAmount(available);
                // One full-table refresh instead of per-row updates, since every row may have
                // changed.
                tableModel.fireTableDataChanged();
            }
        });

        if( allowTransferAdjustment )
        {
            // Offered only with transfer adjustment: sets every approved amount back to its
            // estimate.
            menu.add(new AbstractAction("Approve All Estimates") 
    		{
                public void actionPerformed(ActionEvent event) 
    			{
                    PaymentApp[] items = tableModel.getItems();

                    // Long, so that the Integer.MIN_VALUE of an auto-total payment neither negates
                    // nor wraps: it stays an unlimited amount.
                    long available = tableModel.getAvailablePaymentAmount();
                    for (int i = 0; i < items.length; i++)
                    {
                        PaymentApp next = items[i];

                        int estimate = next.getPayableItem().getNetOwingAmount();
                        int oldApproved = next.getApprovedAmount();

                        next.setApprovedAmount(estimate);
                        
                        // Rows without a payment just take the new approved amount and leave the
                        // budget alone.
                        if( next.getAmount()<0 )
                        {
                            // When a row is being paid, the change in the estimate is moved onto
                            // its payment, as far as the available amount and a payment of zero
                            // allow. For example, approved 400 and payment -400 with an
                            // estimate of 500 give a payment of -500, and the available amount
                            // rises by 100.
                            int chg = (int)Math.max(next.getAmount(), Math.min(estimate-oldApproved, -available));
                            
                            // The lower bound on chg keeps newPay at or below zero; the upper
                            // bound -available keeps the budget from going above zero. Example:
                            // approved 400 to estimate 300 with payment -400 gives chg -100 and
                            // payment -300.
                            int newPay = next.getAmount()-chg;
                            int newPrevPay = next.getTotalPreviousPaidAmount()-chg;

                            available += chg;

                            next.setAmount(newPay);
                            next.setTotalPreviousPaidAmount(newPrevPay);
                        }
                    }

                    // Clamps the long total back into int range before storing it.
                    tableModel.setAvailablePaymentAmount((int)Math.max(available, Integer.MIN_VALUE));
                    tableModel.fireTableDataChanged();
                }
            });
        }

        // Attaches the menu only when it has entries.
        if( menu.getComponentCount()>0 )
            mTable.setComponentPopupMenu(menu);
    }
    
    /**
     * The model's current rows, including their edited amounts and approved values.
     */
    PaymentApp[] getPaymentApps()
    {
        return mTableModel.getItems();
    }

    /**
     * Converts each row for submission. Rows whose approved amount still equals the net owing
     * amount use the plain constructor; changed rows also pass the non-tax part of the new
     * approved amount, derived with the item's effective tax rate.
     */
    PaymentAppParm[] createPaymentAppParms()
    {
        PaymentApp[] aps = this.getPaymentApps();
        
        PaymentAppParm[] parms = new PaymentAppParm[aps.length];
        for (int i = 0; i < aps.length; i++) 
        {
            PaymentApp nextApp = aps[i];
            
            int orgTotalAmount = nextApp.getPayableItem().getNetOwingAmount();
            int newTotalAmount = nextApp.getApprovedAmount();

            if( orgTotalAmount!=newTotalAmount )
            {
                double effTaxRate = nextApp.getPayableItem().getEffectiveTaxRate();
                int newNonTaxAmount = TaxType.calculateNonTaxAmount(newTotalAmount, effTaxRate);

                parms[i] = new PaymentAppParm(nextApp, newNonTaxAmount);
            }
            else
            {
                parms[i] = new PaymentAppParm(nextApp); 
            }
        }
        
        return parms;
    }

    /**
     * Pass-through to the model's budget, which the menu actions and cell edits keep updated.
     */
    int getAvailablePaymentAmount()
    {
        return mTableModel.getAvailablePaymentAmount();
    }

    void setAvailablePaymentAmount(int amount)
    {
        mTableModel.setAvailablePaymentAmount(amount);
    }
    
    /**
     * Listeners are told of every cell edit and bulk action, since those fire row or table change
     * events on this model.
     */
    void addTableModelListener(TableModelListener listener)
    {
        mTableModel.addTableModelListener(listener);
    }

    void removeTableModelListener(TableModelListener listener)
    {
        mTableModel.removeTableModelListener(listener);
    }
    
    /**
     * Returns true as soon as one row has a payment that leaves part of its target unpaid. The
     * target is the approved amount in adjustment mode and the net owing amount otherwise.
     */
    boolean hasPartialPayment()
    {
        PaymentApp[] payments = this.getPaymentApps();
        
        for (int i = payments.length-1; i >= 0; i--) 
        {
            PaymentApp next = payments[i];

            int amount = next.getAmount();
            if( mTableModel.isAllowTransferAdjustment() )
            {
                // Example: target 500, item paid amount 0 and payment -300 gives -300 > -500, so
                // partial; a payment of -500 is not.
                if (amount<0 && next.getPayableItem().getPaidAmount()+amount > -next.getApprovedAmount())
                    return true;
            }
            else
            {
                if (amount<0 && next.getPayableItem().getPaidAmount()+amount > -next.getPayableItem().getNetOwingAmount())
                    return true;
            }
        }

        return false;
    }

    /**
     * True when every row carries a non-zero payment; in adjustment mode rows with approved 0 are
     * exempt. An empty table gives true.
     */
    boolean appliesToAllItems()
    {
        PaymentApp[] payments = this.getPaymentApps();
        
        for (int i = payments.length-1; i >= 0; i--) 
        {
            PaymentApp next = payments[i];
            
            int amount = next.getAmount();
            if( amount==0 )
            {
                if( mTableModel.isAllowTransferAdjustment() )
                {
                    if( next.getApprovedAmount()==0 )
                        continue;
                }
                
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Ticks or clears Apply on a model row through the same path as a user edit, so the budget and
     * events follow.
     */
    void setTableApplyCell(Boolean value, int row)
    {
    	mTableModel.setApplyCellValue(value, row);
    }

    /**
     * Replacing the rows resets their approved amounts (see setItems) but leaves the budget as it
     * was.
     */
    void setPaymentApps(PaymentApp[] items)
    {
    	mTableModel.setItems(items);
    }

    /**
     * Works in model row indices, the same ones getPaymentAppAtModelRow and setTableApplyCell
     * expect.
     */
    int getTableModelRowOfItem(PaymentApp item)
    {
        return mTableModel.getRowOfItem(item);
    }

    PaymentApp getPaymentAppAtModelRow(int row)
    {
        return mTableModel.getItemAtRow(row);
    }
}
