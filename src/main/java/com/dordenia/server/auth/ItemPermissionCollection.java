package com.dordenia.server.auth;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ItemPermissionCollection is an extension of PermissionCollection to
 * contain ItemPermissions. PrermcissionCollection is an abstract class.
 * Implications need be re-implemented can be done here.
 *
 * Permission objects are stored as a collection. This accumulated store
 * has the special property that when an attempt is made to add a series of
 * permission objects to the collection, only one permission object of 
 * type will persist in the collection. The permission object added will be
 * either the new permission object, or the result of merging the new 
 * permission with the previous permission object in the collection that 
 * is of this type.
 */

public class ItemPermissionCollection
extends PermissionCollection
{

  /** Hash table retaining the permissions */
  private Hashtable permissions;

  /**
   * Constructor
   */
  public ItemPermissionCollection()
  {
    // Maps permission name to an inner table keyed by relationship plus location ID; each inner
    // slot holds exactly one permission.
    permissions = new Hashtable();
  }

  /**
   * (non-Javadoc)
   * @see java.security.PermissionCollection#elements()
   * 
   * Return a synthetic enumeration of the matching permissions. We do
   * this by enumeratiing each aggregated (e.g, merged) sub-collection of 
   * permissions of the same type, pulling these into a single list,
   * then enumerating over that list.
   */
  @Override
  public Enumeration elements()
  {
    // Enumerates a new list built on each call, holding every permission of every inner table,
    // not the stored tables themselves.
    Vector list = new Vector();
    Hashtable aggregate;
    
    // Loop through each aggregate
    Enumeration en = permissions.elements();

    while (en.hasMoreElements()) {
      aggregate = (Hashtable) en.nextElement();

      // Get all the ItemPermissions in here into list
      list.addAll(aggregate.values());
    }

    // Now we have all of them conveniently available
    return list.elements();
  }//end elements

  /**
   * (non-Javadoc)
   * @see java.security.PermissionCollection#implies(java.security.Permission)
   * 
   * Check to see if the given permission is implied by this PermissionCollection.
   * See notes in ItemPermission implies method and ItemPermission constructor.
   * Actually, since all the constraints are handled in the ItemPermission implies
   * method, all we need to do here is check that the Permission in question is 
   * indeed an ItemPermission and let the ItemPermission object do the hard job.
   * Just make sure it's one of our own in the first place.
   */
  @Override
  public boolean implies(Permission permission)
  {
    // Inform that we did something really stupid
    if(!(permission instanceof ItemPermission)){
      // Unlike ItemPermission.implies, a foreign permission type here throws instead of returning
      // false.
      throw new IllegalArgumentException("invalid permission type");
    }

    // Get a reference to the basic permission, then seek
    // the implication of state

    // Gat the choice of actions we like to have implied
    ItemPermission basicPermission = (ItemPermission) permission;

    // Find the aggregated permission, if we have its part,
    // That is, the place where we'll find the IP we want to 
    // get the implication from.

    // Get its aggregate name
    String name = basicPermission.getName();

    // Only grants with the same name are searched, and a single one must imply the request;
    // actions held in different relationship or location slots are never combined.
    Hashtable aggregate = (Hashtable) permissions.get(name);
    if (aggregate == null) {
      return false;
    }

    // We got the aggregate - see if we've got what we want
    boolean implied = false;
    Enumeration en = aggregate.elements();
    while (!implied && en.hasMoreElements()) {
      ItemPermission p = (ItemPermission) en.nextElement();
      if (p.implies(permission)) {
         implied = true;
       }
    }

    // No matter what the conclusion, later cruel fates
    return implied;
  }

  /**
   * (non-Javadoc)
   * @see java.security.PermissionCollection#add(java.security.Permission)
   * 
   * Add a permission to the collection. If not read only, we can do this.
   * If no elements of the type exist yet, we create a new entry in the 
   * permission type collection.
   */
  @Override
  public void add(Permission permission)
  {
    // Check read only permission
    if(isReadOnly()){
      // Adding after setReadOnly throws.
      throw new IllegalArgumentException("read only collection");
    }

    // Inform that we did something really stupid
    if(!(permission instanceof ItemPermission)){
      throw new IllegalArgumentException("invalid permission type");
    }

    // Cast to ItemPermission
    ItemPermission itemPermission = (ItemPermission) permission;

    // Get name of relationship possibility
    String relationShip = itemPermission.getRelationShip();
    // A null relationship gets placeholder text so it can form a key: "owner" at location 5 keys
    // as "owner5", no relationship at -1 as "no relationship-1".
    if (relationShip == null) {
      relationShip = "no relationship";
    }

    // Get the clinic location ID
    int locID = itemPermission.getClinicLocationID();

    // Compute the aggregate key
    String aggregateKey = relationShip + locID;

    // Get the hash table for the aggregate conatining the
    // permission-typed sub-collection
    Hashtable aggregate = (Hashtable) permissions.get(itemPermission.getName());
    if (aggregate != null) {

      // See if we already have a permission of this type so
      // We can MERGE THEM!
      ItemPermission existing = (ItemPermission) aggregate.get(aggregateKey);
      // A second grant for the same name, relationship and location replaces the slot with one
      // holding the union of both action sets.
      if (existing != null) {
        itemPermission = merge(itemPermission, existing);
      }
    }
    else {

      // No aggregate for that name yet - create it
      aggregate = new Hashtable();
      permissions.put(itemPermission.getName(), aggregate);
    }	

    // Add the perrmission to the collection
    aggregate.put(aggregateKey, itemPermission);
  }//end add

  /**
   * Append the actions of permission b to those of permission a thus
   * producing a single permission whose actions are a cat with b.
   */
  private ItemPermission merge(ItemPermission a, ItemPermission b)
  {

    // Get the actions of one, if there are none, just get the other
    // I.e., the one with our merged muti-mask 
    String aActions = a.getActions();
    // An empty action list on either side returns the other permission unchanged. The merged
    // result comes from the location constructor, so it carries no item or subject; its
    // relationship and location come from a, which match b because both share one slot key.
    if(aActions.equals("")) {return b;}
    String bActions = b.getActions();
    if(bActions.equals("")) {return a;}

    // Return a permission with both sets of actions
    return new ItemPermission(a.getName(),
        aActions + ItemPermission.ACTION_SEPERATOR + " " + bActions,
        a.getClinicLocationID(),
        a.getRelationShip());
  }

}//end class ItemPermissionCollection
