package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioMessageConfiguration;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioPostingAnswerMessageProcessor;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 *
 * FidelioPostingAnswerMessage : Serializes the postings answers message from/to the PMS
 *
 */
public class FidelioPostingAnswerMessage extends FidelioDataMessage {

    private static final String ID = "PA";

    //postings messages
    private static final String AS = "AS"; //Answer Status
    private static final String P_SHARP = "P#"; //Posting Sequence Number
    private static final String RN = "RN"; //Room Number
    private static final String DA = "DA"; //Date
    private static final String TI = "TI"; //Time
    private static final String SO = "SO"; //Sales Outlet

    //fields
    private String message; // message representation of this serialized object
    private String postingSequenceNumber;
    private String answerStatus;
    private String roomNumber;
    private Calendar date;
    private String salesOutlet;

    /**
     * Constructor of the class FidelioPostingAnswerMessage
     *
     * @param message the message as a string to parsed to a FidelioPostingAnswerMessage
     * @throws InvalidFidelioMessageException if converting to a FidelioPostingAnswerMessage
     * failed
     */
    public FidelioPostingAnswerMessage(String message) throws InvalidFidelioMessageException {
        // The raw string is kept as-is so getRepresentation returns exactly what the PMS sent,
        // without re-serializing.
        HashMap<String, String> values = FidelioParser.getValues(message);
        this.message = message;
        this.postingSequenceNumber = values.get(P_SHARP); //not nullable
        this.answerStatus = values.get(AS); //not nullable
        this.roomNumber = values.get(RN); //not nullable

        String dateAsString = values.get(DA);
        String timeAsString = values.get(TI);

        try {
            // Whether a missing DA or TI yields a null date or an exception is decided by
            // FidelioParser.getDate; only its InternalErrorException is turned into a rejected
            // message.
            this.date = FidelioParser.getDate(dateAsString, timeAsString);
        } catch (InternalErrorException e) {
            //this.date is nullable, but if we query it here and it's not parsable, throw an exception
            throw new InvalidFidelioMessageException(message);
        }

        //the sales outlet is taken from the configuration
        FidelioController fidelioController = FidelioController.getInstance();
        FidelioMessageConfiguration fidelioMessageConfiguration = fidelioController.getFidelioMessageConfiguration();
        // The sales outlet is never read from the incoming message, even when SO is present; it
        // always reflects the current configuration.
        this.salesOutlet = fidelioMessageConfiguration.getSalesOutlet();
    }

    /**
     * Registers the PA field layout; the SO field is included only when a non-empty sales outlet
     * is configured, so the layout depends on configuration at the time this runs.
     */
    protected static void init() {
        FidelioController fidelioController = FidelioController.getInstance();
        FidelioMessageConfiguration fidelioMessageConfiguration = fidelioController.getFidelioMessageConfiguration();
        //if a sales outlet is configured, add the field to the message
        if (StringUtils.emptyOrNull(fidelioMessageConfiguration.getSalesOutlet())) {
            FidelioDataMessage.register(ID,AS+P_SHARP+RN+DA+TI);
        } else {
            FidelioDataMessage.register(ID,AS+P_SHARP+RN+DA+TI+SO);
        }
    }

    @Override
    public String getRepresentation() {
        return message;
    }

    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioPostingAnswerMessageProcessor(this);
    }

    /**
     * Returns Object rather than String, unlike the other data messages.
     */
    public static String getID() {
        return ID;
    }

    public String getPostingSequenceNumber() {
        return this.postingSequenceNumber;
    }

    public String getAnswerStatus() {
        return this.answerStatus;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public Calendar getDate() {
        return this.date;
    }

    public String getSalesOutlet() {
        return this.salesOutlet;
    }

}
