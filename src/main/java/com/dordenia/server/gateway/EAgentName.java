package com.dordenia.server.gateway;

/**
 * The e-claim agents the server has a gateway for. Each value is the e-invoice layout name an
 * agent is configured with, so a layout name picks its gateway.
 */
public enum EAgentName {

    TELUS_HEALTH("TELUS Health"),
    TELUS_WSIB("TELUS Health WSIB"),
    HCAI("HCAI");

    private final String value;

    EAgentName(String value) {
        this.value = value;
    }

    /**
     * @return the e-invoice layout name of the agent
     */
    public String value() {
        return value;
    }

}
