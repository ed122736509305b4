/*
 * Persists a user message tied to one customer account in a Matisse database, built on the message
 * fields and behaviour of UserMessageP. The static descriptor ids are allocated once, when the
 * class loads, and each accessor resolves them against the object's own database through
 * getCachedObject. Creating, updating and deleting each check an ItemPermission made of the
 * runtime class name and an action ("create", "update" or "delete"). getTransient copies the
 * stored values into a UserMessage for use outside the persistence layer.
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

public class AccountUserMessageP extends com.dordenia.persist.customer.UserMessageP
{
   /**
    * Allocated once per JVM when the class loads; getClass(db) maps it to this class's schema
    * object in a given database.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.AccountUserMessageP"));
   
   public static MtClass getClass(MtDatabase db)
   {
      return (MtClass)db.getCachedObject(CID);
   }
   
   public AccountUserMessageP(MtDatabase db, int mtOid)
   {
      super(db, mtOid);
   }
   
   protected AccountUserMessageP(MtClass mtCls)
   {
      super(mtCls);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db)
   {
      return getClass(db).instanceIterator(AccountUserMessageP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).instanceIterator(numObjPerBuffer, AccountUserMessageP.class);
   }
   
   public static long getInstanceNumber(MtDatabase db)
   {
      return getClass(db).getInstanceNumber();
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
   {
      return getClass(db).ownInstanceIterator(AccountUserMessageP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, AccountUserMessageP.class);
   }
   
   public static long getOwnInstanceNumber(MtDatabase db)
   {
      return getClass(db).getOwnInstanceNumber();
   }
   
   
   
   /**
    * Relationship descriptor keyed by name and by the owning class's CID, so it resolves to this
    * class's "customerAccount" link in whichever database is asked.
    */
   private static int customerAccountCID = MtDatabase.allocCID(new MtRelationship.Loader("customerAccount", AccountUserMessageP.CID));
   
   public static MtRelationship getCustomerAccountRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(customerAccountCID);
   }
   
   
   
   public final CustomerAccountP getCustomerAccount()
   {
      return (CustomerAccountP)getSuccessor(getCustomerAccountRelationship(getMtDatabase()));
   }
   
   public final void setCustomerAccount(CustomerAccountP succ)
   {
      setSuccessor(getCustomerAccountRelationship(getMtDatabase()), succ);
   }
   
   public final void clearCustomerAccount()
   {
      clearSuccessors(getCustomerAccountRelationship(getMtDatabase()));
   }
   
	public AccountUserMessageP(MtDatabase db, int id, String name,
			String contents, String priority, Date expirationDateTime,
			CustomerAccountP customerAccount) 
	{
		// Java requires the superclass call first, so the object and its message fields are
		// created before the create permission is checked.
		super(getClass(db), id, name, contents, priority, expirationDateTime);
		
		// getClass() here is the no-argument Object method, so the permission name is the runtime
		// class name, not a schema lookup.
		ItemPermission p = new ItemPermission(getClass().getName(),"create");             
			
		AccessController.checkPermission(p);

		setCustomerAccount(customerAccount);

	}

	/**
	 * The permission check comes before any field is written, so a denied caller gets an exception
	 * and the stored message keeps its old values.
	 */
	public void update(String name, String contents, String priority,
			DayDateTime expirationDateTime, CustomerAccountP customerAccount) 
	{
		ItemPermission p = new ItemPermission(getClass().getName(),"update");             
			
		AccessController.checkPermission(p);
		
		super.update(name, contents, priority, expirationDateTime);
		
		// The account link is replaced on every update, even if the same account is passed again.
		setCustomerAccount(customerAccount);
	}

	public void delete() 
	{
		ItemPermission p = new ItemPermission(getClass().getName(),"delete");             
			
		AccessController.checkPermission(p);
		
		super.delete();
	}
	
	public UserMessage getTransient() 
	{
		// The creation and change times go through new Date(...), so the returned UserMessage
		// holds fresh Date objects; the expiry is converted with DayDateTime.toDayDateTime.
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
