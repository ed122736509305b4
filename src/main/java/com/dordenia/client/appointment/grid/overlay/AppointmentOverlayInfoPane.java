package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.user.UserClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanMandatoryFieldsInfo;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientMandatoryFieldsInfo;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.Task;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Specifies and shows the contents of the appointment info pane of the
 * appointment overlay.
 */
public class AppointmentOverlayInfoPane extends JPanel {

   private static final long serialVersionUID = 1L;

   /**
    * Appointment for which to show the overlay description.
    */
   private Appointment appointment;

   /**
    * Unique key identifying the appointment's patient.
    */
   private PatientDBKey patientKey;

   /**
    * Unique key identifying the appointment's treatment plan.
    */
   private TreatmentPlanDBKey treatmentPlanKey;

   /**
    * Format specifier and parser for time.
    */
   private DateFormat timeFormatter = new SimpleDateFormat("hh:mm a");

   /**
    * Applicable date formatter.
    */
   private DateFormat dateFormatter = DateField.getDateTimeFormat();

   /**
    * currency formatter.
    */
   private NumberFormat mNumberFormat = NumberFormat.getCurrencyInstance();

   /**
    * components to show.
    */
   private List<JComponent> infoComponents;

   /**
    * Provides the sole and only constructor for this pane.
    * @param   appointment   Appointment for which to create the overlay.
    */
   public AppointmentOverlayInfoPane(Appointment appointment) {
      super();
      // The list and both keys must be set before createContentPane, because the info builders
      // read them.
      infoComponents = new ArrayList<JComponent>();
      this.appointment = appointment;
      patientKey = appointment.getPatientKey();
      treatmentPlanKey = appointment.getTreatmentPlanKey();
      createContentPane();
   }

   /**
    * Builds the visual panel for this instance.
    */
   private void createContentPane() {
      setOpaque(false);
      infoComponents.addAll(getGeneralPaneComponents());
      layoutComponents();
   }

