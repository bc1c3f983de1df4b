package com.pay.com.pengsdk.sdk.http.builder;

import java.io.Serializable;

/**
 * A request's parameters: a class annotated with URLBuilder.Path whose public fields are the
 * request fields. Serializable, since result entities keep the request they came from.
 */
public interface ParamEntity extends Serializable {
}
