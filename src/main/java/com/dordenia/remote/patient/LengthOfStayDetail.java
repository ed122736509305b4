/*
 * Captures a serializable snapshot of one patient and one treatment plan, with the plan's first
 * appointment and its completed appointment count, for length-of-stay listings. The constructor
 * copies values out of Patient and TreatmentPlan once. After that, the getters convert stored
 * DayDate values to Date, split names into parts and work out age and closed status at read time.
 * The shared comparator orders details by ICD codes, then closed status, then age, then patient
 * personal name. Age is measured against the clock on each call, while closed status is measured
 * against the day captured when the instance was made.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.INamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public class LengthOfStayDetail implements Serializable 
{
  static final long serialVersionUID = 0L;

  /**
   * Nulls sort first at each level: a null detail, a null age and a missing or empty code array
   * all come before present values. Each step returns at the first non-zero result, so later keys
   * only break ties.
   */
  public static final Comparator<LengthOfStayDetail> BY_ICD_CODE_NAME_BY_PLAN_STATUS_BY_AGE_BY_PATIENT_NAME = new Comparator<LengthOfStayDetail>()
  {
    public int compare(LengthOfStayDetail a, LengthOfStayDetail b)
    {
      if (a == null)
      {
        return (b == null) ? 0 : -1;
      }
      else if (b == null)
      {
        return 1;
      }
      else
      {
        int icdCodeCompare = compare(a.getPlanIcdCodes(), b.getPlanIcdCodes());

        if (icdCodeCompare != 0)
        {
          return icdCodeCompare;
        }

        // Boolean orders false before true, so plans not closed as of the creation day sort ahead
        // of closed ones that share the same codes.
        int planClosedCompare = a.getPlanClosed().compareTo(b.getPlanClosed());

        if (planClosedCompare != 0)
        {
          return planClosedCompare;
        }

        // Younger patients sort first; a detail with no birth day has a null age and sorts before
        // any known age.
        int ageCompare = compare(a.getPatientAgeInYears(), b.getPatientAgeInYears());

        if (ageCompare != 0)
        {
          return ageCompare;
        }

        // Final tie breaker, with no null handling, so every detail that reaches this step needs a
        // patient key that has a personal name.
        return a.getPatientKey().getPersonalName().compareTo(b.getPatientKey().getPersonalName());
      }
    }

    // Null-safe Integer comparison used for ages: null equals null and sorts before any value.
    private int compare(Integer a, Integer b)
    {
      if (a == null)
      {
        return b == null ? 0 : -1;
      }
      else if (b == null)
      {
        return 1;
      }
      else
      {
        return a.compareTo(b);
      }
    }

    // Null and empty arrays count as the same. Example: a holds codes named B and A, and b holds A
    // and C. After sorting, a is A,B and b is A,C. Position 0 ties, and position 1 puts B before
    // C, so a sorts first.
    private int compare(IcdCode[] aIcdCodes, IcdCode[] bIcdCodes)
    {
      if ((aIcdCodes == null) || (aIcdCodes.length == 0))
      {
        return (bIcdCodes == null) || (bIcdCodes.length == 0) ? 0 : -1;
      }
      else if ((bIcdCodes == null) || (bIcdCodes.length == 0))
      {
          return 1;
      }
      else
      {
        // Both arrays contain IcdCodes that need to be compared.
        // Codes at the same position are compared by name as long as they are equal.
        // If all shared codes are equal, the array with more codes is ordered last.

        Arrays.sort(aIcdCodes, INamed.BY_NAME_ASCENDING);
        // Both sorts act on the arrays held by the details, since getPlanIcdCodes hands out its
        // field, so a comparison reorders each detail's stored codes by name.
        Arrays.sort(bIcdCodes, INamed.BY_NAME_ASCENDING);

        int sharedLength = Math.min(aIcdCodes.length, bIcdCodes.length);

        int nameComp = 0;

        // Stops at the first position whose names differ; nameComp then holds that result.
        for (int i = 0; (i < sharedLength) && (nameComp == 0); i++)
        {
          nameComp = aIcdCodes[i].getName().compareTo(bIcdCodes[i].getName());
        }

        if (nameComp == 0)
        {
          // All shared names are equal, so the length difference decides. For example, A against
          // A,B gives 1 - 2 = -1, so the shorter list comes first.
          return aIcdCodes.length - bIcdCodes.length;
        }
        else
        {
          return nameComp;
        }
      }
    }

  };

  private String mPatientAccountID;
  private PatientDBKey mPatientKey;
  private DayDate mPatientBirthDay;
  private Integer mPatientMaritalStatus;
  private Integer mPatientGender;
  private ClinicLocationDBKey mPatientClinicLocationKey;

  private DayDate     mPlanOpenedDay;
  private DayDate     mPlanClosedDay;
  private DayDate         mPlanUnableToWorkFromDay;
  private DayDate         mPlanUnableToWorkToDay;
  private ResourceDBKey mPlanManagingProviderKey;
  private IcdCode[] mPlanIcdCodes;
  private Appointment mPlanFirstAppointment;
  private int mPlanCompletedAppointmentCount;

  /**
   * Today as a DayDate, taken once when the instance is created; getPlanClosed measures against
   * it. Transient, so it is not written when the detail is serialized.
   */
  private transient DayDate mTodayDate = new DayDate(new Date());

  /**
   * Reads each value once, so later changes to the patient or plan are not seen here. Object
   * values such as the ICD code array and the appointment are kept as the references those getters
   * returned.
   */
  public LengthOfStayDetail(Patient patient, TreatmentPlan plan, Appointment planFirstAppointment, int planCompletedApptCount)
  {
    // Patient
    this.mPatientAccountID = patient.getAccountID();
    this.mPatientKey = patient.getDBKey();
    this.mPatientBirthDay = patient.getBirthDay();
    // Marital status and gender are bytes on Patient and are boxed to Integer here, which lets the
    // setters later store null.
    this.mPatientMaritalStatus = new Integer(patient.getMaritalStatus());
    this.mPatientGender = new Integer(patient.getGenderCode());
    this.mPatientClinicLocationKey = patient.getClinicLocationKey();

    // Plan
    this.mPlanOpenedDay = plan.getOpenedDay();
    this.mPlanClosedDay = plan.getClosedDay();
    this.mPlanUnableToWorkFromDay = plan.getUnableToWorkFromDay();
    this.mPlanUnableToWorkToDay = plan.getUnableToWorkToDay();
    this.mPlanManagingProviderKey = plan.getManagingProfessionalKey();
    this.mPlanIcdCodes = plan.getIcdCodes();


    // Other
    this.mPlanFirstAppointment = planFirstAppointment;
    this.mPlanCompletedAppointmentCount = planCompletedApptCount;

  }

  /**
   * Leaves every field except mTodayDate at its default, for filling through the setters.
   */
  public LengthOfStayDetail() { }

  public String getPatientAccountID() { return mPatientAccountID; }

  /**
   * These three read the patient key and its personal name without checks, so both must be set.
   */
  public String getPatientNameLast() { return mPatientKey.getPersonalName().getLast(); }
  public String getPatientNameFirst() { return mPatientKey.getPersonalName().getFirst(); }
  public String getPatientNameMiddle() { return mPatientKey.getPersonalName().getMiddle(); }

  public Date getPatientBirthDate() { return DayDate.toDate(mPatientBirthDay); }

  /**
   * Returns null when no birth day is known. Example: for a patient born in June and read in March
   * thirty calendar years later, years starts at 30. Moved into the current year, the birthday is
   * still ahead, so 29 is returned.
   */
  public Integer getPatientAgeInYears()
  {
    if (this.mPatientBirthDay == null)
    {
      return null;
    }
    else
    {
      // Age is the difference in years, less one if this year's birthday is still ahead

      GregorianCalendar nowCal = new GregorianCalendar();
      GregorianCalendar dobCal = new GregorianCalendar();

      dobCal.setTime(DayDate.toDate(this.mPatientBirthDay));

      int nowYear = nowCal.get(Calendar.YEAR);
      int dobYear = dobCal.get(Calendar.YEAR);

      int years = nowYear - dobYear;

      dobCal.add(Calendar.YEAR, years); // birthday in the current year

      if (dobCal.after(nowCal)) // birthday not reached yet
      {
        years--;
      }
      return new Integer(years);
    }
  }

  public String getPatientClinicLocationName()
  {
    // Has no null check, unlike the provider name getters, so a clinic location key must be set.
    return this.mPatientClinicLocationKey.getName();
  }

  public Date getPlanOpenedDate() { return DayDate.toDate(this.mPlanOpenedDay); }
  public Date getPlanClosedDate() { return DayDate.toDate(this.mPlanClosedDay); }
  public Date getPlanUnableToWorkFromDate() { return DayDate.toDate(this.mPlanUnableToWorkFromDay); }
  public Date getPlanUnableToWorkToDate() { return DayDate.toDate(this.mPlanUnableToWorkToDay); }
  /**
   * Each provider name part is null when the plan has no managing provider key; otherwise it comes
   * from that key's entity name.
   */
  public String getPlanManagingProviderNameFirst() {
	      return this.mPlanManagingProviderKey == null ? null : this.mPlanManagingProviderKey.getEntityName().getFirst(); }
  public String getPlanManagingProviderNameLast() {
      return this.mPlanManagingProviderKey == null ? null : this.mPlanManagingProviderKey.getEntityName().getLast(); }
  public String getPlanManagingProviderNameMiddle() {
      return this.mPlanManagingProviderKey == null ? null : this.mPlanManagingProviderKey.getEntityName().getMiddle(); }

  public Date getPlanFirstAppointmentDate()
  {
    // Null when the plan had no first appointment; otherwise the appointment's start time is
    // converted by its getTime.
    return (this.mPlanFirstAppointment == null) ? null : this.mPlanFirstAppointment.getStartTime().getTime();
  }

  /**
   * A plan counts as closed when it has a closed day on or before mTodayDate. A closed day later
   * than that, or no closed day, reads as open.
   */
  public Boolean getPlanClosed()
  {
    return new Boolean(this.mPlanClosedDay != null && !this.mPlanClosedDay.after(mTodayDate));
  }

  public DayDate getPatientBirthDay() {
    return mPatientBirthDay;
  }

  public void setPatientBirthDay(DayDate patientBirthDay) {
    this.mPatientBirthDay = patientBirthDay;
  }

  public ClinicLocationDBKey getPatientClinicLocationKey() {
    return mPatientClinicLocationKey;
  }

  public void setPatientClinicLocationKey(ClinicLocationDBKey patientClinicLocationKey) {
    this.mPatientClinicLocationKey = patientClinicLocationKey;
  }

  public Integer getPatientGender() {
    return mPatientGender;
  }

  public void setPatientGender(Integer patientGender) {
    this.mPatientGender = patientGender;
  }

  public PatientDBKey getPatientKey() {
    return mPatientKey;
  }

  public void setPatientKey(PatientDBKey patientKey) {
    this.mPatientKey = patientKey;
  }

  public Integer getPatientMaritalStatus() {
    return mPatientMaritalStatus;
  }

  public void setPatientMaritalStatus(Integer patientMaritalStatus) {
    this.mPatientMaritalStatus = patientMaritalStatus;
  }

  public DayDate getPlanClosedDay() {
    return mPlanClosedDay;
  }

  public void setPlanClosedDay(DayDate planClosedDay) {
    this.mPlanClosedDay = planClosedDay;
  }

  /**
   * Returns the stored array itself, which the comparator sorts in place.
   */
  public IcdCode[] getPlanIcdCodes() {
    return mPlanIcdCodes;
  }

  public void setPlanIcdCodes(IcdCode[] planIcdCodes) {
    this.mPlanIcdCodes = planIcdCodes;
  }

  public ResourceDBKey getPlanManagingProviderKey() {
    return mPlanManagingProviderKey;
  }

  public void setPlanManagingProviderKey(ResourceDBKey planManagingProviderKey) {
    this.mPlanManagingProviderKey = planManagingProviderKey;
  }

  public DayDate getPlanOpenedDay() {
    return mPlanOpenedDay;
  }

  public void setPlanOpenedDay(DayDate planOpenedDay) {
    this.mPlanOpenedDay = planOpenedDay;
  }

  public DayDate getPlanUnableToWorkFromDay() {
    return mPlanUnableToWorkFromDay;
  }

  public void setPlanUnableToWorkFromDay(DayDate planUnableToWorkFromDay) {
    this.mPlanUnableToWorkFromDay = planUnableToWorkFromDay;
  }

  public DayDate getPlanUnableToWorkToDay() {
    return mPlanUnableToWorkToDay;
  }

  public void setPlanUnableToWorkToDay(DayDate planUnableToWorkToDay) {
    this.mPlanUnableToWorkToDay = planUnableToWorkToDay;
  }

  public void setPatientAccountID(String patientAccountID) {
    mPatientAccountID = patientAccountID;
  }

  public Appointment getPlanFirstAppointment() {
    return mPlanFirstAppointment;
  }

  public void setPlanFirstAppointment(Appointment planFirstAppointment) {
    mPlanFirstAppointment = planFirstAppointment;
  }

  public int getPlanCompletedAppointmentCount() {
    return mPlanCompletedAppointmentCount;
  }

  public void setPlanCompletedAppointmentCount(int planCompletedApptCount) {
    mPlanCompletedAppointmentCount = planCompletedApptCount;
  }

  /**
   * Boxed form of the completed count, for callers that need an object value.
   */
  public Integer getPlanCompletedAppointmentCountInteger() {
    return new Integer(mPlanCompletedAppointmentCount);
  }

}
