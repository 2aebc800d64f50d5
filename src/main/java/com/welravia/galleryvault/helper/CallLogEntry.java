package com.welravia.galleryvault.helper;

import java.io.Serializable;

/**
 * One call-log row. After merging, ids holds comma-joined row ids and count the number of calls
 * merged into it.
 */
public class CallLogEntry implements Serializable {

	 String ids,number;
	final String date;
	final String type;
	final String numberType;
	 int count;

	public CallLogEntry(String ids,String number, String date, String type,String numberType,
			int count) {
		this.ids=ids;
		this.number = number;
		this.date = date;
		this.type = type;
		this.numberType=numberType;
		this.count=count;
	}
	public String getNumberType(){
		return this.numberType;
	}
	public int getCount(){
		return this.count;
	}


	public String getDate() {
		return date;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}
	public String getIds() {
		return ids;
	}
	public void setCount(int count) {
		this.count=count;
	}
	public void setIds(String ids) {
		this.ids=ids;
	}


}
