/*
 * Opens a treatment plan editor for the appointment in the chosen grid cell, doing all its work in
 * actionPerformed with no background step. It takes the cell's first appointment and builds a
 * title from the plan patient's name. It then creates a TreatmentPlanPanel that shows payment
 * plans only when the clinic's price-package rule set includes payer claims. It opens the panel
 * through ActionPanelDialog with a callback that refreshes the patient data with the saved plan's
 * key.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.TreatmentPlanPanel;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action - edit treatment plan associated with selected or right-clicked appointment.
 */
public class EditAppointmentTPlanAction extends AbstractCSAction {
    private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.tplan.edit");

  private JGrid grid;
  private GridObject data;

  /**
   * Constructor.
   * @param data Data associated with action.
   */
  public EditAppointmentTPlanAction( JGrid grid, GridObject data ) {
    // The action label is "Edit " followed by the treatment plan panel's title label, built once
    // at construction.
    super( new StringBuffer().append("Edit ").append(TreatmentPlanTablePanel.getTitleLabel()).toString());
    this.grid = grid;
    this.data = data;
    // The icons are set once, here in the constructor.
    internalInit();
  }

  /**
   * Initialize icons.
   */
  private void internalInit() {
    setSmallIcon( ICON_NORMAL );
    setRolloverIcon( ICON_NORMAL );
  }

  /**
   * Handle edit selected form request action.
   * @param ev Action event.
   */
  public void actionPerformed( ActionEvent ev ) {
    grid.hideOverlays();
    // The cast requires data to be a LaneData whose data is CellAppointmentData.
    CellAppointmentData appointmentData = ( CellAppointmentData ) (( LaneData ) data).getData();
    Appointment appt = appointmentData.getAppointmentsArray()[0];
    // A null first appointment leaves nothing to do beyond hiding the overlays.
    if (appt != null) {
      TreatmentPlanDBKey planKey = appt.getTreatmentPlanKey();

      // compose title
      PersonalName pName = planKey.getPatientKey().getPersonalName();
      // For example, with a title label of "Treatment Plan", the result reads "Edit Treatment Plan
      // for " followed by the rendered name.
      String title = new StringBuilder().append("Edit ").append(TreatmentPlanTablePanel.getTitleLabel()).append(" for ").append(PersonalNameTableCellRenderer.renderName( pName, false )).toString();

      // Decides, from the clinic's price-package rule set, whether the panel shows payment plans.
      boolean isDisplayPaymentPlans = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPayerClaims();
      TreatmentPlanPanel panel = new TreatmentPlanPanel( planKey, isDisplayPaymentPlans );

      // display dialog form
      IAfterAction afterAction = new AfterActionAdapter() {
        public void performSuccessUIAction( RequestResponse actionResponse ) {
          // On a successful save the response detail is the TreatmentPlan, and its patient key and
          // plan key are used to update the patient data.
          TreatmentPlan plan = ( TreatmentPlan ) actionResponse.getDetail();
          PatientClient.updateKey( plan.getPatientKey(), plan.getDBKey() );
        }
      };
      ActionPanelDialog.createInstance( grid, title, panel , afterAction );
    }
  }

}
