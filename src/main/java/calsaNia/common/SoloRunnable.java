/*
 * Opens a TCP socket to the stored host and port with a one-second connect timeout, on its own
 * thread through run(), and keeps the socket for getSocket().
 */
package calsaNia.common;

import java.net.InetSocketAddress;
import java.net.Socket;

class SoloRunnable implements Runnable {
	public Socket socket;
	private boolean flag = false;
	private String host;
	private int port;

	CommError error;

	public SoloRunnable(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public Socket getSocket() {
		return socket;
	}

	public void run() {
		while (flag == false) {

			if (connection() == 0) {
				flag = true;
			}
		}
	}

	/**
	 * @return  0 : Success
	 *         -1 : Connection failed
	 *         -2 : SocketFailure(not created socket)
	 */
	public int connection() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(this.host, this.port), 1000);
		} catch (Exception e) {
			// Setting the flag on failure ends the run() loop as well, so run() makes only one
			// connection attempt whether it succeeds or fails.
			flag = true;
			return -1;
		}

		if (socket == null)
			return -2;
		else
			return 0;
	}
}
