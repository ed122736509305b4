/*
 * Specialises DualListPane for string options: equality is plain String.equals, lists default to
 * case-insensitive order, and building the available list also records the longest selected
 * string. setOptions can then use that string as the prototype cell value of both lists so they
 * share one width.
 */
package com.dordenia.client.custom;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StringDualListPane extends DualListPane
{
   private String largestString;
   
   public StringDualListPane(String availableTitle, String selectedTitle,
      Collection<String> allOptions, Collection<String> selectedOptions, 
      ListCellRenderer listCellRenderer, Comparator<String> listComparator, 
      boolean allowMultiples, Dimension preferredDimension)
   {
      super(availableTitle, selectedTitle, allOptions, selectedOptions, 
      listCellRenderer, listComparator, allowMultiples, preferredDimension);
   }

   public StringDualListPane(String availableTitle, String selectedTitle,
      Collection<String> allOptions, Collection<String> selectedOptions, 
      ListCellRenderer listCellRenderer, Comparator<String> listComparator, 
      boolean allowMultiples)
   {
      super(availableTitle, selectedTitle, allOptions, selectedOptions, 
      listCellRenderer, listComparator, allowMultiples);
   }

   public StringDualListPane(String availableTitle, String selectedTitle, 
      Collection<String> allOptions, Collection<String> selectedOptions, 
      ListCellRenderer listCellRenderer, boolean allowMultiples)
   {
      this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer,
      String.CASE_INSENSITIVE_ORDER, allowMultiples);
   }

   public StringDualListPane(String availableTitle, String selectedTitle, 
      Collection<String> allOptions, Collection<String> selectedOptions, 
      ListCellRenderer listCellRenderer)
   {
      this(availableTitle, selectedTitle, allOptions, selectedOptions, 
      listCellRenderer, String.CASE_INSENSITIVE_ORDER, false);
   }

   /**
    * Titles, options and renderer are all null, with case-insensitive order and no multiples.
    */
   public StringDualListPane()
   {
      this(null, null, null, null, null);
   }

   /**
    * A non-String first option never matches anything, not even an equal non-String object.
    */
   @Override
   protected boolean equals(Object optionA, Object optionB)
   {
      if (optionA instanceof String)
      {
         return ((String)optionA).equals(optionB);
      }

      return false;
   }   

   /**
    * Returns allOptions minus each selected string, and records the longest selected string in
    * largestString. Ties keep the one met first in the backward scan, that is the later array
    * entry: for selected {"ab", "cd"} it becomes "cd". With no selected options largestString
    * keeps its earlier value. Each selected entry must be a String, and remove takes out one
    * occurrence only, so a string listed twice in allOptions but selected once stays available
    * once.
    */
   @Override
   protected Object[] createAvailableOptions(Collection allOptions, Object[] selectedOptions)
   {
      // To make sure all selected options are removed from available list.
      ArrayList<Object> available = new ArrayList<Object>(allOptions);
           
      //added for selected option prototype cell value set.
      int prevStrLen = 0;
      int currStrLen = 0;

      for(int i=selectedOptions.length-1; i >= 0; i--)
      {
         String next = (String)selectedOptions[i];
         currStrLen = next.length();
         if(prevStrLen < currStrLen)
         {
            largestString = next;
            prevStrLen = currStrLen;
         }            
         if (available.contains(next))
         {
            available.remove(next);
         }
      }
      return available.toArray();
   }
   
//selected width of list is same as available list here.
   public void setOptions(Collection allOptions, Collection selected, boolean resize)
   {
      if (resize)
      {
         // Uses whatever largestString the latest createAvailableOptions call recorded.
         mAvailableList.setPrototypeCellValue(largestString);
         mSelectedList.setPrototypeCellValue(largestString);
      }
      
      super.setOptions(allOptions, selected);
   }
   
   /**
    * Exposes the inherited list components so callers can adjust them directly.
    */
   public JList getSelectedList()
   {
      return mSelectedList;
   }
   
   public JList getAvailableList()
   {
      return mAvailableList;
   }
      
}
