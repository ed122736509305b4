/*
 * Wraps one TreatmentPlanQueryValue and exposes its data through bean-style getX() methods, which
 * a JRBeanArrayDataSource reads field by field when the print builder in this package fills a
 * report. Each getter reads straight from the wrapped value at call time and keeps no state of its
 * own. The getters turn nested keys, names, dates, phone numbers, injuries and payment plans into
 * Strings, Integers and Booleans. Optional parts mostly yield null when absent, but two getters
 * return an empty string instead. The location, patient, address and treatment plan keys are read
 * without a check and must be present.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.Date;

/**
 * Adapter to mediate between TreatmentPlanQueryValue and JasperReports, which employs
 * Java bean getX() naming conventions.
 *
 **/
public class TreatmentPlanQueryValuePrintAdapter implements Serializable {
    /**
     * Serializing an adapter also writes the wrapped query value, its only instance field.
     */
    static final long serialVersionUID = 0L;

    /**
     * The single source for every getter; it is set once in the constructor and never replaced.
     */
    private TreatmentPlanQueryValue mQueryValue;

    /**
     * There is no null check here, so a null query value makes every getter throw
     * NullPointerException.
     */
    public TreatmentPlanQueryValuePrintAdapter(TreatmentPlanQueryValue queryValue)
    {
        mQueryValue = queryValue;
    }

    /**
     * Assumes a location key is present; a null key throws NullPointerException rather than
     * returning null.
     */
    public String getLocationName() {
        return mQueryValue.getLocationKey().getName();
    }

    /**
     * Formats the whole name with PersonalNameTableCellRenderer.renderName, while the first, last
     * and middle getters below return the raw parts for layouts that place them in separate
     * fields.
     */
    public String getPatientName() {
        PersonalName name = mQueryValue.getPatientKey().getPersonalName();
        return PersonalNameTableCellRenderer.renderName(name, true, false);
    }

    public String getFirstName() {
    	return mQueryValue.getPatientKey().getPersonalName().getFirst();
    }
    
    public String getLastName() {
    	return mQueryValue.getPatientKey().getPersonalName().getLast();
    }
    
    public String getMiddleName() {
    	return mQueryValue.getPatientKey().getPersonalName().getMiddle();
    }
    /**
     * The int ID is boxed because report fields read through bean getters are object types.
     */
    public Integer getPatientID() {
        return new Integer(mQueryValue.getPatientKey().getID());
    }

    public String getPatientLastBoxNumber() {
        return mQueryValue.getPatientLastBoxNumber();
    }

    public String getPatientCastBoxNumber() {
        return mQueryValue.getPatientCastBoxNumber();
    }

    /**
     * Each of the four component getters fetches the default phone number afresh and returns null
     * when there is none, so a patient without a phone leaves all four fields null.
     */
    public String getDefaultPhoneNumberArea() {
        PhoneNumber pn = mQueryValue.getDefaultPhoneNumber();
        if (pn == null) {
            return null;
        } else {
            // component 0: area code
            return PhoneNumberTableCellRenderer.renderPhoneComponent
           		 (pn, 0);
        }
    }

    public String getDefaultPhoneNumberExchange() {
        PhoneNumber pn = mQueryValue.getDefaultPhoneNumber();
        if (pn == null) {
            return null;
        } else {
            // component 1: exchange
            return PhoneNumberTableCellRenderer.renderPhoneComponent
            	(pn, 1);
        }
    }

    public String getDefaultPhoneNumberLocal() {
        PhoneNumber pn = mQueryValue.getDefaultPhoneNumber();
        if (pn == null) {
            return null;
        } else {
            // component 2: local number
            return PhoneNumberTableCellRenderer.renderPhoneComponent
                               (pn, 2);
        }
    }
    
    public String getDefaultPhoneNumberExtension() {
        PhoneNumber pn = mQueryValue.getDefaultPhoneNumber();
        if (pn == null) {
            return null;
        } else {
            // component 3: extension
            return PhoneNumberTableCellRenderer.renderPhoneComponent
                               (pn, 3);
        }
    }

    /**
     * Unlike the component getters, this returns an empty string rather than null when there is no
     * default phone number.
     */
    public String getDefaultPhoneNumberComplete() {
        PhoneNumber phone = mQueryValue.getDefaultPhoneNumber();
        return phone == null ? "" : phone.toDisplayString();
    }

