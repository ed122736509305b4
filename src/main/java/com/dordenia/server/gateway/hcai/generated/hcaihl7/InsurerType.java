package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Insurer information.
 * 
 * <p>Java class for InsurerType complex type.
 * 
 * <pre>{@code
 * <complexType name="InsurerType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="IBCInsurerID" type="{}IBCInsurerIDType"/>
 *         <element name="IBCBranchID" type="{}IBCBranchIDType"/>
 *         <element name="Adjuster" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="Name" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="FirstName" type="{}OptionalStringType" minOccurs="0"/>
 *                             <element name="LastName" type="{}OptionalStringType" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="TelephoneNumber" type="{}OptionalTelephoneType" minOccurs="0"/>
 *                   <element name="TelephoneExtension" type="{}TeleExtension" minOccurs="0"/>
 *                   <element name="FaxNumber" type="{}OptionalTelephoneType" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="PolicyHolder">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="IsSameAsApplicant" type="{}YesNoType"/>
 *                   <element name="Name" type="{}PolicyHolderNameType" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerType", propOrder = {
    "ibcInsurerID",
    "ibcBranchID",
    "adjuster",
    "policyHolder"
})
public class InsurerType {

    // Both IDs are required and carried as plain Strings, so their schema types' rules are not
    // checked in Java. The lowercase field names (ibcInsurerID, ibcBranchID) must match propOrder
    // exactly even though the accessors keep the IBC prefix.
    @XmlElement(name = "IBCInsurerID", required = true)
    protected String ibcInsurerID;
    @XmlElement(name = "IBCBranchID", required = true)
    protected String ibcBranchID;
    // Optional, and null leaves out the whole Adjuster element. Every child of Adjuster is
    // optional too, so an Adjuster object with no fields set is written as an empty element.
    @XmlElement(name = "Adjuster")
    protected InsurerType.Adjuster adjuster;
    // This wrapper is required, and its IsSameAsApplicant child is required as well.
    @XmlElement(name = "PolicyHolder", required = true)
    protected InsurerType.PolicyHolder policyHolder;

    /**
     * Gets the value of the ibcInsurerID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIBCInsurerID() {
        return ibcInsurerID;
    }

    /**
     * Sets the value of the ibcInsurerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIBCInsurerID(String value) {
        this.ibcInsurerID = value;
    }

    /**
     * Gets the value of the ibcBranchID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIBCBranchID() {
        return ibcBranchID;
    }

    /**
     * Sets the value of the ibcBranchID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIBCBranchID(String value) {
        this.ibcBranchID = value;
    }

    /**
     * Gets the value of the adjuster property.
     * 
     * @return
     *     possible object is
     *     {@link InsurerType.Adjuster }
     *     
     */
    public InsurerType.Adjuster getAdjuster() {
        return adjuster;
    }

    /**
     * Sets the value of the adjuster property.
     * 
     * @param value
     *     allowed object is
     *     {@link InsurerType.Adjuster }
     *     
     */
    public void setAdjuster(InsurerType.Adjuster value) {
        this.adjuster = value;
    }

    /**
     * Gets the value of the policyHolder property.
     * 
     * @return
     *     possible object is
     *     {@link InsurerType.PolicyHolder }
     *     
     */
    public InsurerType.PolicyHolder getPolicyHolder() {
        return policyHolder;
    }

    /**
     * Sets the value of the policyHolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link InsurerType.PolicyHolder }
     *     
     */
    public void setPolicyHolder(InsurerType.PolicyHolder value) {
        this.policyHolder = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="Name" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="FirstName" type="{}OptionalStringType" minOccurs="0"/>
     *                   <element name="LastName" type="{}OptionalStringType" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="TelephoneNumber" type="{}OptionalTelephoneType" minOccurs="0"/>
     *         <element name="TelephoneExtension" type="{}TeleExtension" minOccurs="0"/>
     *         <element name="FaxNumber" type="{}OptionalTelephoneType" minOccurs="0"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "telephoneNumber",
        "telephoneExtension",
        "faxNumber"
    })
    public static class Adjuster {

        // This is the nested InsurerType.Adjuster.Name class with optional first and last names.
        // It is not the PolicyHolderNameType that PolicyHolder uses for its own name.
        @XmlElement(name = "Name")
        protected Name name;
        // The telephone and fax numbers use OptionalTelephoneType in the schema but are plain
        // Strings here, so no format is checked.
        @XmlElement(name = "TelephoneNumber")
        protected String telephoneNumber;
        // The TeleExtension schema type is carried as a plain String.
        @XmlElement(name = "TelephoneExtension")
        protected String telephoneExtension;
        @XmlElement(name = "FaxNumber")
        protected String faxNumber;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link InsurerType.Adjuster.Name }
         *     
         */
        public Name getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link InsurerType.Adjuster.Name }
         *     
         */
        public void setName(Name value) {
            this.name = value;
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
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="FirstName" type="{}OptionalStringType" minOccurs="0"/>
         *         <element name="LastName" type="{}OptionalStringType" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "firstName",
            "lastName"
        })
        public static class Name {

            // Both name parts are optional. A Name with both parts null is written as an empty
            // Name element, while a null name on Adjuster leaves the element out entirely.
            @XmlElement(name = "FirstName")
            protected String firstName;
            @XmlElement(name = "LastName")
            protected String lastName;

            /**
             * Gets the value of the firstName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFirstName() {
                return firstName;
            }

            /**
             * Sets the value of the firstName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFirstName(String value) {
                this.firstName = value;
            }

            /**
             * Gets the value of the lastName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getLastName() {
                return lastName;
            }

            /**
             * Sets the value of the lastName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setLastName(String value) {
                this.lastName = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="IsSameAsApplicant" type="{}YesNoType"/>
     *         <element name="Name" type="{}PolicyHolderNameType" minOccurs="0"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "isSameAsApplicant",
        "name"
    })
    public static class PolicyHolder {

        // Required. @XmlSchemaType(name = "string") writes the YesNoType enum in its string form.
        @XmlElement(name = "IsSameAsApplicant", required = true)
        @XmlSchemaType(name = "string")
        protected YesNoType isSameAsApplicant;
        // Optional. Neither the schema fragment nor this class makes its presence depend on
        // isSameAsApplicant.
        @XmlElement(name = "Name")
        protected PolicyHolderNameType name;

        /**
         * Gets the value of the isSameAsApplicant property.
         * 
         * @return
         *     possible object is
         *     {@link YesNoType }
         *     
         */
        public YesNoType getIsSameAsApplicant() {
            return isSameAsApplicant;
        }

        /**
         * Sets the value of the isSameAsApplicant property.
         * 
         * @param value
         *     allowed object is
         *     {@link YesNoType }
         *     
         */
        public void setIsSameAsApplicant(YesNoType value) {
            this.isSameAsApplicant = value;
        }

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link PolicyHolderNameType }
         *     
         */
        public PolicyHolderNameType getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link PolicyHolderNameType }
         *     
         */
        public void setName(PolicyHolderNameType value) {
            this.name = value;
        }

    }

}
