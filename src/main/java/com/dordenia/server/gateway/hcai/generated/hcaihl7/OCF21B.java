package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "",
         propOrder = {"invoiceInformation", "previouslyApprovedGoodsAndServices", "payee", "injuriesAndSequelae",
                      "otherInsurance", "reimbursableGoodsAndServices", "otherInsuranceAmounts", "accountActivity",
                      "otherInformation", "additionalComments", "attachmentsBeingSent", "ocfVersion", "pmsFields",
                      "facilityName", "insurerName", "patientKey", "decErrorCount", "decReceivedDate",
                      "signingAdjusterName", "archivalStatus", "additionalElements"})
@XmlRootElement(name = "OCF21B")
public class OCF21B {
    
    // With field access, JAXB reads and writes these fields directly and never calls the getters
    // or setters, so logic added to an accessor is skipped during marshalling and unmarshalling.
    // Every field name must also appear in propOrder above; renaming a field without updating that
    // list makes JAXBContext creation fail.
    @XmlElement(name = "InvoiceInformation", required = true)
    protected InvoiceInformationType invoiceInformation;
    // Output element order comes from propOrder, not from the order the fields are declared in.
    // Changing that list changes the XML sequence, which a sequence-based schema would reject.
    @XmlElement(name = "PreviouslyApprovedGoodsAndServices")
    protected PreviouslyApprovedGoodsAndServicesType previouslyApprovedGoodsAndServices;
    // required = true only marks the element as mandatory in the schema. Without a Schema set on
    // the marshaller or unmarshaller, a missing Payee unmarshals as null and a null value marshals
    // without error.
    @XmlElement(name = "Payee", required = true)
    protected PayeeTypeOCF21B payee;
    @XmlElement(name = "InjuriesAndSequelae", required = true)
    protected InjuriesAndSequelaeTypeOptional injuriesAndSequelae;
    @XmlElement(name = "OtherInsurance")
    protected OtherInsuranceTypeOptional otherInsurance;
    // This is the nested class declared below. Its type is anonymous and has no root element, so
    // it can only appear inside this form, never as a document of its own.
    @XmlElement(name = "ReimbursableGoodsAndServices")
    protected ReimbursableGoodsAndServices reimbursableGoodsAndServices;
    @XmlElement(name = "OtherInsuranceAmounts")
    protected OtherInsuranceAmountsType otherInsuranceAmounts;
    @XmlElement(name = "AccountActivity")
    protected AccountActivityType accountActivity;
    @XmlElement(name = "OtherInformation")
    protected String otherInformation;
    @XmlElement(name = "AdditionalComments")
    protected String additionalComments;
    // XmlSchemaType string binds the YesNoType enum as its text value. In this form the element is
    // required, unlike the same field in OCF21C.
    @XmlElement(name = "AttachmentsBeingSent", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType attachmentsBeingSent;
    // Primitive int: a missing OCFVersion element unmarshals as 0, and the element is always
    // written, even if it was never set. OCF21C uses Integer here instead, where null leaves the
    // element out.
    @XmlElement(name = "OCFVersion")
    protected int ocfVersion;
    @XmlElement(name = "PMSFields")
    protected PMSTypeOptional pmsFields;
    @XmlElement(name = "FacilityName")
    protected String facilityName;
    @XmlElement(name = "InsurerName")
    protected String insurerName;
    @XmlElement(name = "PatientKey")
    protected String patientKey;
    // DECErrorCount and DECReceivedDate are kept as plain strings, so binding does no number or
    // date parsing. Callers that need a count or a date must parse the text and handle malformed
    // values themselves.
    @XmlElement(name = "DECErrorCount")
    protected String decErrorCount;
    @XmlElement(name = "DECReceivedDate")
    protected String decReceivedDate;
    @XmlElement(name = "SigningAdjusterName")
    protected SigningAdjusterName signingAdjusterName;
    @XmlElement(name = "ArchivalStatus")
    protected String archivalStatus;
    // Typed as Object, so JAXB maps this to xs:anyType. Content without an xsi:type known to the
    // context unmarshals as a DOM Element rather than a bound class.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;
    
    /**
     * Gets the value of the invoiceInformation property.
     *
     * @return possible object is
     * {@link InvoiceInformationType }
     */
    public InvoiceInformationType getInvoiceInformation() {
        // Returns the live object, not a copy, so changes made through it appear when this form is
        // next marshalled. Null when the element was absent.
        return invoiceInformation;
    }
    
    /**
     * Sets the value of the invoiceInformation property.
     *
     * @param value allowed object is
     *              {@link InvoiceInformationType }
     */
    public void setInvoiceInformation(InvoiceInformationType value) {
        // The reference is stored as given, with no checks. Null is accepted despite required =
        // true, because the rule is enforced only when a schema is attached.
        this.invoiceInformation = value;
    }
    
    /**
     * Gets the value of the previouslyApprovedGoodsAndServices property.
     *
     * @return possible object is
     * {@link PreviouslyApprovedGoodsAndServicesType }
     */
    public PreviouslyApprovedGoodsAndServicesType getPreviouslyApprovedGoodsAndServices() {
        return previouslyApprovedGoodsAndServices;
    }
    
    /**
     * Sets the value of the previouslyApprovedGoodsAndServices property.
     *
     * @param value allowed object is
     *              {@link PreviouslyApprovedGoodsAndServicesType }
     */
    public void setPreviouslyApprovedGoodsAndServices(PreviouslyApprovedGoodsAndServicesType value) {
        this.previouslyApprovedGoodsAndServices = value;
    }
    
    /**
     * Gets the value of the payee property.
     *
     * @return possible object is
     * {@link PayeeTypeOCF21B }
     */
    public PayeeTypeOCF21B getPayee() {
        return payee;
    }
    
    /**
     * Sets the value of the payee property.
     *
     * @param value allowed object is
     *              {@link PayeeTypeOCF21B }
     */
    public void setPayee(PayeeTypeOCF21B value) {
        this.payee = value;
    }
    
    /**
     * Gets the value of the injuriesAndSequelae property.
     *
     * @return possible object is
     * {@link InjuriesAndSequelaeTypeOptional }
     */
    public InjuriesAndSequelaeTypeOptional getInjuriesAndSequelae() {
        return injuriesAndSequelae;
    }
    
    /**
     * Sets the value of the injuriesAndSequelae property.
     *
     * @param value allowed object is
     *              {@link InjuriesAndSequelaeTypeOptional }
     */
    public void setInjuriesAndSequelae(InjuriesAndSequelaeTypeOptional value) {
        this.injuriesAndSequelae = value;
    }
    
    /**
     * Gets the value of the otherInsurance property.
     *
     * @return possible object is
     * {@link OtherInsuranceTypeOptional }
     */
    public OtherInsuranceTypeOptional getOtherInsurance() {
        return otherInsurance;
    }
    
    /**
     * Sets the value of the otherInsurance property.
     *
     * @param value allowed object is
     *              {@link OtherInsuranceTypeOptional }
     */
    public void setOtherInsurance(OtherInsuranceTypeOptional value) {
        this.otherInsurance = value;
    }
    
    /**
     * Gets the value of the reimbursableGoodsAndServices property.
     *
     * @return possible object is
     * {@link ReimbursableGoodsAndServices }
     */
    public ReimbursableGoodsAndServices getReimbursableGoodsAndServices() {
        return reimbursableGoodsAndServices;
    }
    
    /**
     * Sets the value of the reimbursableGoodsAndServices property.
     *
     * @param value allowed object is
     *              {@link ReimbursableGoodsAndServices }
     */
    public void setReimbursableGoodsAndServices(ReimbursableGoodsAndServices value) {
        this.reimbursableGoodsAndServices = value;
    }
    
    /**
     * Gets the value of the otherInsuranceAmounts property.
     *
     * @return possible object is
     * {@link OtherInsuranceAmountsType }
     */
    public OtherInsuranceAmountsType getOtherInsuranceAmounts() {
        return otherInsuranceAmounts;
    }
    
    /**
     * Sets the value of the otherInsuranceAmounts property.
     *
     * @param value allowed object is
     *              {@link OtherInsuranceAmountsType }
     */
    public void setOtherInsuranceAmounts(OtherInsuranceAmountsType value) {
        this.otherInsuranceAmounts = value;
    }
    
    /**
     * Gets the value of the accountActivity property.
     *
     * @return possible object is
     * {@link AccountActivityType }
     */
    public AccountActivityType getAccountActivity() {
        return accountActivity;
    }
    
    /**
     * Sets the value of the accountActivity property.
     *
     * @param value allowed object is
     *              {@link AccountActivityType }
     */
    public void setAccountActivity(AccountActivityType value) {
        this.accountActivity = value;
    }
    
    /**
     * Gets the value of the otherInformation property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOtherInformation() {
        return otherInformation;
    }
    
    /**
     * Sets the value of the otherInformation property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOtherInformation(String value) {
        this.otherInformation = value;
    }
    
    /**
     * Gets the value of the additionalComments property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAdditionalComments() {
        return additionalComments;
    }
    
    /**
     * Sets the value of the additionalComments property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAdditionalComments(String value) {
        this.additionalComments = value;
    }
    
    /**
     * Gets the value of the attachmentsBeingSent property.
     *
     * @return possible object is
     * {@link YesNoType }
     */
    public YesNoType getAttachmentsBeingSent() {
        return attachmentsBeingSent;
    }
    
    /**
     * Sets the value of the attachmentsBeingSent property.
     *
     * @param value allowed object is
     *              {@link YesNoType }
     */
    public void setAttachmentsBeingSent(YesNoType value) {
        this.attachmentsBeingSent = value;
    }
    
    /**
     * Gets the value of the ocfVersion property.
     */
    public int getOCFVersion() {
        // Returns 0 both when the element held 0 and when it was absent; the two cases cannot be
        // told apart.
        return ocfVersion;
    }
    
    /**
     * Sets the value of the ocfVersion property.
     */
    public void setOCFVersion(int value) {
        // Setting 0 still produces an OCFVersion element with the value 0.
        this.ocfVersion = value;
    }
    
    /**
     * Gets the value of the pmsFields property.
     *
     * @return possible object is
     * {@link PMSTypeOptional }
     */
    public PMSTypeOptional getPMSFields() {
        return pmsFields;
    }
    
    /**
     * Sets the value of the pmsFields property.
     *
     * @param value allowed object is
     *              {@link PMSTypeOptional }
     */
    public void setPMSFields(PMSTypeOptional value) {
        this.pmsFields = value;
    }
    
    /**
     * Gets the value of the facilityName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFacilityName() {
        return facilityName;
    }
    
    /**
     * Sets the value of the facilityName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFacilityName(String value) {
        this.facilityName = value;
    }
    
    /**
     * Gets the value of the insurerName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInsurerName() {
        return insurerName;
    }
    
    /**
     * Sets the value of the insurerName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInsurerName(String value) {
        this.insurerName = value;
    }
    
    /**
     * Gets the value of the patientKey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPatientKey() {
        return patientKey;
    }
    
    /**
     * Sets the value of the patientKey property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPatientKey(String value) {
        this.patientKey = value;
    }
    
    /**
     * Gets the value of the decErrorCount property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDECErrorCount() {
        return decErrorCount;
    }
    
    /**
     * Sets the value of the decErrorCount property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDECErrorCount(String value) {
        this.decErrorCount = value;
    }
    
    /**
     * Gets the value of the decReceivedDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDECReceivedDate() {
        return decReceivedDate;
    }
    
    /**
     * Sets the value of the decReceivedDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDECReceivedDate(String value) {
        this.decReceivedDate = value;
    }
    
    /**
     * Gets the value of the signingAdjusterName property.
     *
     * @return possible object is
     * {@link SigningAdjusterName }
     */
    public SigningAdjusterName getSigningAdjusterName() {
        return signingAdjusterName;
    }
    
    /**
     * Sets the value of the signingAdjusterName property.
     *
     * @param value allowed object is
     *              {@link SigningAdjusterName }
     */
    public void setSigningAdjusterName(SigningAdjusterName value) {
        this.signingAdjusterName = value;
    }
    
    /**
     * Gets the value of the archivalStatus property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getArchivalStatus() {
        return archivalStatus;
    }
    
    /**
     * Sets the value of the archivalStatus property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setArchivalStatus(String value) {
        this.archivalStatus = value;
    }
    
    /**
     * Gets the value of the additionalElements property.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getAdditionalElements() {
        // Holds whatever object was unmarshalled or set, with no type guarantee; check the runtime
        // type before casting.
        return additionalElements;
    }
    
    /**
     * Sets the value of the additionalElements property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setAdditionalElements(Object value) {
        // Any object is accepted here, but marshalling fails unless the value is a DOM Element or
        // a class known to the JAXBContext.
        this.additionalElements = value;
    }
    
    
    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"adjusterResponseExplanation"})
    public static class ReimbursableGoodsAndServices {
        
        // The only child is optional, so an empty ReimbursableGoodsAndServices element still
        // unmarshals to a non-null instance whose explanation is null.
        @XmlElement(name = "AdjusterResponseExplanation")
        protected String adjusterResponseExplanation;
        
        /**
         * Gets the value of the adjusterResponseExplanation property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getAdjusterResponseExplanation() {
            return adjusterResponseExplanation;
        }
        
        /**
         * Sets the value of the adjusterResponseExplanation property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setAdjusterResponseExplanation(String value) {
            this.adjusterResponseExplanation = value;
        }
        
    }
    
}
