package com.dordenia.remote.billing;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

/**
 * This class represents the Relation To Plan Holder Code object.
 *
 */
public class RelationToPlanHolderCode extends CodeType {
    static final long serialVersionUID = 0l;

    /**
     * Constructor for the RelationToPlanHolderCode.
     *
     * @param id          code Id.
     * @param status      archive status.
     * @param name        code name.
     * @param description code description.
     */
    public RelationToPlanHolderCode(int id, ArchiveStatus status, String name,
                                    String description, Date creationDate, Date lastChangedDate) {
        super(id, status, name, description, creationDate, lastChangedDate);
        setDescription(description);
    }

    /**
     * No args constructor
     */
    public RelationToPlanHolderCode() {
    }

    /**
     * Transient, so it is not serialized and is rebuilt on first use after deserialization. Once
     * built, it does not follow later changes to the ID or name.
     */
    private transient RelationToPlanHolderCodeDBKey mKey;

    public RelationToPlanHolderCodeDBKey getDBKey() {
        if (null == mKey) {
            // The key takes the code's ID and name at the moment of the first call.
            mKey = new RelationToPlanHolderCodeDBKey(getID(), getName());
        }
        return mKey;
    }

    /**
     * Returns the same cached key instance as getDBKey.
     */
    public ICodeTypeDBKey getCodeTypeDBKey() {
        return getDBKey();
    }

}
