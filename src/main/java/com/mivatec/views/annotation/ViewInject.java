/*
 * Field annotation kept at runtime that carries an int value and an optional parentId, which is 0
 * when omitted.
 */
package com.mivatec.views.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewInject {
	int value();
	
	int parentId() default 0;
}
