/*
 * Shows a read-only table of one account entry followed by the entries recorded against it, with
 * the data fetched before the table is filled. The IActionPanel lifecycle drives it in order:
 * initBeforeData builds the panel, getDataInBackground resolves the base entry and reads its
 * details into mEntries, and initAfterData hands that array to the table model. A TransferTran
 * base entry is first swapped for the charge it points to, and currency and adjustment entries get
 * no detail request at all. issueActionRequest and getDisplayedItem issue no request and only
 * return a new RequestResponse.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AdjustmentTran;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AccountReceivableDetailsPanel implements IActionPanel {

  /**
   * Column order here must match CELL_RENDERERS and the column indexes in TableModel.getValueAt,
   * and its length sets the model's column count.
   */
  private static final String[] COLUMN_TITLES = {"Posted", "Provided", "Posted By", "Charge", "S",
      "Type", "Gross", "Net"};

  /**
   * One renderer per column, index-aligned with COLUMN_TITLES; the array is static, so every panel
   * instance shares the same renderer objects.
   */
  private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
      {new DateTableCellRenderer(false), new DateTableCellRenderer(false),
          LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60),
          LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120),
          new AccountEntryStatusTableCellRenderer(false),
          new AccountEntryTypeTableCellRenderer(false), new MoneyTableCellRenderer(false, false, 60),
          new MoneyTableCellRenderer(false, false, 60)};

  private JPanel mPanel;
  private TableModel mTableModel;
  private AccountEntry mBaseEntry;
  private FunderDBKey mFunderKey;
  /**
   * Base entry at index 0, then its details; it is null until getDataInBackground succeeds.
   */
  private AccountEntry[] mEntries;

  private LookAndFeelTable mEntriesTable;

  // ===========================================================
  // Initialization
  // ===========================================================

  public AccountReceivableDetailsPanel(AccountEntry baseEntry, boolean privateBalance,
      FunderDBKey funderKey) {

    mBaseEntry = baseEntry;
    mFunderKey = funderKey;
    mTableModel = new TableModel(privateBalance);
    // The table exists from construction on, so createLayout can read and adjust its preferred
    // viewport size.
    mEntriesTable = new LookAndFeelTable(mTableModel,
        mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60), 0);
  }

  private void createLayout() {

    LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();

    mPanel = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
    mPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
    ButtonManager.makeTransparent(mPanel);

    JScrollPane tableScrollPane =
        new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    Dimension viewSize = mEntriesTable.getPreferredScrollableViewportSize();
    // Keeps the table's preferred width but fixes the viewport height at 200, so longer lists
    // scroll inside the always-visible vertical bar.
    viewSize.height = 200;
    mEntriesTable.setPreferredScrollableViewportSize(viewSize);
    tableScrollPane.setViewportView(mEntriesTable);
    tableScrollPane.getViewport().setBackground(Color.white);
    mPanel.add(tableScrollPane, BorderLayout.CENTER);
  }

  private void addListeners() {
  }

  @Override
  public Object getDisplayedItem() {
    return new RequestResponse();
  }

  @Override
  public String getEditErrorMessage() {
    return null;
  }

  // ===========================================================
  // Processing
  // ===========================================================

  @Override
  public RequestResponse issueActionRequest() {
    return new RequestResponse();
  }

  // ===========================================================
  // IActionPanel
  // ===========================================================

  @Override
  public void initBeforeData() {
    createLayout();
    addListeners();
  }

  @Override
  public void initAfterData() {
    mTableModel.setItems(mEntries);
  }

  @Override
  public RequestResponse getDataInBackground() {

    // Details are requested for the charge behind a transfer, so the charge is read first and
    // becomes the base entry shown in row 0; on failure the failing response is returned and
    // mEntries stays unset.
    if (mBaseEntry instanceof TransferTran) {
      AccountEntryDBKey chargeKey = ((TransferTran) mBaseEntry).getChargeKey();
      ClientRequest cr = new UtilCRG.ReadObjectCR(chargeKey);
      RequestResponse response = SchedulingClient.issueRequest(cr);
      if (!(response.isOkay())) {
        return response;
      }
      mBaseEntry = (AccountEntry) response.getDetail();
    }


    // One slot only, for base entries whose details are never requested.
    AccountEntry[] entries = new AccountEntry[1];

    // CurrencyTran and AdjustmentTran base entries skip the detail request and show as a single
    // row.
    boolean loadDetails =
        !(mBaseEntry instanceof CurrencyTran || mBaseEntry instanceof AdjustmentTran);

    if (loadDetails) {
      BillingCRG.ReadPayableItemDetailsCR cr = new BillingCRG.ReadPayableItemDetailsCR(
          mBaseEntry.getDBKey(), mFunderKey);
      RequestResponse response = SchedulingClient.issueRequest(cr);
      if (!response.isOkay()) {
        return response;
      }
      Object[] detailsArray = (Object[]) response.getDetail();
      // Slot 0 is kept for the base entry, so each detail moves down one: with 3 details the array
      // has 4 slots and detail i lands in slot i + 1.
      entries = new AccountEntry[detailsArray.length + 1];
      for (int i = 0; i < detailsArray.length; i++) {
        // Payment applications are unwrapped to their payment entry; any other detail is cast to
        // AccountEntry and throws ClassCastException if it is not one.
        if (detailsArray[i] instanceof PayableItemPaymentApp) {
          entries[i + 1] = ((PayableItemPaymentApp) detailsArray[i]).getPayment();
        } else {
          entries[i + 1] = (AccountEntry) detailsArray[i];
        }
      }
    }


    // Set after the loop so that, for a transfer, row 0 holds the charge read above rather than
    // the transfer.
    entries[0] = mBaseEntry;
    // Assigned only once every request has succeeded, so initAfterData never sees a half-built
    // array.
    mEntries = entries;


    return new RequestResponse();
  }

  @Override
  public JComponent getComponent() {
    return mPanel;
  }

  /**
   * Turns each AccountEntry row into one value per column, and returns null for a cell with
   * nothing to show.
   */
  class TableModel extends ItemTableModel<AccountEntry> {

    private static final long serialVersionUID = 1L;
    private boolean mPrivateBalance;

    public TableModel(boolean privateBalance) {
      super(AccountEntry.class, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
      mPrivateBalance = privateBalance;
    }

    @Override
    public Object getValueAt(int row, int column) {
      // Rows past the current item count return null instead of failing on the lookup.
      if (row >= this.getRowCount()) {
        return null;
      }

      AccountEntry entry = getItemAtRow(row);
      byte entryType = entry.getRenderingType();

      switch (column) {
        case 0:
          return entry.getPostedDateTime();

        case 1:
          return entry.getServiceDate();

        case 2:
          // Posted By is null when no creator is recorded, the creator's numeric ID as text when
          // ResourceClient cannot resolve it, and the resource name otherwise.
          if (entry.getCreatedByUserDBKey() == null) {
            return null;
          } else if (ResourceClient.getResource(entry.getCreatedByUserDBKey()) == null) {
            return String.valueOf(entry.getCreatedByUserDBKey().getID());
          } else {
            return ResourceClient.getResource(entry.getCreatedByUserDBKey()).getName();
          }

        case 3:
          // Charge names come from the chargeable for transfers and charges, and from the charge
          // description for transfer taxes; every other entry shows an empty string.
          if (entry instanceof TransferTran) {
            return ((TransferTran) entry).getChargeable().getChargeableName();
          } else if (entry instanceof TransferTaxTran) {
            return ((TransferTaxTran) entry).getChargeDescription();
          } else if (entry instanceof ChargeTran) {
            return ((ChargeTran) entry).getChargeable().getChargeableName();
          } else {
            return "";
          }

        case 4:
          String adjMsg = null;
          boolean headOfficeBills = false;
          if (entry instanceof IHeadOfficeBillable) {
            headOfficeBills = ((IHeadOfficeBillable) entry).isHeadOfficeBills();
          }
          // Rendering types 0, 1 and 8 are cast to TransferTran, TransferTaxTran and
          // InvoiceAdvice; any other type carries no adjudication message.
          switch (entryType) {
            case 0:

              String code;
              String desc;

              TransferTran tran = (TransferTran) entry;

              code = tran.getAdjudicatedMessageCode();

              desc = tran.getAdjudicatedMessageDescription();

              // Joins code and description: "A1" with "Denied" gives "A1 Denied", "A1" alone gives
              // "A1", "Denied" alone gives "Denied", and both null gives null.
              adjMsg = (code == null ? desc == null ? null : desc
                  : code + (desc == null ? "" : (" " + desc)));

              break;

            case 1:
              TransferTaxTran taxTran = (TransferTaxTran) entry;
              String taxCode = taxTran.getAdjudicatedMessageCode();
              String taxDesc = taxTran.getAdjudicatedMessageDescription();
              adjMsg = (taxCode == null ? taxDesc == null ? null : taxDesc : taxCode
                  + (taxDesc == null ? "" : (" " + taxDesc)));
              break;

            case 8:
              InvoiceAdvice advice = (InvoiceAdvice) entry;
              adjMsg = advice.getAdjudicationMessage();
              break;
          }

          // One Status value carries the entry status, the message and the head-office flag, which
          // is false for entries that are not IHeadOfficeBillable.
          return new AccountEntryStatusTableCellRenderer.Status(entry.getStatus(), adjMsg,
              headOfficeBills);

        case 5:
          return AccountEntryTypeTableCellRenderer.createRenderingItem(entry, false);

        case 6:
          // Gross shows the info amount for advices, the applied amount for currency entries and
          // the plain amount for everything else.
          if (entry instanceof AccountEntryAdvice) {
            return entry.getInfoAmount();
          } else if (entry instanceof CurrencyTran) {
            return ((CurrencyTran) entry).getAppliedAmount();
          } else {
            return entry.getAmount();
          }

        case 7:

          // Complete entries leave Net blank whatever their amounts.
          if (entry.isComplete()) {
            return null;
          }

          int amount = 0;

          if (entry instanceof ChargeTran) {
            // For a charge, Net is the net owing amount plus the paid amount; credits count only
            // when they do not reduce the net charge amount.
            amount = ((ChargeTran) entry).getNetOwingAmount() + ((ChargeTran) entry).getPaidAmount();
          } else if (entry instanceof CreditTran) {
            CreditTran credit = (CreditTran) entry;
            if (!credit.isReducesNetChargeAmount()) {
              amount = entry.getAmount();
            }
          } else if (entry instanceof TransferTran) {
            amount = ((TransferTran) entry).getPaidAmount();
          } else if (entry instanceof CurrencyTran) {
            // A currency entry shows what is left unapplied: amount 5000 with 3000 applied gives
            // 2000.
            amount = entry.getAmount() - ((CurrencyTran) entry).getAppliedAmount();
          }

          // Zero becomes null, so fully settled entries and types that match none of the branches
          // above show a blank cell.
          return (amount != 0 ? Integer.valueOf(amount) : null);
      }

      // Column indexes outside 0 to 7 return null.
      return null;
    }

    @Override
    public int getColumnCount() {
      return COLUMN_TITLES.length;
    }
  }
}
