/*
 * A named, archivable code type for taxonomy codes whose key is built once and then cached.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class TaxonomyCode extends CodeType {


    static final long serialVersionUID = 0L;
    /**
     * Transient, so it is not serialized and is rebuilt from the id and name on the first getDBKey
     * after deserialization; once built, it keeps the id and name read at that time.
     */
    private transient TaxonomyCodeDBKey mKey;


    public TaxonomyCode( int id, ArchiveStatus status, String name, String description, Date creationDate, Date changedDate ) {
		    super( id, status, name, description, creationDate, changedDate );
		    setDescription( description );
		}

		public TaxonomyCode( ) {
		}

    public TaxonomyCodeDBKey getDBKey() {
        if( mKey == null ) {
            mKey = new TaxonomyCodeDBKey( getID(), getName() );
        }            
        return mKey;
    }

    public ICodeTypeDBKey getCodeTypeDBKey() {
        return getDBKey();
    }
}
