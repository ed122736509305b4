/*
 * Identifies a form element type by the id and name kept by DBKey, adds active and
 * usable-in-calculations flags, and ties the key to the FormElementTypeP persistent class. The
 * three-argument constructor marks the key active, while the id-only and no-argument constructors
 * leave both flags false.
 */
package com.dordenia.remote.form;

import com.dordenia.persist.clinic.FormElementTypeP;
import com.dordenia.remote.database.DBKey;

public class ElementTypeDBKey extends DBKey {
    static final long serialVersionUID = 0L;

    private boolean mActive;
    private boolean mCanBeUsedInCalculations;
    
    public ElementTypeDBKey(int id, String name, boolean canBeUsedInCalculations, boolean active) {
        super(id, name);
        mCanBeUsedInCalculations = canBeUsedInCalculations;
        mActive = active;
    }

    public ElementTypeDBKey(int id, String name, boolean canBeUsedInCalculations) {
        this(id, name, canBeUsedInCalculations, true);
    }

    public ElementTypeDBKey() {
    }

    /**
     * Uses the decimal id as the name, so id 42 gives name "42", and leaves both flags false.
     */
    public ElementTypeDBKey(int id) {
        super(id, String.valueOf(id));
    }

    @Override
    public Class getPersistentClass() {
        return FormElementTypeP.class;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isCanBeUsedInCalculations() {
        return mCanBeUsedInCalculations;
    }

    public void setCanBeUsedInCalculations(boolean useInCalculations) {
        mCanBeUsedInCalculations = useInCalculations;
    }
    
}
