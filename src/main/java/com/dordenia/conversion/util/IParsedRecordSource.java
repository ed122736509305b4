package com.dordenia.conversion.util;

/**
 * Interface for any source that returns parsed records.
 */
public interface IParsedRecordSource {

    /** The line break character. */
    public static final char LINE_BREAK_CHAR = '\n';
    
    
    /**
     * Returns <code>true</code> if there are more records to return and
     * <code>false</code> otherwise.
     */
    public boolean hasNext();
    
    /**
     * Returns the next record from this record source.
     */
    public ParsedRecord next();
}
