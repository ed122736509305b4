/*
 * Wraps one task with its work order and patient so that a Jasper bean data source can read them
 * as report fields through the getters. The single-argument constructor reads the work order, then
 * the patient named by its treatment plan, then the full task, each through SchedulingClient. The
 * three-argument constructor stores objects the caller has already loaded and issues no requests.
 * Each getter that reads the patient or work order checks for null first and returns a
 * placeholder, while the task getters use mTask directly. Money values arrive in cents and are
 * divided by 100.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.util.Date;
import java.util.Iterator;

/**
 * Exposes a task, its work order and patient as bean properties for Jasper reports.
 */
public class TaskPrintAdapter
    {

	/**
	 * Record object whose data is reported on.
	 */
	private Task mTask;
	
	/**
	 * Record object whose data is reported on.
	 */
	private Patient mPatient;
	
	/**
	 * Record object whose data is reported on.
	 */
	private WorkOrder mWorkOrder;
    
    /**
     * Construct this print adapter with the record object supplied.
     */
    public TaskPrintAdapter( Task pTask )
        {    	
    	// Without a work order the patient is never looked up, so the patient getters return their
    	// placeholders.
    	WorkOrderDBKey wokey = pTask.getWorkOrderKey();
    	if ( wokey != null )
    	    {
	    	RequestResponse rr = SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR( wokey ) );
	    	// If the work-order read fails, neither mWorkOrder nor mPatient is set and no patient
	    	// request is made.
	    	if ( rr.isOkay() )
	    	    {
	    	    mWorkOrder = (WorkOrder) rr.getDetail();	    	    
	    	    PatientDBKey patientKey = mWorkOrder.getTreatmentPlanExtendedDBKey().getPatientKey();	    	    
	    	    // The patient is read again by ID alone, through a new PatientDBKey built from the
	    	    // key held in the work order's treatment plan.
	    	    rr = SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR( new PatientDBKey( patientKey.getID() ) ) );	    	    
	    	    if ( rr.isOkay() )
	    	        mPatient = (Patient) rr.getDetail();
	    	    }
    	    }

        //	retrieve the full task
        RequestResponse rr = SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR( new TaskDBKey( pTask.getID() ) ) );
        // mTask is taken from the reply only on success; otherwise it stays null even though pTask
        // was supplied.
        if ( rr.isOkay() )
        	mTask = (Task) rr.getDetail();        
        }

    
    /**
     * Construct this print adapter with the record object supplied.
     */
    public TaskPrintAdapter( WorkOrder pWorkOrder, Patient pPatient, Task pTask )
        {
        // The objects are stored as given: nothing is read from the server and none is checked for
        // null.
        mTask = pTask;
        mPatient = pPatient;
        mWorkOrder = pWorkOrder;
        }

    
    public String getTaskTitle()
        {
    	return TaskTablePanel.getTitleLabel();
        }
    
    
    public String getPatientName()
        {
    	// This text is also returned when a work order exists but the patient read failed, since
    	// only mPatient is tested.
    	if ( mPatient == null )
    	    return "NO WORK ORDER";

        return PersonalNameTableCellRenderer.renderName( mPatient.getPersonalName(), false, false );
        }    


    public String getPatientStreetAddress()
        {
    	if ( mPatient == null )
    	    return "";

        String addrStr = PrintBuilderUtilities.renderStreetAddress( mPatient.getAddress() );        

        // A line separator is added only to non-empty text, so a missing address part leaves no
        // blank line in the stacked report field; the city and country getters follow the same
        // rule.
        if ( addrStr.length() > 0 )
            return addrStr + StringUtilities.LINE_SEPARATOR;
        else
            return "";
        }

    
    public String getPatientCityAddress()
        {
    	if ( mPatient == null )
    	    return "";

        String addrStr = PrintBuilderUtilities.renderCityAddress( mPatient.getAddress() );        

        if ( addrStr.length() > 0 )
            return addrStr + StringUtilities.LINE_SEPARATOR;
        else
            return "";
        }    

    
    public String getPatientCountry()
        {
    	if ( mPatient == null )
    	    return "";
        
        StringBuffer buffer2 = new StringBuffer( 50 );        
        buffer2.append( mPatient.getAddress().getCountry() );

        String addrStr = buffer2.toString();
        
        if ( addrStr.length() > 0 )
            return addrStr + StringUtilities.LINE_SEPARATOR;
        else
            return "";
        }
    
    
    public String getPatientPhoneNumbers()
        {
        if ( mPatient == null )
            return "";
    	    
        PhoneNumber phoneNumbers[] = mPatient.getPhoneNumbers();
        return PhoneNumberListCellRenderer.toStringWithLineSeparators( phoneNumbers );    	
        }

    
    /**
     * Returns the default phone number, prefixed by the first letter of its type.
     */
    public String getPatientPhoneNumberDefault()
        {
        if ( mPatient == null )
            return "";
    	    
        StringBuffer buffer2 = new StringBuffer( 50 );        

        PhoneNumber[] list = mPatient.getPhoneNumbers();
        
        // The number is formatted for the patient's country. When that country has no known code,
        // the clinic's default country code is used.
        CountryCode countryCode = CountryCode.get( mPatient.getAddress().getCountry() );
        
        if ( countryCode == null ) countryCode = CountryUtils.getDefaultCountryCodeForClinic();
        
        for( int i = 0; i < list.length; i++ )
            {
            PhoneNumber pn = list[i];
            
            // Only the first phone marked default is used. If none is marked, the result is empty
            // text.
            if ( pn.isDefault() )
                {
            	String firstLetter = null;
                String typeName = pn.getType().getName();
                
                // The prefix is the type name's first letter, so a type named Home gives "H: "
                // before the number. An empty or null name gives no prefix.
                if ( typeName != null && typeName.length() > 0 )
                    firstLetter = typeName.substring( 0, 1 );

                if ( firstLetter != null )
                    {
            		buffer2.append( firstLetter );
            		buffer2.append( ": " );
                    }
                
                buffer2.append( PhoneField.formatNumberAndExtension( pn, countryCode ) );
                
                return buffer2.toString();
                }
            }
            
        return "";    	    
        }
    

    public String getTaskType()
        {
    	return mTask.getTypeKey().getName();
        }

    public String getStatus()
        {
    	return mTask.getStatusKey().getName();
        }    


    public String getDateRequested()
        {
    	// Missing dates give different placeholders: empty text here, n/a for the scheduled and
    	// due dates, and null for the completed date.
    	if ( mTask.getDateRequested() == null )
    	    return "";
    	
    	return DateField.getDateFormat().format( mTask.getDateRequested() );
        }

    
    public String getSponsor()
        {
    	return EntityNameTableCellRenderer.renderName( mTask.getSponsorKey().getEntityName(), false, false );
        }


    public String getDateScheduled()
        {
    	if ( mTask.getDateScheduled() == null )
    	    return "n/a";
    	
    	return DateField.getDateFormat().format( mTask.getDateScheduled() );
        }
    

    public String getDateDue()
        {
    	if ( mTask.getDateDue() == null )
    	    return "n/a";

    	// The due and completed dates print with time of day; the requested and scheduled dates
    	// print as date only.
    	return DateField.getDateTimeFormat().format( mTask.getDateDue() );
        }

    
    public String getDateCompleted()
        {
    	if ( mTask.getDateCompleted() == null )
    	    return null;

    	return DateField.getDateTimeFormat().format( mTask.getDateCompleted() );
        }

    
    public String getCastBoxNumber()
        {
    	if ( mPatient == null )
    	    return null;
    	
    	return mPatient.getCastBoxNumber();
        }

    
    public String getLastBoxNumber()
        {
    	if ( mPatient == null )
    	    return null;
    	
    	return mPatient.getLastBoxNumber();
        }
    
    public String getDetails()
        {
    	return mTask.getDetails();
        }
    
    
    public String getNotes()
        {
    	String notes = mTask.getNotes();
    	// Notes made only of whitespace are returned as null rather than blank text.
    	// getDescription applies the same rule to the details.
    	if ( notes.trim().length() == 0 )
    	    return null;
    	
    	return notes;
        }
     
    
    /**
     * Returns the names of the prerequisite tasks, separated by spaces.
     */
    public String getConditions()
        {
    	StringBuffer buffer = new StringBuffer( 50 );
    	TaskDBKey[] preqTasks = mTask.getPrerequisiteTaskKeys(); 
    	// Each name is followed by a space, so names A and B give "A B " with a trailing space.
    	// With no prerequisites the result is empty text.
    	for ( int i = 0; i < preqTasks.length; i++ )
    	    {
    		TaskDBKey nextKey = preqTasks[i];
    		buffer.append( nextKey.getName() ).append( ' ' );
    	    }
    	return buffer.toString();
        }
    
    
    public String getTech()
        {
    	return ( mTask.getTechnicianKey() == null ) ? "n/a" : mTask.getTechnicianKey().getName();
        }
    
    
    /**
     * Returns the task's sponsor, or the patient's in-house professional when the task has none.
     */
    public String getInHousePro()
        {
    	String ret = null;
    	// The sponsor is preferred. Only when it is missing is the patient's in-house professional
    	// used, and n/a is returned when there is no patient either.
    	if ( mTask.getSponsorKey() == null )
    	    {
    		if ( mPatient == null )
    		    ret = "n/a";
    		else
    		    {
    	    	EntityName en = mPatient.getInHouseProfessionalKey().getEntityName();
     	        ret = EntityNameTableCellRenderer.renderName( en, false, false );
    		    }
    	    }
    	else
    		{
	    	EntityName en = mTask.getSponsorKey().getEntityName();
	        ret = EntityNameTableCellRenderer.renderName( en, false, false );
    		}
    	
    	return ret;
        }
    
    
    public Double getQuantity()
        {
    	return new Double( mTask.getBillableQuantity() );
        }
    
    
    public Double getPrice()
        {
    	// Prices are held in cents, so 1250 becomes 12.5; the billable non-tax amount is converted
    	// the same way.
    	return new Double( mTask.getUnitPrice() / 100.0 );
        }
    
    
    public Double getBillableNontaxAmount()
        {
    	return new Double( mTask.calculateBillableNontaxAmountInCents() / 100.0 );
        }


    /**
     * Returns the first letter of the single default tax, "T" for several or unnamed taxes, or null for none.
     */
    public String getTaxLetter()
        {
    	Tax[] taxes = mTask.getDefaultTaxes();
    	// No taxes give null, and several taxes give the generic T rather than one letter.
    	if ( taxes == null || taxes.length == 0 )
    	    return null;
    	    
    	if ( taxes.length == 1 )
    	    {
            String taxName = taxes[0].getTypeKey().getName();
            if ( StringUtilities.isEmpty( taxName ) )
                return "T";
	        // The name is trimmed before its first letter is taken, so leading spaces do not
	        // become the letter.
	        return taxName.trim().substring( 0, 1 );
            }
    	
    	return "T";
        }


    public String getDescription()
        {
    	String details = mTask.getDetails();
    	if ( details.trim().length() == 0 )
    	    return null;
    	
    	return details;
        }

    
    public String getChargeDescription()
        {
    	return mTask.getDefaultChargeDescription();
        }
    
    
    public String getWorkOrderId()
        {
    	if ( mWorkOrder == null )
    	    return "";
    	
    	return new StringBuilder( String.valueOf( mWorkOrder.getID() ) ).toString();
        }

    
    /**
     * Returns the 1-based position of the task within its work order, or -1 if not found.
     */
    public Integer getTaskIndex()
        {
    	// Without a work order the task is reported as number 1.
    	if ( mWorkOrder == null )
    	    return new Integer( 1 );
    	Iterator iterate = mWorkOrder.getTasks().iterator();
    	Task myTask = mTask;
    	int index = 0;
    	// Positions count from 1 in the order of the work order's task collection, and a match
    	// uses equals, so the third task gives 3. A task absent from the collection gives -1.
    	while ( iterate.hasNext() )
    	    {
    		index++;
    		Task next = (Task) iterate.next();
    		if ( next.equals( myTask ) )
    		    return new Integer( index );
    	    }

    	return new Integer( -1 );
        }
    
    
    public String getPrintedDateTime()
        {
        StringBuffer buf = new StringBuffer( 20 );
        buf.append( "Printed " );
        // The time is taken when this getter runs and is followed by four spaces.
        buf.append( DateField.getDateTimeFormat().format( new Date() ) );
        buf.append( "    " );
        return buf.toString();            
        }    
    }
