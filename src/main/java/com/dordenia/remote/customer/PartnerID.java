package com.dordenia.remote.customer;

import com.dordenia.remote.util.StringUtilities;

/**
 * Represents the partner ID which is the first part of a master account ID
 */
public enum PartnerID
{
    CS_CA
    {
        @Override public String getCode() { return "CS-CA"; }
    },
    CSP
    {
        @Override public String getCode() { return "CSP"; }
    },
    CS_GLOBAL
    {
        @Override public String getCode() { return "CS-GLOBAL"; }
    },
    H263{
        @Override public String getCode() { return "H263";}
    },
    UNKNOWN
    {
        @Override public String getCode() { return "UNKNOWN"; }
    };
    
    /**
     * @return partner code
     */
    abstract public String getCode();
    
    /**
     * @param id - partner id code
     * @return matched partner id instance
     */
    public static PartnerID match(String id)
    {
        // An id that fails isValid or matches no code gives UNKNOWN.
        PartnerID bestMatch = PartnerID.UNKNOWN;
        if( StringUtilities.isValid(id) )
        {
            for( PartnerID pid : PartnerID.values() )
            {
                // Matching is exact and case-sensitive against getCode, not the constant name:
                // "CS-CA" matches CS_CA, but "CS_CA" and "cs-ca" do not.
                if( pid.getCode().equals(id) )
                {
                    bestMatch = pid;
                    break;
                }
            }
        }
        
        return bestMatch;
    }

}
