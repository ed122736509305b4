/*
 * Groups a referral-source request with its response row type. GetCustomerReferralSourceTypeKeysSR
 * passes itself to the customer manager, which reads the partner code and the active-only flag
 * through its getters. GetCustomerReferralSourceTypeSRResponse is a serializable name and id pair,
 * built either from a persisted referral source type or from raw values.
 */
package com.dordenia.server.request;

import com.dordenia.persist.customer.CustomerReferralSourceTypeP;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;

import java.io.Serializable;

public class ReferralSRG {

    /*
     * Get CustomerReferralSourceType Keys by partner Code
     */
    public static class GetCustomerReferralSourceTypeKeysSR extends BaseSR {
        public static final String ALL_PARTNER_CODE = "ALL";
        private static final long serialVersionUID = 1L;
        private String partnerCode;
        private boolean activeOnly;

        /**
         * This constructor turns activeOnly on. The no-argument one leaves activeOnly false and
         * partnerCode null, so in that case the setters are the only way to fill them before
         * process.
         */
        public GetCustomerReferralSourceTypeKeysSR(String serverName, String partnerCode) {
            super(serverName, false);
            this.partnerCode = partnerCode;
            this.activeOnly = true;
        }

        public GetCustomerReferralSourceTypeKeysSR() {
        }

        public void setActiveOnly(boolean activeOnly) {
            this.activeOnly = activeOnly;
        }

        public boolean isActiveOnly() {
            return activeOnly;
        }

        @Override
        public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
            SystemRequestManager rml = (SystemRequestManager) srml;
            CustomerManagerLocal customerMgr = rml.getCustomerManager();

            // The manager's result becomes the detail of a one-argument RequestResponse; no status
            // is chosen here.
            return new RequestResponse(customerMgr.getCustomerReferralSourceTypeKeys(this));
        }

        public void setPartnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
        }

        public String getPartnerCode() {
            return partnerCode;
        }
    }

    public static class GetCustomerReferralSourceTypeSRResponse implements Serializable {
        private static final long serialVersionUID = 1L;
        private String  name;
        private int referralId;

        public GetCustomerReferralSourceTypeSRResponse() {
        }

        /**
         * Copies the name and referral id out of the persisted object and keeps no reference to
         * it.
         */
        public GetCustomerReferralSourceTypeSRResponse(CustomerReferralSourceTypeP input) {
            this.name = input.getName();
            this.referralId = input.getReferralID();
        }

        /**
         * A null Integer referralId throws NullPointerException when it is unboxed into the int
         * field.
         */
        public GetCustomerReferralSourceTypeSRResponse(Integer referralId, String name) {
            this.name = name;
            this.referralId = referralId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getReferralId() {
            return referralId;
        }

        public void setReferralId(int referralId) {
            this.referralId = referralId;
        }
    }
}
