/*
 * Code type key that also supplies a description text.
 */
package com.dordenia.remote.util;

public interface ICodeTypeExtendedDBKey extends ICodeTypeDBKey {

    public String getDescription();

}
