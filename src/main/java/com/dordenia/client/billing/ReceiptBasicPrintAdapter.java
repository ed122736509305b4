/*
 * Wraps one receipt, meaning its advice, its charge receipt document and the clinic location that
 * owns it, as a bean whose getters a Jasper report reads. The getters return display strings,
 * Booleans, and Doubles made from hundredths. The constructor works out the organization name,
 * address, phone numbers and e-mail once; the other getters read mDocument and mAdvice each time
 * they are called. Tax totals and the payment list are gathered across all of the document's
 * charge infos. The two subreport data sources wrap one adapter per charge and one per payment.
 * Contact lines split the location's numbers and e-mails into a primary set and the rest, so no
 * entry is printed twice.
 */
package com.dordenia.client.billing;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.ReceiptChargeInfo;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Image;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * This class adapts receipts objects for printing.
 */
public class ReceiptBasicPrintAdapter {

    /**
     * Read on every getOrganizationName call to choose between the location name and the clinic
     * name.
     */
    private ClinicLocation mOrganizationClinicLocation;

    /**
     * Stored from the constructor and returned unchanged by getIsPrintPageInfo.
     */
    private boolean isPrintPageInfo;

    /**
     * Captured from the document at construction and used only by getPatientCountry; the patient
     * street and city lines re-read the document's address.
     */
    private Address mPatientAddress;

    /**
     * The date-time format stamps the print time; the date-only format below renders the receipt's
     * posted date.
     */
    private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();

    private DateFormat mDateFormat = DateField.getDateFormat();

    private String mOrganizationName;

    private Address mOrganizationAddress;

    /**
     * Every number of the location, split later into the primary phone and fax and the additional
     * numbers.
     */
    private PhoneNumber[] mOrganizationPhoneNumbers;

    /**
     * Primary e-mail; getAdditionalEmails leaves it out of the additional list.
     */
    private EmailAddress mOrganizationEmail;

    /**
     * All e-mails of the location, including the primary one.
     */
    private EmailAddress[] mAdditionalEmails;

    /**
     * Null when no logo is to be printed, and getLogo then returns null.
     */
    private ImageIcon mLogoImageIcon;

    ReceiptAdvice mAdvice;

    ChargeReceiptDocument mDocument;

    /**
     * Constructor method.
     */
    public ReceiptBasicPrintAdapter(ClinicLocation ownerClinicLocation, ReceiptAdvice receiptAdvice,
            ChargeReceiptDocument doc, ImageIcon clinicLogo, boolean isPrintPageInfo) {
        mOrganizationClinicLocation = ownerClinicLocation;
        this.isPrintPageInfo = isPrintPageInfo;
        mOrganizationName = PrintBuilderUtilities.calculateOrganizationNameToPrint(ownerClinicLocation);
        mOrganizationAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(ownerClinicLocation);
        mOrganizationPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(ownerClinicLocation);
        mOrganizationEmail = PrintBuilderUtilities.calculateOrganizationEmailToPrint(ownerClinicLocation);
        // The location and the document are dereferenced here, so neither may be null.
        mAdditionalEmails = ownerClinicLocation.getEmailAddresses();
        mLogoImageIcon = clinicLogo;
        mPatientAddress = doc.getEntityAddress();
        mAdvice = receiptAdvice;
        mDocument = doc;
    }

    /***************************************************
     * DATA METHODS used by the report
     ***************************************************/

    public boolean getIsPrintPageInfo() {
        return isPrintPageInfo;
    }

    /**
     * Clinic location name if it is to be used on printed documents, otherwise the clinic name.
     */
    public String getOrganizationName() {
        // The flag is checked when the getter runs, not at construction, and the fallback asks
        // ClinicClient for the clinic name.
        if (mOrganizationClinicLocation.isUseClinicLocationNameOnPrintedDocument()) {
            return mOrganizationName;
        } else {
            return ClinicClient.getClinic().getName();
        }
    }

