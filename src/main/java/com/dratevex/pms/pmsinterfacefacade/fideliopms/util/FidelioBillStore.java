package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.to.PMSBillTO;
import com.dratevex.pms.to.PMSExpenseTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holding open bills keyed by reservation number and room id.
 */
public class FidelioBillStore {
	private ConcurrentHashMap<FidelioBillKey, PMSBillTO> billMap;
	
	static {
		FidelioBillStoreHolder.instance = new FidelioBillStore();
	}
	
	private static class FidelioBillStoreHolder {
		private static FidelioBillStore instance = null;
	}

	private FidelioBillStore () {
		// Concurrency level 3 sizes the map for a few concurrent writers; the get-then-put
		// sequences below are synchronized, so they are atomic as a whole.
		billMap = new ConcurrentHashMap<FidelioBillKey, PMSBillTO>(10, 0.75f, 3);
	}

	/**
	 * The holder is filled by the static block, so this null branch only runs after
	 * setInstance(null).
	 */
	public static FidelioBillStore getInstance() {
		if (FidelioBillStoreHolder.instance == null) {
			FidelioBillStoreHolder.instance = new FidelioBillStore();
		}
		return FidelioBillStoreHolder.instance;
	}

	public static void setInstance(FidelioBillStore instance) {
		FidelioBillStoreHolder.instance = instance;
	}
	
	public synchronized void addExpenseToBill(String reservationNumber, String roomId, PMSExpenseTO expense){
		FidelioBillKey billKey = new FidelioBillKey(reservationNumber, roomId);
		PMSBillTO bill = billMap.get(billKey);
		if (bill == null){
			//Bill doesn't exist so I add a new one
			ArrayList<PMSExpenseTO> initialExpenses = new ArrayList<PMSExpenseTO>();
			initialExpenses.add(expense);
			// The displayed amount sums only expenses whose display flag is set, e.g. 5.0 shown
			// plus 3.0 hidden gives 5.0.
			float amountToDisplay = 0.0f;
			for(PMSExpenseTO expenseTO:initialExpenses){
				if (expenseTO.getDisplay()){
					amountToDisplay += expenseTO.getAmount();
				}
			}
			// A bill created from an expense has no date and a real amount of 0 until closeBill
			// sets them.
			bill = new PMSBillTO(reservationNumber, amountToDisplay, null, initialExpenses, 0.0f);
			billMap.put(billKey, bill);
		}else {
			//Bill exists so I update it
			Collection<PMSExpenseTO> expenses = bill.getExpenses();
			// Mutates the bill's own expense collection in place, then recomputes the shown total
			// from every expense.
			expenses.add(expense);
			//I calculate the amount that should be displayed
			float amountToDisplay = 0.0f;
			for(PMSExpenseTO expenseTO:expenses){
				if (expenseTO.getDisplay()){
					amountToDisplay += expenseTO.getAmount();
				}
			}
			
			bill.setAmount(amountToDisplay);
		}
	}
	
	/**
	 * Closing creates an empty bill when none exists, so a close that arrives before any expense
	 * still yields a bill carrying the balance and date.
	 */
	public synchronized void closeBill(String reservationNumber, String roomId, float balance, Calendar date){
		FidelioBillKey billKey = new FidelioBillKey(reservationNumber, roomId);
		PMSBillTO bill = billMap.get(billKey);
		if (bill == null){
			//Bill doesn't exist, so I add a new one
			ArrayList<PMSExpenseTO> initialExpenses = new ArrayList<PMSExpenseTO>();
			bill = new PMSBillTO(reservationNumber, 0.0f, date, initialExpenses, balance);
			billMap.put(billKey, bill);
		}else{
			//Bill exists so I update it
			float amountToDisplay = 0.0f;
			for(PMSExpenseTO expenseTO:bill.getExpenses()){
				if (expenseTO.getDisplay()){
					amountToDisplay += expenseTO.getAmount();
				}
			}
			// The displayed amount is recomputed from the expenses while the real amount takes the
			// balance passed in; the two can differ.
			bill.setAmount(amountToDisplay);
			bill.setRealAmount(balance);
			bill.setDate(date);
		}
	}
	
	public PMSBillTO getBill(String reservationNumber, String roomId){
		FidelioBillKey billKey = new FidelioBillKey(reservationNumber, roomId);
		return billMap.get(billKey);
	}
	
	public void deleteBill(String reservationNumber, String roomId){
		FidelioBillKey billKey = new FidelioBillKey(reservationNumber, roomId);
		billMap.remove(billKey);
	}
}
