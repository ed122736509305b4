/*
 * Contract for objects that expose an abbreviation, with two comparators over it. The ascending
 * one places null objects first; the other reverses the abbreviation order and places null objects
 * last.
 */
package com.dordenia.remote.util;

import java.util.Comparator;

public interface IAbbreviated {
    
    public static final Comparator<IAbbreviated>
        BY_ABBR_ASCENDING
            = new Comparator<IAbbreviated>() {

        public int compare(IAbbreviated one, IAbbreviated two) {

            if (one == null) {
                return two == null ? 0 : -1;
            }

            if (two == null) {
                return 1;
            }

            String oneAbbr = one.getAbbr();
            String twoAbbr = two.getAbbr();
            // The comparison is case-sensitive, and a null abbreviation on either object throws
            // NullPointerException.
            return oneAbbr.compareTo(twoAbbr);
        }
    };
    
    public static final Comparator<IAbbreviated>
        BY_NAME_DECENDING
            = new Comparator<IAbbreviated>() {

        public int compare(IAbbreviated one, IAbbreviated two) {

            if (two == null) {
                return one == null ? 0 : -1;
            }

            if (one == null) {
                return 1;
            }

            String oneAbbr = one.getAbbr();
            String twoAbbr = two.getAbbr();
            // The operands are swapped, so "B" sorts before "A".
            return twoAbbr.compareTo(oneAbbr);
        }
    };
    
    public String getAbbr();
}
