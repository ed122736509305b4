package com.dordenia.server.gateway.healthaware.generated;

import javax.xml.ws.WebFault;

/**
 * The WebFault name and namespace must match the fault detail element. Only then does the runtime
 * raise this checked exception rather than a generic SOAP fault.
 */
@WebFault(name = "NoPermissionException", targetNamespace = "http://api.adapter.integration.medlist.artigile.com/")
public class NoPermissionException_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private NoPermissionException faultInfo;

    /**
     * 
     * @param message
     * @param faultInfo
     */
    public NoPermissionException_Exception(String message, NoPermissionException faultInfo) {
        super(message);
        // faultInfo may be null; the reference is stored as given, not copied.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public NoPermissionException_Exception(String message, NoPermissionException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dordenia.server.gateway.healthaware.generated.NoPermissionException
     */
    public NoPermissionException getFaultInfo() {
        return faultInfo;
    }

}
