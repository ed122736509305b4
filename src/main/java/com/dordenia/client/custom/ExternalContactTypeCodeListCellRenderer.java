/*
 * Renders an ExternalContact.TYPE_CODE in a Swing list as a fixed display name. The static getName
 * maps each code through a switch, and customize applies it to each cell. Values that are not a
 * TYPE_CODE, including null, show "n/a".
 */
package com.dordenia.client.custom;

import com.dordenia.remote.contact.ExternalContact.TYPE_CODE;

import javax.swing.JList;

/**
 * The cell renderer is used to convert an <code>ExternalContact.TYPE_CODE</code> 
 * to the name of the type code. 
 */

public class ExternalContactTypeCodeListCellRenderer
  extends LookAndFeelListCellRenderer
{
  private static final long serialVersionUID = 1L;
  
  private static final String UNKNOWN_STR = "n/a";
  private static final String SPOUSE_STR = "Spouse";
  private static final String PARENT_STR = "Parent";
  private static final String CHILD_STR = "Child";
  private static final String SIBLING_STR = "Sibling";
  private static final String OTHER_FAMILY_STR = "Other Family";
  private static final String FRIEND_STR = "Friend";
  private static final String OTHER_STR = "Other";
  
  /**
   * Codes not listed in the switch fall through to the default case and read "n/a", like UNKNOWN.
   * A null argument throws NullPointerException, because a switch on a null enum does.
   */
  public final static String getName(TYPE_CODE typeCode)
  {
	  switch(typeCode)
	  {
		case UNKNOWN:
          return UNKNOWN_STR;
		  
		case PARENT:
		  return PARENT_STR;
		  
		case CHILD:
		  return CHILD_STR;
		  
		case SPOUSE:
		  return SPOUSE_STR;
		  
		case SIBLING:
          return SIBLING_STR;
		  
        case OTHER_FAMILY_MEMBER:
          return OTHER_FAMILY_STR;
		  
        case FRIEND:
          return FRIEND_STR;
		  
        case OTHER:
          return OTHER_STR;
		  
		default:
        return UNKNOWN_STR;
	  }
  }
  
  public ExternalContactTypeCodeListCellRenderer(int labelFontSize)
  {
    super(labelFontSize, true);
  }
  
  public ExternalContactTypeCodeListCellRenderer()
  {
    // Uses a label font size of 7 when the caller gives none.
    this(7);
  }
  
  public void customize(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus)
  {
    // The instanceof test also fails for a null cell value, so empty cells show "n/a" instead of
    // reaching getName and throwing.
    if (value instanceof TYPE_CODE)
    {
      TYPE_CODE typeCode = (TYPE_CODE)value;  
      setText(getName(typeCode));
    }
    else
    {
      setText(UNKNOWN_STR);
    }
  }
}
