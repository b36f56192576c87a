/*
 * Represents WR wake-up request messages in both directions. A message is either built from a room
 * and a Date for sending, or parsed from an incoming string for the request processor. A parsed
 * message keeps its original text, which getRepresentation returns unchanged; otherwise the room,
 * date and time are serialized through FidelioParser.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioWakeUpRequestMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FidelioWakeUpRequestMessage extends FidelioDataMessage {

    private final static String ID = "WR";
    private final static String RN = "RN"; //Room Number
    private final static String DA = "DA"; //Date
    private final static String TI = "TI"; //Time

    private String roomNumber;
    private Calendar date;
    /**
     * Holds the received text; it is null for requests built from a room and a date.
     */
    private String representation;

    public FidelioWakeUpRequestMessage(String roomNumber, Date date) {
        this.roomNumber = roomNumber;
        // The Date must not be null, because it is passed straight to setTime; the clear message
        // checks for this case.
        this.date = FidelioPMSCalendar.getInstance().getCalendar();
        this.date.setTime(date);
    }

    public FidelioWakeUpRequestMessage(String msg) throws InvalidFidelioMessageException {
        this.representation = msg;
        HashMap<String, String> values = FidelioParser.getValues(msg);

        // Same rule as the clear message: a missing RN, or a date that cannot be parsed, raises
        // InvalidFidelioMessageException with the full text.
        if (values.containsKey(RN)) {
            this.roomNumber = values.get(RN);

            String dateAsString = values.get(DA);
            String timeAsString = values.get(TI);

            try {
                this.date = FidelioParser.getDate(dateAsString, timeAsString);
            } catch (InternalErrorException e) {
                //this.date is nullable, but if we query it here and it's not parsable, throw an exception
                throw new InvalidFidelioMessageException(msg);
            }
        } else {
            throw new InvalidFidelioMessageException(msg);
        }

    }

    protected static void init() {
        FidelioDataMessage.register(ID,RN+DA+TI);
    }

    @Override
    public String getRepresentation() {
        // A parsed request is echoed exactly as it was received, so fields this class does not
        // model are kept.
        if (this.representation != null) {
            return this.representation;
        }

        HashMap<String, String> values = new HashMap<>();

        values.put(RN, this.roomNumber); //not nullable
        // Without a date the DA and TI keys are left out entirely, whereas the clear message sends
        // them empty.
        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime())); //nullable
            values.put(TI, FidelioParser.getTimeFormat(date.getTime())); //nullable
        }

        //returning the message as a string
        return FidelioParser.getMessage(ID, values);
    }

    @Override
    public FidelioMessageProcessor getProcessor() {
        // Each call creates a new processor that wraps this instance.
        return new FidelioWakeUpRequestMessageProcessor(this);
    }

    public static String getID() {
        return FidelioWakeUpRequestMessage.ID;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public Calendar getDate() {
        return this.date;
    }

}
