/*
 * Holder for a method name with two string lists, types and args; nothing here checks that the
 * lists have equal length or pairs their entries.
 */
package com.mivatec.webview.domain;

import java.util.List;

public class SuperParamBean {

    private String method;
    private List<String> types;
    private List<String> args;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public String getMethod() {
        return method;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<String> getArgs() {
        return args;
    }
}
