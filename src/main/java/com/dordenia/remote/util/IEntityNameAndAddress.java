/*
 * Lets an entity expose its name and its address as objects.
 */
package com.dordenia.remote.util;

public interface IEntityNameAndAddress {
    
    public EntityName getEntityName();
    
    public Address getEntityAddress();

}
