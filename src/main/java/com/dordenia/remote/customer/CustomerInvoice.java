package com.dordenia.remote.customer;

import com.dordenia.remote.util.StringUtilities;

import java.io.Serializable;

/**
 * Provides information about a Customer Invoice
 */
public class CustomerInvoice implements Serializable
{
    /**
     * Serialized invoices carry this UID, so changing it makes instances written under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // valid statuses for an invoice
    public static final String INVOICE_VOID = "void";
    /**
     * These constants, with INVOICE_VOID, are the expected values for invoiceStatus, but
     * setInvoiceStatus stores any string, null included, without checking.
     */
    public static final String INVOICE_OWING = "owing";
    public static final String INVOICE_PAID = "paid";


    // Customer Profile information
    private int customerAccountID;          // Subscriber ID for customer
    private String customerName;       // Name of customer
    private String customerCountryCode;     // Country of the customer
    private String customerRegionCode;      // Region within country of customer
    private String customerCurrencyCode;    // Customer currency

    private String customerPaymentProcessor;    // Which payment processor will receive payments
    private String customerPaymentType;     // Type of payment we are expecting

    /**
     * Date-time fields here are plain longs and stay 0 until a setter is called.
     */
    private long customerSubscriptionDateTime;      // Date & time the customer signed up

    // Invoice status information
    private int invoiceID;                 // ID of this invoice in the db
    private String transactionID;           // Transaction ID for the invoice
    private String invoiceNumber;           // Number (ID) of this invoice
    private long invoiceCreatedDateTime;           // When this invoice was created
    private String invoiceStatus;           // Current status of the invoice
    private long statusChangeDateTime;            // When the status was last changed (payment received, voided)
    private int featureActivationLevel;    // Level of features represented by this bill


    //  Calculated Values
    // Invoice and Charge Information
    private int fullRatePractitionerCount;
    private int activeLocationCount;
    private int practitionerBlockCount;
    private String[] mBillablePractitionerNames;
    private String[] mBillableLocationNames;
    /**
     * Amounts are whole cents in an int, so the largest amount is 2,147,483,647 cents, or
     * 21,474,836.47 in currency units.
     */
    private int subscriptionChargeCents;   // Subscription charge per month in cents
    private int practitionerChargeCents;

    // charge for a block of active practitioners
    private int practitionerBlockChargeCents;

    private int taxAmountCents;             // Amount of taxes in cents
    /**
     * The totals and the tax amount are stored as given. Nothing in this class keeps
     * withTaxTotalCents equal to pretaxTotalCents plus taxAmountCents.
     */
    private int pretaxTotalCents;          // Total cost in cents before taxes
    private int withTaxTotalCents;      // Total cost in cents including taxes
    private float taxRate;                 // Tax rate applied (ex: 0.05 = 5%)
    private String taxName;                // Tax name (ex: GST)

    private String paymentProcessingCode;  // Payment processor confirmation code if payment made
    private String[] paymentProcessingDetails; // Details supplied with the payment processing code, if any
    private int paymentAmountCents;        // Amount of payment received
    private long fullPaymentDateTime;     // Date invoice was paid in full

    /**
     * While this stays null, isDisputed returns false.
     */
    private String disputed = null;   // Is the invoice the subject of a dispute or not?


    /**
     * Get the subscriber id for this customer
     */
    public int getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(int customerAccountID) {
        this.customerAccountID = customerAccountID;
    }

    /**
     * Gets the customer name
     */
    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public int getInvoiceID()
    {
        return invoiceID;
    }

    public void setInvoiceID(int invoiceID)
    {
        this.invoiceID = invoiceID;
    }

    /**
     * @param transactionID The transactionID to set.
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * @return Returns the transactionID.
     */
    public String getTransactionID() {
        return transactionID;
    }


    public void setInvoiceNumber(String invoiceNumber)
    {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }

    public long getInvoiceCreatedDateTime() {
        return invoiceCreatedDateTime;
    }

    public void setInvoiceCreatedDateTime(long invoiceCreatedDateTime) {
        this.invoiceCreatedDateTime = invoiceCreatedDateTime;
    }

    public String getInvoiceStatus()
    {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus)
    {
        this.invoiceStatus = invoiceStatus;
    }

    public long getStatusChangeDateTime()
    {
        return statusChangeDateTime;
    }

    public void setStatusChangeDateTime(long statusChangeDateTime)
    {
        this.statusChangeDateTime = statusChangeDateTime;
    }

    public int getFeatureActivationLevel()
    {
        return featureActivationLevel;
    }

    public void setFeatureActivationLevel(int featureActivationLevel)
    {
        this.featureActivationLevel = featureActivationLevel;
    }

    public String getCustomerCountryCode()
    {
        return customerCountryCode;
    }

    public void setCustomerCountryCode(String customerCountryCode)
    {
        this.customerCountryCode = customerCountryCode;
    }

    public String getCustomerRegionCode()
    {
        return customerRegionCode;
    }

    public void setCustomerRegionCode(String customerRegionCode)
    {
        this.customerRegionCode = customerRegionCode;
    }


    public int getSubscriptionChargeCents()
    {
        return subscriptionChargeCents;
    }

    public void setSubscriptionChargeCents(int subscriberChargeCents)
    {
        this.subscriptionChargeCents = subscriberChargeCents;
    }


