/*
 * Contract for room and session-accounting storage behind the connector facade, obtained through
 * PMSConnectorFacadeDelegateFactory. Rooms are keyed by roomId and sessions by
 * sessionAccountingId. A session is created or updated together with its PMSGuestTO, which can
 * later be fetched by session id.
 */
package com.dratevex.pms.pmsconnectorfacade.delegate;

import com.dratevex.pms.to.PMSGuestTO;
import com.dratevex.pms.to.PMSRoomTO;
import com.dratevex.pms.to.PMSSessionAccountingTO;
import com.lambdastream.util.exceptions.DuplicateInstanceException;
import com.lambdastream.util.exceptions.InstanceNotFoundException;
import com.lambdastream.util.exceptions.InternalErrorException;

import java.util.Calendar;
import java.util.Collection;

public interface PMSConnectorFacadeDelegate {

	/**
	 * Declares InstanceNotFoundException as well as DuplicateInstanceException, so callers must
	 * handle a not-found failure even when creating.
	 */
	public void createRoom (PMSRoomTO roomTO) throws DuplicateInstanceException, InternalErrorException, InstanceNotFoundException;
	
	public PMSRoomTO findRoomByRoomId (String roomId) throws InstanceNotFoundException, InternalErrorException;
	
	public Collection<PMSRoomTO> findAllRooms () throws InternalErrorException;
	
	public void updateRoom (PMSRoomTO roomTO) throws InstanceNotFoundException, InternalErrorException, InstanceNotFoundException;

	public void deleteRoom (String roomId) throws InstanceNotFoundException, InternalErrorException;
	
	
	/**
	 * Returns a PMSSessionAccountingTO rather than void, unlike createRoom.
	 */
	public PMSSessionAccountingTO createSession (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO) throws DuplicateInstanceException, InstanceNotFoundException, InternalErrorException;
	
	public PMSSessionAccountingTO findSessionAccountingBySessionAccountingId (String sessionAccountingId) throws InstanceNotFoundException, InternalErrorException;
	
	/**
	 * The caller supplies the reference time instead of the delegate reading a clock. This
	 * single-result lookup throws InstanceNotFoundException when nothing matches, whereas the
	 * collection variants below declare no such exception.
	 */
	public PMSSessionAccountingTO findCurrentSessionAccountingByRoomId (String roomId, Calendar currentTimestamp) throws InstanceNotFoundException, InternalErrorException;
	
	public Collection<PMSSessionAccountingTO> findAllCurrentSessionAccountingsByRoomId (String roomId, Calendar currentTimestamp) throws InternalErrorException;
	
	public Collection<PMSSessionAccountingTO> findAllCurrentSessionAccountings (Calendar currentTimestamp) throws InternalErrorException;
	
	public PMSGuestTO findGuestBySessionAccountingId (String sessionAccountingId) throws InstanceNotFoundException, InternalErrorException;
	
	public void updateSession (PMSSessionAccountingTO sessionAccountingTO, PMSGuestTO guestTO) throws InstanceNotFoundException, DuplicateInstanceException, InternalErrorException;
	
	public void deleteSession (String sessionAccountingId) throws InstanceNotFoundException, InternalErrorException;
}
