package com.dordenia.conversion.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleType;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.util.Logger;
import com.matisse.MtException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.mail.internet.AddressException;

/**
 * Converts a delimited file of legacy resources, one resource per line. Every resource gets the
 * same type, title, location and flag values given to the constructor. Only the name, address,
 * phones and email come from the file.
 */
public class ResourceConversion {

    public static final char FIELD_DELIMITER = RecordSource.DEFAULT_DELIMITER;
    /**
     * Builds the timestamp in the log file name: eight date digits, a dot, then hour and minute.
     * Two conversions on one database started in the same minute get the same log name.
     */
    private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd.HHmm");

    private File mInputFile;
    private UtilityConversion mUtilityConversion;
    private DatabaseServerLocal mServer;
    private ClinicDBKey mClinicKey;
    private ClinicLocationDBKey mLocationKey;
    private String mResourceTypeName;
    private String mSalutationName;
    private boolean mExternalResource;
    private boolean mPersonResource;
    private boolean mBookableResource;
    private boolean mProviderResource;
    private boolean mSupervisingProResource;
    private boolean mReferringProResource;
    private boolean mAdjustsClaimsResource;
    Logger mResourceLog;

    /**
     * Creates an object that converts legacy resources from a file.
     *
     * @param server                       this is the server to use
     * @param inputFile                    this is the legacy resources input file
     * @param utilityConversion            this is the utilityConversion in use; it parses phone numbers
     *                                     and supplies the phone and email types
     * @param clinicKey                    this is the clinic key to convert for
     * @param locationKey                  this is the clinic location given to each resource
     * @param resourceTypeName             this is the name (not the Type) we are converting
     * @param salutationName               this is the default name/salutation for the PersonalName
     * @param externalResource             this puts in all <code>isExternal</code> flags for resources
     * @param personResource               this puts in all <code>isPerson</code> flags for resources
     * @param bookableResource             this puts in all <code>isBookable</code> flags for resources
     * @param providerResource             this puts in all <code>isProvider</code> flags for resources
     * @param supervisingProResource       this puts in all <code>isSupervisingPro</code> flags for resources
     * @param referringProResource         this puts in all <code>isReferringPro</code> flags for resources
     * @param adjustsClaimsResource        this puts in all <code>isAdjustsClaims</code> flags for resources
     */
    public ResourceConversion(DatabaseServerLocal server, File inputFile,
                              UtilityConversion utilityConversion, ClinicDBKey clinicKey,
                              ClinicLocationDBKey locationKey, String resourceTypeName,
                              String salutationName, boolean externalResource,
                              boolean personResource, boolean bookableResource, boolean providerResource,
                              boolean supervisingProResource, boolean referringProResource,
                              boolean adjustsClaimsResource) {
        mInputFile = inputFile;
        mUtilityConversion = utilityConversion;
        mServer = server;

        // The server is used right away, so it must not be null.
        String dbName = mServer.getDBManager().getDatabaseName();
        mResourceLog = new Logger(dbName + ".conversion.resources." + DATE_TIME_FORMAT.format(new Date())+ ".log", false, false, 4, false);

        mClinicKey = clinicKey;
        mLocationKey = locationKey;
        mResourceTypeName = resourceTypeName;
        mSalutationName = salutationName;
        mExternalResource = externalResource;
        mPersonResource = personResource;
        mBookableResource = bookableResource;
        mProviderResource = providerResource;
        mSupervisingProResource = supervisingProResource;
        mReferringProResource = referringProResource;
        mAdjustsClaimsResource = adjustsClaimsResource;
    }

