/*
 * Appends strings to one record, each followed by a semicolon.
 */
package com.norbevik.predicate;

public class DataEntity {
	private String mData;
	
	public void addData(String data){
		if(null == mData){
			mData = "";
		}
		mData += (data)+";"; 
	}
	
	public void deleteData(){
		
	}
}
