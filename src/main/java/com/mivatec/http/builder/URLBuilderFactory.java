/*
 * Reads the param class's Path annotation and collects its public instance fields, inherited ones
 * included, in the order reflection returns them. It then creates the builder class the annotation
 * names through its no-argument constructor and lets it parse, so the builder returned already
 * holds its URL and parameters.
 */
package com.mivatec.http.builder;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request from a param class: its URLBuilder.Path names the builder, and its public
 * fields are the request fields.
 */
public class URLBuilderFactory {

    /**
     * @param useNetWorkparam true to carry the common parameters among the fields (a POST body),
     *                        false to carry them in the URL (a GET)
     */
    public static URLBuilder build(ParamEntity param, boolean useNetWorkparam) {
        URLBuilder.Path path = param.getClass().getAnnotation(URLBuilder.Path.class);
        // A class without the annotation fails at once instead of producing a request with no URL.
        if (path == null) {
            throw new IllegalArgumentException(param.getClass().getName() + " has no URLBuilder.Path");
        }
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Field field : param.getClass().getFields()) {
            // Static fields are skipped, so constants are not sent as request fields.
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.put(field.getName(), field);
            }
        }
        try {
            URLBuilder builder = path.builder().newInstance();
            builder.parse(path, fields, param, useNetWorkparam);
            return builder;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
