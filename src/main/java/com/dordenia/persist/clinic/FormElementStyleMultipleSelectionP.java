/*
 * Maps a multiple-selection form element style between its transient form,
 * ElementStyleMultipleSelection, and a stored database object. Each static CID is allocated when
 * the class loads and names the class, one of its five attributes or its codedSelections
 * relationship. Every instance accessor resolves its descriptor through getMtDatabase() and reads
 * or writes through inherited generic methods such as getInteger or setSuccessors. The constructor
 * that takes a ClinicDBKey creates the object and fills it at once through update. Each update
 * deletes the current coded selections and links freshly created ones. getTransient reverses the
 * mapping and turns an unset minimum or maximum back into null.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementStyleMultipleSelection;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Stored subclass of FormElementStyleP, so instances are also counted under the base class
 * descriptor.
 */
public class FormElementStyleMultipleSelectionP extends FormElementStyleP
{
  // implementation for object class: FormElementStyleMultipleSelectionP
  private static int CID = 
         MtDatabase.allocCID(
               new MtClass.Loader(
                     "com.dordenia.persist.clinic.FormElementStyleMultipleSelectionP"));

  //----------------------------------------------------------------------------
  // class method
  //----------------------------------------------------------------------------
  public static MtClass getClass(MtDatabase db)
  {
    // Looks the class descriptor up in db's object cache under the CID allocated at class load, so
    // no lookup by name happens per call.
    return (MtClass) db.getCachedObject(CID);
  }


  //----------------------------------------------------------------------------
  // constructors
  //----------------------------------------------------------------------------
  public FormElementStyleMultipleSelectionP(MtDatabase db, int mtOid)
  {
    // Binds a Java object to the stored object with oid mtOid in db; nothing is created or copied
    // here.
    super(db, mtOid);
  }

  /**
   * Creates a new object of the given class, handing creation to the base constructor.
   */
  protected FormElementStyleMultipleSelectionP(MtClass mtCls)
  {
    super(mtCls);
  }


  //----------------------------------------------------------------------------
  // instance iterator
  //----------------------------------------------------------------------------
  public static <E extends MtObject> MtObjectIterator<E>
  instanceIterator(MtDatabase db)
  {
    // The class literal is passed with the descriptor so the iterator can produce objects of this
    // Java type.
    return getClass(db).<E>instanceIterator(FormElementStyleMultipleSelectionP.class);
  }

