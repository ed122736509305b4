/*
 * Builds a report in two steps: createPrint reports a status, then getPrint returns the
 * JasperPrint.
 */
package com.dordenia.client;

import com.dordenia.remote.util.RequestResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface IPrintBuilder {
	public RequestResponse createPrint() throws JRException;

	public JasperPrint getPrint() throws JRException;
}
