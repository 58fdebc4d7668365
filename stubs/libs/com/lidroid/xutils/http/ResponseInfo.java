package com.lidroid.xutils.http;

/**
 * Replaces xUtils 2's ResponseInfo: carries the response body in result.
 */
public class ResponseInfo<T> {

	/**
	 * Only the body is kept; xUtils's ResponseInfo also carries the status code, reason phrase and
	 * headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
