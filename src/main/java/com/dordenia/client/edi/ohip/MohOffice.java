/*
 * Lists the ministry offices, each with a display name and a one-letter code, and looks them up in
 * either direction. Both lookups scan values() in declaration order with a case-insensitive
 * compare and return null when nothing matches. A null argument also yields null, because
 * String.equalsIgnoreCase(null) is false.
 */
package com.dordenia.client.edi.ohip;

public enum MohOffice  {
    HAMILTON("Hamilton", "G"),
    KINGSTON("Kingston", "J"),
    LONDON("London", "P"),
    MISSISSAUGA("Mississauga", "E"),
    OSHAWA("Oshawa", "F"),
    OTTAWA("Ottawa", "D"),
    SUDBURY("Sudbury", "R"),
    THUNDER_BAY("Thunder Bay", "U"),
    TORONTO("Toronto", "N");

    private final String mName;
    private final String mCode;

    MohOffice(String name, String code) {
        mName = name;
        mCode = code;
    }

    /**
     * Builds a new array on each call, in declaration order, so index i names values()[i]. Callers
     * may change it without touching the enum.
     */
    public static String[] getOfficeNames() {
        MohOffice[] offices = MohOffice.values();
        String[] result = new String[offices.length];
        for (int i = 0; i < offices.length; i++) {
            result[i] = offices[i].getName();
        }
        return result;
    }

    public static MohOffice getByName(String name) {
        for (MohOffice v : MohOffice.values()) {
            if (v.getName().equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
    }

    public static MohOffice getByCode(String code) {
        for (MohOffice v : MohOffice.values()) {
            if (v.getCode().equalsIgnoreCase(code)) {
                return v;
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }


}
