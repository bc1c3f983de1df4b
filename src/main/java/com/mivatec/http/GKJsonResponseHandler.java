/*
 * Callback receiving a status or error code, the parsed result and a throwable.
 */
package com.mivatec.http;

public interface GKJsonResponseHandler {

	abstract void onResponse(int code,Object result,Throwable e);
	
}
