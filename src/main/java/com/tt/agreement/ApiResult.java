/*
 * Outcome of one HttpTask.send, filled from the JSON reply or set to a connection error message.
 */
package com.tt.agreement;

public class ApiResult {
	public boolean success;
	public String errorMessage;
	public String result;
}
