/*
 * Wraps a single AccountEntry so a statement layout can read printable values from it: formatted
 * dates, a type label, a description, and gross and net amounts. Amounts are converted to Doubles
 * by dividing by 100. Whether the gross value, the net value or both are filled depends on the
 * entry's type code. An unfilled value returns null.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ChargeTran;

import java.text.DateFormat;
import java.util.Date;

public class StatementBasicAccountEntryPrintAdapter
{

  private  DateFormat               mDateFormat;
  private  AccountEntry             mAccountEntry;
  private  AccountEntryDescriptionRenderer  mDescriptionRenderer;

  public StatementBasicAccountEntryPrintAdapter (AccountEntry accountEntry)
  {
      // The date format and a neutral description renderer are created once per entry and reused
      // by every getter.
      mDateFormat           = DateField.getDateFormat();
      mDescriptionRenderer  = new AccountEntryDescriptionRenderer
                                (AccountEntryDescriptionRenderer.NEUTRAL_PARM, null);
      mAccountEntry         = accountEntry;
  }

  public String getPostedDate ()
  {
    // The posted date is formatted with no null check.
    return mDateFormat.format (mAccountEntry.getPostedDateTime());
  }
  
  public String getProvidedDate()
  {
    Date         providedDate = mAccountEntry.getServiceDate();
    // Returns an empty string when the entry has no service date.
    String       providedDateString = (providedDate == null) ? "" :
                                       mDateFormat.format (providedDate);
    return providedDateString;   
  }
  
  public String getType ()
  {
    return AccountEntryTypeTableCellRenderer.render (mAccountEntry.getType()); 
  }
  
  public String getDescription ()
  {
    String description = mDescriptionRenderer.renderDescription (mAccountEntry);
    return description;
  }
  
  public Double getGross()
  {
    Double                  returnDouble;
    byte                    type   = mAccountEntry.getType();

    // Only these type codes report a gross value; any other code returns null. For example, an
    // info amount of 12550 becomes 125.5.
    if ( ( type == 0  ) ||
         ( type == 2  ) ||
         ( type == 9  ) ||
         ( type == 10 ) ||
         ( type == 7  ) ||
         ( type == 1  ) ||  
         ( type == 6  ) )
    {
      returnDouble = new Double (mAccountEntry.getInfoAmount() / 100d);
    }
    else
    {
      returnDouble = null;
    }
    return returnDouble;
  }

  public Double getNet()
  {
    byte                type  = mAccountEntry.getType();
    Double              returnDouble;
    int                 net;

    // Net is left null for these codes. Type 2 is absent from this list but present in the gross
    // list, so type 2 fills both values, while type 8 fills net only.
    if ( ( type == 0  ) ||
         ( type == 8  ) ||
         ( type == 9  ) ||
         ( type == 10 ) ||
         ( type == 7  ) ||
         ( type == 1  ) ||  
         ( type == 6  )  )
    {
      returnDouble = null;
    }
    else
    {
      // charges report what is still owed on them
      if ( type == 2 )
      {
        // The cast relies on every type 2 entry being a ChargeTran. For example, a net owing of
        // 4000 yields 40.0.
        net =  ((ChargeTran)mAccountEntry).getNetOwingAmount();
      }
      else
      {
        net =  mAccountEntry.getAmount();
      }
      returnDouble = new Double (net / 100d);
    }
    return returnDouble;
  }

}
