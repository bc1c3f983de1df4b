/*
 * Bean for the right-button title message, shaped as data.title, with accessors at each level so a
 * JSON parser can fill it.
 */
package com.mivatec.webview.domain;

/**
 * H5 消息 set_rightBtn_title：{"action":"set_rightBtn_title","data":{"title":...}}
 */
public class SetRightTitleCallbackBean {

    /**
     * Stays null when the message has no data object, so getData() must be checked before reading
     * the title.
     */
    private RightTitleData data;

    public void setData(RightTitleData data) {
        this.data = data;
    }

    public RightTitleData getData() {
        return data;
    }

    public static class RightTitleData {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
