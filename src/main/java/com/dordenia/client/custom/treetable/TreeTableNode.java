/*
 * Holds one row of a tree-table: a value, a COLLAPSED or EXPANDED state, a leaf flag and a list of
 * child nodes. The leaf flag is stored apart from the children, so a node can be marked as a
 * folder before it has any children. Apart from the constructors and setLeaf, only addChild
 * changes the flag, turning the node into a folder when a child is appended.
 */
package com.dordenia.client.custom.treetable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an item of a generic tree-table in JTable hierarchies.
 *
 */
public class TreeTableNode
{
  /**
   * Represents states of tree-hierarchies that nodes may bear.
   *
   */
  public enum STATE
  {
    COLLAPSED, EXPANDED;
  }
  
  private boolean mLeaf;
  
  private Object mValue;
  /**
   * New nodes start collapsed, whether or not they are leaves.
   */
  private STATE  mState = STATE.COLLAPSED;
  
  private List<TreeTableNode> mChildren = new ArrayList<TreeTableNode>();
  
  public TreeTableNode(Object value)
  {
    // With only a value, the node starts as a leaf.
    this(value, true);
  }

  public TreeTableNode(Object value, boolean isLeaf)
  {
    mValue = value;
    mLeaf = isLeaf;
  }
  
  public STATE getState()
  {
    return mState;
  }

  public void setState(STATE state)
  {
    mState = state;
  }
  
  public boolean isLeaf()
  {
    return mLeaf;
  }

  public void setLeaf(boolean mLeaf)
  {
    this.mLeaf = mLeaf;
  }

  public Object getValue()
  {
    return mValue;
  }

  public void setValue(Object value)
  {
    mValue = value;
  }

  /**
   * Wraps the object in a new leaf node, appends it and marks this node as a folder; a null child
   * adds nothing, leaves the flag unchanged and returns null.
   */
  public TreeTableNode addChild(Object child)
  {
    TreeTableNode childNode = null;
    
    if (child != null)
    {
      childNode = new TreeTableNode(child);
      
      mChildren.add(childNode);
      
      mLeaf = false;
    }
    
    return childNode;
  }
  
  public List<TreeTableNode> getChildren()
  {
    return mChildren;
  }

  public void setChildren(List<TreeTableNode> children)
  {
    // Stores the given list itself and leaves the leaf flag unchanged, even when the list is
    // empty.
    mChildren = children;
  }
  
  /**
   * Empties the child list but keeps the leaf flag, so a former folder still reports isLeaf() as
   * false.
   */
  public void removeChildren()
  {
    mChildren.clear();
  }

  @Override
  public String toString()
  {
    return new StringBuilder("State: [").append(mState)
      .append("]; isLeaf: [").append(mLeaf)
      .append("]; children: [").append(mChildren.size())
        .append("] value:[").append(mValue.toString()).append("]").toString();
  }

}
