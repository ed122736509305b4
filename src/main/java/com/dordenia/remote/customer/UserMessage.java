/*
 * Holds one message for users: a name, body text, a priority tag and an expiration time. The ID
 * and the created and changed dates go to the PersistentObject base, and getDBKey pairs that ID
 * with the current name for lookups.
 */
package com.dordenia.remote.customer;

import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDateTime;

import java.util.Date;

public class UserMessage extends PersistentObject
{
	private static final long serialVersionUID = 1L;
	/**
	 * The three priority values in use; the constructor and setPriority accept any string without
	 * checking it against them.
	 */
	public static final String	PRIORITY_URGENT = "Urgent";
	public static final String	PRIORITY_OPERATIONAL = "OpInfo";
	public static final String	PRIORITY_MARKETING = "MarketInfo";
	private String				mName;
 	private String				mContents;
 	private String				mPriority;
 	private DayDateTime			mExpirationDayDateTime;

 	
 	public UserMessage(	int 		userMessageID,
						String		messageName,
 						String		messageContents,
 						String		priority,
						DayDateTime expirationDateTime,
						Date		createdDateTime,
						Date 		changedDateTime)
 	{
 		super(userMessageID,
				createdDateTime,
				changedDateTime);
 		mName					= messageName;
 		mContents				= messageContents;
 		mPriority				= priority;
 		mExpirationDayDateTime	= expirationDateTime;
 		
 	}
 	
 	public UserMessage()
 	{
 		
 	}

 	/**
 	 * Builds a new key on each call from the current ID and name, so after setName the key carries
 	 * the new name.
 	 */
 	public UserMessageDBKey getDBKey()
 	{
 		return new UserMessageDBKey(getID(), getName());
 	}
 	
 	public String getContents()
 	{
 		return mContents;
 	}

 	
 	public void setContents(String message)
 	{
 		mContents = message;
 	}

 	
 	public DayDateTime	getExpirationDayDateTime()
 	{
 		return mExpirationDayDateTime;
 	}

 	
 	public void setExpirationDayDateTime(DayDateTime expire)
 	{
 		mExpirationDayDateTime = expire;
 	}

 	
 	public String getName()
 	{
 		return mName;
 	}

 	
 	public void setName(String name)
 	{
 		mName = name;
 	}

 	
 	public String getPriority()
 	{
 		return mPriority;
 	}

 	
 	public void setPriority(String priority)
 	{
 		mPriority = priority;
 	}
}