   /**
    * Lays out the current info components.
    */
   private void layoutComponents() {
      // clean up
      this.removeAll();
      // layout in java forms
      String colSpecs = "pref";
      // Rows alternate "pref" with a 1dlu gap and have no trailing gap, so three components give
      // "pref,1dlu,pref,1dlu,pref". With no components the row spec stays empty.
      String rowSpecs = "";
      for (int i = 0; i < infoComponents.size(); i++) {
         rowSpecs += "pref";
         if (i < infoComponents.size() - 1) {
            rowSpecs += ",1dlu,";
         }
      }
      PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), this);
      CellConstraints cc = new CellConstraints();
      for (int i = 0; i < infoComponents.size(); i++) {
         // Components sit on the odd rows 1, 3, 5, ..., skipping the gap rows between them; this
         // must stay in step with the row spec built above.
         builder.add(infoComponents.get(i), cc.xy(1, 1 + (i * 2)));
      }
      updateUI();
   }

   /**
    * @see javax.swing.JComponent#setForeground(java.awt.Color)
    */
   public void setForeground(Color fg) {
      super.setForeground(fg);
      // JPanel's constructor can set the font and foreground before infoComponents is assigned, so
      // this may run while the list is still null.
      if (infoComponents != null) {
         for (int i = 0; i < infoComponents.size(); i++) {
            infoComponents.get(i).setForeground(fg);
         }
      }
   }

   /**
    * @see java.awt.Component#setFont(java.awt.Font)
    */
   public void setFont(Font font) {
      super.setFont(font);
      // Same guard as in setForeground: this can be reached from the superclass constructor before
      // the list exists.
      if (infoComponents != null) {
         for (int i = 0; i < infoComponents.size(); i++) {
            infoComponents.get(i).setFont(font);
         }
      }
   }

   /**
    * Shows the general information pane.
    */
   public void showGeneralPane() {
      // Rebuilding the general pane creates a new payment plan label, which starts another
      // background request.
      infoComponents.clear();
      infoComponents.addAll(getGeneralPaneComponents());
      layoutComponents();
   }

   /**
    * Shows the notifications pane.
    */
   public void showNotificationsPane() {
      // Switching panes discards the current components before laying out the new ones.
      infoComponents.clear();
      infoComponents.addAll(getNotificationsPaneComponents());
      layoutComponents();
   }

   /**
    * Returns a list of all components for the general pane.
    * @return   List of label components.
    */
   private List<JComponent> getGeneralPaneComponents() {
      List<JComponent> generalPaneComponents = new LinkedList<JComponent>();
      generalPaneComponents.add(new JLabel(StringUtilities.asHTML(getHeaderInfo(), false)));
       
      JLabel annotationLabel = new JLabel(StringUtilities.asHTML(getAnnotationInfo(), true));
      // Puts the text to the left of the annotation's shape icon.
      annotationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      // Without an annotation the label has no icon and its text reads "n/a".
      if (appointment.getAnnotation() != null) {
         annotationLabel.setIcon(new ShapeIcon(appointment.getAnnotation().getIconParm()));
      }
      generalPaneComponents.add(annotationLabel);    
      generalPaneComponents.add(new JLabel(StringUtilities.asHTML(getStartTimeInfo(), true)));

      String tasksInfo = getTasksInfo();
      if (StringUtilities.isValid(tasksInfo)) {
         generalPaneComponents.add(new JLabel(StringUtilities.asHTML(tasksInfo, true)));
      }

      String balanceInfo = getBalanceInfo();
      if (StringUtilities.isValid(balanceInfo)) {
         generalPaneComponents.add(new JLabel(StringUtilities.asHTML(balanceInfo, false)));
      }
      // The payment plan label is always added, even before its data arrives.
      generalPaneComponents.add(getPayPlansInfoLabel());

      generalPaneComponents.add(new JLabel(StringUtilities.asHTML(getContactInfo(), true)));

      String memoInfo = getMemoInfo();
      if (StringUtilities.isValid(memoInfo)) {
         generalPaneComponents.add(new JLabel(StringUtilities.asHTML(memoInfo, true)));
      }

      String createdByInfo = getCreatedByInfo();
      if (StringUtilities.isValid(createdByInfo)) {
         generalPaneComponents.add(new JLabel(StringUtilities.asHTML(createdByInfo, false)));
      }

      String modifiedByInfo = getModifiedByInfo();
      if (StringUtilities.isValid(modifiedByInfo)) {
         generalPaneComponents.add(new JLabel(StringUtilities.asHTML(modifiedByInfo, false)));
      }

      return generalPaneComponents;
   }

   /**
    * Returns a list of all components for the notification pane.
    * @return   List of label components.
    */
   private List<JComponent> getNotificationsPaneComponents() {
      List<JComponent> notificationsPaneComponents = new LinkedList<JComponent>();
      notificationsPaneComponents.add(new JLabel(StringUtilities.asHTML(getHeaderInfo(), false)));
      String mandatoryFeieldsInfo = getMandatoryFieldsInfo();
      if (StringUtilities.isValid(mandatoryFeieldsInfo)) {
         notificationsPaneComponents.add(new JLabel(StringUtilities.asHTML(mandatoryFeieldsInfo, true)));
      }
      return notificationsPaneComponents;
   }

   /**
    * Builds and returns the information string to add to the info panel.
    * @return   final string.
    */
   private String getHeaderInfo() {
      PersonalName name = patientKey.getPersonalName();
      StringBuffer details = new StringBuffer();
      details.append("<b>");
      details.append(name.getFirst());
      details.append(' ').append(name.getLast());
      details.append(", ").append(appointment.getTypeKey().getName());
      details.append(" for ").append(appointment.getDuration());
      details.append(" Minutes");
      details.append(", ").append(treatmentPlanKey.getName());
      details.append("</b>");
      return details.toString();
   }

   /**
    * Builds and returns the annotation info string to add to the contact information panel.
    * @return   final string.
    */
   private String getAnnotationInfo() {
      StringBuffer details = new StringBuffer();
      if (appointment.getAnnotation() == null) {
         details.append("<b>").append("Label/Colour:").append("</b> ");
         details.append("n/a");
      }
      else {
         details.append("<b>").append("Label/Colour:").append("</b> ");
         details.append(appointment.getAnnotation().getName());
      }
      return details.toString();
   }
     
   /**
    * Builds and returns the start time info string to add to the contact information panel.
    * @return   final string.
    */   
   private String getStartTimeInfo() {
      StringBuffer details = new StringBuffer();
      details.append("<b>").append("Starting At:").append("</b> ");
      // The "hh:mm a" pattern is 12-hour with an AM/PM marker, so 14:30 is shown as 02:30 PM.
      details.append(timeFormatter.format(appointment.getStartTime().getTime()));
      return details.toString();
   }
   
   /**
    * Builds and returns the tasks info to add to the contact information panel.
    * Returns an empty string if there are no tasks.
    * @return   final string.
    */
   private String getTasksInfo() {
      StringBuffer details = new StringBuffer();
      // When there are no tasks, an empty string is returned and no tasks label is added.
      if (appointment.getTaskCount() > 0) {
         Task[] tasks = appointment.getTasks();
         details.append("<b>").append("Tasks:").append("</b> ");
         for (int iTask=0; iTask<tasks.length; iTask++) {
            // Each task type name is wrapped in parentheses, for example " (A) (B)".
            details.append(" (").append(tasks[iTask].getTypeKey().getName()).append(')');
         }
         details.append(StringUtilities.LINE_SEPARATOR);
      }
      return details.toString();
   }

   /**
    * Builds a string with the account balance, if patient billing is included.
    * @return   the balance.
    */
   private String getBalanceInfo() {
      StringBuffer details = new StringBuffer();
      // Returns an empty string when the clinic's package excludes patient billing, so the balance
      // line is left out.
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
         // balance
         int balance = appointment.getAccountBalanceInCents();
         // Balances are kept in cents; 12345 becomes 123.45 and is formatted as currency for the
         // default locale.
         String accountBal = mNumberFormat.format((double) balance / 100);       
         details.append("<b><u>Balance: ").append(accountBal).append("</u></b>");
      }
      return details.toString();
   }

   /**
    * Builds and returns the contact info to add to the contact information panel.
    * @return   final string.
    */
   private String getContactInfo() {
      StringBuffer details = new StringBuffer();
      details.append("<b>").append("Contact:").append("</b> ");
      PhoneNumber patientDefaultPhoneNumber = appointment.getPatientDefaultPhoneNumber();
      if (patientDefaultPhoneNumber != null) {
         details.append(patientDefaultPhoneNumber.getAreaCode()).append("-").append(patientDefaultPhoneNumber.getSubscriberNumber());
         PhoneNumberType phoneType = patientDefaultPhoneNumber.getType();
         if (phoneType != null) {
            details.append(" (").append(phoneType.getName()).append(")");
         }
      }
      return details.toString();
   }

   /**
    * Builds and returns the memo string to add to the contact information panel.
    * Returns an empty string if the memo is blank.
    * @return   final string.
    */
   private String getMemoInfo() {
      StringBuffer details = new StringBuffer();
      // Only the memo goes through asHTMLText; every other string here is markup built in this
      // class.
      String memo = appointment.getMemo().toString();
      if (!StringUtilities.isBlank(memo)) {
         details.append("<b>").append("Memo:").append("</b> ");
         details.append(StringUtilities.asHTMLText(memo));
      }
      return details.toString();
   }

   /**
    * Builds and returns the info for payment plans to add to the contact information panel.
    * @return   the payment plans label.
    */
   protected JLabel getPayPlansInfoLabel() {
      final JLabel plansLabel = new JLabel(StringUtilities.asHTML("<b>Payment Plans:</b> Loading...", true));
      // thread on retrieval of all plans
      ThreadUtilities.runInNewThread(new Runnable() {
         public void run() {
            final int groupSize = 3;
            final int indentSize = 29;
            final StringBuffer details = new StringBuffer();
            RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadPaymentPlansForTreatmentPlanCR(treatmentPlanKey));
            // start to build the result string
            if (response.isOkay()) {
               details.append("<b>").append("Payment Plans:").append("</b> ");
               PayPlan[] payPlans = (PayPlan[]) response.getDetail();
               for (int i=0; i<payPlans.length; i++) {
                  PayPlan plan = payPlans[i];
                  details.append(plan.getFunderKey().getName());
                  details.append(" (");
                  String covered = getTreatmentLimit(plan, appointment.getRenderingProviderKey().getTypeKey());
                  details.append(covered);
                  if (plan.isHeadOfficeBills()) {
                     details.append(", Head Office Bills");
                  }
                  else {
                     details.append(", Clinic Bills");
                  }
                  details.append(")");
                  // A comma follows every plan but the last. After each third plan a line break
                  // and 29 non-breaking spaces follow, so with five plans the fourth starts an
                  // indented second line.
                  if (i < payPlans.length-1) {
                     details.append(", ");
                     if ((i+1) % groupSize == 0) {
                        details.append("<br>");
                        // indent
                        for (int s=0; s<indentSize; s++) {
                           details.append("&nbsp;");
                        }
                     }
                  }
               }
            }
            // back to ui
            ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
               public void run() {
                  // The label text is only changed on the event dispatch thread.
                  plansLabel.setText(StringUtilities.asHTML(details.toString()));
                  // Tells property listeners that the label content changed after the pane was
                  // laid out.
                  firePropertyChange("model", null, null);
               }
            });
         }
         private String getTreatmentLimit(PayPlan plan, ResourceTypeDBKey resourceTypeKey) {
            int maxCovered = plan.getLimits().getMaximumTotalEligibleCents(resourceTypeKey);
            // Integer.MAX_VALUE marks a plan with no cap on eligible cents for this resource type.
            if (maxCovered == Integer.MAX_VALUE) {
               return "Unlimited";
            }
            // With 100000 eligible cents and a covered factor of 0.8, this gives 80000 cents.
            // Subtracting 20000 already payable this period leaves 60000.
            int maxTotalPayable = (int) (maxCovered * plan.getLimits().getPercentageCovered(resourceTypeKey));
            int totalRemainingPayable = maxTotalPayable - plan.getLimits().getCurrentPeriodPayableAmount(resourceTypeKey);
            // Integer division drops the cents, so 60050 remaining cents are passed on as 600.
            String formattedValue = StringUtilities.formatMoney(totalRemainingPayable / 100);
            return formattedValue;
         }
      });
      return plansLabel;
   }

   /**
    * Builds and returns the information string with mandatory field problems, if any.
    * @return   final string.
    */
   private String getMandatoryFieldsInfo() {
      // This request runs on the calling thread, unlike the payment plan lookup.
      RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.ValidateMandatoryFieldsForPatientCR(patientKey, treatmentPlanKey));
      StringBuffer details = new StringBuffer();
      // A failed request yields an empty string, and the notifications pane then shows only the
      // header.
      if (response.isOkay()) {
         PatientMandatoryFieldsInfo mandatoryFieldsInfo = (PatientMandatoryFieldsInfo) response.getDetail();
         details.append("<b><u>Incomplete Mandatory Fields:</u></b>").append(StringUtilities.LINE_SEPARATOR);
         PayPlanMandatoryFieldsInfo payPlanInfo = mandatoryFieldsInfo.getPayPlanMandatoryFieldsInfo();
         // Only statuses 2 and 3 add a payment plan line; any other status adds nothing.
         switch(payPlanInfo.getStatus()) {
            case 2:
               details.append("<font color=red><b><i>Payment Plan:</i></b></font> ").append(StringUtilities.LINE_SEPARATOR);
               break;
            case 3:
               details.append("<b><i>Payment Plan:</i></b> ");
               String invalidFields = StringUtilities.join(",", mandatoryFieldsInfo.getPayPlanMandatoryFieldsInfo().getInvalidFields());
               details.append("<font color=red>").append(invalidFields).append("</font>");
               details.append(StringUtilities.LINE_SEPARATOR);
               break;
            default:
               // nothing
               break;
         }
         details.append("<b><i>Client Profile:</i></b> ");
         // Even without invalid fields, a red " -" is shown so the section is never blank.
         if (mandatoryFieldsInfo.hasPatientMandatoryInfo()) {
            String clientProfileInfo = StringUtilities.join(",", mandatoryFieldsInfo.getInvalidFields());
            details.append("<font color=red>").append(clientProfileInfo).append("</font>");
         }
         else {
            details.append("<font color=red>").append(" -").append("</font>");
         }
         details.append(StringUtilities.LINE_SEPARATOR);
         // The treatment plan heading comes from client configuration instead of a fixed text.
         String tPlanLabel = ClientConfigurationAdapter.getTextValue("custom.label.tplan.title");
         details.append("<b><i>").append(tPlanLabel).append(":</i></b> ");
         if (mandatoryFieldsInfo.hasTreatmentPlanMandatoryInfo()) {
            String tPlanInfo = StringUtilities.join(",", mandatoryFieldsInfo.getTreatmentPlanMandatoryFieldsInfo().getInvalidFields());
            details.append("<font color=red>").append(tPlanInfo).append("</font>");
         }
         else {
            details.append("<font color=red>").append(" -").append("</font>");
         }
      }
      return details.toString();
   }

   /**
    * Builds and returns the "created" string to add to the contact information panel.
    * @return   final string.
    */
   private String getCreatedByInfo() {
      StringBuffer details = new StringBuffer("Created ");
      // created by and when
      if (ResourceClient.getResource(appointment.getCreatedByUserDBKey()) != null) {
         details.append("By: ").append(ResourceClient.getResource(appointment.getCreatedByUserDBKey()).getName()).append(" ");
      }
      else if (appointment.getCreatedByUserDBKey() != null) {
         // no mapped resource, look for "external user"
         UserExtendedDBKey userExtendedKey = UserClient.getLocalUser(appointment.getCreatedByUserDBKey().getID());
         if (userExtendedKey != null) {
            details.append("by user: ").append(userExtendedKey.getFullName()).append(" ");
         }
      }
      // Without a timestamp, the "on:" part is left out.
      if (appointment.getCreationTimeStamp() != null) {
         details.append("on: ").append(dateFormatter.format(appointment.getCreationTimeStamp()));
      }
      return details.toString();
   }

   /**
    * Builds and returns the "change" string to add to the contact information panel.
    * @return   final string.
    */
   private String getModifiedByInfo() {
      StringBuffer details = new StringBuffer("Modified ");
      // last change by userKey and when
      if (ResourceClient.getResource(appointment.getModifiedByUserDBKey()) != null) {
         details.append("By: ").append(ResourceClient.getResource(appointment.getModifiedByUserDBKey()).getName()).append(" ");
      }
      else if (appointment.getModifiedByUserDBKey() != null) {
         // no mapped resource, look for "external user"
         UserExtendedDBKey userExtendedKey = UserClient.getLocalUser(appointment.getModifiedByUserDBKey().getID());
         if (userExtendedKey != null) {
            details.append("by user: ").append(userExtendedKey.getFullName()).append(" ");
         }
      }
      if (appointment.getUserChangeTimeStamp() != null) {
         details.append("on: ").append(dateFormatter.format(appointment.getUserChangeTimeStamp()));
      }
      return details.toString();
   }

}
