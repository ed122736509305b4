/*
 * JAXB-bound data model for one OCF23 form, mapped field by field to an XML document whose root
 * element is OCF23. JAXB reads and writes the annotated fields directly, fills them when XML is
 * read, and emits them in the order given by each propOrder list. Nested static classes model the
 * anonymous complex sections of the form, and PAFPreApproveServices nests further for its fee
 * lines. Every accessor reads or assigns a single field with no checks, so nothing forces required
 * sections to be set before the object is marshalled.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB binds the fields themselves, not the getters and setters, so renaming a
 * field without keeping its XmlElement name changes nothing in the XML but breaks the propOrder
 * entry. The empty type name makes this an anonymous type that exists only as the OCF23 root
 * element. Each propOrder string must match a field name exactly, and the XML children are written
 * in this listed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "healthPractitioner", "injuriesAndSequelae", "otherInsurance",
        "priorAndConcurrentConditions", "barriersToRecovery", "pafPreApproveServices", "pafPreApprovedTotal",
        "otherGoodsAndServicesA", "applicantSignature", "additionalComments", "attachmentsBeingSent", "ocfVersion",
        "pmsFields", "otherGoodsAndServicesB", "facilityName", "insurerName", "patientKey", "decErrorCount",
        "decReceivedDate", "signingAdjusterName", "archivalStatus" })
@XmlRootElement(name = "OCF23")
public class OCF23 {

    // Marked required for the schema only; the setter accepts null and the object still marshals,
    // just without this element.
    @XmlElement(name = "HealthPractitioner", required = true)
    protected HealthPractitioner healthPractitioner;

    @XmlElement(name = "InjuriesAndSequelae", required = true)
    protected InjuriesAndSequelaeTypeOptional injuriesAndSequelae;

    @XmlElement(name = "OtherInsurance")
    protected OtherInsuranceTypeOptional otherInsurance;

    @XmlElement(name = "PriorAndConcurrentConditions", required = true)
    protected PriorAndConcurrentConditions priorAndConcurrentConditions;

    @XmlElement(name = "BarriersToRecovery", required = true)
    protected BarriersToRecovery barriersToRecovery;

    @XmlElement(name = "PAFPreApproveServices", required = true)
    protected PAFPreApproveServices pafPreApproveServices;

    // Typed as Object, so callers must cast whatever value is stored here, and the compiler checks
    // nothing about its type.
    @XmlElement(name = "PAFPreApprovedTotal")
    protected Object pafPreApprovedTotal;

    // Written between PAFPreApprovedTotal and ApplicantSignature because of its slot in propOrder.
    // otherGoodsAndServicesB uses the same element name but is written later, after PMSFields.
    @XmlElement(name = "OtherGoodsAndServices")
    protected OtherGoodsAndServices otherGoodsAndServicesA;

    @XmlElement(name = "ApplicantSignature", required = true)
    protected ApplicantSignatureTypeOptional applicantSignature;

    @XmlElement(name = "AdditionalComments")
    protected String additionalComments;

    // The schema type string maps the YesNoType values to plain text elements in the XML.
    @XmlElement(name = "AttachmentsBeingSent", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType attachmentsBeingSent;

    // A primitive int can never be null, so this element is always written. A form that never
    // called setOCFVersion is emitted with version 0.
    @XmlElement(name = "OCFVersion")
    protected int ocfVersion;

    @XmlElement(name = "PMSFields")
    protected PMSTypeOptional pmsFields;

    // Shares the OtherGoodsAndServices element name with otherGoodsAndServicesA. Its position in
    // propOrder, after PMSFields, is the only thing that separates the two when the form is
    // written.
    @XmlElement(name = "OtherGoodsAndServices")
    protected OtherGoodsAndServices otherGoodsAndServicesB;

    // Separate from the FacilityName inside HealthPractitioner. Setting one never changes the
    // other, and they appear at different depths of the XML.
    @XmlElement(name = "FacilityName")
    protected String facilityName;

    @XmlElement(name = "InsurerName")
    protected String insurerName;

    @XmlElement(name = "PatientKey")
    protected String patientKey;

    // Kept as text, so no numeric parsing or range check happens here. A value such as "3" is
    // carried through exactly as written.
    @XmlElement(name = "DECErrorCount")
    protected String decErrorCount;

    // A plain string: no date parsing or format check is applied when it is set or marshalled.
    @XmlElement(name = "DECReceivedDate")
    protected String decReceivedDate;

    @XmlElement(name = "SigningAdjusterName")
    protected SigningAdjusterName signingAdjusterName;

    @XmlElement(name = "ArchivalStatus")
    protected String archivalStatus;

    public HealthPractitioner getHealthPractitioner() {
        return healthPractitioner;
    }

    // Like every setter in this class, it stores the given reference as-is without copying it.
    // Later changes to that object show up in this form.
    public void setHealthPractitioner(HealthPractitioner value) {
        healthPractitioner = value;
    }

    public InjuriesAndSequelaeTypeOptional getInjuriesAndSequelae() {
        return injuriesAndSequelae;
    }

    public void setInjuriesAndSequelae(InjuriesAndSequelaeTypeOptional value) {
        injuriesAndSequelae = value;
    }

    public OtherInsuranceTypeOptional getOtherInsurance() {
        return otherInsurance;
    }

    public void setOtherInsurance(OtherInsuranceTypeOptional value) {
        otherInsurance = value;
    }

    public PriorAndConcurrentConditions getPriorAndConcurrentConditions() {
        return priorAndConcurrentConditions;
    }

    public void setPriorAndConcurrentConditions(PriorAndConcurrentConditions value) {
        priorAndConcurrentConditions = value;
    }

    public BarriersToRecovery getBarriersToRecovery() {
        return barriersToRecovery;
    }

    public void setBarriersToRecovery(BarriersToRecovery value) {
        barriersToRecovery = value;
    }

    public PAFPreApproveServices getPAFPreApproveServices() {
        return pafPreApproveServices;
    }

    public void setPAFPreApproveServices(PAFPreApproveServices value) {
        pafPreApproveServices = value;
    }

    // Returns the stored Object unchanged. Callers decide which concrete type to expect.
    public Object getPAFPreApprovedTotal() {
        return pafPreApprovedTotal;
    }

    public void setPAFPreApprovedTotal(Object value) {
        pafPreApprovedTotal = value;
    }

    public OtherGoodsAndServices getOtherGoodsAndServicesA() {
        return otherGoodsAndServicesA;
    }

    public void setOtherGoodsAndServicesA(OtherGoodsAndServices value) {
        otherGoodsAndServicesA = value;
    }

    public ApplicantSignatureTypeOptional getApplicantSignature() {
        return applicantSignature;
    }

    public void setApplicantSignature(ApplicantSignatureTypeOptional value) {
        applicantSignature = value;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String value) {
        additionalComments = value;
    }

    public YesNoType getAttachmentsBeingSent() {
        return attachmentsBeingSent;
    }

    public void setAttachmentsBeingSent(YesNoType value) {
        attachmentsBeingSent = value;
    }

    // Returns 0 when the version was never set and the element was absent on unmarshal.
    public int getOCFVersion() {
        return ocfVersion;
    }

    public void setOCFVersion(int value) {
        ocfVersion = value;
    }

    public PMSTypeOptional getPMSFields() {
        return pmsFields;
    }

    public void setPMSFields(PMSTypeOptional value) {
        pmsFields = value;
    }

    public OtherGoodsAndServices getOtherGoodsAndServicesB() {
        return otherGoodsAndServicesB;
    }

    public void setOtherGoodsAndServicesB(OtherGoodsAndServices value) {
        otherGoodsAndServicesB = value;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String value) {
        facilityName = value;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String value) {
        insurerName = value;
    }

    public String getPatientKey() {
        return patientKey;
    }

    public void setPatientKey(String value) {
        patientKey = value;
    }

    public String getDECErrorCount() {
        return decErrorCount;
    }

    public void setDECErrorCount(String value) {
        decErrorCount = value;
    }

    public String getDECReceivedDate() {
        return decReceivedDate;
    }

    public void setDECReceivedDate(String value) {
        decReceivedDate = value;
    }

    public SigningAdjusterName getSigningAdjusterName() {
        return signingAdjusterName;
    }

    public void setSigningAdjusterName(SigningAdjusterName value) {
        signingAdjusterName = value;
    }

    public String getArchivalStatus() {
        return archivalStatus;
    }

    public void setArchivalStatus(String value) {
        archivalStatus = value;
    }

    // Pairs a yes/no answer with optional free text. Response is written before Explanation, as
    // propOrder lists them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "response", "explanation" })
    public static class BarriersToRecovery {

        @XmlElement(name = "Response", required = true)
        @XmlSchemaType(name = "string")
        protected YesNoType response;

        // Optional in the schema, so it may stay null whatever the response is; nothing here ties
        // the two fields together.
        @XmlElement(name = "Explanation")
        protected String explanation;

        public YesNoType getResponse() {
            return response;
        }

        public void setResponse(YesNoType value) {
            response = value;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String value) {
            explanation = value;
        }

    }

    // Extends ProviderSignatureTypeOCF23. JAXB writes the inherited properties before the fourteen
    // listed here, so this propOrder covers only the subclass fields.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "isFirstInitiatingHealthPractitioner", "providerFirstName", "providerLastName",
            "facilityName", "aisiNumber", "address1", "address2", "city", "province", "postalCode", "telephoneNumber",
            "telephoneExtension", "faxNumber", "email" })
    public static class HealthPractitioner
            extends ProviderSignatureTypeOCF23 {

        // A required yes/no flag in the schema, kept as a string-typed YesNoType like the other
        // yes/no fields in this file.
        @XmlElement(name = "IsFirstInitiatingHealthPractitioner", required = true)
        @XmlSchemaType(name = "string")
        protected YesNoType isFirstInitiatingHealthPractitioner;

        @XmlElement(name = "ProviderFirstName")
        protected String providerFirstName;

        @XmlElement(name = "ProviderLastName")
        protected String providerLastName;

        @XmlElement(name = "FacilityName")
        protected String facilityName;

        @XmlElement(name = "AISINumber")
        protected String aisiNumber;

        @XmlElement(name = "Address1")
        protected String address1;

        @XmlElement(name = "Address2")
        protected String address2;

        @XmlElement(name = "City")
        protected String city;

        // The ON default applies only when JAXB reads an empty Province element. The field itself
        // starts as null, and neither the constructor nor the setter fills it in.
        @XmlElement(name = "Province", defaultValue = "ON")
        protected ProvinceType province;

        @XmlElement(name = "PostalCode")
        protected String postalCode;

        @XmlElement(name = "TelephoneNumber")
        protected String telephoneNumber;

        @XmlElement(name = "TelephoneExtension")
        protected String telephoneExtension;

        @XmlElement(name = "FaxNumber")
        protected String faxNumber;

        @XmlElement(name = "Email")
        protected String email;

        public YesNoType getIsFirstInitiatingHealthPractitioner() {
            return isFirstInitiatingHealthPractitioner;
        }

        public void setIsFirstInitiatingHealthPractitioner(YesNoType value) {
            isFirstInitiatingHealthPractitioner = value;
        }

        public String getProviderFirstName() {
            return providerFirstName;
        }

        public void setProviderFirstName(String value) {
            providerFirstName = value;
        }

        public String getProviderLastName() {
            return providerLastName;
        }

        public void setProviderLastName(String value) {
            providerLastName = value;
        }

        public String getFacilityName() {
            return facilityName;
        }

        public void setFacilityName(String value) {
            facilityName = value;
        }

        public String getAISINumber() {
            return aisiNumber;
        }

        public void setAISINumber(String value) {
            aisiNumber = value;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String value) {
            address1 = value;
        }

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String value) {
            address2 = value;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String value) {
            city = value;
        }

        public ProvinceType getProvince() {
            return province;
        }

        // Stores the value directly. Passing null leaves the element out of the XML and does not
        // restore the ON default.
        public void setProvince(ProvinceType value) {
            province = value;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String value) {
            postalCode = value;
        }

        public String getTelephoneNumber() {
            return telephoneNumber;
        }

        public void setTelephoneNumber(String value) {
            telephoneNumber = value;
        }

        public String getTelephoneExtension() {
            return telephoneExtension;
        }

        public void setTelephoneExtension(String value) {
            telephoneExtension = value;
        }

        public String getFaxNumber() {
            return faxNumber;
        }

        public void setFaxNumber(String value) {
            faxNumber = value;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String value) {
            email = value;
        }

    }

    // Groups the pre-approved fee section: a required PAF line, a single optional supplementary
    // line, an optional list of other services, and a subtotal. No code here adds up the fees, so
    // subTotal holds whatever the caller set.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "paf", "supplementaryGoodsAndServices", "otherPreApprovedServices", "subTotal" })
    public static class PAFPreApproveServices {

        @XmlElement(name = "PAF", required = true)
        protected PAF paf;

        @XmlElement(name = "SupplementaryGoodsAndServices")
        protected SupplementaryGoodsAndServices supplementaryGoodsAndServices;

        @XmlElement(name = "OtherPreApprovedServices")
        protected OtherPreApprovedServices otherPreApprovedServices;

        // Typed as Object like pafPreApprovedTotal, so any summing of the estimated fees must be
        // done by the caller, who must also cast when reading it back.
        @XmlElement(name = "SubTotal")
        protected Object subTotal;

        public PAF getPAF() {
            return paf;
        }

        public void setPAF(PAF paf) {
            this.paf = paf;
        }

        public SupplementaryGoodsAndServices getSupplementaryGoodsAndServices() {
            return supplementaryGoodsAndServices;
        }

        public void setSupplementaryGoodsAndServices(SupplementaryGoodsAndServices supplementaryGoodsAndServices) {
            this.supplementaryGoodsAndServices = supplementaryGoodsAndServices;
        }

        public OtherPreApprovedServices getOtherPreApprovedServices() {
            return otherPreApprovedServices;
        }

        public void setOtherPreApprovedServices(OtherPreApprovedServices otherPreApprovedServices) {
            this.otherPreApprovedServices = otherPreApprovedServices;
        }

        public Object getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(Object subTotal) {
            this.subTotal = subTotal;
        }

        // One PAF line: a type code and its estimated fee, both required in the schema.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "pafType", "estimatedFee" })
        public static class PAF {

            @XmlElement(name = "PAFType", required = true)
            protected String pafType;

            // BigDecimal keeps exact decimal amounts and their scale. A fee of 120.50 stays 120.50
            // rather than becoming a binary approximation.
            @XmlElement(name = "EstimatedFee", required = true)
            protected BigDecimal estimatedFee;

            public String getPAFType() {
                return pafType;
            }

            public void setPAFType(String value) {
                pafType = value;
            }

            public BigDecimal getEstimatedFee() {
                return estimatedFee;
            }

            public void setEstimatedFee(BigDecimal value) {
                estimatedFee = value;
            }

        }

        // Holds only one supplementary line, unlike OtherPreApprovedServices, which holds a list.
        // The code and the estimated fee are required in the schema, while the description and the
        // PMSGS key may be null.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "code", "description", "estimatedFee", "pmsgsKey" })
        public static class SupplementaryGoodsAndServices {

            @XmlElement(name = "Code", required = true)
            protected String code;

            @XmlElement(name = "Description")
            protected String description;

            @XmlElement(name = "EstimatedFee", required = true)
            protected BigDecimal estimatedFee;

            // An optional key kept as plain text and passed through unchanged.
            @XmlElement(name = "PMSGSKey")
            protected String pmsgsKey;

            public String getCode() {
                return code;
            }

            public void setCode(String value) {
                code = value;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String value) {
                description = value;
            }

            public BigDecimal getEstimatedFee() {
                return estimatedFee;
            }

            public void setEstimatedFee(BigDecimal value) {
                estimatedFee = value;
            }

            public String getPMSGSKey() {
                return pmsgsKey;
            }

            public void setPMSGSKey(String value) {
                pmsgsKey = value;
            }

        }

        // Wraps repeated Item elements. There is no setter for the list, so the only way to add or
        // remove entries is to change the list that getItem returns.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "item" })
        public static class OtherPreApprovedServices {

            @XmlElement(name = "Item")
            protected List<OtherPreApprovedServices.Item> item;

            // Creates the list the first time it is called, so this never returns null. The list
            // returned is the field itself, so adding to it changes what is marshalled. With no
            // items the list is empty and no Item elements are written.
            public List<OtherPreApprovedServices.Item> getItem() {
                if (item == null) {
                    item = new ArrayList<OtherPreApprovedServices.Item>();
                }
                return this.item;
            }

            // One line of other pre-approved services. Only Code is required in the schema;
            // EstimatedFee may be null here, unlike the fee in PAF and in
            // SupplementaryGoodsAndServices.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "code", "description", "attribute", "estimatedFee", "pmsgsKey" })
            public static class Item {

                @XmlElement(name = "Code", required = true)
                protected String code;

                @XmlElement(name = "Description")
                protected String description;

                // Free-form text with no parsing or validation applied in this class.
                @XmlElement(name = "Attribute")
                protected String attribute;

                @XmlElement(name = "EstimatedFee")
                protected BigDecimal estimatedFee;

                @XmlElement(name = "PMSGSKey")
                protected String pmsgsKey;

                public String getCode() {
                    return code;
                }

                public void setCode(String value) {
                    code = value;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String value) {
                    description = value;
                }

                public String getAttribute() {
                    return attribute;
                }

                public void setAttribute(String value) {
                    attribute = value;
                }

                public BigDecimal getEstimatedFee() {
                    return estimatedFee;
                }

                public void setEstimatedFee(BigDecimal value) {
                    estimatedFee = value;
                }

                public String getPMSGSKey() {
                    return pmsgsKey;
                }

                public void setPMSGSKey(String value) {
                    pmsgsKey = value;
                }

            }

        }

    }

    // Required section with two required children in the schema: an employment yes/no answer and a
    // prior-condition block. It is written in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "employedAtTimeOfAccident", "priorCondition" })
    public static class PriorAndConcurrentConditions {

        @XmlElement(name = "EmployedAtTimeOfAccident", required = true)
        @XmlSchemaType(name = "string")
        protected YesNoType employedAtTimeOfAccident;

        // Holds a PriorConditionTypeOptional. Required only at schema level; the setter accepts
        // null.
        @XmlElement(name = "PriorCondition", required = true)
        protected PriorConditionTypeOptional priorCondition;

        public YesNoType getEmployedAtTimeOfAccident() {
            return employedAtTimeOfAccident;
        }

        public void setEmployedAtTimeOfAccident(YesNoType value) {
            employedAtTimeOfAccident = value;
        }

        public PriorConditionTypeOptional getPriorCondition() {
            return priorCondition;
        }

        public void setPriorCondition(PriorConditionTypeOptional value) {
            priorCondition = value;
        }

    }

}
