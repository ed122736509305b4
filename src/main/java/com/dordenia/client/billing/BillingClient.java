package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static-only client for billing requests. It keeps a per-owner AccountInfo cache and shared
 * ClientCache items for funders, tax types, payment types and product charge types. Create, update
 * and delete calls only forward to the server and never touch these cached items.
 */
public class BillingClient
{
/**
 * The handle to the cache.
 */
private static ClientCache sCache = ClientCache.getCache();

/**
 * The cache of AccountInfo by OwnerKey, represents the Account of the
 *        customer in question.
 */
private static Hashtable<EntityDBKey, AccountInfo> sAccountCache = new Hashtable<EntityDBKey, AccountInfo>(89);

/**
 * The listeners for the account cache.
 */
private static ArrayList<ICacheListener> sAccountCacheListeners =
  new ArrayList<ICacheListener>();

/**
 * The title of the invoice.
 */
private static String sInvoiceTitle = null;

/**
 * The title of the estimate.
 */
private static String sEstimateTitle = null;

/**
 * Implements the instance retrieval of the cache.
 *
 * @return Hashtable
 *              - The cache.
 */
private static Hashtable<EntityDBKey, AccountInfo> getAccountCache()
{
//Create
if (sAccountCache == null)
  {
  // Same capacity as the declaration. The field is set when the class loads, so this branch runs
  // only if the field has been set to null.
  sAccountCache = new Hashtable<EntityDBKey, AccountInfo>(89);
  }

//Return the cache
return sAccountCache;
}

/**
 * Retrieve the cached copy of this Account.
 *
 * @param key EntityDBKey
 *              - Identifies the Entity to retrieve the
 *                cached AccountInfo for.
 *
 * @return AccountInfo
 *              - The cached AccountInfo for this Org.
 */
private static AccountInfo getCachedAccount (EntityDBKey key)
{
//Return null if null key
if (key == null)
  {
  // Hashtable throws NullPointerException on a null key, so a null key is answered here as "not
  // cached".
  return null;
  }

//Look up in the cache
else
  {
  return getAccountCache().get(key);
  }
}

/**
 * Remove the cached copy of this Account.
 *
 * @param key EntityDBKey
 *              - identifies the entity to remove a cached copy of Account for.
 */
private static void removeCachedAccount (EntityDBKey key)
{
//Return if null key
if (key == null)
  {
  // Same guard as the lookup: a null key would make Hashtable.remove throw.
  return;
  }

//Remove from the cache
else
  {
  getAccountCache().remove(key);
  }

return;
}

/**
 * Cache this AccountInfo with the passed key.
 *
 * @param key EntityDBKey
 *              - Identifies the Entity whose AccountInfo we are caching.
 *
 * @param accountInfo AccountInfo
 *              - The AccountInfo to cache.
 *
 */
private static void cacheAccount (EntityDBKey key, AccountInfo accountInfo)
{
//If valid arguments
if (key != null && accountInfo != null)
  {
  //Add to the cache
  getAccountCache().put(key, accountInfo);
  }

// A null key or value is dropped without notice, because Hashtable rejects both. The caller cannot
// tell the account was not cached.
return;
}

/**
 * Set the title to display on invoices.
 *
 * @param title String
 *              - The title to use.
 */
public static void setInvoiceTitle(String title)
{
//Cache it
sInvoiceTitle = title;
}

/**
 * Returns the title/type to display on an invoice, as set via
 * setInvoiceTitle; null if never set.
 *
 * @return String
 *              - The invoice title.
 */
public static String getInvoiceTitle()
{
return sInvoiceTitle;
}

/**
 * Set the title to display on estimates.
 *
 * @param title String
 *              - The title to use.
 */
public static void setEstimateTitle(String title)
{
//Cache it
sEstimateTitle = title;
}

/**
 * Returns the title/type to display on an estimate, as set via
 * setEstimateTitle; null if never set.
 *
 * @return String
 *              - The estimate title.
 */
public static String getEstimateTitle()
{
return sEstimateTitle;
}

/**
 * Retrieves account information for a customer and merges it into the
 * cached account, notifying the account cache listeners.
 *
 * @param request IRetrieveAccountInfoCR
 *                - The request containing the customer and status.
 *
 * @return RequestResponse
 *              - detail = AccountInfo
 */
public static RequestResponse issueRequest (BillingCRG.IRetrieveAccountInfoCR request)
{
//Declare the account info for caching
AccountInfo currentAccountInfo = getCachedAccount(request.getOwnerKey());

//ASK
RequestResponse response = SchedulingClient.issueRequest(request);


//Check for okay
if (response.isOkay())
  {
  //Declare for notification
  EntityDBKey ownerKey = request.getOwnerKey();

  //Set for later use
  AccountInfo newAccount = (AccountInfo) response.getDetail();

  //If no acount currently cached
  if (currentAccountInfo == null)
    {
    //Use the new account
    currentAccountInfo = newAccount;

    //Cache it
    cacheAccount(ownerKey, currentAccountInfo);
    }

  //Otherwise
  else
    {
    //If existing entries is not null then overwrite existing data
    if (newAccount.getExistingEntries() != null)
      {
      //Set values
      currentAccountInfo.setBalance(newAccount.getBalance());
      // Balance, entry start day, entries and the retrieve-by-charge flag are replaced together,
      // and only when the response carries entries. A response without entries leaves all four as
      // cached.
      currentAccountInfo.setEntryStartEffectiveDay(newAccount.getEntryStartEffectiveDay());
      currentAccountInfo.setExistingEntries(newAccount.getExistingEntries());
      currentAccountInfo.setRetrieveByCharge(newAccount.isRetrieveByCharge());
      } // end if existing entries not null

    //If existing plans is not null then overwrite existing data
    if (newAccount.getExistingPlans() != null)
      {
      //Set values
      currentAccountInfo.setExistingPlans(newAccount.getExistingPlans());
      // The unposted summary moves with the plans. If the response has no plans, both keep their
      // cached values.
      currentAccountInfo.setUnpostedSummary(newAccount.getUnpostedSummary());
      } // end if existing plans not null
    } // end else

  //Notify
  CacheEvent event = new CacheEvent(0, ownerKey, currentAccountInfo);
  // The event carries the cached, merged object, not the raw response detail. On the first fetch
  // it is the new object itself, now cached, so later merges change the same instance listeners
  // were given. A null owner key is not cached, but the event still fires.
  notifyAccountCacheListeners(event);
  } // end if response was okay

// The response is returned untouched, so its detail is the server's AccountInfo, not the merged
// cached one. A failed response caches nothing and notifies no one.
return response;
}

/**
 * Update the cached account information with the data from this update.
 *
 * @param request IUpdateAccountInfoCR
 *              - The update to use.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse issueRequest (BillingCRG.IUpdateAccountInfoCR request)
{
//ASK
RequestResponse response = SchedulingClient.issueRequest(request);

//If okay
if (response.isOkay())
  {
  //create an array
  AccountInfoUpdate[] info = null;

  //Get the Account info
  Object detail = response.getDetail();

  //If just one
  if (detail instanceof AccountInfoUpdate)
    {
    //Create array
    info = new AccountInfoUpdate[] { (AccountInfoUpdate)detail };
    }
  //Otherwise another array
  else
    {
    // The detail is either one AccountInfoUpdate, wrapped above, or an array of them. Any other
    // type throws ClassCastException here, and a null detail becomes a null array.
    info = (AccountInfoUpdate[])detail;
    }

  //If not null
  if (ArrayUtilities.isValid(info))
    {
    //for each
    for (int i = 0; i < info.length; i++)
      {
      //Retrieve the Account to update
      AccountInfo account = getCachedAccount(info[i].getOwnerKey());

      //Notify
      CacheEvent event = new CacheEvent(0, info[i].getOwnerKey(), info[i]);
      // Every update is announced first as the update itself. Owners with a cached account then
      // get a second event carrying the updated account, so listeners see two events for cached
      // owners and one for the rest.
      notifyAccountCacheListeners(event);

      //If in cache
      if (account != null)
        {
        //Update it
        account.updateExisting(info[i]);

        //Notify
        event = new CacheEvent(0, info[i].getOwnerKey(), account);
        // This event holds the same cached instance that updateExisting just changed in place.
        notifyAccountCacheListeners(event);
        }

      //Print descriptions of entries tagged with a request message UUID

      AccountInfoUpdate updated = info[i];

      // New and updated entries are scanned separately. A null array for either one is skipped.
      AccountEntry[] aEntries = updated.getNewEntries();
      if(aEntries != null)
        {
        List<AccountEntry> entries = Arrays.asList(updated.getNewEntries());
        for(AccountEntry entry : entries)
          {
          // A null description is skipped because startsWith on null would throw
          // NullPointerException.
          if(entry.getDescription() != null )
            {
            // Only descriptions that begin with this literal prefix go to standard output. Other
            // entries are ignored.
            if(entry.getDescription().startsWith("RequestMessageUUID"))
              {
              System.out.println(entry.getDescription());
              }
            }
          }
        }

      AccountEntry[] aUpdated = updated.getUpdatedEntries();
      if(aUpdated != null)
        {
        List<AccountEntry> entries = Arrays.asList(aUpdated);
        for(AccountEntry entry : entries)
          {
          if(entry.getDescription() != null )
            {
            if(entry.getDescription().startsWith("RequestMessageUUID"))
              {
              System.out.println(entry.getDescription());
              }
            }
          }
        }


      }
    }
  }

//Return th response from the server.
return response;
}

/**
 * Notifies any listeners of the account cache.
 *
 * @param event CacheEvent
 *              - The event that hapened.
 *
 */
private static void notifyAccountCacheListeners (final CacheEvent event)
{
//Grab the listeners
final ArrayList<ICacheListener> accountCacheListeners = sAccountCacheListeners;

//Fire off an event on the dispatch thread
ThreadUtilities.runInEventDispatchThreadNowOrLater(
  new Runnable()
  {
  // This may run later on the event dispatch thread. It copies the listener list when it runs,
  // so a listener added or removed before then is seen. A listener that adds or removes
  // listeners inside cacheChanged changes the list only from the next event on.
  public void run ()
    {
    //Notfiy if not null
    ArrayList<ICacheListener> snapshot;
    synchronized (accountCacheListeners)
      {
      snapshot = new ArrayList<ICacheListener>(accountCacheListeners);
      }
    Iterator<ICacheListener> it = snapshot.iterator();
    while (it != null && it.hasNext())
      {
      it.next().cacheChanged(event);
      }
    }
  });

return;
}

/**
 * Allows listeners on the account cache.
 *
 * @param listener ICacheListener
 *              - The listener that wants to receive cache changed events.
 *
 */
public static void addAccountCacheListener (ICacheListener listener)
{
// Duplicates are not checked, so a listener added twice receives each event twice.
synchronized (sAccountCacheListeners)
  {
  sAccountCacheListeners.add(listener);
  }

return;
}

/**
 * Removes listeners of the account cache.
 *
 * @param listener ICacheListener
 *              - The listener that no longer wants to receive
 *              cache changed events.
 *
 */
public static void removeAccountCacheListener (ICacheListener listener)
{
// ArrayList.remove drops only the first matching entry, so a listener added twice needs two
// removals.
synchronized (sAccountCacheListeners)
  {
  sAccountCacheListeners.remove(listener);
  }

return;
}

/**
 * The key tht identifies the cached funder collection
 */
private static DBKey sFunderCacheKey = null;

/**
 * Returns the key used to identify the funder cache item.
 *
 * @return DBKey
 *              - The key used to identify the funder collection.
 */
private static DBKey getFunderCacheKey()
{
//If first call
if (sFunderCacheKey == null)
  {
  //Create
  sFunderCacheKey = new FunderDBKey(-1);
  } // end if

//Return the (newly) created key
return sFunderCacheKey;
} // end of getFunderCacheKey

/**
 * Returns the funders, from the cache or reloaded from the server.
 *
 * @param isGetOnlyActive boolean
 *              - Whether to return only the active funders.
 *
 * @return    Funder[] - The funders.
 */
public static Funder[] getFunders (boolean isGetOnlyActive)
{
//Create to return result
Funder[] funders;

//If we need to refetch the fudners
if (sCache.needToAccessServer(getFunderCacheKey()) == true)
  {
  //Reload funders and get results
  funders = reloadFunders();
  }

//Otherwise return from the cache
else
  {
  // The cast needs the cached item under this key to be a Funder[]. Any other type throws
  // ClassCastException.
  funders = (Funder[])sCache.getItem(getFunderCacheKey(), true);
  }

//If only active funders requested
if (isGetOnlyActive == true)
  {
  //Calculate subset of only active funders
  return calculateActiveFunders(funders);
  }

//Otherwise return all
return funders;
}

/**
 * Given a set of funders, return only the ones marked as active.
 *
 * @param funders Funders[]
 *          - Thge set of funders to get active from.
 *
 * @return Funders[]
 *          - Just those marked active in the passed collection.
 */
private static Funder[] calculateActiveFunders(Funder[] funders)
{
//If null funders
if (funders == null)
  {
  // Null passes through unchanged. getFunderKeys then turns it into an empty array.
  return null;
  }

//Declare return value
List<Funder> list = new ArrayList<Funder>(funders.length);

//For each funder in the list
for (Funder next : funders)
  {
  //Add if active
  if (next.isActive() == true)
    {
    // Active funders keep their original order.
    list.add(next);
    }
  }

//Return the active funders
return list.toArray(new Funder[list.size()]);
}

/**
 * Returns just the keys for the funders.
 *
 * @param isGetOnlyActive Boolen
 *              - Whether to get just the keys for active funders or not.
 *
 * @return FunderDBKey[]
 *              - The keys for funders.
 */
public static FunderDBKey[] getFunderKeys(boolean isGetOnlyActive)
{
// The active filter runs before the keys are taken, so inactive funders have no keys in the
// result.
return getFunderKeys(getFunders(isGetOnlyActive));
}

/**
 * Reloads the funder cache item and gets the updated info.
 *
 * @return Funder[]
 *              - The updated collection of funders.
 */
private static Funder[] reloadFunders()
{
//Reload the item and return the result
return (Funder[])sCache.reloadCacheItem(getFunderCacheKey(), true, new Funder[0]);
} // end of reloadFunders

/**
 * Returns just the keys for the funders.
 *
 * @param funders Funder[]
 *              - The funders to get the keys for.
 *
 * @return FunderDBKey[]
 *              - The keys of the funders.
 */
private static FunderDBKey[] getFunderKeys(Funder[] funders)
{
//If null
if (funders == null)
  {
  // Null becomes an empty array, so callers never get null keys.
  return new FunderDBKey[0];
  }

//Create the collection of keys to return
FunderDBKey[] keys = new FunderDBKey[funders.length];

//Add each
for (int i = 0; i < funders.length; i++)
  {
  // A null funder in the array throws NullPointerException.
  keys[i] = funders[i].getDBKey();
  }

//Return results
return keys;
}

/**
 * Sends a request to get a funder represented by the funder db key.
 *
 * @param key FunderDBKey
 *              - The key that identifies the funder to be retrieved.
 *
 * @return RequestResponse
 *              - detail = Funder
 */
public static RequestResponse getFunder (FunderDBKey key)
{
return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
} // end of getFunder

/**
 * Sends a request to create a new funder.
 *
 * @param request CreateFunderCR
 *              - The request containing the information needed to
 *              create the funder.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse createFunder (BillingCRG.CreateFunderCR request)
{
//Invoke operation on server
RequestResponse response = SchedulingClient.issueRequest(request);

// The cached funder item is neither reloaded nor invalidated. getFunders keeps returning the old
// set until needToAccessServer reports the key.
return response;
} // end of createFunder

/**
 * Sends a request to update a funder.
 *
 * @param funder Funder
 *          - The funder to update.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse updateFunder (Funder funder)
{
//Create the request
BillingCRG.UpdateFunderCR cr = new BillingCRG.UpdateFunderCR(funder);

//Invoke operation on server
RequestResponse response = SchedulingClient.issueRequest(cr);

// As with create, the cached funders are left as they are after an update.
return response;
} // end of updateFunder

/**
 * Sends a request to delete a funder.
 *
 * @param key FunderDBKey
 *              - The funder key to delete.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse deleteFunder (FunderDBKey key)
{
RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));

// A deleted funder stays in the cached set until that item is reloaded.
return response;
} // end of deleteFunder

/**
 * For the passed Invoices, reads which transfers represent payments of them.
 *
 * @param invoiceKeys Invoice db keys in question.
 *
 * @return RequestResponse - The response from the server.
 */
public static RequestResponse readInvoiceTransfers (AccountEntryDBKey [] invoiceKeys)
{
return SchedulingClient.issueRequest(new BillingCRG.ReadInvoiceTransfersCR(invoiceKeys));
} // end of readInvoiceTransfers

//The cache key for the tax types.
private static DBKey sTaxTypeCacheKey = null;

/**
 * To get at the key that identifies the cache item for tax types.
 *
 * @return DBKey
 *              - The key which identifies the cached tax types.
 */
private static DBKey getTaxTypeCacheKey()
{
//If no cache key
if (sTaxTypeCacheKey == null)
  {
  //Create
  sTaxTypeCacheKey = new TaxTypeDBKey(-1);
  }

//Return result
return sTaxTypeCacheKey;
}

/**
 * To get the tax types from the cache.
 *
 * @return Collection
 *              - The TaxTypes.
 */
public static Collection getTaxTypes()
{
// Tax types are cached as a Collection, unlike funders and product charge types, which are cached
// as arrays. Casts for this key must stay Collection.
Collection coll;

//If we need to reload
if (sCache.needToAccessServer(getTaxTypeCacheKey()))
  {
  //Reload the collection
  coll = reloadTaxTypes();
  }

//Otherwise we have it already
else
  {
  //Get from the cache
  coll = (Collection)sCache.getItem(getTaxTypeCacheKey(), false);
  }

return coll;
}

/**
 * To reload and get the tax types from the cache item which represents them on
 * the server.
 *
 * @return Collection
 *              - The TaxTypes.
 */
private static Collection reloadTaxTypes()
{
// The same key instance is used for every cache call on tax types.
return (Collection)sCache.reloadCacheItem(getTaxTypeCacheKey(), false, new ArrayList(0));
}

/**
 * To return just the keys for the tax types.
 *
 * @return Collection<TaxTypeDBKey>
 *              - The keys.
 */
public static Collection<TaxTypeDBKey> getTaxTypeKeys()
{
// The raw Collection is passed as Collection<TaxType>. An element that is not a TaxType fails only
// when it is read in the key loop.
return getTaxTypeKeys(getTaxTypes());
}

/**
 * To return the keys for a set of TaxTypes.
 *
 * @param taxTypes To get the keys from.
 *
 * @return Collection<TaxTypeDBKey>
 *          - The keys.
 */
private static Collection<TaxTypeDBKey> getTaxTypeKeys(Collection<TaxType> taxTypes)
{
//If null
if (taxTypes == null)
  {
  // A new, mutable list is returned each time, never a shared one.
  return new ArrayList<TaxTypeDBKey>();
  }

//Declare the collection to return
Collection<TaxTypeDBKey> keys = new ArrayList<TaxTypeDBKey>(taxTypes.size());

//Get the keys
Iterator<TaxType> it = taxTypes.iterator();
while (it.hasNext())
  {
  // A null element in the collection throws NullPointerException here.
  keys.add(it.next().getDBKey());
  }

//Return the results
return keys;
} // end of getTaxTypeKeys

/**
 * To get tax types by their keys.
 *
 * @param keys TaxType keys to get the cached, real copies of.
 *
 * @return TaxType[] - The taxTypes whose keys were passed.
 */
public static TaxType[] getTaxTypes (TaxTypeDBKey[] keys)
{
//Check keys
if (keys == null)
  {
  // Null keys give null, and an empty array gives an empty result. A key with no cached tax type
  // is dropped, so the result can be shorter than keys and positions no longer line up. A key
  // passed twice yields its type twice.
  return null;
  }

//Declare the collection to return
ArrayList<PersistentObject> list = new ArrayList<PersistentObject>();

//Get all tax types from the cache
Collection types = getTaxTypes();

//For each key
for (int i = 0; i < keys.length; i++)
  {
  //Get the cached tax type for this key
    PersistentObject o = PersistentObject.get(types, keys[i]);

  //If any cached version of this tax type
  if (o != null)
    {
    //Add to the list of tax types
    list.add(o);
    }
  }

//Return all of the taxTypes requested
return list.toArray(new TaxType[list.size()]);
} // end of getTaxTypes

/**
 * To get a single tax type represented by the passed key.
 * @param key
 * @return RequestResponse
 *              - detail = TaxType
 */
public static RequestResponse getTaxType (TaxTypeDBKey key)
{
return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
} // end of getTaxType

/**
 * To create a new tax type.
 *
 * @param name String
 *              - The name of the tax type.
 *
 * @param rate double
 *              - The rate for the tax type.
 *
 * @param glRevenue GLAccountNumber
 *              - General Ledger account number to where revenue from
 *              this tax will be posted.
 *
 * @param glRefund GLAccountNumber
 *              - General ledger account number to where refunds for
 *              this tax will be posted.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse createTaxType (
  String name,
  double rate,
  GLAccountNumber glRevenue,
  GLAccountNumber glRefund)
{
//Invoke operation on server
RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.CreateTaxTypeCR(name, rate, glRevenue, glRefund));

// The cached tax types are not refreshed here. getTaxTypes reflects the new type only after the
// cache item reloads.
return response;
}

/**
 * To update a tax type.
 *
 * @param type TaxType
 *              - The TaxType to update.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse updateTaxType (TaxType type)
{
//send the update.
RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.UpdateTaxTypeCR(type) );

return response;
} // end of updateTaxType

/**
 * To delete a tax type.
 *
 * @param key TaxTypeDBKey
 *              - The TaxType key to delete.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse deleteTaxType (TaxTypeDBKey key)
{
RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));

// A deleted tax type stays in the cached collection until it reloads.
return response;
} // end of deleteTaxType

//The key to identify the payment types cached collection.
private static DBKey sPaymentTypeCacheKey = null;

/**
 * To get at the key that identifies the payment types collection.
 *
 * @return DBKey
 *              - The key which identifies the cached payment types.
 */
private static DBKey getPaymentTypeCacheKey()
{
//If no cache key
if (sPaymentTypeCacheKey == null)
  {
  //Create
  sPaymentTypeCacheKey = new PayTypeDBKey(-1);
  }

//Return result
return sPaymentTypeCacheKey;
} // end of getPaymentTypeCacheKey

/**
 * To get a copy of the PaymentTypes collection from the cache.
 *
 * @return Collection
 *              - The collection of payment types.
 */
public static Collection getPaymentTypes()
{
// Payment types are cached as a Collection, so the casts for this key must stay Collection.
Collection coll;

//If cache out of date
if (sCache.needToAccessServer(getPaymentTypeCacheKey()))
  {
  //Refetch from the db
  coll = reloadPaymentTypes();
  }
else
  {
  //Get the cached collection without force fetching from the server
  coll = (Collection)sCache.getItem(getPaymentTypeCacheKey(), false);
  }

return coll;
}

/**
 * To return just the keys for the payment types.
 *
 * @return Collection<PayTypeDBKey>
 *              - The keys.
 */
public static Collection<PayTypeDBKey> getPaymentTypeKeys()
{
return getPaymentTypeKeys(getPaymentTypes());
}

/**
 * To return the keys for a set of PayTypes.
 *
 * @param payTypes To get the keys from.
 *
 * @return Collection<PayTypeDBKey>
 *          - The keys.
 */
private static Collection<PayTypeDBKey> getPaymentTypeKeys(Collection<PayType> payTypes)
{
//If null
if (payTypes == null)
  {
  // A new empty list is returned rather than null so callers can iterate directly.
  return new ArrayList<PayTypeDBKey>();
  }

//Declare the collection to return
Collection<PayTypeDBKey> keys = new ArrayList<PayTypeDBKey>(payTypes.size());

//Get the keys
Iterator<PayType> it = payTypes.iterator();
// A null element or a non-PayType element in the raw collection fails inside this loop.
while(it.hasNext())
  {
  //Get the next
  PayType next = it.next();

  //Add
  keys.add(next.getDBKey());
  }

//Return the results
return keys;
} // end of getPaymentTypeKeys

/**
 * To refetch the payment types collection from the server, and return the collection.
 *
 * @return Collection
 *              - The collection of new payment types.
 */
private static Collection reloadPaymentTypes()
{
// The same key instance is used for every cache call on payment types.
return (Collection)sCache.reloadCacheItem(getPaymentTypeCacheKey(), false, new ArrayList(0));
} // end of reloadPaymentTypes

/**
 * To get a single payment type represented by the passed key.
 *
 * @param key PayTypeDBKey
 *              - The key that identifies the payment type to be retrieved.
 *
 *@return RequestResponse
 *              - detail = PayType
 */
public static RequestResponse getPaymentType (PayTypeDBKey key)
{
return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
} // end of getPaymentType

/**
 * To create a payment type.
 *
 * @param name String
 *              - The name of the payment type.
 *
 * @param glAccount GLAccountNumber
 *              - The accounting account to use for this payment.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse createPaymentType (String name, GLAccountNumber glAccount)
{
//Invoke operation on server
RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.CreatePaymentTypeCR(name, glAccount));

// The cached payment types are not refreshed by this call.
return response;
}

/**
 * To update a payment type.
 *
 * @param type PayType
 *              - The payment type to update.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse updatePaymentType (PayType type)
{
//send the update.
RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.UpdatePaymentTypeCR(type));

return response;
} // end of updatePaymentType

/**
 * To delete a payment type.
 *
 * @param key PayTypeDBKey
 *              - The PayType key to delete.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse deletePaymentType (PayTypeDBKey key)
{
RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));

// A deleted payment type stays in the cached collection until it reloads.
return response;
} // end of deletePaymentType

//The key to identify the product charge types collection.
private static DBKey sProductChargeTypeCacheKey = null;

/**
 * To get at the key that identifies the product charge types collection.
 *
 * @return DBKey
 *              - The key which identifies the ProductChargeTypes.
 */
private static DBKey getProductChargeTypeCacheKey()
{
//If no cache key
if (sProductChargeTypeCacheKey == null)
  {
  //Create
  sProductChargeTypeCacheKey = new ProductChargeTypeDBKey(-1);
  }

//Return result
return sProductChargeTypeCacheKey;
} // end of getProductChargeTypeCacheKey

/**
 * Returns all product charge types, from the cache or reloaded from the server.
 *
 * @return ProductChargeType[]
 *          - The product charge types.
 */
public static ProductChargeType[] getProductChargeTypes ()
{
//Create an array to return
ProductChargeType[] types;

//If we need to refetch the types
if (sCache.needToAccessServer(getProductChargeTypeCacheKey()) == true)
  {
  //Reload product charge types and get results
  types = reloadProductChargeTypes();
  }

//Otherwise return from the cache
else
  {
  // The cast needs the cached item under this key to be a ProductChargeType[].
  types = (ProductChargeType[])sCache.getItem(getProductChargeTypeCacheKey(), true);
  }

//return the result
return types;
} // end of getProductChargeTypes

/**
 * Returns subset of product charge types.
 *
 * @param isActive Whether to retrieve just active product charge types for.
 *
 * @return ProductChargeType[]
 *              - The product charge types that are in the specified status.
 */
public static ProductChargeType[] getProductChargeTypes (boolean isActive)
{
//Create list
LinkedList<ProductChargeType> list = new LinkedList<ProductChargeType>();

//Load product charge types
ProductChargeType[] types = getProductChargeTypes();

//If types not null
if (types != null)
  {
  //for each product charge type
  for (int i = 0; i < types.length; i++)
    {
    //If proper archive status then add to list
    if (types[i].getArchiveStatus().equals(ArchiveStatus.ACTIVE) == isActive)
      {
      //Add
      list.add(types[i]);
      }
    }
  }

//Declare array
ProductChargeType[] selectedTypes = list.toArray(new ProductChargeType[list.size()]);

//Return result
return selectedTypes;
}

/**
 * Returns the keys for the requested product charge types.
 *
 * @param isActive Whether to get just active or inactive product charge types for.
 *
 * @return ProductChargeTypeDBKey[]
 *              - The keys for the requested types.
 */
public static ProductChargeTypeDBKey[] getProductChargeTypeKeys (boolean isActive)
{
// The filter compares "status is ACTIVE" against isActive. So false returns every type whose
// status is not ACTIVE, not one particular status. A type with a null archive status throws
// NullPointerException.
return getProductChargeTypeKeys(getProductChargeTypes(isActive));
}

/**
 * Returns the keys for the all product charge types.
 *
 * @return ProductChargeTypeDBKey[]
 *              - The keys for the requested types.
 */
public static ProductChargeTypeDBKey[] getProductChargeTypeKeys ()
{
// Returns keys for all types, whatever their archive status.
return getProductChargeTypeKeys(getProductChargeTypes());
}

/**
 * Returns just the keys for the product charge types.
 *
 * @param types ProductChargeType[]
 *              - The product charge types to get the keys for.
 *
 * @return ProductChargeTypeDBKey[]
 *              - The keys of the product charge types.
 */
private static ProductChargeTypeDBKey[] getProductChargeTypeKeys (ProductChargeType[] types)
{
//If null
if (types == null)
  {
  // Null becomes an empty array so callers can loop without a null check.
  return new ProductChargeTypeDBKey[0];
  }

//Create the collection of keys to return
ProductChargeTypeDBKey[] keys = new ProductChargeTypeDBKey[types.length];

//Add each
for (int i = 0; i < keys.length; i++)
  {
  // The bound is keys.length, which equals types.length. A null element in types throws
  // NullPointerException.
  keys[i] = types[i].getDBKey();
  }

//Return results
return keys;
}

/**
 * Reloads the product charge type cache item and gets the updated info.
 *
 * @return ProductChargeType[]
 *              - The updated collection of product charge types.
 */
private static ProductChargeType[] reloadProductChargeTypes()
{
//Reload the item and return the result
return (ProductChargeType[])sCache.reloadCacheItem(getProductChargeTypeCacheKey(), true, new ProductChargeType[0]);
} // end of reloadProductChargeTypes

/**
 * To get a single product charge type represented by the passed key.
 *
 * @param key ProductChargeTypeDBKey
 *              - The key that identifies the product charge type to be retrieved.
 *
 *@return RequestResponse
 *              - detail = ProductChargeType
 */
public static RequestResponse getProductChargeType (ProductChargeTypeDBKey key)
{
return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
} // end of getProductChargeType

/**
 * This method makes a request to the server to create a new
 * product charge type.
 *
 * @param cr CreateProductChargeTypeCR
 *              - Contains the information needed to
 *              create a new product charge type.
 *
 * @return RequestResponse
 *              - The response from the server.
 */
public static RequestResponse createProductChargeType (BillingCRG.CreateProductChargeTypeCR cr)
{
//Invoke operation on server
RequestResponse response = SchedulingClient.issueRequest(cr);

// The cached product charge types are not refreshed by this call.
return response;
} // end of createProductChargeType

/**
 * This method is for updating product charge types.
 *
 * @param cr UpdateProductChargeTypeCR
 *              - Contains the changed product charge type
 *              to be updated.
 *
 * @return RequestResponse
 *              - Whether the update was successful or not.
 */
public static RequestResponse updateProductChargeType(BillingCRG.UpdateProductChargeTypeCR cr)
{
//Send and return the result
return SchedulingClient.issueRequest(cr);
} // end of updateProductChargeType

/**
 * This method is for deleting product charge types.
 *
 * @param key ProductChargeTypeDBKey
 *              - The product charge type key to be deleted.
 *
 * @return RequestResponse
 *              - Whether the delete was successful or not.
 */
public static RequestResponse deleteProductChargeType(ProductChargeTypeDBKey key)
{
//Create delete request
RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));

// A deleted product charge type stays in the cached array until it reloads.
return response;
} // end of deleteProductChargeType

} // end of API
