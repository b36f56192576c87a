// Stand-in for the hotel PMS, which cannot be had here: not a PMS, only its link layer.
package com.dratevex.pms.standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A TCP server on 127.0.0.1 that speaks the Fidelio link layer: records framed STX ... ETX, no
 * LRC. On each connection it sends LS, answers LA with LA and LE with LE (then closes that
 * connection and waits for the next one). It prints every record it receives ("<< ") and sends
 * (">> "). Every other record is typed on its console or sent by a test: it makes up no answers.
 *
 * Usage: FidelioPMSStandIn PORT. Each line typed is sent as one record; the line "!drop" closes
 * the current connection, as a PMS that goes away would.
 */
public class FidelioPMSStandIn {

	private static final int STX = 0x02;
	private static final int ETX = 0x03;

	private final ServerSocket serverSocket;
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private volatile Socket connection;

	public FidelioPMSStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::serve, "pms-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The record "ID|DA...|TI...|" stamped with the current date and time. */
	public static String stamped(String id) {
		Date now = new Date();
		return id + "|DA" + new SimpleDateFormat("yyMMdd").format(now)
				+ "|TI" + new SimpleDateFormat("HHmmss").format(now) + "|";
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				connection = socket;
				System.out.println("-- connection from " + socket.getRemoteSocketAddress());
				send(stamped("LS"));
				read(socket.getInputStream());
			} catch (IOException e) {
				System.out.println("-- " + e.getMessage());
			}
			connection = null;
			System.out.println("-- connection closed");
		}
	}

	private void read(InputStream in) throws IOException {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == STX) {
				record.reset();
			} else if (b == ETX) {
				String text = new String(record.toByteArray(), StandardCharsets.UTF_8);
				System.out.println("<< " + text);
				received.add(text);
				if (text.startsWith("LA|")) {
					send(stamped("LA"));
				} else if (text.startsWith("LE|")) {
					send(stamped("LE"));
					return;
				}
			} else {
				record.write(b);
			}
		}
	}

	/** Sends one record on the current connection. */
	public synchronized void send(String record) throws IOException {
		Socket socket = connection;
		if (socket == null) {
			throw new IOException("no connection to send " + record);
		}
		OutputStream out = socket.getOutputStream();
		out.write(STX);
		out.write(record.getBytes(StandardCharsets.UTF_8));
		out.write(ETX);
		out.flush();
		System.out.println(">> " + record);
	}

	/**
	 * Waits for the next received record of the given type ("XR" for "XR|...", "" for any),
	 * passing over the others; null when none comes in time.
	 */
	public String nextReceived(String type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		String record;
		while ((record = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			if (type.isEmpty() || record.startsWith(type + "|")) {
				return record;
			}
		}
		return null;
	}

	/** Closes the current connection without a link end. */
	public void dropConnection() throws IOException {
		Socket socket = connection;
		if (socket != null) {
			socket.close();
		}
	}

	public void close() throws IOException {
		serverSocket.close();
		dropConnection();
	}

	public static void main(String[] args) throws IOException {
		FidelioPMSStandIn pms = new FidelioPMSStandIn(Integer.parseInt(args[0]));
		System.out.println("-- PMS stand-in listening on 127.0.0.1:" + pms.getPort());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			try {
				if (line.equals("!drop")) {
					pms.dropConnection();
				} else if (!line.isEmpty()) {
					pms.send(line);
				}
			} catch (IOException e) {
				System.out.println("-- " + e.getMessage());
			}
		}
		pms.close();
	}
}
