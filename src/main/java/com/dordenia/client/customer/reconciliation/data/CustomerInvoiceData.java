/*
 * Wraps a CustomerInvoice for customer reconciliation and reads or derives every display value
 * once, in the constructor: practitioner count, dates as DayDateTime, cent amounts, a joined
 * payment-processing description and a short feature-level name. The getters return those stored
 * values, so later changes made directly on the wrapped invoice are not reflected here. The
 * disputed value is the one writable field. setDisputed updates both this copy and the invoice and
 * then flags the change through AbstractMutable. BY_BILLING_DAY_TIME sorts rows by invoice
 * creation time.
 */
package com.dordenia.client.customer.reconciliation.data;

import com.dordenia.remote.AbstractMutable;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.StringUtilities;

import java.util.Comparator;

public class CustomerInvoiceData extends AbstractMutable implements Cloneable 
{
	/**
	 * Orders rows by billing time, earliest first. Both rows need a non-null billing time, because
	 * compareTo is called on the first row's value with the second row's value.
	 */
	public static final Comparator<CustomerInvoiceData> BY_BILLING_DAY_TIME = 
		new Comparator<CustomerInvoiceData>()
		{
			public int compare(CustomerInvoiceData o1, CustomerInvoiceData o2)
			{
				return o1.getBillingDayTime().compareTo(o2.getBillingDayTime());
			}
		};
	private CustomerInvoice invoice;
	private String disputed;
	private String customerName;
    private Integer customerAccountID;
	private String chargeType;
	private Integer practitionerCount;
	private Integer locationCount;
	private DayDateTime billingDayTime;
	private DayDateTime paymentDayTime;
	private Integer pretaxTotal;
	private Float taxRate;
	private Integer taxAmount;
	private Integer paymentAmount;
	private Integer invoiceID;
	private String invoiceNo;
	private DayDateTime statusChangeDayTime;
	private String paymentProcessingDescription;
	private String paymentType;
	private String paymentProcessingCode;
    private Integer subscriptionCharge;
    private String regionCode;
    private String countryCode;
    private String featureActivationLevelTitle;
    
	/**
	 * Leaves every field null, including the wrapped invoice.
	 */
	public CustomerInvoiceData()
	{
		;
	}
	
	/**
	 * With a null invoice every field stays null. Otherwise every field is filled from the invoice
	 * here and never read again.
	 */
	public CustomerInvoiceData(CustomerInvoice invoice)
	{
		this.invoice = invoice;
		
		if (invoice != null)
		{
			this.disputed = invoice.getDisputed();
			// Disputed values that StringUtilities.isBlank treats as blank are stored as the empty
			// string.
			this.disputed = StringUtilities.isBlank(this.disputed) ? "" : this.disputed;
			this.customerName = invoice.getCustomerName();
			this.invoiceNo = invoice.getInvoiceNumber();
            this.customerAccountID = invoice.getCustomerAccountID();
			
			String[] pracNames = invoice.getBillablePractitionerNames();
			// Counts the billable practitioner names when there are any and otherwise falls back
			// to the full-rate count. Three names give 3, while a null or empty array uses
			// getFullRatePractitionerCount.
			this.practitionerCount = pracNames == null || pracNames.length == 0 ? invoice.getFullRatePractitionerCount() : pracNames.length;
			this.locationCount = invoice.getActiveLocationCount();
			this.billingDayTime = DayDateTime.toDayDateTime(invoice.getInvoiceCreatedDateTime());
			this.paymentDayTime = DayDateTime.toDayDateTime(invoice.getFullPaymentDateTime());
			
			this.taxRate = invoice.getTaxRate();
			this.taxAmount = invoice.getTaxAmountCents();
			this.pretaxTotal = invoice.getPretaxTotalCents();
			this.paymentAmount = invoice.getPaymentAmountCents();
			// Invoice ID 1 is labelled "S"; every other ID gets "Mthly".
			this.chargeType = invoice.getInvoiceID() == 1 ? "S" : "Mthly";
			
			// With null details the description stays null; with an empty list it becomes the
			// empty string.
			if (invoice.getPaymentProcessingDetails() != null)
			{
				StringBuilder sb = new StringBuilder();
				
				for (String detail : invoice.getPaymentProcessingDetails())
				{
					sb.append(detail);
					sb.append(": ");
				}
				
				// drop the trailing separator
				if (sb.length() > 0)
				{
					// Each detail is followed by ": ", so the last two characters are always that
					// separator. Details A and B build "A: B: " and end as "A: B".
					sb.delete(sb.length() - 2, sb.length());
				}
				paymentProcessingDescription = sb.toString();
			}
			
			this.invoiceID = invoice.getInvoiceID();
			this.statusChangeDayTime = DayDateTime.toDayDateTime(invoice.getStatusChangeDateTime());
			this.paymentType = invoice.getCustomerPaymentType();
			this.paymentProcessingCode = invoice.getPaymentProcessingCode();
			this.subscriptionCharge = invoice.getSubscriptionChargeCents();
            this.regionCode = invoice.getCustomerRegionCode();
            this.countryCode = invoice.getCustomerCountryCode();
            // The raw activation level is mapped to a PricePackageLevel and stored only as that
            // level's short name.
            PricePackageAuthRuleSet.PricePackageLevel level =
                PricePackageAuthRuleSet.PricePackageLevel.getLevel(invoice.getFeatureActivationLevel());
            String levelTitle = PricePackageAuthRuleSet.getLevelShortName(level);
            
            this.featureActivationLevelTitle = levelTitle;
		}
	}
	
