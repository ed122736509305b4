/*
 * Maps each price package level to the features and admin areas it unlocks. PricePackageLevel
 * holds a fixed set of shared constants, each with a numeric code, display names, a security code
 * and a permissions rank. getInstance turns a code or a level into a cached rule set bound to one
 * of those constants. The isIncludes methods and getPackageFeaturesSet then answer by comparing
 * the bound level by reference against the constants. Two of the checks also read a JVM system
 * property on every call, so changing it changes their answers without rebuilding any rule set.
 */
package com.dordenia.remote.customer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Separates the Auth Business Logic from the Price Package definitions. This
 * class is where the security rules for the system are defined, based on the
 * Package Level and its permissions.
 */

public class PricePackageAuthRuleSet implements Serializable {
    private static final long serialVersionUID = 1L;
    // System property; when set to "yes" self booking is blocked
    private static final String PROPERTY_KEY_BLOCK_SELF_BOOKING_PACKAGE = "block.self.booking.package";
    /**
     * Matched case-insensitively against the property value, so "YES" also blocks; when the
     * property is unset the fallback is "no".
     */
    private static final String YES_VALUE = "yes";

    /**
     * A price package. A higher permissions level gives more permissions.
     */
    public static class PricePackageLevel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Arguments are code, name, short name, security code and permissions rank. Codes are
         * distinct and 4 and 5 are unused, while ranks repeat: GOLD, AFRICA_MEDICAL and THRIVE are
         * all 5.
         */
        public static final PricePackageLevel BRONZE = new PricePackageLevel(1, "FLEX Simplify", "Simplify", "Bronze", 3);
        public static final PricePackageLevel SILVER = new PricePackageLevel(2, "FLEX Empower", "Empower", "Silver", 4);
        public static final PricePackageLevel GOLD = new PricePackageLevel(3, "FLEX Grow", "Grow", "Gold", 5);
        public static final PricePackageLevel COMMUNITY = new PricePackageLevel(6, "FLEX Community", "Community", "Community", 1);
        public static final PricePackageLevel SELF_BOOKING = new PricePackageLevel(7, "PencilThat", "PencilThat", "SelfBook", 2);
        public static final PricePackageLevel AFRICA_MEDICAL = new PricePackageLevel(8, "Africa Medical", "Africa Med", "Gold", 5);
        public static final PricePackageLevel THRIVE = new PricePackageLevel(9, "FLEX Thrive", "Thrive", "Gold", 5);
        /**
         * The search list for getInstance; getLevels hands out this very array, so callers must
         * not write into it.
         */
        private static final PricePackageLevel[] ALL_LEVELS = new PricePackageLevel[]{PricePackageLevel.BRONZE, PricePackageLevel.SILVER, PricePackageLevel.GOLD, PricePackageLevel.COMMUNITY, PricePackageLevel.SELF_BOOKING, PricePackageLevel.AFRICA_MEDICAL, PricePackageLevel.THRIVE};
        private int code;
        private String name;
        private String securityCode;
        /**
         * Rank used only by isHasMorePermissionsThan; a higher number means more permissions.
         */
        private int permissionsLevel;
        private String shortName;

        /**
         * Codes 1, 2, 3, 6, 7, 8 and 9 map to a constant; any other code, such as 4, yields null
         * rather than an exception, unlike getInstance.
         */
        public static PricePackageLevel getLevel(final int code) {
            switch (code) {
                case 1:
                    return PricePackageLevel.BRONZE;
                case 2:
                    return PricePackageLevel.SILVER;
                case 3:
                    return PricePackageLevel.GOLD;
                case 6:
                    return PricePackageLevel.COMMUNITY;
                case 7:
                    return PricePackageLevel.SELF_BOOKING;
                case 8:
                    return PricePackageLevel.AFRICA_MEDICAL;
                case 9:
                    return PricePackageLevel.THRIVE;
            }
            return null;
        }

        public static PricePackageLevel[] getLevels() {
            return ALL_LEVELS;
        }

        private PricePackageLevel(final int code, final String name, final String shortName, final String securityCode, final int permissionsLevel) {
            this.code = code;
            this.name = name;
            this.securityCode = securityCode;
            this.permissionsLevel = permissionsLevel;
            this.shortName = shortName;
        }

        /**
         * Leaves code 0 and null strings; code 0 matches no constant, so such a level is unknown
         * to getInstance and matches no case in any rule check.
         */
        public PricePackageLevel() {

        }

        public int getCode() {
            return this.code;
        }

        public String getName() {
            return this.name;
        }

        /**
         * These levels are shared constants, so renaming one renames it for every caller in the
         * JVM.
         */
        public void setName(final String name) {
            this.name = name;
        }

        public String getSecurityCode() {
            return this.securityCode;
        }

        /**
         * A null master counts as having fewer permissions, so the result is true. Otherwise the
         * comparison is strict: SILVER (4) against BRONZE (3) is true, but GOLD against THRIVE
         * (both 5) is false, as is any level against itself.
         */
        public boolean isHasMorePermissionsThan(final PricePackageLevel masterLevel) {
            if (masterLevel == null) {
                return true;
            }
            // NOTE THE LESS THAN!!!
            if (masterLevel.permissionsLevel < this.permissionsLevel) {
                return true;
            }
            return false;
        }

