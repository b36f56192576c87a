/*
 * Turns a guest bill item message into an expense and adds it to the bill kept in the shared bill
 * store for that reservation and room. Items build up there until a bill balance message closes
 * and deletes the bill.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillItemMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioBillStore;
import com.dratevex.pms.to.PMSExpenseTO;
import com.lambdastream.util.exceptions.InternalErrorException;

public class FidelioGuestBillItemMessageProcessor implements FidelioMessageProcessor {

    private FidelioGuestBillItemMessage fidelioGuestBillItemMessage;

    public FidelioGuestBillItemMessageProcessor(FidelioGuestBillItemMessage fidelioGuestBillItemMessage) {
        this.fidelioGuestBillItemMessage = fidelioGuestBillItemMessage;
    }

    public void process () throws InternalErrorException {
        // The item amount is divided by 100.0F, so 1999 is stored as 19.99; the display flag and
        // date are copied unchanged.
        PMSExpenseTO expense = new PMSExpenseTO(
                fidelioGuestBillItemMessage.getReservationNumber(),
                fidelioGuestBillItemMessage.getRoomNumber(),
                fidelioGuestBillItemMessage.getItemDescription(),
                fidelioGuestBillItemMessage.getItemAmount()/100.0F,
                fidelioGuestBillItemMessage.isItemDisplay(),
                fidelioGuestBillItemMessage.getDate());
        storeExpense(expense);
    }

    public void receive (FidelioMessage fidelioMessage) {
    }

    private void storeExpense(PMSExpenseTO expense) {
        FidelioBillStore billStore = FidelioBillStore.getInstance();
        billStore.addExpenseToBill(expense.getSessionAccountingId(), expense.getRoomNumber(), expense);
    }

}
