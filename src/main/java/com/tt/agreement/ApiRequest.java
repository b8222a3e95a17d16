/*
 * Mutable description of one call, read by HttpTask.send: the base URL and path, the ordered form
 * parameters and the method flag.
 */
package com.tt.agreement;

import java.util.ArrayList;
import java.util.List;

public class ApiRequest {
	public String baseUrl = com.tt.config.ApiConfig.serverUrl;;
	public String path;
	public List<Param> params = new ArrayList<Param>();
	public int method; // 0 post 1 get
}
