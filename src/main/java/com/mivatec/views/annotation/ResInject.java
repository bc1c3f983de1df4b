/*
 * Field annotation kept at runtime that pairs a resource id with a ResType, the same two inputs
 * ResLoader.loadRes takes besides a Context.
 */
package com.mivatec.views.annotation;

import com.mivatec.views.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ResInject {
	int id();
	ResType type();
}