    /**
     * Converts the Resources from the input file provided in the constructor to 
     * <code>database</code> records.
     * 
     * @param updateDB  this parameter controls whether the conversion actually
     *        uses the database (updateDB = true) or not (updateDB = false). This
     *        allows us to test the input file.
     * @throws Exception if something goes wrong
     */
    public void convert(boolean updateDB) throws Exception {
        Logger.getDefaultLogger().println("<<<<< Starting " + mResourceTypeName + " Conversion >>>>>", true);
        boolean wasAtLeastOne = false;
        try {
            // Exceptions are logged and rethrown, so the caller sees a failed conversion.
            wasAtLeastOne = convertResources(updateDB);
        } catch (Exception e) {
            Logger.getDefaultLogger().println("<<<<< " + mResourceTypeName + " Conversion Failed >>>>>");
            Logger.getDefaultLogger().println(e, true);
            throw e;
        }
        if (wasAtLeastOne) {
          Logger.getDefaultLogger().println("<<<<< Completed " + mResourceTypeName + " Conversion >>>>>", true);
        } else {
          Logger.getDefaultLogger().println("<<<<< Empty " + mResourceTypeName + " Conversion File >>>>>", true);
        }
    }

    /**
     * Gets the <code>ResourceType</code> Resource for which we are converting the Resources.
     * An existing type whose name equals (ignoring case) or starts with
     * <code>mResourceTypeName</code> is used; otherwise a new one is created.
     *
     * @return found or new resource type for this name
     */
    private ResourceType getResourceType() throws PersistenceException {
        UtilCRG.ReadObjectsCR readCR = new UtilCRG.ReadObjectsCR(new ResourceTypeDBKey(), true);
        readCR.setClinicKey(mClinicKey);
        ResourceType[] types = (ResourceType[]) mServer.getUtilityManager().readObjects(readCR);
        for (int i = 0; i < types.length; i++) {
          String name = types[i].getName();
          // The first match in the returned order wins. The prefix test is case sensitive while
          // the equality test is not, so "Nurse" matches "nurse" and "Nurses" but not "nurses".
          if (name.equalsIgnoreCase(mResourceTypeName) || name.startsWith(mResourceTypeName)) {
            Logger.getDefaultLogger().println("Found resource Type " + name + " for " + mResourceTypeName, true);
            return types[i];
          }
        }
        // must create it since it does not exist
        ResourceCRG.CreateResourceTypeCR cr 
                = new ResourceCRG.CreateResourceTypeCR(mResourceTypeName, "");
        cr.setClinicKey(mClinicKey);
        // A new type is named exactly mResourceTypeName.
        ResourceType type = mServer.getResourceManager().createResourceType(cr);
        Logger.getDefaultLogger().println("Created resource Type " + mResourceTypeName, true);
        return type;
      }

    /**
     * Looks for a <code>PersonalNameTitleTypeDBKey</code> usable for all of the
     * resources being converted.  If the this type does not exist, it creates a
     * new <code>PersonalNameTitleType</code> Resource according to <code>mSalutationName</code>.
     * If no salutation name was given, returns <code>null</code>.
     *
     * @return The default <code>PersonalNameTitleTypeDBKey</code> to use
     */
    private PersonalNameTitleTypeDBKey getTitleType() throws PersistenceException {
        // this value can be null and if so, means there is no title type
        if (mSalutationName == null) {
            return null;
        }
        // next find it
        UtilCRG.ReadObjectsCR readCR = new UtilCRG.ReadObjectsCR(new PersonalNameTitleTypeDBKey(), false);
        readCR.setClinicKey(mClinicKey);
        Collection<Object> types = (Collection<Object>) mServer.getUtilityManager().readObjects(readCR);
        Iterator<Object> it = types.iterator();
        PersonalNameTitleType next;
        while (it.hasNext()) {
            next = (PersonalNameTitleType) it.next();
            // Unlike the resource type lookup, this match is exact and case sensitive.
            if (mSalutationName.equals(next.getName())) {
              Logger.getDefaultLogger().println("Found salutation " + next.getName(), true);
              return next.getDBKey();
            }
        }
        // must create it since it does not exist
        UtilCRG.CreatePersonalNameTitleTypeCR cr 
                = new UtilCRG.CreatePersonalNameTitleTypeCR(mSalutationName);
        cr.setClinicKey(mClinicKey);
        PersonalNameTitleType type = mServer.getUtilityManager().createPersonalNameTitleType(cr);
        Logger.getDefaultLogger().println("Created salutation " + type.getName(), true);
        return type.getDBKey();
    }

