/*
 * Listens on a port and hands each accepted connection back as a ZipSocket rather than a plain
 * Socket.
 */
package com.dordenia.server.util.zipstream;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ZipServerSocket extends ServerSocket {

	public ZipServerSocket(int port) throws IOException {
		super(port);
	}
	
    public Socket accept() throws IOException {
        // implAccept binds the next incoming connection to this new, unconnected ZipSocket, so
        // callers get that subclass.
        Socket s = new ZipSocket();
        implAccept(s);
        return s;
    }

}
