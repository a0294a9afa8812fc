package com.sollevex.map.info;

import java.io.Serializable;
import java.util.List;

/**
 * The rooms of a hotel for a day (DateUtil.queryRoomList).
 */
public class RoomListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GuestRoom> rooms;

	public List<GuestRoom> getRooms() {
		return rooms;
	}
}
