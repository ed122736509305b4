package com.dordenia.remote.util;

import java.util.Date;

/**
 * Represents the generic data fields of all the code tables.
 *
 */
public abstract class CodeType extends NamedType {

	static final long serialVersionUID = 0L;

    private String mDescription; //description

    /**
     * Constructor of the CodeType object
     *
     * @param ID Unique identification number of the row listing
     * @param pArchiveStatus Archive status
     * @param pName Name
     * @param pDescription Description
     */
    public CodeType(int ID, ArchiveStatus pArchiveStatus, String pName, String pDescription, Date pCreationDate, Date pChangedDate) {
        super(ID, pArchiveStatus, pName, pCreationDate, pChangedDate);
        // Going through the setter means a subclass override of setDescription runs during
        // construction, before the subclass's own fields are initialized.
        setDescription(pDescription);
    }

    /**
     * Bean serialization constructor.
     */
    public CodeType(){
    }

    /**
     * Get the key of this code type
     *
     * @return ICodeTypeDBKey
     */
    public abstract ICodeTypeDBKey getCodeTypeDBKey();

    /**
     * Get the description of the object
     *
     * @return String
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Set the description of the object
     *
     * @param pDescription String
     */
    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }
}
