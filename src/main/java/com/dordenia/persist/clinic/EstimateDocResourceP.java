/*
 * Stores one resource line of an estimate document as a persistent object in a Matisse database,
 * and converts it to and from the transfer type. Each scalar value is an attribute whose
 * descriptor ID is allocated in a static block against this class's CID. Each value is read back
 * through the database's cached-object table on every access. Entity name and address are
 * relationships to other persistent objects. The copying constructor snapshots a ResourceP once at
 * creation. getTransient builds an EstimateDocResource from what was stored, and delete removes
 * the linked entity name before the record itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocResource;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * <p>
 * Description: Stores estimate doc resource information
 * </p>
 */
public class EstimateDocResourceP
extends BaseP {
  /**
   * Class descriptor handle shared by every static accessor and by each attribute and relationship
   * loader below, which pass it as their owning class.
   */
  private static int CID;
  static {
     CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EstimateDocResourceP"));
  }

  /*
   * class accessor
   */
  public static MtClass getClass(MtDatabase database) {
    // The cached object for CID is the one built by the MtClass.Loader above, which is why the
    // result is cast to MtClass.
    return (MtClass)database.getCachedObject(CID);
  }

  /*
   * constructor
   */
  public EstimateDocResourceP(MtDatabase database, int oid) {
     // Wraps an object that already exists in the database, identified by its oid, rather than
     // creating a new one.
     super(database, oid);
  }

//-------------------------------------------------------------------------------------------------

  protected EstimateDocResourceP(MtClass mtClass) {
    // Lets a subclass create a new stored object of its own derived class.
    super(mtClass);
}

  /**
   * Counts and iterators come in two flavours: instanceIterator and getInstanceNumber cover
   * subclass instances too, while the own variants cover only objects whose exact class is this
   * one.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
    return getClass(mtDatabase).instanceIterator(EstimateDocResourceP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int bufferSize) {
    return getClass(mtDatabase).instanceIterator(bufferSize, EstimateDocResourceP.class);
  }

  public static long getInstanceNumber(MtDatabase mtDatabase) {
    return getClass(mtDatabase).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
    return getClass(mtDatabase).ownInstanceIterator(EstimateDocResourceP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int bufferSize) {
    return getClass(mtDatabase).ownInstanceIterator(bufferSize, EstimateDocResourceP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
    return getClass(mtDatabase).getOwnInstanceNumber();
  }

//-------------------------------------------------------------------------------------------------

  private static int nationalIDCID;
  static {
     // Uses CID from the earlier static block; Java runs static initializers in textual order, so
     // moving this block above that one would register the attribute against an unallocated ID.
     nationalIDCID = MtDatabase.allocCID(new MtAttribute.Loader("nationalID", CID));
  }

  public static MtAttribute getNationalIDAttribute(MtDatabase database) {
    return (MtAttribute)database.getCachedObject(nationalIDCID);
  }

 /**
  * Get the National ID
  * 
  * @return - String
  */
  public final String getNationalID() {
	  // The attribute descriptor is looked up again on each call through this object's own
	  // database, so the getter works for whichever database the object was loaded from.
	  return getString(getNationalIDAttribute(getMtDatabase()));
  }

 /**
  * Set the National ID
  * @param val the new value
  */
  public final void setNationalID(String val) {
    setString(getNationalIDAttribute(getMtDatabase()), val);
  }

  public final void removeNationalID() {
    removeValue(getNationalIDAttribute(getMtDatabase()));
  }

  /**
   * Null and default value are separate tests; callers that need "no value" should pick the one
   * matching how the field was written or removed.
   */
  public final boolean isNationalIDNull() {
    return isNull(getNationalIDAttribute(getMtDatabase()));
  }

  public final boolean isNationalIDDefaultValue() {
    return isDefaultValue(getNationalIDAttribute(getMtDatabase()));
  }

 //-------------------------------------------------------------------------------------------------

   private static int funderAssignedIDCID;
   static {
      funderAssignedIDCID = MtDatabase.allocCID(new MtAttribute.Loader("funderAssignedID", CID));
   }

   public static MtAttribute getFunderAssignedIDAttribute(MtDatabase database) {
     return (MtAttribute)database.getCachedObject(funderAssignedIDCID);
   }

  /**
   * Get the Funder Assigned ID
   * 
   * @return - String
   */
   public final String getFunderAssignedID() {
   	  return getString(getFunderAssignedIDAttribute(getMtDatabase()));
   }

  /**
   * Set the Funder Assigned ID
   * @param val the new value
   */
   public final void setFunderAssignedID(String val) {
     setString(getFunderAssignedIDAttribute(getMtDatabase()), val);
   }

   public final void removeFunderAssignedID() {
     removeValue(getFunderAssignedIDAttribute(getMtDatabase()));
   }

   public final boolean isFunderAssignedIDNull() {
     return isNull(getFunderAssignedIDAttribute(getMtDatabase()));
   }

   public final boolean isFunderAssignedIDDefaultValue() {
     return isDefaultValue(getFunderAssignedIDAttribute(getMtDatabase()));
   }

	//-------------------------------------------------------------------------------------------------

	   private static int typeAbbreviationCID;
	   static {
	      typeAbbreviationCID = MtDatabase.allocCID
	         (new MtAttribute.Loader("typeAbbreviation", CID));
	   }

	   public static MtAttribute getTypeAbbreviationAttribute(MtDatabase database) {
	     return (MtAttribute)database.getCachedObject(typeAbbreviationCID);
	   }

  /**
   * Get the Type Abbreviation
   * 
   * @return - String
   */
	   public final String getTypeAbbreviation() {
		   return getString(getTypeAbbreviationAttribute(getMtDatabase()));
	   }

  /**
   * Set the Type Abbreviation
   * @param val the new value
   */
	   public final void setTypeAbbreviation(String val) {
	     setString(getTypeAbbreviationAttribute(getMtDatabase()), val);
	   }

	   public final void removeTypeAbbreviation() {
	     removeValue(getTypeAbbreviationAttribute(getMtDatabase()));
	   }

	   public final boolean isTypeAbbreviationNull() {
	     return isNull(getTypeAbbreviationAttribute(getMtDatabase()));
	   }

	   public final boolean isTypeAbbreviationDefaultValue() {
	     return isDefaultValue(getTypeAbbreviationAttribute(getMtDatabase()));
	   }

		//---------------------------------------------------------------------------------------------

		   private static int licensingBodyOIDCID;
		   static {
		      licensingBodyOIDCID = MtDatabase.allocCID
		         (new MtAttribute.Loader("licensingBodyOID", CID));
		   }

		   public static MtAttribute getLicensingBodyOIDAttribute(MtDatabase database) {
		     return (MtAttribute)database.getCachedObject(licensingBodyOIDCID);
		   }

	  /**
	   * Get the Licensing Body OID        
	   * 
	   * @return - String
	   */
		   public final String getLicensingBodyOID() {
		   	  return getString(getLicensingBodyOIDAttribute(getMtDatabase()));
		   }

	  /**
	   * Set the Licensing Body OID
	   * @param val the new value
	   */
		   public final void setLicensingBodyOID(String val) {
		     setString(getLicensingBodyOIDAttribute(getMtDatabase()), val);
		   }

		   public final void removeLicensingBodyOID() {
		     removeValue(getLicensingBodyOIDAttribute(getMtDatabase()));
		   }

		   public final boolean isLicensingBodyOIDNull() {
		     return isNull(getLicensingBodyOIDAttribute(getMtDatabase()));
		   }

		   public final boolean isLicensingBodyOIDDefaultValue() {
		     return isDefaultValue(getLicensingBodyOIDAttribute(getMtDatabase()));
		   }


  //-------------------------------------------------------------------------------------------------

  private static int entityNameCID;
  static {
     entityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("entityName", CID));
  }

  public static MtRelationship getEntityNameRelationship(MtDatabase database) {
    return (MtRelationship)database.getCachedObject(entityNameCID);
  }

  public final EntityNameP getEntityName() {
    // Code in this class treats a null result as "no entity name linked", as delete shows.
    return (EntityNameP)getSuccessor(getEntityNameRelationship(getMtDatabase()));
  }

  public final void setEntityName(EntityNameP succ) {
    // Links exactly one successor; the EntityNameP passed in is attached as is, not copied.
    setSuccessor(getEntityNameRelationship(getMtDatabase()), succ);
  }

  public final void clearEntityName() {
    clearSuccessors(getEntityNameRelationship(getMtDatabase()));
  }
  
  //-------------------------------------------------------------------------------------------------
  
  private static int addressCID;
  static {
     addressCID = MtDatabase.allocCID(new MtRelationship.Loader("address", CID));
  }

  public static MtRelationship getAddressRelationship(MtDatabase database) {
    return (MtRelationship)database.getCachedObject(addressCID);
  }

  public final AddressP getAddress() {
    // getTransient maps a null result here to a null address in the transfer object.
    return (AddressP)getSuccessor(getAddressRelationship(getMtDatabase()));
  }

  public final void setAddress(AddressP succ) {
    setSuccessor(getAddressRelationship(getMtDatabase()), succ);
  }

  public final void clearAddress() {
    clearSuccessors(getAddressRelationship(getMtDatabase()));
  }
  
  //-------------------------------------------------------------------------------------------------
  
    public static EstimateDocResourceP[] create(ClinicDBKey dbKey, ResourceP[] aResources, FunderP funder, EAgentP eagent) {
	   	// A null input array is treated as empty, so the result is an empty array rather than
	   	// null.
	   	ResourceP[] resources = aResources;
	   	if(resources == null)
	   		resources = new ResourceP[0];
	   	EstimateDocResourceP[] resourceDocs = new EstimateDocResourceP[resources.length];
	   	// Every record shares the same funder and agent, e.g. three resources yield three new
	   	// stored records whose funder-assigned IDs are each resolved against that one pair.
	   	for(int i=0; i< resourceDocs.length; i++)
	   		resourceDocs[i] = new EstimateDocResourceP(dbKey, resources[i], funder, eagent);
	   	return resourceDocs;   	
    }
    
    public static EstimateDocResource[] getTransient(EstimateDocResourceP[] resourcesP) {
    	// Unlike create, both null and empty input give null here, not an empty array, so callers
    	// must null-check the result.
    	if(resourcesP != null && resourcesP.length != 0) {    		
	    	EstimateDocResource[] resourceDocs = new EstimateDocResource[resourcesP.length];
	    	for(int i = 0; i < resourceDocs.length; i++)
	    		resourceDocs[i] = resourcesP[i].getTransient();
	    	return resourceDocs;
    	}
    	return null;
    }
  
	public EstimateDocResourceP(ClinicDBKey dbKey, ResourceP resource,
			FunderP funder, EAgentP eagent) {
		// The class descriptor is taken from the resource's database, so the new record is created
		// alongside the resource, and resource must not be null.
		super(getClass(resource.getMtDatabase()), dbKey);
		// A fresh EntityNameP is built from the resource's name rather than linking the resource's
		// own one, so delete can remove it without affecting the resource.
		setEntityName(new EntityNameP(dbKey, resource.getEntityName()));
		setNationalID(resource.getNationalReferenceID());
		// The ID depends on the funder and agent pair, so the same resource can store different
		// values on documents for different funders.
		setFunderAssignedID(resource.getBillingBestReferenceID(funder,
				eagent));
		// Assumes the resource always has a type; a missing type throws here.
		setTypeAbbreviation(resource.getType().getAbbreviation());
        LicensingBodyP[] licensingBodies = resource.getLicensingBodies();
        // When the array passes the validity check, only element 0 is stored, e.g. a resource with
        // two licensing bodies records just the first one's external OID; otherwise the attribute
        // is left unset.
        if(ArrayUtilities.isValid(licensingBodies)) {
            LicensingBodyP licensingBody = licensingBodies[0];
            setLicensingBodyOID(licensingBody.getExternalOID());   
        }
	}
  
	public EstimateDocResource getTransient() {
		// The entity name is dereferenced without a null check, relying on the copying constructor
		// having set it; the address is optional and becomes null when absent.
		EstimateDocResource resource = new EstimateDocResource(getEntityName().getTransient(),
				getAddress() != null ? getAddress().getTransient() : null, 
				getNationalID(), getFunderAssignedID(),
				getTypeAbbreviation(), getLicensingBodyOID());   
		return resource;
	}
	
  /**
   * Delete the entity name and remove the object
   */
	public void delete() {
		// The link is read and its target deleted before remove(), while this object can still be
		// navigated to reach it.
		if (getEntityName() != null) {
			getEntityName().delete();
		}
		remove();
	}

}
