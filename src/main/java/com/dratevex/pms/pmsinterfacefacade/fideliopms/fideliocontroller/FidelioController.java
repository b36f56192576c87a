/*
 * Keeps one TCP connection to the Fidelio PMS interface and tracks its lifecycle in a
 * FidelioControllerState value. configure stores the endpoint and sales outlet. start opens the
 * socket with timed retries and hands the input side to a FidelioReceiver thread. send writes
 * framed messages on the output side, and stop or disconnect close the link. All callers share the
 * controller, its socket, receiver and state through getInstance, and the receiver calls start
 * again when its stream ends on its own.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioDataMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioConnectionChecker;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioStopAction;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioUtil;
import com.dratevex.pms.util.SynchronousCallTimeoutException;
import com.dratevex.pms.util.SynchronousExec;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioController
{    
    private Logger logger = LoggerFactory.getLogger( FidelioController.class );

    /**
     * Start and stop each allow this many retries after the first attempt, so up to four attempts
     * in all.
     */
    private final int MAX_RETRIES_START = 3;
    private final int MAX_RETRIES_STOP = 3;
    private final int TIME_TO_RETRY = 2000;
    /**
     * Longest wait in milliseconds for FidelioStopAction during a stop before the socket is closed
     * by force.
     */
    private final int PMS_LE_TIMEOUT = 8000; //8 seconds

    private String fidelioHost;
    private int fidelioPort;
    /**
     * Zero or negative lets the OS choose the local port; a positive value binds to that port on
     * the address InetAddress.getByName(null) returns.
     */
    private int localPort;
    private String salesOutlet;
    
    //Socket connected to the Fidelio PMS interface
    private Socket socket;

    //To receive continuous messages by input stream
    private FidelioReceiver fidelioReceiver;

    private FidelioControllerState state;

    /**
     * The static block fills this when the class loads; setInstance can replace it for every later
     * getInstance caller, including the receiver's automatic restart.
     */
    private static class FidelioControllerHolder { private static FidelioController instance = null; }

    //Frame delimiters
    private final char STX = 0x02;
    private final char ETX = 0x03;

    static
    {
        FidelioControllerHolder.instance = new FidelioController();
    }

    private FidelioController()
    {
        setState( FidelioControllerState.STATE_DISCONNECTED );
    }

    public static FidelioController getInstance()
    {
        if ( FidelioControllerHolder.instance == null )
        {
            FidelioControllerHolder.instance = new FidelioController();
        }

        return FidelioControllerHolder.instance;
    }
    
    public static void setInstance(FidelioController fidelioController)
    {
    	FidelioControllerHolder.instance = fidelioController;
    }

    /**
     * Only stores the settings; nothing connects until start, and internalStart reads them again
     * on every attempt.
     */
    public void configure( String fidelioHost, int fidelioPort, int localPort, String salesOutlet )
	{
        this.fidelioHost = fidelioHost;
        this.fidelioPort = fidelioPort;
        this.localPort = localPort;
        this.salesOutlet = salesOutlet;
	}
    
    public FidelioControllerState getState() 
    {
        return state;
    }

    public void setState(FidelioControllerState newState) 
    {
        this.state = newState;
    }
    
    public FidelioMessageConfiguration getFidelioMessageConfiguration()
    {
    	return new FidelioMessageConfiguration( salesOutlet );
    }

    /**
     * If every attempt fails, stop runs before the exception is rethrown, so the controller is
     * brought back toward STATE_DISCONNECTED before the caller sees the error.
     */
    public void start() throws InternalErrorException
    {
        FidelioDataMessage.initRegisterMessages();

        try
        {
            internalStart( MAX_RETRIES_START );
        } 
        catch (InternalErrorException e) 
        {
            stop();
            throw e;
        }
    }
    
    public void stop() throws InternalErrorException
    {
        internalStop( MAX_RETRIES_STOP );
    }

    /**
     * The receiver is ended first: end() clears its running flag, so when closing the socket makes
     * its blocking read fail, the thread finishes instead of calling start again. The state
     * becomes STATE_DISCONNECTED even if closing throws.
     */
    public void disconnect()
    {
        if ( socket != null )
        {
            if ( fidelioReceiver != null )
            {
                fidelioReceiver.end();
            }
            
            try
            {
                if ( socket != null )
                {
                    if ( !socket.isClosed() && !socket.isOutputShutdown() )
                    {
                        socket.getOutputStream().close();
                    }
                    // Closing the output stream closes the socket, and with it the input stream.
                    if ( !socket.isClosed() && !socket.isInputShutdown() )
                    {
                        socket.getInputStream().close();
                    }
                    
                    socket.close();
                }
            } 
            catch (IOException ioe) 
            {
                logger.error( "[FIDELIO] IOException closing socket", ioe );
            }
        }

        setState( FidelioControllerState.STATE_DISCONNECTED );
    }
    
    /**
     * Needs only a non-null socket; the state is not checked. A write failure or a missing socket
     * disconnects the controller, which also ends the receiver, before InternalErrorException is
     * thrown.
     */
    public void send( FidelioMessage message ) throws InternalErrorException
    {
    	if ( this.socket != null )
        {
    		String msg = message.getRepresentation();
    		
    		try 
            {
                // Send message
                socket.getOutputStream().write(STX);
                socket.getOutputStream().write(msg.getBytes("UTF-8"));
                socket.getOutputStream().write(ETX);

                if (FidelioUtil.useLRC())
                {
                    // calculeLRC gets only the message text, not the delimiters, and write(int)
                    // sends just the low eight bits of the char.
                    char lrc = FidelioUtil.calculeLRC(msg);
                    socket.getOutputStream().write(lrc);
                    
                    logger.info("[FIDELIO] Send message: " + msg + " LRC: " + lrc);
                }
                else
                {
                    logger.info("[FIDELIO] Send message: " + msg);
                }
                // Register the outcoming message for checking the status of the connection to the PMS
                FidelioConnectionChecker.getInstance().checkConnection();
            }
            catch (IOException e )
            {
                logger.error("[FIDELIO] Error sending message: " + msg);
            	
            	disconnect();
            	
            	throw new InternalErrorException(e);
            }
        }
        else
        {
            logger.error("[FIDELIO] Socket not initialized");
        	
        	disconnect();

        	throw new InternalErrorException( new Exception( "Socket not initialized" ) );
        }
    }
    
	/**
	 * Delegates to the current receiver, so start must have run. Each connect creates a new
	 * receiver with an empty map, so processors must subscribe again after a reconnect.
	 */
	public void subscribeProcessor( FidelioMessageProcessor fidelioMessageProcessor )
	{
		fidelioReceiver.subscribeFidelioMessageProcessor( fidelioMessageProcessor );
	}

	public void unsubscribeProcessor( FidelioMessageProcessor fidelioMessageProcessor )
	{
		fidelioReceiver.unsubscribeFidelioMessageProcessor(fidelioMessageProcessor);
	}
	
	// PRIVATE METHODS
	
    private void internalStart( int retries ) throws InternalErrorException
    {
        // Each failure lowers retries by one, so MAX_RETRIES_START = 3 gives attempts at 3, 2, 1
        // and 0 with 2-second pauses (about 8 s), and the call with -1 throws.
        if ( retries < 0 )
        {
            throw new InternalErrorException( new Exception( "Could not connect to Fidelio" ) );
        }
        else if ( state == FidelioControllerState.STATE_DISCONNECTED )
        {
            try
            {
                if ( localPort <= 0 )
                {
                    // The port is assigned by the OS
                    socket = new Socket( InetAddress.getByName( fidelioHost ), fidelioPort );
                }
                else
                {
                    socket = new Socket( InetAddress.getByName( fidelioHost ), fidelioPort, InetAddress.getByName( null ), localPort );
                }

                logger.info( "[FIDELIO] Socket started on " + socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort() +
                             " connected to " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() );

                // The only state this class sets on connecting; it never sets STATE_CONNECTED
                // itself.
                setState( FidelioControllerState.STATE_WAITING_TO_CONNECT );
                fidelioReceiver = new FidelioReceiver( socket );
                fidelioReceiver.start();
            } 
            catch ( UnknownHostException uhe ) 
            {
            	// An unknown host fails at once; only other IOExceptions, such as a refused
            	// connection, go through retryStart.
            	logger.error("[FIDELIO] Unknown host",uhe);
            	
                throw new InternalErrorException( uhe );
            } 
            catch ( IOException ioe ) 
            {
                logger.error("[FIDELIO] Error starting socket", ioe);

                retryStart( retries );
            }
        }
        else if ( state == FidelioControllerState.STATE_CONNECTED )
        {
            // Firstly try to disconnect.
            internalStop( MAX_RETRIES_STOP );
        	
        	// The connect is retried after the stop, which uses up one retry.
        	retryStart( retries );
        }
        else
        {
            retryStart( retries );
        }
    }

    /**
     * If the sleep is interrupted, the flag is set again, so later sleeps in this chain end at
     * once and the remaining retries run without pauses.
     */
    private void retryStart( int retries ) throws InternalErrorException
    {
        logger.info("[FIDELIO] Trying to start in state " + state + ", retrying after " + (TIME_TO_RETRY / 1000) + " seconds");

        try
        {
            Thread.sleep( TIME_TO_RETRY );
        } 
        catch (InterruptedException iee) { Thread.currentThread().interrupt(); }
        internalStart(retries - 1);
    }

    private void internalStop( int retries ) throws InternalErrorException 
    {
        // disconnect sets STATE_DISCONNECTED, so neither branch below runs after the forced close.
        if (retries < 0) 
        {
            logger.info("[FIDELIO] Timeout waiting for LE record.Disconnecting socket.");
            disconnect();
        } 

        // An orderly stop happens only when the state is connected and the socket is open.
        // FidelioStopAction then runs through SynchronousExec, blocking up to PMS_LE_TIMEOUT (8000
        // ms), and the socket is closed on timeout. After a completed action, this method leaves
        // the state at STATE_WAITING_TO_DISCONNECT.
        if (state == FidelioControllerState.STATE_CONNECTED) 
        {
            if (socket != null) 
            {
                logger.info("[FIDELIO] System stopped ");
                
                if (socket.isConnected() && !socket.isClosed()) 
                {
                    setState( FidelioControllerState.STATE_WAITING_TO_DISCONNECT );

                    try 
                    {
                        new SynchronousExec(FidelioStopAction.newInstance(), PMS_LE_TIMEOUT).execute();
                    } 
                    catch (SynchronousCallTimeoutException e) 
                    {
                        disconnect();
                    }
                } 
                else 
                {
                    setState( FidelioControllerState.STATE_DISCONNECTED );
                }
            } 
            else 
            {
                setState( FidelioControllerState.STATE_DISCONNECTED );
            }
        } 
        else if (state != FidelioControllerState.STATE_DISCONNECTED)
        {
            // The two waiting states are checked again every TIME_TO_RETRY; with MAX_RETRIES_STOP
            // = 3 that is four checks before the forced disconnect at -1.
            retryStop(retries);
        }
    }
    
    private void retryStop(int retries) throws InternalErrorException 
    {
        logger.info("[FIDELIO] Trying to stop in state " + state + ", retrying after " + (TIME_TO_RETRY / 1000) + " seconds");

        try 
        {
            Thread.sleep(TIME_TO_RETRY);
        } 
        catch (InterruptedException iee) { Thread.currentThread().interrupt(); }

        internalStop(retries - 1);
    }
}