    /**
     * Street Address
     */
    public String getOrganizationStreetAddress() {
        return PrintBuilderUtilities.renderStreetAddress(mOrganizationAddress);
    }

    /**
     * City Address
     */
    public String getOrganizationCityAddress() {
        return PrintBuilderUtilities.renderCityAddress(mOrganizationAddress);
    }

    /**
     * Country
     */
    public String getOrganizationCountry() {
        // StringBuffer.append turns a null country into the text "null".
        StringBuffer countryLine = new StringBuffer(50);
        countryLine.append(mOrganizationAddress.getCountry());
        return countryLine.toString();
    }

    /**
     * primary phone number and fax
     */
    public String getOrganizationPhoneNumber() {
        return PhoneNumberListCellRenderer.toStringWithLineSeparators(getPrimaryPhoneAndFax());
    }

    /**
     * additional phone numbers, faxes and e-mail addresses
     */
    public String getOrganizationAdditionalContacts() {
        // Builds up to three lines, labelled "Tel.: ", "Fax: " and "E-mail: ", with entries joined
        // by ", ". The first two lines end in a newline and the e-mail line does not. The result
        // is an empty string when none of them has entries.
        String separator = ", ";
        PhoneNumber[] numbers = getAdditionalPhoneNumbers();
        String result = "";
        // The false and true filter results are printed under the Tel. and Fax labels
        // respectively.
        PhoneNumber[] tels = PhoneNumber.filter(numbers, false);
        if (tels != null && tels.length > 0) {
            result += "Tel.: "
                    + PhoneNumberListCellRenderer.toStringWithSeparators(tels, separator, false, false) + "\n";
        }
        PhoneNumber[] faxes = PhoneNumber.filter(numbers, true);
        if (faxes != null && faxes.length > 0) {
            result += "Fax: "
                    + PhoneNumberListCellRenderer.toStringWithSeparators(faxes, separator, false, false) + "\n";
        }
        EmailAddress[] emails = getAdditionalEmails();
        if (emails != null && emails.length > 0) {
            result += "E-mail: "
                    + EmailAddressListCellRenderer.toStringWithSeparators(emails, separator, false, false);
        }
        return result;
    }

    /**
     * email address
     */
    public String getOrganizationEmail() {
        // With no primary e-mail the report gets an empty string rather than a bare label.
        if (mOrganizationEmail == null) return "";
        return "E-mail: " + mOrganizationEmail.getAddress().toString();
    }

    /**
     * pt name
     */
    public String getPatientName() {
        // Both renderName flags are false here, while getManagingProvider passes true as the third
        // argument.
        return EntityNameTableCellRenderer.renderName(mDocument.getEntityName(), false, false);
    }

    /**
     * pt street address
     */
    public String getPatientStreetAddress() {
        return PrintBuilderUtilities.renderStreetAddress(mDocument.getEntityAddress());
    }

    /**
     * city address
     */
    public String getPatientCityAddress() {
        return PrintBuilderUtilities.renderCityAddress(mDocument.getEntityAddress());
    }

    /**
     * pt country
     */
    public String getPatientCountry() {
        // Uses the address captured in the constructor.
        return mPatientAddress.getCountry();
    }

    /**
     * Logo
     */
    public Image getLogo() {
        if (mLogoImageIcon == null)
            return null;
        return mLogoImageIcon.getImage();
    }

    /**
     * receipt number
     */
    public String getReceiptNumber() {
        // The integer sequence number is boxed so the shared table renderer can format it.
        return SequenceNumberTableCellRenderer.render(new Integer(mAdvice.getSequenceNumber()));
    }

    /**
     * receipt date
     */
    public String getReceiptDate() {
        // Only the date part of the posted time is printed.
        return mDateFormat.format(mAdvice.getPostedDateTime());
    }

