package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocGoals;
import com.dordenia.remote.billing.EstimateDocLimitations;
import com.dordenia.remote.billing.EstimateDocPayPlan;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateDocumentAdjudicationNote;
import com.dordenia.remote.billing.EstimateLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A document released by a clinic to the funder outlining the communications estimate, treatment plan, etc. for a patient.
 */
public class EstimateDocumentP extends BaseP {
	/**
	 * Java runs static initializers in textual order, so this class id must be allocated first.
	 * Every attribute and relationship loader below passes CID as its owner; placed after them,
	 * they would read an unassigned zero.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EstimateDocumentP"));
	
	/**
     * The method gets the <code>MtClass</code> that is connected to this class.
     * @param db The <code>MtDatabase</code> to get the class from.
     * @return The <code>MtClass</code> that corresponds to this class.
     */
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass)db.getCachedObject(CID);
	} // getClass
	
	/**
     * The constructor that loads an existing persistent instance of this class from the database.
     * @param db The <code>MtDatabase</code> that holds the object.
     * @param mtOid The object id of the instance.
     */
	public EstimateDocumentP(MtDatabase db, int mtOid)
    {
    	super(db, mtOid);
    }
	
	/**
	 * Lets a subclass create a new persistent instance of its own class instead of this one.
	 */
	protected EstimateDocumentP(MtClass mtCls)
	{
		super(mtCls);
	} // contructor for subclass to override
	
	/**
     * This method gets an iterator that iterates through all of the instances of this class and all its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to iterate through.
     * @return The <code>MtObjectIterator</code> with the objects in the database as the class to iterate through.
     */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        // The iterator includes instances of subclasses; ownInstanceIterator excludes them.
        return getClass(db).instanceIterator(EstimateDocumentP.class);
    }// instanceIterator
    
    /**
     * This method gets an iterator that iterates through all of the instances of this class and all its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to iterate through.
     * @param numObjPerBuffer The number of class objects to fetch per iterator buffer fill.
     * @return The <code>MtObjectIterator</code> with the objects in the database as the class to iterate through.
     */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        // numObjPerBuffer sets how many objects each buffer fill fetches; it does not limit how
        // many are returned in total.
        return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocumentP.class);
    }// instanceIterator
	
	/**
     * This method gets the number of instances in the given database for this class and all its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to get the number for.
     * @return The number of instances found for this class and all its subclasses in the given database.
     */
	public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }// getInstanceNumber
	
	/**
     * This method gets an iterator that iterates through the own instances of this class, excluding its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to iterate through.
     * @return The <code>MtObjectIterator</code> with the objects in the database as the class to iterate through.
     */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		// Only direct instances of this class are returned, not subclass instances.
		return getClass(db).ownInstanceIterator(EstimateDocumentP.class);
	} // ownInstanceIterator
	
	/**
     * This method gets an iterator that iterates through the own instances of this class, excluding its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to iterate through.
     * @param numObjPerBuffer The number of class objects to fetch per iterator buffer fill.
     * @return The <code>MtObjectIterator</code> with the objects in the database as the class to iterate through.
     */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocumentP.class);
	} // ownInstanceIterator
	
	/**
     * This method gets the number of own instances in the given database for this class, excluding its subclasses.
     * @param db The <code>MtDatabase</code> that has the instances of the class to get the number for.
     * @return The number of own instances found for this class in the given database.
     */
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	} // getOwnInstanceNumber
	
	/**
	 * Each attribute and relationship id is allocated once per JVM and resolved per database
	 * through getCachedObject.
	 */
	private static int issuedDateCID = MtDatabase.allocCID(new MtAttribute.Loader("issuedDate",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`issuedDate` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`issuedDate` attribute.
     */
	public static MtAttribute getIssuedDateAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(issuedDateCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`issuedDate` attribute.
     * The issueDate holds the date the message that this estimate was initially sent out.
     * @return The value of the :code:`issuedDate` attribute.
     */
	public final GregorianCalendar getIssuedDate()
    {
        // The stored value is a GregorianCalendar. The constructor converts the Date it receives,
        // and getTransient converts it back with getTime().
        return getDate(getIssuedDateAttribute(getMtDatabase()));
    }// getIssuedDate
	
	/**
     * This method sets the value of the :code:`issuedDate` attribute.
     * The issueDate holds the date the message that this estimate was initially sent out.
     * @param val The value to set the :code:`issuedDate` attribute to.
     */
	public final void setIssuedDate(GregorianCalendar val)
    {
    	setDate(getIssuedDateAttribute(getMtDatabase()), val);
    }// setIssuedDate
	
	/**
     * This method removes or unsets the value of the :code:`issuedDate` attribute.
     * The issueDate holds the date the message that this estimate was initially sent out.
     */
	public final void removeIssuedDate()
    {
    	removeValue(getIssuedDateAttribute(getMtDatabase()));
    }// removeIssuedDate
    
    /**
     * This method checks if the :code:`issuedDate` atribute is null to determine if it is set to a value or not.
     * The issueDate holds the date the message that this estimate was initially sent out.
     * @return :code:`True`, if the :code:`issuedDate` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isIssuedDateNull()
    {
    	return isNull(getIssuedDateAttribute(getMtDatabase()));
    }// isIssuedDateNull
	
	/**
     * This method checks if the :code:`issuedDate` attribute is set to a known default value.
     * The issueDate holds the date the message that this estimate was initially sent out.
     * @return :code:`True`, if the :code:`issuedDate` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isIssuedDateDefaultValue()
    {
    	return isDefaultValue(getIssuedDateAttribute(getMtDatabase()));
    }// isIssuedDateDefaultValue
	
	private static int messageCID = MtDatabase.allocCID(new MtAttribute.Loader("message",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`message` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`message` attribute.
     */
	public static MtAttribute getMessageAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(messageCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`message` attribute.
     * A message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to.
     * @return The value of the :code:`message` attribute.
     */
	public final String getMessage()
    {
        return getString(getMessageAttribute(getMtDatabase()));
    }// getMessage
	
	/**
     * This method sets the value of the :code:`message` attribute.
     * A message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to.
     * @param val The value to set the :code:`message` attribute to.
     */
	public final void setMessage(String val)
    {
    	setString(getMessageAttribute(getMtDatabase()), val);
    }// setMessage
	
	/**
     * This method removes or unsets the value of the :code:`message` attribute.
     * A message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to.
     */
	public final void removeMessage()
    {
    	removeValue(getMessageAttribute(getMtDatabase()));
    }// removeMessage
    
    /**
     * This method checks if the :code:`message` attribute is set to a known default value.
     * A message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to.
     * @return :code:`True`, if the :code:`message` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isMessageDefaultValue()
    {
    	return isDefaultValue(getMessageAttribute(getMtDatabase()));
    }// isMessageDefaultValue
	
	private static int servicesMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("servicesMessage",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`servicesMessage` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`servicesMessage` attribute.
     */
	public static MtAttribute getServicesMessageAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(servicesMessageCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`servicesMessage` attribute.
     * A services message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to about the services being requested.
     * @return The value of the :code:`servicesMessage` attribute.
     */
	public final String getServicesMessage()
    {
        return getString(getServicesMessageAttribute(getMtDatabase()));
    }// getServicesMessage
	
	/**
     * This method sets the value of the :code:`servicesMessage` attribute.
     * A services message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to about the services being requested.
     * @param val The value to set the :code:`servicesMessage` attribute to.
     */
	public final void setServicesMessage(String val)
    {
    	setString(getServicesMessageAttribute(getMtDatabase()), val);
    }// setServicesMessage
	
	/**
     * This method removes or unsets the value of the :code:`servicesMessage` attribute.
     * A services message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to about the services being requested.
     */
	public final void removeServicesMessage()
    {
    	removeValue(getServicesMessageAttribute(getMtDatabase()));
    }// removeServicesMessage
	
	/**
     * This method checks if the :code:`servicesMessage` atribute is null to determine if it is set to a value or not.
     * A services message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to about the services being requested.
     * @return :code:`True`, if the :code:`servicesMessage` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isServicesMessageNull()
    {
    	return isNull(getServicesMessageAttribute(getMtDatabase()));
    }// isServicesMessageNull
    
    /**
     * This method checks if the :code:`servicesMessage` attribute is set to a known default value.
     * A services message is text that should be displayed or otherwise relayed to the funder of the payment plan
     * that the treatment plan for the estimate belongs to about the services being requested.
     * @return :code:`True`, if the :code:`servicesMessage` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isServicesMessageDefaultValue()
    {
    	return isDefaultValue(getServicesMessageAttribute(getMtDatabase()));
    }// isServicesMessageDefaultValue
	
	private static int payPlanSeqCID = MtDatabase.allocCID(new MtAttribute.Loader("payPlanSeq",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`payPlanSeq` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`payPlanSeq` attribute.
     */
	public static MtAttribute getPayPlanSeqAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(payPlanSeqCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`payPlanSeq` attribute.
     * The payPlanSeq holds the position of the estimate's pay plan on the treatment plan (0 primary, 1 secondary, 2 tertiary).
     * @return The value of the :code:`payPlanSeq` attribute.
     */
	public final int getPayPlanSeq()
    {
        // Only 0, 1 or 2 are ever written by the constructor. The sequence orders the pay plans on
        // the treatment plan as primary, secondary, tertiary.
        return getInteger(getPayPlanSeqAttribute(getMtDatabase()));
    }// getPayPlanSeq
	
	/**
     * This method sets the value of the :code:`payPlanSeq` attribute.
     * The payPlanSeq holds the position of the estimate's pay plan on the treatment plan (0 primary, 1 secondary, 2 tertiary).
     * @param val The value to set the :code:`payPlanSeq` attribute to.
     */
	public final void setPayPlanSeq(int val)
    {
    	setInteger(getPayPlanSeqAttribute(getMtDatabase()), val);
    }// setPayPlanSeq
	
	/**
     * This method removes or unsets the value of the :code:`payPlanSeq` attribute.
     * The payPlanSeq holds the position of the estimate's pay plan on the treatment plan (0 primary, 1 secondary, 2 tertiary).
     */
	public final void removePayPlanSeq()
    {
    	removeValue(getPayPlanSeqAttribute(getMtDatabase()));
    }// removePayPlanSeq
    
    /**
     * This method checks if the :code:`payPlanSeq` attribute is set to a known default value.
     * The payPlanSeq holds the position of the estimate's pay plan on the treatment plan (0 primary, 1 secondary, 2 tertiary).
     * @return :code:`True`, if the :code:`payPlanSeq` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isPayPlanSeqDefaultValue()
    {
    	return isDefaultValue(getPayPlanSeqAttribute(getMtDatabase()));
    }// isPayPlanSeqDefaultValue
	
	/**
	 * Holds the reference id of the billing location for the funder and its e-agent, which may be
	 * empty when none is found.
	 */
	private static int clinicLocationRefIDCID = MtDatabase.allocCID(new MtAttribute.Loader("clinicLocationRefID",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`clinicLocationRefID` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`clinicLocationRefID` attribute.
     */
	public static MtAttribute getClinicLocationRefIDAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(clinicLocationRefIDCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`clinicLocationRefID` attribute.
     * The clinicLocationRefID holds the clinic location ID being used to identify the clinic for this document.
     * @return The value of the :code:`clinicLocationRefID` attribute.
     */
	public final String getClinicLocationRefID()
    {
        return getString(getClinicLocationRefIDAttribute(getMtDatabase()));
    }// getClinicLocationRefID
	
	/**
     * This method sets the value of the :code:`clinicLocationRefID` attribute.
     * The clinicLocationRefID holds the clinic location ID being used to identify the clinic for this document.
     * @param val The value to set the :code:`clinicLocationRefID` attribute to.
     */
	public final void setClinicLocationRefID(String val)
    {
    	setString(getClinicLocationRefIDAttribute(getMtDatabase()), val);
    }// setClinicLocationRefID
	
	/**
     * This method removes or unsets the value of the :code:`clinicLocationRefID` attribute.
     * The clinicLocationRefID holds the clinic location ID being used to identify the clinic for this document.
     */
	public final void removeClinicLocationRefID()
    {
    	removeValue(getClinicLocationRefIDAttribute(getMtDatabase()));
    }// removeClinicLocationRefID
	
	/**
     * This method checks if the :code:`clinicLocationRefID` atribute is null to determine if it is set to a value or not.
     * The clinicLocationRefID holds the clinic location ID being used to identify the clinic for this document.
     * @return :code:`True`, if the :code:`clinicLocationRefID` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isClinicLocationRefIDNull()
    {
    	return isNull(getClinicLocationRefIDAttribute(getMtDatabase()));
    }// isClinicLocationRefIDNull
    
    /**
     * This method checks if the :code:`clinicLocationRefID` attribute is set to a known default value.
     * The clinicLocationRefID holds the clinic location ID being used to identify the clinic for this document.
     * @return :code:`True`, if the :code:`clinicLocationRefID` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isClinicLocationRefIDDefaultValue()
    {
    	return isDefaultValue(getClinicLocationRefIDAttribute(getMtDatabase()));
    }// isClinicLocationRefIDDefaultValue
    
	/**
	 * Never set by the constructor; only assigned after the funder returns its number.
	 */
	private static int funderAssignedEstimateNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("funderAssignedEstimateNumber",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`funderAssignedEstimateNumber` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`funderAssignedEstimateNumber` attribute.
     */
	public static MtAttribute getFunderAssignedEstimateNumberAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(funderAssignedEstimateNumberCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`funderAssignedEstimateNumber` attribute.
     * The funderAssignedEstimateNumber holds the funder assigned number after estimate approval message sent.
     * @return The value of the :code:`funderAssignedEstimateNumber` attribute.
     */
	public final String getFunderAssignedEstimateNumber()
    {
        return getString(getFunderAssignedEstimateNumberAttribute(getMtDatabase()));
    }// getFunderAssignedEstimateNumber
	
	/**
     * This method sets the value of the :code:`funderAssignedEstimateNumber` attribute.
     * The funderAssignedEstimateNumber holds the funder assigned number after estimate approval message sent.
     * @param val The value to set the :code:`funderAssignedEstimateNumber` attribute to.
     */
	public final void setFunderAssignedEstimateNumber(String val)
    {
    	setString(getFunderAssignedEstimateNumberAttribute(getMtDatabase()), val);
    }// setFunderAssignedEstimateNumber
	
	/**
     * This method removes or unsets the value of the :code:`funderAssignedEstimateNumber` attribute.
     * The funderAssignedEstimateNumber holds the funder assigned number after estimate approval message sent.
     */
	public final void removeFunderAssignedEstimateNumber()
    {
    	removeValue(getFunderAssignedEstimateNumberAttribute(getMtDatabase()));
    }// removeFunderAssignedEstimateNumber
	
	/**
     * This method checks if the :code:`funderAssignedEstimateNumber` atribute is null to determine if it is set to a value or not.
     * The funderAssignedEstimateNumber holds the funder assigned number after estimate approval message sent.
     * @return :code:`True`, if the :code:`funderAssignedEstimateNumber` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isFunderAssignedEstimateNumberNull()
    {
    	return isNull(getFunderAssignedEstimateNumberAttribute(getMtDatabase()));
    }// isFunderAssignedEstimateNumberNull
    
    /**
     * This method checks if the :code:`funderAssignedEstimateNumber` attribute is set to a known default value.
     * The funderAssignedEstimateNumber holds the funder assigned number after estimate approval message sent.
     * @return :code:`True`, if the :code:`funderAssignedEstimateNumber` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isFunderAssignedEstimateNumberDefaultValue()
    {
    	return isDefaultValue(getFunderAssignedEstimateNumberAttribute(getMtDatabase()));
    }// isFunderAssignedEstimateNumberDefaultValue
	
	private static int isAttachmentsBeingSentCID = MtDatabase.allocCID(new MtAttribute.Loader("isAttachmentsBeingSent",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`isAttachmentsBeingSent` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`isAttachmentsBeingSent` attribute.
     */
	public static MtAttribute getIsAttachmentsBeingSentAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(isAttachmentsBeingSentCID);
    }
	
	/**
     * This method returns the attachments flag.
     * @return :code:`True`, if the :code:`isAttachmentsBeingSent` flag is set to such, otherwise :code:`false`.
     */
	public final boolean getIsAttachmentsBeingSent()
    {
        return getBoolean(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }// getIsAttachmentsBeingSent
    
    /**
     * This method sets the attachments flag value.
     * @param val The value to set the attachments flag to.
     */
	public final void setIsAttachmentsBeingSent(boolean val)
    {
    	setBoolean(getIsAttachmentsBeingSentAttribute(getMtDatabase()), val);
    }// setIsAttachmentsBeingSent
	
	/**
     * This method removes or unsets the value of the :code:`isAttachmentsBeingSent` attribute.
     * The isAttachmentsBeingSent flag tells whether attachments are being sent with this estimate.
     */
	public final void removeIsAttachmentsBeingSent()
    {
    	removeValue(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }// removeIsAttachmentsBeingSent
    
    /**
     * This method checks if the :code:`isAttachmentsBeingSent` attribute is set to a known default value.
     * The isAttachmentsBeingSent flag tells whether attachments are being sent with this estimate.
     * @return :code:`True`, if the :code:`isAttachmentsBeingSent` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isIsAttachmentsBeingSentDefaultValue()
    {
    	return isDefaultValue(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }// isIsAttachmentsBeingSentDefaultValue
	
	/**
	 * Never set by the constructor; stays unset until the request message is sent.
	 */
	private static int requestMessageUUIDCID = MtDatabase.allocCID(new MtAttribute.Loader("requestMessageUUID",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`requestMessageUUID` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`requestMessageUUID` attribute.
     */
	public static MtAttribute getRequestMessageUUIDAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(requestMessageUUIDCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`requestMessageUUID` attribute.
     * A request message UUID is the UUID associated with the message which contained the request for authorization of this document.
     * @return The value of the :code:`requestMessageUUID` attribute.
     */
	public final String getRequestMessageUUID()
    {
        return getString(getRequestMessageUUIDAttribute(getMtDatabase()));
    }// getRequestMessageUUID
	
	/**
     * This method sets the value of the :code:`requestMessageUUID` attribute.
     * A request message UUID is the UUID associated with the message which contained the request for authorization of this document.
     * @param val The value to set the :code:`requestMessageUUID` attribute to.
     */
	public final void setRequestMessageUUID(String val)
    {
    	setString(getRequestMessageUUIDAttribute(getMtDatabase()), val);
    }// setRequestMessageUUID
	
	/**
     * This method removes or unsets the value of the :code:`requestMessageUUID` attribute.
     * A request message UUID is the UUID associated with the message which contained the request for authorization of this document.
     */
	public final void removeRequestMessageUUID()
    {
    	removeValue(getRequestMessageUUIDAttribute(getMtDatabase()));
    }// removeRequestMessageUUID
	
	/**
     * This method checks if the :code:`requestMessageUUID` atribute is null to determine if it is set to a value or not.
     * A request message UUID is the UUID associated with the message which contained the request for authorization of this document.
     * @return :code:`True`, if the :code:`requestMessageUUID` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isRequestMessageUUIDNull()
    {
    	return isNull(getRequestMessageUUIDAttribute(getMtDatabase()));
    }// isRequestMessageUUIDNull
    
    /**
     * This method checks if the :code:`requestMessageUUID` attribute is set to a known default value.
     * A request message UUID is the UUID associated with the message which contained the request for authorization of this document.
     * @return :code:`True`, if the :code:`requestMessageUUID` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isRequestMessageUUIDDefaultValue()
    {
    	return isDefaultValue(getRequestMessageUUIDAttribute(getMtDatabase()));
    }// isRequestMessageUUIDDefaultValue
	
	private static int requestMessageSubmittedDateCID = MtDatabase.allocCID(new MtAttribute.Loader("requestMessageSubmittedDate",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`requestMessageSubmittedDate` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`requestMessageSubmittedDate` attribute.
     */
	public static MtAttribute getRequestMessageSubmittedDateAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(requestMessageSubmittedDateCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`requestMessageSubmittedDate` attribute.
     * The request message submitted date is the date associated with the message which contained the request for authorization of this document.
     * @return The value of the :code:`requestMessageSubmittedDate` attribute.
     */
	public final GregorianCalendar getRequestMessageSubmittedDate()
    {
        return getDate(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }// getRequestMessageSubmittedDate
	
	/**
     * This method sets the value of the :code:`requestMessageSubmittedDate` attribute.
     * The request message submitted date is the date associated with the message which contained the request for authorization of this document.
     * @param val The value to set the :code:`requestMessageSubmittedDate` attribute to.
     */
	public final void setRequestMessageSubmittedDate(GregorianCalendar val)
    {
    	setDate(getRequestMessageSubmittedDateAttribute(getMtDatabase()), val);
    }// setRequestMessageSubmittedDate
	
	/**
     * This method removes or unsets the value of the :code:`requestMessageSubmittedDate` attribute.
     * The request message submitted date is the date associated with the message which contained the request for authorization of this document.
     */
	public final void removeRequestMessageSubmittedDate()
    {
    	removeValue(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }// removeRequestMessageSubmittedDate
	
	/**
     * This method checks if the :code:`requestMessageSubmittedDate` atribute is null to determine if it is set to a value or not.
     * The request message submitted date is the date associated with the message which contained the request for authorization of this document.
     * @return :code:`True`, if the :code:`requestMessageSubmittedDate` attribute is considered null (no value set), otherwise :code:`false`.
     */
	public final boolean isRequestMessageSubmittedDateNull()
    {
    	return isNull(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }// isRequestMessageSubmittedDateNull
    
    /**
     * This method checks if the :code:`requestMessageSubmittedDate` attribute is set to a known default value.
     * The request message submitted date is the date associated with the message which contained the request for authorization of this document.
     * @return :code:`True`, if the :code:`requestMessageSubmittedDate` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isRequestMessageSubmittedDateDefaultValue()
    {
    	return isDefaultValue(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }// isRequestMessageSubmittedDateDefaultValue
    
	/**
	 * Stored as an int and never set by the constructor, so a new document holds the attribute's
	 * default.
	 */
	private static int adjudicationEstimatedPaymentAmountTotalCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationEstimatedPaymentAmountTotal",
			CID));
	
	/**
     * This method gets the <code>MtAttribute</code> that is connected to the :py:attr:`adjudicationEstimatedPaymentAmountTotal` attribute.
     * @param db The <code>MtDatabase</code> to get the attribute from.
     * @return The <code>MtAttribute</code> that corresponds to the :py:attr:`adjudicationEstimatedPaymentAmountTotal` attribute.
     */
	public static MtAttribute getAdjudicationEstimatedPaymentAmountTotalAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(adjudicationEstimatedPaymentAmountTotalCID);
    }
	
	/**
     * This method gets (answer) the value of the :code:`adjudicationEstimatedPaymentAmountTotal` attribute;
     * the new estimated payment amount the funder has adjudicated.
     * @return The value of the :code:`adjudicationEstimatedPaymentAmountTotal` attribute.
     */
	public final int getAdjudicationEstimatedPaymentAmountTotal()
    {
        return getInteger(getAdjudicationEstimatedPaymentAmountTotalAttribute(getMtDatabase()));
    }// getAdjudicationEstimatedPaymentAmountTotal
	
	/**
     * This method sets the value of the :code:`adjudicationEstimatedPaymentAmountTotal` attribute.
     * The new estimated payment amount the funder has adjudicated.
     * @param val The value to set the :code:`adjudicationEstimatedPaymentAmountTotal` attribute to.
     */
	public final void setAdjudicationEstimatedPaymentAmountTotal(int val)
    {
    	setInteger(getAdjudicationEstimatedPaymentAmountTotalAttribute(getMtDatabase()), val);
    }// setAdjudicationEstimatedPaymentAmountTotal
	
	/**
     * This method removes or unsets the value of the :code:`adjudicationEstimatedPaymentAmountTotal` attribute.
     * The new estimated payment amount the funder has adjudicated.
     */
	public final void removeAdjudicationEstimatedPaymentAmountTotal()
    {
    	removeValue(getAdjudicationEstimatedPaymentAmountTotalAttribute(getMtDatabase()));
    }// removeAdjudicationEstimatedPaymentAmountTotal
    
    /**
     * This method checks if the :code:`adjudicationEstimatedPaymentAmountTotal` attribute is set to a known default value.
     * The new estimated payment amount the funder has adjudicated.
     * @return :code:`True`, if the :code:`adjudicationEstimatedPaymentAmountTotal` attribute is considered to be set to a default value, otherwise :code:`false`.
     */
	public final boolean isAdjudicationEstimatedPaymentAmountTotalDefaultValue()
    {
    	return isDefaultValue(getAdjudicationEstimatedPaymentAmountTotalAttribute(getMtDatabase()));
    }// isAdjudicationEstimatedPaymentAmountTotalDefaultValue
	
	/**
	 * Never set by the constructor; delete does not touch it.
	 */
	private static int adviceCID = MtDatabase.allocCID(new MtRelationship.Loader("advice",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`advice` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`advice` relationship.
     */
	public static MtRelationship getAdviceRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(adviceCID);
    }
	
	/**
     * This method gets (answer) the :code:`advice` relationship.
     * The advice relationship holds an EstimateAdvice communication message relayed to the doctor at the time of estimate approval.
     * @return The :code:`EstimateAdviceP` that is connected to this object to represent the :code:`advice` relationship.
     */
	public final EstimateAdviceP getAdvice()
    {
        return (EstimateAdviceP)getSuccessor(getAdviceRelationship(getMtDatabase()));
    }// getAdvice
	
	/**
     * This method sets the :code:`advice` relationship value that is connected to this object.
     * The advice relationship holds an EstimateAdvice communication message relayed to the doctor at the time of estimate approval.
     * @param succ The :code:`EstimateAdviceP` to set as the :code:`advice` relationship to connect it to this object.
     */
	public final void setAdvice(EstimateAdviceP succ)
    {
    	setSuccessor(getAdviceRelationship(getMtDatabase()), succ);
    }// setAdvice
	
	/**
     * This method clears or remove the :code:`advice` relationship that is connected to this object.
     * The advice relationship holds an EstimateAdvice communication message relayed to the doctor at the time of estimate approval.
     */
	public final void clearAdvice()
    {
    	clearSuccessors(getAdviceRelationship(getMtDatabase()));
    }// clearAdvice
	
	private static int conditionsCID = MtDatabase.allocCID(new MtRelationship.Loader("conditions",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`conditions` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`conditions` relationship.
     */
	public static MtRelationship getConditionsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(conditionsCID);
    }
	
	/**
     * This method gets (answer) the :code:`conditions` relationship.
     * The conditions relationship holds the EstimateDocConditions object of this document.
     * @return The :code:`EstimateDocConditionsP` that is connected to this object to represent the :code:`conditions` relationship.
     */
	public final EstimateDocConditionsP getConditions()
    {
        return (EstimateDocConditionsP)getSuccessor(getConditionsRelationship(getMtDatabase()));
    }// getConditions
	
	/**
     * This method sets the :code:`conditions` relationship value that is connected to this object.
     * The conditions relationship holds the EstimateDocConditions object of this document.
     * @param succ The :code:`EstimateDocConditionsP` to set as the :code:`conditions` relationship to connect it to this object.
     */
	public final void setConditions(EstimateDocConditionsP succ)
    {
    	setSuccessor(getConditionsRelationship(getMtDatabase()), succ);
    }// setConditions
	
	/**
     * This method clears or remove the :code:`conditions` relationship that is connected to this object.
     * The conditions relationship holds the EstimateDocConditions object of this document.
     */
	public final void clearConditions()
    {
    	clearSuccessors(getConditionsRelationship(getMtDatabase()));
    }// clearConditions
	
	private static int limitationsCID = MtDatabase.allocCID(new MtRelationship.Loader("limitations",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`limitations` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`limitations` relationship.
     */
	public static MtRelationship getLimitationsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(limitationsCID);
    }
	
	/**
     * This method gets (answer) the :code:`limitations` relationship.
     * The limitations relationship holds the EstimateDocLimitations object for where the patient has limitations during treatment.
     * @return The :code:`EstimateDocLimitationsP` that is connected to this object to represent the :code:`limitations` relationship.
     */
	public final EstimateDocLimitationsP getLimitations()
    {
        return (EstimateDocLimitationsP)getSuccessor(getLimitationsRelationship(getMtDatabase()));
    }// getLimitations
	
	/**
     * This method sets the :code:`limitations` relationship value that is connected to this object.
     * The limitations relationship holds the EstimateDocLimitations object for where the patient has limitations during treatment.
     * @param succ The :code:`EstimateDocLimitationsP` to set as the :code:`limitations` relationship to connect it to this object.
     */
	public final void setLimitations(EstimateDocLimitationsP succ)
    {
    	setSuccessor(getLimitationsRelationship(getMtDatabase()), succ);
    }// setLimitations
	
	/**
     * This method clears or remove the :code:`limitations` relationship that is connected to this object.
     * The limitations relationship holds the EstimateDocLimitations object for where the patient has limitations during treatment.
     */
	public final void clearLimitations()
    {
    	clearSuccessors(getLimitationsRelationship(getMtDatabase()));
    }// clearLimitations
    
	private static int goalsCID = MtDatabase.allocCID(new MtRelationship.Loader("goals",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`goals` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`goals` relationship.
     */
	public static MtRelationship getGoalsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(goalsCID);
    }
	
	/**
     * This method gets (answer) the :code:`goals` relationship.
     * The goals relationship holds the EstimateDocGoals object for where the patient will benefit from treatment.
     * @return The :code:`EstimateDocGoalsP` that is connected to this object to represent the :code:`goals` relationship.
     */
	public final EstimateDocGoalsP getGoals()
    {
        return (EstimateDocGoalsP)getSuccessor(getGoalsRelationship(getMtDatabase()));
    }// getGoals
	
	/**
     * This method sets the :code:`goals` relationship value that is connected to this object.
     * The goals relationship holds the EstimateDocGoals object for where the patient will benefit from treatment.
     * @param succ The :code:`EstimateDocGoalsP` to set as the :code:`goals` relationship to connect it to this object.
     */
	public final void setGoals(EstimateDocGoalsP succ)
    {
    	setSuccessor(getGoalsRelationship(getMtDatabase()), succ);
    }// setGoals
	
	/**
     * This method clears or remove the :code:`goals` relationship that is connected to this object.
     * The goals relationship holds the EstimateDocGoals object for where the patient will benefit from treatment.
     */
	public final void clearGoals()
    {
    	clearSuccessors(getGoalsRelationship(getMtDatabase()));
    }// clearGoals
	
	private static int funderAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("funderAddress",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`funderAddress` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`funderAddress` relationship.
     */
	public static MtRelationship getFunderAddressRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(funderAddressCID);
    }
	
	/**
     * This method gets (answer) the :code:`funderAddress` relationship.
     * The funderAddress relationship holds The address of the funder for this document.
     * @return The :code:`AddressP` that is connected to this object to represent the :code:`funderAddress` relationship.
     */
	public final AddressP getFunderAddress()
    {
        return (AddressP)getSuccessor(getFunderAddressRelationship(getMtDatabase()));
    }// getFunderAddress
	
	/**
     * This method sets the :code:`funderAddress` relationship value that is connected to this object.
     * The funderAddress relationship holds The address of the funder for this document.
     * @param succ The :code:`AddressP` to set as the :code:`funderAddress` relationship to connect it to this object.
     */
	public final void setFunderAddress(AddressP succ)
    {
    	setSuccessor(getFunderAddressRelationship(getMtDatabase()), succ);
    }// setFunderAddress
	
	/**
     * This method clears or remove the :code:`funderAddress` relationship that is connected to this object.
     * The funderAddress relationship holds The address of the funder for this document.
     */
	public final void clearFunderAddress()
    {
    	clearSuccessors(getFunderAddressRelationship(getMtDatabase()));
    }// clearFunderAddress
    
	/**
	 * The constructor stores the copies in the order primary, secondary, tertiary.
	 */
	private static int payPlanCopiesCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlanCopies",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`payPlanCopies` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`payPlanCopies` relationship.
     */
	public static MtRelationship getPayPlanCopiesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(payPlanCopiesCID);
    }
	
	/**
     * This method gets (answer) the :code:`payPlanCopies` relationship.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @return The array of :code:`EstimateDocPayPlanP` that is connected to this object to represent the :code:`payPlanCopies` relationship.
     */
	public final EstimateDocPayPlanP[] getPayPlanCopies()
    {
        return (EstimateDocPayPlanP[])getSuccessors(getPayPlanCopiesRelationship(getMtDatabase()), EstimateDocPayPlanP.class);
    }// getPayPlanCopies
	
	/**
     * This method gets the number of :code:`payPlanCopies` relationships connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @return :code:`The number of payPlanCopies` that are connected to this object.
     */
	public final int getPayPlanCopiesSize()
    {
    	return getSuccessorSize(getPayPlanCopiesRelationship(getMtDatabase()));
    }// getPayPlanCopiesSize
	
	/**
     * This method gets an iterator that iterates through all of the :code:`payPlanCopies` relationships of this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @return The :code:`MtObjectIterator` that iterates through the :code:`payPlanCopies` relationships.
     */
	public final <E extends MtObject> MtObjectIterator<E> payPlanCopiesIterator()
    {
        return successorIterator(getPayPlanCopiesRelationship(getMtDatabase()), EstimateDocPayPlanP.class);
    }// payPlanCopiesIterator
	
	/**
     * This method sets the :code:`payPlanCopies` relationship value that is connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succs The array of :code:`EstimateDocPayPlanP` to set as the :code:`payPlanCopies` relationships to connect them to this object.
     */
	public final void setPayPlanCopies(EstimateDocPayPlanP[] succs)
    {
    	// Replaces the whole list, so the order of the array becomes the stored order.
    	setSuccessors(getPayPlanCopiesRelationship(getMtDatabase()), succs);
    }// setPayPlanCopies
    
    /**
     * This method adds a :code:`payPlanCopies` relationship value to the beginning of the list that is connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succ The :code:`EstimateDocPayPlanP` to connect to this object as a :code:`payPlanCopies` relationship.
     */
	public final void prependPayPlanCopies(EstimateDocPayPlanP succ)
	{
		prependSuccessor(getPayPlanCopiesRelationship(getMtDatabase()), succ);
	} // prependPayPlanCopies
	
	/**
     * This method adds a :code:`payPlanCopies` relationship value to the end of the list that is connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succ The :code:`EstimateDocPayPlanP` to connect to this object as a :code:`payPlanCopies` relationship.
     */
	public final void appendPayPlanCopies(EstimateDocPayPlanP succ)
	{
		appendSuccessor(getPayPlanCopiesRelationship(getMtDatabase()), succ);
	} // appendPayPlanCopies
    
    /**
     * This method adds the :code:`payPlanCopies` relationship value to the end of the list that is connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succs The array of :code:`EstimateDocPayPlanP` to connect to this object as :code:`payPlanCopies` relationships.
     */
	public final void appendPayPlanCopies(EstimateDocPayPlanP[] succs)
    {
    	addSuccessors(getPayPlanCopiesRelationship(getMtDatabase()), succs);
    }// appendPayPlanCopies
    
    /**
     * This method removes the given :code:`payPlanCopies` array of values that are connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succs The array of :code:`EstimateDocPayPlanP` to remove from this object as the :code:`payPlanCopies` relationships.
     */
    public void removePayPlanCopies(EstimateDocPayPlanP[] succs)
    {
    	removeSuccessors(getPayPlanCopiesRelationship(getMtDatabase()), succs);
    } // removePayPlanCopies
    
    /**
     * This method removes the given :code:`payPlanCopies` values that are connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     * @param succ The :code:`EstimateDocPayPlanP` to remove from this object as the :code:`payPlanCopies` relationship.
     */
    public void removePayPlanCopies(EstimateDocPayPlanP succ)
    {
    	removeSuccessor(getPayPlanCopiesRelationship(getMtDatabase()), succ);
    } // removePayPlanCopies
    
    /**
     * This method removes or remove all the :code:`payPlanCopies` relationship that are connected to this object.
     * The payPlanCopies relationship holds the EstimateDocPayPlan object that provides the pay plan copy.
     */
	public final void clearPayPlanCopies()
    {
    	clearSuccessors(getPayPlanCopiesRelationship(getMtDatabase()));
    }// clearPayPlanCopies
	
	private static int treatmentPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlanCopy",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`treatmentPlanCopy` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`treatmentPlanCopy` relationship.
     */
	public static MtRelationship getTreatmentPlanCopyRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(treatmentPlanCopyCID);
    }
	
	/**
     * This method gets (answer) the :code:`treatmentPlanCopy` relationship.
     * A treatment plan copy holds the EstimateDocTreatmentPlan object that provides the treatment plan information copy.
     * @return The :code:`EstimateDocTreatmentPlanP` that is connected to this object to represent the :code:`treatmentPlanCopy` relationship.
     */
	public final EstimateDocTreatmentPlanP getTreatmentPlanCopy()
    {
        return (EstimateDocTreatmentPlanP)getSuccessor(getTreatmentPlanCopyRelationship(getMtDatabase()));
    }// getTreatmentPlanCopy
	
	/**
     * This method sets the :code:`treatmentPlanCopy` relationship value that is connected to this object.
     * The treatment plan copy holds the EstimateDocTreatmentPlan object that provides the treatment plan information copy.
     * @param succ The :code:`EstimateDocTreatmentPlanP` to set as the :code:`treatmentPlanCopy` relationship to connect it to this object.
     */
	public final void setTreatmentPlanCopy(EstimateDocTreatmentPlanP succ)
    {
    	setSuccessor(getTreatmentPlanCopyRelationship(getMtDatabase()), succ);
    }// setTreatmentPlanCopy
	
	/**
     * This method clears or remove the :code:`treatmentPlanCopy` relationship that is connected to this object.
     * A treatment plan copy holds the EstimateDocTreatmentPlan object that provides the treatment plan information copy.
     */
	public final void clearTreatmentPlanCopy()
    {
    	clearSuccessors(getTreatmentPlanCopyRelationship(getMtDatabase()));
    }// clearTreatmentPlanCopy
    
	private static int patientCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("patientCopy",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`patientCopy` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`patientCopy` relationship.
     */
	public static MtRelationship getPatientCopyRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(patientCopyCID);
    }
	
	/**
     * This method gets (answer) the :code:`patientCopy` relationship.
     * A patient copy holds the EstimateDocPatient object that provides the patient information copy.
     * @return The :code:`EstimateDocPatientP` that is connected to this object to represent the :code:`patientCopy` relationship.
     */
	public final EstimateDocPatientP getPatientCopy()
    {
        return (EstimateDocPatientP)getSuccessor(getPatientCopyRelationship(getMtDatabase()));
    }// getPatientCopy
	
	/**
     * This method sets the :code:`patientCopy` relationship value that is connected to this object.
     * A patient copy holds the EstimateDocPatient object that provides the patient information copy.
     * @param succ The :code:`EstimateDocPatientP` to set as the :code:`patientCopy` relationship to connect it to this object.
     */
	public final void setPatientCopy(EstimateDocPatientP succ)
    {
    	setSuccessor(getPatientCopyRelationship(getMtDatabase()), succ);
    }// setPatientCopy
	
	/**
     * This method clears or remove the :code:`patientCopy` relationship that is connected to this object.
     * A patient copy holds the EstimateDocPatient object that provides the patient information copy.
     */
	public final void clearPatientCopy()
    {
    	clearSuccessors(getPatientCopyRelationship(getMtDatabase()));
    }// clearPatientCopy
	
	/**
	 * The order of this list decides which PAF service getPreauthorizedFrameworkService returns
	 * and which service an external id's index selects.
	 */
	private static int servicesCID = MtDatabase.allocCID(new MtRelationship.Loader("services",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`services` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`services` relationship.
     */
	public static MtRelationship getServicesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(servicesCID);
    }
	
	/**
     * This method gets (answer) the :code:`services` relationship.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @return The array of :code:`EstimateDocServiceP` that is connected to this object to represent the :code:`services` relationship.
     */
	public final EstimateDocServiceP[] getServices()
    {
        return (EstimateDocServiceP[])getSuccessors(getServicesRelationship(getMtDatabase()), EstimateDocServiceP.class);
    }// getServices
	
	/**
     * This method gets the number of :code:`services` relationships connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @return :code:`The number of services` that are connected to this object.
     */
	public final int getServicesSize()
    {
    	return getSuccessorSize(getServicesRelationship(getMtDatabase()));
    }// getServicesSize
	
	/**
     * This method gets an iterator that iterates through all of the :code:`services` relationships of this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @return The :code:`MtObjectIterator` that iterates through the :code:`services` relationships.
     */
	public final <E extends MtObject> MtObjectIterator<E> servicesIterator()
    {
        return successorIterator(getServicesRelationship(getMtDatabase()), EstimateDocServiceP.class);
    }// servicesIterator
	
	/**
     * This method sets the :code:`services` relationship value that is connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succs The array of :code:`EstimateDocServiceP` to set as the :code:`services` relationships to connect them to this object.
     */
	public final void setServices(EstimateDocServiceP[] succs)
    {
    	// Replaces the whole list in the given order, which changes the index positions used by
    	// findEstimateDocService.
    	setSuccessors(getServicesRelationship(getMtDatabase()), succs);
    }// setServices
    
    /**
     * This method adds a :code:`services` relationship value to the beginning of the list that is connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succ The :code:`EstimateDocServiceP` to connect to this object as a :code:`services` relationship.
     */
	public final void prependServices(EstimateDocServiceP succ)
	{
		// Prepending shifts the index of every later service of the same type by one.
		prependSuccessor(getServicesRelationship(getMtDatabase()), succ);
	} // prependServices
	
	/**
     * This method adds a :code:`services` relationship value to the end of the list that is connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succ The :code:`EstimateDocServiceP` to connect to this object as a :code:`services` relationship.
     */
	public final void appendServices(EstimateDocServiceP succ)
	{
		appendSuccessor(getServicesRelationship(getMtDatabase()), succ);
	} // appendServices
    
    /**
     * This method adds the :code:`services` relationship value to the end of the list that is connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succs The array of :code:`EstimateDocServiceP` to connect to this object as :code:`services` relationships.
     */
	public final void appendServices(EstimateDocServiceP[] succs)
    {
    	addSuccessors(getServicesRelationship(getMtDatabase()), succs);
    }// appendServices
    
    /**
     * This method removes the given :code:`services` array of values that are connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succs The array of :code:`EstimateDocServiceP` to remove from this object as the :code:`services` relationships.
     */
    public void removeServices(EstimateDocServiceP[] succs)
    {
    	removeSuccessors(getServicesRelationship(getMtDatabase()), succs);
    } // removeServices
    
    /**
     * This method removes the given :code:`services` values that are connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     * @param succ The :code:`EstimateDocServiceP` to remove from this object as the :code:`services` relationship.
     */
    public void removeServices(EstimateDocServiceP succ)
    {
    	removeSuccessor(getServicesRelationship(getMtDatabase()), succ);
    } // removeServices
    
    /**
     * This method removes or remove all the :code:`services` relationship that are connected to this object.
     * The services relationship holds the EstimateDocService objects that describes the requested services being approved for the patient.
     */
	public final void clearServices()
    {
    	clearSuccessors(getServicesRelationship(getMtDatabase()));
    }// clearServices
	
	private static int providerResourceCopiesCID = MtDatabase.allocCID(new MtRelationship.Loader("providerResourceCopies",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`providerResourceCopies` relationship.
     * @param db The <code>MtDatabase</code> instance to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`providerResourceCopies` relationship.
     */
	public static MtRelationship getProviderResourceCopiesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(providerResourceCopiesCID);
    }
	
	/**
     * This method gets (answer) the :code:`providerResourceCopies` relationship.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @return The array of :code:`EstimateDocResourceP` that is connected to this object to represent the :code:`providerResourceCopies` relationship.
     */
	public final EstimateDocResourceP[] getProviderResourceCopies()
    {
        return (EstimateDocResourceP[])getSuccessors(getProviderResourceCopiesRelationship(getMtDatabase()), EstimateDocResourceP.class);
    }// getProviderResourceCopies
	
	/**
     * This method gets the number of :code:`providerResourceCopies` relationships connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @return :code:`The number of providerResourceCopies` that are connected to this object.
     */
	public final int getProviderResourceCopiesSize()
    {
    	return getSuccessorSize(getProviderResourceCopiesRelationship(getMtDatabase()));
    }// getProviderResourceCopiesSize
	
	/**
     * This method gets an iterator that iterates through all of the :code:`providerResourceCopies` relationships of this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @return The :code:`MtObjectIterator` that iterates through the :code:`providerResourceCopies` relationships.
     */
	public final <E extends MtObject> MtObjectIterator<E> providerResourceCopiesIterator()
    {
        return successorIterator(getProviderResourceCopiesRelationship(getMtDatabase()), EstimateDocResourceP.class);
    }// providerResourceCopiesIterator
	
	/**
     * This method sets the :code:`providerResourceCopies` relationship value that is connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succs The array of :code:`EstimateDocResourceP` to set as the :code:`providerResourceCopies` relationships to connect them to this object.
     */
	public final void setProviderResourceCopies(EstimateDocResourceP[] succs)
    {
    	setSuccessors(getProviderResourceCopiesRelationship(getMtDatabase()), succs);
    }// setProviderResourceCopies
    
    /**
     * This method adds a :code:`providerResourceCopies` relationship value to the beginning of the list that is connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succ The :code:`EstimateDocResourceP` to connect to this object as a :code:`providerResourceCopies` relationship.
     */
	public final void prependProviderResourceCopies(EstimateDocResourceP succ)
	{
		prependSuccessor(getProviderResourceCopiesRelationship(getMtDatabase()), succ);
	} // prependProviderResourceCopies
	
	/**
     * This method adds a :code:`providerResourceCopies` relationship value to the end of the list that is connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succ The :code:`EstimateDocResourceP` to connect to this object as a :code:`providerResourceCopies` relationship.
     */
	public final void appendProviderResourceCopies(EstimateDocResourceP succ)
	{
		appendSuccessor(getProviderResourceCopiesRelationship(getMtDatabase()), succ);
	} // appendProviderResourceCopies
    
    /**
     * This method adds the :code:`providerResourceCopies` relationship value to the end of the list that is connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succs The array of :code:`EstimateDocResourceP` to connect to this object as :code:`providerResourceCopies` relationships.
     */
	public final void appendProviderResourceCopies(EstimateDocResourceP[] succs)
    {
    	addSuccessors(getProviderResourceCopiesRelationship(getMtDatabase()), succs);
    }// appendProviderResourceCopies
    
    /**
     * This method removes the given :code:`providerResourceCopies` array of values that are connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succs The array of :code:`EstimateDocResourceP` to remove from this object as the :code:`providerResourceCopies` relationships.
     */
    public void removeProviderResourceCopies(EstimateDocResourceP[] succs)
    {
    	removeSuccessors(getProviderResourceCopiesRelationship(getMtDatabase()), succs);
    } // removeProviderResourceCopies
    
    /**
     * This method removes the given :code:`providerResourceCopies` values that are connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     * @param succ The :code:`EstimateDocResourceP` to remove from this object as the :code:`providerResourceCopies` relationship.
     */
    public void removeProviderResourceCopies(EstimateDocResourceP succ)
    {
    	removeSuccessor(getProviderResourceCopiesRelationship(getMtDatabase()), succ);
    } // removeProviderResourceCopies
    
    /**
     * This method removes or remove all the :code:`providerResourceCopies` relationship that are connected to this object.
     * A resource copy holds the EstimateDocResource object that represents the resource that provides services
     */
	public final void clearProviderResourceCopies()
    {
    	clearSuccessors(getProviderResourceCopiesRelationship(getMtDatabase()));
    }// clearProviderResourceCopies
    
	private static int billingNameCID = MtDatabase.allocCID(new MtRelationship.Loader("billingName",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`billingName` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`billingName` relationship.
     */
	public static MtRelationship getBillingNameRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingNameCID);
    }
	
	/**
     * This method gets (answer) the :code:`billingName` relationship.
     * The billingName is how the name used to identify the billing for where the estimate is requesting payments.
     * @return The :code:`EntityNameP` that is connected to this object to represent the :code:`billingName` relationship.
     */
	public final EntityNameP getBillingName()
    {
        return (EntityNameP)getSuccessor(getBillingNameRelationship(getMtDatabase()));
    }// getBillingName
	
	/**
     * This method sets the :code:`billingName` relationship value that is connected to this object.
     * The billingName is how the name used to identify the billing for where the estimate is requesting payments.
     * @param succ The :code:`EntityNameP` to set as the :code:`billingName` relationship to connect it to this object.
     */
	public final void setBillingName(EntityNameP succ)
    {
    	setSuccessor(getBillingNameRelationship(getMtDatabase()), succ);
    }// setBillingName
	
	/**
     * This method clears or remove the :code:`billingName` relationship that is connected to this object.
     * The billingName is how the name used to identify the billing for where the estimate is requesting payments.
     */
	public final void clearBillingName()
    {
    	clearSuccessors(getBillingNameRelationship(getMtDatabase()));
    }// clearBillingName
	
	private static int billingAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("billingAddress",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`billingAddress` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`billingAddress` relationship.
     */
	public static MtRelationship getBillingAddressRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingAddressCID);
    }
	
	/**
     * This method gets (answer) the :code:`billingAddress` relationship.
     * The billingAddress is the address for where the estimate is requesting payments.
     * @return The :code:`AddressP` that is connected to this object to represent the :code:`billingAddress` relationship.
     */
	public final AddressP getBillingAddress()
    {
        return (AddressP)getSuccessor(getBillingAddressRelationship(getMtDatabase()));
    }// getBillingAddress
	
	/**
     * This method sets the :code:`billingAddress` relationship value that is connected to this object.
     * The billingAddress is the address for where the estimate is requesting payments.
     * @param succ The :code:`AddressP` to set as the :code:`billingAddress` relationship to connect it to this object.
     */
	public final void setBillingAddress(AddressP succ)
    {
    	setSuccessor(getBillingAddressRelationship(getMtDatabase()), succ);
    }// setBillingAddress
	
	/**
     * This method clears or remove the :code:`billingAddress` relationship that is connected to this object.
     * The billingAddress is the address for where the estimate is requesting payments.
     */
	public final void clearBillingAddress()
    {
    	clearSuccessors(getBillingAddressRelationship(getMtDatabase()));
    }// clearBillingAddress
    
	private static int billingPhoneNumberCID = MtDatabase.allocCID(new MtRelationship.Loader("billingPhoneNumber",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`billingPhoneNumber` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`billingPhoneNumber` relationship.
     */
	public static MtRelationship getBillingPhoneNumberRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingPhoneNumberCID);
    }
	
	/**
     * This method gets (answer) the :code:`billingPhoneNumber` relationship.
     * The billingPhoneNumber is the principal phone number for where the estimate is requesting payments.
     * @return The :code:`PhoneNumberP` that is connected to this object to represent the :code:`billingPhoneNumber` relationship.
     */
	public final PhoneNumberP getBillingPhoneNumber()
    {
        return (PhoneNumberP)getSuccessor(getBillingPhoneNumberRelationship(getMtDatabase()));
    }// getBillingPhoneNumber
	
	/**
     * This method sets the :code:`billingPhoneNumber` relationship value that is connected to this object.
     * The billingPhoneNumber is the principal phone number for where the estimate is requesting payments.
     * @param succ The :code:`PhoneNumberP` to set as the :code:`billingPhoneNumber` relationship to connect it to this object.
     */
	public final void setBillingPhoneNumber(PhoneNumberP succ)
    {
    	setSuccessor(getBillingPhoneNumberRelationship(getMtDatabase()), succ);
    }// setBillingPhoneNumber
	
	/**
     * This method clears or remove the :code:`billingPhoneNumber` relationship that is connected to this object.
     * The billingPhoneNumber is the principal phone number for where the estimate is requesting payments.
     */
	public final void clearBillingPhoneNumber()
    {
    	clearSuccessors(getBillingPhoneNumberRelationship(getMtDatabase()));
    }// clearBillingPhoneNumber
    
	private static int billingFaxNumberCID = MtDatabase.allocCID(new MtRelationship.Loader("billingFaxNumber",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`billingFaxNumber` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`billingFaxNumber` relationship.
     */
	public static MtRelationship getBillingFaxNumberRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingFaxNumberCID);
    }
	
	/**
     * This method gets (answer) the :code:`billingFaxNumber` relationship.
     * The billingFaxNumber is the fax number for where the estimate is requesting payments.
     * @return The :code:`PhoneNumberP` that is connected to this object to represent the :code:`billingFaxNumber` relationship.
     */
	public final PhoneNumberP getBillingFaxNumber()
    {
        return (PhoneNumberP)getSuccessor(getBillingFaxNumberRelationship(getMtDatabase()));
    }// getBillingFaxNumber
	
	/**
     * This method sets the :code:`billingFaxNumber` relationship value that is connected to this object.
     * The billingFaxNumber is the fax number for where the estimate is requesting payments.
     * @param succ The :code:`PhoneNumberP` to set as the :code:`billingFaxNumber` relationship to connect it to this object.
     */
	public final void setBillingFaxNumber(PhoneNumberP succ)
    {
    	setSuccessor(getBillingFaxNumberRelationship(getMtDatabase()), succ);
    }// setBillingFaxNumber
	
	/**
     * This method clears or remove the :code:`billingFaxNumber` relationship that is connected to this object.
     * The billingFaxNumber is the fax number for where the estimate is requesting payments.
     */
	public final void clearBillingFaxNumber()
    {
    	clearSuccessors(getBillingFaxNumberRelationship(getMtDatabase()));
    }// clearBillingFaxNumber
    
	private static int billingEmailAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("billingEmailAddress",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`billingEmailAddress` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`billingEmailAddress` relationship.
     */
	public static MtRelationship getBillingEmailAddressRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingEmailAddressCID);
    }
	
	/**
     * This method gets (answer) the :code:`billingEmailAddress` relationship.
     * The billingEmailAddress is the email address for the estimate requesting payments.
     * @return The :code:`EmailAddressP` that is connected to this object to represent the :code:`billingEmailAddress` relationship.
     */
	public final EmailAddressP getBillingEmailAddress()
    {
        return (EmailAddressP)getSuccessor(getBillingEmailAddressRelationship(getMtDatabase()));
    }// getBillingEmailAddress
	
	/**
     * This method sets the :code:`billingEmailAddress` relationship value that is connected to this object.
     * The billingEmailAddress is the email address for the estimate requesting payments.
     * @param succ The :code:`EmailAddressP` to set as the :code:`billingEmailAddress` relationship to connect it to this object.
     */
	public final void setBillingEmailAddress(EmailAddressP succ)
    {
    	setSuccessor(getBillingEmailAddressRelationship(getMtDatabase()), succ);
    }// setBillingEmailAddress
	
	/**
     * This method clears or remove the :code:`billingEmailAddress` relationship that is connected to this object.
     * The billingEmailAddress is the email address for the estimate requesting payments.
     */
	public final void clearBillingEmailAddress()
    {
    	clearSuccessors(getBillingEmailAddressRelationship(getMtDatabase()));
    }// clearBillingEmailAddress
    
	/**
	 * Never set by the constructor. getTransient copies these notes in relationship order.
	 */
	private static int adjudicationNotesCID = MtDatabase.allocCID(new MtRelationship.Loader("adjudicationNotes",
			CID));
	
	/**
     * This method gets the <code>MtRelationship</code> that is connected to the :py:attr:`adjudicationNotes` relationship.
     * @param db The <code>MtDatabase</code> to get the relationship from.
     * @return The <code>MtRelationship</code> that corresponds to the :py:attr:`adjudicationNotes` relationship.
     */
	public static MtRelationship getAdjudicationNotesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(adjudicationNotesCID);
    }
	
	/**
     * This method gets (answer) the :code:`adjudicationNotes` relationship.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @return The array of :code:`EstimateDocumentAdjudicationNoteP` that is connected to this object to represent the :code:`adjudicationNotes` relationship.
     */
	public final EstimateDocumentAdjudicationNoteP[] getAdjudicationNotes()
    {
        return (EstimateDocumentAdjudicationNoteP[])getSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), EstimateDocumentAdjudicationNoteP.class);
    }// getAdjudicationNotes
	
	/**
     * This method gets the number of :code:`adjudicationNotes` relationships connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @return :code:`The number of adjudicationNotes` that are connected to this object.
     */
	public final int getAdjudicationNotesSize()
    {
    	return getSuccessorSize(getAdjudicationNotesRelationship(getMtDatabase()));
    }// getAdjudicationNotesSize
	
	/**
     * This method gets an iterator that iterates through all of the :code:`adjudicationNotes` relationships of this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @return The :code:`MtObjectIterator` that iterates through the :code:`adjudicationNotes` relationships.
     */
	public final <E extends MtObject> MtObjectIterator<E> adjudicationNotesIterator()
    {
        return successorIterator(getAdjudicationNotesRelationship(getMtDatabase()), EstimateDocumentAdjudicationNoteP.class);
    }// adjudicationNotesIterator
	
	/**
     * This method sets the :code:`adjudicationNotes` relationship value that is connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succs The array of :code:`EstimateDocumentAdjudicationNoteP` to set as the :code:`adjudicationNotes` relationships to connect them to this object.
     */
	public final void setAdjudicationNotes(EstimateDocumentAdjudicationNoteP[] succs)
    {
    	setSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    }// setAdjudicationNotes
    
    /**
     * This method adds a :code:`adjudicationNotes` relationship value to the beginning of the list that is connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succ The :code:`EstimateDocumentAdjudicationNoteP` to connect to this object as a :code:`adjudicationNotes` relationship.
     */
	public final void prependAdjudicationNotes(EstimateDocumentAdjudicationNoteP succ)
	{
		prependSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
	} // prependAdjudicationNotes
	
	/**
     * This method adds a :code:`adjudicationNotes` relationship value to the end of the list that is connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succ The :code:`EstimateDocumentAdjudicationNoteP` to connect to this object as a :code:`adjudicationNotes` relationship.
     */
	public final void appendAdjudicationNotes(EstimateDocumentAdjudicationNoteP succ)
	{
		appendSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
	} // appendAdjudicationNotes
    
    /**
     * This method adds the :code:`adjudicationNotes` relationship value to the end of the list that is connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succs The array of :code:`EstimateDocumentAdjudicationNoteP` to connect to this object as :code:`adjudicationNotes` relationships.
     */
	public final void appendAdjudicationNotes(EstimateDocumentAdjudicationNoteP[] succs)
    {
    	addSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    }// appendAdjudicationNotes
    
    /**
     * This method removes the given :code:`adjudicationNotes` array of values that are connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succs The array of :code:`EstimateDocumentAdjudicationNoteP` to remove from this object as the :code:`adjudicationNotes` relationships.
     */
    public void removeAdjudicationNotes(EstimateDocumentAdjudicationNoteP[] succs)
    {
    	removeSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    } // removeAdjudicationNotes
    
    /**
     * This method removes the given :code:`adjudicationNotes` values that are connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     * @param succ The :code:`EstimateDocumentAdjudicationNoteP` to remove from this object as the :code:`adjudicationNotes` relationship.
     */
    public void removeAdjudicationNotes(EstimateDocumentAdjudicationNoteP succ)
    {
    	removeSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
    } // removeAdjudicationNotes
    
    /**
     * This method removes or remove all the :code:`adjudicationNotes` relationship that are connected to this object.
     * EstimateDocumentAdjudicationNote describes information associated with a treatment when the funder adjudicates the claim.
     */
	public final void clearAdjudicationNotes()
    {
    	clearSuccessors(getAdjudicationNotesRelationship(getMtDatabase()));
    }// clearAdjudicationNotes
    
	/**
	 * Creates the estimate document for the given pay plan of the treatment plan.
	 * @param ownerLocation The location used to find the funder's e-agent, and with it the e-layout, for this estimate.
	 * @param payPlan The pay plan the estimate is based upon. It must be the primary, secondary or tertiary pay plan of tPlan.
	 * @param billingEntity The resource or clinic location the estimate is billed under.
	 * @param services The services of the estimate.
	 * @param estimatedPayPlanAmountsServices The services and their estimated payment amounts for the pay plans. If this param is null, then defaults are used.
	 * @throws PersistenceException If the pay plan is not on the treatment plan, or the layout requires an injury date that the treatment plan lacks.
	 */
	public EstimateDocumentP(ClinicDBKey clinicKey, ClinicLocationP ownerLocation, Date issuedDate, ClinicP clinic, PayPlanP payPlan,
			TreatmentPlanP tPlan, String message, boolean isManagingProviderSignatureOnFile, DayDate managingproviderSignatureOnFileDay,
			int estimatedDurationInWeeks, int alreadyProvidedTreatmentVisits, boolean isFirstInitiatingProvider, EntityP billingEntity,
			ConditionalText managingProviderConflictOfInterest, boolean isAttachmentsBeingSent, String servicesMessage,
			EstimateDocConditions conditions, EstimateDocLimitations limitations,
			EstimateDocGoals goals, EstimateDocService[] services, ResourceP[] relatedResources, 
			boolean isPatientSignatureOnFile, DayDate patientSignatureOnFileDay, boolean isPatientSignatureWaivedByFunder, EstimateDocService[] estimatedPayPlanAmountsServices, boolean isWorkOrderEstimate, 
			boolean isPublicPlanExhausted) throws PersistenceException
	{
		// The new object is created in the clinic's database, so clinic must not be null. Every
		// child created below uses getMtDatabase(), which is this same database.
		super(getClass(clinic.getMtDatabase()), clinicKey);
		setIssuedDate(ConvertPersistent.toGregorianCalendar(issuedDate));		
		setMessage(message);
		setServicesMessage(servicesMessage);
		
		PayPlanP payPlanPri = tPlan.getPrimaryPayPlan();
		PayPlanP payPlanSec = tPlan.getSecondaryPayPlan();
		PayPlanP payPlanTer = tPlan.getTertiaryPayPlan();

		// 0 primary, 1 secondary, 2 tertiary
		int payPlanSeqId = payPlan.equals(payPlanPri) ? 
				0 :
				payPlan.equals(payPlanSec) ? 1 :
					payPlan.equals(payPlanTer) ? 2 : -1;

		// A pay plan that is on none of the three slots leaves -1. The caller gets a billing
		// message wrapped in a PersistenceException rather than a document with no valid sequence.
		// Only the issued date and the two messages have been written at this point.
		if (payPlanSeqId == -1)
		{
			BillingMessage msg = new BillingMessage(BillingMessage.TREATMENT_PLAN_DOES_NOT_CONTAIN_PAYMENT_PLAN);
			throw new PersistenceException(new RequestResponse(msg));
		}		
		
		MtDatabase db = getMtDatabase();

		// Services are stored before the layout is chosen because
		// getPreauthorizedFrameworkService, used below to pick between the two default layouts,
		// reads the stored services relationship; moving this line after the layout choice would
		// make that lookup find no PAF service.
		setServices(EstimateDocServiceP.create(db, clinicKey, services));

		// Determine the E-Agent of the pay plan's funder for the owner location.
		EAgentP agent = payPlan.getFunder().getEAgentForLocation(ownerLocation);
		// With no e-agent for the owner location, or an agent with no layout name, the default
		// layout below applies.
		String eInvoiceLayout = agent == null ? null : agent.getEInvoiceLayoutName();

		EstimateLayoutRuleSet ruleSet;
		
		//If this layout is blank then we need to apply the default layout value which is different between
		//Estimates and work orders estimates.
		if (eInvoiceLayout == null)
		{
			// A work order estimate always takes the "Estimate" layout. Otherwise a document with
			// a PAF service takes the OCF-23 layout and one without takes the OCF-18 layout.
			String defaultEstimateLayout = isWorkOrderEstimate? "Estimate" : 
							(getPreauthorizedFrameworkService() == null ? "Ontario OCF-18" : "Ontario OCF-23");
						
			// The rule set is built from either a default layout name or an e-invoice layout name,
			// never both; the unused one is passed as null.
			ruleSet = new EstimateLayoutRuleSet(defaultEstimateLayout, null);
		}
		else
			ruleSet = new EstimateLayoutRuleSet(null, eInvoiceLayout);
			
		// Only layouts that require an injury date fail here, and only when the treatment plan's
		// injured date does not convert to a day date. The services relationship has already been
		// written when this throws.
		if (ruleSet.hasInjuryDateRequirement() && (DayDate.toDayDate(tPlan.getDateInjured()) == null))
		{
			EntityName funderName = payPlan.getFunder().getTransientEntityName();
			PersonalName patientName = EntityName.toPersonalName(tPlan.getPatient().getEntityName().getTransient());

			// Names go into the message arguments in this order: funder first, then patient.
			Object[] names = { funderName, patientName };
			BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_INJURY_DATE, names);

        	throw new PersistenceException(new RequestResponse(msg));
		}
		
		// The sequence is only stored once both checks have passed, so it always holds 0, 1 or 2
		// on a document built by this constructor.
		setPayPlanSeq(payPlanSeqId);	
		
		ClinicLocationP billingLoc = null;
		// billingEntity must be a ResourceP or a ClinicLocationP and must not be null. Any other
		// EntityP fails the cast in the else branch, and a null reaches the
		// getUseLocationNameOnPrintedDocument call below.
		if (billingEntity instanceof ResourceP)
		{
			ResourceP billingResource = (ResourceP) billingEntity;
			// A resource is billed through its default location, which then supplies the address,
			// phone, fax, email and location reference below, so that location must exist.
			billingLoc = billingResource.getDefaultLocation();
			
			// A resource bills under its own entity name, not the name of its default location.
			setBillingName(new EntityNameP(clinicKey, billingResource.getEntityName()));
		}
		else
		{
			billingLoc = (ClinicLocationP)billingEntity;

			// Use the location name if use location name on printed document is enabled. 
			if (billingLoc.getUseLocationNameOnPrintedDocument())
				setBillingName(new EntityNameP(db, clinicKey, billingLoc.getName()));
			else
				setBillingName(new EntityNameP(db, clinicKey, clinic.getName()));
			
		}

		// When the billing location is set to always print the default location address, the
		// clinic's default location address is used even if the billing location has its own.
		if (billingLoc.getAlwaysUseDefaulLocationAddressOnPrintedDocument())
			setBillingAddress(AddressP.create(db, clinicKey, clinic.getDefaultLocation().getAddress()));    
		else
			setBillingAddress(AddressP.create(db, clinicKey, billingLoc.getAddress()));

		// Phone, fax and email are each optional. A relationship is only set when the billing
		// location has a matching value, so all three may be unset on the stored document.
		PhoneNumberP billingPhone = billingLoc.getDefaultPhone();
		if (billingPhone != null)
			setBillingPhoneNumber(PhoneNumberP.create(billingPhone));
	
		// The fax is the one findFax picks from the location's phone numbers. The default phone
		// above is taken separately, so the two may be the same or different entries.
		PhoneNumberP billingFax = PhoneNumberP.findFax(billingLoc.getPhoneNumbers());
		if (billingFax != null)
			setBillingFaxNumber(PhoneNumberP.create(billingFax));

		EmailAddressP billingEmail = billingLoc.getDefaultEmailAddress();
		if (billingEmail != null)
			setBillingEmailAddress(billingEmail);
			
		// Save the location ID that is to be used when issuing the estimate
		FunderP estimateFunder = payPlan.getFunder();
		FunderP funder = payPlan.getFunder();
		// This e-agent belongs to the billing location, not the owner location used for the layout
		// at line 1710. It is the one handed to the reference id, treatment plan copy and resource
		// copies.
		EAgentP eAgent = funder.getEAgentForLocation(billingLoc);
		// The reference id comes from the billing location for this funder and e-agent, and may be
		// null, which leaves the attribute empty.
		String locID = billingLoc.getBillingBestReferenceID(estimateFunder, eAgent, 0);
		setClinicLocationRefID(locID == null ? null : locID);

		// Conditions are always stored, so getTransient can call getConditions().getTransient()
		// without a null check.
		EstimateDocConditionsP conditionsP = new EstimateDocConditionsP(db, clinicKey, conditions);
		setConditions(conditionsP);
		
		// Limitations and goals are optional. A null argument leaves the relationship unset, and
		// getTransient reads both through the static helpers rather than calling methods on them
		// directly.
		if (limitations != null)
		{
			EstimateDocLimitationsP limitationsP = new EstimateDocLimitationsP(db, clinicKey, limitations);
			setLimitations(limitationsP);
		}
		
		if (goals != null)
		{
			EstimateDocGoalsP goalsP = new EstimateDocGoalsP(db, clinicKey, goals);
			setGoals(goalsP);
		}
		
		// The funder address is always stored, taken from the pay plan's funder.
		setFunderAddress(new AddressP(db, clinicKey, funder.getAddress()));

		// Copies follow the order primary, secondary, tertiary. A tertiary plan is only copied
		// when a secondary plan exists, so a plan with primary and tertiary but no secondary
		// yields one copy.
		ArrayList<PayPlanP> payPlanList = new ArrayList<PayPlanP>();
		payPlanList.add(payPlanPri);
		if (payPlanSec != null)
		{
			payPlanList.add(payPlanSec);
            if (payPlanTer != null)
                payPlanList.add(payPlanTer);
		}
		PayPlanP payPlans[] = payPlanList.toArray(new PayPlanP[payPlanList.size()]);
		
		//Null back estimate pay amounts indicates that they are not known so default them.
		if (estimatedPayPlanAmountsServices == null)
			estimatedPayPlanAmountsServices = new EstimateDocService[payPlans.length];
		
		// A shorter array is padded with nulls to one entry per copied pay plan. For example,
		// three pay plans and one entry give a length-3 array whose entries 1 and 2 are null. A
		// longer array is passed on unchanged.
		if (estimatedPayPlanAmountsServices.length < payPlans.length)
		{
			EstimateDocService[] temp = new EstimateDocService[payPlans.length];
			System.arraycopy(estimatedPayPlanAmountsServices, 0, temp, 0, estimatedPayPlanAmountsServices.length);
			estimatedPayPlanAmountsServices = temp;
		}
		
		// The exhausted public plan flag is passed to every pay plan copy.
		setPayPlanCopies(EstimateDocPayPlanP.create(clinicKey, payPlans, estimatedPayPlanAmountsServices, isPublicPlanExhausted));

		// The treatment plan copy gets the billing location's e-agent and the managing provider
		// details given to this constructor.
		setTreatmentPlanCopy(new EstimateDocTreatmentPlanP(clinicKey, tPlan, funder, eAgent, isManagingProviderSignatureOnFile, managingproviderSignatureOnFileDay, estimatedDurationInWeeks, alreadyProvidedTreatmentVisits, isFirstInitiatingProvider, managingProviderConflictOfInterest));
		
		// The patient copy holds the signature-on-file flags and day, and whether the funder
		// waived the signature.
		setPatientCopy(new EstimateDocPatientP(clinicKey, tPlan.getPatient(), isPatientSignatureOnFile, patientSignatureOnFileDay, isPatientSignatureWaivedByFunder));
		setProviderResourceCopies(EstimateDocResourceP.create(clinicKey, relatedResources, funder, eAgent));
		// The attachments flag is written last. The funder-assigned number, request message UUID
		// and date, adjudicated total, advice and adjudication notes are never set here, so they
		// are unset on a new document.
		setIsAttachmentsBeingSent(isAttachmentsBeingSent);
	} // constructor

	/**
	 * Builds the transient EstimateDocument from the stored attributes and copies. The issued
	 * date, treatment plan copy, patient copy and conditions are dereferenced directly, so they
	 * must be set; this constructor always sets them.
	 */
	public EstimateDocument getTransient()
	{
		EstimateDocPayPlan payPlanCopies[] = EstimateDocPayPlanP.getTransient(getPayPlanCopies());
		
		//Copy the persistent notes to the transient object.
		EstimateDocumentAdjudicationNoteP[] estimateDocumentAdjudicationNotesP = getAdjudicationNotes();
		// The list is sized to the number of stored notes and keeps the order of the
		// adjudicationNotes relationship.
		List<EstimateDocumentAdjudicationNote> noteList = new ArrayList<EstimateDocumentAdjudicationNote>(getAdjudicationNotesSize());
		for (EstimateDocumentAdjudicationNoteP noteP : estimateDocumentAdjudicationNotesP)
		{
			EstimateDocumentAdjudicationNote note = new EstimateDocumentAdjudicationNote(noteP.getCode(), noteP.getId(), noteP.getText());
			noteList.add(note);
		}
		// The target array has the same length as the list, so toArray fills it in place. No notes
		// gives an empty array, not null.
		EstimateDocumentAdjudicationNote[] estimateDocumentAdjudicationNotes = noteList.toArray(new EstimateDocumentAdjudicationNote[getAdjudicationNotes().length]);
		// The request submitted date is only set after the request is sent, so it may be unset for
		// a document that has not gone out.
		Date requestMessageSubmittedDate = ConvertPersistent.toDate(getRequestMessageSubmittedDate());
		
		return new EstimateDocument(getIssuedDate().getTime(), getMessage(), getServicesMessage(), getClinicLocationRefID(), getPayPlanSeq(), 
				payPlanCopies, 
				getTreatmentPlanCopy().getTransient(), 
				getPatientCopy().getTransient(), 
				getConditions().getTransient(), 
				EstimateDocLimitationsP.getTransient(getLimitations()),
				EstimateDocGoalsP.getTransient(getGoals()),
				EstimateDocServiceP.getTransient(getServices()),
				EstimateDocResourceP.getTransient(getProviderResourceCopies()),
				AddressP.getTransient(getFunderAddress()), 
				EntityNameP.getTransient(getBillingName()), 
				AddressP.getTransient(getBillingAddress()), 
				PhoneNumberP.getTransient(getBillingPhoneNumber()), 
				PhoneNumberP.getTransient(getBillingFaxNumber()), 
				EmailAddressP.getTransient(getBillingEmailAddress()), 
				getFunderAssignedEstimateNumber(), getIsAttachmentsBeingSent(), getAdjudicationEstimatedPaymentAmountTotal(), estimateDocumentAdjudicationNotes, requestMessageSubmittedDate);
	} // getTransient

    /**
     * Gets the Preauthorized (framework) service assigned to this estimate document. In OCF-23, the estimate document has
     * one of these services. If no such service exists then underlying estimate is an OCF-18 estimate. 
     */
	public EstimateDocServiceP getPreauthorizedFrameworkService()
	{
		// If no such service exists, this estimate is not a PAF estimate and is, by default, an OCF-18 estimate. 
		EstimateDocServiceP[] servicesP = getServicesByType(EstimateDocService.Type.PAF);
		// Only the first PAF service is returned, and any further PAF services are ignored. Which
		// one is first depends on the order of the services relationship.
		if (ArrayUtilities.isEmpty(servicesP))
				return null;
		return servicesP[0];
	} // getPreauthorizedFrameworkService
	
	/**
	 * Gets all the document services with the specified type.
	 * @param type The type of services to retrieve. If set to null, then null is returned back.
	 * @return Array of document services with the specified type.
	 */
	public EstimateDocServiceP[] getServicesByType(EstimateDocService.Type type)
	{
		// A null type returns null rather than an empty array, so callers must check for null
		// before taking a length.
		if (type == null)
			return null;
		
		// Services store their type in persistent form, so the enum is converted once and compared
		// as a string.
		String persistType = EstimateDocServiceP.toPersistentType(type);
		EstimateDocServiceP[] services = getServices();
		
		List<EstimateDocServiceP> list = new ArrayList<EstimateDocServiceP>(services.length);
		
		for (EstimateDocServiceP service : services)
		{
			// The persistent type is the receiver of equals, so a service with no stored type
			// never matches.
			if (persistType.equals(service.getType()))
				list.add(service);
		}
		
		// Matching services keep their relative order from the services relationship. No match
		// gives an empty array.
		return list.toArray(new EstimateDocServiceP[list.size()]);
	} // getServicesByType
	

    /**
     * Deletes this document together with the copies it holds.
     */
	public void delete()
	{
		// Every getter below reads this object's relationships, so all the owned copies must be
		// deleted before remove() at the end. Once this object is gone, the copies could no longer
		// be reached through it.
		if (getConditions() != null)
            getConditions().delete();
        
		if (getLimitations() != null)
            getLimitations().delete();
        
        if (getGoals() != null)
            getGoals().delete();
        
		if (getFunderAddress() != null)
            getFunderAddress().delete();
		
    	// Each stored pay plan copy is deleted individually.
    	if (getPayPlanCopies() != null)
    	{
    		for (EstimateDocPayPlanP plan : getPayPlanCopies())
    			plan.delete();
    	}
    	
    	if (getTreatmentPlanCopy() != null)
    		getTreatmentPlanCopy().delete();
    	
    	if (getPatientCopy() != null)
    		getPatientCopy().delete();
    	
		// Every stored service is deleted individually, PAF services included.
		if (getServices() != null)
        {
			for (EstimateDocServiceP service : getServices())
				service.delete();
        }

		if (getProviderResourceCopies() != null)
		{
			for (EstimateDocResourceP resource : getProviderResourceCopies())
				resource.delete();
		}
		
		if (getBillingName() != null)
			getBillingName().delete();
		
		if (getBillingAddress() != null)
			getBillingAddress().delete();
		
		if (getBillingPhoneNumber() != null)
			getBillingPhoneNumber().delete();
		
		// The document itself is removed only after its copies.
		remove();
	} // delete
    
	/**
	 * Finds a service by an external id that holds a service type and an index. For example, with
	 * services [A of type X, B of type Y, C of type X], an id of type X with index 1 returns C. It
	 * returns null for a null id, an unparsable type, or a missing or out-of-range index.
	 */
	public EstimateDocServiceP findEstimateDocService(String externalServiceID)
	{
		if (externalServiceID == null)
            return null;
		
		EstimateDocService.Type type = EstimateDocService.parseTypeFromExternalServiceID(externalServiceID);
		Integer externalServiceIDIndex = EstimateDocService.parseIndexFromExternalServiceID(externalServiceID);
		
		if (type == null)
			return null;
		
		// A PAF id ignores its index and returns the first PAF service, which may be null.
		if (EstimateDocService.Type.PAF.equals(type))
			return getPreauthorizedFrameworkService();
			
		// The index is checked for null before it is auto-unboxed in the helper.
		if (externalServiceIDIndex == null)
			return null;
		
		return findEstimateDocService(getServicesByType(type), externalServiceIDIndex);
	} // findEstimateDocService
	
	/**
	 * The index counts only services of the requested type, in relationship order.
	 */
	private EstimateDocServiceP findEstimateDocService(EstimateDocServiceP[] services, Integer externalServiceIDIndex)
	{
		try 
		{
	        // An index past the end, or a negative one, raises ArrayIndexOutOfBoundsException,
	        // which is a subclass of the caught IndexOutOfBoundsException, so both return null.
	        return services[externalServiceIDIndex];
        } 
		catch (IndexOutOfBoundsException e)
		{
	        return null;
        }
	} // findEstimateDocService
	
	
} // EstimateDocumentP
