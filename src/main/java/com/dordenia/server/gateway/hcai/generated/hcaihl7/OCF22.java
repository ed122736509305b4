package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the fields directly, so the getters and setters play no
 * part in the XML. Every name in propOrder must match a field name exactly. A renamed field that
 * is not also renamed there makes JAXB fail when the context is built. The propOrder sequence is
 * the element order written on marshalling, so reordering it reorders the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "regulatedHealthProfessional", "natureOfAssessment", "provisionalClinicalInformation",
		"applicantSignature", "additionalComments", "attachmentsBeingSent", "ocfVersion", "pmsFields", "facilityName",
		"insurerName", "patientKey", "decErrorCount", "decReceivedDate", "signingAdjusterName", "archivalStatus",
		"additionalElements" })
@XmlRootElement(name = "OCF22")
public class OCF22 {

	// required = true shapes the generated schema only. Without a schema set on the unmarshaller
	// or marshaller, a missing element leaves this field null. A null field is left out of the
	// output rather than rejected.
	@XmlElement(name = "RegulatedHealthProfessional", required = true)
	protected ProviderSignatureTypeOCF22 regulatedHealthProfessional;
	// The nested wrapper type yields a NatureOfAssessment element holding a Response child, not a
	// plain text element.
	@XmlElement(name = "NatureOfAssessment", required = true)
	protected OCF22.NatureOfAssessment natureOfAssessment;
	@XmlElement(name = "ProvisionalClinicalInformation", required = true)
	protected OCF22.ProvisionalClinicalInformation provisionalClinicalInformation;
	@XmlElement(name = "ApplicantSignature", required = true)
	protected OCF22.ApplicantSignature applicantSignature;
	@XmlElement(name = "AdditionalComments")
	protected String additionalComments;
	// The enum is written as its XML string value. Input text that matches no constant does not
	// produce a value for this field.
	@XmlElement(name = "AttachmentsBeingSent", required = true)
	@XmlSchemaType(name = "string")
	protected YesNoType attachmentsBeingSent;
	// This is a primitive int, so it is never null. It is always written on marshalling, and it
	// stays 0 when the element is absent on input. A missing OCFVersion cannot be told apart from
	// an explicit 0.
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
	// The count is kept as text and never parsed, so any string, including a non-numeric one,
	// passes through unchanged.
	@XmlElement(name = "DECErrorCount")
	protected String decErrorCount;
	// The date is held as a plain String. No date parsing or format check happens on the way in or
	// out.
	@XmlElement(name = "DECReceivedDate")
	protected String decReceivedDate;
	@XmlElement(name = "SigningAdjusterName")
	protected SigningAdjusterName signingAdjusterName;
	// ArchivalStatus is marked required but held as a String, so no value set is enforced when
	// binding.
	@XmlElement(name = "ArchivalStatus", required = true)
	protected String archivalStatus;
	// Because the declared type is Object, content without an xsi:type known to the JAXB context
	// does not come back as a bound class. On marshalling, the runtime class of the value must be
	// known to the context.
	@XmlElement(name = "AdditionalElements")
	protected Object additionalElements;

	/**
	 * Gets the value of the regulatedHealthProfessional property.
	 * 
	 * @return possible object is {@link ProviderSignatureTypeOCF22 }
	 * 
	 */
	public ProviderSignatureTypeOCF22 getRegulatedHealthProfessional() {
		return regulatedHealthProfessional;
	}

	/**
	 * Sets the value of the regulatedHealthProfessional property.
	 * 
	 * @param value
	 *            allowed object is {@link ProviderSignatureTypeOCF22 }
	 * 
	 */
	public void setRegulatedHealthProfessional(ProviderSignatureTypeOCF22 value) {
		this.regulatedHealthProfessional = value;
	}

	/**
	 * Gets the value of the natureOfAssessment property.
	 * 
	 * @return possible object is {@link OCF22.NatureOfAssessment }
	 * 
	 */
	public OCF22.NatureOfAssessment getNatureOfAssessment() {
		return natureOfAssessment;
	}

	/**
	 * Sets the value of the natureOfAssessment property.
	 * 
	 * @param value
	 *            allowed object is {@link OCF22.NatureOfAssessment }
	 * 
	 */
	public void setNatureOfAssessment(OCF22.NatureOfAssessment value) {
		this.natureOfAssessment = value;
	}

