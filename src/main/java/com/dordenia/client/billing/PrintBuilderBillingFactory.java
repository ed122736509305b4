/*
 * Chooses billing print layouts from the clinic's country and the default location's province,
 * then registers which print builder and layout names each billing record type uses. getFactory
 * builds one factory on first call and caches it in a static field. Each nested subclass only
 * picks invoice and estimate layout lists and passes them to initialize, which resolves the
 * default invoice layout, moves it to the front and registers fixed layouts for the other record
 * types. The default comes from the "default.invoice.layout" setting.
 */
package com.dordenia.client.billing;

import com.dordenia.client.AbstractPrintBuilderFactory;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.resource.CompensationStatementPrintBuilder;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.CompensationStatementAdvice;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;

public class PrintBuilderBillingFactory extends AbstractPrintBuilderFactory
{
	/**
	 * Used when the configuration has no default.invoice.layout value.
	 */
	private final static String DEFAULT_INVOICE_LAYOUT = "Claim";

	/**
	 * Used for a Canadian location whose province matches none of the explicit branches; it always
	 * includes the Ontario OCF forms.
	 */
	static class CanadaNoProvinceFactory extends PrintBuilderBillingFactory
	{
		CanadaNoProvinceFactory(String defaultInvoiceLayout)
		{
			initialize(
				new String[] {
					"Invoice",
					"Claim",
					"Summary Claim",
					"Detailed Claim",
					"Transfer Detail Invoice",
					"Ontario OCF-21B",
					"Ontario OCF-21C",
					"Explanation of Benefits",
					"Claim Acknowledgment",
					"Claim Rejection" },
				defaultInvoiceLayout,
				new String[] {
					"Ontario OCF-18",
					"Ontario OCF-23",
					"Estimate" });
		}
	}

	static class GBFactory extends PrintBuilderBillingFactory
	{
		GBFactory(String defaultInvoiceLayout)
		{
			initialize(
					new String[] {
						"Invoice ",
						"Net Invoice",
						"Summary Invoice",
						"Detailed Invoice" },
					defaultInvoiceLayout,
					new String[] { "Estimate" });
		}
	}

	static class IEFactory extends PrintBuilderBillingFactory
        {
                IEFactory(String defaultInvoiceLayout)
                {
                        initialize(
                                new String[] {
                                        "Invoice ",
                                        "Net Invoice",
                                        "Summary Invoice",
                                        "Detailed Invoice" },
                                defaultInvoiceLayout,
                                new String[] { "Estimate" });
                }
        }

	static class OtherFactory extends PrintBuilderBillingFactory
	{
		OtherFactory(String defaultInvoiceLayout)
		{
			initialize(
				new String[] {
					"Invoice",
					"Claim",
					"Summary Claim",
					"Detailed Claim",
					"Transfer Detail Invoice",
					"Explanation of Benefits",
					"Claim Acknowledgment",
					"Claim Rejection" },
				defaultInvoiceLayout,
				new String[] { "Estimate" });
		}
	}

	/**
	 * OCF-21B, OCF-21C and Transfer Detail Invoice are offered only when CPT charging is enabled;
	 * the OCF-18 and OCF-23 estimates are always offered.
	 */
	static class CanadaOntarioFactory extends PrintBuilderBillingFactory
	{
		CanadaOntarioFactory(String defaultInvoiceLayout, boolean isUseCptCharging)
		{
			String[] invoiceLayouts = isUseCptCharging ? new String[]
				{
					"Invoice",
					"Claim",
					"Summary Claim",
					"Detailed Claim",
					"Transfer Detail Invoice",
					"Ontario OCF-21B",
					"Ontario OCF-21C",
					"Explanation of Benefits",
					"Claim Acknowledgment",
					"Claim Rejection",
				}:
				new String[]
				{
					"Invoice",
					"Claim",
					"Summary Claim",
					"Detailed Claim",
					"Explanation of Benefits",
					"Claim Acknowledgment",
					"Claim Rejection",
				};

			initialize(
				invoiceLayouts,
				defaultInvoiceLayout,
				new String[] { "Ontario OCF-18", "Ontario OCF-23", "Estimate" });

		}
	}

	/**
	 * The US list holds a single invoice layout, CMS 1500 with CPT charging or Invoice without it,
	 * so the configured default has to be reconciled against it in calculateDefaultLayout.
	 */
	static class UsaFactory extends PrintBuilderBillingFactory
        {
                UsaFactory(String defaultInvoiceLayout, boolean isUseCptCharging)
                {
                        String[] invoiceLayouts = isUseCptCharging ? new String[]
                                {
                                        "CMS 1500",
                                }:
                                new String[]
                                {
                                        "Invoice",
                                };

                        initialize(
                                invoiceLayouts,
                                defaultInvoiceLayout,
                                new String[] { "Estimate" });

                }
        }