    /**
     * managing provider
     */
    public String getManagingProvider() {
        // Returns an empty string when there is no managing provider. Otherwise it returns the
        // name, then the designations and the national ID, each preceded by ", " only if it is
        // non-empty. For example, name N with designations D and an empty ID gives "N, D".
        if (mDocument.getManagingProEntityName() == null)
            return "";
        StringBuffer mg = new StringBuffer(50);
        mg.append(EntityNameTableCellRenderer.renderName(mDocument.getManagingProEntityName(), false, true));
        String designations = mDocument.getManagingProDesignations();
        if (!StringUtilities.isEmpty(designations)) {
            mg.append(", ");
            mg.append(designations);
        }
        String nationalID = mDocument.getManagingProNationalID();
        if (!StringUtilities.isEmpty(nationalID)) {
            mg.append(", ");
            mg.append(nationalID);
        }
        return mg.toString();
    }

    /**
     * printed date
     */
    public String getPrintedDateTime() {
        // The timestamp is taken when the getter is called, and four trailing spaces are appended
        // after it.
        StringBuffer buf = new StringBuffer(20);
        buf.append("Printed ");
        buf.append(mDateTimeFormat.format(new Date()));
        buf.append("    ");
        return buf.toString();
    }

    /**
     * account balance
     */
    public Double getAccountBalance() {
        // Balances are kept in hundredths, so 12345 becomes 123.45.
        return new Double(mDocument.getCurrentAccountBalance() / 100.0);
    }

    /**
     * reprint (is printed flag from ReceiptAdvice)
     */
    public Boolean getIsPrinted() {
        // Taken from the advice's printed flag, so the report can tell a reprint from a first
        // print.
        return new Boolean(mAdvice.isPrinted());
    }

    /**
     * payment description
     */
    public String getThisPaymentDescription() {
        // The document must carry a payment. The result is the type name, followed by ": " and the
        // description only when a description exists.
        CurrencyTran thisPayment = mDocument.getPayment();
        StringBuffer buf = new StringBuffer(50);
        buf.append(thisPayment.getPaymentTypeName());
        String desc = thisPayment.getDescription();
        if (!StringUtilities.isEmpty(desc)) {
            buf.append(':');
            buf.append(' ');
            buf.append(desc);
        }
        return buf.toString();
    }

    /**
     * return amount of payment for this receipt
     */
    public Double getThisPaymentAmount() {
        CurrencyTran thisPayment = mDocument.getPayment();
        // Same hundredths-to-units conversion as the account balance.
        return new Double(thisPayment.getAmount() / 100.0);
    }

    /**
     * return general message for this receipt
     */
    public String getMessage() {
        return mDocument.getMessage();
    }

    /**
     * return true if cancelled
     */
    public Boolean getIsVoid() {
        return new Boolean(mAdvice.isCancelled());
    }

