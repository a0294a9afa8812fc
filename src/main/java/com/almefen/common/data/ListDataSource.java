package com.almefen.common.data;

import com.almefen.common.model.ReminderRecord;

import java.util.List;

/** What the older month lists read and delete. */
public interface ListDataSource {
	List<ReminderRecord> queryMonth(String month, String dateColumn);

	void delete(String id);
}
