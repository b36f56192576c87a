/*
 * Holds the session accountings known before a resync, keyed by session accounting id. Ids
 * reported again can then be removed, leaving only those not received. The methods fit this order:
 * fill the stash, remove each id as it arrives, read the rest, then clean. The map is
 * unsynchronized, and the singleton is shared through getInstance.
 */
package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

import com.dratevex.pms.to.PMSSessionAccountingTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FidelioResyncSessionAccountingStashArea {
	
	private static Logger logger = LoggerFactory.getLogger(FidelioResyncSessionAccountingStashArea.class);
	
	private HashMap<String, PMSSessionAccountingTO> sessionsMap;
	
	static {
		FidelioResyncSessionAccountingStashAreaHolder.instance = new FidelioResyncSessionAccountingStashArea();
	}
	
	private static class FidelioResyncSessionAccountingStashAreaHolder {
		private static FidelioResyncSessionAccountingStashArea instance = null;
	}


	private FidelioResyncSessionAccountingStashArea () {
		sessionsMap = new HashMap<String, PMSSessionAccountingTO>();
	}

	public static FidelioResyncSessionAccountingStashArea getInstance() {
		if (FidelioResyncSessionAccountingStashAreaHolder.instance == null){
			FidelioResyncSessionAccountingStashAreaHolder.instance = new FidelioResyncSessionAccountingStashArea();
		}
		return FidelioResyncSessionAccountingStashAreaHolder.instance;
	}	
	
	public void setSessionAccountingsBeforeResync(Collection<PMSSessionAccountingTO> sessionAccountingTOs){		
		for(PMSSessionAccountingTO session:sessionAccountingTOs){
			// A repeated id overwrites the earlier entry, so the last session with that id is
			// kept.
			sessionsMap.put(session.getSessionAccountingId(), session);
		}
	}
	
	public void removeFromStashBySessionAccountingId(String sessionAccountingId){
		// remove returns null for an unknown id, which is only logged; the stash is left as it
		// was.
		PMSSessionAccountingTO removedFromStash = sessionsMap.remove(sessionAccountingId);
		if (removedFromStash == null){
			logger.info("[FIDELIO] SessionAccouting not stashed previously for this Id {}", sessionAccountingId);
		}else{
			logger.info("[FIDELIO] Removed from stash sessionAccouting {}", removedFromStash);
		}
	}
	
	//Returns the collected sessionAccountings and which are not more received from PMS. 
	public Collection<PMSSessionAccountingTO> getRemainingSessionAccountings(){
		Collection<PMSSessionAccountingTO> result = new ArrayList<PMSSessionAccountingTO>();
		// Iteration order follows the HashMap and is unspecified. The returned list is new, so
		// later removals do not change it.
		for(String key:sessionsMap.keySet()){
			result.add(sessionsMap.get(key));
		}
		return result;
	}
	
	/**
	 * Needed before the next resync, or leftovers from this one would be reported again.
	 */
	public void cleanSessionAccountings(){
		logger.info("[FIDELIO] Clear sessionAccountings stash area");
		sessionsMap.clear();
	}
}
