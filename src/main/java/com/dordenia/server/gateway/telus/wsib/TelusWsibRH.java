/*
 * Abstract base for WSIB request handlers. It provides a creation time that is fixed on first
 * read, the agent name, and the choice of fee code from an invoice charge or an estimate
 * procedure. Subclasses implement the IRequestHandler methods that the gateway's execute calls.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.hcai.IRequestHandler;
import com.dordenia.server.util.Logger;

import java.util.Date;

public abstract class TelusWsibRH implements IRequestHandler{
	
	protected static Logger logger = Logger.getDefaultLogger();
	private Date creationTime;
	
	public TelusWsibRH(){
	}
	
	public Date getCreationTime() {
		// The first read fixes the time, and later reads return the same Date. Setting null makes
		// the next read take a fresh time.
		if (creationTime == null)
			creationTime = new Date();
		
		return creationTime;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}
	
	protected String getEAgentName() {
		return EAgentName.TELUS_WSIB.value();
	}
	
	/**
	 * Precedence is the funder fee code, then the charge fee code name, then the charge code name.
	 * For example, with a blank funder code and "A1" as the fee code name, the result is "A1".
	 */
	protected String getFeeCode(InvoicePrintAdapter.ChargePrintAdapter chargeAdj) {
		String funderProcFeeCodeName = chargeAdj.getFeeCode();
		String procFeeCodeName = chargeAdj.getChargeFeeCodeName();
		
		// if the funderProcFeeCode is available, always use it.
		if (!StringUtilities.isBlank(funderProcFeeCodeName))
			return funderProcFeeCodeName;
		else if (!StringUtilities.isBlank(procFeeCodeName))
			return procFeeCodeName;
		else
			return chargeAdj.getChargeCodeName();
	}
	
	protected String getFeeCode(EstimatePrintAdapter.ProcedureAdapter procAdj) {

		// A blank fee code falls back to the procedure code; that value is returned even if it is
		// also blank.
		return (StringUtilities.isBlank(procAdj.getFeeCode()) ? procAdj.getProcedureCode() : procAdj.getFeeCode());
	}

}
