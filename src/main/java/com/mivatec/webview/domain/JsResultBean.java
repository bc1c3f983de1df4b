/*
 * Empty result type with no fields or methods, so it carries no data.
 */
package com.mivatec.webview.domain;

public class JsResultBean {

}
