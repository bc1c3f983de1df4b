/*
 * Defines how a request parameter class becomes a URL and a parameter map; the Path annotation on
 * that class supplies the host, path, encrypted and signed field names and the builder class.
 */
package com.mivatec.http.builder;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Map;

public interface URLBuilder {
	@Retention(value= RetentionPolicy.RUNTIME)
	@Target(value={ElementType.TYPE})
	public @interface Path {
		String[] encrypt() default {""};// 加密字段
		String host() default "";
		String url();
		// Classes that omit builder fall back to DefaultURLBuilder.
		Class<? extends URLBuilder> builder() default DefaultURLBuilder.class;
		String[] sign()default {""};
		String[] option_sign()default {""};

		
	}
	public	String getUrl();
    public   void parse(Path path,Map<String,Field>map,ParamEntity data,boolean useNetWorkparam)throws IllegalAccessException;
	public	Map<String,Object>getParams();
}
