/*
 * Represents a compensation transaction tied to a procedure, adding the procedure code's name and
 * description to the data passed to CompensationTran. The procedure description doubles as the
 * transaction's own description. The rendering type is fixed to the compensation constant.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class ProcedureCompensationTran extends CompensationTran {
	static final long serialVersionUID 	= 0L;
    private String mProcedureCodeName;
    private String mProcedureCodeDescription;

    public ProcedureCompensationTran(int pKeyId,
                                     Date pCreateTs,
                                     Date pLastChangeTs,
                                     UserDBKey pUserKey,
                                     int pInfoAmount,
                                     int pActualAmount,
                                     DayDate pEffectiveDay,
                                     DayDateTime pActionDateTime,
                                     EntityDBKey pOwnerDBKey,
                                     ClinicLocationDBKey pEntryLocationDBKey,
                                     ClinicLocationDBKey pOwnerLocationDBKey,
                                     byte pStatusCode,
                                     Date pGlPostedDate,
                                     boolean pIsCancelled,
                                     DayDate pServiceDay,
                                     EntityName pResourcePaidFor,
                                     String pProcedureCodeName,
                                     String pProcedureCodeDescription,
                                     boolean pIsForHead) {
        // The user key arrives fourth but is passed last, and the service day goes ahead of the
        // cancelled flag, matching the CompensationTran constructor's order.
        super(pKeyId,
              pCreateTs,
              pLastChangeTs,
              pInfoAmount,
              pActualAmount,
              pEffectiveDay,
              pActionDateTime,
              pOwnerDBKey,
              pEntryLocationDBKey,
              pOwnerLocationDBKey,
              pStatusCode,
              pGlPostedDate,
              pServiceDay,
              pIsCancelled,
              pResourcePaidFor,
              pIsForHead,
              pUserKey);
        // Name and description are stored separately as plain strings; nothing here checks them
        // against a procedure code record.
        mProcedureCodeName = pProcedureCodeName;
        mProcedureCodeDescription = pProcedureCodeDescription;
    }

    /**
     * Default constructor for bean classes.
     */
    public ProcedureCompensationTran() {
    }

    /**
     * Returns the procedure code description, so getDescription and getProcedureCodeDescription
     * always give the same value, and setProcedureCodeDescription changes both.
     */
    public String getDescription() {
        return mProcedureCodeDescription;
    }

    /**
     * Every instance reports COMPENSATION_TRAN_TYPE, whatever the procedure.
     */
    public byte  getRenderingType() {
        return COMPENSATION_TRAN_TYPE;
    }

    public String getProcedureCodeName() {
        return mProcedureCodeName;
    }

    public void setProcedureCodeName(String pProcedureCodeName) {
        mProcedureCodeName = pProcedureCodeName;
    }

    public String getProcedureCodeDescription() {
        return mProcedureCodeDescription;
    }

    public void setProcedureCodeDescription(String pProcedureCodeDescription) {
        mProcedureCodeDescription = pProcedureCodeDescription;
    }
}
