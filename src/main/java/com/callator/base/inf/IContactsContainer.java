/*
 * Holds a string-keyed contact map and a separate untyped list of contact names, each settable and
 * readable.
 */
package com.callator.base.inf;

import java.util.List;
import java.util.Map;

public interface IContactsContainer {
	public void setContactMap(Map<String, Object> contactMap);
	public Map<String, Object> getContactMap();
	public void setContactNameList(List<Object> contactsNameList);
	public List<Object> getContactsNameList();
}
