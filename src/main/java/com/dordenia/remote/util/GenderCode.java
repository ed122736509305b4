/*
 * Gender codes, each given twice with the same values 0, 1 and 2: once as a boxed Byte and once as
 * a primitive byte. The private constructor keeps the class from being instantiated.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

/**
 * Genders
 */
public final class GenderCode implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public static final Byte UNKNOWN_BYTE = new Byte((byte) 0);
    public static final Byte MALE_BYTE = new Byte((byte) 1);
    public static final Byte FEMALE_BYTE = new Byte((byte) 2);
    
    public static final byte UNKNOWN = 0;
    public static final byte MALE = 1;
    public static final byte FEMALE = 2;

    // no public constructor to prevent instantiation
    private GenderCode() {
    }
    
}
