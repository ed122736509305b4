/*
 * Shows a patient's payment plans in a sortable, single-selection table and keeps it in step with
 * the billing account cache. The model renders each PayPlan as seven columns, and the first four
 * columns turn red when the plan's mandatory information is invalid. The owner key set on the
 * panel decides which account cache events refill the rows. A right click opens a popup menu for
 * the selected row, or for no row. From it the user can create, edit or delete a plan through
 * dialogs and billing requests.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class PaymentPlanTablePanel extends JPanel {
	private final static long serialVersionUID = 1;
	private final static String UNLIMITED = "Unlimited";
	private final static String[] COLUMN_TITLES = {
		"Payer", "Policy", "Insured ID", "Claim ID", "Expiry", "Remaining", "RT"};
	/**
	 * Renderers match COLUMN_TITLES by index, so both arrays must keep the same length and order;
	 * the two numbers after false in each of the first four give the preferred and maximum column
	 * widths.
	 */
	private final static LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
			new MandatoryPayPlanTableCellRenderer((byte) 0, false, 400, 1000),
			new MandatoryPayPlanTableCellRenderer((byte) 0, false, 50, 200),
			new MandatoryPayPlanTableCellRenderer((byte) 0, false, 50, 200),
			new MandatoryPayPlanTableCellRenderer((byte) 0, false, 50, 200),
			new DateTableCellRenderer(false),
			new NumberTableCellRenderer(false, false, 100, 1, 0),
			new BooleanLookAndFeelTableCellRenderer(false, 25, 25)
	};
	private LookAndFeelTable mPlanTable;
	private Frame mParent;
	private PaymentPlanTableModel mTableModel;

	/**
	 * Renderer for the text columns that can show a tooltip and colors the text by whether the
	 * row's plan has valid mandatory information.
	 */
	private static class MandatoryPayPlanTableCellRenderer extends LookAndFeelTableCellRenderer {
		private int mPrefColumnWidth;
		private int mMaxColumnWidth;
		private Color mValidColor = UIManager.getColor("List.foreground");
		private Color mInvalidColor = Color.RED;

		public MandatoryPayPlanTableCellRenderer(byte style, boolean showFocus, int prefColumnWidth, int maxColumnWidth) {
			super(style, showFocus);
			mPrefColumnWidth = prefColumnWidth;
			mMaxColumnWidth = maxColumnWidth;
		}
		public int getPreferredColumnWidth(){
			return mPrefColumnWidth;
		}
		public int getMaximumColumnWidth(){
			return mMaxColumnWidth;
		}
		public int getMinimumColumnWidth(){
			return 50;
		}

		/**
		 * Only a String[] value is handled: element 0 becomes the cell text and element 1 the
		 * tooltip; any other value type leaves the text as the base renderer set it.
		 */
		protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			if (value instanceof String[]) {
				String[] values = (String[]) value;
				if (values.length > 0) {
					this.setText(values[0]);
				}
				if (values.length > 1) {
					setToolTipText(isSelected, values[1]);
				}
			}
		}
		/**
		 * To color a row, the renderer needs the PayPlan at the model row, so it unwraps the
		 * TableSorter and converts the view row into a model row first.
		 */
		protected void finalize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			TableModel tm = table.getModel();
			PaymentPlanTableModel ptm = null;
			if (tm instanceof PaymentPlanTableModel) {
				return;
			}
			else if(tm instanceof TableSorter) {
				ptm = (PaymentPlanTableModel) ((TableSorter) tm).getTableModel();
				row = ((TableSorter) tm).modelIndex(row);
			}

			PayPlan pp = ptm.getItemAtRow(row);

			this.setForeground(pp.isValidMandatoryInformation() ? mValidColor : mInvalidColor);
		}

	}

	/**
	 * Table model over PayPlan items that also listens to the account cache, so it can replace its
	 * rows when the owner's account changes.
	 */
	class PaymentPlanTableModel extends ItemTableModel<PayPlan> implements ICacheListener {
		private static final long serialVersionUID = 1L;
		PatientDBKey mOwnerKey;
		/**
		 * Kept at zero here and not read anywhere in this panel.
		 */
		int mResidualTotal = 0;
		int mUnpaidTotal = 0;

		public PaymentPlanTableModel() {
			super(PayPlan.class);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Returns null for rows past the end instead of failing, which covers a view that
			// still asks for rows after the item list has shrunk.
			if (row>=this.getRowCount()) {
				return null;
			}

			PayPlan entry = getItemAtRow(row);
			Object cellValue = null;
			switch(column){
			case 0 : cellValue = entry.getFunderKey().getName(); break;
			case 1 : cellValue = entry.getPolicyID(); break;
			case 2 : cellValue = entry.getMemberID(); break;
			case 3 : cellValue = entry.getClaimID(); break;
			case 4 : cellValue = entry.getExpiryDay(); break;
			case 5 : {
				int maxCovered = entry.getLimits().getDefaultMaximumTotalEligibleCents();
				// Integer.MAX_VALUE marks a plan with no cap, shown as the text Unlimited rather
				// than a number.
				if(maxCovered == Integer.MAX_VALUE) {
					cellValue=UNLIMITED;
					break;
				}
				// Remaining is the covered share of the maximum minus what is already payable this
				// period, in cents, then divided by 100 and truncated toward zero; e.g. 100000
				// cents at 0.8 gives 80000, minus 30000 gives 50000, shown as 500.
				int maxTotalPayable = (int)(maxCovered * entry.getLimits().getDefaultPercentageCovered());
				int totalRemainingPayable = maxTotalPayable - entry.getLimits().getDefaultCurrentPeriodPayableAmount();
				cellValue = new Integer(totalRemainingPayable/100); break;
			}
			// True when the plan has any resource type limits, shown as a checkbox in the RT
			// column.
			case 6 : cellValue= new Boolean(!ArrayUtilities.isEmpty(entry.getLimits().getResourceTypeLimits())); break;
			}
			return cellValue;
		}

		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}

		/**
		 * Sets plan's owner key.
		 * @param ownerKey the owner's foreign key
		 */
		void setOwnerKey(PatientDBKey ownerKey) {
			mOwnerKey = ownerKey;
		}

		/**
		 * Returns the owner's foreign key.
		 * @return the owner's foreign key
		 */
		PatientDBKey getOwnerKey() {
			return mOwnerKey;
		}

		public void cacheChanged(CacheEvent event) {
			// Only events of type 0 that carry an AccountInfo for this model's owner refill the
			// table; with a null owner key every event is ignored, and a null plan array leaves
			// the current rows as they are.
			if (event.getEventType()==0) {
				Object item = event.getItem();
				if (item instanceof AccountInfo) {
					AccountInfo account = (AccountInfo) item;
					if (mOwnerKey != null && mOwnerKey.equals(account.getOwnerKey())) {
						PayPlan[] plans = account.getExistingPlans();
						if (plans != null) {
							setItems(plans);
						}
					}
				}
			}
		}
	}

	/**
	 * Constructs a payment plan table panel with parent frame.
	 * @param parent the parent frame
	 */
	public PaymentPlanTablePanel(Frame parent) {
		// Gaps of 1 pixel horizontally and 3 vertically between regions.
		super(new BorderLayout(1,3));

		mParent = parent;

		JScrollPane planPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mTableModel = new PaymentPlanTableModel();
		// The column model is built from the shared renderer and title arrays, so adding a column
		// needs an entry in both and a case in getValueAt.
		mPlanTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60));
		mPlanTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		planPane.setViewportView(mPlanTable);

		final LookAndFeelTable planTable = mPlanTable;
		// The menu depends on the selected row, not on the row under the mouse; a selected view
		// row is converted to a model row, because sorting changes the visible order.
		MouseListener mouseListener = new MousePopupEventListener(){
			protected void popUp(MouseEvent e){
				int row = mPlanTable.getSelectedRow();
				JPopupMenu menu;
				if(row<0) {
					menu = createBasicPopupMenu();
				}
				else{
					// translate selected (view point) row into model row
					int realRow = planTable.getSorterModel().modelIndex(row);
					menu = createItemSelectedMenu(realRow);
				}

				Component comp = (Component)e.getSource();
				menu.show(comp,e.getX(),e.getY());
				e.consume();
			}
		};

		// The listener goes on the scroll pane as well as the table, so a right click in the empty
		// viewport below the rows still opens the basic menu.
		planPane.addMouseListener(mouseListener);
		mPlanTable.addMouseListener(mouseListener);

		add(planPane, BorderLayout.CENTER);

		planPane.getViewport().setBackground(Color.white);
		Dimension d = mPlanTable.getPreferredScrollableViewportSize();
		// Overrides only the preferred height, keeping the table's preferred width, so the panel
		// asks for about 50 pixels of rows before scrolling.
		d.height = 50;
		mPlanTable.setPreferredScrollableViewportSize(d);

		// The model only refreshes if it is registered here; without this, account changes would
		// not show in the table.
		BillingClient.addAccountCacheListener(mTableModel);
	}

	/**
	 * Clearing the owner key first stops later cache events from refilling the table for the
	 * previous patient.
	 */
	public void clear() {
		mTableModel.setOwnerKey(null);
		mTableModel.clear();
	}

	/**
	 * Set plan's owner key.
	 * @param key the owner's foreign key
	 */
	public void setOwnerKey(PatientDBKey key) {
		mTableModel.setOwnerKey(key);
	}

	/**
	 * Returns true if all payment plans in the table model
	 * have valid mandatory fields.
	 * @return true if all payment plans in the table model
	 *         have valid mandatory fields
	 */
	public boolean checkMandatoryFields() {
		// validate all payment plans
		boolean hasValidRows = true;

		// Stops at the first invalid plan; an empty table returns true.
		int rows = mTableModel.getRowCount();
		for (int i=0; i<rows; i++) {
			PayPlan payPlan = mTableModel.getItemAtRow(i);
			if (!payPlan.isValidMandatoryInformation()) {
				hasValidRows = false;
				break;
			}
		}

		return hasValidRows;
	}

	/**
	 * Creates the basic popup menu for this table.
	 */
	InternalPopUpMenu createBasicPopupMenu(){
		InternalPopUpMenu menu = new InternalPopUpMenu();
		menu.add(new AbstractAction("Add") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae) {
				PaymentPlanPanel actionPanel;
				// Creating a plan needs an owner, so with no owner key set the user gets a message
				// and no dialog opens.
				if(mTableModel.getOwnerKey() == null){
					ExceptionHandler.showMessage(PaymentPlanTablePanel.this, "no patient selected");
					return;
				}
				else {
					actionPanel = new
						PaymentPlanPanel(mTableModel.getOwnerKey());
				}

				IAfterAction afterAction = new AfterActionAdapter() {
					// Only OBJECT_NOT_VALIDATED failures get a message here, worded by the
					// response detail: a TreatmentPlanDBKey detail means the latest treatment plan
					// is full, any other detail means none is available.
					public void performFailureUIAction(RequestResponse actionResponse) {
						if (actionResponse.getResultCode()==RequestResponse.OBJECT_NOT_VALIDATED) {
							if (actionResponse.getDetail() instanceof TreatmentPlanDBKey) {
								ExceptionHandler.showMessage(
										PaymentPlanTablePanel.this,
										"most recent treatment plan is full");
							}
							else {
								ExceptionHandler.showMessage(
										PaymentPlanTablePanel.this,
										"no available treatment plan");
							}
						}
					}
				};
				LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
				Color hiColor = lnfDefaults.hiBackground();
				Color loColor = lnfDefaults.lowBackground();
				ActionPanelDialog.createInstance(PaymentPlanTablePanel.this,"Create Payment Plan",actionPanel, afterAction, true, true, hiColor, loColor);
			}
		});

		return menu;
	}

	/**
	 * Creates the popupMenu for this table when an item
	 * in the table is selected.
	 */
	protected InternalPopUpMenu createItemSelectedMenu(final int row){
		// Begins with the basic menu, so Add comes first, then Edit and Delete act on the model
		// row passed in when the menu was built.
		InternalPopUpMenu menu = createBasicPopupMenu();
		final PaymentPlanTableModel tableModel = mTableModel;
		menu.add(new AbstractAction("Edit") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae){
				PayPlan plan = tableModel.getItemAtRow(row);
				if(plan==null) {
					ExceptionHandler.showMessage(PaymentPlanTablePanel.this, "no plan selected");
					return;
				}

				PaymentPlanPanel actionPanel = new PaymentPlanPanel(plan.getDBKey());

				LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
				Color hiColor = lnfDefaults.hiBackground();
				Color loColor = lnfDefaults.lowBackground();
				ActionPanelDialog.createInstance(PaymentPlanTablePanel.this, "Edit Payment Plan", actionPanel, null, true, true, hiColor, loColor);
			}
		});
		menu.add(new AbstractAction("Delete") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae){
				PayPlan plan = tableModel.getItemAtRow(row);
				// Labels the plan by its policy ID unless that ID is null or equal to the claim
				// ID, when the claim ID is used; e.g. policy P1 and claim C9 show P1, a null
				// policy shows C9.
				String planID =  (plan.getPolicyID() != null &&
						!plan.getPolicyID().equals(plan.getClaimID())) ? plan.getPolicyID() : plan.getClaimID();
				String msg = plan.getFunderKey().getName()+" "+planID;
				int deleteIt = DeleteConfirmationDialog.show(msg, mParent);

				// A return of 0 from the confirmation dialog means the user confirmed; any other
				// value deletes nothing.
				if(deleteIt==0){
					RequestResponse rsp = BillingClient.issueRequest(new
							BillingCRG.DeletePaymentPlanCR(plan.getID()));

					if(!rsp.isOkay()) ExceptionHandler.showMessage(PaymentPlanTablePanel.this, msg,rsp);
				}
			}
		});
		return menu;
	}

}
