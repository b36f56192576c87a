/*
 * Builds the outgoing PS posting message from a rent expense transfer object. The constructor
 * copies and converts its values, and getRepresentation puts them into a key/value map that
 * FidelioParser turns into the message string. The static init registers the PS field layout with
 * FidelioDataMessage and adds the sales outlet field only when the controller's configuration has
 * one. There is no constructor that takes a message string, so getProcessor yields no processor.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioController;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fideliocontroller.FidelioMessageConfiguration;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.fidelioparser.FidelioParser;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.processors.FidelioMessageProcessor;
import com.dratevex.pms.to.PMSRentExpenseTO;
import com.lambdastream.util.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 *
 * FidelioPostingSimpleMessage : Serializes the message PS used to send postings to the PMS
 *
 */
public class FidelioPostingSimpleMessage extends FidelioDataMessage {

    private static final String ID = "PS";

    //postings messages
    private static final String DA = "DA"; //Date
    private static final String PT = "PT"; //Posting Type
    private static final String RN = "RN"; //Room Number
    private static final String TA = "TA"; //Transaction Amount
    private static final String TI = "TI"; //Time
    private static final String P_SHARP = "P#"; //Posting Sequence Number
    private static final String X1 = "X1"; //X-REF 1
    private static final String SO = "SO"; //Sales Outlet

    /**
     * Posting type written into every PS message; it is a constant and is not taken from the
     * transfer object.
     */
    private static final String POSTING_TYPE_C = "C";

    //fields
    private Calendar date;
    private String roomNumber;
    private String postingSequenceNumber;
    private String crossReferenceData;
    private String amount;
    private String salesOutlet;

    /**
     * The salesOutlet argument is stored as given, and getRepresentation writes it only when it is
     * non-empty.
     */
    public FidelioPostingSimpleMessage(PMSRentExpenseTO rentExpenseTO, String salesOutlet) {
        this.date = rentExpenseTO.getDate();
        this.roomNumber = rentExpenseTO.getRoomNumber();
        this.crossReferenceData = rentExpenseTO.getDescription();
        // The amount is sent as a whole number of hundredths: 12.3 times 100 rounds to 1230, sent
        // as "1230".
        this.amount = String.valueOf(Math.round(rentExpenseTO.getAmount()*100f));
        this.postingSequenceNumber = rentExpenseTO.getRentExpenseId();
        this.salesOutlet = salesOutlet;
    }

    protected static void init() {
        //if a sales outlet is configured, append the field to the message
        FidelioController fidelioController = FidelioController.getInstance();
        FidelioMessageConfiguration fidelioMessageConfiguration = fidelioController.getFidelioMessageConfiguration();
        // A missing configuration is treated like an empty sales outlet, so the layout without SO
        // is registered instead of failing on a null reference.
        if ((fidelioMessageConfiguration == null)
                || (StringUtils.emptyOrNull(fidelioMessageConfiguration.getSalesOutlet()))) {
            FidelioDataMessage.register(ID,DA+PT+RN+TA+TI+P_SHARP+X1);
        } else {
            FidelioDataMessage.register(ID,DA+PT+RN+TA+TI+P_SHARP+X1+SO);
        }
    }

    @Override
    public String getRepresentation() {
        HashMap<String, String> values = new HashMap<>();
        //building the map
        values.put(PT, POSTING_TYPE_C);
        values.put(RN, roomNumber);
        values.put(TA, amount);
        values.put(X1,crossReferenceData);
        // String.valueOf turns a null sequence number into the text "null" rather than leaving the
        // field out.
        values.put(P_SHARP,String.valueOf(postingSequenceNumber)); //not nullable
        // This check uses the constructor argument while init uses the configuration, so the SO
        // field matches the registered layout only when the caller passes the configured outlet.
        if (!StringUtils.emptyOrNull(salesOutlet)) {
            values.put(SO, salesOutlet); //nullable
        }
        // DA and TI are both taken from the same instant, and both are left out when there is no
        // date.
        if (date != null) {
            values.put(DA, FidelioParser.getDateFormat(date.getTime())); //nullable
            values.put(TI, FidelioParser.getTimeFormat(date.getTime())); //nullable
        }
        //returning the message as a string
        return FidelioParser.getMessage(ID, values);
    }

    /**
     * Returns null, so callers must not assume that every data message has a processor.
     */
    @Override
    public FidelioMessageProcessor getProcessor() {
        //PS messages don't need a processor because there is no method to handle them.
        return null;
    }

    public static String getID() {
        return ID;
    }

    public Calendar getDate() {
        return this.date;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public String getPostingSequenceNumber() {
        return this.postingSequenceNumber;
    }

    public String getCrossReferenceData() {
        return this.crossReferenceData;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getSalesOutlet() {
        return this.salesOutlet;
    }

}
