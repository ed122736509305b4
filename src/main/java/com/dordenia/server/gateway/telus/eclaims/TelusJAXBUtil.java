/*
 * Holds one JAXBContext for the generated Telus eClaims classes, created when the class loads, and
 * lets debug print any element through it.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.server.util.JAXBUtil;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class TelusJAXBUtil extends JAXBUtil{

    public static final String CONTEXT_PATH = "com.dordenia.server.gateway.telus.eclaims.generated";
    private static JAXBContext jaxbContext;

    static {
        try {
            jaxbContext = JAXBContext.newInstance(CONTEXT_PATH);
        } catch (JAXBException je) {
            // A context failure surfaces as an unchecked error while the class initialises.
            throw new RuntimeException(je);
        }
    }

    private TelusJAXBUtil() {
    }

    public static void debug(Object jaxbElement) {
        JAXBUtil.debug(jaxbContext, jaxbElement);
    }
}
