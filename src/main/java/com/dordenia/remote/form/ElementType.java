/*
 * Pairs the id, archive status, name and dates kept by NamedType with an element style, and
 * derives a database key from them. getDBKey calls the style, so a type made with the no-argument
 * constructor and never given a style throws a NullPointerException there.
 */
package com.dordenia.remote.form;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class ElementType extends NamedType {
    static final long serialVersionUID = 0L;

    public ElementType(int id,
            ArchiveStatus archiveStatus,
            String name,
            IElementStyle style,
            Date creationDate,
            Date lastChangeDate) {
        super(id, archiveStatus, name, creationDate, lastChangeDate);
        mStyle = style;
    }

    public ElementType(String name, IElementStyle style) {
        this(-1, ArchiveStatus.ACTIVE, name, style, null, null);
    }

    public ElementType() {
    }

    private IElementStyle mStyle;
    
    /**
     * Uses the three-argument key constructor, which always sets active to true, so even an
     * archived type yields a key marked active.
     */
    public ElementTypeDBKey getDBKey() {
        boolean calc = mStyle.isCanBeUsedInCalculations();
        return new ElementTypeDBKey(getID(), getName(), calc);
    }

    public IElementStyle getStyle() {
        return mStyle;
    }

    public void setStyle(IElementStyle style) {
        mStyle = style;
    }

}
