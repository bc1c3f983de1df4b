/*
 * Bean for the message that configures the top-right share button. Its data object holds the
 * title, description, link and thumbnail address to share. Each level has plain accessors so a
 * JSON parser can fill it.
 */
package com.mivatec.webview.domain;

/**
 * H5 消息 set_webview_right_button_share：右上角分享按钮的分享内容
 * {"action":...,"data":{"title":...,"desc":...,"url":...,"thumbnail":...}}
 */
public class WvRightTitleBean {

    /**
     * Null when the message has no data; any of the four share fields may also be null when
     * absent.
     */
    private ShareData data;

    public void setData(ShareData data) {
        this.data = data;
    }

    public ShareData getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an instance of the outer bean.
     */
    public static class ShareData {
        private String title;
        private String desc;
        /** 分享链接 */
        private String url;
        /** 缩略图地址 */
        private String thumbnail;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
