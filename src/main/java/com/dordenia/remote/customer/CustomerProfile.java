/*
 * Holds the details needed to reach one customer's data: a clinic key, the account id and UUID, a
 * database name, and host URL, server name and port. Values are set one by one through setters;
 * the class does no checking of its own. A static helper builds a combined customer id from a
 * partner id and the partner's own customer id.
 */
package com.dordenia.remote.customer;

import com.dordenia.remote.clinic.ClinicDBKey;

import java.io.Serializable;

/**
 * Provides information about a customer profile
 */
public class CustomerProfile implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * A single static key with id -1, shared by every user of this class.
	 */
	public static final ClinicDBKey NEUTRAL_CLINIC_KEY = new ClinicDBKey(-1);
	
	private ClinicDBKey clinicKey;
	private String customerAccountID;
	private String customerAccountUUID;
	private String dbName;
	private String hostURL;
	private String serverName;
	private int serverPort;
	
	/**
	 * Joins the parts with a hyphen, so ("CSP", "1001") gives "CSP-1001"; String.format writes a
	 * null part as the text "null".
	 */
	public static String formatCustomerId(String partnerId, String partnerCustomerId)
	{
		return String.format("%s-%s", partnerId, partnerCustomerId);
	}
	
    public ClinicDBKey getClinicKey()
    {
    	return clinicKey;
    }
    public void setClinicKey(ClinicDBKey clinicKey)
    {
    	this.clinicKey = clinicKey;
    }
    
    public String getCustomerAccountID()
    {
        return customerAccountID;
    }
    /**
     * Stores the value that getCustomerAccountID returns.
     */
    public void setCustomerID(String customerAccountID)
    {
        this.customerAccountID = customerAccountID;
    }
    
    public String getCustomerAccountUUID() {
		return customerAccountUUID;
	}
	public void setCustomerAccountUUID(String customerAccountUUID) {
		this.customerAccountUUID = customerAccountUUID;
	}
	
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
    public String getHostURL()  {
		return hostURL;
	}
	public void setHostURL(String hostURL) {
		this.hostURL = hostURL;
	}
	
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public int getServerPort() {
		return serverPort;
	}
	public void setServerPort(int port) {
		this.serverPort = port;
	}
}
