/*
 * Reduces each appointment row from a wrapped IParsedRecordSource to a ten-element record: patient
 * ID, professional last name, patient first and last name, sex, birth date, phone, appointment
 * date, start time and end time. Values are taken by fixed column position and copied without
 * trimming or reformatting. hasNext and next share a single pending-record slot filled by
 * calculateNext. There is no header check, so every row read is converted.
 */
package com.dordenia.conversion.util;

import java.util.ArrayList;

public class SmartSeriesAppointmentRecordSource
    implements IParsedRecordSource
{
    /** the underlying raw/parsed source */
    private IParsedRecordSource mSource = null;
    /** next element that is to be returned */
    private ParsedRecord mNextRecord = null;
    /** internal end-of-file indicator */
    private boolean mEndOfFile = false;

    public SmartSeriesAppointmentRecordSource(IParsedRecordSource parent)
    {
        mSource = parent;
    }

    public boolean hasNext()
    {
        // Once the end flag is set, the wrapped source is not consulted again.
        if (mEndOfFile) {
            return false;
        }
        if (mNextRecord == null) {
            calculateNext();
        }
        return (mNextRecord != null);
    }


    public ParsedRecord next()
    {
        if (mNextRecord == null) {
            calculateNext();
        }
        ParsedRecord record = mNextRecord;
        // Clearing the slot lets the next call convert another row; at end of input next returns
        // null.
        mNextRecord = null;
        return record;
    }

    
    /**
     * Calculate the next appointment record element, storing it in the
     * member variable mNextRecord. This gets called whenever no next
     * record is pending.
     */
    private void calculateNext()
    {
        if (mEndOfFile) {
            return;
        }
        if (!mSource.hasNext()) {
            mEndOfFile = true;
            return;
        }

        ParsedRecord record = mSource.next();
        
        String patientID = record.elementAt(0);
        String proLastName = record.elementAt(4);
        String patientFirstName = record.elementAt(8);
        String patientLastName = record.elementAt(9);
        String patientSex = record.elementAt(10);
        String patientDobStr = record.elementAt(12);
        String patientPhone = record.elementAt(14);
        String apptStartDateStr = record.elementAt(15);
        String apptStartTimeStr = record.elementAt(17);
        String apptEndTimeStr = record.elementAt(18);

        // The order of the adds below is the output column layout. Unlike the patient sources, no
        // header row is skipped and no blank placeholder positions are added.
        ArrayList<String> elementList = new ArrayList<String>(20);

        elementList.add(patientID);
        elementList.add(proLastName);
        elementList.add(patientFirstName);
        elementList.add(patientLastName);
        elementList.add(patientSex);
        elementList.add(patientDobStr);
        elementList.add(patientPhone);
        elementList.add(apptStartDateStr);
        elementList.add(apptStartTimeStr);
        elementList.add(apptEndTimeStr);
        
      
        mNextRecord = new ParsedRecord(elementList, record.getSequenceNumber());
    }
}