	/**
	 * Gets the value of the provisionalClinicalInformation property.
	 * 
	 * @return possible object is {@link OCF22.ProvisionalClinicalInformation }
	 * 
	 */
	public OCF22.ProvisionalClinicalInformation getProvisionalClinicalInformation() {
		return provisionalClinicalInformation;
	}

	/**
	 * Sets the value of the provisionalClinicalInformation property.
	 * 
	 * @param value
	 *            allowed object is {@link OCF22.ProvisionalClinicalInformation }
	 * 
	 */
	public void setProvisionalClinicalInformation(OCF22.ProvisionalClinicalInformation value) {
		this.provisionalClinicalInformation = value;
	}

	/**
	 * Gets the value of the applicantSignature property.
	 * 
	 * @return possible object is {@link OCF22.ApplicantSignature }
	 * 
	 */
	public OCF22.ApplicantSignature getApplicantSignature() {
		return applicantSignature;
	}

	/**
	 * Sets the value of the applicantSignature property.
	 * 
	 * @param value
	 *            allowed object is {@link OCF22.ApplicantSignature }
	 * 
	 */
	public void setApplicantSignature(OCF22.ApplicantSignature value) {
		this.applicantSignature = value;
	}

	/**
	 * Gets the value of the additionalComments property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAdditionalComments() {
		return additionalComments;
	}

	/**
	 * Sets the value of the additionalComments property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAdditionalComments(String value) {
		this.additionalComments = value;
	}

	/**
	 * Gets the value of the attachmentsBeingSent property.
	 * 
	 * @return possible object is {@link YesNoType }
	 * 
	 */
	public YesNoType getAttachmentsBeingSent() {
		return attachmentsBeingSent;
	}

	/**
	 * Sets the value of the attachmentsBeingSent property.
	 * 
	 * @param value
	 *            allowed object is {@link YesNoType }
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
		// The accessor name differs in case from the field, which is harmless here because binding
		// goes through the field.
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
	 * Gets the value of the pmsFields property.
	 * 
	 * @return possible object is {@link PMSTypeOptional }
	 * 
	 */
	public PMSTypeOptional getPMSFields() {
		return pmsFields;
	}

	/**
	 * Sets the value of the pmsFields property.
	 * 
	 * @param value
	 *            allowed object is {@link PMSTypeOptional }
	 * 
	 */
	public void setPMSFields(PMSTypeOptional value) {
		this.pmsFields = value;
	}

	/**
	 * Gets the value of the facilityName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFacilityName() {
		return facilityName;
	}

	/**
	 * Sets the value of the facilityName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFacilityName(String value) {
		this.facilityName = value;
	}

	/**
	 * Gets the value of the insurerName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInsurerName() {
		return insurerName;
	}

	/**
	 * Sets the value of the insurerName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInsurerName(String value) {
		this.insurerName = value;
	}

	/**
	 * Gets the value of the patientKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPatientKey() {
		return patientKey;
	}

	/**
	 * Sets the value of the patientKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatientKey(String value) {
		this.patientKey = value;
	}

	/**
	 * Gets the value of the decErrorCount property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDECErrorCount() {
		return decErrorCount;
	}

	/**
	 * Sets the value of the decErrorCount property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDECErrorCount(String value) {
		this.decErrorCount = value;
	}

	/**
	 * Gets the value of the decReceivedDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDECReceivedDate() {
		return decReceivedDate;
	}

	/**
	 * Sets the value of the decReceivedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDECReceivedDate(String value) {
		this.decReceivedDate = value;
	}

	/**
	 * Gets the value of the signingAdjusterName property.
	 * 
	 * @return possible object is {@link SigningAdjusterName }
	 * 
	 */
	public SigningAdjusterName getSigningAdjusterName() {
		return signingAdjusterName;
	}

	/**
	 * Sets the value of the signingAdjusterName property.
	 * 
	 * @param value
	 *            allowed object is {@link SigningAdjusterName }
	 * 
	 */
	public void setSigningAdjusterName(SigningAdjusterName value) {
		this.signingAdjusterName = value;
	}

