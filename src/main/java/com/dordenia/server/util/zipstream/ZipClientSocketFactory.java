package com.dordenia.server.util.zipstream;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Client side RMI socket factory that creates compressing sockets.
 *
 */
public class ZipClientSocketFactory implements RMIClientSocketFactory, Serializable {
	
	private static final long serialVersionUID = 3295562878999596063L;

	/**
	 * Every call opens a new ZipSocket to the given host and port, so each RMI connection from
	 * this client is a compressing socket.
	 */
	public java.net.Socket createSocket(String host, int port) throws IOException {
    	ZipSocket socket = new ZipSocket (host, port);
    	return socket;
    }
    
	// All instances of this class are considered equal
	public boolean equals(Object obj) {
		// Only instances of exactly this class match; an instance of a subclass is never equal.
		if (this.getClass() == obj.getClass())
			return true;
		else
			return false;
	}

}
