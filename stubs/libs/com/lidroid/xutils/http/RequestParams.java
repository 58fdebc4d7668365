package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces xUtils 2's RequestParams: query-string parameters (sent in the URL for GET and POST
 * alike), body parameters (which make the request a form-urlencoded POST) and file parts (which
 * make it a multipart POST, the body parameters being parts too). A repeated name replaces the
 * earlier value.
 */
public class RequestParams {

	public final Map<String, String> queryParams = new LinkedHashMap<String, String>();
	public final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}
}
