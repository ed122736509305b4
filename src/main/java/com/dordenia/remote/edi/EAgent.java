/*
 * Holds what an invoicing agent needs to send and receive invoice files: its name, two external
 * counters, directory and file-name settings, gateway address and credentials, a layout name, and
 * the funders and clinic locations it serves. The static table lists the layout names selectable
 * for a country. The stored layout name drives isOnline, which asks an InvoiceLayoutRuleSet
 * whether a submission file is required. getDBKey and getExtendedDBKey build new keys from current
 * field values on every call, so an extended key is a snapshot that does not follow later setter
 * calls. For IPermissibleItem, isLocatedAt matches location IDs and isRelated refuses every
 * subject.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.util.Date;

import javax.security.auth.Subject;

public class EAgent extends Entity implements IPermissibleItem {
	
	static final long serialVersionUID = 0L;

    /* EntityName for the EAgent entity */
    private EntityName mName;
    /**
     * Free-text location name, kept apart from the location keys that isLocatedAt checks.
     */
    private String mAgentLocationName;
    /**
     * Nothing in this class increments either counter; they change only through the constructor
     * and the setters. getExtendedDBKey copies mNextSubmissionExternalID into the extended key's
     * next batch ID.
     */
    private int mNextSubmissionExternalID;
    private int mNextSubmissionRecordExternalID;
    /**
     * Gateway URL, email address, user name and password are stored and returned exactly as given;
     * this class neither checks nor uses them.
     */
    private String mGatewayURL;
    private EmailAddress mGatewayEmailAddress;
    /**
     * The constructor fills mInvoiceSubmissionBaseFileName from its submissionFileNameTemplate
     * parameter, and the setter for it names its parameter the same way.
     */
    private String mInvoiceSubmissionDirectoryName;
    private String mInvoiceResponseDirectory;
    private String mInvoiceSubmissionBaseFileName;
    private String mInvoiceResponseFileNameExtension;
    private String mSubmitterExternalID;
    /**
     * Decides the isOnline result and is copied into the extended key; a blank value makes the
     * agent offline.
     */
    private String mEInvoiceLayoutName;
    private FunderDBKey[] mFunderKeys;
    /**
     * Null is allowed and is treated by isLocatedAt as having no locations.
     */
    private ClinicLocationDBKey[] mLocationKeys;
    private String mGatewayUserName;
    private String mGatewayPassword;

    /**
     * Returns a new array on each call, so callers may modify it without affecting later calls.
     * CountryCode.CA gives seven names, CountryCode.US gives one, and every other code gives an
     * empty array. Comparing from the constant side sends a null code to the empty branch instead
     * of throwing.
     */
    public static String[] getEInvoiceLayoutNames(CountryCode countryCode) {
        if (CountryCode.CA.equals(countryCode)) {
            return new String[]{
                    "TELUS Health",
                    "TELUS Health WSIB",
                    "HCAI",
                    "OHIP",
                    "BC Teleplan",
                    "BC Teleplan Opt Out",
                    "Ontario ADP"
            };
        } else if (CountryCode.US.equals(countryCode)) {
            return new String[]{
                    "CMS 1500"
            };
        } else {
            return new String[]{};
        }
    }

    public EAgent(int id,
                  ArchiveStatus archiveStatus,
                  PhoneNumber[] phoneNumbers,
                  Address address,
                  EmailAddress[] emailAddresses,
                  Date created,
                  Date lastChanged,
                  EntityName name,
                  String eAgentLocationName,
                  int nextSubmissionExtID,
                  int nextSubmissionRecordExternalID,
                  String invoiceSubmissionFileDirectory,
                  String submissionFileNameTemplate,
                  String invoiceResponseFileDirectory,
                  String responseFileNameExtension,
                  String gatewayURL,
                  EmailAddress gatewayEmailAddress,
                  String eInvoiceLayoutName,
                  String submitterID,
                  FunderDBKey[] funderKeys,
                  ClinicLocationDBKey[] locationKeys,
                  String gatewayUserName,
                  String gatewayPassword)
    {
        // The parent keeps the ID, archive status, phones, address, emails and the two dates. The
        // remaining arguments are assigned straight to fields with no null checks or copies. Their
        // order differs from the field order: submission directory and file-name template come
        // first, then response directory and extension.
        super(id, archiveStatus, phoneNumbers, address, emailAddresses, created, lastChanged);
        mName = name;
        mAgentLocationName = eAgentLocationName;
        mNextSubmissionExternalID = nextSubmissionExtID;
        mNextSubmissionRecordExternalID = nextSubmissionRecordExternalID;
        mInvoiceSubmissionDirectoryName = invoiceSubmissionFileDirectory;
        mInvoiceSubmissionBaseFileName = submissionFileNameTemplate;
        mInvoiceResponseDirectory = invoiceResponseFileDirectory;
        mInvoiceResponseFileNameExtension = responseFileNameExtension;
        mGatewayURL = gatewayURL;
        mGatewayEmailAddress = gatewayEmailAddress;
        mEInvoiceLayoutName = eInvoiceLayoutName;
        mSubmitterExternalID = submitterID;
        mFunderKeys = funderKeys;
        mLocationKeys = locationKeys;
        mGatewayUserName = gatewayUserName;
        mGatewayPassword = gatewayPassword;
    }

    /**
     * Leaves every field at its default: name, layout and key arrays are null, and both counters
     * are zero. In that state isOnline and isLocatedAt both return false.
     */
    public EAgent() {
    	super();
    }

    /**
     * Returns false for every subject and attribute, so relationship checks never grant access to
     * an agent.
     */
    @Override
    public boolean isRelated(Subject subject, String attributeName) {
        return false;
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // A null location fails instead of matching.
        if (locKey == null) {
            return false;
        }
        ClinicLocationDBKey[] keys = getLocationKeys();
        // An agent with no location keys is located nowhere.
        if (keys == null) {
            return false;
        }
        // Matches on numeric ID only, so keys that differ in other fields still count as the same
        // location. For example, locKey ID 7 against keys with IDs 3 and 7 returns true at the
        // second entry. Against IDs 3 and 5 the loop runs out and returns false.
        int keyID = locKey.getID();
        for (int i = 0; i < keys.length; i++) {
            if (keyID == keys[i].getID()) {
                return true;
            }
        }
        return false;
    }

    /******************************************************************************/
    /* * * * * * * * * * * * * * * * GET-ers/SET-ers  * * * * * * * * * * * * * */
    /******************************************************************************/

    /**
     * getDBKey
     */
    public EAgentDBKey getDBKey () {
        // A new key is built on each call rather than cached, so a rename shows up in the next key
        // returned.
        return new EAgentDBKey(getID(), getEntityName());
    }
    
    /**
     * getExtendedDBKey
     */
    public EAgentExtendedDBKey getExtendedDBKey () {
        // Captures current values: the next-batch slot gets the next submission external ID, and
        // the online flag is computed now by isOnline. Setter calls made after this do not update
        // a key already handed out.
        return new EAgentExtendedDBKey(
                getID(),
                getEntityName(),
                isActive(),
                getNextSubmissionExternalID(),
                getEInvoiceLayoutName(),
                getAddress(),
                isOnline()
        );
    }

    /**
     * getEntityDBKey
     */
    @Override
    public EntityDBKey getEntityDBKey () {
        // Entity's generic key accessor returns the same plain key that getDBKey builds.
        return getDBKey();
    }

    /**
     * Online means the layout's rule set needs no submission file. A layout name that
     * StringUtilities.isBlank rejects is offline without building a rule set. Otherwise a rule set
     * is made for the name with a null first argument, and its submission-file requirement is
     * negated.
     */
    public boolean isOnline() {
        if (StringUtilities.isBlank(mEInvoiceLayoutName)) {
            return false;
        }
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, mEInvoiceLayoutName);
        return !ruleSet.hasSubmissionFileRequirement();
    }

    /**
     * getEntityName
     */
    @Override
    public EntityName getEntityName () {
        // getEntityName and getName both read mName, and setEntityName and setName both write it,
        // so the two pairs are interchangeable.
        return mName;
    }

    /**
     * setEntityName
     */
    public void setEntityName (EntityName name) {
        mName = name;
    }

    /**
     * getAgentLocationName
     */
    public String getAgentLocationName () {
        return mAgentLocationName;
    }

    /**
     * setAgentLocationName
     */
    public void setAgentLocationName (String loc) {
        mAgentLocationName = loc;
    }

    /**
     * getNextSubmissionExternalID
     */
    public int getNextSubmissionExternalID () {
        return mNextSubmissionExternalID;
    }

    /**
     * setNextSubmissionExternalID
     */
    public void setNextSubmissionExternalID (int nextSubmissionExternalID) {
        mNextSubmissionExternalID = nextSubmissionExternalID;
    }

    /**
     * getInvoiceResponseFileNameExtension
     */
    public String getInvoiceResponseFileNameExtension () {
        return mInvoiceResponseFileNameExtension;
    }

    /**
     * setInvoiceResponseFileNameExtension
     */
    public void setInvoiceResponseFileNameExtension (String adjudicationFileNameExtension) {
        mInvoiceResponseFileNameExtension = adjudicationFileNameExtension;
    }

    /**
     * getName
     */
    public EntityName getName () {
        return mName;
    }

    /**
     * setName
     */
    public void setName (EntityName name) {
        mName = name;
    }

    /**
     * getGatewayURL
     */
    public String getGatewayURL () {
        return mGatewayURL;
    }

    /**
     * setGatewayURL
     */
    public void setGatewayURL (String gatewayURL) {
        mGatewayURL = gatewayURL;
    }

    /**
     * getInvoiceResponseDirectory
     */
    public String getInvoiceResponseDirectory () {
        return mInvoiceResponseDirectory;
    }

    /**
     * setInvoiceResponseDirectory
     */
    public void setInvoiceResponseDirectory (String invoiceResponseFileLocation) {
        mInvoiceResponseDirectory = invoiceResponseFileLocation;
    }

    /**
     * getInvoiceSubmissionDirectoryName
     */
    public String getInvoiceSubmissionDirectoryName () {
        return mInvoiceSubmissionDirectoryName;
    }

    /**
     * setInvoiceSubmissionDirectoryName
     */
    public void setInvoiceSubmissionDirectoryName (String invoiceSubmissionFileLocation) {
        mInvoiceSubmissionDirectoryName = invoiceSubmissionFileLocation;
    }

    /**
     * getSubmitterExternalID
     */
    public String getSubmitterExternalID () {
        return mSubmitterExternalID;
    }

    /**
     * setSubmitterExternalID
     */
    public void setSubmitterExternalID (String submitterExternalID) {
        mSubmitterExternalID = submitterExternalID;
    }

    /**
     * getFunderKeys
     */
    public FunderDBKey[] getFunderKeys () {
        // Returns the stored array itself, so changes to its elements are seen by this agent.
        return mFunderKeys;
    }

    /**
     * setFunderKeys
     */
    public void setFunderKeys (FunderDBKey[] funderKeys) {
        mFunderKeys = funderKeys;
    }

    /**
     * getEInvoiceLayoutName
     */
    public String getEInvoiceLayoutName () {
        return mEInvoiceLayoutName;
    }

    /**
     * setEInvoiceLayoutName
     */
    public void setEInvoiceLayoutName (String invoiceLayoutName) {
        // The next isOnline call reflects the new name, because that result is recomputed each
        // time rather than stored.
        mEInvoiceLayoutName = invoiceLayoutName;
    }

    /**
     * getInvoiceSubmissionBaseFileName
     */
    public String getInvoiceSubmissionBaseFileName () {
        return mInvoiceSubmissionBaseFileName;
    }

    /**
     * setInvoiceSubmissionBaseFileName
     */
    public void setInvoiceSubmissionBaseFileName (String invoiceSubmissionFileNameTemplate) {
        mInvoiceSubmissionBaseFileName = invoiceSubmissionFileNameTemplate;
    }

    /**
     * getNextSubmissionRecordExternalID
     */
    public int getNextSubmissionRecordExternalID () {
        return mNextSubmissionRecordExternalID;
    }

    /**
     * setNextSubmissionRecordExternalID
     */
    public void setNextSubmissionRecordExternalID (int nextSubmissionExternalRecordID) {
        mNextSubmissionRecordExternalID = nextSubmissionExternalRecordID;
    }

    /**
     * getLocationKeys
     */
    public ClinicLocationDBKey[] getLocationKeys () {
        // isLocatedAt reads this same array, so element changes made through it alter location
        // checks.
        return mLocationKeys;
    }

    /**
     * setLocationKeys
     */
    public void setLocationKeys (ClinicLocationDBKey[] locationKeys) {
        // Setting null makes isLocatedAt return false for every location.
        mLocationKeys = locationKeys;
    }

    /**
     * getGatewayUserName
     */
    public String getGatewayUserName () {
        return mGatewayUserName;
    }

    /**
     * setGatewayUserName
     */
    public void setGatewayUserName (String gatewayUserName) {
        mGatewayUserName = gatewayUserName;
    }

    /**
     * getGatewayPassword
     */
    public String getGatewayPassword () {
        return mGatewayPassword;
    }

    /**
     * setGatewayPassword
     */
    public void setGatewayPassword (String gatewayPassword) {
        mGatewayPassword = gatewayPassword;
    }

    /**
     * getGatewayEmailAddress
     */
    public EmailAddress getGatewayEmailAddress () {
        return mGatewayEmailAddress;
    }

    /**
     * setGatewayEmailAddress
     */
    public void setGatewayEmailAddress (EmailAddress gatewayEmailAddress) {
        mGatewayEmailAddress = gatewayEmailAddress;
    }
}
