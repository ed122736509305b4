/*
 * Serializable result of a logon. It bundles the client session, customer properties as a
 * two-dimensional string array, the logged-in user, the clinic and the customer account. The
 * constructor sets all five values, and each one has a getter and a setter. Getters return the
 * stored references as they are, including the properties array, so changes made by a caller
 * through a returned array are seen by every holder of this response.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.IClientSession;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.user.User;

import java.io.Serializable;

public class LogonResponse implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	private IClientSession clientSession;
    /**
     * Each row is an array of strings; this class puts no limit on the number of rows or their
     * width.
     */
    private String[][] customerProperties;
    private User loggedInUser;
    private Clinic clinic;
    private CustomerAccount customerAccount;

    public LogonResponse(IClientSession session, 
            String[][] customerProperties, 
            User loggedInUser,
            Clinic clinic,
            CustomerAccount customerAccount) {
        // The session is stored as given, with no null check; the same holds for the other four
        // values.
        this.clientSession = session;
        this.customerProperties = customerProperties;
        this.loggedInUser = loggedInUser;
        this.clinic = clinic;
        this.customerAccount = customerAccount;
    }
    
    public IClientSession getClientSession() {
        return clientSession;
    }

    public String[][] getCustomerProperties() {
        return customerProperties;
    }

    public User getLoggedInUser() {
        return loggedInUser;
    }

    public Clinic getClinic() {
        return clinic;
    }

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }
    
    public void setClientSession(IClientSession clientSession) {
        this.clientSession = clientSession;
    }

    public void setCustomerProperties(String[][] customerProperties) {
        this.customerProperties = customerProperties;
    }

    public void setLoggedInUser(User loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    public void setCustomerAccount(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
    }

}
