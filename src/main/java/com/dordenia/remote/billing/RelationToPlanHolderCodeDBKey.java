/*
 * Database key for relation-to-plan-holder codes, built from an id and a name through DBKey and
 * tied to RelationToPlanHolderCodeP as its persistent class.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.RelationToPlanHolderCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class RelationToPlanHolderCodeDBKey extends DBKey implements ICodeTypeDBKey {
    static final long serialVersionUID = 0l;

    public RelationToPlanHolderCodeDBKey(int id, String name) {
        super(id, name);
    }

    public RelationToPlanHolderCodeDBKey(int id) {
        // Uses the decimal id as the name, so id 7 gives name "7".
        this(id, String.valueOf(id));
    }

    public RelationToPlanHolderCodeDBKey() {
        super();
    }

    public Class getPersistentClass() {
        return RelationToPlanHolderCodeP.class;
    }
}