    /**
     * Converts the Resources from the input file to database records.
     * Calls local converter routines to convert from the file to 
     * matisse.
     * 
     * @param   updateDB this parameter controls whether the conversion actually
     *        uses the database (updateDB = true) or not (updateDB = false). This
     *        allows us to test the input file.
     * 
     * @return  wasAtLeastOneConverted (true) if there was at least one resource
     *          to convert, (false) if the file was empty
     * 
     * @throws Exception if reading the file or preparing the conversion fails,
     *         or on a null pointer or Matisse error while converting a record
     */
    private boolean convertResources(boolean updateDB) throws Exception {
        Debug.println("Create RecordSource");
      FileReader fileReader = new FileReader(mInputFile);
      BufferedReader reader = new BufferedReader(fileReader);
      // RecordSource reads the whole file in its constructor.
      RecordSource source = new RecordSource(reader, FIELD_DELIMITER);
      // hasNext skips blank lines, so a file holding only blank lines also counts as empty. A
      // header-only file is not empty: its header is counted as read and rejected.
      if (! source.hasNext()) {
        // empty file
        return false;
      }
      // These run even when updateDB is false, so a trial run can still create a missing resource
      // type or salutation in the database.
      ResourceType type = getResourceType();
      PersonalNameTitleTypeDBKey titleKey = getTitleType();

      Debug.println("Get default location key");
      ClinicCRG.ReadClinicCR clinicCR 
              = new ClinicCRG.ReadClinicCR();
      clinicCR.setClinicKey(mClinicKey);

      // simple statistics for how much we read and stored and rejected
      int  readCount = 0, okCount = 0, notOkCount = 0;

      Debug.println("Start reading RecordSource");

      ParsedRecord next = null;
      // while there is another record to read and parse
      while (source.hasNext()) {
        // next() is outside the try, so a parse error in one line ends the whole run instead of
        // rejecting that record.
        next = source.next();
        try {

          // Counted before converting, so messages number records from 1 in file order, with blank
          // lines excluded. Every record read ends up counted as either converted or rejected.
          readCount++;
          if (convertRecord(next, type, titleKey, updateDB)) {
            okCount++; 
          }
          else {
            notOkCount++;
          }
        }
        catch (NullPointerException e) {
          // Null pointer and Matisse exceptions abort the run. These catches must stay before the
          // Exception catch, which only rejects the record and moves on.
          Logger.getDefaultLogger().println("Exception at record " + readCount + ".  " + e, true);
          Logger.getDefaultLogger().println("Current record is <" + next + ">", true);
          throw e;
        }
        catch (MtException e) {
          Logger.getDefaultLogger().println("Matisse exception at record " + readCount + ".  " + e, true);
          Logger.getDefaultLogger().println("Current record is <" + next + ">", true);
          throw e;
        }
        catch (Exception e) {
                // This includes checked failures, such as a PersistenceException from creating the
                // resource.
                Logger.getDefaultLogger().println("Rejected Record <" + readCount + ">: " + e, true);
          notOkCount++;
          // on to the next record
        }
      }

      // tell user how many records were read
      Logger.getDefaultLogger().println("Total " + mResourceTypeName + " read: " + readCount, true);
      Logger.getDefaultLogger().println("Total " + mResourceTypeName + " converted: " + okCount, true);
      Logger.getDefaultLogger().println("Total " + mResourceTypeName + " rejected: " + notOkCount, true);
      return true;
    }

