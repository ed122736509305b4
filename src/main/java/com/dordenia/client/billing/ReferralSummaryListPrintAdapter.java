/*
 * Presents one ReferralSummary row as report bean getters. These give the physician name with a
 * fallback when no referring resource is set, a formatted default phone or null, counts boxed as
 * Integer, revenues converted from hundredths to Double, and a print timestamp.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;

import java.text.DateFormat;
import java.util.Date;

public class ReferralSummaryListPrintAdapter {

    private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();

    private ReferralSummary mEntry;
    /**
     * Constructor method.
     */
    public ReferralSummaryListPrintAdapter(ReferralSummary entry) {
        mEntry = entry;
    }

    public String getPhysicianName() {
        ResourceDBKey physicianKey = mEntry.getReferringResourceKey();
        // A missing referring resource key prints the panel's unknown-physician name instead of
        // failing.
        EntityName physName = (physicianKey == null)? 
                ReferralSummaryTablePanel.UNKNOWN_PHYSICIAN_NAME : physicianKey.getEntityName();
        return EntityNameTableCellRenderer.renderName(physName);
    }

    public String getPhoneNumber() {
        PhoneNumber phone = mEntry.getDefaultPhysicianPhone();
        // Returns null, not an empty string, when no default phone exists.
        if (phone != null) return PhoneField.formatNumberAndExtension(phone);
        return null;
    }

    public Integer getPlans() {
        return new Integer(mEntry.getTreatmentPlanCount());
    }

    public Integer getAppointments() {
        return new Integer(mEntry.getAppointmentAndCptCount());
    }

    public Double getApptRevenue() {
        // Revenue is kept in hundredths, so 250075 becomes 2500.75; task revenue below works the
        // same way.
        return new Double(mEntry.getAppointmentAndCptRevenue() / 100.0);
    }

    public Integer getTasks() {
        return new Integer(mEntry.getTaskAndProductCount());
    }

    public Double getTaskRevenue() {
        return new Double(mEntry.getTaskAndProductRevenue() / 100.0);
    }
    /**
     * printed date
     */
    public String getPrintedDateTime() {
        // The time is read when the getter is called, and four trailing spaces are appended after
        // it.
        StringBuffer buf = new StringBuffer(20);
        buf.append("Printed ");
        buf.append(mDateTimeFormat.format(new Date()));
        buf.append("    ");
        return buf.toString();
    }
}
