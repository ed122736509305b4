/*
 * Produces a JasperReports print of provider charge details. createPrint sends a charge query
 * carrying the location, date range, provider, unpaid-only flag and a byte code looked up from the
 * summary type. It fills the compiled "ProviderCharges" report with the returned rows and header
 * parameters, then caches the result in mPrintObject. getPrint returns that cache and calls
 * createPrint first when it is empty.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ProviderChargeDetail;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class ProviderChargePrintBuilder implements IPrintBuilder {
    public static final String LAYOUT_NAME = "Provider Charges";

    private static final String JASPER_REPORT = "ProviderCharges";
    private static final String JASPER_SUFFIX = ".jasper";

    public static final String DETAIL_TYPE = "Detail";
    public static final String SUMMARY_TYPE = "SummaryByCharge";
    /**
     * Maps each summary type to the byte code sent with the query: "Detail" gives 1 and
     * "SummaryByCharge" gives 2.
     */
    private static final Hashtable COMPARATORS = new Hashtable(89);
    
    private String mLayoutName;
    private ClinicLocationDBKey mOwnerClinicLocationKey;
    private DayDate mFromDay;
    private DayDate mToDay;
    private ResourceDBKey mProviderKey;
    private ImageIcon mLogoImageIcon;
    private JasperPrint mPrintObject = null;
    private String mSummaryType;
    private boolean mUnpaidOnly;
    
    static {
        COMPARATORS.put(ProviderChargePrintBuilder.DETAIL_TYPE, new Byte((byte) 1));
        COMPARATORS.put(ProviderChargePrintBuilder.SUMMARY_TYPE, new Byte((byte) 2));
    }

    public ProviderChargePrintBuilder(String layoutName, ClinicLocationDBKey ownerClinicLocationKey, DayDate fromDay, DayDate toDay, ResourceDBKey providerKey, String summaryType, boolean unpaidOnly) {
        mLayoutName = layoutName;
        mOwnerClinicLocationKey = ownerClinicLocationKey;
        mFromDay = fromDay;
        mToDay = toDay;
        mProviderKey = providerKey;
        mSummaryType = summaryType;
        mUnpaidOnly = unpaidOnly;
    }

    /**
     * The array order is location, from day, to day, provider, summary type, then a Boolean unpaid
     * flag; element 5 is unboxed, so it must not be null.
     */
    public ProviderChargePrintBuilder(String layoutName, Object[] parms) {
        this(layoutName, (ClinicLocationDBKey) parms[0], (DayDate) parms[1], (DayDate) parms[2], (ResourceDBKey) parms[3], (String) parms[4], ((Boolean) parms[5]).booleanValue());
    }

    public String getName() {
        return mLayoutName;
    }

    @Override
    public RequestResponse createPrint() throws JRException {
        // mSummaryType has to be one of the two COMPARATORS keys to obtain a code.
        byte comparatorParm = ((Byte) COMPARATORS.get(mSummaryType)).byteValue();
        RequestResponse r = SchedulingClient.issueRequest(new BillingCRG.QueryChargeProviderDetailsCR(mOwnerClinicLocationKey, mFromDay, mToDay, mProviderKey, mUnpaidOnly, comparatorParm));
        // On failure, the server's response is returned with its detail replaced by "charge
        // details", and no print is made.
        if (!r.isOkay()) {
            r.setDetail("charge details");
            return r;
        }
        ProviderChargeDetail[] entries = (ProviderChargeDetail[]) r.getDetail();
        // Null or empty results give a WARNING response, and mPrintObject keeps its previous
        // value.
        if (entries == null || entries.length == 0) {
            return new RequestResponse(RequestResponse.WARNING, "no charges to report");
        }
        String jasperReportFileSpec = JASPER_REPORT;
        // The compiled report is looked up at the classpath root as "ProviderCharges.jasper". With
        // Debug enabled, a local copy from ClientUtilities.createLocalURL is used instead when one
        // is found.
        URL urljr = getClass().getClassLoader().getResource(jasperReportFileSpec + JASPER_SUFFIX);
        if (Debug.isEnabled()) {
            URL localReportURL = ClientUtilities.createLocalURL(jasperReportFileSpec, JASPER_SUFFIX);
            urljr = localReportURL == null ? urljr : localReportURL;
        }
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(urljr);
        mPrintObject = createDetailReport(jasperReport, entries, mSummaryType, mUnpaidOnly);
        return new RequestResponse();
    }

    @Override
    public JasperPrint getPrint() throws JRException {
        if (mPrintObject == null) {
            // When createPrint returns a warning or error, that response is dropped and the print
            // stays null.
            createPrint();
        }
        return mPrintObject;
    }

    private JasperPrint createDetailReport(JasperReport jasperReport, ProviderChargeDetail[] entries, String summaryType, boolean unpaidOnly) throws JRException {
        String clinicName;
        // A null location key means the report covers all locations, so the clinic-wide logo and
        // clinic name are used.
        if (mOwnerClinicLocationKey == null) {
            // generate report for all clinic locations
            mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
            clinicName = ClinicClient.getClinic().getName();
        }
        else {
            mLogoImageIcon = ClinicClient.getLogoImageIcon(mOwnerClinicLocationKey);
            clinicName = mOwnerClinicLocationKey.getName();
        }
        Map parameters = new HashMap();
        parameters.put("clinicName", clinicName);
        // The logo parameter is left out when no logo icon is available.
        if (mLogoImageIcon != null) {
            parameters.put("logo", mLogoImageIcon.getImage());
        }
        parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));
        // For an all-location report locationName is null, while clinicName still carries the
        // clinic's name.
        parameters.put("locationName", mOwnerClinicLocationKey == null ? null : mOwnerClinicLocationKey.getName());
        parameters.put("fromDate", DayDate.toDate(mFromDay));
        parameters.put("toDate", DayDate.toDate(mToDay));
        // With no provider selected, all three name parts are passed as null.
        parameters.put("providerNameFirst", mProviderKey == null ? null : mProviderKey.getEntityName().getFirst());
        parameters.put("providerNameMiddle", mProviderKey == null ? null : mProviderKey.getEntityName().getMiddle());
        parameters.put("providerNameLast", mProviderKey == null ? null : mProviderKey.getEntityName().getLast());
        parameters.put("summaryType", summaryType);
        parameters.put("onlyUnpaidCharges", new Boolean(unpaidOnly));
        parameters.put("dateFormat", DateField.getDateFormat());
        parameters.put("dateTimeFormat", DateField.getDateTimeFormat());
        // Each ProviderChargeDetail in the array becomes one data row, with its fields read as
        // bean properties.
        return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanArrayDataSource(entries));
    }
}
