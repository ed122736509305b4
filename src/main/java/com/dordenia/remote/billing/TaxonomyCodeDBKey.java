/*
 * Key for a taxonomy code that maps to its persistent class and also serves as the generic code
 * type key.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.TaxonomyCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class TaxonomyCodeDBKey extends DBKey implements ICodeTypeDBKey {

    static final long serialVersionUID = 0L;

    public TaxonomyCodeDBKey( int id, String name) {
        super( id, name );
    }

    public TaxonomyCodeDBKey( int id ) {
        // Uses the id's text as the name.
        this( id, String.valueOf(id) );
	}

    public TaxonomyCodeDBKey() {
		}

    public Class getPersistentClass() {
        return TaxonomyCodeP.class;
    }
}
