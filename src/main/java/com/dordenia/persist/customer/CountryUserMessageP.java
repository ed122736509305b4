/*
 * Persists a user message aimed at one customer country, built on UserMessageP in the same way as
 * the account-scoped message. The country link is a relationship resolved through a descriptor id
 * allocated when the class loads. The create constructor, update and delete each check an
 * ItemPermission named after the runtime class before they finish. getTransient produces the same
 * UserMessage shape as the account version, so callers cannot tell the two apart from the
 * transient object alone.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

public class CountryUserMessageP extends com.dordenia.persist.customer.UserMessageP
{
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.CountryUserMessageP"));
   
   public static MtClass getClass(MtDatabase db)
   {
      return (MtClass)db.getCachedObject(CID);
   }
   
   public CountryUserMessageP(MtDatabase db, int mtOid)
   {
      super(db, mtOid);
   }
   
   protected CountryUserMessageP(MtClass mtCls)
   {
      super(mtCls);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db)
   {
      return getClass(db).instanceIterator(CountryUserMessageP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).instanceIterator(numObjPerBuffer, CountryUserMessageP.class);
   }
   
   public static long getInstanceNumber(MtDatabase db)
   {
      return getClass(db).getInstanceNumber();
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
   {
      return getClass(db).ownInstanceIterator(CountryUserMessageP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, CountryUserMessageP.class);
   }
   
   public static long getOwnInstanceNumber(MtDatabase db)
   {
      return getClass(db).getOwnInstanceNumber();
   }
   
   
   
   /**
    * Relationship descriptor for "country", allocated against this class's CID and looked up per
    * database.
    */
   private static int countryCID = MtDatabase.allocCID(new MtRelationship.Loader("country", CountryUserMessageP.CID));
   
   public static MtRelationship getCountryRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(countryCID);
   }
   
   
   
   public final CustomerCountryP getCountry()
   {
      return (CustomerCountryP)getSuccessor(getCountryRelationship(getMtDatabase()));
   }
   
   public final void setCountry(CustomerCountryP succ)
   {
      setSuccessor(getCountryRelationship(getMtDatabase()), succ);
   }
   
   public final void clearCountry()
   {
      clearSuccessors(getCountryRelationship(getMtDatabase()));
   }
   
   public CountryUserMessageP(MtDatabase db, int id, String name,
			String contents, String priority, Date expirationDateTime,
			CustomerCountryP customerCountry) 
	{
		// The superclass builds the stored message before the permission check, because the super
		// call must come first in a Java constructor.
		super(getClass(db), id, name, contents, priority, expirationDateTime);
		
		// Object.getClass() gives the runtime class, so a subclass would be checked under its own
		// name.
		ItemPermission p = new ItemPermission(getClass().getName(),"create");             
			
		AccessController.checkPermission(p);

		setCountry(customerCountry);
	}

	/**
	 * The check runs before super.update, so a refused update changes no field and leaves the
	 * country link as it was.
	 */
	public void update(String name, String contents, String priority,
			DayDateTime expirationDateTime, CustomerCountryP customerCountry) 
	{
		ItemPermission p = new ItemPermission(getClass().getName(),"update");             
			
		AccessController.checkPermission(p);
		
		super.update(name, contents, priority, expirationDateTime);
		
		// The country is set after the message fields and is replaced on every call, even with the
		// same country.
		setCountry(customerCountry);
	}

	public void delete() 
	{
		ItemPermission p = new ItemPermission(getClass().getName(),"delete");             
			
		AccessController.checkPermission(p);
		
		// Deletion itself is left to UserMessageP once the permission holds.
		super.delete();
	}
	
	public UserMessage getTransient() 
	{
		// Only the message fields are copied; the linked country is not part of the UserMessage.
		return new UserMessage(
				getId(),
				getName(),
				getContents(),
				getTransientPriority(getPriority()),
				DayDateTime.toDayDateTime(getExpirationDateTime()),
				new Date(getCreationDateTime()),
				new Date(getLastChangeDateTime()) );
	}

}
