package com.lidroid.xutils.exception;

/**
 * Replaces xUtils 2's HttpException: the code is the HTTP status, or 0 for a network failure.
 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