    /**
     * Creates a man-readable name based on the components for the name.
     * Does wrap the name in parentheses, tab characters.
     *
     * @param firstName   this is the resource's first name
     * @param middleName  this is the resource's middle name
     * @param lastName    this is the resource's last name
     * @return  formatted name
     */
    private String formatNameForDisplay(String firstName, String middleName, String lastName) {
      // Example: last "Smith", first "Ann" and middle "B" give "\t(Smith, Ann B)\t". With no first
      // name the result is "\t(Smith, B)\t", and with neither it is "\t(Smith)\t".
      StringBuffer buf = new StringBuffer(100);
      buf.append(lastName);
      boolean commaAddedToName = false;
      if (! StringUtilities.isEmpty(firstName)) {
        if (! commaAddedToName) {
          buf.append(',');
          commaAddedToName = true;
        }
        buf.append(' ');
        buf.append(firstName);
      }
      if (! StringUtilities.isEmpty(middleName)) {
        // A comma is added here only when the first name was empty, so at most one comma appears.
        if (! commaAddedToName) {
          buf.append(',');
        }
        buf.append(' ');
        buf.append(middleName);
      }
      // The tab is inserted first at 0, then the parenthesis at 1, so the result starts with a tab
      // followed by '('.
      buf.insert(0, '\t');
      buf.insert(1, '(');
      buf.append(')');
      buf.append('\t');
      return buf.toString();
  }

