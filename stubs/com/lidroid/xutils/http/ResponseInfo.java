/* Stand-in for the xUtils library (com.lidroid.xutils), which no registry here serves: only the members this app calls. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;
	public final int statusCode;
	public final String reasonPhrase;

	public ResponseInfo(T result, int statusCode, String reasonPhrase) {
		this.result = result;
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
	}
}
