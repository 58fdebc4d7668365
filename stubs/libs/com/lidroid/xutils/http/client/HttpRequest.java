package com.lidroid.xutils.http.client;

/**
 * Replaces xUtils 2's HttpRequest: only the nested HttpMethod enum the app passes to HttpUtils.send.
 */
public class HttpRequest {

	/**
	 * Only GET and POST; xUtils's HttpMethod also lists PUT, DELETE, HEAD, OPTIONS and others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
