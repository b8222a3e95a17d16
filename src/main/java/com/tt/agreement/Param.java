/*
 * A name and value pair for one form field; HttpTask.send may replace a null value with the empty
 * string in place.
 */
package com.tt.agreement;

public class Param {
	public Param(String _name, String _value) {
		name = _name;
		value = _value;
	}
	public String name;
	public String value;
}
