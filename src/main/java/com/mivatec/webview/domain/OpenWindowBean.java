/*
 * Holder for an open-window message: an action string and a PageName payload giving the target
 * page name, a navigation type, an animation type and a WebViewData with a URL and title.
 * MivatecJsScope.send parses a message into this type and reads data.data.url and data.data.title
 * for the intent it builds, so that path needs both nested levels present.
 */
package com.mivatec.webview.domain;

public class OpenWindowBean {

    private String action;
    private PageName data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(PageName data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public PageName getData() {
        return data;
    }

    public static class PageName {

        private String page_name;
        private WebViewData data;
        /**
         * Stored as an int, so an absent value reads as 0, while anime_type is a String and reads
         * as null when absent.
         */
        private int navi_type;
        private String anime_type;

        public void setPage_name(String page_name) {
            this.page_name = page_name;
        }

        public void setData(WebViewData data) {
            this.data = data;
        }

        public void setNavi_type(int navi_type) {
            this.navi_type = navi_type;
        }

        public void setAnime_type(String anime_type) {
            this.anime_type = anime_type;
        }

        public String getPage_name() {
            return page_name;
        }

        public WebViewData getData() {
            return data;
        }

        public int getNavi_type() {
            return navi_type;
        }

        public String getAnime_type() {
            return anime_type;
        }

        /**
         * Innermost level; its url and title are copied into the url and title extras of the
         * intent that starts MivatecBaseWebAct.
         */
        public static class WebViewData {

            private String url;
            private String title;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
