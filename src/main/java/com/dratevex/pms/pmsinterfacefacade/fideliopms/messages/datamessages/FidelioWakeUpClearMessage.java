/*
 * Represents WC wake-up clear messages in both directions. One constructor builds an outgoing
 * message from a room and an optional Date. The other parses an incoming string, keeps it as it
 * is, and extracts the room number and date through FidelioParser. getRepresentation returns the
 * kept string when there is one and otherwise builds the RN, DA and TI fields, so a parsed message
 * is resent exactly as it was received.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioWakeUpClearMessageProcessor;
import com.dratevex.pms.util.FidelioPMSCalendar;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FidelioWakeUpClearMessage extends FidelioDataMessage {

    private final static String ID = "WC";
    private final static String RN = "RN"; //Room Number
    private final static String DA = "DA"; //Date
    private final static String TI = "TI"; //Time

    private String roomNumber;
    private Calendar date;
    /**
     * Set only by the parsing constructor; a non-null value means the message was built from
     * received text.
     */
    private String representation;

    public FidelioWakeUpClearMessage(String roomNumber, Date date) {
        this.roomNumber = roomNumber;
        // A null date leaves the calendar null, and getRepresentation then sends empty DA and TI
        // fields.
        if (date != null) {
            // Calendar settings come from FidelioPMSCalendar; only the instant comes from the
            // argument.
            this.date = FidelioPMSCalendar.getInstance().getCalendar();
            this.date.setTime(date);
        }
    }

    public FidelioWakeUpClearMessage(String msg) throws InvalidFidelioMessageException {
        this.representation = msg;
        HashMap<String, String> values = FidelioParser.getValues(msg);

        // A message without RN is rejected with its full text. Whether a missing DA or TI is
        // accepted is decided by FidelioParser.getDate.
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
        if (this.representation != null) {
            return this.representation;
        }

        HashMap<String, String> values = new HashMap<>();

        values.put(RN, this.roomNumber); //not nullable
        if (date == null) {
            // Unlike the wake-up request, the date and time keys are sent empty here instead of
            // being left out.
            values.put(DA, ""); //nullable
            values.put(TI, ""); //nullable
        } else {
            values.put(DA, FidelioParser.getDateFormat(date.getTime())); //nullable
            values.put(TI, FidelioParser.getTimeFormat(date.getTime())); //nullable
        }

        //returning the message as a string
        return FidelioParser.getMessage(ID, values);
    }

    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioWakeUpClearMessageProcessor(this);
    }

    public static String getID() {
        return FidelioWakeUpClearMessage.ID;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public Calendar getDate() {
        return this.date;
    }

}
