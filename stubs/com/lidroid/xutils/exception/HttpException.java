/* Stand-in for the xUtils library (com.lidroid.xutils), which no registry here serves: only the members this app calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	/** code: the HTTP status, 0 when no answer came. */
	public HttpException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.exceptionCode = code;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
