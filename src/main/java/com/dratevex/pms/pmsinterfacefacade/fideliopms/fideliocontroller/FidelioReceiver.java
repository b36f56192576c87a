/*
 * Runs as a thread that reads the controller's socket byte by byte, cuts frames between STX and
 * ETX, and hands each frame's text to processMessage. There the text is parsed, offered to every
 * subscribed FidelioMessageProcessor, and then handled by the message's own processor. If the read
 * loop ends while running is still true, the thread closes the socket and asks the
 * FidelioController singleton to start again; end() clears running to prevent that.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioConnectionChecker;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioUtil;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioReceiver extends Thread
{
	private Logger logger = LoggerFactory.getLogger(FidelioReceiver.class);
	private final byte STX_DECIMAL_VALUE = 0x02;
	private final byte ETX_DECIMAL_VALUE = 0x03;

	private Socket socket;
	// Indicates whether the receiving of continuous messages is running
	private volatile boolean running;

	// Subscribed processors, keyed by their class simple name
	private HashMap<String, FidelioMessageProcessor> fidelioSubscribedMessageProcessors = new HashMap<String, FidelioMessageProcessor>();

	/**
	 * Copies the keys first, so a processor that changes the subscriptions from inside receive
	 * does not disturb the iteration over the map.
	 */
	private void launchSubscriptors(FidelioMessage fm) {
		Iterator<String> it = fidelioSubscribedMessageProcessors.keySet()
				.iterator();
		ArrayList<String> keys = new ArrayList<String>();

		while (it.hasNext()) {
			keys.add(it.next());
		}

		for (int i = 0; i < keys.size(); i++) {
			try {
				FidelioMessageProcessor fp = fidelioSubscribedMessageProcessors
						.get(keys.get(i));

				fp.receive(fm);
			} catch (InternalErrorException e) {
				// A failing subscriber does not stop the remaining ones
				logger.warn("[FIDELIO] Internal error: ", e);
			}
		}
	}

	/**
	 * Subscribers see each message before its own processor runs; parse and processing errors are
	 * logged, and reading goes on with the next frame.
	 */
	private void processMessage(String parsedMessage) {
		try {
			FidelioMessage fm = FidelioParser.parse(parsedMessage);
			launchSubscriptors(fm);
			fm.getProcessor().process();
		} catch (InvalidFidelioMessageException e) {
			logger.warn("[FIDELIO] Invalid Fidelio message: "
					+ e.getFidelioMessage(), e);
			
		} catch (InternalErrorException e) {
			logger.warn("[FIDELIO] Internal error: ", e);
		}
	}

	public FidelioReceiver(Socket socket) {
		this.socket = socket;
		this.running = true;
	}

	/**
	 * Keyed by simple class name, so a second instance of the same class replaces the first, and
	 * unsubscribing any instance of a class removes whichever one is registered.
	 */
	public void subscribeFidelioMessageProcessor(
			FidelioMessageProcessor fidelioMessageProcessor) {
		fidelioSubscribedMessageProcessors.put(
				fidelioMessageProcessor.getClass().getSimpleName(),
				fidelioMessageProcessor);
	}

	public void unsubscribeFidelioMessageProcessor(
			FidelioMessageProcessor fidelioMessageProcessor) {
		fidelioSubscribedMessageProcessors.remove(fidelioMessageProcessor
				.getClass().getSimpleName());
	}

	public void clearSubscribersFidelioMessageProcessor() {
		fidelioSubscribedMessageProcessors = new HashMap<String, FidelioMessageProcessor>();
	}

	public void end() {
		running = false;
	}

	@Override
	public void run() {
		try {
			InputStream inputStream = this.socket.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int readByte;
			String parsedMessage = "";
			boolean isLRC = false;
			char lrc = 0x00;
			// Stops once end() clears running or read returns a value not above zero, as at end of
			// stream (-1); the running check only runs after a blocking read returns.
			while (running && (readByte = inputStream.read()) > 0) {
				// In LRC mode the byte after ETX is the LRC: it is only logged, and the frame is
				// processed once it arrives.
				if (isLRC) {
					lrc = (char)readByte;
					logger.info("[FIDELIO] Receive message: " + parsedMessage + "LRC: " + lrc);

					// Process the message
					try {
						processMessage(parsedMessage);
					} finally {
						isLRC = false;
					}
				} else if (readByte == STX_DECIMAL_VALUE) {
					// STX drops anything buffered so far, so bytes between frames never reach a
					// message.
					baos.reset();
				} else if (readByte == ETX_DECIMAL_VALUE) {
					// ByteArrayOutputStream.toString() decodes with the platform default charset.
					parsedMessage = baos.toString();

					if (FidelioUtil.useLRC()) {
						isLRC = true;
					} else {
						logger.info("[FIDELIO] Receive message: "
								+ parsedMessage);

						processMessage(parsedMessage);
					}
					
					// Register the incoming message for checking the status of the connection to the PMS
					FidelioConnectionChecker.getInstance().checkConnection();
				} else {
					baos.write(readByte);
				}
			}
		} catch (IOException ioe) {
			logger.error("[FIDELIO] IOException receiving message", ioe);
		}

		// running is still true only when the stream ended or failed on its own.
		if (running) 
		{
			try 
			{
				socket.getInputStream().close();
			} catch (IOException ioe) {
				logger.warn("[FIDELIO] Could not close the socket input stream {}", ioe);
			}
			try {
				socket.close();
			} catch (IOException ioe) {
				logger.warn("[FIDELIO] Could not close the socket {}", ioe);
			}

			try {
				logger.info("[FIDELIO] Restarting Fidelio communication");
				
				try 
	            {
					Thread.sleep( 2000 );
				} catch (InterruptedException ie) {
				}
				
				// The result depends on the controller's state at this moment, and the new
				// connection gets a new receiver without this one's subscribers.
				FidelioController.getInstance().start();
			} 
			catch (InternalErrorException iee) 
			{
				logger.error("[FIDELIO] Could not restart Fidelio communication",iee);
			}
		}

		logger.info("[FIDELIO] Finishing receiver thread");

		running = false;
	}
}
