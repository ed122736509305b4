package com.dordenia.server.util.zipstream;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Server side RMI socket factory that creates server sockets
 * accepting compressing sockets.
 *
 */
public class ZipServerSocketFactory implements RMIServerSocketFactory, Serializable {

  private static final long serialVersionUID = -3965163457406705606L;

public ZipServerSocketFactory () {
    }

    /**
     * Each call binds a new server socket on the port, and every connection it accepts is a
     * ZipSocket.
     */
    public ServerSocket createServerSocket(int port) throws IOException {
        ZipServerSocket s = new ZipServerSocket(port);
        return s;
    }

	// All instances of this class are considered equal
	public boolean equals(Object obj) {
		// Only instances of exactly this class match. Subclass instances never do, so they are not
		// treated as the same factory.
		if (this.getClass() == obj.getClass())
			return true;
		else
			return false;
	}

}
