/*
 * Stand-in for xUtils' HttpException (com.lidroid.xutils.exception): the app uses it only as a
 * parameter type.
 */
package com.lidroid.xutils.exception;

/**
 * Only the no-argument constructor exists here; the xUtils class also takes a message, a cause or
 * an exception code.
 */
public class HttpException extends Exception {
}