  /**
   * Same as the one-argument form, with numObjPerBuffer passed on to the library to size the fetch
   * buffer.
   */
  public static <E extends MtObject> MtObjectIterator<E>
  instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).<E>instanceIterator(numObjPerBuffer, FormElementStyleMultipleSelectionP.class);
  }

  public static long getInstanceNumber(MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }


  //----------------------------------------------------------------------------
  // own instance iterator
  //----------------------------------------------------------------------------
  public static <E extends MtObject> MtObjectIterator<E>
  ownInstanceIterator(MtDatabase db)
  {
    // Own-instance variant of the iterator above, built from the same descriptor and class
    // literal.
    return getClass(db).<E>ownInstanceIterator(FormElementStyleMultipleSelectionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E>
  ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, FormElementStyleMultipleSelectionP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }


  //----------------------------------------------------------------------------
  // attribute: defaultSelectionCodes
  //----------------------------------------------------------------------------
  private static int defaultSelectionCodesCID = 
      MtDatabase.allocCID(
            new MtAttribute.Loader("defaultSelectionCodes", FormElementStyleMultipleSelectionP.CID));

  /**
   * Each attribute accessor below repeats this cache lookup with its own CID, so instance
   * accessors need an object that belongs to a database.
   */
  public static MtAttribute getDefaultSelectionCodesAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(defaultSelectionCodesCID);
  }

  /**
   * Reads the stored string array through the generic getStrings, which getTransient copies to the
   * transient style unchanged.
   */
  public final String[] getDefaultSelectionCodes()
  {
    return getStrings(getDefaultSelectionCodesAttribute(getMtDatabase()));
  }

  public final void setDefaultSelectionCodes(String[] val)
  {
    setStrings(getDefaultSelectionCodesAttribute(getMtDatabase()), val);
  }

  public final void removeDefaultSelectionCodes()
  {
    removeValue(getDefaultSelectionCodesAttribute(getMtDatabase()));
  }

  public final boolean isDefaultSelectionCodesNull()
  {
    return isNull(getDefaultSelectionCodesAttribute(getMtDatabase()));
  }

  /**
   * Asks the library whether the value is the attribute's default; isDefaultSelectionCodesNull
   * above is a separate check.
   */
  public final boolean isDefaultSelectionCodesDefaultValue()
  {
    return isDefaultValue(getDefaultSelectionCodesAttribute(getMtDatabase()));
  }

  //----------------------------------------------------------------------------
  // attribute: minimumSelections
  //----------------------------------------------------------------------------
  private static int minimumSelectionsCID = 
      MtDatabase.allocCID(
            new MtAttribute.Loader("minimumSelections", FormElementStyleMultipleSelectionP.CID));

  public static MtAttribute getMinimumSelectionsAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(minimumSelectionsCID);
  }

  /**
   * Returns the stored int; getTransient calls isMinimumSelectionsNull's check first, because an
   * int cannot express an unset minimum.
   */
  public final int getMinimumSelections()
  {
    return getInteger(getMinimumSelectionsAttribute(getMtDatabase()));
  }

  public final void setMinimumSelections(int val)
  {
    setInteger(getMinimumSelectionsAttribute(getMtDatabase()), val);
  }

  /**
   * Removes the stored value; update calls this when the transient minimum is null.
   */
  public final void removeMinimumSelections()
  {
    removeValue(getMinimumSelectionsAttribute(getMtDatabase()));
  }

  public final boolean isMinimumSelectionsNull()
  {
    return isNull(getMinimumSelectionsAttribute(getMtDatabase()));
  }

  public final boolean isMinimumSelectionsDefaultValue()
  {
    return isDefaultValue(getMinimumSelectionsAttribute(getMtDatabase()));
  }

  //----------------------------------------------------------------------------
  // attribute: maximumSelections
  //----------------------------------------------------------------------------
  private static int maximumSelectionsCID = 
      MtDatabase.allocCID(
            new MtAttribute.Loader("maximumSelections", FormElementStyleMultipleSelectionP.CID));

  public static MtAttribute getMaximumSelectionsAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(maximumSelectionsCID);
  }

  /**
   * Read only after an isNull check in getTransient, for the same reason as the minimum.
   */
  public final int getMaximumSelections()
  {
    return getInteger(getMaximumSelectionsAttribute(getMtDatabase()));
  }

  public final void setMaximumSelections(int val)
  {
    setInteger(getMaximumSelectionsAttribute(getMtDatabase()), val);
  }

  public final void removeMaximumSelections()
  {
    removeValue(getMaximumSelectionsAttribute(getMtDatabase()));
  }

  public final boolean isMaximumSelectionsNull()
  {
    return isNull(getMaximumSelectionsAttribute(getMtDatabase()));
  }

  public final boolean isMaximumSelectionsDefaultValue()
  {
    return isDefaultValue(getMaximumSelectionsAttribute(getMtDatabase()));
  }

  //----------------------------------------------------------------------------
  // attribute: useListEditor
  //----------------------------------------------------------------------------
  private static int useListEditorCID = 
      MtDatabase.allocCID(
            new MtAttribute.Loader("useListEditor", FormElementStyleMultipleSelectionP.CID));

  public static MtAttribute getUseListEditorAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(useListEditorCID);
  }

  /**
   * useListEditor and visibleRowCount have no isNull accessor, and update and getTransient always
   * write and read them as plain values.
   */
  public final boolean getUseListEditor()
  {
    return getBoolean(getUseListEditorAttribute(getMtDatabase()));
  }

  public final void setUseListEditor(boolean val)
  {
    setBoolean(getUseListEditorAttribute(getMtDatabase()), val);
  }

  public final void removeUseListEditor()
  {
    removeValue(getUseListEditorAttribute(getMtDatabase()));
  }

  public final boolean isUseListEditorDefaultValue()
  {
    return isDefaultValue(getUseListEditorAttribute(getMtDatabase()));
  }

  //----------------------------------------------------------------------------
  // attribute: visibleRowCount
  //----------------------------------------------------------------------------
  private static int visibleRowCountCID = 
      MtDatabase.allocCID(
            new MtAttribute.Loader("visibleRowCount", FormElementStyleMultipleSelectionP.CID));

  public static MtAttribute getVisibleRowCountAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(visibleRowCountCID);
  }

  public final int getVisibleRowCount()
  {
    return getInteger(getVisibleRowCountAttribute(getMtDatabase()));
  }

  public final void setVisibleRowCount(int val)
  {
    setInteger(getVisibleRowCountAttribute(getMtDatabase()), val);
  }

  public final void removeVisibleRowCount()
  {
    removeValue(getVisibleRowCountAttribute(getMtDatabase()));
  }

  public final boolean isVisibleRowCountDefaultValue()
  {
    return isDefaultValue(getVisibleRowCountAttribute(getMtDatabase()));
  }

  //----------------------------------------------------------------------------
  // relationship: codedSelections
  //----------------------------------------------------------------------------
  private static int codedSelectionsCID = 
      MtDatabase.allocCID(
            new MtRelationship.Loader("codedSelections", 
                                      FormElementStyleMultipleSelectionP.CID));

  public static MtRelationship getCodedSelectionsRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(codedSelectionsCID);
  }

  /**
   * The class argument lets getSuccessors build an array of CodedSelectionP, so the cast matches
   * the element type.
   */
  public final CodedSelectionP[] getCodedSelections()
  {
    return (CodedSelectionP[]) 
            getSuccessors(getCodedSelectionsRelationship(getMtDatabase()), 
                          CodedSelectionP.class);
  }

  public final int getCodedSelectionsSize()
  {
    return getSuccessorSize(getCodedSelectionsRelationship(getMtDatabase()));
  }

  /**
   * The cast to MtObjectIterator<E> is unchecked; callers choose E and should use CodedSelectionP
   * or a supertype.
   */
  public final <E extends MtObject> MtObjectIterator<E>
  codedSelectionsIterator()
  {
    return (MtObjectIterator<E>)
              successorIterator(getCodedSelectionsRelationship(getMtDatabase()), 
                                CodedSelectionP.class);
  }

  /**
   * Replaces the whole successor list with succs in array order; update relies on this to link the
   * newly created selections.
   */
  public final void setCodedSelections(CodedSelectionP[] succs)
  {
    setSuccessors(
          getCodedSelectionsRelationship(getMtDatabase()),
          succs);
  }

  /**
   * Adds succ in front of the existing successors, while appendCodedSelections adds at the end.
   */
  public final void prependCodedSelections(CodedSelectionP succ)
  {
    prependSuccessor(
          getCodedSelectionsRelationship(getMtDatabase()),
          succ);
  }

  public final void appendCodedSelections(CodedSelectionP succ)
  {
    appendSuccessor(
          getCodedSelectionsRelationship(getMtDatabase()),
          succ);
  }

  /**
   * Appends several successors in one call through addSuccessors.
   */
  public final void appendCodedSelections(CodedSelectionP[] succs)
  {
    addSuccessors(
          getCodedSelectionsRelationship(getMtDatabase()),
          succs);
  }

  public void removeCodedSelections(CodedSelectionP[] succs)
  {
    removeSuccessors(
          getCodedSelectionsRelationship(getMtDatabase()),
          succs);
  }

  public void removeCodedSelections(CodedSelectionP succ)
  {
    removeSuccessor(
          getCodedSelectionsRelationship(getMtDatabase()),
          succ);
  }

  /**
   * Clears the links of this relationship through clearSuccessors.
   */
  public final void clearCodedSelections()
  {
    clearSuccessors(
        getCodedSelectionsRelationship(getMtDatabase()));
  }


  /**
   * Creates a new stored object of the class registered in db for this clinic, then copies
   * prenatalStyle into it; a PersistenceException from update propagates out of the constructor.
   */
  public FormElementStyleMultipleSelectionP( MtDatabase db, 
                                             ClinicDBKey clinicKey,
    		                                     ElementStyleMultipleSelection prenatalStyle ) 
  throws PersistenceException
  {
      super(getClass( db ), clinicKey);
      update( prenatalStyle );
  }
  
  /**
   * Copies a transient style into this object; updatedStyle must be an
   * ElementStyleMultipleSelection or the cast throws ClassCastException.
   */
  public void update(IElementStyle updatedStyle) throws PersistenceException
  {
    ElementStyleMultipleSelection style = (ElementStyleMultipleSelection)updatedStyle;
    CodedSelection[] selections = style.getSelections();
    String[] defaultSelectionCodes = style.getDefaultSelectionCodes();
    boolean useListEditor = style.isUseListEditor();
    Integer minSelections = style.getMinimumSelections();
    Integer maxSelections = style.getMaximumSelections();
    int visibleRowCount = style.getVisibleRowCount();
    
    
    // The old selections are read and deleted before setCodedSelections replaces the links, so the
    // previous CodedSelectionP objects do not stay behind unlinked.
    CodedSelectionP.deletePersistentCodedSelections(getCodedSelections());
    setCodedSelections(CodedSelectionP.createPersistentCodedSelections(getMtDatabase(), 
                                                                       getClinicKey(), 
                                                                       selections));
    setDefaultSelectionCodes(defaultSelectionCodes);
    setUseListEditor(useListEditor);
    // A null minimum removes the stored value instead of writing a number, so getTransient can
    // return null again; for example 2 is stored as 2, while null leaves the attribute unset.
    if( minSelections == null )
      removeMinimumSelections();
    else
      setMinimumSelections(minSelections.intValue());
    // Same null handling as the minimum, for the maximum selection count.
    if( maxSelections == null )
      removeMaximumSelections();
    else
      setMaximumSelections(maxSelections.intValue());
    setVisibleRowCount(visibleRowCount);
  }
  
  /**
   * Builds a new transient style from the stored values; the coded selections are converted by
   * CodedSelectionP.getTransientCodedSelections.
   */
  public IElementStyle getTransient()
  {
    CodedSelection[] selections = CodedSelectionP.getTransientCodedSelections(getCodedSelections());
    boolean useList = getUseListEditor();
    String[] defaultSelectionCodes = getDefaultSelectionCodes();
    MtDatabase db = getMtDatabase();
    
    Integer minSelections = null;
    // Checks isNull so that an unset minimum gives null instead of the int that
    // getMinimumSelections would return.
    if( !isNull(getMinimumSelectionsAttribute(db)) )
      minSelections = new Integer(getMinimumSelections());
    
    Integer maxSelections = null;
    // Same check for the maximum: an unset value stays null in the transient style.
    if( !isNull(getMaximumSelectionsAttribute(db)))
      maxSelections = new Integer(getMaximumSelections());
    
    int visibleRowCount = getVisibleRowCount();
    
    // The argument order here differs from the reads: selections, list editor flag, default codes,
    // minimum, maximum, visible rows.
    return new ElementStyleMultipleSelection(selections, useList, 
                                             defaultSelectionCodes, 
                                             minSelections, maxSelections, 
                                             visibleRowCount);
  }
}
