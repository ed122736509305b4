/*
 * Bundles one CustomerAccount with the user search results found for it, plus two counts: users
 * matching the search and all users of the account. The comparator orders results by the integer
 * id of each account's key. Equality and hash code both use all four fields, so two results match
 * only when account, user list and both counts agree. The user list starts empty, and the setter
 * refuses null, though the full constructor stores whatever list it is given.
 */
package com.dordenia.remote.customer;

import com.dordenia.remote.user.UserSearchResult;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Contains the object for a customer account itself and a list of user search results regarding that account.
 */
public class CustomerSearchResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	//orders accounts by ascending customerAccountID
	public static final Comparator<CustomerSearchResult> BY_CUSTOMER_ACCOUNT_ID = new Comparator<CustomerSearchResult>()
	{
		// Null results sort before any non-null one, and two nulls compare equal; a non-null
		// result must have an account with a key, or the chained calls below fail.
		@Override public int compare(CustomerSearchResult o1, CustomerSearchResult o2)
		{
			if(o1 == null)
			{
				return o2 == null ? 0 : -1;
			}
			else if(o2 == null)
			{
				return 1;
			}
			
			// Integer.compareTo compares the values directly rather than subtracting, so ids 7 and
			// 12 give a negative result, and large ids of opposite sign cannot overflow.
			Integer id1 = new Integer(o1.getCustomerAccount().getCustomerAccountKey().getID());
			Integer id2 = new Integer(o2.getCustomerAccount().getCustomerAccountKey().getID());
			
			return id1.compareTo(id2);
		}
	};
	
	private CustomerAccount customerAccount;
	private List<UserSearchResult> users = new LinkedList<UserSearchResult>();
	private int matchingUsersCount; //the total number of matching objects in the database regarding this account
	private int totalUsersCount; //the total number of objects in the database regarding this account (does not include search criteria)
	
	public CustomerSearchResult()
	{
		
	}
	
	public CustomerSearchResult(CustomerAccount customerAccount, List<UserSearchResult> users, int matchingUsersCount, int totalUsersCount)
	{
		this();
		this.customerAccount = customerAccount;
		this.users = users;
		this.matchingUsersCount = matchingUsersCount;
		this.totalUsersCount = totalUsersCount;
	}
	
	public CustomerAccount getCustomerAccount()
	{
		return customerAccount;
	}
	public void setCustomerAccount(CustomerAccount customerAccount)
	{
		this.customerAccount = customerAccount;
	}
	
	public List<UserSearchResult> getUsers()
	{
		return users;
	}
	public void setUsers(List<UserSearchResult> users)
	{
		// A null argument is ignored, leaving the current list in place.
		if(users != null)
			this.users = users;
	}

	public int getMatchingUsersCount()
	{
		return matchingUsersCount;
	}

	public void setMatchingUsersCount(int matchingUsersCount)
	{
		this.matchingUsersCount = matchingUsersCount;
	}

	public int getTotalUsersCount() 
	{
		return totalUsersCount;
	}

	public void setTotalUsersCount(int totalUsersCount)
	{
		this.totalUsersCount = totalUsersCount;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The same four fields as in equals, so equal results always hash alike.
		result = prime * result + ((customerAccount == null) ? 0 : customerAccount.hashCode());
		result = prime * result + matchingUsersCount;
		result = prime * result + totalUsersCount;
		result = prime * result + ((users == null) ? 0 : users.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomerSearchResult other = (CustomerSearchResult) obj;
		if (customerAccount == null) {
			if (other.customerAccount != null)
				return false;
		} else if (!customerAccount.equals(other.customerAccount))
			return false;
		if (matchingUsersCount != other.matchingUsersCount)
			return false;
		if (totalUsersCount != other.totalUsersCount)
			return false;
		if (users == null) {
			if (other.users != null)
				return false;
		} else if (!users.equals(other.users))
			return false;
		return true;
	}
	
}
