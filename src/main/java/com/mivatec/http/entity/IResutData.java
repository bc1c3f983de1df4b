/*
 * Serializable result data that carries the request parameters it came from.
 */
package com.mivatec.http.entity;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;

import java.io.Serializable;

public interface IResutData<T extends ParamEntity> extends Serializable{
	public T getRequest();
	public void setRequest(ParamEntity request);
}
