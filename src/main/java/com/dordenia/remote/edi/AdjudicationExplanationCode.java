/*
 * Wraps a code-type record (id, archive status, name, description, created and last-changed dates)
 * and hands out a lazily built key for it. getCodeTypeDBKey exposes that same key through the
 * generic code-type key interface.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class AdjudicationExplanationCode extends CodeType {

    static final long serialVersionUID = 0L;

    /* DBKey for the AdjudicationExplanationCode */
    private transient AdjudicationExplanationCodeDBKey mKey;

    public AdjudicationExplanationCode(int id, ArchiveStatus status, String name, String desc,
            Date createdDate, Date lastChngdDate)
    {
        super(id, status, name, desc, createdDate, lastChngdDate);
    }

    public AdjudicationExplanationCode() {super();}

    /******************************************************************************/
    /* * * * * * * * * * * * * * * * GET-ers/SET-ers  * * * * * * * * * * * * * */
    /******************************************************************************/

    /**
     * getDBKey
     */
    public AdjudicationExplanationCodeDBKey getDBKey () {
        // Built on the first call from the ID and name and then reused, so later changes to the ID
        // or name are not reflected in it. Because the field is transient, it is null after
        // deserialization and is rebuilt here.
        if (mKey == null) {
            mKey = new AdjudicationExplanationCodeDBKey(getID(), getName());
        }
        return mKey;
    }
    
    /**
     * getCodeTypeDBKey
     */
    @Override
    public ICodeTypeDBKey getCodeTypeDBKey () {
        return getDBKey();
    }
}