    public int getPractitionerChargeCents()
    {
        return practitionerChargeCents;
    }

    public void setPractitionerChargeCents(int practitionerChargeCents)
    {
        this.practitionerChargeCents = practitionerChargeCents;
    }

    public int getTaxAmountCents()
    {
        return taxAmountCents;
    }

    public void setTaxAmountCents(int taxAmountCents)
    {
        this.taxAmountCents = taxAmountCents;
    }


    public int getPretaxTotalCents()
    {
        return pretaxTotalCents;
    }

    public void setPretaxTotalCents(int pretaxTotalCents)
    {
        this.pretaxTotalCents = pretaxTotalCents;
    }

    public int getWithTaxTotalCents()
    {
        return withTaxTotalCents;
    }

    public void setWithTaxTotalCents(int withTaxTotalCents)
    {
        this.withTaxTotalCents = withTaxTotalCents;
    }

    public float getTaxRate()
    {
        return taxRate;
    }

    public void setTaxRate(float invoiceTaxRate)
    {
        this.taxRate = invoiceTaxRate;
    }

    public String getTaxName()
    {
        return taxName;
    }

    public void setTaxName(String invoiceTaxName)
    {
        this.taxName = invoiceTaxName;
    }

    public String getCustomerCurrencyCode() {
        return customerCurrencyCode;
    }

    public void setCustomerCurrencyCode(String customerCurrencyCode) {
        this.customerCurrencyCode = customerCurrencyCode;
    }

    public String getCustomerPaymentProcessor() {
        return customerPaymentProcessor;
    }

    public void setCustomerPaymentProcessor(String customerPaymentProcessor) {
        this.customerPaymentProcessor = customerPaymentProcessor;
    }

    public String getCustomerPaymentType() {
        return customerPaymentType;
    }

    public void setCustomerPaymentType(String customerPaymentType) {
        this.customerPaymentType = customerPaymentType;
    }

    public int getPaymentAmountCents()
    {
        return paymentAmountCents;
    }

    public void setPaymentAmountCents(int paymentAmoutCents)
    {
        this.paymentAmountCents = paymentAmoutCents;
    }

    public String getPaymentProcessingCode()
    {
        return paymentProcessingCode;
    }

    public void setPaymentProcessingCode(String paymentProcessingCode)
    {
        this.paymentProcessingCode = paymentProcessingCode;
    }

    /**
     * The array is kept as passed and handed back by the getter, so a caller changing its elements
     * changes this invoice too.
     */
    public void setPaymentProcessingDetails(String[] newDetails) {
        this.paymentProcessingDetails = newDetails;
    }

    public String[] getPaymentProcessingDetails() {
        return paymentProcessingDetails;
    }

    public long getFullPaymentDateTime() {
        return fullPaymentDateTime;
    }

    public void setFullPaymentDateTime(long fullPaymentDateTime) {
        this.fullPaymentDateTime = fullPaymentDateTime;
    }

    /**
     * This is the raw value of the disputed text field
     */
    public String getDisputed() {
        return disputed;
    }

    /**
     * Sets the text field disputed, "yes" marking a dispute
     */
    public void setDisputed(String disputed) {
        this.disputed = disputed;
    }

    /**
     * This indicates whether this is an actual dispute or not
     * @return true if disputed, false otherwise
     */
    public boolean isDisputed() {

        // Only the text "yes" counts as a dispute, ignoring case, so "Yes" and "YES" give true.
        // Any other text, including "no", gives false, as does a value that fails isValid.
        if (StringUtilities.isValid(disputed) && disputed.equalsIgnoreCase("yes"))
            return true;
        return false;
    }

    public long getCustomerSubscriptionDateTime() {
        return customerSubscriptionDateTime;
    }

    public void setCustomerSubscriptionDateTime(long customerSubscriptionDateTime) {
        this.customerSubscriptionDateTime = customerSubscriptionDateTime;
    }

    public String[] getBillablePractitionerNames() {
        return mBillablePractitionerNames;
    }

    /**
     * The same array is stored and returned, not a copy. This also applies to
     * setBillableLocationNames.
     */
    public void setBillablePractitionerNames(String[] practitionerNames) {
        mBillablePractitionerNames = practitionerNames;
    }

    public String[] getBillableLocationNames() {
        return mBillableLocationNames;
    }

    public void setBillableLocationNames(String[] locationNames) {
        mBillableLocationNames = locationNames;
    }

    public int getFullRatePractitionerCount() {
        return fullRatePractitionerCount;
    }

    public void setFullRatePractitionerCount(int fullRatePractitionerCount) {
        this.fullRatePractitionerCount = fullRatePractitionerCount;
    }

    public int getPractitionerBlockCount() {
        return practitionerBlockCount;
    }

    public void setPractitionerBlockCount(int practitionerBlockCount) {
        this.practitionerBlockCount = practitionerBlockCount;
    }

    public int getPractitionerBlockChargeCents() {
        return practitionerBlockChargeCents;
    }

    public void setPractitionerBlockChargeCents(int practitionerBlockChargeCents) {
        this.practitionerBlockChargeCents = practitionerBlockChargeCents;
    }

    public int getActiveLocationCount() {
        return activeLocationCount;
    }

    public void setActiveLocationCount(int activeLocationCount) {
        this.activeLocationCount = activeLocationCount;
    }
}
