/*
 * Handles a guest bill balance answer. On a success status it closes the bill held in the shared
 * bill store with the balance and message date, reads the closed bill back and passes it to the
 * callback; on any other status it logs the status. Either way the stored bill for that
 * reservation and room is deleted afterwards, so gathered bill items do not outlive a balance
 * message.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.processors;

import com.dratevex.pms.pmscallback.PMSCallback;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.FidelioMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.messages.datamessages.FidelioGuestBillBalanceMessage;
import com.dratevex.pms.pmsinterfacefacade.fideliopms.util.FidelioBillStore;
import com.dratevex.pms.to.PMSBillTO;
import com.lambdastream.util.exceptions.InternalErrorException;
import com.lambdastream.util.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioGuestBillBalanceMessageProcessor implements FidelioMessageProcessor {

    private static final String AS_OK = "OK";
    private FidelioGuestBillBalanceMessage fidelioGuestBillBalanceMessage;

    private Logger logger = LoggerFactory.getLogger(FidelioGuestBillBalanceMessageProcessor.class);

    public FidelioGuestBillBalanceMessageProcessor(FidelioGuestBillBalanceMessage fidelioGuestBillBalanceMessage) {
        this.fidelioGuestBillBalanceMessage = fidelioGuestBillBalanceMessage;
    }

    public void process () throws InternalErrorException {
        // A null or empty status counts as success, and the emptiness check runs first so equals
        // is never called on null; any other value takes the logging branch.
        if (StringUtils.emptyOrNull(fidelioGuestBillBalanceMessage.getAnswerStatus()) ||
                fidelioGuestBillBalanceMessage.getAnswerStatus().equals(AS_OK)) {
            PMSBillTO bill = closeBill();
            PMSCallback.getInstance().notifyBilling(bill);
        } else {
            logger.error("Bill Balance Message (XB) returned error status: {}",
                    fidelioGuestBillBalanceMessage.getAnswerStatus());
        }
        // Runs after getBill has read the closed bill, so the callback receives it before the
        // store drops it.
        deleteBill();
    }

    public void receive (FidelioMessage fidelioMessage) {
    }

    private PMSBillTO closeBill() {
        float balanceAmount = fidelioGuestBillBalanceMessage.getBalanceAmount();
        FidelioBillStore billStore = FidelioBillStore.getInstance();
        // The float balance is divided by 100 before closing, so 12550 becomes 125.5.
        billStore.closeBill(fidelioGuestBillBalanceMessage.getReservationNumber(),
                fidelioGuestBillBalanceMessage.getRoomNumber(),
                balanceAmount/100,fidelioGuestBillBalanceMessage.getDate());
        return billStore.getBill(fidelioGuestBillBalanceMessage.getReservationNumber(),
                fidelioGuestBillBalanceMessage.getRoomNumber());
    }

    private void deleteBill() {
        FidelioBillStore billStore = FidelioBillStore.getInstance();
        billStore.deleteBill(fidelioGuestBillBalanceMessage.getReservationNumber(),
                fidelioGuestBillBalanceMessage.getRoomNumber());
    }

}
