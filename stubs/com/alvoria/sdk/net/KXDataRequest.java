// Stand-in for the maker's SDK (com.alvoria.sdk): the HTTP request that a data model builds for a task.
package com.alvoria.sdk.net;

import java.util.HashMap;

public class KXDataRequest {
	public HttpMethod httpMethod = HttpMethod.Get;
	public String url = "";
	public HashMap<String, String> requestParams = new HashMap<String, String>();
}
