package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;

import java.util.Calendar;
import java.util.HashMap;

/**
 *
 * FidelioWakeUpAnswerMessage : Serializes the wake up answer messages from/to the PMS
 *
 */
public class FidelioWakeUpAnswerMessage extends FidelioDataMessage  {

    private static final String ID = "WA";
    private static final String RN = "RN";
    private static final String DA = "DA";
    private static final String TI = "TI";
    private static final String AS = "AS";

    private String roomNumber;
    private Calendar date;
    private String answerStatus;

    /**
     * Built only locally for sending; there is no constructor that parses a WA string.
     */
    public FidelioWakeUpAnswerMessage(String roomNumber, Calendar date, String answerStatus) {
        this.roomNumber = roomNumber;
        this.date = date;
        this.answerStatus = answerStatus;
    }

    protected static void init() {
        // Registers the WA layout as RN, DA, TI, AS.
        FidelioDataMessage.register(ID,RN+DA+TI+AS);
    }

    @Override
    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<>();
        //building the map

        values.put(RN, roomNumber); //not nullable
        values.put(AS, answerStatus); // not nullable

        // DA and TI are only added when a date is set, and both come from the same instant.
        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime())); //nullable
            values.put(TI, FidelioParser.getTimeFormat(date.getTime())); //nullable
        }

        //returning the message as a string
        return FidelioParser.getMessage(ID, values);
    }

    @Override
    public FidelioMessageProcessor getProcessor() {
        //WA messages don't need a processor because there is no method to handle them.
        return null;
    }

    public static String getID() {
        return ID;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public Calendar getDate() {
        return this.date;
    }

    public String getAnswerStatus() {
        return this.answerStatus;
    }

}
