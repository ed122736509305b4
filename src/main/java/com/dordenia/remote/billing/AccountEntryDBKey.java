/*
 * Identifies an account entry in the database by its integer ID and maps it to the AccountEntryP
 * persistent class. createKeys turns an array of entries into their keys, and each key comes from
 * the entry's own getDBKey.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.IProcedureHolderDBKey;

public class AccountEntryDBKey extends DBKey
    implements IProcedureHolderDBKey
{
  static final long serialVersionUID = 0L;

  //********** Statics */
  public static AccountEntryDBKey[] createKeys(AccountEntry[] entries)
  {
    // A null array gives null, and an empty array gives an empty key array.
    if (entries == null)
    {
      return null;
    }
    AccountEntryDBKey[] keys = new AccountEntryDBKey[entries.length];
    for (int i = 0; i < keys.length; i++)
    {
      keys[i] = entries[i].getDBKey();
    }
    return keys;
  }

  //********** Public */
  public AccountEntryDBKey(int id, String rawText)
  {
    super(id, rawText);
  }

  public AccountEntryDBKey()
  {
    super();
  }

  public AccountEntryDBKey(int id)
  {
    // Uses the decimal text of the ID as the raw text, so ID 42 gives "42".
    super(id, String.valueOf(id));
  }

  //********** IEntityDBKey Implementation */
  @Override
  public Class getPersistentClass()
  {
    return AccountEntryP.class;
  }
}
