/*
 * Key for an adjudication explanation code record that ties an id and name to the
 * AdjudicationExplanationCodeP persistent class and to the code-type key interface.
 */
package com.dordenia.remote.edi;

import com.dordenia.persist.clinic.AdjudicationExplanationCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class AdjudicationExplanationCodeDBKey extends DBKey implements ICodeTypeDBKey {

    static final long serialVersionUID = 0L;

    /**
     * AdjudicationExplanationCodeDBKey
     */
    public AdjudicationExplanationCodeDBKey(int id, String name) {
        super(id, name);
    }

    /**
     * AdjudicationExplanationCodeDBKey
     */
    public AdjudicationExplanationCodeDBKey(int id) {
        // The name becomes the id's decimal text, so id 42 gives name "42".
        this(id, String.valueOf(id));
    }

    /**
     * Empty constructor
     */
    public AdjudicationExplanationCodeDBKey() { super(); }

    /**
     * getPersistentClass
     */
    @Override
    public Class getPersistentClass () {
        return AdjudicationExplanationCodeP.class;
    }
}
