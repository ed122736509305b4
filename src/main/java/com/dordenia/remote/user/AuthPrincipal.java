/*
 * Holds authorization role names as string constants, grouped by area: finance, logon,
 * administration, billing queries, patient records, appointments and scheduling, work flow and
 * payer accounts. The private constructor keeps the class from being instantiated outside itself,
 * so the names are reached only through static references.
 */
package com.dordenia.remote.user;

public class AuthPrincipal
{

   ////////////////////////////////////////////////////////////////////////////////////////////
   //Authorization Role Names
   ////////////////////////////////////////////////////////////////////////////////////////////
   public static final String IBL_ADMIN_FINANCE = "IBLAdminFinance";

   public static final String LOGON = "Logon";

   // Logon role for mobile users
   public static final String LOGON_MOBILE = "LogonMobile";

   public static final String ADMIN_BILLING = "AdminBilling";
   public static final String ADMIN_APPOINTMENT = "AdminAppointment";
   public static final String ADMIN_APPT_BILLING = "AdminApptBilling"; //combined billing and appt rights
   public static final String ADMIN_CLINIC = "AdminClinic";
   public static final String ADMIN_ECLAIMS = "AdminEClaims";
   public static final String ADMIN_FORM = "AdminForm";
   public static final String ADMIN_PROCEDURES = "AdminProcedures";
   public static final String ADMIN_RESOURCE = "AdminResource";
   public static final String ADMIN_RESOURCE_COMPENSATION_RATES = "AdminResourceCompensationRates";
   public static final String ADMIN_RESOURCE_COMPENSATION_STATEMENTS = "AdminResourceCompensationStatements";
   public static final String ADMIN_SYSTEM = "AdminSystem";
   public static final String ADMIN_USER = "AdminUser";
   public static final String ADMIN_WORK_FLOW = "AdminWorkFlow";

   public static final String BILLING_QUERIES = "BillingQueries";

   public static final String PATIENT_BILLING = "PatientBilling";
   public static final String PATIENT_DOCUMENTS = "PatientDocuments";
   public static final String PATIENT_FORM = "PatientForm";
   /**
    * The string value differs from the constant name: this role is called
    * PatientHistoryAppointments.
    */
   public static final String PATIENT_HIST_APPT = "PatientHistoryAppointments";
   public static final String PATIENT_HISTORY_WORK_FLOW = "PatientHistoryWorkFlow";
   public static final String PATIENT_PATIENT_PROFILE = "PatientProfile";
   public static final String PATIENT_PATIENT_PROFILE_VIEW_ONLY = "PatientProfileViewOnly";

   public static final String PATIENT_QUERY = "PatientQuery";

   public static final String APPOINTMENT_BOOK = "AppointmentBook";
   /**
    * The constant name is plural but the role string is singular, AppointmentBookResource.
    */
   public static final String APPOINTMENT_BOOK_RESOURCES = "AppointmentBookResource";
   public static final String APPOINTMENT_QUERY = "AppointmentQuery";
   /**
    * APPOINTMENT_PROCEDURE and APPT_PROCEDURE below hold different strings, AppointmentProcedure
    * and ApptProcedure, so the two are not interchangeable.
    */
   public static final String APPOINTMENT_PROCEDURE = "AppointmentProcedure";
   public static final String APPT_BOOK_VIEW_ONLY = "ApptBookViewOnly";
   public static final String APPT_BOOK_OWN_ONLY = "AppointmentBookOwnOnly";
   public static final String APPT_BOOK_VIEW_OWN_ONLY = "AppointmentBookViewOwnOnly";
   public static final String APPT_PROCEDURE = "ApptProcedure";
   /**
    * Both scheduling role strings contain the word Time, which their constant names leave out, so
    * the string rather than the constant name is the role's actual name.
    */
   public static final String SCHEDULE_REVISION = "ScheduleTimeRevision";
   public static final String SCHEDULE_OWN_REVISION = "ScheduleOwnTimeRevision";

   public static final String WORK_FLOW_QUERIES = "WorkFlowQueries";
   public static final String WORK_FLOW_PROCEDURE = "WorkFlowProcedure";

   public static final String PAYER_ACCOUNTS = "PayerAccounts";


   /**
    * No instances are needed, since every member of the class is a static constant.
    */
   private AuthPrincipal()
   {
   }

}
