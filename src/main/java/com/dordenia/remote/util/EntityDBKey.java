package com.dordenia.remote.util;

import com.dordenia.remote.database.DBKey;

import java.lang.reflect.Array;
import java.util.Comparator;

/**
 * EntityDBKey - a database key for an entity, identified by its EntityName.
 */
public abstract class EntityDBKey extends DBKey
{
    
	static final long serialVersionUID = 0;
    
	/**
	 * Used to sort a list of EntityDBKeys by entity name
	 */
	public static final Comparator<EntityDBKey> BY_NAME = new Comparator<EntityDBKey>() {
        @Override
        public int compare(EntityDBKey combination1,
        		EntityDBKey combination2)
        {
            // This delegates to EntityName.compareTo. A null entity name on the first key throws
            // NullPointerException. A null name on the second key makes that key sort first.
            EntityName n1 = combination1.getEntityName();
            EntityName n2 = combination2.getEntityName();
            return n1.compareTo(n2);
        }
    };
    
    /**
	 * This utility returns a single item in an array specified by the EntityName.
	 * 
	 * @param list - array of items that implement EntityDBKey that are to be selected from.
	 * @param selectedName - EntityName, the entity name of the item in the array to select.
	 * @param <T> A class that extends EntityDBKey
	 * @return T the item from the array found for the given entityName, or null if not found 
	 */
	public static <T extends EntityDBKey> T getSelectionByName(T[] list, EntityName selectedName) {
		if (selectedName == null || list == null) return null;
		
		for (T item: list) {
			// Calling equals on selectedName lets items with a null entity name be skipped without
			// error, but list elements must be non-null. The first match wins.
			if (selectedName.equals(item.getEntityName())) return item;
		}
		return null;
	}
	
    /**
	 * This utility returns the items of the array specified by the given names
	 * 
	 * @param list - array of items that implement EntityDBKey that are to be selected from.
	 * @param selectedNames String[] - names of the items in the array to select.
	 * @param <T> A class that extends EntityDBKey
	 * @return T[] one item per selected name (null where not found), or null if an argument is null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EntityDBKey> T[] getSelectionByName(T[] list, String[] selectedNames) {
		if (selectedNames == null || list == null) return null;
		  
		// The array is created with the runtime component type of list, so it has the same array
		// type as list. A plain Object[] cast to T[] would fail with ClassCastException in the
		// caller.
		T[] results =  (T[]) Array.newInstance(list.getClass().getComponentType(), selectedNames.length) ;	
		for (int i=0; i< results.length; i++)
			results[i] =getSelectionByName(list, selectedNames[i]);
		return results;
	}

	/**
	 * Constructor
	 * 
	 * @param id - int, primary in key in database.
	 * @param entityName - the fully qualified entity name.
	 */
	public EntityDBKey(int id, EntityName entityName) {
		// DBKey receives a null name. getName below derives the name from the entity name instead.
		super(id, null);
		mEntityName = entityName;
	}

	/**
	 * Constructor - empty, does nothing
	 */
	public EntityDBKey() {
	}

	
	private EntityName mEntityName;

	/**
	 * getEntityName
	 * @return EntityName - the full entity name 
	 */
	public EntityName getEntityName() {
		return mEntityName;
	}

	/**
	 * setEntityName
	 * @param name EntityName - the full entity name
	 */
	public void setEntityName(EntityName name) {
		this.mEntityName = name;
	}

	/**
	 * accessor for name 
	 * @return String - the simple form of the entity name, or null if there is none
	 */
	@Override
	public String getName() {
		return (mEntityName == null) ? null : mEntityName.getSimple();
	}
	
	/**
	 * Compares two objects to see which sorts first. If the names compare to be equals, then 
	 * the ids are compared.
	 *
	 * 
	 * @return comparison between two objects. Details are documented in Interface comparable
	 *
	 * @exception ClassCastException if the objects are the wrong type */
	@Override
	public int compareTo(INamed o) {
		if (o == null) return 1;
		// An INamed that is not an EntityDBKey throws ClassCastException here.
		int comp =  BY_NAME.compare(this, (EntityDBKey)o);
		if (comp  != 0) return comp;
		// Equal names are ordered by id. For example, ids 5 and 9 give -4.
		return getID() - ((EntityDBKey)o).getID();
	}


}// END class EntityDBKey
