/*
 * Bean for the page-title message, shaped as data.title, with accessors at each level so a JSON
 * parser can fill it.
 */
package com.mivatec.webview.domain;

/**
 * H5 消息 set_webview_title：{"action":"set_webview_title","data":{"title":...}}
 */
public class SetTitleBean {

    /**
     * Stays null unless the parsed message contains a data object.
     */
    private TitleData data;

    public void setData(TitleData data) {
        this.data = data;
    }

    public TitleData getData() {
        return data;
    }

    public static class TitleData {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
