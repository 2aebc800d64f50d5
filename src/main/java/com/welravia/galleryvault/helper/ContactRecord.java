package com.welravia.galleryvault.helper;

import java.io.Serializable;

/**
 * Stores only name, number and type. The other constructor arguments are not kept.
 */
public class ContactRecord implements Serializable {
	 final String name;
	final String number;
	final String type;

	public ContactRecord(String id,String lookUpKey,String name, String number, String type,
						 String photoUri,String isPhoto,String contactId,String profileUri) {
		this.name = name;
		this.number = number;
		this.type = type;
	}


	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}





}
