// Stand-in for the caller's room/session store, which the library's caller hands in.
package com.dratevex.pms.standin;

import com.dratevex.pms.pmsconnectorfacade.delegate.PMSConnectorFacadeDelegate;
import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRoomTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rooms, sessions and guests kept in maps. A session needs its room, and its guest is kept under
 * the session's id; "current" follows PMSSessionAccountingTO.getIsCurrent.
 */
public class InMemoryPMSConnectorFacadeDelegate implements PMSConnectorFacadeDelegate {

	private final Map<String, PMSRoomTO> rooms = new LinkedHashMap<String, PMSRoomTO>();
	private final Map<String, PMSSessionAccountingTO> sessions = new LinkedHashMap<String, PMSSessionAccountingTO>();
	private final Map<String, PMSGuestTO> guests = new LinkedHashMap<String, PMSGuestTO>();

	private static <T> T found(Map<String, T> map, String id, String what) throws InstanceNotFoundException {
		T value = map.get(id);
		if (value == null) {
			throw new InstanceNotFoundException(what + " " + id + " not found");
		}
		return value;
	}

	public synchronized void createRoom(PMSRoomTO roomTO) throws DuplicateInstanceException {
		if (rooms.containsKey(roomTO.getRoomId())) {
			throw new DuplicateInstanceException("room " + roomTO.getRoomId() + " exists");
		}
		rooms.put(roomTO.getRoomId(), roomTO);
	}

	public synchronized PMSRoomTO findRoomByRoomId(String roomId) throws InstanceNotFoundException {
		return found(rooms, roomId, "room");
	}

	public synchronized Collection<PMSRoomTO> findAllRooms() {
		return new ArrayList<PMSRoomTO>(rooms.values());
	}

	public synchronized void updateRoom(PMSRoomTO roomTO) throws InstanceNotFoundException {
		found(rooms, roomTO.getRoomId(), "room");
		rooms.put(roomTO.getRoomId(), roomTO);
	}

	public synchronized void deleteRoom(String roomId) throws InstanceNotFoundException {
		found(rooms, roomId, "room");
		rooms.remove(roomId);
	}

	public synchronized PMSSessionAccountingTO createSession(PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO)
			throws DuplicateInstanceException, InstanceNotFoundException {
		if (sessions.containsKey(sessionAccountingTO.getSessionAccountingId())) {
			throw new DuplicateInstanceException("session " + sessionAccountingTO.getSessionAccountingId() + " exists");
		}
		found(rooms, sessionAccountingTO.getRoomId(), "room");
		sessions.put(sessionAccountingTO.getSessionAccountingId(), sessionAccountingTO);
		guests.put(sessionAccountingTO.getSessionAccountingId(), guestTO);
		return sessionAccountingTO;
	}

	public synchronized PMSSessionAccountingTO findSessionAccountingBySessionAccountingId(String sessionAccountingId)
			throws InstanceNotFoundException {
		return found(sessions, sessionAccountingId, "session");
	}

	public synchronized PMSSessionAccountingTO findCurrentSessionAccountingByRoomId(String roomId, Calendar currentTimestamp)
			throws InstanceNotFoundException {
		Collection<PMSSessionAccountingTO> current = findAllCurrentSessionAccountingsByRoomId(roomId, currentTimestamp);
		if (current.isEmpty()) {
			throw new InstanceNotFoundException("no current session in room " + roomId);
		}
		return current.iterator().next();
	}

	public synchronized Collection<PMSSessionAccountingTO> findAllCurrentSessionAccountingsByRoomId(String roomId, Calendar currentTimestamp) {
		Collection<PMSSessionAccountingTO> result = new ArrayList<PMSSessionAccountingTO>();
		for (PMSSessionAccountingTO session : findAllCurrentSessionAccountings(currentTimestamp)) {
			if (session.getRoomId().equals(roomId)) {
				result.add(session);
			}
		}
		return result;
	}

	public synchronized Collection<PMSSessionAccountingTO> findAllCurrentSessionAccountings(Calendar currentTimestamp) {
		Collection<PMSSessionAccountingTO> result = new ArrayList<PMSSessionAccountingTO>();
		for (PMSSessionAccountingTO session : sessions.values()) {
			if (session.getIsCurrent(currentTimestamp)) {
				result.add(session);
			}
		}
		return result;
	}

	public synchronized PMSGuestTO findGuestBySessionAccountingId(String sessionAccountingId) throws InstanceNotFoundException {
		return found(guests, sessionAccountingId, "guest of session");
	}

	public synchronized void updateSession(PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO) throws InstanceNotFoundException {
		found(sessions, sessionAccountingTO.getSessionAccountingId(), "session");
		found(rooms, sessionAccountingTO.getRoomId(), "room");
		sessions.put(sessionAccountingTO.getSessionAccountingId(), sessionAccountingTO);
		guests.put(sessionAccountingTO.getSessionAccountingId(), guestTO);
	}

	public synchronized void deleteSession(String sessionAccountingId) throws InstanceNotFoundException {
		found(sessions, sessionAccountingId, "session");
		sessions.remove(sessionAccountingId);
		guests.remove(sessionAccountingId);
	}
}
