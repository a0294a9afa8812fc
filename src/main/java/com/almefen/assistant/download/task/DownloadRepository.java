package com.almefen.assistant.download.task;

import java.util.List;

/**
 * Where the downloads are kept. A query is a list of alternatives, each a list of conditions that
 * all hold, each {column, value}; the columns: 0 key, 1 status, 2 package, 3 file, 4 name.
 */
public interface DownloadRepository {
	List<Object> query(Object[][][] where);

	void save(Object info);

	void delete(Object info);
}
