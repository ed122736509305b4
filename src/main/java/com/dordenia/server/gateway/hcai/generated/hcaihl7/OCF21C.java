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
                      "otherInsuranceAmounts", "pafReimbursableFees", "accountActivity", "otherInformation",
                      "additionalComments", "attachmentsBeingSent", "pafType", "ocfVersion", "patientKey", "pmsFields",
                      "facilityName", "insurerName", "decErrorCount", "decReceivedDate", "signingAdjusterName",
                      "archivalStatus", "additionalElements"})
@XmlRootElement(name = "OCF21C")
public class OCF21C {
    
    // With field access, JAXB binds these fields directly and ignores the accessors. Each field
    // name must appear in propOrder, or JAXBContext creation fails. required = true is enforced
    // only when a Schema is set, so a missing InvoiceInformation leaves null.
    @XmlElement(name = "InvoiceInformation", required = true)
    protected InvoiceInformationType invoiceInformation;
    // Element order follows propOrder. This form puts PatientKey before PMSFields, the reverse of
    // OCF21B, so the two forms produce different sequences even for the same values.
    @XmlElement(name = "PreviouslyApprovedGoodsAndServices")
    protected PreviouslyApprovedGoodsAndServicesType previouslyApprovedGoodsAndServices;
    // Payee uses PayeeTypeOCF21C, a different class from the OCF21B payee, so the two forms' payee
    // values are not interchangeable.
    @XmlElement(name = "Payee", required = true)
    protected PayeeTypeOCF21C payee;
    @XmlElement(name = "InjuriesAndSequelae", required = true)
    protected InjuriesAndSequelaeTypeOptional injuriesAndSequelae;
    @XmlElement(name = "OtherInsuranceAmounts")
    protected OtherInsuranceAmountsType otherInsuranceAmounts;
    // This form has no OtherInsurance or ReimbursableGoodsAndServices element; fees go in the
    // nested PAFReimbursableFees class instead. That class has no root element, so it can only
    // appear inside this form.
    @XmlElement(name = "PAFReimbursableFees")
    protected PAFReimbursableFees pafReimbursableFees;
    @XmlElement(name = "AccountActivity")
    protected AccountActivityType accountActivity;
    @XmlElement(name = "OtherInformation")
    protected String otherInformation;
    @XmlElement(name = "AdditionalComments")
    protected String additionalComments;
    // Optional here, unlike in OCF21B. An absent element leaves null, so callers must null-check
    // before comparing against a YesNoType constant.
    @XmlElement(name = "AttachmentsBeingSent")
    @XmlSchemaType(name = "string")
    protected YesNoType attachmentsBeingSent;
    // This form-level PAFType and the PAFType inside PAFReimbursableFees are separate fields that
    // share an element name in different scopes. Setting one never updates the other.
    @XmlElement(name = "PAFType")
    protected String pafType;
    // Integer rather than int: an absent OCFVersion stays null, and a null value is left out of
    // the output.
    @XmlElement(name = "OCFVersion")
    protected Integer ocfVersion;
    @XmlElement(name = "PatientKey")
    protected String patientKey;
    @XmlElement(name = "PMSFields")
    protected PMSTypeOptional pmsFields;
    @XmlElement(name = "FacilityName")
    protected String facilityName;
    @XmlElement(name = "InsurerName")
    protected String insurerName;
    // DECErrorCount and DECReceivedDate are plain strings, so binding does no number or date
    // parsing. Malformed text passes through unchanged.
    @XmlElement(name = "DECErrorCount")
    protected String decErrorCount;
    @XmlElement(name = "DECReceivedDate")
    protected String decReceivedDate;
    @XmlElement(name = "SigningAdjusterName")
    protected SigningAdjusterName signingAdjusterName;
    @XmlElement(name = "ArchivalStatus")
    protected String archivalStatus;
    // Typed as Object, so it maps to xs:anyType. Content without a known xsi:type unmarshals as a
    // DOM Element, and marshalling a value whose class is unknown to the JAXBContext fails.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;
    
    /**
     * Gets the value of the invoiceInformation property.
     *
     * @return possible object is
     * {@link InvoiceInformationType }
     */
    public InvoiceInformationType getInvoiceInformation() {
        // Returns the live object, not a copy; changes made through it are marshalled. Null when
        // the element was absent.
        return invoiceInformation;
    }
    
    /**
     * Sets the value of the invoiceInformation property.
     *
     * @param value allowed object is
     *              {@link InvoiceInformationType }
     */
    public void setInvoiceInformation(InvoiceInformationType value) {
        // The reference is stored unchecked. Null is accepted even though the element is required,
        // because that rule applies only under schema validation.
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
     * {@link PayeeTypeOCF21C }
     */
    public PayeeTypeOCF21C getPayee() {
        return payee;
    }
    
    /**
     * Sets the value of the payee property.
     *
     * @param value allowed object is
     *              {@link PayeeTypeOCF21C }
     */
    public void setPayee(PayeeTypeOCF21C value) {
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
     * Gets the value of the pafReimbursableFees property.
     *
     * @return possible object is
     * {@link PAFReimbursableFees }
     */
    public PAFReimbursableFees getPAFReimbursableFees() {
        // Null when the element was absent. An empty PAFReimbursableFees element gives an instance
        // with both fields null.
        return pafReimbursableFees;
    }
    
    /**
     * Sets the value of the pafReimbursableFees property.
     *
     * @param value allowed object is
     *              {@link PAFReimbursableFees }
     */
    public void setPAFReimbursableFees(PAFReimbursableFees value) {
        this.pafReimbursableFees = value;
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
     * Gets the value of the pafType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAFType() {
        // Reads only the form-level PAFType. The one inside PAFReimbursableFees must be read
        // through that object.
        return pafType;
    }
    
    /**
     * Sets the value of the pafType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAFType(String value) {
        this.pafType = value;
    }
    
    /**
     * Gets the value of the ocfVersion property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getOCFVersion() {
        // Null when OCFVersion was absent. Unboxing the result into an int without a check throws
        // NullPointerException.
        return ocfVersion;
    }
    
    /**
     * Sets the value of the ocfVersion property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setOCFVersion(Integer value) {
        // Passing null removes the element from the output, while 0 writes an OCFVersion element
        // with the value 0.
        this.ocfVersion = value;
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
        // Holds whatever was unmarshalled or set, with no type guarantee; check the runtime type
        // before casting.
        return additionalElements;
    }
    
    /**
     * Sets the value of the additionalElements property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setAdditionalElements(Object value) {
        this.additionalElements = value;
    }
    
    
    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"pafType", "adjusterResponseExplanation"})
    public static class PAFReimbursableFees {
        
        // required = true applies only under schema validation, so a missing PAFType here
        // unmarshals as null.
        @XmlElement(name = "PAFType", required = true)
        protected String pafType;
        @XmlElement(name = "AdjusterResponseExplanation")
        protected String adjusterResponseExplanation;
        
        /**
         * Gets the value of the pafType property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getPAFType() {
            return pafType;
        }
        
        /**
         * Sets the value of the pafType property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setPAFType(String value) {
            // Stores the value unchecked. It does not affect the form-level PAFType set through
            // OCF21C.setPAFType.
            this.pafType = value;
        }
        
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