	/**
	 * Gets the value of the archivalStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getArchivalStatus() {
		return archivalStatus;
	}

	/**
	 * Sets the value of the archivalStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setArchivalStatus(String value) {
		this.archivalStatus = value;
	}

	/**
	 * Gets the value of the additionalElements property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getAdditionalElements() {
		return additionalElements;
	}

	/**
	 * Sets the value of the additionalElements property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setAdditionalElements(Object value) {
		this.additionalElements = value;
	}

	// Static nested classes let JAXB create instances with the no-arg constructor. An inner,
	// non-static class could not be bound. name = "" makes this an anonymous type that exists only
	// inside the ApplicantSignature element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "isApplicantSignatureOnFile", "signingApplicant", "signingDate" })
	public static class ApplicantSignature {

		// The on-file flag is free text here, unlike the YesNoType answers elsewhere in this form,
		// so no value is rejected at binding time.
		@XmlElement(name = "IsApplicantSignatureOnFile")
		protected String isApplicantSignatureOnFile;
		@XmlElement(name = "SigningApplicant")
		protected NameType signingApplicant;
		// anySimpleType accepts any text, so the signing date is carried as given, with no date
		// conversion.
		@XmlElement(name = "SigningDate")
		@XmlSchemaType(name = "anySimpleType")
		protected String signingDate;

		/**
		 * Gets the value of the isApplicantSignatureOnFile property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getIsApplicantSignatureOnFile() {
			return isApplicantSignatureOnFile;
		}

		/**
		 * Sets the value of the isApplicantSignatureOnFile property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setIsApplicantSignatureOnFile(String value) {
			this.isApplicantSignatureOnFile = value;
		}

		/**
		 * Gets the value of the signingApplicant property.
		 * 
		 * @return possible object is {@link NameType }
		 * 
		 */
		public NameType getSigningApplicant() {
			return signingApplicant;
		}

		/**
		 * Sets the value of the signingApplicant property.
		 * 
		 * @param value
		 *            allowed object is {@link NameType }
		 * 
		 */
		public void setSigningApplicant(NameType value) {
			this.signingApplicant = value;
		}

		/**
		 * Gets the value of the signingDate property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getSigningDate() {
			return signingDate;
		}

		/**
		 * Sets the value of the signingDate property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setSigningDate(String value) {
			this.signingDate = value;
		}

	}

	// This holds a single Response element, so a missing answer shows up as a null response.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "response" })
	public static class NatureOfAssessment {

		// This answer is a String rather than YesNoType, so any text is accepted where other
		// Response elements are limited to the enum.
		@XmlElement(name = "Response", required = true)
		protected String response;

		/**
		 * Gets the value of the response property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getResponse() {
			return response;
		}

		/**
		 * Sets the value of the response property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setResponse(String value) {
			this.response = value;
		}

	}

	// Both children are required in the schema. Code reading this object should still allow for
	// either being null when input was not validated.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "clinicalInformation", "assessmentInformation" })
	public static class ProvisionalClinicalInformation {

		@XmlElement(name = "ClinicalInformation", required = true)
		protected OCF22.ProvisionalClinicalInformation.ClinicalInformation clinicalInformation;
		@XmlElement(name = "AssessmentInformation", required = true)
		protected OCF22.ProvisionalClinicalInformation.AssessmentInformation assessmentInformation;

		/**
		 * Gets the value of the clinicalInformation property.
		 * 
		 * @return possible object is {@link OCF22.ProvisionalClinicalInformation.ClinicalInformation }
		 * 
		 */
		public OCF22.ProvisionalClinicalInformation.ClinicalInformation getClinicalInformation() {
			return clinicalInformation;
		}

		/**
		 * Sets the value of the clinicalInformation property.
		 * 
		 * @param value
		 *            allowed object is {@link OCF22.ProvisionalClinicalInformation.ClinicalInformation }
		 * 
		 */
		public void setClinicalInformation(OCF22.ProvisionalClinicalInformation.ClinicalInformation value) {
			this.clinicalInformation = value;
		}

		/**
		 * Gets the value of the assessmentInformation property.
		 * 
		 * @return possible object is
		 *         {@link OCF22.ProvisionalClinicalInformation.AssessmentInformation }
		 * 
		 */
		public OCF22.ProvisionalClinicalInformation.AssessmentInformation getAssessmentInformation() {
			return assessmentInformation;
		}

		/**
		 * Sets the value of the assessmentInformation property.
		 * 
		 * @param value
		 *            allowed object is
		 *            {@link OCF22.ProvisionalClinicalInformation.AssessmentInformation }
		 * 
		 */
		public void setAssessmentInformation(OCF22.ProvisionalClinicalInformation.AssessmentInformation value) {
			this.assessmentInformation = value;
		}

