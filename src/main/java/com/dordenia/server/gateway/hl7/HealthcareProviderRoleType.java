/*
 * Maps provider role codes, held as enum constants, to readable descriptions. value() returns the
 * description, and fromValue searches by description, not by code. Descriptions are not unique, so
 * the reverse lookup returns the first constant declared with matching text.
 */
package com.dordenia.server.gateway.hl7;

/***
 * HealthcareProviderRoleType (HL7 Vocabulary Domain: ProviderRole)
 */
public enum HealthcareProviderRoleType
{
    ACP("Advanced Care Paramedic"),
    AMOH("Associate Medical Officer of Health"),
    AUD("Audiologist"),
    CCP("Critical Care Paramedic"),
    CDCI("Communicable Disease Case Investigator"),
    CGN("Certified Graduate Nurse"),
    CHIRO("Chiropractic"),
    DEN("Dentist"),
    DENA("Dental Assistant"),
    DENT("Denturist"),
    DH("Dental Hygienist"),
    DI("Diagnostic service providers"),
    DO("Doctor of Osteopathy"),
    EMR("Emergency Medical Responder"),
    EPI("Epidemiologist"),
    HICP("Hospital Infection Control Practitioner"),
    ICP("Infection Control Practitioner"),
    LPN("Licensed Practical Nurse"),
    LT("Lab Technician"),
    MD("Medical Doctor"),
    MLT("Medical Laboratory Technologist"),
    MOA("Medical Office Assistant"),
    MOH("Medical Officer of Health"),
    NA("Nurse's Aide"),
    OI("Outbreak Investigator"),
    OPT("Optometrist"),
    OT("Occupational Therapist"),
    PCP("Primary Care Paramedic"),
    /**
     * PCY and PHARM share "Pharmacy"; because PCY is declared first, fromValue("Pharmacy") always
     * returns PCY.
     */
    PCY("Pharmacy"), // same as PHARM
    PHARM("Pharmacy"),
    PHI("Public Health Inspector"),
    PHIV("Public Health Investigator"),
    PHMS("Public Health Manager/Supervisor"),
    PHN("Public Health Nurse Manager"),
    PHO("Provincial Medical Health Officer"),
    PHYSIO("Physiotherapist"),
    PO("Podiatrist"),
    PP("Paramedic Practitioner"),
    PSYCH("Psychologist"),
    RAC("Registered Acupuncturist"),
    RAP("Acupuncturist"), // same as RACl
    RD("Registered Dietitian"),
    REPT("Registered Evoked Potential Technologist"),
    RET("Registered Electroencephalography Technologist"),
    RM("Registered Midwife"),
    RN("Registered Nurse"),
    RNP("Registered Nurse Practitioner"),
    RPN("Registered Psychiatric Nurse"),
    RTEMG("Registered Electromyography Technologist"),
    RTMR("Radiation Technologist in Magnetic Resonance"),
    RTNM("Nuclear Medicine Technologist"),
    RTR("Radiation Technologist in Radiation"),
    RTT("Radiation Technologist in Therapy"),
    SLP("Speech Language Pathologist"),
    ST("Speech Therapist"),
    SW("Social Worker"),
    VET("Veterinarian"),

    RMT("Message Therapist"),
    /**
     * RACl repeats RAP's description and is declared later, so fromValue("Acupuncturist") returns
     * RAP, never RACl.
     */
    RACl("Acupuncturist"), // same as RAP
    RND("Naturopath"),
    RO("Optician"),
    OPHTH("Ophthalmologist"),
    OPTICSPY("Optical Supplier");

    private String value;

    private HealthcareProviderRoleType(String value)
    {
        this.value = value;
    }

    public String value()
    {
        return value;
    }

    /**
     * Loops over values() in declaration order and returns the first constant whose description
     * equals the argument exactly, case included. For example, fromValue("MD") throws, since "MD"
     * is a code and the matching description is "Medical Doctor".
     */
    public static HealthcareProviderRoleType fromValue(String value)
    {
        if (value != null && !value.isEmpty())
        {
            for (HealthcareProviderRoleType rt : HealthcareProviderRoleType.values())
            {
                if (rt.value.equals(value))
                    return rt;
            }
        }

        // Reached both when the input is null or empty and when no description matches; the
        // message shows the input and prints null as "null".
        throw new IllegalArgumentException("Unable to get HealthcareProviderRoleType from value '" + value + "'");
    }
}
