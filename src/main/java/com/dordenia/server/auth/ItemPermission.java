package com.dordenia.server.auth;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.StringTokenizer;

import javax.security.auth.Subject;

/**
 * ItemPermission class is an extension of the Permission class and
 * provides a means to contrain an operation to a particular resource
 * or class of resources. Several types of constraints are designed
 * into this class.
 */
public class ItemPermission
extends Permission
{

  private static final long serialVersionUID = 1L;

  /** Define some constants describing valid relationships */
  public static final String OWNER_RELATIONSHIP = "owner";
  public static final String SOLE_PROVIDER_RELATIONSHIP = "soleProvider";
  public static final String PROVIDER_RELATIONSHIP = "provider";
  public static final String LOCATION_RELATIONSHIP = "location";
  public static final String REPRESENTS_RELATIONSHIP = "represents";

  /** Define action mask contsants */
  private static final int READ = 0x0001;
  /**
   * Each action owns one bit, so a mask holds any combination. A grant of READ|UPDATE (0x0009)
   * covers a request for READ (0x0009 & 0x0001 = 0x0001) but not READ|DELETE (0x0009 & 0x0041 =
   * 0x0001, not 0x0041).
   */
  private static final int READ_BY_PATIENT = 0x0002;
  private static final int READ_BY_OWNER = 0x0004;
  private static final int UPDATE = 0x0008;
  private static final int UNLIMITED_ACCOUNT_ENTRY_BACKDATE = 0x0010;
  private static final int CREATE = 0x0020;
  private static final int DELETE = 0x0040;
  private static final int LIST = 0x0080;
  private static final int QUERY = 0x0100;

  /** Define individual operation names for actions */ 
  public static final String READ_ACTION = "read";
  public static final String READ_BY_PATIENT_ACTION = "readByPatient";
  public static final String READ_BY_OWNER_ACTION = "readByOwner";
  public static final String UPDATE_ACTION = "update";
  public static final String UNLIMITED_ACCOUNT_ENTRY_BACKDATE_ACTION = "unlimitedBackdate";
  public static final String CREATE_ACTION = "create";
  public static final String DELETE_ACTION = "delete";
  public static final String LIST_ACTION = "list";
  public static final String QUERY_ACTION = "query";

  /**
   * Bit mask of allowed actions
   */
  private int mMask;    

  /**
   * To constrict a permission to one having to do with the user's 
   * ownership of an item or it's association with some particular
   * collection of users (e.g. a staff type), we add a string which
   * is one of the ownership/staff type words allowed. For example,
   * "owner" or "account." This string amends the mName item in our
   * base class before a check is made to see whether some other 
   * ItemPermission is implied (see the method implies).
   */
  private String mRelationShip;

  /**
   * To constrict a permission to one that applies to only a particular
   * item of interest, we add a reference to the item and provide some
   * methods to verify that some other ItemPermission implies this one. 
   * If there is no admissible item, then mRelationShip is used to 
   * determine implication. IPermissibleItems are presented by EMR classes
   * like the Resource class.
   */
  private IPermissibleItem mPermissibleItem;

  /** Subject against which all policy querying is done - NULL if none */
  private Subject mSubject;

  /** Admissible location, if any */
  private int mClinicLocationID;

  /** Constants for mClinicLocationID */
  public static final int ANY_CLINIC_LOCATION_ID = -2;
  /**
   * In implies, a grant at ALL_CLINIC_LOCATIONS_ID skips the location test, and an item-free
   * request at ANY_CLINIC_LOCATION_ID accepts a grant at any single location.
   */
  public static final int ALL_CLINIC_LOCATIONS_ID = -1;

  /** Action seperator char */
  public static final char ACTION_SEPERATOR = ',';

  //
  // Constructors
  //

  /**
   * Constructor for constructive specific instances. These occur
   * when checking permissions and relationships in particular
   * instances.
   * 
   * @param name Name of the tye of permission being constructed
   * @param actions Actions allowed by the permission
   * @param permissibleItem Admissible item - NULL if none 
   * @param subject Current request Subject, NULL if none such is applicable
   */
  private ItemPermission(
      String name,
      String actions,
      IPermissibleItem permissibleItem,
      Subject subject)
  {
    // Item-carrying instances are what implies examines on the requested side; location defaults
    // to ALL_CLINIC_LOCATIONS_ID and no relationship is set.
    super(name);
    mRelationShip = null;
    mPermissibleItem = permissibleItem;
    mSubject = subject;
    mClinicLocationID = ALL_CLINIC_LOCATIONS_ID;
    parseActions(actions);
  }

  /**
   * See ItemPermission(String,String,IPermissibleItem,Subject)
   * No Subject is given; the Subject of the current access control
   * context is used when checking implications.
   * 
   * @param name Name of the type of permission
   * @param actions Actions allowed by the permission
   * @param permissibleItem Admissible item - NULL if none
   */
  public ItemPermission(String name,String actions, IPermissibleItem permissibleItem)
  {
    // A null subject makes implies take the subject from the current access control context, such
    // as the one set up by Subject.doAsPrivileged.
    this(name, actions, permissibleItem, null);
  }

  /**
   * Constructor for constructing some general permission to perform some
   * class of operation on a class of objects, perhaps modified by some
   * particular type of relationship existsing between the current user 
   * and the object being operated on.
   * 
   * @param name Name of the tye of permission being constructed
   * @param actions Actions allowed by the permission
   * @param clinicLocationID Clinic Loction ID associated with permission
   * @param relationShip Optional relationship of user associated with permission
   */
  public ItemPermission(
      String name, 
      String actions,
      int clinicLocationID, 
      String relationShip)
  {
    super(name);
    mRelationShip = relationShip;
    mPermissibleItem = null;
    mSubject = null;
    mClinicLocationID = clinicLocationID;
    parseActions(actions);
  }
  
  /**
   * Constructor for constructing some general permission to perform some
   * class of operation on a class of objects, perhaps modified by some
   * particular type of relationship existsing between the current user 
   * and the object being operated on.
   * 
   * @param name Name of the type of permission being constructed
   * @param actions Actions allowed by the permission
   * @param clinicLocationKey Clinic location DB key associated with permission
   * @param relationShip Optional relationship of user associated with permission
   */
  public ItemPermission(
      String name, 
      String actions,
      ClinicLocationDBKey clinicLocationKey, 
      String relationShip)
  {
	  // A null key maps to -1, which is ALL_CLINIC_LOCATIONS_ID, so a grant built without a key
	  // applies at every location.
	  this(name, actions, (clinicLocationKey == null) ? -1 : clinicLocationKey.getID(), relationShip);
  }
  
  /**
   * See ItemPermission(String,String,int,String)
   * 
   * @param name Name of the type of permission being constructed
   * @param actions Actions allowed by the permission
   * @param clinicLocationKey Clinic location DB key associated with permission
   */
  public ItemPermission(
	      String name, 
	      String actions, 
	      ClinicLocationDBKey clinicLocationKey)
	  {
		  this(name, actions, clinicLocationKey, null);
	  }

  /**
   * See ItemPermission(String,String,int,String)
   * For any clinic location and with no relationship
   */
  public ItemPermission(String name,String actions)
  {
    // Without a location ANY_CLINIC_LOCATION_ID is used; as a request this matches an item-free
    // grant at any one location.
    this(name, actions, ANY_CLINIC_LOCATION_ID, null);
  }

  /**
   * (non-Javadoc) 
   * @see java.security.Permission#getActions()
   */
  @Override
  public String getActions()
  {
    // Actions come out in fixed bit order joined by ", ", which parseActions reads back to the
    // same mask; a zero mask gives "". Mask 0x0009 gives "read, update".
    StringBuffer buf = new StringBuffer();

    if ((mMask & READ) == READ) {
      buf.append(READ_ACTION);
    }
    if ((mMask & READ_BY_PATIENT) == READ_BY_PATIENT) {
        if (buf.length() > 0) {
            buf.append(ACTION_SEPERATOR);
            buf.append(' ');
          }
      buf.append(READ_BY_PATIENT_ACTION);
    }
    if ((mMask & READ_BY_OWNER) == READ_BY_OWNER) {
        if (buf.length() > 0) {
            buf.append(ACTION_SEPERATOR);
            buf.append(' ');
          }
      buf.append(READ_BY_OWNER_ACTION);
    }
    if ((mMask & UPDATE) == UPDATE) {
      if (buf.length() > 0) {
        buf.append(ACTION_SEPERATOR);
        buf.append(' ');
      }
      buf.append(UPDATE_ACTION);
    }
    if ((mMask & UNLIMITED_ACCOUNT_ENTRY_BACKDATE) == UNLIMITED_ACCOUNT_ENTRY_BACKDATE) {
        if (buf.length() > 0) {
          buf.append(ACTION_SEPERATOR);
          buf.append(' ');
        }
        buf.append(UNLIMITED_ACCOUNT_ENTRY_BACKDATE_ACTION);
      }
    if ((mMask & CREATE) == CREATE) {
      if (buf.length() > 0) {
        buf.append(ACTION_SEPERATOR);
        buf.append(' ');
      }
      buf.append(CREATE_ACTION);
    }
    if ((mMask & DELETE) == DELETE) {
      if (buf.length() > 0) {
        buf.append(ACTION_SEPERATOR);
        buf.append(' ');
      }
      buf.append(DELETE_ACTION);
    }
    if ((mMask & LIST) == LIST) {
      if (buf.length() > 0) {
        buf.append(ACTION_SEPERATOR);
        buf.append(' ');
      }
      buf.append(LIST_ACTION);
    }
    if ((mMask & QUERY) == QUERY) {
      if (buf.length() > 0) {
        buf.append(ACTION_SEPERATOR);
        buf.append(' ');
      }
      buf.append(QUERY_ACTION);
    }

    return buf.toString();
  }//end getActions

  /**
   * (non-Javadoc)
   * @see java.security.Permission#hashCode()
   */
  @Override
  public int hashCode() 
  {
    // Uses only name, relationship and mask, the fields equals compares, so equal permissions hash
    // alike; a null relationship appends the text "null".
    StringBuffer value = new StringBuffer(getName());
    value.append(mRelationShip);
    return (value.toString().hashCode() ^ mMask);
  }

  /**
   *
   * Checks whether some other instance of a permission equals *this* permission.
   * This would, for example, be used to remove duplicate permissions from some
   * permission list. See Permission class for more details.
   *
   * @param object Reference to the object to be compared to this object
   * @return A boolean true if the object has happens to be some ItemPermission 
   * with the same name, relationship, and bit mask settings is equal to this object.
   *
   */
  @Override
  public boolean equals(Object object) 
  {
    // Location, item and subject are ignored, so permissions differing only in those are equal;
    // null fails the instanceof test and gives false.
    if(!(object instanceof ItemPermission)) {
      return false;
    }
    ItemPermission p = (ItemPermission) object;
    if( p.getName().equals(getName()) &&
        p.mMask == mMask && 
        (p.getRelationShip() == null ? getRelationShip() == null : p.getRelationShip().equals(getRelationShip())) )
      return true;
    return false;
  }

  /**
   * (non-Javadoc)
   * @see java.security.Permission#implies(java.security.Permission)
   * 
   * We check that this permission matches the one in question on 
   * all counts. Essentially, the one in question must have the
   * prerequisute name, mask, and at least all of the flags set
   * in it as we have set in the implication to us. If this is 
   * not the case, we return false. If these gating things test
   * out, there are further branches here based on the additional 
   * constraints following. 
   */
  @Override
  public boolean implies(Permission permission)
  {
    // We don't do null.
    if (!(permission instanceof ItemPermission)) {
      // Null also fails this instanceof test, so a null permission is never implied.
      return false;
    }

    // Permission name must match
    if(!permission.getName().equals(getName())) {
      return false;
    }

    // The Item In Question
    ItemPermission p = (ItemPermission) permission;

    // Must have all the flags we have set
    // Like a and mask with p.mask. If you get p.mask back
    // then its all or some. Don't you love that mask thing?
    if ((mMask & p.mMask) != p.mMask)
      return false;

    // Get the relevant administrable item
    IPermissibleItem item = p.getPermissibleItem();

    // There are three cases on which we can rely for implications.
    // They are determined by whether or not we have a relationship
    // and whether or not either permission has an admissible item.
    //
    // 1. Permission names match, maybe relationship null, no items at all
    //
    // 2. Given p.mPermissibleItem != null, there must also be an item
    //    reference for us
    //
    // 3. Given p.mPermissibleItem = null, there must also be a relationshp
    //    match for us
    //
    // Other combinations are not implementable, so we say that no implication
    // is possible.

    // Assume we're related
    boolean related = true;

    // If we have some relationship specifier 
    String relation = getRelationShip();
    // A grant without a relationship skips this test. With one, an item-free request must name the
    // same relationship, and a request with an item must be related to that item through its
    // subject.
    if (relation != null) {

      // Make sure the item isn't null. We can't have a null item, but be related to it
      if (item == null) {
        // Case 3: Both admissible items must be null, but our permission
        // necessitates that there be a relationship and our acting as
        // a grantor of these permissions requires that we specify the 
        // same relationshp as we present to get permissions might be 
        // somewhat to limiting, but really is what we want to do
        if(!relation.equals(p.getRelationShip())) {
          related = false;
        }
      }
      else {
        // Case 2: relationshp must exist in relation to this item
        Subject subject = p.getSubject();
        // The request's own subject wins; otherwise the subject bound to the current context is
        // used, which is null when no Subject.doAs is active.
        if(subject == null){
          AccessControlContext context = AccessController.getContext();
          subject = Subject.getSubject(context);
        }
        if(!item.isRelated(subject,relation))
          related = false;
      }
    } //end if
    if(!related)
      return false;

    // If our location is not for all locations
    boolean located = true;
    // A grant for all locations skips this test. Otherwise an item-free request must name the same
    // location or ANY_CLINIC_LOCATION_ID; a grant at 5 passes requests at 5 or -2 but not at -1.
    if (mClinicLocationID != ALL_CLINIC_LOCATIONS_ID) {

      // Make sure the item isn't null. We can't have a null item, but be located at it
      if (item == null) {
        // A permission asked for any clinic location matches any location of ours
        if (mClinicLocationID != p.mClinicLocationID && p.mClinicLocationID != ANY_CLINIC_LOCATION_ID) {
            located = false;          
        }
      }
      else {
        // With an item present the item decides, and the request's own location ID plays no part.
        if (!item.isLocatedAt(new ClinicLocationDBKey(mClinicLocationID))) {
          located = false;
        }
      }
    } //end if

    return located;
  }//end implies


  /**
   * Parse a list of actions into a sequence of abbreviations
   * 
   * @param actions List of actions to parse
   */
  private void parseActions(String actions)
  {
    StringTokenizer tokenizer;
    String token;

    // Initialize the bit mask
    mMask = 0;

    // Do actions if we got 'em
    if(actions != null){

      // Create a tokenizer and loop over action string
      tokenizer = new StringTokenizer(actions,ACTION_SEPERATOR+"\t ");
      // Commas, tabs and spaces all separate tokens and empty tokens are skipped, so "read,update"
      // and "read , update" both give 0x0009. Null or blank actions leave mask 0, which as a
      // request passes the mask test against any grant.
      while(tokenizer.hasMoreTokens()){

        // Get the next token
        token = tokenizer.nextToken();

        if(token.equals(READ_ACTION))
          mMask |= READ;
        else if(token.equals(READ_BY_PATIENT_ACTION))
          mMask |= READ_BY_PATIENT;
        else if(token.equals(READ_BY_OWNER_ACTION))
          mMask |= READ_BY_OWNER;
        else if(token.equals(UPDATE_ACTION))
          mMask |= UPDATE;
        else if(token.equals(UNLIMITED_ACCOUNT_ENTRY_BACKDATE_ACTION))
          mMask |= UNLIMITED_ACCOUNT_ENTRY_BACKDATE;
        else if(token.equals(CREATE_ACTION))
          mMask |= CREATE;
        else if(token.equals(DELETE_ACTION))
          mMask |= DELETE;
        else if(token.equals(LIST_ACTION))
          mMask |= LIST;
        else if(token.equals(QUERY_ACTION))
          mMask |= QUERY;

        // Else its bad juju
        else {
        	// Matching is exact and case-sensitive, so "Read" throws and the permission is never
        	// constructed.
        	throw new IllegalArgumentException("Unknown action: " + token);
        }
      }//end while
    }//end if
  }//end parseActions


  /**
   * @return The relationship of this permission
   */
  public String getRelationShip(){
    return mRelationShip;
  }

  /**
   * @return Reference to permkssible item associateed with this permkission
   */
  public IPermissibleItem getPermissibleItem(){
    return mPermissibleItem;
  }

  /**
   * @return Reference to the Subject used with this permission
   */
  public Subject getSubject(){
    return mSubject;
  }

  /**
   * @return ID of admissible clinic location
   */
  public int getClinicLocationID(){
    return mClinicLocationID;
  }

  /**
   * @return Boolean TRUE if permission applies to all clinci locations
   */
  public boolean isPermissionForAllClinicLocations(){
    // Only -1 counts; ANY_CLINIC_LOCATION_ID returns false here.
    if (mClinicLocationID == ALL_CLINIC_LOCATIONS_ID)
      return true;
    return false;
  }

  /**
   * Get a Permission Collection for the Permissions in this Permission. We
   * return an instance of the greats - ItemPermissionCollection!
   */
  @Override
  public PermissionCollection newPermissionCollection() {
    // java.security.Permissions asks this method for the container of this class, so
    // ItemPermissions end up in ItemPermissionCollection.
    return new ItemPermissionCollection();
  }


  /**
   * @return A String Representation of the ItemPermission
   */
  @Override
  public String toString(){
    StringBuffer buf;

    buf = new StringBuffer(String.valueOf(getName()));
    buf.append(": ");
    buf.append(getActions());
    buf.append("  ");
    buf.append("R.Ship: ");
    buf.append(mRelationShip);
    buf.append(" Loc.ID: ");
    buf.append(mClinicLocationID);
    return buf.toString();
  }


}//end class ItemPermission