		// Details always precedes PriorAssessment in the output because of propOrder.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "details", "priorAssessment" })
		public static class AssessmentInformation {

			@XmlElement(name = "Details", required = true)
			protected String details;
			@XmlElement(name = "PriorAssessment", required = true)
			protected OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment priorAssessment;

			/**
			 * Gets the value of the details property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getDetails() {
				return details;
			}

			/**
			 * Sets the value of the details property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setDetails(String value) {
				this.details = value;
			}

			/**
			 * Gets the value of the priorAssessment property.
			 * 
			 * @return possible object is
			 *         {@link OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment }
			 * 
			 */
			public OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment getPriorAssessment() {
				return priorAssessment;
			}

			/**
			 * Sets the value of the priorAssessment property.
			 * 
			 * @param value
			 *            allowed object is
			 *            {@link OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment }
			 * 
			 */
			public void setPriorAssessment(OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment value) {
				this.priorAssessment = value;
			}

			// AssessmentDate is optional while Response is required. A null date is simply omitted
			// from the output.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "response", "assessmentDate" })
			public static class PriorAssessment {

				@XmlElement(name = "Response", required = true)
				@XmlSchemaType(name = "string")
				protected YesNoType response;
				// The date stays as raw text through anySimpleType, with no date check.
				@XmlElement(name = "AssessmentDate")
				@XmlSchemaType(name = "anySimpleType")
				protected String assessmentDate;

				/**
				 * Gets the value of the response property.
				 * 
				 * @return possible object is {@link YesNoType }
				 * 
				 */
				public YesNoType getResponse() {
					return response;
				}

				/**
				 * Sets the value of the response property.
				 * 
				 * @param value
				 *            allowed object is {@link YesNoType }
				 * 
				 */
				public void setResponse(YesNoType value) {
					this.response = value;
				}

				/**
				 * Gets the value of the assessmentDate property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getAssessmentDate() {
					return assessmentDate;
				}

				/**
				 * Sets the value of the assessmentDate property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setAssessmentDate(String value) {
					this.assessmentDate = value;
				}

			}

		}

		// PresentComplaintsDesc always precedes AlreadyProvidedTreatment in the output because of
		// propOrder.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "presentComplaintsDesc", "alreadyProvidedTreatment" })
		public static class ClinicalInformation {

			@XmlElement(name = "PresentComplaintsDesc", required = true)
			protected String presentComplaintsDesc;
			@XmlElement(name = "AlreadyProvidedTreatment", required = true)
			protected OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment alreadyProvidedTreatment;

			/**
			 * Gets the value of the presentComplaintsDesc property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getPresentComplaintsDesc() {
				return presentComplaintsDesc;
			}

			/**
			 * Sets the value of the presentComplaintsDesc property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setPresentComplaintsDesc(String value) {
				this.presentComplaintsDesc = value;
			}

			/**
			 * Gets the value of the alreadyProvidedTreatment property.
			 * 
			 * @return possible object is
			 *         {@link OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment }
			 * 
			 */
			public OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment getAlreadyProvidedTreatment() {
				return alreadyProvidedTreatment;
			}

			/**
			 * Sets the value of the alreadyProvidedTreatment property.
			 * 
			 * @param value
			 *            allowed object is
			 *            {@link OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment }
			 * 
			 */
			public void setAlreadyProvidedTreatment(OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment value) {
				this.alreadyProvidedTreatment = value;
			}

			// This wraps a single YesNoType answer in its own element, so the XML carries a
			// Response child rather than a bare value.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "response" })
			public static class AlreadyProvidedTreatment {

				@XmlElement(name = "Response", required = true)
				@XmlSchemaType(name = "string")
				protected YesNoType response;

				/**
				 * Gets the value of the response property.
				 * 
				 * @return possible object is {@link YesNoType }
				 * 
				 */
				public YesNoType getResponse() {
					return response;
				}

				/**
				 * Sets the value of the response property.
				 * 
				 * @param value
				 *            allowed object is {@link YesNoType }
				 * 
				 */
				public void setResponse(YesNoType value) {
					this.response = value;
				}

			}

		}

	}

}
