/*
 * Keys a stored user message by a numeric ID and a text name, both handed to the DBKey base, and
 * ties the key to UserMessageP as its persistent class.
 */
package com.dordenia.remote.customer;

import com.dordenia.persist.customer.UserMessageP;
import com.dordenia.remote.database.DBKey;

public class        UserMessageDBKey
extends             DBKey
{
    static final long serialVersionUID = 0L;

    public              UserMessageDBKey(int           argUserMessageDBID,
                                         String        argUName)
    {
        super(argUserMessageDBID,
              argUName);
    }

    /**
     * Uses the ID's decimal text as the name, so ID 42 gives the name "42".
     */
    public              UserMessageDBKey(int    argUserMessageID)
    {
        this(argUserMessageID,
             String.valueOf(argUserMessageID));
    }

    public              UserMessageDBKey()
    {

    }

	@Override
	public Class getPersistentClass() {

		return UserMessageP.class;
	}
	

}
