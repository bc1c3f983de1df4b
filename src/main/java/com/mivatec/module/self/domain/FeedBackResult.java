/*
 * Feedback response holding a ret code and a data entry of uid, digest and detail strings. It does
 * not extend BaseResponse, so it carries its own ret field instead of the retCode that
 * BaseResponse exposes. Neither class here is Serializable.
 */
package com.mivatec.module.self.domain;

public class FeedBackResult {

    /**
     * ret : 000000
     * data : {"uid":"testuser","digest":"key1","detail":"value1"}
     */

    private String ret;
    private FeedBackDataEntity data;

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setData(FeedBackDataEntity data) {
        this.data = data;
    }

    public String getRet() {
        return ret;
    }

    public FeedBackDataEntity getData() {
        return data;
    }

    /**
     * Feedback payload; all three fields are null until set.
     */
    public static class FeedBackDataEntity {
        /**
         * uid : testuser
         * digest : key1
         * detail : value1
         */

        private String uid;
        private String digest;
        private String detail;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getUid() {
            return uid;
        }

        public String getDigest() {
            return digest;
        }

        public String getDetail() {
            return detail;
        }
    }
}