    /**
     * The address getters assume getAddress() never returns null; only the e-mail, dates, keys,
     * payment plans and injury below are checked.
     */
    public String getStreetAddress1() {
        return mQueryValue.getAddress().getStreetAddress1();
    }

    public String getStreetAddress2() {
        return mQueryValue.getAddress().getStreetAddress2();
    }

    public String getCity() {
        return mQueryValue.getAddress().getCity();
    }

    public String getProvince() {
        return mQueryValue.getAddress().getProvince();
    }

    public String getPostalCode() {
        return mQueryValue.getAddress().getPostalCode();
    }

    public String getCountry() {
        return mQueryValue.getAddress().getCountry();
    }

    /**
     * Null when no e-mail address is stored, otherwise just its address text.
     */
    public String getEmail() {
        EmailAddress email = mQueryValue.getEmailAddress();
        if (email == null) {
            return null;
        } else {
            return email.getAddress();
        }
    }

    /**
     * DayDate values go through DateField.formatDate with a null second argument, and a missing
     * first treatment day gives null, not an empty string.
     */
    public String getFirstTreatmentDateFormated() {
        DayDate day = mQueryValue.getFirstTreatmentDay();
        if (day == null) {
            return null;
        } else {
            return DateField.formatDate(day, null);
        }
    }

    /**
     * Treatment keys are optional, so a plan with no first treatment yields null here.
     */
    public String getFirstTreatmentName() {
        IDBKey key = mQueryValue.getFirstTreatmentKey();
        if (key == null) {
            return null;
        } else {
            return key.getName();
        }
    }

    public String getLastTreatmentDateFormated() {
        DayDate day = mQueryValue.getLastTreatmentDay();
        if (day == null) {
            return null;
        } else {
            return DateField.formatDate(day, null);
        }
    }

    public String getLastTreatmentName() {
        IDBKey key = mQueryValue.getLastTreatmentKey();
        if (key == null) {
            return null;
        } else {
            return key.getName();
        }
    }

    /**
     * Both counts are primitive ints on the value and are boxed for the report, so they are never
     * null.
     */
    public Integer getTreatmentsBookedCount() {
        return new Integer(mQueryValue.getTreatmentsBookedCount());
    }
    public Integer getTreatmentsProvidedCount() {
        return new Integer(mQueryValue.getTreatmentsProvidedCount());
    }

    /**
     * Null while the plan has no discharge day.
     */
    public String getDischargedDateFormated() {
        DayDate day = mQueryValue.getDischargeDay();
        if (day == null) {
            return null;
        } else {
            return DateField.formatDate(day, null);
        }
    }
    /**
     * The in-house provider key backs the patient provider field. It yields null when none is
     * assigned, otherwise the entity name is rendered with both flags true, the same way as the
     * managing provider and the referring resources.
     */
    public String getPatientProviderName() {
        ResourceDBKey key = mQueryValue.getInHouseProKey();
        if (key == null) {
            return null;
        }
        else {
           return EntityNameTableCellRenderer.renderName(key.getEntityName(), true,
                              true);
        }
    }

    /**
     * Like the location, the treatment plan key is read without a null check.
     */
    public String getTreatmentPlanName() {
        return mQueryValue.getTreatmentPlanKey().getName();
    }

    public String getManagingProviderName() {
        ResourceDBKey key = mQueryValue.getManagingProviderKey();
        if (key == null) {
            return null;
        }
        else {
           return EntityNameTableCellRenderer.renderName(key.getEntityName(), true,
                              true);
        }
    }

    public String getBirthDateFormated() {
        DayDate day = mQueryValue.getBirthDay();
        if (day == null) {
            return null;
        } else {
            return DateField.formatDate(day, null);
        }
    }

    public String getPrimaryIcdCodeName() {
        IcdCodeDBKey key = mQueryValue.getPrimaryIcdCodeKey();
        return key == null ? null : key.getName();
    }

    /**
     * Example: a code of 1 or 2 returns GenderCodeListCellRenderer.getName(code), while 0 or any
     * other byte returns null.
     */
    public String getGenderInitial() {
        byte code = mQueryValue.getGenderCode();
        // only the two known gender codes are rendered
        switch (code) {
            case 1:
            case 2:
                return GenderCodeListCellRenderer.getName(code);
            default:
                return null;
        }
    }

