package com.dordenia.client.resource;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;

import java.awt.Image;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * A class used to adapt a compensation statement to jasper report values
 * using the "CompensationStatementBasic.jasper" report design.
 */
public class CompensationStatementBasicPrintAdapter {  
    /**
     * The report reads values through the bean getters of this class, so renaming a getter changes
     * the field name the report design must use.
     */
    private Address mProviderAddress;
    /**
     * Formats are obtained once for each adapter and reused by every getter.
     */
    private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();
    private DateFormat mDateFormat = DateField.getDateFormat();
    private String mOrganizationName;
    private Address mOrganizationAddress;
    private PhoneNumber[] mOrganizationPhoneNumbers;
    private EmailAddress mOrganizationEmail;
    private ImageIcon mLogoImageIcon;
	private CompensationStatementDocument mDocument;

    /**
     * Built on first request and reused on later calls.
     */
    private transient JRBeanCollectionDataSource mTranDataSource = null;
    
    /**
     * Constructs a <code>CompensationStatementBasicPrintAdapter</code>.
     * @param ownerClinicLocation is the clinic location of the statement.
     * @param document is the statement.
     * @param clinicLogo is the clinic logo.
     */
    public CompensationStatementBasicPrintAdapter(ClinicLocation ownerClinicLocation,CompensationStatementDocument document, ImageIcon clinicLogo) {
        mOrganizationName = PrintBuilderUtilities.calculateOrganizationNameToPrint(ownerClinicLocation);
        mOrganizationAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(ownerClinicLocation);
        mOrganizationPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(ownerClinicLocation);
        mOrganizationEmail = PrintBuilderUtilities.calculateOrganizationEmailToPrint(ownerClinicLocation);
        mLogoImageIcon = clinicLogo;
        mProviderAddress = document.getProviderAddress();
        mDocument = document;
    }
    
    /**
     * Returns the organization name.
     * @return the organization name.
     */
    public String getOrganizationName(){
        return mOrganizationName;
    }

    /**
     * Returns the first line of the organization address.
     * @return the first line of the organization address.
     */
    public String getOrganizationStreetAddress() {
        return PrintBuilderUtilities.renderStreetAddress(mOrganizationAddress);
    }

    /**
     * Returns the city address line of the organization address.
     * @return the city address line of the organization address.
     */
    public String getOrganizationCityAddress() {
        return PrintBuilderUtilities.renderCityAddress(mOrganizationAddress);
    }
    
    /**
     * Returns the organization country.
     * @return the organization country.
     */
    public String getOrganizationCountry(){
    	StringBuffer countryLine = new StringBuffer(50);
    	countryLine.append(mOrganizationAddress.getCountry());
        return countryLine.toString();
    }
    
    /**
     * Returns the organization phone number.
     * @return the organization phone number.
     */
    public String getOrganizationPhoneNumber(){
		return PhoneNumberListCellRenderer.toStringWithLineSeparators(mOrganizationPhoneNumbers);
    }
    
    /**
     * Returns the clinic email
     * @return the organization email.
     */
    public String getOrganizationEmail() {
        // With no email set, the report gets an empty string instead of a label.
        return mOrganizationEmail == null ? "" : "E-mail: " + mOrganizationEmail.getAddress().toString();
    }
        
    /**
     * Gets the recipient's name.
     * @return the recipient's name.
     */
    public String getProviderName() {
        return EntityNameTableCellRenderer.renderName(mDocument.getProviderName(), false, false);
    }
    
    /**
     * Gets the recipient's address first line.
     * @return the recipient's address first line.
     */
    public String getProviderStreetAddress() {
        return PrintBuilderUtilities.renderStreetAddress(mDocument.getProviderAddress());
    }
    
    /**
     * Gets the recipient's address city line.
     * @return the recipient's address city line.
     */
    public String getProviderCityAddress() {
        return PrintBuilderUtilities.renderCityAddress(mDocument.getProviderAddress());
    }    
    
    /**
     * Gets the recipient's country.
     * @return the recipient's country.
     */
    public String getProviderCountry() {
    	return mProviderAddress.getCountry();    	
    }    

    /**
     * Gets the clinic logo.
     * @return the clinic logo.
     */
    public Image getLogo() {
        // A missing logo gives a null image, not an exception.
        return mLogoImageIcon == null ? null : mLogoImageIcon.getImage();
    }
    
    /**
     * Gets the statement number.
     * @return the statement number.
     */
    public Integer getStatementNumber() {
        return new Integer(mDocument.getSequenceNumber());
    }

    /**
     * Gets the statement from date.
     * @return the statement from date.
     */
    public String getStatementFromDate() {
        // When there is no previous statement date, this placeholder is printed as the start date.
        return mDocument.getPreviousStatementDayTime() == null ? "00/00/0000" : mDateFormat.format(DayDateTime.toDate(mDocument.getPreviousStatementDayTime()));
    }
    
    /**
     * Gets the statement to date.
     * @return the statement to date.
     */
    public String getStatementToDate() {
        return mDateFormat.format(DayDateTime.toDate(mDocument.getStatementDayTime()));
    }

    /**
     * Gets the printed date time.
     * @return the date time that the report was printed.
     */
    public String getPrintedDateTime() {
        StringBuffer buf = new StringBuffer(20);
        buf.append("Printed ");
        // This is the time the getter runs, not the statement date.
        buf.append(mDateTimeFormat.format(new Date()));
        buf.append("    ");
        return buf.toString();
    }
    
    /**
     * Gets the data source of the statement transactions, or null if there are none.
     * @return the transaction data source.
     */
    public JRBeanCollectionDataSource getCompensationTranDataSource() {
        if (mTranDataSource == null) {
        	CompensationTran[] trans = mDocument.getEntries();
            // Entries are ordered by clinic location name, then by posted date and time.
            Arrays.sort(trans, CompensationTran.BY_CLINIC_LOCATION_NAME_BY_POSTED_DATE_TIME);
        	// With no entries this returns null and leaves the cache unset, so later calls sort
        	// again.
        	if(trans.length == 0){
        		return mTranDataSource;
        	}
        	LinkedList<CompensationStatementTranPrintAdapter> subreportLst = new LinkedList<CompensationStatementTranPrintAdapter>();
        	for(int i = 0; i < trans.length; i++){
        		subreportLst.add(new CompensationStatementTranPrintAdapter(trans[i]));
        	}
            // The false flag makes Jasper match subreport fields to bean property names.
            mTranDataSource = new JRBeanCollectionDataSource(subreportLst, false);     
        }
        return mTranDataSource;
    }

}
