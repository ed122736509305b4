/*
 * Declares the fixed-width layouts of the error report records, one nested Record subclass per
 * record type, with fields listed in stream order. Each layout starts with a ConstantField for the
 * record's prefix, and OhipClaimsErrorReport picks which class to read by peeking at the first
 * three characters of that prefix. Every named field in a layout has the same name as a public
 * field of its class. BlankField entries take up width without filling any field.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.serialization.BlankField;
import com.dordenia.client.edi.serialization.ConstantField;
import com.dordenia.client.edi.serialization.DateField;
import com.dordenia.client.edi.serialization.NumberField;
import com.dordenia.client.edi.serialization.Record;
import com.dordenia.client.edi.serialization.RecordField;
import com.dordenia.client.edi.serialization.StringField;
import com.dordenia.remote.util.DayDate;

import java.util.Arrays;
import java.util.List;

/**
 * ideally, most of this class shouldn't be visible outside this package or sub-classes probably
 * especially records that are better mapped into a different structure
 */
public final class OhipClaimsErrorReportFile {


    /**
     * The group header. It is the only prefix here longer than three characters, and it is never
     * peeked at: it is read where OhipClaimsErrorReport.read expects a header.
     */
    public static class ErrorReportHeader extends Record {
        /**
         * One character, looked up with MohOffice.getByCode. An unmatched value gives a report
         * with a null office.
         */
        public String mohOfficeCode;
        public String operatorNumber;
        public String groupNumber;
        public String providerNumber;
        public String specialtyCode;
        public String stationNumber;
        public DayDate claimProcessDate;

        @Override
        public List<RecordField> getLayout() {

            // Apart from the DateField, the widths sum to 71 characters: 6 for the constant plus
            // 1, 10, 6, 4, 6, 2, 3 and 33.
            return Arrays.asList(
                    new ConstantField("HX1V03"),
                    new StringField("mohOfficeCode", 1),
                    new BlankField(10),
                    new StringField("operatorNumber", 6),
                    new StringField("groupNumber", 4),
                    new StringField("providerNumber", 6),
                    new StringField("specialtyCode", 2),
                    new StringField("stationNumber", 3),
                    new DateField("claimProcessDate"),
                    new BlankField(33)
            );
        }
    }

    /**
     * The HXH claim header. Its values are copied into OhipClaimsErrorReport.ClaimHeaders, with
     * paymentProgram converted to the PaymentProgram enum on the way.
     */
    public static class ErrorReportClaimHeader1 extends Record {
        public String healthNumber;
        public String versionCode;
        public DayDate patientBirthdate;
        public Integer accountingNumber;
        /**
         * Three characters, later passed to PaymentProgram.valueOf. The text as parsed must
         * therefore name a constant, or the claim read fails.
         */
        public String paymentProgram;
        public String payee;
        /**
         * Becomes the provider number of OhipClaimsErrorReport.ClaimHeaders.
         */
        public Integer referringProviderNumber;
        public Integer masterNumber;
        public DayDate patientAdmissionDate;
        public String referringLabLicence;
        public String serviceLocationIndicator;
        public String errorCode1;
        public String errorCode2;
        public String errorCode3;
        public String errorCode4;
        public String errorCode5;
        @Override
        public List<RecordField> getLayout() {
            // Besides the two DateFields, the widths sum to 63 characters. The five error codes
            // take the last 15, at three characters each.
            return Arrays.asList(
                    new ConstantField("HXH"),
                    new StringField("healthNumber", 10),
                    new StringField("versionCode", 2),
                    new DateField("patientBirthdate"),
                    new NumberField("accountingNumber", 8),
                    new StringField("paymentProgram", 3),
                    new StringField("payee", 1),
                    new NumberField("referringProviderNumber", 6),
                    new NumberField("masterNumber", 4),
                    new DateField("patientAdmissionDate"),
                    new StringField("referringLabLicence", 4),
                    new StringField("serviceLocationIndicator", 4),
                    new BlankField(3),
                    new StringField("errorCode1" ,3),
                    new StringField("errorCode2" ,3),
                    new StringField("errorCode3" ,3),
                    new StringField("errorCode4" ,3),
                    new StringField("errorCode5" ,3)
            );
        }

    }

    /**
     * The HXT service item. Apart from the DateField its widths sum to 71: 3, 5, 2, 6, 2, 4, 32, 2
     * and five error codes of 3.
     */
    public static class ErrorReportItemRecord extends Record{
        public String serviceCode;
        public Integer feeSubmitted;
        public Integer numberOfServices;
        public DayDate serviceDate;
        public String diagnosticCode;
        public String explanatoryCode;
        public String errorCode1;
        public String  errorCode2;
        public String errorCode3;
        public String errorCode4;
        public String errorCode5;

        @Override
        public List<RecordField> getLayout() {
            return Arrays.asList(
                    new ConstantField("HXT"),
                    new StringField("serviceCode",5),
                    new BlankField(2),
                    new NumberField("feeSubmitted", 6),
                    new NumberField("numberOfServices",2),
                    new DateField("serviceDate"),
                    new StringField("diagnosticCode", 4),
                    new BlankField(32),
                    new StringField("explanatoryCode", 2),
                    new StringField("errorCode1", 3),
                    new StringField("errorCode2", 3),
                    new StringField("errorCode3", 3),
                    new StringField("errorCode4", 3),
                    new StringField("errorCode5", 3)
            );
        }
    }

    /**
     * The HX8 explanation line. Its widths sum to 79: a 3-character prefix, a 2-character code, 55
     * of text and 19 blank.
     */
    public static class ErrorReportExplanationCodeMessageRecord extends Record{
        public String explanatoryCode;
        public String explanDescription;

        @Override
        public List<RecordField> getLayout() {
            return Arrays.asList(
                    new ConstantField("HX8"),
                    new StringField("explanatoryCode",2),
                    new StringField("explanDescription",55),
                    new BlankField(19)

                    );
        }
    }

    /**
     * The HX9 trailer. Four counts of seven characters each follow the prefix, and with the 48
     * blanks the layout spans 79 characters.
     */
    public static class ErrorReportTrailerRecord extends Record{
        public Integer header1Count;
        public Integer header2Count;
        public Integer itemCount;
        public Integer messageCount;

        @Override
        public List<RecordField> getLayout() {
            return Arrays.asList(
                    new ConstantField("HX9"),
                    new NumberField("header1Count",7),
                    new NumberField("header2Count",7),
                    new NumberField("itemCount",7),
                    new NumberField("messageCount",7),
                    new BlankField(48)
                    );
        }
    }


}
