/*
 * Registers which print layouts the e-claims submission and response objects may use, chosen by
 * country and province. Only Canada registers anything: Alberta and British Columbia each get
 * their own submission layout and three response layouts, and Ontario gets only the exceptions
 * listing for responses. A null province registers the layouts of both provinces together. Any
 * other country or province leaves both classes without layouts from this factory.
 */
package com.dordenia.client.edi;

import com.dordenia.client.AbstractPrintBuilderFactory;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;

public class PrintBuilderEdiFactory extends AbstractPrintBuilderFactory
{

    /**
     * Builds a new factory on each call; nothing is cached.
     */
    public static PrintBuilderEdiFactory getFactory( CountryCode pCountryCode, ProvinceCode pProvinceCode )
    {
        return new PrintBuilderEdiFactory( pCountryCode, pProvinceCode );
    }

    private PrintBuilderEdiFactory( CountryCode pCountryCode, ProvinceCode pProvinceCode )
    {
        // Each setLayouts call names one of its listed layouts as its final argument.
        if (CountryCode.CA.equals(pCountryCode)) {
            if (ProvinceCode.PROVINCE_CODE_AB.equals(pProvinceCode)) {
                setLayout(EInvoiceSubmission.class, EInvoiceSubmissionPrintBuilder.class, "H-Link");
                String[] layoutNames = {
                        "Reconcilation List - HLink",
                        "Exceptions Listing",
                        "Audit Listing - HLink"
                };
                setLayouts(EInvoiceResponse.class, EInvoiceResponsePrintBuilder.class, layoutNames, "Reconcilation List - HLink");
            } else if (ProvinceCode.PROVINCE_CODE_BC.equals(pProvinceCode)) {
                setLayout(EInvoiceSubmission.class, EInvoiceSubmissionPrintBuilder.class, "BC Teleplan");
                String[] layoutNames = {
                        "Reconcilation List - BC Teleplan",
                        "Exceptions Listing",
                        "Audit Listing - BC Teleplan"
                };
                setLayouts(EInvoiceResponse.class, EInvoiceResponsePrintBuilder.class, layoutNames, "Reconcilation List - BC Teleplan");
            } else if ( ProvinceCode.PROVINCE_CODE_ON.equals(pProvinceCode) ) {
                String[] layoutNames = {
                        "Exceptions Listing",
                };
                setLayouts(EInvoiceResponse.class, EInvoiceResponsePrintBuilder.class, layoutNames, "Exceptions Listing");
            } else if (pProvinceCode == null) {
                String[] layoutNames = {
                        "H-Link",
                        "BC Teleplan"
                };
                setLayouts(EInvoiceSubmission.class, EInvoiceSubmissionPrintBuilder.class, layoutNames, "H-Link");
                layoutNames = new String[] {
                        "Reconcilation List - HLink",
                        "Reconcilation List - BC Teleplan",
                        "Exceptions Listing",
                        "Audit Listing - HLink",
                        "Audit Listing - BC Teleplan"
                };
                setLayouts(EInvoiceResponse.class, EInvoiceResponsePrintBuilder.class, layoutNames, "Reconcilation List - HLink");
            }
        }
    }
}
