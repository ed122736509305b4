/*
 * Shows a payable item's summary above a table of the credits applied to it, as an IActionPanel
 * driven in three steps. initBeforeData builds the form and creates exactly one of two table
 * views, chosen by mRetrieveByCharge. getDataInBackground asks the server for the item's applied
 * credits and keeps them in mPayableItemDetails. initAfterData hands those details to whichever
 * table view exists and fills the header labels from the item. Because the flag picks the view
 * when the layout is built and is read again later, it has to stay unchanged from initBeforeData
 * on.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.IPayableItemDetail;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PayableItemPaymentAppsPanel implements IActionPanel
{
    
    // ==============================================================================    
    // ATTRIBUTES:
    private IPayableItem mPayableItem;
    /**
     * Prefix of the date caption; a null title yields just " Date".
     */
    private String mPayableItemTitle;
    private JPanel mPanel;
    /**
     * Filled by getDataInBackground only when the request succeeds, and passed unchanged to the
     * active table view by initAfterData.
     */
    private IPayableItemDetail[] mPayableItemDetails;
    /**
     * Only one of mTableView and mChargeTableView is created in createLayout, depending on
     * mRetrieveByCharge, and the other stays null.
     */
    private PayableItemPaymentAppTableView mTableView;
    private PayableItemPaymentChargeAppTableView mChargeTableView;
    /**
     * Left false by the two-argument constructor, which selects PayableItemPaymentAppTableView.
     */
    private boolean mRetrieveByCharge;
    
    // panel components
    private final JLabel mDateFieldLabel = new JLabel();
    private final JLabel mLocationFieldLabel = new JLabel();
    private final JLabel mAmountFieldLabel = new JLabel();
    private final JLabel mNetAmountFieldLabel = new JLabel();
    private final JLabel mUnpaidAmountFieldLabel = new JLabel();
    
    // ==============================================================================    
    // CONSTRUCTORS:
    public PayableItemPaymentAppsPanel(IPayableItem payableItem, String payableItemTitle)
    {
        mPayableItem = payableItem;
        mPayableItemTitle = payableItemTitle;
    }
    
    public PayableItemPaymentAppsPanel (IPayableItem payableItem, String payableItemTitle,
            boolean isRetrieveByCharge)
    {
        mPayableItem = payableItem;
        mPayableItemTitle = payableItemTitle;
        mRetrieveByCharge = isRetrieveByCharge;
    }
    
    // ==============================================================================    
    // PUBLIC METHODS:
    
    private void createLayout(String payableItemTitle)
    {
        // Create panel and layout.
        JPanel panel = new JPanel();
        // FormLayout counts rows and columns from one, so the CellConstraints below place amounts
        // in row 2, date and location in row 4, and the table in row 6, the only growing row.
        // Columns 2 to 12 at even numbers hold captions and values, and column 14 is the growing
        // column.
        panel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormFactory.UNRELATED_GAP_COLSPEC, // 0
                        FormFactory.DEFAULT_COLSPEC, // 1
                        FormFactory.RELATED_GAP_COLSPEC, // 2
                        FormFactory.DEFAULT_COLSPEC, // 3
                        FormFactory.UNRELATED_GAP_COLSPEC, // 4
                        FormFactory.DEFAULT_COLSPEC, // 5
                        FormFactory.RELATED_GAP_COLSPEC, // 6
                        FormFactory.DEFAULT_COLSPEC, // 7
                        FormFactory.UNRELATED_GAP_COLSPEC, // 8
                        FormFactory.DEFAULT_COLSPEC, // 9
                        FormFactory.RELATED_GAP_COLSPEC, // 10
                        FormFactory.DEFAULT_COLSPEC, // 11
                        FormFactory.RELATED_GAP_COLSPEC, // 12
                        FormFactory.GROWING_BUTTON_COLSPEC, // 13
                        FormFactory.UNRELATED_GAP_COLSPEC, // 14
                }, new RowSpec[] {
                        FormFactory.UNRELATED_GAP_ROWSPEC, // 0
                        FormFactory.DEFAULT_ROWSPEC, // 1
                        FormFactory.UNRELATED_GAP_ROWSPEC, // 2
                        FormFactory.DEFAULT_ROWSPEC, // 3
                        FormFactory.PARAGRAPH_GAP_ROWSPEC, // 4
                        new RowSpec("fill:default:grow(1.0)"), // 5
                        FormFactory.UNRELATED_GAP_ROWSPEC, // 6
                }));
        // Stored before children are added; getComponent returns null until initBeforeData has run
        // this method.
        mPanel = panel;
        
        // Setup common label look and feel.
        final JTextField sampleTextField = new JTextField();
        // A throwaway text field supplies the look-and-feel's data font and foreground, so value
        // labels read like field contents while caption labels keep the label style.
        final Font dataFont = sampleTextField.getFont();
        final Color dataColor = sampleTextField.getForeground();
        
        {
            final JLabel dateLabel = new JLabel();
            dateLabel.setText("Date");
            // Replaces the text set just above; e.g. title "Invoice" gives "Invoice Date".
            dateLabel.setText((payableItemTitle == null ? "" : payableItemTitle)
                    + " Date");
            
            CellConstraints cc = new CellConstraints (2, 4);
            panel.add (dateLabel, cc);
        }
        
        {       
            // Each value label shows "n/a" until initAfterData calls setPayableItem.
            mDateFieldLabel.setFont(dataFont);
            mDateFieldLabel.setForeground(dataColor);
            mDateFieldLabel.setText("n/a");
            CellConstraints cc = new CellConstraints (4, 4);
            panel.add (mDateFieldLabel, cc);
        }
        
        {
            final JLabel locationLabel = new JLabel();
            locationLabel.setText("Location");
            CellConstraints cc = new CellConstraints (6, 4);
            panel.add (locationLabel, cc);
        }
        
        {
            mLocationFieldLabel.setFont(dataFont);
            mLocationFieldLabel.setForeground(dataColor);
            mLocationFieldLabel.setText("n/a");
            // Spans seven columns, 8 through 14, so a long location name can use the growing
            // column at the right.
            CellConstraints cc = new CellConstraints (8, 4, 7, 1);
            panel.add (mLocationFieldLabel, cc);
        }
        
        {
            final JLabel amountLabel = new JLabel();
            amountLabel.setText("Item Amount");
            CellConstraints cc = new CellConstraints (2, 2);
            panel.add (amountLabel, cc );
        }
        
        {
            mAmountFieldLabel.setText("n/a");
            mAmountFieldLabel.setFont(dataFont);
            mAmountFieldLabel.setForeground(dataColor);
            CellConstraints cc = new CellConstraints (4, 2);
            panel.add (mAmountFieldLabel, cc);
        }
        
        {
            final JLabel netLabel = new JLabel();
            netLabel.setText("Net");
            CellConstraints cc = new CellConstraints (6, 2);
            panel.add (netLabel, cc);
        }
        
        {
            mNetAmountFieldLabel.setText("n/a");
            mNetAmountFieldLabel.setFont(dataFont);
            mNetAmountFieldLabel.setForeground(dataColor);
            CellConstraints cc = new CellConstraints (8, 2);
            panel.add (mNetAmountFieldLabel, cc);
        }
        
        {
            final JLabel unpaidLabel = new JLabel();
            unpaidLabel.setText("Unpaid");
            CellConstraints cc = new CellConstraints (10, 2);
            panel.add (unpaidLabel, cc);
        }
        
        {
            mUnpaidAmountFieldLabel.setText("n/a");
            mUnpaidAmountFieldLabel.setFont(dataFont);
            mUnpaidAmountFieldLabel.setForeground(dataColor);
            CellConstraints cc = new CellConstraints (12, 2);
            panel.add (mUnpaidAmountFieldLabel, cc);
        }
        
        // Only the chosen view is built. getDisplayedItem and initAfterData test the same flag and
        // dereference that view, so changing the flag through setRetrieveByCharge after this point
        // makes them reach a null field.
        if (mRetrieveByCharge)
        {
            mChargeTableView = new PayableItemPaymentChargeAppTableView ();
            JComponent tablePanel = mChargeTableView.getComponent ();
            // Columns 2 through 14 of the growing row 6, so the table takes the spare height and
            // the full width inside the outer gaps.
            CellConstraints cc = new CellConstraints (2, 6, 13, 1);
            panel.add (tablePanel, cc);
        }
        else
        {
            mTableView = new PayableItemPaymentAppTableView ();
            JComponent tablePanel = mTableView.getComponent ();
            CellConstraints cc = new CellConstraints (2, 6, 13, 1);
            panel.add (tablePanel, cc);
        }
    }
    
    public void initBeforeData()
    {
        createLayout(mPayableItemTitle);
    }
    
    public RequestResponse getDataInBackground()
    {
        // The request is keyed by the item's database key, and its response is used directly, so
        // the call completes before this method returns.
        final BillingCRG.ReadPayableItemAppliedCredits request = new BillingCRG.ReadPayableItemAppliedCredits(mPayableItem.getDBKey());
        final RequestResponse response = SchedulingClient.issueRequest(request);
    
        // On failure the response goes back unchanged and mPayableItemDetails keeps its previous
        // value, which is null on first use.
        if (!response.isOkay())
        {
            return response;
        }
    
        // The detail payload is cast to an IPayableItemDetail array; any other payload type throws
        // ClassCastException here.
        mPayableItemDetails = (IPayableItemDetail[])response.getDetail();
        return response;
    }

    /**
     * Returns the credits held by whichever table view the flag selects, not the payable item.
     */
    public Object getDisplayedItem()
    {
        if (mRetrieveByCharge)
            return mChargeTableView.getAppliedCredits ();
        else
            return mTableView.getAppliedCredits ();
    }
    

    /**
     * Returning null reports no edit error.
     */
    public String getEditErrorMessage()
    {
        return null;
    }
    
    public JComponent getComponent()
    {
        return mPanel;
    }
    
    public void initAfterData()
    {
        if (mRetrieveByCharge)
            mChargeTableView.setAppliedCredits(mPayableItemDetails);
        else
            mTableView.setAppliedCredits(mPayableItemDetails);
        // Reads only the item given to the constructor, not the fetched details.
        setPayableItem(mPayableItem);
    }
    
    /**
     * Configures the panel to display information about the payable item
     * @param payableItem the payable item
     */
    private void setPayableItem (IPayableItem payableItem)
    {
        // Uses the shared date format from DateField; the item's service date and owner location
        // key must be non-null for the next lines.
        DateFormat longDateFormat = DateField.getDateFormat ();
        String payableItemDateString = longDateFormat.format (payableItem.getServiceDate ());
        mDateFieldLabel.setText (payableItemDateString);

        String locationName = payableItem.getOwnerLocationKey().getName();
        mLocationFieldLabel.setText(locationName);

        String payableAmountStr = MoneyTableCellRenderer.render(payableItem.getPayableAmount(), false);
        mAmountFieldLabel.setText(payableAmountStr);
         
        String netAmountStr = MoneyTableCellRenderer.render(payableItem.getNetOwingAmount(), false);
        mNetAmountFieldLabel.setText(netAmountStr);
        
        // Unpaid is net owing plus paid; e.g. net owing 1500 and paid 500 render as the money form
        // of 2000.
        String unpaidAmountStr = MoneyTableCellRenderer.render(payableItem.getNetOwingAmount() + payableItem.getPaidAmount(), false);
        mUnpaidAmountFieldLabel.setText(unpaidAmountStr);
    }

    public RequestResponse issueActionRequest()
    {
        // Issues nothing to the server; a new RequestResponse is returned as the action result.
        return new RequestResponse();
    }

    /**
     * @return the mRetrieveByCharge
     */
    public boolean isRetrieveByCharge()
    {
        return mRetrieveByCharge;
    }

    /**
     * @param retrieveByCharge the mRetrieveByCharge to set
     */
    public void setRetrieveByCharge(boolean retrieveByCharge)
    {
        // Takes effect only when called before initBeforeData, because createLayout decides which
        // table view exists.
        mRetrieveByCharge = retrieveByCharge;
    }
    
}
