/*
 * Stores one answer choice of a patient form, a code and description with an active flag, as a
 * Matisse object tied to a clinic. createPersistentCodedSelections checks a whole batch of
 * transient selections before it creates any stored object, then builds one CodedSelectionP per
 * input in the input order. getTransientCodedSelections and getTransient convert back to
 * CodedSelection, and deletePersistentCodedSelections removes a batch. The constructor delegates
 * to update, so both paths set the same three attributes.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.CodedSelection;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.util.Arrays;

/**
 * The code value pair determines a set of answers on a screen
 * for the patient form.
 */
public class CodedSelectionP extends BaseP
{
	/**
	 * Class id allocated when the class loads. The attribute ids below are registered against it,
	 * so they must stay after this line.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CodedSelectionP"));
    
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }
    
    public CodedSelectionP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    protected CodedSelectionP(MtClass mtCls)
    {
        super(mtCls);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(CodedSelectionP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, CodedSelectionP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }
    
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(CodedSelectionP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, CodedSelectionP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }
    
    /**
     * Attribute descriptor for the active flag that is copied to and from CodedSelection.isActive.
     */
    private static int activeCID = MtDatabase.allocCID(new MtAttribute.Loader("active",CID));
    
    public static MtAttribute getActiveAttribute(MtDatabase db)
    {
    	return (MtAttribute)db.getCachedObject(activeCID);
    }
    
    public final boolean getActive()
    {
    	return getBoolean(getActiveAttribute(getMtDatabase()));
    }
    
    public final void setActive(boolean val)
    {
        setBoolean(getActiveAttribute(getMtDatabase()), val);
    }
    
    public final void removeActive()
    {
        removeValue(getActiveAttribute(getMtDatabase()));
    }
    
    public final boolean isActiveDefaultValue()
    {
        return isDefaultValue(getActiveAttribute(getMtDatabase()));
    }
    
    /**
     * Attribute descriptor for the code, the only value checked for null and duplicates when a
     * batch is created.
     */
    private static int codeCID = MtDatabase.allocCID(new MtAttribute.Loader("code",CID));
    
    public static MtAttribute getCodeAttribute(MtDatabase db)
    {
    	return (MtAttribute)db.getCachedObject(codeCID);
    }
    
    public final String getCode()
    {
    	return getString(getCodeAttribute(getMtDatabase()));
    }
    
    public final void setCode(String val)
    {
        setString(getCodeAttribute(getMtDatabase()), val);
    }
    
    public final void removeCode()
    {
        removeValue(getCodeAttribute(getMtDatabase()));
    }
    
    public final boolean isCodeDefaultValue()
    {
        return isDefaultValue(getCodeAttribute(getMtDatabase()));
    }
    
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description",CID));
    
    public static MtAttribute getDescriptionAttribute(MtDatabase db)
    {
    	return (MtAttribute)db.getCachedObject(descriptionCID);
    }
    
    public final String getDescription()
    {
    	return getString(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final void setDescription(String val)
    {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }
    
    public final void removeDescription()
    {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final boolean isDescriptionDefaultValue()
    {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }
    
    /**
     * selections must not be null, because its length is read straight away. An empty array passes
     * the checks and returns an empty array.
     */
    public static CodedSelectionP[] createPersistentCodedSelections(
    	MtDatabase db,
    	ClinicDBKey clinicKey,
    	CodedSelection[] selections)
    	throws PersistenceException
    {
        // must check for duplicate or null values!
        if(selections.length > 0)
        {   
    	    // Sorts a copy, so the caller's array keeps its order and the objects created below
    	    // follow the input order.
    	    CodedSelection[] temp = new CodedSelection[selections.length];
    	    System.arraycopy(selections, 0, temp, 0, selections.length);
    	    Arrays.sort(temp, CodedSelection.BY_CODE);
    	    // Checks the first code for null on its own, because the loop below starts at index 1
    	    // and compares each code with the one before it.
    	    String testCode = temp[0].getCode();
    	    if(testCode == null)
    	    {
        		throw new PersistenceException(
        		        temp[0], PersistenceException.INVALID_PARAMETER);
    	    }
    	    for(int i=1; i < temp.length; i++)
    	    {
    	        String nextCode = temp[i].getCode();
        		if(nextCode == null)
        		{
        		    throw new PersistenceException(
        		            temp[i], PersistenceException.INVALID_PARAMETER);
        		}
        		
        		// Compares each code only with its neighbour after sorting, ignoring case and
        		// surrounding spaces. For example, "Abc " next to "abc" counts as a duplicate, and
        		// the exception names the earlier of the two.
        		if(testCode.trim().equalsIgnoreCase(nextCode.trim()))
        		{
        		    throw new PersistenceException(
        		            temp[i-1], PersistenceException.INVALID_PARAMETER);
        		}
        		// Moves the reference value forward so the next pass compares against this code.
        		testCode = nextCode;
    	    }
        }
    	
        // now we can set the data
    	CodedSelectionP[] selsP = 
    	    new CodedSelectionP[selections.length];
    	// Reached only when every code has passed, so a rejected batch creates no stored
    	// selections.
    	for (int i=0; i < selections.length; i++)
    	{
    		selsP[i] = new CodedSelectionP(db, clinicKey, selections[i]);
    	}
    	return selsP;
    }

    /** 
     * Delete the contents of a CodedSelectionP array.
     * @param selections
     */
    public static void deletePersistentCodedSelections(
        CodedSelectionP[] selections)
    {
        // Null and empty arrays are treated alike and do nothing.
        if((selections == null) || (selections.length == 0))
            return;
        
        for (int i = 0; i < selections.length; i++)
        {
            // Elements must not be null, because each one is removed in turn.
            selections[i].remove();
        }
    }

    /**
     * Create a set of transient coded selections given
     * an array of persistent coded selection objects.
     * @param selsP array of persistent coded selections
     */
    public static CodedSelection[] getTransientCodedSelections(
        CodedSelectionP[] selsP)
    {
        // A null input gives an empty array, so callers can loop over the result without checking
        // for null.
        if(selsP == null)
            return new CodedSelection[0];
        
        CodedSelection[] sels = 
            new CodedSelection[selsP.length];
        for (int i=0; i < selsP.length; i++)
        {
            sels[i] = selsP[i].getTransient();
        }
        return sels;
    }

	/**
	 * This constructor creates a coded selection in the database.
	 * @param db        MDSim database
	 * @param clinicKey key to the clinic
	 * @param prenatal  CodedSelection used to populate contents
	 */
	public CodedSelectionP(
		MtDatabase db,
		ClinicDBKey clinicKey,
		CodedSelection prenatal) 
	{
		// Creates the stored object for the clinic first, then fills the attributes through
		// update. Neither step checks the code, so single selections skip the batch checks.
		super(CodedSelectionP.getClass(db), clinicKey);
		update(prenatal);
	}

	public void update(CodedSelection updated)
	{  
	    // Overwrites all three attributes from the transient value, including any null code or
	    // description it holds.
	    setActive(updated.isActive());
		setCode(updated.getCode());
		setDescription(updated.getDescription());
	}

    public CodedSelection getTransient()
    {
		boolean active = getActive();
		String code = getCode();
		String desc = getDescription();
		// Builds a new transient value from the three stored attributes, taking no clinic or
		// identity data.
		return new CodedSelection(active, code, desc);
    }

}
