package com.dordenia.conversion.util;

/**
 * Abstract base class for 'filtering' a patient source file.
 * Classes extending FilteredRecordSource decide whether a record is accepted
 * or not.
 */
public abstract class FilteredRecordSource
{
    private IParsedRecordSource mSource;
    private ParsedRecord mNextRecord = null;
    private boolean mEndOfFile = false;
    
    private int mTotalRecordCount = 0;
    private int mFilteredRecordCount = 0;
    private int mUnfilteredRecordCount = 0;
    
    /**
     * Construct the FilteredRecordSource.
     * 
     * @param src      the source (unfiltered) record source
     */
    public FilteredRecordSource(IParsedRecordSource src)
    {
        mSource = src;
    }
    
    /**
     * Returns a boolean indicating if there are any more filtered records.
     */
    public boolean hasNext()
    {
        if (mEndOfFile)
            return false;
        
        // Pre-fetches through next(), so the counts are updated at the time hasNext is called. The
        // cached record is handed back by the following next().
        if (null == mNextRecord)
            mNextRecord = next();
        
        // next() sets mEndOfFile only when no valid record remains, so this is true exactly when a
        // record was cached.
        return !mEndOfFile;
    }
    
    /**
     * Returns the next filtered record.
     * 
     * If hasNext has cached a record, that record is returned.  Otherwise
     * records are read from the source until a valid one is found; null is
     * returned once the source is exhausted.
     */
    public ParsedRecord next()
    {
        if (mEndOfFile)
            return null;
        
        if (null != mNextRecord)
        {
            ParsedRecord record = mNextRecord;
            mNextRecord = null;
            return record;
        }
        
        if (!mSource.hasNext())
        {
            mEndOfFile = true;
            return null;
        }
        
        ParsedRecord record = mSource.next();
        mTotalRecordCount++;
        boolean validRecord = isValid(record);
        // Skips invalid records and counts each one as unfiltered. Stops at the first valid record
        // or when the source runs dry.
        while ((mSource.hasNext()) && (! validRecord))
        {
            mUnfilteredRecordCount++;
            record = mSource.next();
            mTotalRecordCount++;
            validRecord = isValid(record);
        }
        
        // The last record read is counted as filtered if valid and unfiltered if not. After
        // exhaustion, total always equals filtered plus unfiltered.
        if (validRecord)
        {
            mFilteredRecordCount++;
            return record;
        }
        
        // EOF and not a valid record
        mUnfilteredRecordCount++;
        mEndOfFile = true;
        return null;
    }
    
    /**
     * Returns a boolean indicating if the candidate record is valid (and should be returned
     * from this record source) or not.
     */
    protected abstract boolean isValid(ParsedRecord candidate);
    
    public int getTotalRecordCount()
    {
        return mTotalRecordCount;
    }
    
    public int getFilteredRecordCount()
    {
        return mFilteredRecordCount;
    }
    
    public int getUnfilteredRecordCount()
    {
        return mUnfilteredRecordCount;
    }
}
