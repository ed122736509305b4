/*
 * Persistent record of one received invoice response. It holds a status byte, a posted day, the
 * raw header and trailer records, the detail lines, and optionally the agent and agent location it
 * belongs to. Status is meant to be pending or posted, and isPosted reports true only for the
 * posted value. The eight-argument constructor and the no-argument constructor leave the agent and
 * location keys null.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;

import java.util.Date;

public class EInvoiceResponse extends PersistentObject {
	
	static final long serialVersionUID = 0L;

    /**
     * A byte field starts at 0, so a response made with the no-argument constructor reads as
     * pending until setStatus is called.
     */
    public static final byte STATUS_PENDING = 0;
    public static final byte STATUS_POSTED = 1;

    private byte mStatus;
    private DayDate mPostedDay;
    private String mHeaderRecord;
    private String mTrailerRecord;
    /**
     * Held as the array passed in; getDetails and setDetails pass that same array in and out.
     */
    private EInvoiceResponseDetail[] mDetails;
    private EAgentDBKey mEAgentKey;
    /**
     * Clinic location key for the agent's location; it is null when built through either shorter
     * constructor.
     */
    private ClinicLocationDBKey mEAgentLocationKey;

    public EInvoiceResponse(
            int id,
            Date creationDate,
            Date lastChangeDate,
            byte status,
            DayDate postedDay,
            String headerRecord,
            String trailerRecord,
            EInvoiceResponseDetail[] details,
            EAgentDBKey eagentkey,
            ClinicLocationDBKey agentLocationKey)
    {
        super(id, creationDate, lastChangeDate);
        mStatus = status;
        mPostedDay = postedDay;
        mHeaderRecord = headerRecord;
        mTrailerRecord = trailerRecord;
        mDetails = details;
        mEAgentKey = eagentkey;
        mEAgentLocationKey = agentLocationKey;
    }

    public EInvoiceResponse(
            int id,
            Date creationDate,
            Date lastChangeDate,
            byte status,
            DayDate postedDay,
            String headerRecord,
            String trailerRecord,
            EInvoiceResponseDetail[] details)
    {
        // Used when no agent information is at hand: both the agent key and the location key
        // become null.
        this(id, creationDate, lastChangeDate, status, postedDay, headerRecord, trailerRecord, details, null, null);
    }

    public EInvoiceResponse() {
        super();
    }

    /******************************************************************************/
    /* * * * * * * * * * * * * * * * GET-ers/SET-ers  * * * * * * * * * * * * * */
    /******************************************************************************/

    /**
     * isPosted
     */
    public boolean isPosted () {
        // Any status other than 1 reads as not posted, including values outside the two constants;
        // for example, status 0 and status 5 both give false.
        if (mStatus == STATUS_POSTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getStatus
     */
    public byte getStatus () {
        return mStatus;
    }

    /**
     * setStatus
     */
    public void setStatus (byte status) {
        // Accepts any byte without checking it against STATUS_PENDING or STATUS_POSTED.
        mStatus = status;
    }

    /**
     * getPostedDay
     */
    public DayDate getPostedDay () {
        return mPostedDay;
    }

    /**
     * setPostedDay
     */
    public void setPostedDay (DayDate postedDay) {
        // The posted day and the status are set independently; nothing here keeps them consistent.
        mPostedDay = postedDay;
    }

    /**
     * getHeaderRecord
     */
    public String getHeaderRecord () {
        return mHeaderRecord;
    }

    /**
     * setHeaderRecord
     */
    public void setHeaderRecord (String headerRecord) {
        mHeaderRecord = headerRecord;
    }

    /**
     * getTrailerRecord
     */
    public String getTrailerRecord () {
        return mTrailerRecord;
    }

    /**
     * setTrailerRecord
     */
    public void setTrailerRecord (String trailerRecord) {
        mTrailerRecord = trailerRecord;
    }

    /**
     * getDetails
     */
    public EInvoiceResponseDetail[] getDetails () {
        return mDetails;
    }

    /**
     * setDetails
     */
    public void setDetails (EInvoiceResponseDetail[] details) {
        mDetails = details;
    }

    /**
     * getEAgentKey
     */
    public EAgentDBKey getEAgentKey () {
        return mEAgentKey;
    }

    /**
     * setEAgentKey
     */
    public void setEAgentKey (EAgentDBKey agentKey) {
        mEAgentKey = agentKey;
    }

    /**
     * getEAgentLocationKey
     */
    public ClinicLocationDBKey getEAgentLocationKey () {
        return mEAgentLocationKey;
    }

    /**
     * setEAgentLocationKey
     */
    public void setEAgentLocationKey (ClinicLocationDBKey agentLocationKey) {
        mEAgentLocationKey = agentLocationKey;
    }
}
