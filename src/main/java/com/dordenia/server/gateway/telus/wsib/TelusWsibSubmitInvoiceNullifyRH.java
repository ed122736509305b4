/*
 * Handler, built on TelusWsibRH, for interaction type FICR_IN620201. It keeps the invoice adapter
 * given to its constructor and names the package of the generated MCCIMT000300Message class as the
 * place where response types are found. Its request-payload builder and its conversion of the
 * unmarshalled response both return null.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000300Message;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

public class TelusWsibSubmitInvoiceNullifyRH extends TelusWsibRH
{
	/**
	 * Package-private, so other classes in this package can read or replace the adapter after
	 * construction.
	 */
	InvoicePrintAdapter adapter;
	
	public TelusWsibSubmitInvoiceNullifyRH(InvoicePrintAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	protected String getInteractionType()
	{
		return "FICR_IN620201";
	}

	@Override
	public Package getResponseClassPackage()
	{
		return MCCIMT000300Message.class.getPackage();
	}
	
	@Override
	public RequestResponse getRequestPayload(IService service)
		throws  IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, 
				JAXBException, DatatypeConfigurationException, ParserConfigurationException, PersistenceException
	{
		return null;
	}
	
	@Override
	public Object convertToTarget(Object unmarshalled)
	{
		return null;
	}	
}
