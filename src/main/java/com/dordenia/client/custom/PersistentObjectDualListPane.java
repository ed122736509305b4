/*
 * Adapts the generic dual list pane to persistent objects and their keys, passing every
 * constructor through to the parent with defaults filled in. The parent's option comparison and
 * available-list building are overridden so matching goes through the objects' equals methods.
 * setSelected also accepts an array of keys, resolving each against the full option list before
 * handing the matches to the inherited collection-based setSelected.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.ListCellRenderer;

public class PersistentObjectDualListPane extends DualListPane
{

   private static final long serialVersionUID = 1L;
   
   
   /**
    * @see DualListPane
    */
   public PersistentObjectDualListPane(String availableTitle, String selectedTitle, 
 		    Collection allOptions, Collection selectedOptions, 
 		    ListCellRenderer listCellRenderer, Comparator listComparator,
                  boolean allowMultiples)
   {
      // No preferred size is given here, so null goes to the parent.
      this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, listComparator, allowMultiples, null);
   }
   
   
   /**
    * @see DualListPane
    */
   public PersistentObjectDualListPane(String availableTitle, String selectedTitle, 
		    Collection allOptions, Collection selectedOptions, 
		    ListCellRenderer listCellRenderer, Comparator listComparator,
                  boolean allowMultiples, Dimension preferredSize)
   {
      super(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, listComparator, allowMultiples, preferredSize);
   }
   
   
   /**
    * @see DualListPane
    */
   public PersistentObjectDualListPane(String availableTitle, String selectedTitle, 
		    Collection allOptions, Collection selectedOptions, 
		    ListCellRenderer listCellRenderer, Dimension preferredSize)
   {
      // Passes a null comparator and disallows multiples while keeping the given size.
      this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, null, false, preferredSize);
   }
   
   
   /**
    * @see DualListPane
    */
   public PersistentObjectDualListPane(String availableTitle, String selectedTitle, 
		    Collection allOptions, Collection selectedOptions, 
		    ListCellRenderer listCellRenderer)
   {
      // Same defaults as above, with neither a comparator nor a preferred size.
      this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, null, false);
   }
   
   
   /**
    * Override -- compare persistent objects or keys
    * using their equals method
    */
  protected boolean equals(Object optionA, Object optionB)
  {
     // The first argument's type picks the branch: a persistent object is compared with its own
     // equals, and anything else is treated as a key.
     if(optionA instanceof PersistentObject)
     {
        return ((PersistentObject) optionA).equals((PersistentObject) optionB);        
     }
     else
     {
        return ((DBKey) optionA).equals((DBKey) optionB);        
     }
  }
  
  
  /**
   * Override -- use of the equals method to correctly identify 
   * persistent objects.
   */
  protected Object[] createAvailableOptions(Collection allOptions, Object[] selectedOptions )
  {
        // Works on a copy so the caller's collection is untouched; each selected entry found in it
        // is taken out through the inherited contains and remove helpers, so with all options A,
        // B, C and B selected the result is A, C.
        Collection available = new ArrayList(allOptions);
        for (int i = selectedOptions.length - 1; i >= 0; i--) {
            Object next = selectedOptions[i];
            if (contains(available, next)) {
            	remove(available, next);
            }
        }
        return available.toArray();
  }
  
  
  /**
   * Intercept to use keys rather than persistent objects
   * @param keys
   */
  public void setSelected(DBKey[] keys)
  {
     // get all options
     Collection all = getAllOptions();
     
     // get the items 
     Collection toSelect = new LinkedList();
     for(int i = 0;i < keys.length;i++)
     {
        // Keys with no matching option are silently dropped, so the selection may hold fewer items
        // than there are keys.
        Object next = PersistentObject.get(all, keys[i]);
        if(next != null)
        {
           toSelect.add(next);
        }
     }
     
     // set selected!
     setSelected(toSelect);
  }
  
}
