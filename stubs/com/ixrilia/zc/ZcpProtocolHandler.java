// Stand-in for the controller SDK's ZcpProtocolHandler: runs a serial connector on its own thread and turns its frames into the Controller's events.
package com.ixrilia.zc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The device's own protocol is not available; this stand-in speaks its own small one.
 * Frame (both ways): [n][payload of n bytes]; a frame with n = 0 (also what a stream at its end gives) ends the link.
 * payload[0] is the message type, the rest its bytes:
 *   0x01 HELLO                      device  -> host: validates the link (buttons 0-7 = actions 5-12, 8-11 = 1-4, as HID's A-H and D-pad)
 *   0x02 BUTTON_DOWN  id            device  -> host (ignored, like every message below, before HELLO)
 *   0x03 BUTTON_UP    id            device  -> host
 *   0x04 JOYSTICK     index x y     device  -> host: x, y signed bytes, range -128..127
 *   0x05 BATTERY      charge power amps temperature (unsigned, temperature signed)
 *   0x06 SET_NAME     UTF-8 name    host    -> device
 * Short or unknown messages are skipped.
 */
class ZcpProtocolHandler implements Runnable {
	private static final int HELLO = 1, BUTTON_DOWN = 2, BUTTON_UP = 3, JOYSTICK = 4, BATTERY = 5, SET_NAME = 6;
	private static final int[] MIN_LENGTH = { 0, 1, 2, 2, 4, 5 };
	private static final long VALIDATION_TIMEOUT_MS = 5000;

	private final Controller controller;
	private final IStreamConnector connector;
	private final Thread thread = new Thread(this, "ZcpProtocolHandler");
	private volatile boolean running = true, open, valid;
	private boolean settled; // validated, or failed: guarded by this
	private volatile Throwable connectionException;

	ZcpProtocolHandler(Controller controller, IStreamConnector connector) {
		this.controller = controller;
		this.connector = connector;
		thread.setDaemon(true);
	}

	void start() {
		thread.start();
	}

	public void run() {
		try {
			connector.connect();
			open = true;
			byte[] buf = null;
			while (running && (buf = connector.read(buf)) != null && buf[0] != 0) {
				handle(buf);
			}
		} catch (Exception e) {
			// a failed connect is reported by Controller.connect; a failing read (or a closed stream) ends the link
			if (!open) connectionException = e;
		}
		boolean wasOpen = open;
		open = false;
		settle();
		if (wasOpen) {
			closeConnector();
			if (valid) controller.fire_disconnectionEvent();
		}
	}

	private void handle(byte[] f) {
		int type = f[1];
		if (type < HELLO || type >= SET_NAME || (f[0] & 0xff) < MIN_LENGTH[type] || (!valid && type != HELLO)) return;
		switch (type) {
		case HELLO:
			if (valid) return;
			Configuration config = new Configuration();
			config.setButtonCount(12);
			for (int i = 0; i < 12; i++) config.setButtonGameAction(i, i < 8 ? i + 5 : i - 7);
			config.setJoystickCount(1);
			config.setModelName(connector.getName());
			controller.setConfiguration(config);
			valid = true;
			settle(); // lets Controller.connect return (it holds its lock) before listeners run
			controller.fire_connectionEvent(config);
			break;
		case BUTTON_DOWN: controller.fire_buttonPressed(f[2] & 0xff); break;
		case BUTTON_UP: controller.fire_buttonReleased(f[2] & 0xff); break;
		case JOYSTICK: controller.fire_joystickMoved(f[2] & 0xff, f[3], f[4], -128, 127, -128, 127); break;
		case BATTERY: controller.fire_batteryUpdate(f[2] & 0xff, f[3] & 0xff, f[4] & 0xff, f[5]); break;
		}
	}

	private synchronized void settle() {
		settled = true;
		notifyAll();
	}

	private synchronized void closeConnector() {
		try {
			if (connector.isConnected()) connector.disconnect();
		} catch (IOException e) {
		}
	}

	/** Waits until the device said HELLO or the link failed; gives up (and stops) after 5 s or when interrupted. */
	void waitForValidation() throws InterruptedException {
		try {
			synchronized (this) {
				long end = System.currentTimeMillis() + VALIDATION_TIMEOUT_MS;
				for (long left; !settled && (left = end - System.currentTimeMillis()) > 0; ) wait(left);
			}
		} finally {
			if (!valid) stop();
		}
	}

	Throwable getConnectionException() {
		return connectionException;
	}

	boolean isValidConnection() {
		return valid;
	}

	boolean isConnected() {
		return open && valid;
	}

	IStreamConnector getConnector() {
		return connector;
	}

	/** Ends the read loop: closing the connector (and interrupting, for piped streams) wakes a blocked read. */
	void stop() {
		running = false;
		closeConnector();
		thread.interrupt();
	}

	/** Waits for the reader thread to end, releasing lock (held by the caller) meanwhile. */
	void join(long ms, Object lock) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		synchronized (lock) {
			for (long left; thread.isAlive() && (left = end - System.currentTimeMillis()) > 0; ) lock.wait(Math.min(left, 20));
		}
	}

	boolean supportsSetDeviceLocalNameMessageRequest() {
		return isConnected();
	}

	boolean setDeviceLocalName(String name) {
		byte[] text = name.getBytes(StandardCharsets.UTF_8);
		if (!isConnected() || text.length > 254) return false;
		byte[] frame = new byte[text.length + 2];
		frame[0] = (byte) (text.length + 1);
		frame[1] = SET_NAME;
		System.arraycopy(text, 0, frame, 2, text.length);
		try {
			connector.write(frame);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