    /**
     * Expressed as three lines of input. The first is all names of taxes, separated by line separators. The
     * second is the total tax for each, aligned to the names. The third is the net amount to which the tax
     * was applied, aligned to the names and taxes.
     * 
     * @return String array length three
     */
    public String[] getTaxTotalLines() {
        // Sums each tax's amount and net amount by tax name across every charge info. The
        // Hashtable maps each name to an int[2] of {amount, net}. For example, two charges that
        // each carry tax T with amount 50 and net 1000 give one entry {100, 2000}.
        ReceiptChargeInfo[] chargeInfos = mDocument.getChargeInfos();
        Hashtable taxTable = new Hashtable(11);
        int totalTax = 0;
        int totalNetTax = 0;
        for (int iInfo = chargeInfos.length - 1; iInfo >= 0; iInfo--) {
            ReceiptChargeInfo nextInfo = chargeInfos[iInfo];
            ReceiptChargeInfo.TaxSummary[] taxSums = nextInfo.getTaxSummaries();
            for (int iTax = taxSums.length - 1; iTax >= 0; iTax--) {
                ReceiptChargeInfo.TaxSummary nextSum = taxSums[iTax];
                String name = nextSum.getName();
                int amount = nextSum.getAmount();
                int net = nextSum.getNetAmount();
                totalTax += amount;
                totalNetTax += net;
                // The int[] is updated in place, so an existing name needs no second put.
                int[] totals = (int[]) taxTable.get(name);
                if (totals == null) {
                    totals = new int[] { amount, net };
                    taxTable.put(name, totals);
                } else {
                    totals[0] = amount + totals[0];
                    totals[1] = net + totals[1];
                }
            }
        }
        // Build result.
        StringBuffer namesBuff = new StringBuffer(100);
        StringBuffer amountBuff = new StringBuffer(100);
        StringBuffer netBuff = new StringBuffer(100);
        if (taxTable.size() > 0) {
            // Names come out in the Hashtable's enumeration order, not charge order. All three
            // buffers are filled in the same pass, so line k of each buffer belongs to the same
            // tax. Every line, including the last, ends with LINE_SEPARATOR.
            for (Enumeration en = taxTable.keys(); en.hasMoreElements();) {
                String taxName = (String) en.nextElement();
                int[] totals = (int[]) taxTable.get(taxName);
                namesBuff.append(taxName);
                namesBuff.append(StringUtilities.LINE_SEPARATOR);
                amountBuff.append(LookAndFeelListCellRenderer.toDollarString(totals[0]));
                amountBuff.append(StringUtilities.LINE_SEPARATOR);
                netBuff.append(LookAndFeelListCellRenderer.toDollarString(totals[1]));
                netBuff.append(StringUtilities.LINE_SEPARATOR);
            }
        }
        // With no taxes, all three strings are empty.
        return (new String[] { namesBuff.toString(), amountBuff.toString(), netBuff.toString() });
    }

    /**
     * Data source for the charge info subreport, or null if there are no charges.
     */
    public JRBeanCollectionDataSource getReceiptChargeBeanCollectionDataSource() {
        // The array from getChargeInfos is sorted in place by BY_SERVICE_DATE before the
        // per-charge adapters are built.
        ReceiptChargeInfo[] chargeInfos = mDocument.getChargeInfos();
        // Order by service date.
        java.util.Arrays.sort(chargeInfos, ReceiptChargeInfo.BY_SERVICE_DATE);
        if (chargeInfos.length == 0) {
            return null;
        } else {
            LinkedList subreportLst = new LinkedList();
            for (int i = 0; i < chargeInfos.length; i++) {
                // getTaxTotalLines is recomputed for every charge, and each charge adapter
                // receives the document-wide totals, not totals for that charge alone.
                subreportLst.add(new ReceiptBasicChargePrintAdapter(chargeInfos[i], getTaxTotalLines()));
            }
            // Passing false makes report fields bind to bean properties by field name rather than
            // by field description.
            return new JRBeanCollectionDataSource(subreportLst, false);
        }
    }

    /**
     * Data source for the currency transaction subreport, or null if there are none.
     */
    public JRBeanCollectionDataSource getCurrencyTranBeanCollectionDataSource() {
        // Returns null when no payment was applied to any charge, as the charge source does when
        // there are no charges.
        CurrencyTran[] currencyTrans = getCurrencyTrans();
        if (currencyTrans.length == 0) {
            return null;
        } else {
            LinkedList subreportLst = new LinkedList();
            for (int i = 0; i < currencyTrans.length; i++) {
                subreportLst.add(new ReceiptBasicCurrencyTranPrintAdapter(currencyTrans[i]));
            }
            return new JRBeanCollectionDataSource(subreportLst, false);
        }
    }

