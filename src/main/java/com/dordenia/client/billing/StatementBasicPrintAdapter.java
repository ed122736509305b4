/*
 * Collects the printable values of one statement as getters that a JasperReports fill reads, one
 * adapter per statement. The constructor works out the clinic's name, address, phones and e-mail
 * once from the owner location. Patient, managing-provider and message values are read from the
 * document on each call, and the statement number and dates come from the advice. Stored amounts
 * are whole cents, turned into Doubles by dividing by 100.0. Entries are scanned twice by
 * identical loops to give tax names and tax totals as matching lines, and are wrapped again as
 * per-entry adapters for the subreport.
 */
package com.dordenia.client.billing;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.billing.TaxTran;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class StatementBasicPrintAdapter {

	/**
	 * Taken from the document at construction, while the patient street and city getters reread
	 * the document on each call.
	 */
	private Address mPatientAddress;
	/**
	 * Used for the printed timestamp, while the date-only format below serves the from and to
	 * dates.
	 */
	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();
	private DateFormat mDateFormat = DateField.getDateFormat();

	private String mOrganizationName;
	private Address mOrganizationAddress;
	private PhoneNumber[] mOrganizationPhoneNumbers;
	private EmailAddress mOrganizationEmail;
	private ImageIcon mLogoImageIcon;

	/**
	 * Package-private, unlike the other fields; the advice supplies the number, posted time,
	 * printed flag and current balance, and the document supplies the patient, provider, message,
	 * previous balance and entries.
	 */
	StatementAdvice		mAdvice;
	StatementDocument	mDocument;
	
	/**
	 * The document must be non-null since its address is read here; clinicLogo may be null, which
	 * getLogo handles.
	 */
	public StatementBasicPrintAdapter(ClinicLocation ownerClinicLocation, StatementAdvice advice, StatementDocument document, ImageIcon clinicLogo) {
		mOrganizationName = PrintBuilderUtilities.calculateOrganizationNameToPrint(ownerClinicLocation);
		mOrganizationAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(ownerClinicLocation);
		mOrganizationPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(ownerClinicLocation);
		mOrganizationEmail = PrintBuilderUtilities.calculateOrganizationEmailToPrint(ownerClinicLocation);
		mLogoImageIcon = clinicLogo;
		mPatientAddress = document.getEntityAddress();
		mAdvice = advice;
		mDocument = document;
	}
	
	public String getOrganizationName() {
		return mOrganizationName;
	}
	public String getOrganizationStreetAddress() {
		return PrintBuilderUtilities.renderStreetAddress(mOrganizationAddress);
	}
	public String getOrganizationCityAddress() {
		return PrintBuilderUtilities.renderCityAddress(mOrganizationAddress);
	}
	public String getOrganizationCountry() {
		// StringBuffer.append writes a null country as the text null, whereas getPatientCountry
		// returns null itself.
		StringBuffer countryLine = new StringBuffer(50);
		countryLine.append(mOrganizationAddress.getCountry());
		return countryLine.toString();
	}	
	public String getOrganizationPhoneNumber() {
		return PhoneNumberListCellRenderer.toStringWithLineSeparators(mOrganizationPhoneNumbers);
	}
	public String getOrganizationEmail() {
		// A location without e-mail gives an empty line rather than a bare label.
		if (mOrganizationEmail == null) {
			return "";
		} else {
			return new StringBuilder("E-mail: ").append(mOrganizationEmail.getAddress().toString()).toString();
		}
	}
	public String getPatientName() {
		return EntityNameTableCellRenderer.renderName(mDocument.getEntityName(), false, false);
	}
	public String getPatientStreetAddress() {
		return PrintBuilderUtilities.renderStreetAddress(mDocument.getEntityAddress());
	}
	public String getPatientCityAddress() {
		return PrintBuilderUtilities.renderCityAddress(mDocument.getEntityAddress());
	}
	public String getPatientCountry() {
		return mPatientAddress.getCountry();
	}
	/**
	 * Returns null rather than an Image when no logo icon was given.
	 */
	public Image getLogo() {
		if (mLogoImageIcon == null)
			return null;
		return mLogoImageIcon.getImage();
	}
	public String getStatementNumber() {
		// The int sequence number is boxed because the renderer takes an object.
		return SequenceNumberTableCellRenderer.render(new Integer(mAdvice.getSequenceNumber()));
	}
	/**
	 * Empty when the document has no previous statement day; otherwise the day is converted with
	 * toDate and formatted without a time.
	 */
	public String getStatementFromDate() {
		// TODO:
		// Should the previous statement day be rendered in GMT or local time?
		return (mDocument.getPreviousStatementDay() == null ? "" : mDateFormat.format(mDocument.getPreviousStatementDay().toDate()));
	}
	/**
	 * The period end is the advice's posted time, formatted without its time of day.
	 */
	public String getStatementToDate() {
		// TODO:
		// Should the posted date time be rendered in GMT or local time?
		return mDateFormat.format(mAdvice.getPostedDateTime());
	}
	public Boolean getIsPrinted() {
		return new Boolean(mAdvice.isPrinted());
	}
	public String getManagingProvider() {
		// Without a managing provider the line is empty; otherwise name, designations and national
		// ID are joined with ", ", skipping empty parts, so designations MD with an empty ID give
		// the name followed by ", MD".
		if (mDocument.getManagingProEntityName() == null) {
			return "";
		} else {
			StringBuffer mg = new StringBuffer(50);
			mg.append(EntityNameTableCellRenderer.renderName(mDocument.getManagingProEntityName(), false, true));
			String designations = mDocument.getManagingProDesignations();
			if (!StringUtilities.isEmpty(designations)) {
				mg.append(", ");
				mg.append(designations);
			}
			String natID = mDocument.getManagingProNationalID();
			if (!StringUtilities.isEmpty(natID)) {
				mg.append(", ");
				mg.append(natID);
			}
			return mg.toString();
		}
	}	
	/**
	 * Stamped with the current time at each call, so every fill shows when it ran; the four
	 * trailing spaces pad the text.
	 */
	public String getPrintedDateTime() {
		StringBuffer buf = new StringBuffer(20);
		buf.append("Printed ");
		// TODO:
		// Should the printed date time be rendered in GMT or local time?
		buf.append(mDateTimeFormat.format(new Date()));
		buf.append("    ");
		return buf.toString();
	}
	public Double getThirdPartyAmount() {
		// Cents to units: 12345 becomes 123.45.
		return new Double(mDocument.getUnpaidTransfersAmount() / 100.0);
	}
	public String getMessage() {
		return mDocument.getMessage();
	}
	public Double getPreviousStatementBalance() {
		return new Double(mDocument.getPreviousStatementBalance() / 100.0);
	}
	public Double getCurrentStatementBalance() {
		// The advice's info amount serves as the current balance, in cents like the other amounts.
		return new Double(mAdvice.getInfoAmount() / 100.0);
	}
	/**
	 * Lists one "Total <name> " line per distinct tax name; these lines pair with
	 * getTaxTotalLines, whose identical loop feeds its Hashtable the same keys in the same order,
	 * so both enumerate alike.
	 */
	public String getTaxTotalTypeLines() {
		AccountEntry[] entries = mDocument.getEntries();
		Hashtable taxTable = new Hashtable(11);
		for (int i = 0; i < entries.length; i++) {
			AccountEntry next = entries[i];
			// tax entries, transfer tax entries and credits that carry a tax type
			if (next.getType() == AccountEntry.TAX_TRAN_TYPE ||
				next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE ||
				(next.getType() == AccountEntry.CREDIT_TRAN_TYPE &&
				 ((CreditTran) next).getTaxTypeName() != null)) {
				String name;
				int amount;
				if (next.getType() == AccountEntry.TAX_TRAN_TYPE) {
					TaxTran tran = (TaxTran) next;
					name = tran.getTaxName();
					amount = tran.getAmount();
				} else if (next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE) {
					TransferTaxTran tran = (TransferTaxTran) next;
					name = tran.getTaxTypeName();
					amount = tran.getAmount();
				} else {
					CreditTran tran = (CreditTran) next;
					name = tran.getTaxTypeName();
					amount = tran.getAmount();
				}
				// Tax and transfer tax entries need a non-null name, since Hashtable rejects null
				// keys; credits without a tax type were already filtered out above.
				Integer total = (Integer) taxTable.get(name);
				// Amounts under one name are summed: entries of 500 and 250 under the same name
				// leave 750.
				total = (total == null ? new Integer(amount) : new Integer(total.intValue() + amount));
				taxTable.put(name, total);
			}
		}
		StringBuffer buf = new StringBuffer(100);
		// Hashtable key order is not insertion order, so lines follow the table's own order.
		Enumeration en = taxTable.keys();
		while (en.hasMoreElements()) {
			String taxName = (String) en.nextElement();
			buf.append("Total ");
			buf.append(taxName + " ");
			buf.append(StringUtilities.LINE_SEPARATOR);
		}
		return buf.toString();
	}
	public String getTaxTotalLines() {
		AccountEntry[] entries = mDocument.getEntries();
		Hashtable taxTable = new Hashtable(11);
		for (int i = 0; i < entries.length; i++) {
			AccountEntry next = entries[i];
			// tax entries, transfer tax entries and credits that carry a tax type
			if (next.getType() == AccountEntry.TAX_TRAN_TYPE ||
				next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE ||
				(next.getType() == AccountEntry.CREDIT_TRAN_TYPE &&
				 ((CreditTran) next).getTaxTypeName() != null)) {
				String name;
				int amount;
				if (next.getType() == AccountEntry.TAX_TRAN_TYPE) {
					TaxTran tran = (TaxTran) next;
					name = tran.getTaxName();
					amount = tran.getAmount();
				} else if (next.getType() == AccountEntry.TRANSFER_TAX_TRAN_TYPE) {
					TransferTaxTran tran = (TransferTaxTran) next;
					name = tran.getTaxTypeName();
					amount = tran.getAmount();
				} else {
					CreditTran tran = (CreditTran) next;
					name = tran.getTaxTypeName();
					amount = tran.getAmount();
				}
				Integer total = (Integer) taxTable.get(name);
				total = (total == null ? new Integer(amount) : new Integer(total.intValue() + amount));
				taxTable.put(name, total);
			}
		}
		StringBuffer buf = new StringBuffer(200);
		Enumeration en = taxTable.keys();
		while (en.hasMoreElements()) {
			String taxName = (String) en.nextElement();
			int taxAmount = ((Integer) taxTable.get(taxName)).intValue();
			buf.append(LookAndFeelListCellRenderer.toDollarString(taxAmount));
			buf.append(StringUtilities.LINE_SEPARATOR);
		}
		return buf.toString();
	}
	public JRBeanCollectionDataSource getAccountEntryBeanCollectionDataSource() {
		AccountEntry[] accountEntries = mDocument.getEntries();
		// With no entries the method returns null instead of an empty data source.
		if (accountEntries.length != 0) {
			LinkedList subreportLst = new LinkedList();
			for (int i = 0; i < accountEntries.length; ++i) {
					subreportLst.add(new StatementBasicAccountEntryPrintAdapter(accountEntries[i]));
			}
			// The false flag makes JasperReports match report fields to bean property names rather
			// than to field descriptions.
			return new JRBeanCollectionDataSource(subreportLst, false);
		}
		return null;
	}
}
