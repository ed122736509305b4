/*
 * Contract for named objects that are also Comparable. It has two case-insensitive comparators
 * over getName: the ascending one sorts null objects first, and the descending one reverses the
 * name order and sorts null objects last.
 */
package com.dordenia.remote.util;

import java.util.Comparator;

/**
 * Objects with a getName() method.
 * Client must override compareTo to provide specific comparison logic.
 */
public interface INamed extends Comparable<INamed> {

    public static final Comparator<INamed> 
        BY_NAME_ASCENDING 
            = new Comparator<INamed>() {
        public int compare(INamed one, INamed two) {
            if (one == null) {
                return two == null ? 0 : -1;
            }
            if (two == null) {
                return 1;
            }
            String oneName = one.getName();
            String twoName = two.getName();
            // compareToIgnoreCase makes "alpha" and "Alpha" compare equal; a null name on either
            // object throws NullPointerException.
            return oneName.compareToIgnoreCase(twoName);
        }
    };
    
    public static final Comparator<INamed> 
        BY_NAME_DECENDING 
            = new Comparator<INamed>() {
        public int compare(INamed one, INamed two) {
            if (two == null) {
                return one == null ? 0 : -1;
            }
            if (one == null) {
                return 1;
            }
            String oneName = one.getName();
            String twoName = two.getName();
            // The operands are swapped to get descending order, so "b" comes before "a".
            return twoName.compareToIgnoreCase(oneName);
        }
    };

    public String getName(); 

}
