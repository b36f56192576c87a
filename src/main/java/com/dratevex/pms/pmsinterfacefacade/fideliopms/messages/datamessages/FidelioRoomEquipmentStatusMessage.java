/*
 * Parses incoming RE messages that carry a room number and a TV rights code, and turns the code
 * into a collection of channel access types through PMSChannelAccessType. The two raw fields can
 * be written back out through FidelioParser. Processing is handed to a room equipment status
 * processor built around the parsed instance.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.exceptions.InvalidFidelioMessageException;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioRoomEquipmentStatusMessageProcessor;
import com.dratevex.pms.pmsinterfacefacade.to.PMSChannelAccessType;

import java.util.Collection;
import java.util.HashMap;

public class FidelioRoomEquipmentStatusMessage extends FidelioDataMessage {

    private final static String ID = "RE";
    private final static String RN = "RN"; //Room Number
    private final static String TV = "TV"; //TV Rights

    private String roomNumber;
    private String TVRightsID;

    private Collection<PMSChannelAccessType> TVRights;

    public FidelioRoomEquipmentStatusMessage(String msg) throws InvalidFidelioMessageException {
        HashMap<String, String> values = FidelioParser.getValues(msg);

        // Either key alone is enough; the absent value stays null and is still passed to the TV
        // rights conversion.
        if ((values.containsKey(RN)) || (values.containsKey(TV))) {
            this.roomNumber = values.get(RN);
            this.TVRightsID = values.get(TV);
            // The raw code is kept next to the converted collection so that getRepresentation can
            // resend it unchanged.
            this.TVRights = PMSChannelAccessType.getChannelAccessFromFidelioTVRightsString(this.TVRightsID);
        } else {
            throw new InvalidFidelioMessageException(msg);
        }

    }

    protected static void init() {
        FidelioDataMessage.register(ID,RN+TV);
    }

    @Override
    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<>();

        // Both values come straight from the parsed fields and are not rebuilt from the TVRights
        // collection.
        values.put(RN, roomNumber); //not nullable
        values.put(TV, TVRightsID); //not nullable

        //returning the message as a string
        return FidelioParser.getMessage(ID, values);
    }

    @Override
    public FidelioMessageProcessor getProcessor() {
        return new FidelioRoomEquipmentStatusMessageProcessor(this);
    }

    public static String getID() {
        return FidelioRoomEquipmentStatusMessage.ID;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public Collection<PMSChannelAccessType> getTVRights() {
        return this.TVRights;
    }

    public String getTVRightsID() {
        return this.TVRightsID;
    }

}
