/*
 * Edits one price schedule: its name, active flag, optional clinic location and table of prices,
 * and creates it when no key was given or updates it when one was. The caller is expected to run
 * initBeforeData to build the widgets, then getDataInBackground to load location keys, billable
 * chargeable types and any existing schedule, then initAfterData to fill the widgets. Zero-amount
 * placeholder prices, one per billable type, are built in the background step and merged into the
 * table by initAfterData. Before saving, getEditErrorMessage checks the input and asks for
 * confirmation, and issueActionRequest drops empty prices and sends a create or update request
 * depending on whether a schedule was loaded.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PriceSchedule;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PriceSchedulePanel implements IActionPanel {

   private JPanel mPanel;
   private JTextField mNameField;
   private JCheckBox mActiveCheckBox;
   private DBKeyComboBox mLocationCombo;
   private PriceSchedulePriceTableControl mPriceTableCtrl;
   /**
    * Filled by getDataInBackground and pushed into the location combo by initAfterData.
    */
   private Collection<?> mLocationKeys;
   /**
    * Null when the panel creates a new schedule; otherwise the schedule read in
    * getDataInBackground.
    */
   private PriceScheduleDBKey mScheduleKey;
   /**
    * Stays null for a new schedule or when the read fails; issueActionRequest uses this to choose
    * between create and update.
    */
   private PriceSchedule mSchedule;
   private AppointmentTypeDBKey[] mAppointmentTypeKeys;
   private TaskTypeDBKey[] mTaskTypeKeys;
   private ProductChargeTypeDBKey[] mProductChargeTypeKeys;
   private ProcedureCode[] mProcedureCodes;

   /**
    * Zero-amount prices with only a chargeable type key set, one per appointment type, billable
    * task type, product charge type and procedure code, offered in the table when the schedule has
    * no price for that type.
    */
   private List<PriceSchedulePrice> mBillablePrices = new ArrayList<PriceSchedulePrice>();

   /**
    * A null key means the panel is creating a new schedule rather than editing one.
    */
   PriceSchedulePanel(PriceScheduleDBKey p_scheduleKey) {
      mScheduleKey = p_scheduleKey;
   }

   PriceSchedulePanel() {
      this(null);
   }

   private void createLayout() {
      JPanel panel = new JPanel();
      // Labels sit in column 2 and inputs in column 4; column 6 grows and is at least 150dlu wide,
      // which gives the price table room, since the table spans columns 2 through 6.
      panel.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(150dlu;pref):grow(1.0)"),
                  FormFactory.RELATED_GAP_COLSPEC }, new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
                  FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC }));

      mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
      JLabel nameLabel = new JLabel();
      nameLabel.setText("Name:");
      panel.add(nameLabel, new CellConstraints("2, 2"));
      mNameField = new JTextField();
      panel.add(mNameField, new CellConstraints("4,2"));

      JLabel activeLabel = new JLabel();
      activeLabel.setText("Active:");
      panel.add(activeLabel, new CellConstraints("2, 4"));
      // Starts checked, so a new schedule is active unless the user clears it.
      mActiveCheckBox = new JCheckBox("", true);
      panel.add(mActiveCheckBox, new CellConstraints("4,4"));

      JLabel locLabel = new JLabel();
      locLabel.setText("Location:");
      panel.add(locLabel, new CellConstraints("2, 6"));

      // The combo starts empty with an extra "All" entry; its locations are added later in
      // initAfterData.
      mLocationCombo = new DBKeyComboBox(new java.util.ArrayList(), new NamedListCellRenderer(40), "All");
      panel.add(mLocationCombo, new CellConstraints("4, 6"));
      JLabel pricesLabel = new JLabel();
      pricesLabel.setText("Prices:");
      panel.add(pricesLabel, new CellConstraints("2, 8"));
      mPriceTableCtrl = new PriceSchedulePriceTableControl(0);
      // "2, 10, 5, 1, fill, default" places the table at column 2, row 10, spanning five columns
      // and one row, stretched to fill horizontally.
      panel.add(mPriceTableCtrl.getPanel(), new CellConstraints("2, 10, 5, 1, fill, default"));

      mPanel = panel;
   }

   private void addListeners() {
   }

   /**
    * Returns null when the input may be saved, or a message that blocks the save: a blank name, a
    * duplicate price, or the user declining the confirmation.
    */
   public String getEditErrorMessage() {
      PriceSchedulePrice duplicatePrice = null;
      if (StringUtilities.isBlank(mNameField.getText())) {
         return "invalid name";
      }
      PriceSchedulePrice[] prices = mPriceTableCtrl.getPrices();
      // Sorting by spec puts prices with the same chargeable type and spec keys next to each
      // other, so duplicates can be found by comparing neighbours only.
      Arrays.sort(prices, PriceSchedulePrice.BY_SPEC_NAME);
      // With zero or one price, endIndex is -1 or 0 and the loop does not run.
      int endIndex = prices.length - 1;
      // After sorting, prices with identical specifications are adjacent
      for (int i = 0; i < endIndex; i++) {
         PriceSchedulePrice priceA = prices[i];
         PriceSchedulePrice priceB = prices[i + 1];
         // Two prices count as duplicates only if all six keys match; for example, two prices for
         // one appointment type that differ only in location spec are allowed.
         if (DBKey.equals(priceA.getChargeableTypeKey(), priceB.getChargeableTypeKey()) && DBKey.equals(priceA.getSpecLocationKey(), priceB.getSpecLocationKey()) && DBKey.equals(priceA.getSpecResourceKey(), priceB.getSpecResourceKey())
                  && DBKey.equals(priceA.getSpecResourceTypeKey(), priceB.getSpecResourceTypeKey()) && DBKey.equals(priceA.getSpecProcModCodeKey(), priceB.getSpecProcModCodeKey()) && DBKey.equals(priceA.getSpecProcQMTypeKey(), priceB.getSpecProcQMTypeKey())) {
            duplicatePrice = priceB;
            break;
         }
      }
      if (duplicatePrice != null) {
         // The NumberField is used only to format the cents amount of the duplicate as text for
         // the message.
         NumberField field = new NumberField(10, 2, true);
         field.setCentsValue(duplicatePrice.getAmountInCents());
         String amtString = field.getText();

         return new StringBuilder("duplicate price ").append(amtString).append(" for ").append(duplicatePrice.getChargeableTypeKey().getName()).toString();
      }
      String msg = "This may take a minute or two.  Proceed?";
      // Shown only after every check has passed; closing the dialog or choosing No returns a
      // message, which stops the save.
      int result = JOptionPane.showConfirmDialog(getComponent(), msg, "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (result != JOptionPane.YES_OPTION) {
         return "update stopped";
      }
      return null;
   }

   /**
    * Builds the panel before any data is loaded.
    */
   public void initBeforeData() {
      createLayout();
      addListeners();
   }

   public RequestResponse getDataInBackground() {
      mLocationKeys = ClinicClient.getClinicLocationKeys();
      mAppointmentTypeKeys = AppointmentClient.getAppointmentTypeKeys();
      // A null result is replaced with an empty array so the loop below runs zero times; the same
      // is done for each lookup that follows.
      mAppointmentTypeKeys = mAppointmentTypeKeys == null ? new AppointmentTypeDBKey[0] : mAppointmentTypeKeys;
      // This list of prices to be added to a schedule if they are not already there
      for (int i = 0; i < mAppointmentTypeKeys.length; i++) {
         PriceSchedulePrice price = new PriceSchedulePrice(0, null, mAppointmentTypeKeys[i], null, null, null, null, null, true);
         mBillablePrices.add(price);
      }
      mTaskTypeKeys = WorkFlowClient.getBillableTaskTypeKeys();
      mTaskTypeKeys = mTaskTypeKeys == null ? new TaskTypeDBKey[0] : mTaskTypeKeys;
      // This list of prices to be added to a schedule if they are not already there
      for (int i = 0; i < mTaskTypeKeys.length; i++) {
         PriceSchedulePrice price = new PriceSchedulePrice(0, null, mTaskTypeKeys[i], null, null, null, null, null, true);
         mBillablePrices.add(price);
      }
      mProductChargeTypeKeys = BillingClient.getProductChargeTypeKeys(true);
      mProductChargeTypeKeys = mProductChargeTypeKeys == null ? new ProductChargeTypeDBKey[0] : mProductChargeTypeKeys;
      // This list of prices to be added to a schedule if they are not already there
      for (int i = 0; i < mProductChargeTypeKeys.length; i++) {
         PriceSchedulePrice price = new PriceSchedulePrice(0, null, mProductChargeTypeKeys[i], null, null, null, null, null, true);
         mBillablePrices.add(price);
      }
      // Procedure codes add a placeholder keyed by the code's own DBKey rather than by a type key.
      mProcedureCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
      mProcedureCodes = mProcedureCodes == null ? new ProcedureCode[0] : mProcedureCodes;
      for (int i = 0; i < mProcedureCodes.length; i++) {
         PriceSchedulePrice price = new PriceSchedulePrice(0, null, mProcedureCodes[i].getDBKey(), null, null, null, null, null, true);
         mBillablePrices.add(price);
      }
      // With a key, the schedule is read from the server; a failed response is returned as is and
      // mSchedule stays null.
      if (mScheduleKey != null) {
         ClientRequest cr = new UtilCRG.ReadObjectCR(mScheduleKey);
         RequestResponse response = SchedulingClient.issueRequest(cr);
         if (!response.isOkay()) {
            return response;
         }
         mSchedule = (PriceSchedule) response.getDetail();
         return response;
      } else {
         return new RequestResponse();
      }
   }

   /**
    * Called by UI after background call is completed to display the updated data.
    */
   public void initAfterData() {
      // Runs after getDataInBackground, whose fields it reads.
      mLocationCombo.replaceAllItems(mLocationKeys);
      if (mSchedule != null) {
         mNameField.setText(mSchedule.getName());
         mActiveCheckBox.setSelected(mSchedule.isActive());
         mLocationCombo.setSelectedItem(mSchedule.getLocationKey());
         List<PriceSchedulePrice> pricesList = new ArrayList<PriceSchedulePrice>();
         PriceSchedulePrice[] pricesArray = mSchedule.getPrices();
         for (int i = 0; i < pricesArray.length; i++) {
            pricesList.add(pricesArray[i]);
         }
         // Adds a placeholder only when no existing price has the same chargeable type key; spec
         // keys are ignored. For example, if the schedule prices type A for one location, no
         // placeholder for A is added, but one for an unpriced type B is.
         for (int i = 0; i < mBillablePrices.size(); i++) {
            PriceSchedulePrice billablePrice = mBillablePrices.get(i);
            boolean exists = false;
            for (PriceSchedulePrice existingPrice : pricesList) {
               if (exists = existingPrice.getChargeableTypeKey().equals(billablePrice.getChargeableTypeKey())) {
                  break;
               }
            }
            if (!exists) {
               pricesList.add(billablePrice);
            }
         }
         mPriceTableCtrl.setPrices(pricesList.toArray(new PriceSchedulePrice[0]));
      } else {
         // A new schedule shows one zero-amount row for every billable type.
         PriceSchedulePrice[] prices = mBillablePrices.toArray(new PriceSchedulePrice[0]);
         mPriceTableCtrl.setPrices(prices);
      }
   }

   /**
    * Get currently displayed price schedule object. Can be used by manager to update model.
    */
   public Object getDisplayedItem() {
      // Null for a new schedule; after an update it is the same object issueActionRequest changed.
      return mSchedule;
   }

   /**
    * This method is called by the manager to access the panel.
    */
   public JComponent getComponent() {
      return mPanel;
   }

   public RequestResponse issueActionRequest() {
      // set the database status of the price schedule
      String name = mNameField.getText();
      ArchiveStatus status = mActiveCheckBox.isSelected() ? ArchiveStatus.ACTIVE : ArchiveStatus.INACTIVE;
      // The selected key is cast to a clinic location key; the combo holds only the keys loaded
      // from ClinicClient.
      ClinicLocationDBKey locKey = (ClinicLocationDBKey) mLocationCombo.getSelectedDBKey();
      PriceSchedulePrice[] prices = mPriceTableCtrl.getPrices();
      List<PriceSchedulePrice> validPrices = new ArrayList<PriceSchedulePrice>();
      // Prices above zero are kept, and prices of zero or less are kept only if they carry a spec
      // key. For example, an untouched placeholder at 0 with no spec is dropped, while a 0 price
      // limited to one location is saved.
      for (PriceSchedulePrice price : prices) {
         if (price.getAmountInCents() > 0) {
            validPrices.add(price);
         } else {
            // keep the price if it has sub categories defined, drop it if not
            boolean hasAdvancedOptions = price.getSpecLocationKey() != null || price.getSpecResourceKey() != null || price.getSpecResourceTypeKey() != null || price.getSpecProcModCodeKey() != null || price.getSpecProcQMTypeKey() != null;
            if (hasAdvancedOptions) {
               validPrices.add(price);
            }
         }
      }
      if (mSchedule == null) {
         PriceSchedule parm = new PriceSchedule(status, name, locKey, validPrices.toArray(new PriceSchedulePrice[0]));
         ClientRequest cr = new BillingCRG.CreatePriceScheduleCR(parm);
         return SchedulingClient.issueRequest(cr);
      } else {
         // The loaded schedule is changed in place before the update request is sent, so it holds
         // the edits even if the request fails.
         mSchedule.setArchiveStatus(status);
         mSchedule.setName(name);
         mSchedule.setLocationKey(locKey);
         mSchedule.setPrices(validPrices.toArray(new PriceSchedulePrice[0]));

         ClientRequest cr = new BillingCRG.UpdatePriceScheduleCR(mSchedule);
         return SchedulingClient.issueRequest(cr);
      }
   }
}
