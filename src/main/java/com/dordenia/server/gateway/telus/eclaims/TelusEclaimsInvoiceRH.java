/*
 * Supplies the invoice-specific values that the TelusEclaimsRH request builder asks for, each read
 * from one InvoicePrintAdapter given at construction. Most overrides pass a single adapter value
 * straight through. Provider overrides first try the first rendering provider or the first charge,
 * then fall back to managing-provider or organization values when that value is null. For the
 * first-charge getters, a failed lookup also falls back. The service name is fixed, and fee codes
 * pass through unchanged unless a subclass overrides translateFeeCode.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ProviderPrintAdapter;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.util.Date;
import java.util.List;

public abstract class TelusEclaimsInvoiceRH extends TelusEclaimsRH  {
	/**
	 * Set only by the constructor and read by nearly every getter, so a null adapter makes those
	 * calls throw NullPointerException.
	 */
	protected InvoicePrintAdapter adapter;
	
	public TelusEclaimsInvoiceRH (InvoicePrintAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	protected String getServiceName() {
		return "FICR_AR062004CA";
	}
	
	@Override
	protected String getFunderName() {
		return adapter.getFunderName();
	}
	
	@Override
	protected String getRoutingName() {
		return getPayerRoutingNameId();
	}
	
	@Override
	protected String getFunderExternalID() {
		return adapter.getFunderReferenceID();
	}
	
	@Override
	protected String getClinicLocationReferenceID() {
		return adapter.getBillingGroupID();
	}
	
	@Override
	protected String getPolicyHolderIdExtension() {
		return getPolicyHolderIdExtension(adapter.getPlanHolderPolicyID(), adapter.getPlanHolderMemberID());
	}
	
	protected String getPolicyHolderIdExtension(String planHolderPolicyID, String planHolderMemberID) {
		// Joins policy and member IDs with a dot, so "P123" and "04" give "P123.04"; a null part
		// becomes the text "null" through string concatenation.
		return planHolderPolicyID + "." + planHolderMemberID;
	}
	
	@Override
	protected String getPolicyOrAccountIdExtension() {
		return adapter.getPlanHolderPolicyID();
	}
	
	@Override
	protected String getId() {
		// The invoice number must be non-null here, or toString throws.
		return adapter.getInvoiceNumber().toString();
	}
	
	@Override
	protected String getFunderAssignedID() {
		// There is no try here, so a null or empty rendering-provider list throws. The managing
		// provider ID is used only when the first provider's ID itself is null.
		String funderAssignedID = adapter.getRenderingProviders().get(0).getFunderAssignedID();
		return funderAssignedID!=null ? funderAssignedID : adapter.getManagingProviderID();
	}
	
	@Override
	protected int getPatientAdministrativeGenderCode() {
		return adapter.getPatientGenderCode();
	}
	
	@Override
	protected PersonalName getPatientName() {
		return adapter.getPatientName();
	}
	
	@Override
	protected Date getPatientDOB() {
		return adapter.getPatientDOB();
	}
	
	@Override
	protected PhoneNumber getPatientPhoneRegular() {
		return adapter.getPatientPhoneNumber();
	}
	
	@Override
	protected String getOrganizationCPRProviderID() {
		return adapter.getEAgentSubmitterExternalID();
	}
	
	@Override
	protected String getOrganizationProvince() {
		return adapter.getOrganizationProvince();
	}
	
	protected String getOrganizationProviderTypeAbbr() {
		return adapter.getManagingProviderTypeAbbr();
	}
	
	@Override
	protected String getOrganizationName() {
		return adapter.getBillingGroupName();
	}
	
	@Override
	protected String getDataEntererName() {
		// The organization name, the data enterer name and the service delivery location name all
		// come from the billing group name.
		return adapter.getBillingGroupName();
	}
	
	@Override
	protected String getServiceDeliveryLocationPlaceName() {
		return adapter.getBillingGroupName();
	}
	
	@Override
	protected boolean hasReferralResource() {
		// A referral resource exists only when there is a referring provider name and its type
		// abbreviation maps to a non-blank role string. A null name, or a type that maps to a
		// blank or null string, gives false.
		if (getReferringProviderName() != null && !StringUtilities.isBlank(getHealthcareProviderRoleTypeString(getReferringProviderTypeAbbreviation()))) {
			return true;
		}
		return false;
	}
	
	@Override
	protected Address getReferringProviderAddress() {
		return adapter.getReferringProviderAddress();
	}
	
	@Override
	protected EntityName getReferringProviderName() {
		return adapter.getReferringProviderEntityName();
	}
	
	@Override
	protected String getReferringProviderNationalID() {
		return adapter.getReferringProviderNationalID();
	}
	
	@Override
	protected String getReferringProviderProvince() {
		return adapter.getReferringProviderProvince();
	}
	
	@Override
	protected String getReferringProviderTypeAbbreviation() {
		return adapter.getReferringProviderTypeAbbreviation();
	}
	
	@Override
	protected String getReferringProviderLicensingBodyOID() {
		return adapter.getReferringProviderLicensingBodyOID();
	}
	
	protected Address getServiceDeliveryLocationAddress() {
		return adapter.getOrganizationAddress();
	}
	
	protected PhoneNumber getServiceDeliveryLocationPhone() {
		return adapter.getOrganizationRegularPhoneNumber();
	}
	
	@Override
	protected String getAssignedCPRProviderID() {
		// This uses the first rendering provider with no fallback, so a null or empty list throws
		// and a null ID is returned as-is.
		return adapter.getRenderingProviders().get(0).getFunderAssignedID();
	}
	
	@Override
	protected PersonalName getAssignedPersonName() {
		PersonalName name = null;
		// Any exception from this lookup, such as a null or empty list or a null element, is only
		// logged. The code then falls through to the managing provider's name, converted from an
		// entity name.
		try {
			name = adapter.getRenderingProviders().get(0).getName();
		} catch (Exception ex) {
			Debug.println("RenderingProviderName was null");
		}
		return name!=null ? name : EntityName.toPersonalName(adapter.getManagingProviderName());
	}
	
	@Override
	protected String getHealthCareProviderProvince() {
		String providerProvince = null;
		try {
			// The provider details here and in the next three getters come from the first charge,
			// not the rendering-provider list. Each falls back to the organization or
			// managing-provider value.
			providerProvince = adapter.getCharges().get(0).getRenderingProviderProvince();
		} catch (Exception ex) {
			Debug.println("RenderingProviderProvince was null");
		}
		
		return providerProvince!=null ? providerProvince : adapter.getOrganizationProvince();
	}
	
	@Override
	protected String getHealthCareProviderTypeAbbr() {
		String typeAbbr = null;
		try {
			typeAbbr = adapter.getCharges().get(0).getRenderingProviderTypeAbbr();
		} catch (Exception ex) {
			Debug.println("RenderingProviderTypeAbbr was null");
		}		
		return typeAbbr!=null ? typeAbbr : adapter.getManagingProviderTypeAbbr();
	}
	
	@Override
	protected String getHealthCareProviderLicensingBodyOID() {
		String licensingBodyOID = null;
		try {
			licensingBodyOID = adapter.getCharges().get(0).getRenderingProviderLicensingBodyOID();
		} catch (Exception e) {
			Debug.println("Rendering provider licensing body OID was null");
		}		
		
		return licensingBodyOID!=null ? licensingBodyOID : adapter.getManagingProviderLicensingBodyOID();
	}
	
	@Override
	protected String getHealthCareProviderLicenseNo() {
		String licenseNo = null;
		try {
			licenseNo = adapter.getCharges().get(0).getRenderingProviderNationalID();
		} catch (Exception ex) {
			Debug.println("RenderingProviderNationalID was null");
		}		
		return licenseNo!=null ? licenseNo : adapter.getManagingProviderNationalID();
	}
	
	protected String getRenderingProviderLicenseNo(Integer index) {
		ProviderPrintAdapter entity = getRenderingProvider(index);
		return entity != null ? entity.getNationalID() : null;
	}

	protected ProviderPrintAdapter getRenderingProvider(Integer index) {
		List<ProviderPrintAdapter> renderingProviders = adapter.getRenderingProviders();
		// An index equal to or past the size gives null; for example, with size 2, index 2 returns
		// null and index 1 returns the second provider. A negative index passes this check and
		// makes get throw, and a null Integer throws when unboxed.
		if (renderingProviders==null || renderingProviders.size()<=index) {
			return null;
		}
		return renderingProviders.get(index);
	}
	
	protected String translateFeeCode(String feeCode) {
		// Returns the code unchanged; subclasses override this to map fee codes.
		return feeCode;
	}
}