        public String getShortName() {
            return this.shortName;
        }

        /**
         * Matches by code, not identity, and never matches null; it takes a PricePackageLevel
         * parameter, so it overloads rather than overrides Object.equals and only calls with an
         * argument typed PricePackageLevel reach it.
         */
        public boolean equals(final PricePackageLevel levelToCheck) {
            if (levelToCheck != null && this.code == levelToCheck.code) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * These three static helpers only read the level's own field, so each needs a non-null level.
     */
    public static String getLevelShortName(final PricePackageLevel level) {
        return level.getShortName();
    }

    public static String getLevelInternalTextCode(final PricePackageLevel level) {
        return level.getSecurityCode();
    }

    public static int toLevelCode(final PricePackageLevel level) {
        return level.getCode();
    }

    /**
     * Lazily filled cache from package code to one shared rule set per code; Hashtable
     * synchronizes each get and put on its own.
     */
    private static final Hashtable<Integer, PricePackageAuthRuleSet> sRuleSetMap = new Hashtable<Integer, PricePackageAuthRuleSet>(29);

    /**
     * Returns the cached rule set if there is one; otherwise scans ALL_LEVELS for the code, caches
     * a new rule set and returns it. An unlisted code, e.g. 4, throws IllegalArgumentException and
     * caches nothing.
     */
    public static PricePackageAuthRuleSet getInstance(final int packageCode) {
        PricePackageAuthRuleSet ruleSet = sRuleSetMap.get(packageCode);
        if (ruleSet != null) {
            return ruleSet;
        }
        for (final PricePackageLevel level : PricePackageLevel.getLevels()) {
            if (level.getCode() == packageCode) {
                ruleSet = new PricePackageAuthRuleSet(level);
                sRuleSetMap.put(packageCode, ruleSet);
                return ruleSet;
            }
        }

        throw new IllegalArgumentException("Unknown package ID [" + packageCode + "].");
    }

    /**
     * Goes through the code, so a level built elsewhere with a matching code still binds the
     * shared constant; a null level throws NullPointerException.
     */
    public static PricePackageAuthRuleSet getInstance(final PricePackageLevel packageLevel) {
        return getInstance(packageLevel.getCode());
    }

    /**
     * Bypasses the cache and binds exactly the given object; the rule checks then match only if it
     * is one of the constants.
     */
    public PricePackageAuthRuleSet(final PricePackageLevel level) {
        this.mLevel = level;
    }

    /**
     * Leaves mLevel null, which matches no listed level: checks that list included levels return
     * false, and checks that list excluded levels return true.
     */
    public PricePackageAuthRuleSet() {

    }

    private PricePackageLevel mLevel;

    public PricePackageLevel getLevel() {
        return this.mLevel;
    }

    /**
     * Answers like this one and the other unconditional true checks ignore mLevel entirely.
     */
    public boolean isIncludesLogonMobile() {
        return true;// All packages
    }

    public boolean isIncludesAdminAppointment() {
        return true;// All packages
    }

    /**
     * True for SILVER, GOLD, AFRICA_MEDICAL and THRIVE; BRONZE, COMMUNITY and SELF_BOOKING get
     * false. isIncludesPayerAccounts, isIncludesAdminProcedures and isIncludesPayerClaims use the
     * same list.
     */
    public boolean isIncludesAdminBilling() {
        if (this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesPayerAccounts() {
        if (this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses an exclusion list instead: only COMMUNITY and SELF_BOOKING are refused, so any other
     * level, including a null mLevel, gets true. The billing query, patient billing, patient query
     * and appointment query checks share this rule.
     */
    public boolean isIncludesAdminApptBilling() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING) {
            return false;
        }

        return true;// All others
    }

    public boolean isIncludesAdminClinic() {
        return true;// All
    }

    /**
     * Top rank only: GOLD, AFRICA_MEDICAL and THRIVE; the form, patient document, patient history
     * workflow and workflow query checks use the same list.
     */
    public boolean isIncludesAdminEClaims() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesAdminForm() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesAdminProcedures() {
        if (this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesAdminResource() {
        return true;// All can admin resources
    }

    public boolean isIncludesAdminSystem() {
        return true;// All include system admin
    }

    public boolean isIncludesAdminUser() {
        return true;// All include people
    }

    /**
     * Narrower than the other top-rank checks: AFRICA_MEDICAL is left out here, as it is in
     * isIncludesResourceCompensation.
     */
    public boolean isIncludesAdminWorkFlow() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesBillingQueries() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING) {
            return false;
        }
        return true;// All others
    }

    public boolean isIncludesPatientBilling() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING) {
            return false;
        }
        return true;// All others
    }

    public boolean isIncludesPatientDocuments() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesPatientForm() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesPatientHistAppt() {
        return true;// All include Patient Hist Appt
    }

    public boolean isIncludesPatientHistoryWorkFlow() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIncludesPatientProfile() {
        return true;// All include Patient Profile
    }

    public boolean isIncludesPatientQuery() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING) {
            return false;
        }
        return true;// All others
    }

    public boolean isIncludesAppointmentBook() {
        // All
        return true;
    }

    public boolean isIncludesAppointmentQuery() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING) {
            return false;
        }

        return true;// All others
    }

    public boolean isIncludesWorkFlowQueries() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return A nonnull set of package features defined by the Authentication
     * Rule Set this is bound to
     */
    public Set<String> getPackageFeaturesSet() {
        // Built fresh on each call, so callers may change the returned set. The 13 defaults go in
        // first, then nested tiers add more: BRONZE ends with 16 entries, SILVER with 20, GOLD and
        // THRIVE with 29. Levels outside the outer condition, such as COMMUNITY, keep only the 13
        // defaults.
        final Set<String> features = new HashSet<String>();
        // Defaults that every package has
        features.add("Logon");
        features.add("AdminClinic");
        features.add("AdminAppointment");
        features.add("AdminResource");
        features.add("AdminUser");
        features.add("LogonMobile");
        features.add("PatientProfile");
        features.add("PatientQuery");
        features.add("ApptBookViewOnly");
        features.add("AppointmentBook");
        features.add("AppointmentQuery");
        features.add("ScheduleTimeRevision");
        features.add("ScheduleOwnTimeRevision");

        // +++ Each package filters more features and we must be aware of that
        // by adding those.

        // Features found in Bronze and the packages above it
        if (this.mLevel == PricePackageLevel.BRONZE || this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.THRIVE) {
            features.add("AdminApptBilling");
            features.add("BillingQueries");
            features.add("PatientBilling");

            // Get features for Silver not in bronze
            if (this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.THRIVE) {
                // Reached by SILVER, GOLD and THRIVE, adding four more entries.
                features.add("AdminBilling");
                features.add("PayerAccounts");
                features.add("AdminProcedures");
                features.add("AppointmentProcedure");

                // Get features for gold not in others
                if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
                    // Reached by GOLD and THRIVE, adding nine more entries.
                    features.add("AdminEClaims");
                    features.add("PatientDocuments");
                    features.add("AdminForm");
                    features.add("PatientForm");
                    features.add("AdminWorkFlow");
                    features.add("WorkFlowQueries");
                    features.add("PatientHistoryWorkFlow");
                    features.add("AdminResourceCompensationRates");
                    features.add("AdminResourceCompensationStatements");
                }
            }
        }

        return features;
    }

    /**
     * Only COMMUNITY is refused; the customer trial and automated reminder checks follow the same
     * rule.
     */
    public boolean isIncludesMultipleLocations() {
        if (this.mLevel == PricePackageLevel.COMMUNITY) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isIncludesResourceCompensation() {
        if (this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * AFRICA_MEDICAL is refused before the property is read, so the property setting cannot grant
     * it selection.
     */
    public boolean isIncludesPackageSelection() {
        // No package selection for Africa Medical
        if (mLevel == PricePackageLevel.AFRICA_MEDICAL) {
            return false;
        }

        // Read on every call, with "no" as the fallback. With blocking on, COMMUNITY also loses
        // selection; with it off, every level except AFRICA_MEDICAL gets true, COMMUNITY included.
        final String blockSelfBooking = System.getProperty(PROPERTY_KEY_BLOCK_SELF_BOOKING_PACKAGE, "no");
        if (YES_VALUE.equalsIgnoreCase(blockSelfBooking)) {
            if (this.mLevel != PricePackageLevel.COMMUNITY) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * COMMUNITY, SELF_BOOKING and BRONZE are refused; every other level, including a null mLevel,
     * is allowed.
     */
    public boolean isIncludesMultipleTreatmentPlans() {
        if (this.mLevel == PricePackageLevel.COMMUNITY || this.mLevel == PricePackageLevel.SELF_BOOKING || this.mLevel == PricePackageLevel.BRONZE) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isIncludesCustomerTrial() {
        if (this.mLevel == PricePackageLevel.COMMUNITY) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isIncludesAutomatedEReminders() {
        if (this.mLevel == PricePackageLevel.COMMUNITY) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isIncludesSelfBookingAppointments() {
        // The property is checked before the level and overrides it: with "yes" in any case every
        // level gets false; otherwise every level except COMMUNITY gets true.
        final String blockSelfBooking = System.getProperty(PROPERTY_KEY_BLOCK_SELF_BOOKING_PACKAGE, "no");
        if (YES_VALUE.equalsIgnoreCase(blockSelfBooking)) {
            return false;
        }

        if (this.mLevel != PricePackageLevel.COMMUNITY) {
            return true;
        }
        return false;
    }

    public boolean isIncludesPayerClaims() {
        if (this.mLevel == PricePackageLevel.SILVER || this.mLevel == PricePackageLevel.GOLD || this.mLevel == PricePackageLevel.AFRICA_MEDICAL || this.mLevel == PricePackageLevel.THRIVE) {
            return true;
        } else {
            return false;
        }
    }

}
