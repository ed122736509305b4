package com.dordenia.client.customer;

import com.dordenia.client.DBEventPoller;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.RequestResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Convenience facade for the customer account entity.
 */
public class  CustomerClient implements IDBEventListener
{
  // *** class data ***
  
  // static self reference - this class is a singleton
  private static CustomerClient sCustomerClient = null;
  
  // *** instance data ***
  
  // current customer information
  private CustomerAccount mCustomerAccount;
  
  // cache of the active user messages
  private List<UserMessage> mActiveUserMessageCache;
  
  
  /**
   * Singleton accessor.
   * 
   * @return
   *           The singleton instance of this class.
   */
  public static CustomerClient getCustomerClient()
  {
    // Created on first call. Its constructor registers the instance with DBEventPoller.
    if (sCustomerClient == null)
    {
      // go ahead and set the one-and-only instance of this class.
      sCustomerClient = new CustomerClient();
    }
    return sCustomerClient;
  }
  
  /**
   * Private constructor for singleton
   */
  private CustomerClient()
  {
    // Registers for server events so that handle can invalidate the cached account and messages.
    DBEventPoller.addEventListener(this);
  }
  
  /**
   * Returns information about current clinic's customer account
   * 
   * @return
   *           Customer account data of current clinic
   */
  public synchronized CustomerAccount getCustomerAccountOfClinic()
  {
    // Cached after the first successful read. After a failure the cache stays null, so the next
    // call asks the server again.
    if (mCustomerAccount == null)
    {
      ClinicDBKey clinicKey = ClinicClient.getClinic().getDBKey();
      ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(clinicKey);
      RequestResponse resp = SchedulingClient.issueRequest(cr);
      if (resp.isOkay())
      {
        mCustomerAccount = (CustomerAccount)resp.getDetail();
      }
      else
      {
        // A failed read is only printed; callers get null.
        SchedulingClient.printMessage("unable to retrieve customer account: " +
            ExceptionHandler.getErrorMessageString(resp));
      }
    }
    return mCustomerAccount;
  }

  /**
   * Clears all cached customer information, so that the data will be
   * picked up again next time it is requested.
   */
  public synchronized void clearCustomerAccountOfClinic()
  {
    mCustomerAccount = null;
  }
  
  /**
   * Forces the association of the argument customer account with the current 
   * clinic.
   * 
   * @param acc
   *           The customer account to be set as current
   */
  public synchronized void setCurrentCustomerAccountOfTargetClinic(CustomerAccount acc)
  {
    // Overrides the cache. Later getCustomerAccountOfClinic calls return acc without a server read
    // until the cache is cleared or a customer account event arrives.
    mCustomerAccount = acc;
  }

  /**
   * Returns the rule set for the customer account's pricing package.
   * 
   * @return
   *         Pricing package rule set, or null if no customer account is available
   */
  public PricePackageAuthRuleSet getPricePackageAuthRuleSetOfClinic()
  {
    CustomerAccount acct = getCustomerAccountOfClinic();
    if (acct == null)
      return null;
    // A new rule set is built from the activation level on every call.
    return new PricePackageAuthRuleSet(acct.getClinicFeatureActivationLevel());
  }  
  
  // *** country support ***
  
  /**
   * Provides the calling client the country of the account.
   * 
   * @return
   *         Country code of the clinic's customer account, or null if no customer account is available
   */
  public CountryCode getCountry()
  {
    CustomerAccount acct = getCustomerAccountOfClinic();
    return (acct == null) ? null : CountryCode.get(acct.getCountry());
  }
  
  // *** user message processing ***

  /**
   * Retrieves all active user messages, reading them from the server on first use.
   *
   * @return
   *         RequestResponse containing an <code>UserMessage[]</code> with all active messages
   *         or an exception from the server.
   */
  public synchronized RequestResponse getActiveUserMessages()
  {
    // A failed response is returned as is and nothing is cached, so the next call retries.
    if (mActiveUserMessageCache == null)
    {
      RequestResponse response = SchedulingClient.issueRequest(new CustomerCRG.ReadActiveUserMessagesCR());
      if (!response.isOkay())
      {
        return response;
      }
      
      // A null detail still caches an empty list, so later calls do not ask the server again.
      mActiveUserMessageCache = new ArrayList<UserMessage>();
      
      UserMessage[] msgs = (UserMessage[])response.getDetail();
      if (msgs != null)
      {
        mActiveUserMessageCache.addAll(Arrays.asList(msgs));
      }
    }
    
    // Each call returns a new array, so callers cannot change the cache through it.
    UserMessage[] msgs = mActiveUserMessageCache.toArray(new UserMessage[mActiveUserMessageCache.size()]);
    return new RequestResponse(msgs);
  }
  
  // *** event broadcast capture ***
  
  /**
   * Captures events that may affect some of the values being used
   * in this client.
   * 
   * @param event
   *              Server-side event delivered by the polling thread.
   */
  public void handle(DBEvent event)
  {
    // Only events of type 2 are handled; all other events are ignored.
    if (event.getEventType() == 2)
    {
      if (event.getTypeKey() instanceof UserMessageDBKey)
      {
        // Drop the cache so the next getActiveUserMessages call rereads all active messages.
        synchronized (this)
        {
          mActiveUserMessageCache = null;
        }
      }
      else if (event.getTypeKey() instanceof CustomerAccountDBKey)
      {
        // clear account cache to force refresh
        clearCustomerAccountOfClinic();
      }
    }
  }
}