    /**
     * Up to three payment plans are exposed as parallel sets of getters. An absent plan makes its
     * funder name, charge total and treatment count all null, while a present plan has its
     * primitive totals boxed.
     */
    public String getPayPlan1FunderName() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan1Value();
        return pp == null ? null : pp.getFunderName();
    }

    public String getPayPlan2FunderName() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan2Value();
        return pp == null ? null : pp.getFunderName();
    }

    public String getPayPlan3FunderName() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan3Value();
        return pp == null ? null : pp.getFunderName();
    }

    public Integer getPayPlan1TotalChargeAmount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan1Value();
        return pp == null ? null : new Integer(pp.getTotalChargeAmount());
    }

    public Integer getPayPlan2TotalChargeAmount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan2Value();
        return pp == null ? null : new Integer(pp.getTotalChargeAmount());
    }

    public Integer getPayPlan3TotalChargeAmount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan3Value();
        return pp == null ? null : new Integer(pp.getTotalChargeAmount());
    }

    public Integer getPayPlan1TotalTreatmentCount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan1Value();
        return pp == null ? null : new Integer(pp.getTotalTreatmentCount());
    }

    public Integer getPayPlan2TotalTreatmentCount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan2Value();
        return pp == null ? null : new Integer(pp.getTotalTreatmentCount());
    }

    public Integer getPayPlan3TotalTreatmentCount() {
        TreatmentPlanQueryValue.PaymentPlanQueryValue pp = mQueryValue.getPayPlan3Value();
        return pp == null ? null : new Integer(pp.getTotalTreatmentCount());
    }

    /**
     * Each cause flag is mapped onto the shared Boolean constants, so these getters never return
     * null.
     */
    public Boolean getCauseAutoAccident() {
        return mQueryValue.isCauseAutoAccident() ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getCauseEmployment() {
        return mQueryValue.isCauseEmployment() ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getCauseOther() {
        return mQueryValue.isCauseOther() ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getCauseGovernment() {
        return mQueryValue.isCauseGovernment() ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getCauseThirdParty() {
        return mQueryValue.isCauseThirdParty() ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getCausePrivate() {
        return mQueryValue.isCausePrivate() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Boxed with no null case, like the treatment counts.
     */
    public Integer getTotalChargedAmount() {
        return new Integer(mQueryValue.getTotalChargedAmount());
    }

    public Integer getLengthOfStayDays() {
        return new Integer(mQueryValue.getLengthOfStayDays());
    }

    /**
     * Returns an empty string, not null, when there is no injury, unlike the other two injury
     * getters.
     */
    public String getInjuryAnatomicalPosition()
    {
        Injury injury = mQueryValue.getInjury();
        if (injury == null) {
            return "";
        }
        return AnatomicalPositionTableCellRenderer.renderAnatomicalPosition
            (injury.getAnatomicalPosition());
    }

    /**
     * A missing injury and a missing body area code both yield null.
     */
    public String getInjuryBodyAreaCodeName() {
        Injury injury = mQueryValue.getInjury();
        BodyAreaCodeDBKey codeKey = injury == null ? null : injury.getBodyAreaCodeKey();
        return codeKey == null ? null : codeKey.getName();

    }

    public String getInjuryNatureCodeName() {
        Injury injury = mQueryValue.getInjury();
        InjuryNatureCodeDBKey codeKey = injury == null ? null : injury.getInjuryNatureCodeKey();
        return codeKey == null ? null : codeKey.getName();
    }

    /**
     * The creation date is a java.util.Date, not a DayDate, so it is formatted with DateField's
     * shared DateFormat instead of formatDate.
     */
    public String getPatientFileCreationDateFormated() {
        Date creationDate = mQueryValue.getPatientFileCreationDate();
        return (creationDate == null) ? null : DateField.getDateFormat().format(creationDate);
    }

    /**
     * Referring resources follow the provider pattern: null when absent, otherwise the rendered
     * entity name.
     */
    public String getReferringMarketingResourceName() {
        ResourceDBKey key = mQueryValue.getReferringMarketingResourceKey();
        if (key == null) {
            return null;
        } else {
            return EntityNameTableCellRenderer.renderName(key.getEntityName(), true,
                                                          true);
        }
    }

     public String getReferringProviderName() {
        ResourceDBKey key = mQueryValue.getReferringProviderKey();
        if (key == null) {
            return null;
        } else {
            return EntityNameTableCellRenderer.renderName(key.getEntityName(), true,
                                                          true);
        }
    }
    




}