	/**
	 * Built once and then reused, so later changes to the clinic's country, province or
	 * configuration do not reach this factory.
	 */
	private static PrintBuilderBillingFactory sFactory = null;
	public static PrintBuilderBillingFactory getFactory()
	{
		if (sFactory == null)
		{
			Clinic clinic = ClinicClient.getClinic();
			String defaultInvoiceLayout = ClientConfigurationAdapter.getTextValue("default.invoice.layout", DEFAULT_INVOICE_LAYOUT);

			ClinicLocation loc = clinic.getDefaultLocation();

			CountryCode countryCode = CountryUtils.getDefaultCountryCodeForClinic();
			ProvinceCode provinceCode = ProvinceCode.get(countryCode, loc.getAddress().getProvince());
			// CPT charging is enabled when the user may read procedure codes; only the Ontario and
			// US factories use this flag.
			boolean isUseCptCharging = UtilityClient.checkAuthForRead(new ProcedureCodeDBKey());

			// In Canada only Ontario gets its own factory. The other listed provinces use
			// OtherFactory, and any unlisted province falls to CanadaNoProvinceFactory.
			if (CountryCode.CA.equals(countryCode))
			{
				if (ProvinceCode.PROVINCE_CODE_BC.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_AB.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_SK.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_MB.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_ON.equals(provinceCode))
				{
					sFactory = new CanadaOntarioFactory(defaultInvoiceLayout, isUseCptCharging);
				}
				else if (ProvinceCode.PROVINCE_CODE_QC.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_NB.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_NS.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_PE.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else if (ProvinceCode.PROVINCE_CODE_NL.equals(provinceCode))
				{
					sFactory = new OtherFactory(defaultInvoiceLayout);
				}
				else
				{
					sFactory = new CanadaNoProvinceFactory(defaultInvoiceLayout);
				}
			}
			else if (CountryCode.US.equals(countryCode))
			{
				sFactory = new UsaFactory(defaultInvoiceLayout, isUseCptCharging);
			}
			else if (CountryCode.GB.equals(countryCode))
			{
				sFactory = new GBFactory(defaultInvoiceLayout);
			}
			else if (CountryCode.IE.equals(countryCode))
			{
                            sFactory = new IEFactory(defaultInvoiceLayout);
			}
			else
			{
				// Any country other than CA, US, GB or IE uses the general layout set.
				sFactory = new OtherFactory(defaultInvoiceLayout);
			}
		}

		return sFactory;
	}

	protected PrintBuilderBillingFactory()
	{

	}


	/**
	 * Registers layouts for every billing record type; each subclass constructor calls this.
	 */
	protected void initialize(
		String[] invoiceLayouts, String defaultInvoiceLayout,
		String[] estimateLayouts)
	{
		// The default is resolved before reordering so that putDefaultLayoutFirst moves the
		// resolved name.
		defaultInvoiceLayout = calculateDefaultLayout(invoiceLayouts, defaultInvoiceLayout);
		invoiceLayouts = putDefaultLayoutFirst(invoiceLayouts, defaultInvoiceLayout);
		setLayouts(InvoiceAdvice.class,
			InvoicePrintBuilder.class,
			invoiceLayouts,
			defaultInvoiceLayout);

		// Estimate layouts are registered only when the list is non-empty, and its first entry
		// becomes the default.
		if (estimateLayouts.length > 0)
		{
			setLayouts(
				EstimateAdvice.class,
				EstimatePrintBuilder.class,
				estimateLayouts,
				estimateLayouts[0]);
		}

		setLayout(StatementAdvice.class,
			StatementPrintBuilder.class,
			"Statement");

		setLayout(
			ReceiptAdvice.class,
			ReceiptPrintBuilder.class,
			"Receipt");

		{
			// Account entries offer two layouts, with "List" as the default.
			String[] layouts = new String[] {
				"List",
				"Financial Summary" };
			setLayouts(
				AccountEntry.class,
				AccountEntryPrintBuilder.class,
				layouts,
				"List");
		}

		setLayout(
			ReferralSummary.class,
			ReferralSummaryPrintBuilder.class,
			"List");

		setLayout(
			BalanceAgingEntry.class,
			BalanceAgingPrintBuilder.class,
			"List");

		setLayout(
			CompensationStatementAdvice.class,
			CompensationStatementPrintBuilder.class,
			"CompensationStatement");

		// Outstanding notices take their layout list from the builder's own LAYOUTS constant.
		setLayouts(
			AccountOutstandingNotice.class,
			AccountOutstandingNoticePrintBuilder.class,
			AccountOutstandingNoticePrintBuilder.LAYOUTS,
			"First Notice of Outstanding Account");
	}
}