    /**
     * Returns an array of CurrencyTrans which effected each of the
     * given charge infos. Applications of the same payment are
     * combined into one CurrencyTran whose applied amount is the
     * sum of the applied amounts.
     */
    private CurrencyTran[] getCurrencyTrans() {
        // Merges payment applications by payment ID. The first CurrencyTran seen for an ID is
        // kept, its applied amount is reset to that application's amount, and later applications
        // of the same ID add to it. For example, 300 applied to one charge and 200 to another from
        // the same payment give one entry with 500 applied. Because the first application resets
        // the amount, a repeated call does not double count.
        ReceiptChargeInfo[] chargeInfos = mDocument.getChargeInfos();
        Hashtable paymentTable = new Hashtable(11);
        int total = 0;
        int totalApplied = 0;
        for (int iInfo = chargeInfos.length - 1; iInfo >= 0; iInfo--) {
            ReceiptChargeInfo nextInfo = chargeInfos[iInfo];
            PayableItemPaymentApp[] paymentApps = nextInfo.getPaymentApps();
            for (int iApp = paymentApps.length - 1; iApp >= 0; iApp--) {
                PayableItemPaymentApp nextApp = paymentApps[iApp];
                // Keying by the ID string merges applications that carry different CurrencyTran
                // objects for the same payment.
                String paymentID = String.valueOf(nextApp.getPayment().getID());
                CurrencyTran payment = (CurrencyTran) paymentTable.get(paymentID);
                totalApplied += nextApp.getAppliedAmount();
                if (payment == null) {
                    payment = nextApp.getPayment();
                    // Crude way: Set the currencyTran's applied amount to
                    // be the sum of the appliedAmounts.
                    payment.setAppliedAmount(nextApp.getAppliedAmount());
                    paymentTable.put(paymentID, payment);
                    total += payment.getAmount();
                } else {
                    payment.setAppliedAmount(payment.getAppliedAmount() + nextApp.getAppliedAmount());
                }
            }
        }
        // Array order follows the Hashtable's enumeration, not charge order.
        CurrencyTran[] payments = new CurrencyTran[paymentTable.size()];
        int i = 0;
        for (Enumeration en = paymentTable.elements(); en.hasMoreElements(); i++) {
            CurrencyTran nextPayment = (CurrencyTran) en.nextElement();
            payments[i] = nextPayment;
        }
        return payments;
    }

    /**
     * Returns null when the location has no number array. The Set drops a duplicate when one
     * number is found as both default and fax, and remove(null) discards whichever of the two
     * lookups found nothing. The result can therefore hold zero, one or two numbers.
     */
    private PhoneNumber[] getPrimaryPhoneAndFax() {
        PhoneNumber[] allNumbers = mOrganizationPhoneNumbers;
        if (allNumbers == null) return null;
        Set numbersList = new HashSet();
        numbersList.add(PhoneNumber.findDefault(allNumbers));
        numbersList.add(PhoneNumber.findFax(allNumbers));
        numbersList.remove(null);
        return (PhoneNumber[]) numbersList.toArray(new PhoneNumber[numbersList.size()]);
    }

    /**
     * Removes the primary phone and fax by equals. Here getPrimaryPhoneAndFax cannot return null,
     * because allNumbers has already been checked.
     */
    private PhoneNumber[] getAdditionalPhoneNumbers() {
        PhoneNumber[] allNumbers = mOrganizationPhoneNumbers;
        if (allNumbers == null) return null;
        List numbersList = new ArrayList(Arrays.asList(mOrganizationPhoneNumbers));
        numbersList.removeAll(Arrays.asList(getPrimaryPhoneAndFax()));
        return (PhoneNumber[]) numbersList.toArray(new PhoneNumber[numbersList.size()]);
    }

    /**
     * Removes only the first entry equal to the primary e-mail. A null primary makes remove target
     * a null element instead.
     */
    private EmailAddress[] getAdditionalEmails() {
        if (mAdditionalEmails == null) return null;
        List emailsList = new ArrayList(Arrays.asList(mAdditionalEmails));
        emailsList.remove(mOrganizationEmail);
        return (EmailAddress[]) emailsList.toArray(new EmailAddress[emailsList.size()]);
    }
}
