package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentPayPlan;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class InvoiceDocumentPayPlanP extends BaseP
{
	/**
	 * Binds to the object already stored under oid; no new record is created.
	 */
	public InvoiceDocumentPayPlanP(MtDatabase mtDatabase, int oid)
	{super(mtDatabase, oid);}

	/**
	 * Creates a new object of the given schema class, which lets a subclass supply its own class.
	 */
	protected InvoiceDocumentPayPlanP(MtClass mtClass)
	{super(mtClass);}

	/**
	 * CID must be assigned before every attribute and relationship CID below, because each Loader
	 * takes it and Java runs static initialisers in text order. Moved below them, those loaders
	 * would receive 0 instead.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentPayPlanP"))	;
	/**
	 * Returns the schema class cached for this database under CID.
	 */
	public static MtClass getClass(MtDatabase mtDatabase)
	{return (MtClass)mtDatabase.getCachedObject(CID);}
	/**
		Creates an iterator that returns all instances of the class.
		@param mtDatabase a MtDatabase object
		@return an iterator over InvoiceDocumentPayPlanP objects.
	*/
	public static <E extends MtObject> MtObjectIterator<E>  instanceIterator(MtDatabase mtDatabase)
	{return getClass(mtDatabase).<E>instanceIterator(InvoiceDocumentPayPlanP.class);}

	/**
		Creates an iterator that returns all instances of the class.
		@param mtDatabase a MtDatabase object
		@param numObjPerBuffer the number of objects to load per scan
		@return an iterator over InvoiceDocumentPayPlanP objects.
	*/
	public static <E extends MtObject> MtObjectIterator<E>  instanceIterator(MtDatabase mtDatabase, int numObjPerBuffer)
	{return getClass(mtDatabase).<E>instanceIterator(numObjPerBuffer, InvoiceDocumentPayPlanP.class);}

	/**
		Returns the number of instances created in a database. Version enabled objects from different branches are
		counted only as one instance.
		@param mtDatabase a MtDatabase object
		@return number of instances
	*/
	public static long getInstanceNumber(MtDatabase mtDatabase)
	{return getClass(mtDatabase).getInstanceNumber();}

	/**
		Creates an iterator that returns all instances of the class. The iterator returns only instances created in the
		version of the database. Instances of foreign versions are not returned.
		@param mtDatabase a MtDatabase object
		@return an iterator over InvoiceDocumentPayPlanP objects.
	*/
	public static <E extends MtObject> MtObjectIterator<E>  ownInstanceIterator(MtDatabase mtDatabase)
	{return getClass(mtDatabase).<E>ownInstanceIterator(InvoiceDocumentPayPlanP.class);}

	/**
		Creates an iterator that returns all instances of the class. The iterator returns only instances created in the
		version of the database. Instances of foreign versions are not returned.
		@param mtDatabase a MtDatabase object
		@param numObjPerBuffer the number of objects to load per scan
		@return an iterator over InvoiceDocumentPayPlanP objects.
	*/
	public static <E extends MtObject> MtObjectIterator<E>  ownInstanceIterator(MtDatabase mtDatabase, int numObjPerBuffer)
	{return getClass(mtDatabase).<E>ownInstanceIterator(numObjPerBuffer, InvoiceDocumentPayPlanP.class);}

	/**
		Returns the number of instances created in the version of the database. Version enabled objects from different
		branches are counted only as one instance. Instances of foreign versions are not counted.
		@param mtDatabase a MtDatabase object
		@return number of instances
	*/
	public static long getOwnInstanceNumber(MtDatabase mtDatabase)
	{return getClass(mtDatabase).getOwnInstanceNumber();}

	/**
	 * The string given to each Loader is the schema attribute name and must match it exactly. The
	 * field name need not match, as with "OTAF" and oTAFCID.
	 */
	private static int sequenceCID = MtDatabase.allocCID(new MtAttribute.Loader("sequence", CID));
	public static MtAttribute getSequenceAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(sequenceCID);}

	/**
		Returns the sequence of the payPlan
		@return int
	*/
	public final int getSequence()
	{return getInteger(getSequenceAttribute(getMtDatabase()));}

	/**
		Sets the sequence to the payPlan
		@param val int
	*/
	public final void setSequence(int val)
	{setInteger(getSequenceAttribute(getMtDatabase()), val);}


	/**
		Removes the sequence from the payPlan.
	*/
	public final void removeSequence()
	{removeValue(getSequenceAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the sequence set. If the payPlan does not have the sequence set explicitly, then it
		has the default sequence.
		@return boolean
	*/
	public final boolean isSequenceDefaultValue()
	{return isDefaultValue(getSequenceAttribute(getMtDatabase()));}

	private static int funderNameCID = MtDatabase.allocCID(new MtAttribute.Loader("funderName", CID));
	public static MtAttribute getFunderNameAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(funderNameCID);}

	/**
		Returns the funderName. There is max one funderName
		@return funderName
	*/
	public final String getFunderName()
	{return getString(getFunderNameAttribute(getMtDatabase()));}


	/**
		Sets the funderName to the payPlan
		@param val String
	*/
	public final void setFunderName(String val)
	{setString(getFunderNameAttribute(getMtDatabase()), val);}


	/**
		Removes the funderName from the payPlan.
	*/
	public final void removeFunderName()
	{removeValue(getFunderNameAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the funderName set. If the payPlan does not have the funderName set explicitly, then it
		has the default funderName.
		@return boolean
	*/
	public final boolean isFunderNameDefaultValue()
	{return isDefaultValue(getFunderNameAttribute(getMtDatabase()));}

	private static int policyIDCID = MtDatabase.allocCID(new MtAttribute.Loader("policyID", CID));
	public static MtAttribute getPolicyIDAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(policyIDCID);}

	/**
		Returns the policyID. There is max one policyID
		@return policyID
	*/
	public final String getPolicyID()
	{return getString(getPolicyIDAttribute(getMtDatabase()));}


	/**
		Sets the policyID to the payPlan
		@param val String
	*/
	public final void setPolicyID(String val)
	{setString(getPolicyIDAttribute(getMtDatabase()), val);}


	/**
		Removes the policyID from the payPlan.
	*/
	public final void removePolicyID()
	{removeValue(getPolicyIDAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the policyID set. If the payPlan does not have the policyID set explicitly, then it
		has the default policyID.
		@return boolean
	*/
	public final boolean isPolicyIDDefaultValue()
	{return isDefaultValue(getPolicyIDAttribute(getMtDatabase()));}

	private static int memberIDCID = MtDatabase.allocCID(new MtAttribute.Loader("memberID", CID));
	public static MtAttribute getMemberIDAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(memberIDCID);}

	/**
		Returns the memberID. There is max one memberID
		@return memberID
	*/
	public final String getMemberID()
	{return getString(getMemberIDAttribute(getMtDatabase()));}


	/**
		Sets the memberID to the payPlan
		@param val String
	*/
	public final void setMemberID(String val)
	{setString(getMemberIDAttribute(getMtDatabase()), val);}


	/**
		Removes the memberID from the payPlan.
	*/
	public final void removeMemberID()
	{removeValue(getMemberIDAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the memberID set. If the payPlan does not have the memberID set explicitly, then it
		has the default memberID.
		@return boolean
	*/
	public final boolean isMemberIDDefaultValue()
	{return isDefaultValue(getMemberIDAttribute(getMtDatabase()));}

	private static int adjusterNameCID = MtDatabase.allocCID(new MtAttribute.Loader("adjusterName", CID));
	public static MtAttribute getAdjusterNameAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(adjusterNameCID);}

	/**
		Returns the adjusterName. There is max one adjusterName
		@return adjusterName
	*/
	public final String getAdjusterName()
	{return getString(getAdjusterNameAttribute(getMtDatabase()));}


	/**
		Sets the adjusterName to the payPlan
		@param val String
	*/
	public final void setAdjusterName(String val)
	{setString(getAdjusterNameAttribute(getMtDatabase()), val);}


	/**
		Removes the adjusterName from the payPlan.
	*/
	public final void removeAdjusterName()
	{removeValue(getAdjusterNameAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the adjusterName set. If the payPlan does not have the adjusterName set explicitly, then it
		has the default adjusterName.
		@return boolean
	*/
	public final boolean isAdjusterNameDefaultValue()
	{return isDefaultValue(getAdjusterNameAttribute(getMtDatabase()));}

	private static int employerNameCID = MtDatabase.allocCID(new MtAttribute.Loader("employerName", CID));
	public static MtAttribute getEmployerNameAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(employerNameCID);}

	/**
		Returns the employerName. There is max one employerName
		@return employerName
	*/
	public final String getEmployerName()
	{return getString(getEmployerNameAttribute(getMtDatabase()));}


	/**
		Sets the employerName to the payPlan
		@param val String
	*/
	public final void setEmployerName(String val)
	{setString(getEmployerNameAttribute(getMtDatabase()), val);}


	/**
		Removes the employerName from the payPlan.
	*/
	public final void removeEmployerName()
	{removeValue(getEmployerNameAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the employerName set. If the payPlan does not have the employerName set explicitly, then it
		has the default employerName.
		@return boolean
	*/
	public final boolean isEmployerNameDefaultValue()
	{return isDefaultValue(getEmployerNameAttribute(getMtDatabase()));}

	/**
	 * The constructor fills this with the funder's name, the same value as funderName.
	 */
	private static int planTypeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("planTypeName", CID));
	public static MtAttribute getPlanTypeNameAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(planTypeNameCID);}

	/**
		Returns the planTypeName. There is max one planTypeName
		@return planTypeName
	*/
	public final String getPlanTypeName()
	{return getString(getPlanTypeNameAttribute(getMtDatabase()));}


	/**
		Sets the planTypeName to the payPlan
		@param val String
	*/
	public final void setPlanTypeName(String val)
	{setString(getPlanTypeNameAttribute(getMtDatabase()), val);}


	/**
		Removes the planTypeName from the payPlan.
	*/
	public final void removePlanTypeName()
	{removeValue(getPlanTypeNameAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the planTypeName set. If the payPlan does not have the planTypeName set explicitly, then it
		has the default planTypeName.
		@return boolean
	*/
	public final boolean isPlanTypeNameDefaultValue()
	{return isDefaultValue(getPlanTypeNameAttribute(getMtDatabase()));}

	private static int funderAbbreviationCID = MtDatabase.allocCID(new MtAttribute.Loader("funderAbbreviation", CID));
	public static MtAttribute getFunderAbbreviationAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(funderAbbreviationCID);}

	/**
		Returns the funderAbbreviation. There is max one funderAbbreviation
		@return funderAbbreviation
	*/
	public final String getFunderAbbreviation()
	{return getString(getFunderAbbreviationAttribute(getMtDatabase()));}


	/**
		Sets the funderAbbreviation to the payPlan
		@param val String
	*/
	public final void setFunderAbbreviation(String val)
	{setString(getFunderAbbreviationAttribute(getMtDatabase()), val);}


	/**
		Removes the funderAbbreviation from the payPlan.
	*/
	public final void removeFunderAbbreviation()
	{removeValue(getFunderAbbreviationAttribute(getMtDatabase()));}

	/**
		Tests, if the funderAbbreviation of the payPlan is null.
		@return boolean
	*/
	public final boolean isFunderAbbreviationNull()
	{return isNull(getFunderAbbreviationAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the funderAbbreviation set. If the payPlan does not have the funderAbbreviation set explicitly, then it
		has the default funderAbbreviation.
		@return boolean
	*/
	public final boolean isFunderAbbreviationDefaultValue()
	{return isDefaultValue(getFunderAbbreviationAttribute(getMtDatabase()));}

	/**
	 * Holds the layout names of all the funder's eAgents as one '|'-joined string.
	 */
	private static int eInvoiceLayoutNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceLayoutNames", CID));
	public static MtAttribute getEInvoiceLayoutNamesAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(eInvoiceLayoutNamesCID);}

	/**
		Returns the eInvoiceLayoutNames. There is max one eInvoiceLayoutNames
		@return eInvoiceLayoutNames
	*/
	public final String getEInvoiceLayoutNames()
	{return getString(getEInvoiceLayoutNamesAttribute(getMtDatabase()));}


	/**
		Sets the eInvoiceLayoutNames to the payPlan
		@param val String
	*/
	public final void setEInvoiceLayoutNames(String val)
	{setString(getEInvoiceLayoutNamesAttribute(getMtDatabase()), val);}


	/**
		Removes the eInvoiceLayoutNames from the payPlan.
	*/
	public final void removeEInvoiceLayoutNames()
	{removeValue(getEInvoiceLayoutNamesAttribute(getMtDatabase()));}

	/**
		Tests, if the eInvoiceLayoutNames of the payPlan is null.
		@return boolean
	*/
	public final boolean isEInvoiceLayoutNamesNull()
	{return isNull(getEInvoiceLayoutNamesAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the eInvoiceLayoutNames set. If the payPlan does not have the eInvoiceLayoutNames set explicitly, then it
		has the default eInvoiceLayoutNames.
		@return boolean
	*/
	public final boolean isEInvoiceLayoutNamesDefaultValue()
	{return isDefaultValue(getEInvoiceLayoutNamesAttribute(getMtDatabase()));}

	/**
	 * Read back as int but narrowed to byte by getTransient, so only values in -128..127 arrive
	 * unchanged.
	 */
	private static int patientRelationToPlanHolderCID = MtDatabase.allocCID(new MtAttribute.Loader("patientRelationToPlanHolder", CID));
	public static MtAttribute getPatientRelationToPlanHolderAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(patientRelationToPlanHolderCID);}

	/**
		Returns the patientRelationToPlanHolder. There is max one patientRelationToPlanHolder
		@return patientRelationToPlanHolder
	*/
	public final int getPatientRelationToPlanHolder()
	{return getInteger(getPatientRelationToPlanHolderAttribute(getMtDatabase()));}


	/**
		Sets the patientRelationToPlanHolder to the payPlan
		@param val int
	*/
	public final void setPatientRelationToPlanHolder(int val)
	{setInteger(getPatientRelationToPlanHolderAttribute(getMtDatabase()), val);}


	/**
		Removes the patientRelationToPlanHolder from the payPlan.
	*/
	public final void removePatientRelationToPlanHolder()
	{removeValue(getPatientRelationToPlanHolderAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the patientRelationToPlanHolder set. If the payPlan does not have the patientRelationToPlanHolder set explicitly, then it
		has the default patientRelationToPlanHolder.
		@return boolean
	*/
	public final boolean isPatientRelationToPlanHolderDefaultValue()
	{return isDefaultValue(getPatientRelationToPlanHolderAttribute(getMtDatabase()));}

	private static int planHolderSignatureOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderSignatureOnFile", CID));
	public static MtAttribute getPlanHolderSignatureOnFileAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(planHolderSignatureOnFileCID);}

	/**
		Returns the planHolderSignatureOnFile. There is max one planHolderSignatureOnFile
		@return planHolderSignatureOnFile
	*/
	public final boolean getPlanHolderSignatureOnFile()
	{return getBoolean(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));}


	/**
		Sets the planHolderSignatureOnFile to the payPlan
		@param val boolean
	*/
	public final void setPlanHolderSignatureOnFile(boolean val)
	{setBoolean(getPlanHolderSignatureOnFileAttribute(getMtDatabase()), val);}


	/**
		Removes the planHolderSignatureOnFile from the payPlan.
	*/
	public final void removePlanHolderSignatureOnFile()
	{removeValue(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the planHolderSignatureOnFile set. If the payPlan does not have the planHolderSignatureOnFile set explicitly, then it
		has the default planHolderSignatureOnFile.
		@return boolean
	*/
	public final boolean isPlanHolderSignatureOnFileDefaultValue()
	{return isDefaultValue(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));}

	/**
	 * Stored as long; getTransient converts it with DayDate.toDayDate.
	 */
	private static int planHolderSignatureDateOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderSignatureDateOnFile", CID));
	public static MtAttribute getPlanHolderSignatureDateOnFileAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(planHolderSignatureDateOnFileCID);}

	/**
		Returns the planHolderSignatureDateOnFile. There is max one planHolderSignatureDateOnFile
		@return planHolderSignatureDateOnFile
	*/
	public final long getPlanHolderSignatureDateOnFile()
	{return getLong(getPlanHolderSignatureDateOnFileAttribute(getMtDatabase()));}


	/**
		Sets the planHolderSignatureDateOnFile to the payPlan
		@param val long
	*/
	public final void setPlanHolderSignatureDateOnFile(long val)
	{setLong(getPlanHolderSignatureDateOnFileAttribute(getMtDatabase()), val);}


	/**
		Removes the planHolderSignatureDateOnFile from the payPlan.
	*/
	public final void removePlanHolderSignatureDateOnFile()
	{removeValue(getPlanHolderSignatureDateOnFileAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the planHolderSignatureDateOnFile set. If the payPlan does not have the planHolderSignatureDateOnFile set explicitly, then it
		has the default planHolderSignatureDateOnFile.
		@return boolean
	*/
	public final boolean isPlanHolderSignatureDateOnFileDefaultValue()
	{return isDefaultValue(getPlanHolderSignatureDateOnFileAttribute(getMtDatabase()));}

	/**
	 * Stored as long; getTransient converts it with DayDate.toDayDate.
	 */
	private static int planHolderDOBCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderDOB", CID));
	public static MtAttribute getPlanHolderDOBAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(planHolderDOBCID);}

	/**
		Returns the planHolderDOB. There is max one planHolderDOB
		@return planHolderDOB
	*/
	public final long getPlanHolderDOB()
	{return getLong(getPlanHolderDOBAttribute(getMtDatabase()));}


	/**
		Sets the planHolderDOB to the payPlan
		@param val long
	*/
	public final void setPlanHolderDOB(long val)
	{setLong(getPlanHolderDOBAttribute(getMtDatabase()), val);}


	/**
		Removes the planHolderDOB from the payPlan.
	*/
	public final void removePlanHolderDOB()
	{removeValue(getPlanHolderDOBAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the planHolderDOB set. If the payPlan does not have the planHolderDOB set explicitly, then it
		has the default planHolderDOB.
		@return boolean
	*/
	public final boolean isPlanHolderDOBDefaultValue()
	{return isDefaultValue(getPlanHolderDOBAttribute(getMtDatabase()));}

	/**
	 * Read back as int but narrowed to byte by getTransient, with the same -128..127 limit as
	 * patientRelationToPlanHolder.
	 */
	private static int planHolderGenderCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderGenderCode", CID));
	public static MtAttribute getPlanHolderGenderCodeAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(planHolderGenderCodeCID);}

	/**
		Returns the planHolderGenderCode. There is max one planHolderGenderCode
		@return planHolderGenderCode
	*/
	public final int getPlanHolderGenderCode()
	{return getInteger(getPlanHolderGenderCodeAttribute(getMtDatabase()));}


	/**
		Sets the planHolderGenderCode to the payPlan
		@param val int
	*/
	public final void setPlanHolderGenderCode(int val)
	{setInteger(getPlanHolderGenderCodeAttribute(getMtDatabase()), val);}


	/**
		Removes the planHolderGenderCode from the payPlan.
	*/
	public final void removePlanHolderGenderCode()
	{removeValue(getPlanHolderGenderCodeAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the planHolderGenderCode set. If the payPlan does not have the planHolderGenderCode set explicitly, then it
		has the default planHolderGenderCode.
		@return boolean
	*/
	public final boolean isPlanHolderGenderCodeDefaultValue()
	{return isDefaultValue(getPlanHolderGenderCodeAttribute(getMtDatabase()));}

	/**
	 * The schema name is "OTAF" in capitals. The accessors use OTAF while the field is named
	 * oTAFCID.
	 */
	private static int oTAFCID = MtDatabase.allocCID(new MtAttribute.Loader("OTAF", CID));
	public static MtAttribute getOTAFAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(oTAFCID);}

	/**
		Returns the oTAF. There is max one oTAF
		@return oTAF
	*/
	public final boolean getOTAF()
	{return getBoolean(getOTAFAttribute(getMtDatabase()));}


	/**
		Sets the oTAF to the payPlan
		@param val boolean
	*/
	public final void setOTAF(boolean val)
	{setBoolean(getOTAFAttribute(getMtDatabase()), val);}


	/**
		Removes the oTAF from the payPlan.
	*/
	public final void removeOTAF()
	{removeValue(getOTAFAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the oTAF set. If the payPlan does not have the oTAF set explicitly, then it
		has the default oTAF.
		@return boolean
	*/
	public final boolean isOTAFDefaultValue()
	{return isDefaultValue(getOTAFAttribute(getMtDatabase()));}

	/**
	 * May stay unset when the pay plan holds no rank in the treatment plan; getTransient then
	 * passes an empty string.
	 */
	private static int authorizationNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("authorizationNumber", CID));
	public static MtAttribute getAuthorizationNumberAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(authorizationNumberCID);}

	/**
		Returns the authorizationNumber. There is max one authorizationNumber
		@return authorizationNumber
	*/
	public final String getAuthorizationNumber()
	{return getString(getAuthorizationNumberAttribute(getMtDatabase()));}


	/**
		Sets the authorizationNumber to the payPlan
		@param val String
	*/
	public final void setAuthorizationNumber(String val)
	{setString(getAuthorizationNumberAttribute(getMtDatabase()), val);}


	/**
		Removes the authorizationNumber from the payPlan.
	*/
	public final void removeAuthorizationNumber()
	{removeValue(getAuthorizationNumberAttribute(getMtDatabase()));}

	/**
		Tests, if the authorizationNumber of the payPlan is null.
		@return boolean
	*/
	public final boolean isAuthorizationNumberNull()
	{return isNull(getAuthorizationNumberAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the authorizationNumber set. If the payPlan does not have the authorizationNumber set explicitly, then it
		has the default authorizationNumber.
		@return boolean
	*/
	public final boolean isAuthorizationNumberDefaultValue()
	{return isDefaultValue(getAuthorizationNumberAttribute(getMtDatabase()));}

	/**
	 * Stored as long, like dateExpired; getTransient converts both with DayDate.toDayDate.
	 */
	private static int dateEffectiveCID = MtDatabase.allocCID(new MtAttribute.Loader("dateEffective", CID));
	public static MtAttribute getDateEffectiveAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(dateEffectiveCID);}

	/**
		Returns the dateEffective. There is max one dateEffective
		@return dateEffective
	*/
	public final long getDateEffective()
	{return getLong(getDateEffectiveAttribute(getMtDatabase()));}


	/**
		Sets the dateEffective to the payPlan
		@param val long
	*/
	public final void setDateEffective(long val)
	{setLong(getDateEffectiveAttribute(getMtDatabase()), val);}


	/**
		Removes the dateEffective from the payPlan.
	*/
	public final void removeDateEffective()
	{removeValue(getDateEffectiveAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the dateEffective set. If the payPlan does not have the dateEffective set explicitly, then it
		has the default dateEffective.
		@return boolean
	*/
	public final boolean isDateEffectiveDefaultValue()
	{return isDefaultValue(getDateEffectiveAttribute(getMtDatabase()));}

	private static int dateExpiredCID = MtDatabase.allocCID(new MtAttribute.Loader("dateExpired", CID));
	public static MtAttribute getDateExpiredAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(dateExpiredCID);}

	/**
		Returns the dateExpired. There is max one dateExpired
		@return dateExpired
	*/
	public final long getDateExpired()
	{return getLong(getDateExpiredAttribute(getMtDatabase()));}


	/**
		Sets the dateExpired to the payPlan
		@param val long
	*/
	public final void setDateExpired(long val)
	{setLong(getDateExpiredAttribute(getMtDatabase()), val);}


	/**
		Removes the dateExpired from the payPlan.
	*/
	public final void removeDateExpired()
	{removeValue(getDateExpiredAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the dateExpired set. If the payPlan does not have the dateExpired set explicitly, then it
		has the default dateExpired.
		@return boolean
	*/
	public final boolean isDateExpiredDefaultValue()
	{return isDefaultValue(getDateExpiredAttribute(getMtDatabase()));}

	private static int claimIDCID = MtDatabase.allocCID(new MtAttribute.Loader("claimID", CID));
	public static MtAttribute getClaimIDAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(claimIDCID);}

	/**
		Returns the claimID. There is max one claimID
		@return claimID
	*/
	public final String getClaimID()
	{return getString(getClaimIDAttribute(getMtDatabase()));}


	/**
		Sets the claimID to the payPlan
		@param val String
	*/
	public final void setClaimID(String val)
	{setString(getClaimIDAttribute(getMtDatabase()), val);}


	/**
		Removes the claimID from the payPlan.
	*/
	public final void removeClaimID()
	{removeValue(getClaimIDAttribute(getMtDatabase()));}

	/**
		Tests, if the claimID of the payPlan is null.
		@return boolean
	*/
	public final boolean isClaimIDNull()
	{return isNull(getClaimIDAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the claimID set. If the payPlan does not have the claimID set explicitly, then it
		has the default claimID.
		@return boolean
	*/
	public final boolean isClaimIDDefaultValue()
	{return isDefaultValue(getClaimIDAttribute(getMtDatabase()));}

	private static int funderExternalIDCID = MtDatabase.allocCID(new MtAttribute.Loader("funderExternalID", CID));
	public static MtAttribute getFunderExternalIDAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(funderExternalIDCID);}

	/**
		Returns the funderExternalID. There is max one funderExternalID
		@return funderExternalID
	*/
	public final String getFunderExternalID()
	{return getString(getFunderExternalIDAttribute(getMtDatabase()));}


	/**
		Sets the funderExternalID to the payPlan
		@param val String
	*/
	public final void setFunderExternalID(String val)
	{setString(getFunderExternalIDAttribute(getMtDatabase()), val);}


	/**
		Removes the funderExternalID from the payPlan.
	*/
	public final void removeFunderExternalID()
	{removeValue(getFunderExternalIDAttribute(getMtDatabase()));}

	/**
		Tests, if the funderExternalID of the payPlan is null.
		@return boolean
	*/
	public final boolean isFunderExternalIDNull()
	{return isNull(getFunderExternalIDAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the funderExternalID set. If the payPlan does not have the funderExternalID set explicitly, then it
		has the default funderExternalID.
		@return boolean
	*/
	public final boolean isFunderExternalIDDefaultValue()
	{return isDefaultValue(getFunderExternalIDAttribute(getMtDatabase()));}

	private static int funderBranchExternalIDCID = MtDatabase.allocCID(new MtAttribute.Loader("funderBranchExternalID", CID));
	public static MtAttribute getFunderBranchExternalIDAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(funderBranchExternalIDCID);}

	/**
		Returns the funderBranchExternalID. There is max one funderBranchExternalID
		@return funderBranchExternalID
	*/
	public final String getFunderBranchExternalID()
	{return getString(getFunderBranchExternalIDAttribute(getMtDatabase()));}


	/**
		Sets the funderBranchExternalID to the payPlan
		@param val String
	*/
	public final void setFunderBranchExternalID(String val)
	{setString(getFunderBranchExternalIDAttribute(getMtDatabase()), val);}


	/**
		Removes the funderBranchExternalID from the payPlan.
	*/
	public final void removeFunderBranchExternalID()
	{removeValue(getFunderBranchExternalIDAttribute(getMtDatabase()));}

	/**
		Tests, if the funderBranchExternalID of the payPlan is null.
		@return boolean
	*/
	public final boolean isFunderBranchExternalIDNull()
	{return isNull(getFunderBranchExternalIDAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the funderBranchExternalID set. If the payPlan does not have the funderBranchExternalID set explicitly, then it
		has the default funderBranchExternalID.
		@return boolean
	*/
	public final boolean isFunderBranchExternalIDDefaultValue()
	{return isDefaultValue(getFunderBranchExternalIDAttribute(getMtDatabase()));}
    private static int funderCategoryCID   = MtDatabase.allocCID(new MtAttribute.Loader("funderCategory", CID));
    public static MtAttribute getFunderCategoryAttribute(MtDatabase mtDatabase)
    {return (MtAttribute)mtDatabase.getCachedObject(funderCategoryCID);}
 
    /**
            Returns the funderCategory. There is max one funderCategory
            @return funderCategory
    */
    public final String getFunderCategory()
    {return                    getString(getFunderCategoryAttribute(getMtDatabase()));}

 
    /**
            Sets the funderCategory to the payPlan
            @param val String
    */
    public final void setFunderCategory(String val)
    {                          setString(getFunderCategoryAttribute(getMtDatabase()), val);}

 
    /**
            Removes the funderCategory from the payPlan.
    */
    public final void removeFunderCategory()
    {                           removeValue(getFunderCategoryAttribute(getMtDatabase()));}

    /**
            Tests, if the funderCategory of the payPlan is null.
            @return boolean
    */
    public final boolean isFunderCategoryNull()
    {return                              isNull(getFunderCategoryAttribute(getMtDatabase()));}

    /**
            Tests, if the payPlan has the funderCategory set. If the payPlan does not have the funderCategory set explicitly, then it
            has the default funderCategory.
            @return boolean
    */
    public final boolean isFunderCategoryDefaultValue()
    {return                      isDefaultValue(getFunderCategoryAttribute(getMtDatabase()));}
	
	
	
	private static int isPublicCID   = MtDatabase.allocCID(new MtAttribute.Loader("isPublic", CID));
	public static MtAttribute getIsPublicAttribute(MtDatabase mtDatabase)
	{return (MtAttribute)mtDatabase.getCachedObject(isPublicCID);}
 
	/**
		Returns the isPublic. There is max one isPublic
		@return boolean
	*/
	public final boolean getIsPublic()
	{return                    getBoolean(getIsPublicAttribute(getMtDatabase()));}

 
	/**
		Sets the isPublic to the payPlan
		@param val boolean
	*/
	public final void setIsPublic(boolean val)
	{                          setBoolean(getIsPublicAttribute(getMtDatabase()), val);}

 
	/**
		Removes the isPublic from the payPlan.
	*/
	public final void removeIsPublic()
	{                           removeValue(getIsPublicAttribute(getMtDatabase()));}

	/**
		Tests, if the payPlan has the isPublic set. If the payPlan does not have the isPublic set explicitly, then it
		has the default isPublic.
		@return boolean
	*/
	public final boolean isIsPublicDefaultValue()
	{return                      isDefaultValue(getIsPublicAttribute(getMtDatabase()));}


	/**
	 * Single-valued link. Setting it replaces the current successor, and delete() removes the
	 * linked object explicitly.
	 */
	private static int planHolderNameCID = MtDatabase.allocCID(new MtRelationship.Loader("planHolderName", CID));
	public static MtRelationship getPlanHolderNameRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(planHolderNameCID);}

	/**
		Returns the EntityNamePlanHolderName
		@return EntityNamePlanHolderName object
	*/
	public final EntityNameP getPlanHolderName()
	{return (EntityNameP)getSuccessor(getPlanHolderNameRelationship(getMtDatabase()));}

	/**
		Sets the EntityNamePlanHolderName to the payPlan
		@param successor EntityNamePlanHolderName
	*/
	public final void setPlanHolderName(EntityNameP successor)
	{setSuccessor(getPlanHolderNameRelationship(getMtDatabase()), successor);}

	/**
		Removes the RelationshipPlanHolderName to a EntityNamePlanHolderName
	*/
	public final void clearPlanHolderName()
	{clearSuccessors(getPlanHolderNameRelationship(getMtDatabase()));}

	private static int planHolderAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("planHolderAddress", CID));
	public static MtRelationship getPlanHolderAddressRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(planHolderAddressCID);}

	/**
		Returns the AddressPlanHolderAddress
		@return AddressPlanHolderAddress object
	*/
	public final AddressP getPlanHolderAddress()
	{return (AddressP)getSuccessor(getPlanHolderAddressRelationship(getMtDatabase()));}

	/**
		Sets the AddressPlanHolderAddress to the payPlan
		@param successor AddressPlanHolderAddress
	*/
	public final void setPlanHolderAddress(AddressP successor)
	{setSuccessor(getPlanHolderAddressRelationship(getMtDatabase()), successor);}

	/**
		Removes the RelationshipPlanHolderAddress to a AddressPlanHolderAddress
	*/
	public final void clearPlanHolderAddress()
	{clearSuccessors(getPlanHolderAddressRelationship(getMtDatabase()));}

	private static int planHolderDefaultPhoneCID = MtDatabase.allocCID(new MtRelationship.Loader("planHolderDefaultPhone", CID));
	public static MtRelationship getPlanHolderDefaultPhoneRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(planHolderDefaultPhoneCID);}

	/**
		Returns the PhoneNumberPlanHolderDefaultPhone
		@return PhoneNumberPlanHolderDefaultPhone object
	*/
	public final PhoneNumberP getPlanHolderDefaultPhone()
	{return (PhoneNumberP)getSuccessor(getPlanHolderDefaultPhoneRelationship(getMtDatabase()));}

	/**
		Sets the PhoneNumberPlanHolderDefaultPhone to the payPlan
		@param successor PhoneNumberPlanHolderDefaultPhone
	*/
	public final void setPlanHolderDefaultPhone(PhoneNumberP successor)
	{setSuccessor(getPlanHolderDefaultPhoneRelationship(getMtDatabase()), successor);}

	/**
		Removes the RelationshipPlanHolderDefaultPhone to a PhoneNumberPlanHolderDefaultPhone
	*/
	public final void clearPlanHolderDefaultPhone()
	{clearSuccessors(getPlanHolderDefaultPhoneRelationship(getMtDatabase()));}

	private static int adjusterEntityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("adjusterEntityName", CID));
	public static MtRelationship getAdjusterEntityNameRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(adjusterEntityNameCID);}

	/**
		Returns the EntityNameAdjusterEntityName
		@return EntityNameAdjusterEntityName object
	*/
	public final EntityNameP getAdjusterEntityName()
	{return (EntityNameP)getSuccessor(getAdjusterEntityNameRelationship(getMtDatabase()));}

	/**
		Sets the EntityNameAdjusterEntityName to the payPlan
		@param successor EntityNameAdjusterEntityName
	*/
	public final void setAdjusterEntityName(EntityNameP successor)
	{setSuccessor(getAdjusterEntityNameRelationship(getMtDatabase()), successor);}

	/**
		Removes the RelationshipAdjusterEntityName to a EntityNameAdjusterEntityName
	*/
	public final void clearAdjusterEntityName()
	{clearSuccessors(getAdjusterEntityNameRelationship(getMtDatabase()));}

	/**
	 * Ordered, multi-valued link. Prepend and append decide the position of a new phone, while
	 * setAdjusterPhones replaces the whole list.
	 */
	private static int adjusterPhonesCID = MtDatabase.allocCID(new MtRelationship.Loader("adjusterPhones", CID));
	public static MtRelationship getAdjusterPhonesRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(adjusterPhonesCID);}

	/**
		Returns the PhoneNumberAdjusterPhones
		@return PhoneNumberAdjusterPhones array
	*/
	public final PhoneNumberP[] getAdjusterPhones()
	{return (PhoneNumberP[])getSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class);}

	/**
		Returns the number of PhoneNumberAdjusterPhones
		@return number of PhoneNumberAdjusterPhones
	*/
	public final int getAdjusterPhonesSize()
	{return getSuccessorSize(getAdjusterPhonesRelationship(getMtDatabase()));}

	/**
		Returns an iterator over the PhoneNumberAdjusterPhones of the payPlan
		@return PhoneNumberAdjusterPhones iterator object
	*/
	public final <E extends MtObject> MtObjectIterator<E> adjusterPhonesIterator()
	{return successorIterator(getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class);}

	/**
		Overwrites the PhoneNumberAdjusterPhones of this payPlan with the
		PhoneNumberAdjusterPhones of succs.
		@param succs PhoneNumberAdjusterPhones array
	*/
	public final void setAdjusterPhones(PhoneNumberP[] succs)
	{setSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs);}

	/**
		Prepends succ as new PhoneNumberAdjusterPhones
		@param succ PhoneNumberAdjusterPhones
	*/
	public final void prependAdjusterPhones(PhoneNumberP succ)
	{prependSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ);}

	/**
		Appends succ as new PhoneNumberAdjusterPhones
		@param succ PhoneNumberAdjusterPhones
	*/
	public final void appendAdjusterPhones(PhoneNumberP succ)
	{appendSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ);}

	/**
		Adds the succs to the end of the PhoneNumberAdjusterPhones list.
		@param succs array of PhoneNumberAdjusterPhones
	*/
	public final void appendAdjusterPhones(PhoneNumberP[] succs)
	{addSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs);}

	/**
		Removes the passed successors from the PhoneNumberAdjusterPhones of the payPlan.
		@param succs PhoneNumberAdjusterPhones to disconnect
	*/
	public void removeAdjusterPhones(PhoneNumberP[] succs)
	{removeSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs);}

	/**
		Removes the successor from the PhoneNumberAdjusterPhones of the payPlan.
		@param succ PhoneNumberAdjusterPhones to disconnect
	*/
	public void removeAdjusterPhones(PhoneNumberP succ)
	{removeSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ);}

	/**
		Removes all PhoneNumberAdjusterPhones of the payPlan.
	*/
	public final void clearAdjusterPhones()
	{clearSuccessors(getAdjusterPhonesRelationship(getMtDatabase()));}

	/**
	 * Single-valued link, kept apart from the adjusterPhones list. getTransient passes both
	 * together.
	 */
	private static int adjusterDefaultPhoneCID = MtDatabase.allocCID(new MtRelationship.Loader("adjusterDefaultPhone", CID));
	public static MtRelationship getAdjusterDefaultPhoneRelationship(MtDatabase mtDatabase)
	{return (MtRelationship)mtDatabase.getCachedObject(adjusterDefaultPhoneCID);}

	/**
		Returns the PhoneNumberAdjusterDefaultPhone
		@return PhoneNumberAdjusterDefaultPhone object
	*/
	public final PhoneNumberP getAdjusterDefaultPhone()
	{return (PhoneNumberP)getSuccessor(getAdjusterDefaultPhoneRelationship(getMtDatabase()));}

	/**
		Sets the PhoneNumberAdjusterDefaultPhone to the payPlan
		@param successor PhoneNumberAdjusterDefaultPhone
	*/
	public final void setAdjusterDefaultPhone(PhoneNumberP successor)
	{setSuccessor(getAdjusterDefaultPhoneRelationship(getMtDatabase()), successor);}

	/**
		Removes the RelationshipAdjusterDefaultPhone to a PhoneNumberAdjusterDefaultPhone
	*/
	public final void clearAdjusterDefaultPhone()
	{clearSuccessors(getAdjusterDefaultPhoneRelationship(getMtDatabase()));}

	/**
	* Constructor of persist object
	* @param clinicKey clinic key
	* @param payPlan pay plan
	* @param tPlan treatment plan
	 */
	public InvoiceDocumentPayPlanP(ClinicDBKey clinicKey, PayPlanP payPlan, TreatmentPlanP tPlan)
	{
		// The new record is created in the database the pay plan lives in. payPlan, its funder,
		// tPlan and the chosen plan holder are all dereferenced without checks, so none may be
		// null. Every value below is read once here, so later changes to the pay plan or funder do
		// not show in this record.
		super(getClass(payPlan.getMtDatabase()), clinicKey);

		var funder = payPlan.getFunder();
		
		setFunderAbbreviation(funder.getAbbreviation());
		
		setFunderName(funder.getName());
		// The category is taken from the funder at creation time.
		setFunderCategory(funder.getCategory());
		// The funder's reference IDs are stored under the funderExternalID and
		// funderBranchExternalID names.
		setFunderExternalID(funder.getReferenceID());
		setFunderBranchExternalID(funder.getBranchReferenceID());
		
		
		
			// collect eAgent layouts
		List<String> invoiceLayoutNames = new ArrayList<String>();
		// One entry per eAgent, in the order getEAgents returns them. Layout names are added as
		// returned, with no null or duplicate filtering.
		for(EAgentP agent: funder.getEAgents())
		{
			invoiceLayoutNames.add(agent.getEInvoiceLayoutName());
		}
		
		// The layout names are kept as one string joined with '|'. A layout name that itself
		// contains '|' cannot be told apart from two names once the string is split.
		String eInvoiceLayoutNames = StringUtilities.join("|", invoiceLayoutNames.toArray(new String[0]));
		setEInvoiceLayoutNames(eInvoiceLayoutNames);
		
		// The plan type name gets the funder's name, the same value as funderName, not a value of
		// its own.
		setPlanTypeName( funder.getName() );
		
		// The policy and claim IDs are taken from the pay plan as they are at creation time.
		setPolicyID( payPlan.getPolicyID() );
		setClaimID( payPlan.getClaimID() );
		
		ResourceP adjuster = payPlan.getAdjuster();
		// The adjuster is optional. When present, its name is stored in a new EntityNameP owned by
		// this record, which delete() removes.
		if (adjuster != null) setAdjusterEntityName(new EntityNameP(clinicKey, adjuster.getEntityName()));
		
		// Overwrites the whole adjuster phone list with what PhoneNumberP.create builds from the
		// pay plan's adjuster phones.
		setAdjusterPhones(PhoneNumberP.create(payPlan.getAdjusterPhones()));
		
		if (payPlan.getAdjusterDefaultPhone() != null) {
			// A new PhoneNumberP is built from the pay plan's phone, as for the plan holder phone
			// below, so this record owns its own copy.
			setAdjusterDefaultPhone(new PhoneNumberP(payPlan.getAdjusterDefaultPhone()));
		}
		setMemberID( payPlan.getMemberID() );
		setEmployerName( payPlan.getEmployerName() );
		
			// plan holder data copy
		
		PatientP planHolder = (payPlan.getPlanHolder() == null)
			? payPlan.getPatient()
			: payPlan.getPlanHolder();
			
		// Falls back to the patient when the pay plan has no separate plan holder. The name,
		// phone, birth date, gender and address below therefore always come from one PatientP. The
		// name is stored in a new EntityNameP owned by this record.
		setPlanHolderName( new EntityNameP(clinicKey, planHolder.getEntityName()) );
			
			// copy default phone
		PhoneNumberP phone = planHolder.getDefaultPhone();
		
		// A plan holder without a default phone leaves this relationship empty, and getTransient
		// then passes null.
		if(phone != null)
		{
			// A new PhoneNumberP is built from the type, the type's clinic key and the transient
			// value. This record holds its own phone, so delete() here does not remove the
			// patient's phone object.
			phone = new PhoneNumberP(
					
					phone.getType().getClinicKey(),
					phone.getType(),
					
					phone.getTransient());
		
			setPlanHolderDefaultPhone( phone );
		}
	
		setPlanHolderDOB( planHolder.getDateOfBirth() );
		// Stored as int, but narrowed to byte in getTransient.
		setPlanHolderGenderCode( planHolder.getGenderCode() );
		
		
		
		{
			// The address is written into a new AddressP in the pay plan's database. This record
			// owns that AddressP, and delete() removes it.
			AddressP address = new AddressP(payPlan.getMtDatabase(), clinicKey, planHolder.getAddress());
			
			setPlanHolderAddress( address );
		}
		
		
		
		// Stored as int, but narrowed to byte in getTransient.
		setPatientRelationToPlanHolder( payPlan.getPatientRelationToPlanHolder() );
		setPlanHolderSignatureOnFile( payPlan.getPlanHolderSignatureOnFile() );
		// The pay plan's signature date is stored under the planHolderSignatureDateOnFile name.
		setPlanHolderSignatureDateOnFile( payPlan.getDatePlanHolderSignature() );
		
		setOTAF( payPlan.getOTAF() );
		
		
		
			// authorization number of the matching pay plan rank
			
		if(payPlan.equals( tPlan.getPrimaryPayPlan() )) 
		{
			// Ranks are tested in the order primary, secondary, tertiary. A pay plan held in more
			// than one rank therefore takes the primary number. A pay plan in no rank leaves
			// authorizationNumber unset, and getTransient turns that into an empty string.
			setAuthorizationNumber( tPlan.getPrimaryAuthorizationNumber() );
		}
		else
		if(payPlan.equals( tPlan.getSecondaryPayPlan() )) 
		{
			setAuthorizationNumber( tPlan.getSecondaryAuthorizationNumber() );
		}
		else
		if(payPlan.equals( tPlan.getTertiaryPayPlan() )) 
		{
			setAuthorizationNumber( tPlan.getTertiaryAuthorizationNumber() );
		}

		setDateEffective( payPlan.getDateEffective() );
		setDateExpired( payPlan.getDateExpired() );
        // The isPublic flag comes from the funder, not from the pay plan.
        setIsPublic(funder.getIsPublic());
	}

	/**
	 * Builds the transport form from the stored values. The relation and gender codes are stored
	 * as int but passed on as byte, so only values in -128..127 arrive unchanged; a stored 200
	 * arrives as -56. A missing authorization number is handed over as an empty string rather than
	 * null.
	 */
	public InvoiceDocumentPayPlan getTransient() 
	{
		
		
		// Relies on the plan holder name being linked, which the constructor always does. If it
		// has been cleared, this throws NullPointerException.
		PersonalName planHolderName = getPlanHolderName().getTransientPersonalName();
		
		// Dates are stored as long values and become DayDate only here.
		DayDate signatureDay  = DayDate.toDayDate( getPlanHolderSignatureDateOnFile() );	
		DayDate dobDay        = DayDate.toDayDate( getPlanHolderDOB() );	
		
		// Same rule as the name: the constructor always links an address. A cleared address throws
		// NullPointerException here.
		Address address = getPlanHolderAddress().getTransient();
		
		PhoneNumberP phoneP = getPlanHolderDefaultPhone(); 
		// The plan holder phone is optional; with no phone linked, null is passed on.
		PhoneNumber     phone = phoneP == null ? null : phoneP.getTransient();

		
		DayDate expiredDay = DayDate.toDayDate( getDateExpired() );	
		DayDate effectiveDay = DayDate.toDayDate( getDateEffective() );	
		
		
		// The adjuster is optional; with no adjuster name linked, null is passed on.
		EntityName adjusterEntityName = getAdjusterEntityName() == null 
			? null 
			: getAdjusterEntityName().getTransient();
		
		// Hands over both the adjuster phone list and the adjuster default phone in one call.
		PhoneNumber[] adjPhones = PhoneNumberP.getTransient(
				getAdjusterPhones(),
				getAdjusterDefaultPhone());
				
		// Passed on still joined with '|', exactly as stored by the constructor.
		String eInvoiceLayoutNames = getEInvoiceLayoutNames();
		
		
		// Arguments are positional and many neighbours share a type: the leading Strings, the two
		// bytes, the DayDates and the trailing IDs. A swap still compiles, so this order must stay
		// in step with the InvoiceDocumentPayPlan constructor.
		return new InvoiceDocumentPayPlan (
				getFunderName(),
				getFunderAbbreviation(),
				getPolicyID(),
				getClaimID(),
				getMemberID(),
				
				adjusterEntityName,
				adjPhones,
				
				getEmployerName(),
				planHolderName,
				getPlanTypeName(),
				(byte) getPatientRelationToPlanHolder(),
				getPlanHolderSignatureOnFile(),
				
				signatureDay,
				dobDay,
				
				(byte) getPlanHolderGenderCode(),
				
				
				
				getOTAF(),
				address,
				
				ConvertPersistent.nullToEmpty(getAuthorizationNumber()),
				
				phone,
				
				effectiveDay,
				expiredDay,
				
				
				getFunderExternalID(),
				getFunderBranchExternalID(),
				getFunderCategory(),
                
                getIsPublic(),
                
				eInvoiceLayoutNames);

		
		 
	}


	/**
	 * Deletes the objects this record links to before removing itself, while the relationships can
	 * still be read. Each link is optional, so each one is tested before its delete.
	 */
	public void delete()
	{
		if (getPlanHolderName() != null)
			getPlanHolderName().delete();
		if (getPlanHolderAddress() != null)
			getPlanHolderAddress().delete();
		if (getPlanHolderDefaultPhone() != null)
			getPlanHolderDefaultPhone().delete();
		if (getAdjusterEntityName() != null)
			getAdjusterEntityName().delete();
		if (getAdjusterDefaultPhone() != null)
			getAdjusterDefaultPhone().delete();
		// Adjuster phones form a list, so each element is deleted on its own. An empty list is
		// skipped.
		var adjusterPhones = getAdjusterPhones();
		if (!ArrayUtilities.isEmpty(adjusterPhones))
		{
			for (var phoneNumberP : adjusterPhones)
			{
				phoneNumberP.delete();
			}
		}
		// Removes this record last, after everything it links to is gone.
		remove();
	}
}
