// Stand-in for the controller SDK's IStreamConnector: the link to one device (a serial stream or a HID adapter).
package com.ixrilia.zc;

import java.io.IOException;

public interface IStreamConnector {
	String getName();
	String getUri() throws IOException;
	void connect() throws SecurityException, IOException;
	void disconnect() throws IOException;
	boolean isConnected();
	boolean supportsAsyncReading() throws IOException;
	void setAsyncReadListener(IAsyncReadListener listener) throws IOException;
	/** Reads one frame: buf[0] = payload length n, payload in buf[1..n]; returns the (maybe new) buffer. */
	byte[] read(byte[] buf) throws IOException;
	void write(byte[] data) throws IOException;
}
