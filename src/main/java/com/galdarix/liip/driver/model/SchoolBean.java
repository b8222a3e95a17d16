/*
 * Holds a response envelope as four Strings, Code, Message, ExtendData and BaseData, whose
 * capitalised names match the keys in the class comment.
 */
package com.galdarix.liip.driver.model;

public class SchoolBean {

	/**
	 * Code : 200 Message : .... ExtendData : null BaseData : { }
	 */

	private String Code;
	private String Message;
	private String ExtendData;
	/**
	 * Kept as a String though the sample shows an object, so any nested content stays unparsed
	 * text.
	 */
	private String BaseData;

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String getExtendData() {
		return ExtendData;
	}

	public void setExtendData(String ExtendData) {
		this.ExtendData = ExtendData;
	}

	public String getBaseData() {
		return BaseData;
	}

	public void setBaseData(String BaseData) {
		this.BaseData = BaseData;
	}

}
