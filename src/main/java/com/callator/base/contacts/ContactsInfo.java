package com.callator.base.contacts;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 联系人类。包括: name --联系人姓名 ; phoneNumber --联系人号码 ; phoneletters -- 联系人姓名的全拼音
 * 
 * 
 */
public class ContactsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mName;
	private List<String> mPhone;
	private Set<String> mQp;

	/**
	 * Equality is by name only; ContactsUtil relies on this in contains and indexOf to merge
	 * duplicate names and to find a contact by name.
	 */
	@Override
	public boolean equals(Object o) {
		String otherName = ((ContactsInfo) o).mName;
		return otherName == null ? mName == null : otherName.equals(mName);
	}

	public String getmName() {
		return mName;
	}

	public List<String> getmPhone() {
		return mPhone;
	}

	public Set<String> getmQp() {
		return mQp;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public void setmName(String name) {
		this.mName = name;
	}

	public void setmPhone(List<String> phone) {
		this.mPhone = phone;
	}

	public void setmQp(Set<String> qp) {
		this.mQp = qp;
	}

}
