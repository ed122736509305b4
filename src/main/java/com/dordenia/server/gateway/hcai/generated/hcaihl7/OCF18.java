package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "header",
    "headerB",
    "healthPractitioner",
    "otherInsurance",
    "isOtherHealthPractitioner",
    "otherHealthPractitioner",
    "isRHPSameAsHealthPractitioner",
    "regulatedHealthProfessional",
    "injuriesAndSequelae",
    "priorAndConcurrentConditions",
    "activityLimitations",
    "planGoalsOutcomesAndMethods",
    "proposedGoodsAndServices",
    "pmsFields",
    "applicantSignature",
    "additionalComments",
    "attachmentsBeingSent",
    "ocfVersion",
    "facilityName",
    "insurerName",
    "patientKey",
    "decErrorCount",
    "decReceivedDate",
    "signingAdjusterName",
    "archivalStatus",
    "additionalElements"
})
@XmlRootElement(name = "OCF18")
public class OCF18 {

    // Access is by field, so JAXB reads and writes these protected fields directly and never calls
    // the setters. Logic added to a setter will not run during unmarshalling.
    @XmlElement(name = "Header")
    protected HeaderA header;
    // This lowercase "header" element in the urn:hl7-org:v3 namespace is a different element from
    // "Header" at line 46. JAXB matches it by the QName fixed in HeaderB.NAME, so the name and
    // namespace here must stay equal to that constant. The field holds the element wrapper, not
    // the bare string: read the text through getValue() and set it by constructing a HeaderB. When
    // the field is null, nothing is written for it.
    @XmlElementRef(name = "header", namespace = "urn:hl7-org:v3", type = OCF18 .HeaderB.class)
    protected OCF18 .HeaderB headerB;
    @XmlElement(name = "HealthPractitioner")
    protected ProviderSignatureTypeOptional healthPractitioner;
    @XmlElement(name = "OtherInsurance")
    protected OtherInsuranceTypeOptional otherInsurance;
    // required = true only shapes a schema JAXB might generate; it is not checked at run time. A
    // null value is left out when marshalling, and an absent element reads back as null, unless
    // schema validation is switched on.
    @XmlElement(name = "IsOtherHealthPractitioner", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isOtherHealthPractitioner;
    // Whether this element is present is independent of isOtherHealthPractitioner. Nothing in this
    // class ties the two together, so keeping them consistent falls to the caller.
    @XmlElement(name = "OtherHealthPractitioner")
    protected OCF18 .OtherHealthPractitioner otherHealthPractitioner;
    @XmlElement(name = "IsRHPSameAsHealthPractitioner", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isRHPSameAsHealthPractitioner;
    // Optional, and not linked in code to isRHPSameAsHealthPractitioner above. Keeping the two
    // consistent falls to the caller.
    @XmlElement(name = "RegulatedHealthProfessional")
    protected ProviderSignatureTypeOptional regulatedHealthProfessional;
    @XmlElement(name = "InjuriesAndSequelae", required = true)
    protected InjuriesAndSequelaeTypeOptional injuriesAndSequelae;
    @XmlElement(name = "PriorAndConcurrentConditions", required = true)
    protected OCF18 .PriorAndConcurrentConditions priorAndConcurrentConditions;
    @XmlElement(name = "ActivityLimitations", required = true)
    protected OCF18 .ActivityLimitations activityLimitations;
    @XmlElement(name = "PlanGoalsOutcomesAndMethods", required = true)
    protected OCF18 .PlanGoalsOutcomesAndMethods planGoalsOutcomesAndMethods;
    @XmlElement(name = "ProposedGoodsAndServices", required = true)
    protected OCF18 .ProposedGoodsAndServices proposedGoodsAndServices;
    @XmlElement(name = "PMSFields")
    protected PMSTypeOptional pmsFields;
    @XmlElement(name = "ApplicantSignature", required = true)
    protected ApplicantSignatureTypeOptional applicantSignature;
    // Optional free text; a null value leaves the element out.
    @XmlElement(name = "AdditionalComments")
    protected String additionalComments;
    @XmlElement(name = "AttachmentsBeingSent", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType attachmentsBeingSent;
    // This is a primitive int. An absent OCFVersion element reads back as 0, which cannot be told
    // apart from an explicit 0. The element is also always written, even when it was never set.
    @XmlElement(name = "OCFVersion")
    protected int ocfVersion;
    // Same local name as OtherHealthPractitioner's FacilityName. The two are separate elements
    // under different parents and are not kept in step.
    @XmlElement(name = "FacilityName")
    protected String facilityName;
    @XmlElement(name = "InsurerName")
    protected String insurerName;
    @XmlElement(name = "PatientKey")
    protected String patientKey;
    // Held as text; no numeric parsing or range check is done here.
    @XmlElement(name = "DECErrorCount")
    protected String decErrorCount;
    // Held as a plain String; no date handling is done here.
    @XmlElement(name = "DECReceivedDate")
    protected String decReceivedDate;
    @XmlElement(name = "SigningAdjusterName")
    protected SigningAdjusterName signingAdjusterName;
    @XmlElement(name = "ArchivalStatus")
    protected String archivalStatus;
    // Declared as Object, so the element takes any content. When writing, the runtime class of the
    // value decides the xsi:type emitted, and that class must be known to the JAXBContext in use.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link HeaderA }
     *     
     */
    public OCF18 .HeaderA getHeader() {
        // Returns the stored instance, not a copy, so changes made through it appear in this form.
        // The same holds for every object-valued getter in this class and its nested classes.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderA }
     *     
     */
    public void setHeader(OCF18 .HeaderA value) {
        this.header = value;
    }

    /**
     * Gets the value of the headerB property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .HeaderB }
     *     
     */
    public OCF18 .HeaderB getHeaderB() {
        return headerB;
    }

    /**
     * Sets the value of the headerB property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .HeaderB }
     *     
     */
    public void setHeaderB(OCF18 .HeaderB value) {
        this.headerB = value;
    }

    /**
     * Gets the value of the healthPractitioner property.
     * 
     * @return
     *     possible object is
     *     {@link ProviderSignatureTypeOptional }
     *     
     */
    public ProviderSignatureTypeOptional getHealthPractitioner() {
        return healthPractitioner;
    }

    /**
     * Sets the value of the healthPractitioner property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProviderSignatureTypeOptional }
     *     
     */
    public void setHealthPractitioner(ProviderSignatureTypeOptional value) {
        this.healthPractitioner = value;
    }

    /**
     * Gets the value of the otherInsurance property.
     * 
     * @return
     *     possible object is
     *     {@link OtherInsuranceTypeOptional }
     *     
     */
    public OtherInsuranceTypeOptional getOtherInsurance() {
        return otherInsurance;
    }

    /**
     * Sets the value of the otherInsurance property.
     * 
     * @param value
     *     allowed object is
     *     {@link OtherInsuranceTypeOptional }
     *     
     */
    public void setOtherInsurance(OtherInsuranceTypeOptional value) {
        this.otherInsurance = value;
    }

    /**
     * Gets the value of the isOtherHealthPractitioner property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsOtherHealthPractitioner() {
        return isOtherHealthPractitioner;
    }

    /**
     * Sets the value of the isOtherHealthPractitioner property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsOtherHealthPractitioner(YesNoType value) {
        this.isOtherHealthPractitioner = value;
    }

    /**
     * Gets the value of the otherHealthPractitioner property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .OtherHealthPractitioner }
     *     
     */
    public OCF18 .OtherHealthPractitioner getOtherHealthPractitioner() {
        return otherHealthPractitioner;
    }

    /**
     * Sets the value of the otherHealthPractitioner property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .OtherHealthPractitioner }
     *     
     */
    public void setOtherHealthPractitioner(OCF18 .OtherHealthPractitioner value) {
        this.otherHealthPractitioner = value;
    }

    /**
     * Gets the value of the isRHPSameAsHealthPractitioner property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsRHPSameAsHealthPractitioner() {
        return isRHPSameAsHealthPractitioner;
    }

    /**
     * Sets the value of the isRHPSameAsHealthPractitioner property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsRHPSameAsHealthPractitioner(YesNoType value) {
        this.isRHPSameAsHealthPractitioner = value;
    }

    /**
     * Gets the value of the regulatedHealthProfessional property.
     * 
     * @return
     *     possible object is
     *     {@link ProviderSignatureTypeOptional }
     *     
     */
    public ProviderSignatureTypeOptional getRegulatedHealthProfessional() {
        return regulatedHealthProfessional;
    }

    /**
     * Sets the value of the regulatedHealthProfessional property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProviderSignatureTypeOptional }
     *     
     */
    public void setRegulatedHealthProfessional(ProviderSignatureTypeOptional value) {
        this.regulatedHealthProfessional = value;
    }

    /**
     * Gets the value of the injuriesAndSequelae property.
     * 
     * @return
     *     possible object is
     *     {@link InjuriesAndSequelaeTypeOptional }
     *     
     */
    public InjuriesAndSequelaeTypeOptional getInjuriesAndSequelae() {
        return injuriesAndSequelae;
    }

    /**
     * Sets the value of the injuriesAndSequelae property.
     * 
     * @param value
     *     allowed object is
     *     {@link InjuriesAndSequelaeTypeOptional }
     *     
     */
    public void setInjuriesAndSequelae(InjuriesAndSequelaeTypeOptional value) {
        this.injuriesAndSequelae = value;
    }

    /**
     * Gets the value of the priorAndConcurrentConditions property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .PriorAndConcurrentConditions }
     *     
     */
    public OCF18 .PriorAndConcurrentConditions getPriorAndConcurrentConditions() {
        return priorAndConcurrentConditions;
    }

    /**
     * Sets the value of the priorAndConcurrentConditions property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .PriorAndConcurrentConditions }
     *     
     */
    public void setPriorAndConcurrentConditions(OCF18 .PriorAndConcurrentConditions value) {
        this.priorAndConcurrentConditions = value;
    }

    /**
     * Gets the value of the activityLimitations property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .ActivityLimitations }
     *     
     */
    public OCF18 .ActivityLimitations getActivityLimitations() {
        return activityLimitations;
    }

    /**
     * Sets the value of the activityLimitations property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .ActivityLimitations }
     *     
     */
    public void setActivityLimitations(OCF18 .ActivityLimitations value) {
        this.activityLimitations = value;
    }

    /**
     * Gets the value of the planGoalsOutcomesAndMethods property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .PlanGoalsOutcomesAndMethods }
     *     
     */
    public OCF18 .PlanGoalsOutcomesAndMethods getPlanGoalsOutcomesAndMethods() {
        return planGoalsOutcomesAndMethods;
    }

    /**
     * Sets the value of the planGoalsOutcomesAndMethods property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .PlanGoalsOutcomesAndMethods }
     *     
     */
    public void setPlanGoalsOutcomesAndMethods(OCF18 .PlanGoalsOutcomesAndMethods value) {
        this.planGoalsOutcomesAndMethods = value;
    }

    /**
     * Gets the value of the proposedGoodsAndServices property.
     * 
     * @return
     *     possible object is
     *     {@link OCF18 .ProposedGoodsAndServices }
     *     
     */
    public OCF18 .ProposedGoodsAndServices getProposedGoodsAndServices() {
        return proposedGoodsAndServices;
    }

    /**
     * Sets the value of the proposedGoodsAndServices property.
     * 
     * @param value
     *     allowed object is
     *     {@link OCF18 .ProposedGoodsAndServices }
     *     
     */
    public void setProposedGoodsAndServices(OCF18 .ProposedGoodsAndServices value) {
        this.proposedGoodsAndServices = value;
    }

    /**
     * Gets the value of the pmsFields property.
     * 
     * @return
     *     possible object is
     *     {@link PMSTypeOptional }
     *     
     */
    public PMSTypeOptional getPMSFields() {
        return pmsFields;
    }

    /**
     * Sets the value of the pmsFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link PMSTypeOptional }
     *     
     */
    public void setPMSFields(PMSTypeOptional value) {
        this.pmsFields = value;
    }

    /**
     * Gets the value of the applicantSignature property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicantSignatureTypeOptional }
     *     
     */
    public ApplicantSignatureTypeOptional getApplicantSignature() {
        return applicantSignature;
    }

    /**
     * Sets the value of the applicantSignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicantSignatureTypeOptional }
     *     
     */
    public void setApplicantSignature(ApplicantSignatureTypeOptional value) {
        this.applicantSignature = value;
    }

    /**
     * Gets the value of the additionalComments property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdditionalComments() {
        return additionalComments;
    }

    /**
     * Sets the value of the additionalComments property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdditionalComments(String value) {
        this.additionalComments = value;
    }

    /**
     * Gets the value of the attachmentsBeingSent property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getAttachmentsBeingSent() {
        return attachmentsBeingSent;
    }

    /**
     * Sets the value of the attachmentsBeingSent property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setAttachmentsBeingSent(YesNoType value) {
        this.attachmentsBeingSent = value;
    }

    /**
     * Gets the value of the ocfVersion property.
     * 
     */
    public int getOCFVersion() {
        // Returns 0 when the value was never set or the element was absent on reading.
        return ocfVersion;
    }

    /**
     * Sets the value of the ocfVersion property.
     * 
     */
    public void setOCFVersion(int value) {
        this.ocfVersion = value;
    }

    /**
     * Gets the value of the facilityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * Sets the value of the facilityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFacilityName(String value) {
        this.facilityName = value;
    }

    /**
     * Gets the value of the insurerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInsurerName() {
        return insurerName;
    }

    /**
     * Sets the value of the insurerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInsurerName(String value) {
        this.insurerName = value;
    }

    /**
     * Gets the value of the patientKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPatientKey() {
        return patientKey;
    }

    /**
     * Sets the value of the patientKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPatientKey(String value) {
        this.patientKey = value;
    }

    /**
     * Gets the value of the decErrorCount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDECErrorCount() {
        return decErrorCount;
    }

    /**
     * Sets the value of the decErrorCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDECErrorCount(String value) {
        this.decErrorCount = value;
    }

    /**
     * Gets the value of the decReceivedDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDECReceivedDate() {
        return decReceivedDate;
    }

    /**
     * Sets the value of the decReceivedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDECReceivedDate(String value) {
        this.decReceivedDate = value;
    }

    /**
     * Gets the value of the signingAdjusterName property.
     * 
     * @return
     *     possible object is
     *     {@link SigningAdjusterName }
     *     
     */
    public SigningAdjusterName getSigningAdjusterName() {
        return signingAdjusterName;
    }

    /**
     * Sets the value of the signingAdjusterName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SigningAdjusterName }
     *     
     */
    public void setSigningAdjusterName(SigningAdjusterName value) {
        this.signingAdjusterName = value;
    }

    /**
     * Gets the value of the archivalStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArchivalStatus() {
        return archivalStatus;
    }

    /**
     * Sets the value of the archivalStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArchivalStatus(String value) {
        this.archivalStatus = value;
    }

    /**
     * Gets the value of the additionalElements property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getAdditionalElements() {
        return additionalElements;
    }

    /**
     * Sets the value of the additionalElements property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setAdditionalElements(Object value) {
        this.additionalElements = value;
    }

    // Anonymous type bound to the ActivityLimitations element. ToEmployment and ModifiedEmployment
    // take YesNoUnknownNotEmployedType, while ToNormalLife takes YesNoUnknownType, so their
    // responses are not interchangeable.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "toEmployment",
        "toNormalLife",
        "impactOnAbilities",
        "modifiedEmployment"
    })
    public static class ActivityLimitations {

        @XmlElement(name = "ToEmployment", required = true)
        protected OCF18 .ActivityLimitations.ToEmployment toEmployment;
        @XmlElement(name = "ToNormalLife", required = true)
        protected OCF18 .ActivityLimitations.ToNormalLife toNormalLife;
        // The only optional member of ActivityLimitations; free text with no length or content
        // check here.
        @XmlElement(name = "ImpactOnAbilities")
        protected String impactOnAbilities;
        @XmlElement(name = "ModifiedEmployment", required = true)
        protected OCF18 .ActivityLimitations.ModifiedEmployment modifiedEmployment;

        /**
         * Gets the value of the toEmployment property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .ActivityLimitations.ToEmployment }
         *     
         */
        public OCF18 .ActivityLimitations.ToEmployment getToEmployment() {
            return toEmployment;
        }

        /**
         * Sets the value of the toEmployment property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .ActivityLimitations.ToEmployment }
         *     
         */
        public void setToEmployment(OCF18 .ActivityLimitations.ToEmployment value) {
            this.toEmployment = value;
        }

        /**
         * Gets the value of the toNormalLife property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .ActivityLimitations.ToNormalLife }
         *     
         */
        public OCF18 .ActivityLimitations.ToNormalLife getToNormalLife() {
            return toNormalLife;
        }

        /**
         * Sets the value of the toNormalLife property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .ActivityLimitations.ToNormalLife }
         *     
         */
        public void setToNormalLife(OCF18 .ActivityLimitations.ToNormalLife value) {
            this.toNormalLife = value;
        }

        /**
         * Gets the value of the impactOnAbilities property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getImpactOnAbilities() {
            return impactOnAbilities;
        }

        /**
         * Sets the value of the impactOnAbilities property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setImpactOnAbilities(String value) {
            this.impactOnAbilities = value;
        }

        /**
         * Gets the value of the modifiedEmployment property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .ActivityLimitations.ModifiedEmployment }
         *     
         */
        public OCF18 .ActivityLimitations.ModifiedEmployment getModifiedEmployment() {
            return modifiedEmployment;
        }

        /**
         * Sets the value of the modifiedEmployment property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .ActivityLimitations.ModifiedEmployment }
         *     
         */
        public void setModifiedEmployment(OCF18 .ActivityLimitations.ModifiedEmployment value) {
            this.modifiedEmployment = value;
        }


        // Response is required and Explanation optional. Nothing here demands an explanation for
        // any particular response.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation"
        })
        public static class ModifiedEmployment {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoUnknownNotEmployedType response;
            @XmlElement(name = "Explanation")
            protected String explanation;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoUnknownNotEmployedType }
             *     
             */
            public YesNoUnknownNotEmployedType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoUnknownNotEmployedType }
             *     
             */
            public void setResponse(YesNoUnknownNotEmployedType value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

        }


        // Holds only a response and has no explanation element, unlike ModifiedEmployment.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response"
        })
        public static class ToEmployment {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoUnknownNotEmployedType response;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoUnknownNotEmployedType }
             *     
             */
            public YesNoUnknownNotEmployedType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoUnknownNotEmployedType }
             *     
             */
            public void setResponse(YesNoUnknownNotEmployedType value) {
                this.response = value;
            }

        }


        // Uses YesNoUnknownType, a different enum from the two employment-related siblings.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response"
        })
        public static class ToNormalLife {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoUnknownType response;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoUnknownType }
             *     
             */
            public YesNoUnknownType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoUnknownType }
             *     
             */
            public void setResponse(YesNoUnknownType value) {
                this.response = value;
            }

        }

    }


    /**
     * Form header, extended with an optional plan number.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "planNumber"
    })
    public static class HeaderA
        extends HeaderTypePlanNumber
    {

        // Elements inherited from HeaderTypePlanNumber are written before PlanNumber, since JAXB
        // places superclass properties ahead of a subclass's own. The propOrder above lists only
        // planNumber.
        @XmlElement(name = "PlanNumber")
        protected String planNumber;

        /**
         * Gets the value of the planNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPlanNumber() {
            return planNumber;
        }

        /**
         * Sets the value of the planNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPlanNumber(String value) {
            this.planNumber = value;
        }

    }

    /**
     * String element wrapper for {urn:hl7-org:v3}header.
     */
    public static class HeaderB
        extends JAXBElement<String>
    {

        protected final static QName NAME = new QName("urn:hl7-org:v3", "header");

        /**
         * Takes the header text as the element's value. The QName and declared type are always the
         * fixed ones above.
         */
        public HeaderB(String value) {
            // The scope OCF18.class binds the element to its use inside OCF18, and String.class
            // declares its content type, so the value is written as plain text.
            super(NAME, String.class, OCF18 .class, value);
        }

        /**
         * No-argument constructor for JAXB to call when it creates the wrapper during reading. The
         * value stays null until the element's text is set.
         */
        public HeaderB() {
            super(NAME, String.class, OCF18 .class, null);
        }
    }


    // Of these fields, Name, Address, TelephoneNumber, Occupation, ConflictOfInterest,
    // IsSignatureOnFile and DateSigned are marked required; the rest are optional strings. No
    // field is validated or normalised in this class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "facilityName",
        "aisiFacilityNumber",
        "facilityRegistryID",
        "licenseNumber",
        "address",
        "telephoneNumber",
        "telephoneExtension",
        "faxNumber",
        "eMail",
        "providerRegistryID",
        "providerRegistryNumber",
        "occupation",
        "conflictOfInterest",
        "isSignatureOnFile",
        "dateSigned"
    })
    public static class OtherHealthPractitioner {

        @XmlElement(name = "Name", required = true)
        protected NameTypeOptional name;
        @XmlElement(name = "FacilityName")
        protected String facilityName;
        @XmlElement(name = "AISIFacilityNumber")
        protected String aisiFacilityNumber;
        @XmlElement(name = "FacilityRegistryID")
        protected String facilityRegistryID;
        @XmlElement(name = "LicenseNumber")
        protected String licenseNumber;
        @XmlElement(name = "Address", required = true)
        protected AddressTypeOptional address;
        @XmlElement(name = "TelephoneNumber", required = true)
        protected String telephoneNumber;
        @XmlElement(name = "TelephoneExtension")
        protected String telephoneExtension;
        @XmlElement(name = "FaxNumber")
        protected String faxNumber;
        // With field access the XML name comes from this annotation, so the getEMail/setEMail
        // spelling has no effect on the element name.
        @XmlElement(name = "EMail")
        protected String eMail;
        @XmlElement(name = "ProviderRegistryID")
        protected String providerRegistryID;
        @XmlElement(name = "ProviderRegistryNumber")
        protected String providerRegistryNumber;
        @XmlElement(name = "Occupation", required = true)
        protected String occupation;
        @XmlElement(name = "ConflictOfInterest", required = true)
        protected ConflictOfInterestType conflictOfInterest;
        // This is a String rather than YesNoType, so no set of allowed values is enforced on it.
        @XmlElement(name = "IsSignatureOnFile", required = true)
        protected String isSignatureOnFile;
        // anySimpleType is held as a String, so no date parsing or formatting happens here and the
        // text passes through as given. Checking its format is left to whatever fills or reads
        // this field.
        @XmlElement(name = "DateSigned", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String dateSigned;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link NameTypeOptional }
         *     
         */
        public NameTypeOptional getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link NameTypeOptional }
         *     
         */
        public void setName(NameTypeOptional value) {
            this.name = value;
        }

        /**
         * Gets the value of the facilityName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFacilityName() {
            return facilityName;
        }

        /**
         * Sets the value of the facilityName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFacilityName(String value) {
            this.facilityName = value;
        }

        /**
         * Gets the value of the aisiFacilityNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAISIFacilityNumber() {
            return aisiFacilityNumber;
        }

        /**
         * Sets the value of the aisiFacilityNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAISIFacilityNumber(String value) {
            this.aisiFacilityNumber = value;
        }

        /**
         * Gets the value of the facilityRegistryID property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFacilityRegistryID() {
            return facilityRegistryID;
        }

        /**
         * Sets the value of the facilityRegistryID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFacilityRegistryID(String value) {
            this.facilityRegistryID = value;
        }

        /**
         * Gets the value of the licenseNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getLicenseNumber() {
            return licenseNumber;
        }

        /**
         * Sets the value of the licenseNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setLicenseNumber(String value) {
            this.licenseNumber = value;
        }

        /**
         * Gets the value of the address property.
         * 
         * @return
         *     possible object is
         *     {@link AddressTypeOptional }
         *     
         */
        public AddressTypeOptional getAddress() {
            return address;
        }

        /**
         * Sets the value of the address property.
         * 
         * @param value
         *     allowed object is
         *     {@link AddressTypeOptional }
         *     
         */
        public void setAddress(AddressTypeOptional value) {
            this.address = value;
        }

        /**
         * Gets the value of the telephoneNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTelephoneNumber() {
            return telephoneNumber;
        }

        /**
         * Sets the value of the telephoneNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTelephoneNumber(String value) {
            this.telephoneNumber = value;
        }

        /**
         * Gets the value of the telephoneExtension property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTelephoneExtension() {
            return telephoneExtension;
        }

        /**
         * Sets the value of the telephoneExtension property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTelephoneExtension(String value) {
            this.telephoneExtension = value;
        }

        /**
         * Gets the value of the faxNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFaxNumber() {
            return faxNumber;
        }

        /**
         * Sets the value of the faxNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFaxNumber(String value) {
            this.faxNumber = value;
        }

        /**
         * Gets the value of the eMail property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getEMail() {
            return eMail;
        }

        /**
         * Sets the value of the eMail property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setEMail(String value) {
            this.eMail = value;
        }

        /**
         * Gets the value of the providerRegistryID property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getProviderRegistryID() {
            return providerRegistryID;
        }

        /**
         * Sets the value of the providerRegistryID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setProviderRegistryID(String value) {
            this.providerRegistryID = value;
        }

        /**
         * Gets the value of the providerRegistryNumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getProviderRegistryNumber() {
            return providerRegistryNumber;
        }

        /**
         * Sets the value of the providerRegistryNumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setProviderRegistryNumber(String value) {
            this.providerRegistryNumber = value;
        }

        /**
         * Gets the value of the occupation property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOccupation() {
            return occupation;
        }

        /**
         * Sets the value of the occupation property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOccupation(String value) {
            this.occupation = value;
        }

        /**
         * Gets the value of the conflictOfInterest property.
         * 
         * @return
         *     possible object is
         *     {@link ConflictOfInterestType }
         *     
         */
        public ConflictOfInterestType getConflictOfInterest() {
            return conflictOfInterest;
        }

        /**
         * Sets the value of the conflictOfInterest property.
         * 
         * @param value
         *     allowed object is
         *     {@link ConflictOfInterestType }
         *     
         */
        public void setConflictOfInterest(ConflictOfInterestType value) {
            this.conflictOfInterest = value;
        }

        /**
         * Gets the value of the isSignatureOnFile property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIsSignatureOnFile() {
            return isSignatureOnFile;
        }

        /**
         * Sets the value of the isSignatureOnFile property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIsSignatureOnFile(String value) {
            this.isSignatureOnFile = value;
        }

        /**
         * Gets the value of the dateSigned property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDateSigned() {
            return dateSigned;
        }

        /**
         * Sets the value of the dateSigned property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDateSigned(String value) {
            this.dateSigned = value;
        }

    }


    // Every child is marked required except Evaluation.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "goals",
        "functionalGoals",
        "evaluation",
        "barriersToRecovery",
        "concurrentTreatment",
        "consistency"
    })
    public static class PlanGoalsOutcomesAndMethods {

        @XmlElement(name = "Goals", required = true)
        protected OCF18 .PlanGoalsOutcomesAndMethods.Goals goals;
        @XmlElement(name = "FunctionalGoals", required = true)
        protected OCF18 .PlanGoalsOutcomesAndMethods.FunctionalGoals functionalGoals;
        // Optional. Both of Evaluation's own fields are optional too, so an empty Evaluation
        // element can be read or written.
        @XmlElement(name = "Evaluation")
        protected OCF18 .PlanGoalsOutcomesAndMethods.Evaluation evaluation;
        @XmlElement(name = "BarriersToRecovery", required = true)
        protected OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery barriersToRecovery;
        @XmlElement(name = "ConcurrentTreatment", required = true)
        protected OCF18 .PlanGoalsOutcomesAndMethods.ConcurrentTreatment concurrentTreatment;
        @XmlElement(name = "Consistency", required = true)
        protected OCF18 .PlanGoalsOutcomesAndMethods.Consistency consistency;

        /**
         * Gets the value of the goals property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Goals }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.Goals getGoals() {
            return goals;
        }

        /**
         * Sets the value of the goals property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Goals }
         *     
         */
        public void setGoals(OCF18 .PlanGoalsOutcomesAndMethods.Goals value) {
            this.goals = value;
        }

        /**
         * Gets the value of the functionalGoals property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.FunctionalGoals }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.FunctionalGoals getFunctionalGoals() {
            return functionalGoals;
        }

        /**
         * Sets the value of the functionalGoals property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.FunctionalGoals }
         *     
         */
        public void setFunctionalGoals(OCF18 .PlanGoalsOutcomesAndMethods.FunctionalGoals value) {
            this.functionalGoals = value;
        }

        /**
         * Gets the value of the evaluation property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Evaluation }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.Evaluation getEvaluation() {
            return evaluation;
        }

        /**
         * Sets the value of the evaluation property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Evaluation }
         *     
         */
        public void setEvaluation(OCF18 .PlanGoalsOutcomesAndMethods.Evaluation value) {
            this.evaluation = value;
        }

        /**
         * Gets the value of the barriersToRecovery property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery getBarriersToRecovery() {
            return barriersToRecovery;
        }

        /**
         * Sets the value of the barriersToRecovery property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery }
         *     
         */
        public void setBarriersToRecovery(OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery value) {
            this.barriersToRecovery = value;
        }

        /**
         * Gets the value of the concurrentTreatment property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.ConcurrentTreatment }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.ConcurrentTreatment getConcurrentTreatment() {
            return concurrentTreatment;
        }

        /**
         * Sets the value of the concurrentTreatment property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.ConcurrentTreatment }
         *     
         */
        public void setConcurrentTreatment(OCF18 .PlanGoalsOutcomesAndMethods.ConcurrentTreatment value) {
            this.concurrentTreatment = value;
        }

        /**
         * Gets the value of the consistency property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Consistency }
         *     
         */
        public OCF18 .PlanGoalsOutcomesAndMethods.Consistency getConsistency() {
            return consistency;
        }

        /**
         * Sets the value of the consistency property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PlanGoalsOutcomesAndMethods.Consistency }
         *     
         */
        public void setConsistency(OCF18 .PlanGoalsOutcomesAndMethods.Consistency value) {
            this.consistency = value;
        }


        // Response is required. Explanation and the nested Recommendations are optional, and
        // nothing here links their presence to the response.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation",
            "recommendations"
        })
        public static class BarriersToRecovery {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoType response;
            @XmlElement(name = "Explanation")
            protected String explanation;
            // Optional. When present, it carries its own required Response and optional
            // Explanation.
            @XmlElement(name = "Recommendations")
            protected OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations recommendations;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setResponse(YesNoType value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

            /**
             * Gets the value of the recommendations property.
             * 
             * @return
             *     possible object is
             *     {@link OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations }
             *     
             */
            public OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations getRecommendations() {
                return recommendations;
            }

            /**
             * Sets the value of the recommendations property.
             * 
             * @param value
             *     allowed object is
             *     {@link OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations }
             *     
             */
            public void setRecommendations(OCF18 .PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations value) {
                this.recommendations = value;
            }


            // Same shape as its parent: a required YesNoType response with an optional
            // explanation.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "response",
                "explanation"
            })
            public static class Recommendations {

                @XmlElement(name = "Response", required = true)
                @XmlSchemaType(name = "string")
                protected YesNoType response;
                @XmlElement(name = "Explanation")
                protected String explanation;

                /**
                 * Gets the value of the response property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link YesNoType }
                 *     
                 */
                public YesNoType getResponse() {
                    return response;
                }

                /**
                 * Sets the value of the response property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link YesNoType }
                 *     
                 */
                public void setResponse(YesNoType value) {
                    this.response = value;
                }

                /**
                 * Gets the value of the explanation property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getExplanation() {
                    return explanation;
                }

                /**
                 * Sets the value of the explanation property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setExplanation(String value) {
                    this.explanation = value;
                }

            }

        }


        // A required YesNoType response with an optional explanation.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation"
        })
        public static class ConcurrentTreatment {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoType response;
            @XmlElement(name = "Explanation")
            protected String explanation;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setResponse(YesNoType value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation"
        })
        public static class Consistency {

            // Response here is a String, not YesNoType as in the sibling classes, so any text is
            // accepted and no enum limits it on reading or writing. Unlike those siblings,
            // Explanation is also marked required.
            @XmlElement(name = "Response", required = true)
            protected String response;
            @XmlElement(name = "Explanation", required = true)
            protected String explanation;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setResponse(String value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

        }


        // Both members are optional strings.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "progressEvaluation",
            "previousPlanImpact"
        })
        public static class Evaluation {

            @XmlElement(name = "ProgressEvaluation")
            protected String progressEvaluation;
            @XmlElement(name = "PreviousPlanImpact")
            protected String previousPlanImpact;

            /**
             * Gets the value of the progressEvaluation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getProgressEvaluation() {
                return progressEvaluation;
            }

            /**
             * Sets the value of the progressEvaluation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setProgressEvaluation(String value) {
                this.progressEvaluation = value;
            }

            /**
             * Gets the value of the previousPlanImpact property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPreviousPlanImpact() {
                return previousPlanImpact;
            }

            /**
             * Sets the value of the previousPlanImpact property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPreviousPlanImpact(String value) {
                this.previousPlanImpact = value;
            }

        }


        // Four YesNoType flags, each marked required with a default, plus an optional free-text
        // description.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "returnToNormalLiving",
            "returnToModifiedWorkActivities",
            "returnToPreAccidentWorkActivities",
            "other",
            "otherDescription"
        })
        public static class FunctionalGoals {

            // defaultValue "No" does not initialise the field, so a new instance holds null and an
            // absent element reads back as null. The default is applied only when the element is
            // present but empty on reading. The same rule holds for the three fields below.
            @XmlElement(name = "ReturnToNormalLiving", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType returnToNormalLiving;
            @XmlElement(name = "ReturnToModifiedWorkActivities", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType returnToModifiedWorkActivities;
            @XmlElement(name = "ReturnToPreAccidentWorkActivities", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType returnToPreAccidentWorkActivities;
            @XmlElement(name = "Other", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType other;
            // Optional. No check ties it to the Other flag being set.
            @XmlElement(name = "OtherDescription")
            protected String otherDescription;

            /**
             * Gets the value of the returnToNormalLiving property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getReturnToNormalLiving() {
                return returnToNormalLiving;
            }

            /**
             * Sets the value of the returnToNormalLiving property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setReturnToNormalLiving(YesNoType value) {
                this.returnToNormalLiving = value;
            }

            /**
             * Gets the value of the returnToModifiedWorkActivities property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getReturnToModifiedWorkActivities() {
                return returnToModifiedWorkActivities;
            }

            /**
             * Sets the value of the returnToModifiedWorkActivities property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setReturnToModifiedWorkActivities(YesNoType value) {
                this.returnToModifiedWorkActivities = value;
            }

            /**
             * Gets the value of the returnToPreAccidentWorkActivities property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getReturnToPreAccidentWorkActivities() {
                return returnToPreAccidentWorkActivities;
            }

            /**
             * Sets the value of the returnToPreAccidentWorkActivities property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setReturnToPreAccidentWorkActivities(YesNoType value) {
                this.returnToPreAccidentWorkActivities = value;
            }

            /**
             * Gets the value of the other property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getOther() {
                return other;
            }

            /**
             * Sets the value of the other property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setOther(YesNoType value) {
                this.other = value;
            }

            /**
             * Gets the value of the otherDescription property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getOtherDescription() {
                return otherDescription;
            }

            /**
             * Sets the value of the otherDescription property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setOtherDescription(String value) {
                this.otherDescription = value;
            }

        }


        // Same shape as FunctionalGoals: four YesNoType flags marked required with a default, plus
        // an optional description.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "painReduction",
            "increaseInStrength",
            "increasedRangeOfMotion",
            "other",
            "otherDescription"
        })
        public static class Goals {

            // Same rule as in FunctionalGoals: defaultValue "No" leaves a new instance at null and
            // affects only a present but empty element on reading.
            @XmlElement(name = "PainReduction", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType painReduction;
            @XmlElement(name = "IncreaseInStrength", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType increaseInStrength;
            @XmlElement(name = "IncreasedRangeOfMotion", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType increasedRangeOfMotion;
            @XmlElement(name = "Other", required = true, defaultValue = "No")
            @XmlSchemaType(name = "string")
            protected YesNoType other;
            // Optional. No check ties it to the Other flag being set.
            @XmlElement(name = "OtherDescription")
            protected String otherDescription;

            /**
             * Gets the value of the painReduction property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getPainReduction() {
                return painReduction;
            }

            /**
             * Sets the value of the painReduction property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setPainReduction(YesNoType value) {
                this.painReduction = value;
            }

            /**
             * Gets the value of the increaseInStrength property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getIncreaseInStrength() {
                return increaseInStrength;
            }

            /**
             * Sets the value of the increaseInStrength property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setIncreaseInStrength(YesNoType value) {
                this.increaseInStrength = value;
            }

            /**
             * Gets the value of the increasedRangeOfMotion property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getIncreasedRangeOfMotion() {
                return increasedRangeOfMotion;
            }

            /**
             * Sets the value of the increasedRangeOfMotion property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setIncreasedRangeOfMotion(YesNoType value) {
                this.increasedRangeOfMotion = value;
            }

            /**
             * Gets the value of the other property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoType }
             *     
             */
            public YesNoType getOther() {
                return other;
            }

            /**
             * Sets the value of the other property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoType }
             *     
             */
            public void setOther(YesNoType value) {
                this.other = value;
            }

            /**
             * Gets the value of the otherDescription property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getOtherDescription() {
                return otherDescription;
            }

            /**
             * Sets the value of the otherDescription property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setOtherDescription(String value) {
                this.otherDescription = value;
            }

        }

    }


    // PriorCondition uses the shared PriorConditionType. The other two use nested types, each with
    // a required YesNoUnknownType response and an optional explanation.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "priorCondition",
        "concurrentCondition",
        "isPAF"
    })
    public static class PriorAndConcurrentConditions {

        @XmlElement(name = "PriorCondition", required = true)
        protected PriorConditionType priorCondition;
        @XmlElement(name = "ConcurrentCondition", required = true)
        protected OCF18 .PriorAndConcurrentConditions.ConcurrentCondition concurrentCondition;
        @XmlElement(name = "IsPAF", required = true)
        protected OCF18 .PriorAndConcurrentConditions.IsPAF isPAF;

        /**
         * Gets the value of the priorCondition property.
         * 
         * @return
         *     possible object is
         *     {@link PriorConditionType }
         *     
         */
        public PriorConditionType getPriorCondition() {
            return priorCondition;
        }

        /**
         * Sets the value of the priorCondition property.
         * 
         * @param value
         *     allowed object is
         *     {@link PriorConditionType }
         *     
         */
        public void setPriorCondition(PriorConditionType value) {
            this.priorCondition = value;
        }

        /**
         * Gets the value of the concurrentCondition property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PriorAndConcurrentConditions.ConcurrentCondition }
         *     
         */
        public OCF18 .PriorAndConcurrentConditions.ConcurrentCondition getConcurrentCondition() {
            return concurrentCondition;
        }

        /**
         * Sets the value of the concurrentCondition property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PriorAndConcurrentConditions.ConcurrentCondition }
         *     
         */
        public void setConcurrentCondition(OCF18 .PriorAndConcurrentConditions.ConcurrentCondition value) {
            this.concurrentCondition = value;
        }

        /**
         * Gets the value of the isPAF property.
         * 
         * @return
         *     possible object is
         *     {@link OCF18 .PriorAndConcurrentConditions.IsPAF }
         *     
         */
        public OCF18 .PriorAndConcurrentConditions.IsPAF getIsPAF() {
            return isPAF;
        }

        /**
         * Sets the value of the isPAF property.
         * 
         * @param value
         *     allowed object is
         *     {@link OCF18 .PriorAndConcurrentConditions.IsPAF }
         *     
         */
        public void setIsPAF(OCF18 .PriorAndConcurrentConditions.IsPAF value) {
            this.isPAF = value;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation"
        })
        public static class ConcurrentCondition {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoUnknownType response;
            @XmlElement(name = "Explanation")
            protected String explanation;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoUnknownType }
             *     
             */
            public YesNoUnknownType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoUnknownType }
             *     
             */
            public void setResponse(YesNoUnknownType value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

        }


        // The class shares its name with the isPAF property, so getIsPAF returns this nested type,
        // not a boolean.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "response",
            "explanation"
        })
        public static class IsPAF {

            @XmlElement(name = "Response", required = true)
            @XmlSchemaType(name = "string")
            protected YesNoUnknownType response;
            @XmlElement(name = "Explanation")
            protected String explanation;

            /**
             * Gets the value of the response property.
             * 
             * @return
             *     possible object is
             *     {@link YesNoUnknownType }
             *     
             */
            public YesNoUnknownType getResponse() {
                return response;
            }

            /**
             * Sets the value of the response property.
             * 
             * @param value
             *     allowed object is
             *     {@link YesNoUnknownType }
             *     
             */
            public void setResponse(YesNoUnknownType value) {
                this.response = value;
            }

            /**
             * Gets the value of the explanation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getExplanation() {
                return explanation;
            }

            /**
             * Sets the value of the explanation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setExplanation(String value) {
                this.explanation = value;
            }

        }

    }


    // The element is required on OCF18, yet treatmentPlanDuration is its only member written
    // unconditionally, because it is primitive. All the others are optional.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "adjusterResponseExplanation",
        "treatmentPlanDuration",
        "alreadyProvidedTreatmentVisits",
        "goodsAndServicesComments",
        "applicantInitialsOnFile"
    })
    public static class ProposedGoodsAndServices {

        @XmlElement(name = "AdjusterResponseExplanation")
        protected String adjusterResponseExplanation;
        // This is a primitive int, so an absent TreatmentPlanDuration reads back as 0 and the
        // element is written on every marshal, even if never set.
        @XmlElement(name = "TreatmentPlanDuration")
        protected int treatmentPlanDuration;
        // This is an Integer, unlike the duration above. A null value leaves the element out, and
        // an absent element reads back as null. Unboxing it without a null check throws
        // NullPointerException.
        @XmlElement(name = "AlreadyProvidedTreatmentVisits")
        protected Integer alreadyProvidedTreatmentVisits;
        @XmlElement(name = "GoodsAndServicesComments")
        protected String goodsAndServicesComments;
        // Optional, unlike most of the YesNoType fields elsewhere in this form.
        @XmlElement(name = "ApplicantInitialsOnFile")
        @XmlSchemaType(name = "string")
        protected YesNoType applicantInitialsOnFile;

        /**
         * Gets the value of the adjusterResponseExplanation property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAdjusterResponseExplanation() {
            return adjusterResponseExplanation;
        }

        /**
         * Sets the value of the adjusterResponseExplanation property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAdjusterResponseExplanation(String value) {
            this.adjusterResponseExplanation = value;
        }

        /**
         * Gets the value of the treatmentPlanDuration property.
         * 
         */
        public int getTreatmentPlanDuration() {
            // Returns 0 when the value was never set or the element was absent on reading.
            return treatmentPlanDuration;
        }

        /**
         * Sets the value of the treatmentPlanDuration property.
         * 
         */
        public void setTreatmentPlanDuration(int value) {
            this.treatmentPlanDuration = value;
        }

        /**
         * Gets the value of the alreadyProvidedTreatmentVisits property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getAlreadyProvidedTreatmentVisits() {
            // May return null; check before unboxing.
            return alreadyProvidedTreatmentVisits;
        }

        /**
         * Sets the value of the alreadyProvidedTreatmentVisits property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setAlreadyProvidedTreatmentVisits(Integer value) {
            this.alreadyProvidedTreatmentVisits = value;
        }

        /**
         * Gets the value of the goodsAndServicesComments property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getGoodsAndServicesComments() {
            return goodsAndServicesComments;
        }

        /**
         * Sets the value of the goodsAndServicesComments property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setGoodsAndServicesComments(String value) {
            this.goodsAndServicesComments = value;
        }

        /**
         * Gets the value of the applicantInitialsOnFile property.
         * 
         * @return
         *     possible object is
         *     {@link YesNoType }
         *     
         */
        public YesNoType getApplicantInitialsOnFile() {
            return applicantInitialsOnFile;
        }

        /**
         * Sets the value of the applicantInitialsOnFile property.
         * 
         * @param value
         *     allowed object is
         *     {@link YesNoType }
         *     
         */
        public void setApplicantInitialsOnFile(YesNoType value) {
            this.applicantInitialsOnFile = value;
        }

    }

}
