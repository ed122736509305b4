/*
 * Persists a single-selection form element style: a default selection code, a combo-box editor
 * flag, and a relationship to the CodedSelectionP objects that hold the choices. As in the other
 * style classes, the attributes and the relationship are resolved per database from cache IDs
 * allocated at class load. The constructor and update copy a transient ElementStyleSingleSelection
 * in, replacing the whole persisted selection list each time. getTransient converts the stored
 * list and fields back into a new transient style.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementStyleSingleSelection;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FormElementStyleSingleSelectionP extends FormElementStyleP
{
    /**
     * Allocated at class initialization; the three member cache IDs below are built from it and
     * must stay declared after it.
     */
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader(
            "com.dordenia.persist.clinic.FormElementStyleSingleSelectionP"));

    public static MtClass getClass(MtDatabase db)
    {
        return db.getCachedObject(CID);
    }

    public FormElementStyleSingleSelectionP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    protected FormElementStyleSingleSelectionP(MtClass mtCls)
    {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
        MtDatabase db
    )
    {
        return getClass(db).instanceIterator(FormElementStyleSingleSelectionP.class);
    }    

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
        MtDatabase db,
        int numObjPerBuffer
    )
    {
        return getClass(db).instanceIterator(numObjPerBuffer, FormElementStyleSingleSelectionP.class);
    }    

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
        MtDatabase db
    )
    {
        return getClass(db).ownInstanceIterator(FormElementStyleSingleSelectionP.class);
    }    

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
        MtDatabase db,
        int numObjPerBuffer
    )
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, FormElementStyleSingleSelectionP.class);
    }    

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * A string attribute, so besides the default-value check it has an isNull check that the
     * boolean flag lacks.
     */
    private static int defaultSelectionCodeCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("defaultSelectionCode", CID));
    public static MtAttribute getDefaultSelectionCodeAttribute(MtDatabase db)
    {
        return db.getCachedObject(defaultSelectionCodeCID);
    }    

    public final String getDefaultSelectionCode()
    {
        return getString(getDefaultSelectionCodeAttribute(getMtDatabase()));
    }

    public final void setDefaultSelectionCode(String val)
    {
        setString(getDefaultSelectionCodeAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultSelectionCode()
    {
        removeValue(getDefaultSelectionCodeAttribute(getMtDatabase()));
    }

    public final boolean isDefaultSelectionCodeNull()
    {
        return isNull(getDefaultSelectionCodeAttribute(getMtDatabase()));
    }

    public final boolean isDefaultSelectionCodeDefaultValue()
    {
        return isDefaultValue(getDefaultSelectionCodeAttribute(getMtDatabase()));
    }

    /**
     * Copied from isUseComboBoxEditor by update and passed second to the transient constructor.
     */
    private static int useComboBoxEditorCID = 
            MtDatabase.allocCID(
            new MtAttribute.Loader("useComboBoxEditor", CID));
    public static MtAttribute getUseComboBoxEditorAttribute(MtDatabase db)
    {
        return db.getCachedObject(useComboBoxEditorCID);
    }    

    public final boolean getUseComboBoxEditor()
    {
        return getBoolean(getUseComboBoxEditorAttribute(getMtDatabase()));
    }

    public final void setUseComboBoxEditor(boolean val)
    {
        setBoolean(getUseComboBoxEditorAttribute(getMtDatabase()), val);
    }

    public final void removeUseComboBoxEditor()
    {
        removeValue(getUseComboBoxEditorAttribute(getMtDatabase()));
    }

    public final boolean isUseComboBoxEditorDefaultValue()
    {
        return isDefaultValue(getUseComboBoxEditorAttribute(getMtDatabase()));
    }

    /**
     * A relationship rather than an attribute: its successors are CodedSelectionP objects, and the
     * accessors below read, replace, add or remove them.
     */
    private static int codedSelectionsCID = 
            MtDatabase.allocCID(
            new MtRelationship.Loader("codedSelections", CID));
    public static MtRelationship getCodedSelectionsRelationship(MtDatabase db)
    {
        return db.getCachedObject(codedSelectionsCID);
    }

    /**
     * Passes CodedSelectionP.class to getSuccessors so the returned array can be cast to
     * CodedSelectionP[].
     */
    public final CodedSelectionP[] getCodedSelections()
    {
        return (CodedSelectionP[]) getSuccessors(getCodedSelectionsRelationship(getMtDatabase()), CodedSelectionP.class);
    }

    public final int getCodedSelectionsSize()
    {
        return getSuccessorSize(getCodedSelectionsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> codedSelectionsIterator()
    {
        return successorIterator(getCodedSelectionsRelationship(getMtDatabase()), CodedSelectionP.class);
    }

    /**
     * Replaces the relationship's successors with the given array; update relies on this after
     * deleting the old selection objects.
     */
    public final void setCodedSelections(CodedSelectionP[] succs)
    {
        setSuccessors(getCodedSelectionsRelationship(getMtDatabase()), succs);
    }

    public final void prependCodedSelections(CodedSelectionP succ)
    {
        prependSuccessor(getCodedSelectionsRelationship(getMtDatabase()), succ);
    }

    public final void appendCodedSelections(CodedSelectionP succ)
    {
        appendSuccessor(getCodedSelectionsRelationship(getMtDatabase()), succ);
    }

    /**
     * The array overload goes through addSuccessors, while the single-object overload uses
     * appendSuccessor.
     */
    public final void appendCodedSelections(CodedSelectionP[] succs)
    {
        addSuccessors(getCodedSelectionsRelationship(getMtDatabase()), succs);
    }

    public void removeCodedSelections(CodedSelectionP[] succs)
    {
        removeSuccessors(getCodedSelectionsRelationship(getMtDatabase()), succs);
    }

    public void removeCodedSelections(CodedSelectionP succ)
    {
        removeSuccessor(getCodedSelectionsRelationship(getMtDatabase()), succ);
    }

    /**
     * Not used by update, which instead deletes the old selection objects through CodedSelectionP
     * and then calls setCodedSelections.
     */
    public final void clearCodedSelections()
    {
        clearSuccessors(getCodedSelectionsRelationship(getMtDatabase()));
    }

/**
 * Creates a new instance of FormElementStyleSingleSelectionP 
 * having the same state as the transient style object passed in as 
 * an argument.
 * @param mtDatabase an open Matisse database connection
 * @param clientKey clinic key
 * @param prenatalStyle source transient style object 
 */     
    public FormElementStyleSingleSelectionP(
            MtDatabase mtDatabase,
            ClinicDBKey clientKey,
            ElementStyleSingleSelection prenatalStyle
        ) throws PersistenceException
    {
        // Creates the persistent object first, so update has an object to attach the list and
        // fields to. A PersistenceException from update propagates out of this constructor.
        super(getClass(mtDatabase), clientKey);
        update(prenatalStyle);
    }        

    /**
     * Reads everything from the transient style, then deletes the currently linked CodedSelectionP
     * objects, then builds new persistent ones and sets them as the list. The delete must come
     * before setCodedSelections, or it would remove the freshly created selections. For example,
     * two stored selections replaced by a style with three leave getCodedSelectionsSize at 3.
     */
    @Override
    public void update(IElementStyle updatedStyle) throws PersistenceException
    {
        // grab state from updated transient element:
        ElementStyleSingleSelection style = (ElementStyleSingleSelection) 
                updatedStyle;
        // The cast above throws ClassCastException for any other style type, and a null style
        // fails here.
        CodedSelection[] selections = style.getSelections();
        String defaultSelectionCode = style.getDefaultSelectionCode();
        boolean useComboBoxEditor = style.isUseComboBoxEditor();

        // delete the selection list in the persistence class...
        CodedSelectionP.deletePersistentCodedSelections(getCodedSelections());

        // create a new persistent list...
        setCodedSelections(CodedSelectionP.createPersistentCodedSelections(
                getMtDatabase(), getClinicKey(), selections));

        // set the default:
        setDefaultSelectionCode(defaultSelectionCode);
        setUseComboBoxEditor(useComboBoxEditor);
    }

/**
 * Returns a transient (non-persistent) copy of this instance.
 * @return a transient (non-persistent) copy of this instance. 
 */
    @Override
    public IElementStyle getTransient()
    {
        // grab state and create new transient instance:
        CodedSelection[] selections = 
                CodedSelectionP.getTransientCodedSelections(getCodedSelections());
        String code = getDefaultSelectionCode();
        boolean useComboBox = getUseComboBoxEditor();
        // The transient constructor takes selections, then the combo flag, then the code, which is
        // not the order update reads them in. Keep the boolean before the string.
        return new ElementStyleSingleSelection(selections, useComboBox, code);
    }
}
