package com.dordenia.server.util.zipstream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Socket whose data is compressed: what is written is deflated, what is read is inflated. Both
 * ends of a connection must be ZipSockets. Every flush sends all data written so far, so the
 * request/response exchange of RMI is never held back by the compressor.
 */
public class ZipSocket extends Socket {

	private InputStream in;
	private OutputStream out;

	/**
	 * Unconnected socket, for ZipServerSocket.accept to connect.
	 */
	public ZipSocket() {
		super();
	}

	public ZipSocket(String host, int port) throws IOException {
		super(host, port);
	}

	/**
	 * The same inflating stream is returned on every call, so no buffered data is lost.
	 */
	public synchronized InputStream getInputStream() throws IOException {
		if (in == null) {
			in = new InflaterInputStream(super.getInputStream());
		}
		return in;
	}

	/**
	 * The same deflating stream is returned on every call; its flush sends everything written.
	 */
	public synchronized OutputStream getOutputStream() throws IOException {
		if (out == null) {
			out = new DeflaterOutputStream(super.getOutputStream(), new Deflater(), true);
		}
		return out;
	}

}