	public CustomerInvoice getInvoice()
    {
    	return invoice;
    }
	
    public String getDisputed()
	{
		return disputed;
	}

	/**
	 * Needs an instance built from a non-null invoice, because the value is written through to the
	 * wrapped invoice before the change is marked.
	 */
	public void setDisputed(String disputed)
	{
		this.disputed = disputed;
		invoice.setDisputed(disputed);
		markChanged();
	}

	
	public String getCustomerName()
	{
		return customerName;
	}

    public Integer getCustomerAccountID()
    {
        return customerAccountID;
    }

	public Integer getPretaxTotal()
	{
		return pretaxTotal;
	}

	public Float getTaxRate()
	{
		return taxRate;
	}

	public Integer getTaxAmount()
	{
		return taxAmount;
	}

	public Integer getPaymentAmount()
	{
		return paymentAmount;
	}
	
	public Integer getInvoiceID()
	{
		return invoiceID;
	}
	
	public String getInvoiceNumber()
	{
		return invoiceNo;
	}
	
	public String getPaymentType()
	{
		return paymentType;
	}
	
    public String getPaymentProcessingCode()
	{
		return paymentProcessingCode;
	}

	public String getPaymentProcessingDescription()
	{
		return paymentProcessingDescription;
	}
	
	public Integer getSubscriptionCharge()
	{
		return subscriptionCharge;
    }
    
    public String getRegionCode()
	{
        return regionCode;
    }

	public String getCountryCode()
	{
        return countryCode;
    }
    
    public String getFeatureActivationLevelTitle()
    {
        return featureActivationLevelTitle;
    }
	
	public String getChargeType()
	{
		return chargeType;
	}
	
	public DayDateTime getBillingDayTime()
	{
		return billingDayTime;
	}
	
	/**
	 * Day-only views of the stored billing and payment times are converted on each call rather
	 * than stored.
	 */
	public DayDate getBillingDay()
	{
		return DayDateTime.toDayDate(billingDayTime);
	}
	
	public DayDateTime getPaymentDayTime()
	{
		return paymentDayTime;
	}
	
	public DayDate getPaymentDay()
	{
		return DayDateTime.toDayDate(paymentDayTime);
	}
	
	public DayDateTime getStatusChangeDayTime()
	{
		return statusChangeDayTime;
	}
	
	public Integer getPractitionerCount()
	{
		return practitionerCount;
	}

	public Integer getLocationCount()
	{
		return locationCount;
	}
}