    /**
     * Creates a resource record based on the contents of the given record.
     *
     * @param   next            Currently parsed record to be converted into a resource
     * @param   type            ResourceType to use in converting
     * @param   titleKey        key to Title to use in converting
     * @param   updateDB   boolean that instructs to actually store to Database (true)
     *                                        or not store anything (false)
     * @return  this routines returns true if the <code>ParsedRecord</code> 
     *          passed in is successfully converted to a resource
     */
    private boolean convertRecord(ParsedRecord next, ResourceType type,
                                  PersonalNameTitleTypeDBKey titleKey,
                                  boolean updateDB)
            throws PersistenceException, java.text.ParseException {

        // Columns are: 0 old ID, 1 last name, 2 first name, 3 middle name, 4 organization, 5 and 6
        // address lines, 7 city, 8 province, 9 postal code, 10 day phone, 11 fax, 12 email.
        String  oldID = next.elementAt(0);
        // This is checked on every record, not just the first. A header line counts as rejected.
        if ("Client Code".equals(oldID)) {
          // the header line names its first column "Client Code"
          String  msg = "Skipped header record";
          mResourceLog.println(FIELD_DELIMITER + msg + FIELD_DELIMITER + FIELD_DELIMITER + "  Record: <" + next + ">");
          return false;
        }
        String  lastName = next.elementAt(1);
        String  firstName = next.elementAt(2);
        String  middleName = next.elementAt(3);
        String  formattedResourceName = formatNameForDisplay(firstName, middleName, lastName);
        EntityName name = new EntityName(new PersonalName(titleKey, firstName, middleName, lastName));

        // Logged before the last-name check, so rejected records also get a Converting line.
        mResourceLog.println("\tConverting " + formattedResourceName + " ID " + oldID, false);
        // skip record if there is no last name
        if (lastName.trim().length() == 0) {
          // An empty field arrives from RecordSource as a single space, which is why the name is
          // trimmed. Such a last name rejects the record.
          String  msg = "Invalid last name <" + lastName + ">";
          mResourceLog.println(FIELD_DELIMITER + msg + FIELD_DELIMITER + formattedResourceName
              + FIELD_DELIMITER + "  Record: <" + next + ">");
          return false;
        }
        // Now the address
        String  organizationName = next.elementAt(4);
        String  line1 = next.elementAt(5);
        String  line2 = next.elementAt(6);
        String  city = next.elementAt(7);
        String  province = next.elementAt(8);
        String  postalCode = next.elementAt(9);
        String  dayPhone = next.elementAt(10);
        String  fax = next.elementAt(11);
        String  email = next.elementAt(12);

        // we accept null and blank postal codes. If the value is not null, 
        // make sure it is one or the other types of postal codes.
        if (! StringUtilities.isBlank(postalCode)
                && (! Address.isValidCanadianPostalCode(postalCode))
                && (! Address.isValidUSAPostalCode(postalCode))) {
          // A bad postal code is logged and blanked, and the record is still converted. Blank or
          // missing codes pass unchecked.
          String  msg = "Invalid postal code <" + postalCode + "> for ";
          mResourceLog.println(FIELD_DELIMITER + msg + formattedResourceName +
                             FIELD_DELIMITER +  "  Record: <" + next + ">");
            postalCode = "";
        }

        // add the organization name to the line1.
        if (! StringUtilities.isEmpty(organizationName)) {
          // Example: organization "North Clinic" and line 1 "12 Main St" give "North Clinic, 12
          // Main St".
          line1 = organizationName + ", " + line1;
        }

        Address address = new Address(line1, line2, city, province,
                                      "",
                                      postalCode);

        ArrayList<PhoneNumber> phones = new ArrayList<PhoneNumber>();
        if (! StringUtilities.isBlank(dayPhone)) {
          try {
            // Only IllegalArgumentException is handled here: a bad number is logged and the record
            // goes on without it. Any other exception rejects the whole record.
            PhoneNumber phone = mUtilityConversion.parsePhoneNumber(dayPhone, mUtilityConversion.getPhoneWorkType());
            phones.add(phone);
            // The day phone is the only number marked default. The fax never is.
            phone.setDefault(true);
          }
          catch (IllegalArgumentException e) {
            String  msg = "Invalid work phone  <" + dayPhone + "> for ";
            mResourceLog.println(FIELD_DELIMITER + msg + formattedResourceName +
                               FIELD_DELIMITER +  "  Record: <" + next + ">");
            // not the end of the world, so add the rest of the information
          }
        }
        if (! StringUtilities.isBlank(fax)) {
          try {
            PhoneNumber phone 
                    = mUtilityConversion.parsePhoneNumber(fax, mUtilityConversion.getPhoneFaxType());
            // Handled like the day phone: a bad fax is logged and left out.
            phones.add(phone);
          }
          catch (IllegalArgumentException e) {
            String  msg = "Invalid fax <" + fax + "> for ";
            mResourceLog.println(FIELD_DELIMITER + msg + formattedResourceName +
                               FIELD_DELIMITER +  "  Record: <" + next + ">");
          }
        }
        // convert the email address as well only if it is not blank
        ArrayList<EmailAddress> emails = new ArrayList<EmailAddress>();
        if (! StringUtilities.isBlank(email)) {
          // A malformed address throws AddressException, which is logged, and the record is kept
          // without an email.
          try {
            EmailAddress emailAddress 
                    = new EmailAddress(email, mUtilityConversion.getEmailAddressWorkType(), true);
            emails.add(emailAddress);
          }
          catch (AddressException e) {
            String  msg = "Invalid email <" + email + "> for ";
            mResourceLog.println(FIELD_DELIMITER + msg + formattedResourceName +
                               FIELD_DELIMITER +  "  Record: <" + next + ">");
            // not the end of the world, so add the rest of the information
          }
        }

        // now create the new resource
        if (updateDB) {
          // With updateDB false nothing is stored. Every check above still runs, and the record
          // still counts as converted.
          PhoneNumber[] phoneNumbers = phones.toArray(new PhoneNumber[phones.size()]);
          EmailAddress[] emailArray = emails.toArray(new EmailAddress[emails.size()]);
          // Arguments are positional in the CreateResourceCR constructor. The literal zeros, nulls
          // and falses are the same for every resource, and only the flags given to this object
          // vary.
          ResourceCRG.CreateResourceCR cr
                  = new ResourceCRG.CreateResourceCR(type.getDBKey(), name,
                                                     0,
                                                     0,
                                                     null,
                                                     mLocationKey,
                                                     null,
                                                     null,
                                                     null,
                                                     null,
                                                     null,
                                                     null,
                                                     null,
                                                     null,
                                                     ArchiveStatus.ACTIVE,
                                                     mExternalResource,
                                                     mPersonResource,
                                                     mBookableResource,
                                                     mProviderResource,
                                                     false,
                                                     mSupervisingProResource,
                                                     mReferringProResource,
                                                     false,
                                                     mAdjustsClaimsResource,
                                                     false,
                                                     false,
                                                     false,
                                                     0,
                                                     null,
                                                     address,
                                                     phoneNumbers,
                                                     emailArray
                                                     );
          // Sets the clinic on the request, as is done for the type and salutation lookups.
          cr.setClinicKey(mClinicKey);
          mServer.getResourceManager().createResource(cr);
        }
        // after adding an item, return true
        return true;
    }
}
