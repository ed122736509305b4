/*
 * An RMI socket factory that makes both client and server sockets over SSL, using the JVM's
 * default SSL socket factories.
 */
package com.dordenia.remote.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class SecureRMISocketFactory extends RMISocketFactory {
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// The default factory takes its keys and trust settings from the JVM's default SSL
		// context, such as the standard javax.net.ssl system properties.
		SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		return socketFactory.createSocket(host, port);
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		SSLServerSocketFactory serverSocketFactory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
		// Listens on the given port with SSL; clients must also connect over SSL.
		return serverSocketFactory.createServerSocket(port);
	}
}
