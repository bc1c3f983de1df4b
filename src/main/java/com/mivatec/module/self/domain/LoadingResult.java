/*
 * Response for loading a profile page: data holds counters, text, picture and link fields, plus a
 * banner block. The banner block nests an id made of four ints and a list of banner entries, each
 * with a picture URL, content and title. Every class here is a Serializable setter-and-getter
 * holder that stores values unchanged; each field starts as null or zero. The counters are
 * Strings, so any arithmetic needs parsing first.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LoadingResult extends BaseResponse {

    private LoadingDataEntity data;

    public void setData(LoadingDataEntity data) {
        this.data = data;
    }

    public LoadingDataEntity getData() {
        return data;
    }

    /**
     * Nothing here is computed, so each getter reflects exactly the last matching setter call, or
     * null if there was none.
     */
    public static class LoadingDataEntity implements Serializable {

        private String inviteUrlPrefix;
        /**
         * totalPraises, totalOrder and totalViews are text. Compared as strings, "9" sorts after
         * "10", so convert them with Integer.parseInt or similar before sorting or adding.
         */
        private String totalPraises;
        private String totalOrder;
        private String totalViews;
        /**
         * Nested banner block; it is null when never set, so reaching its list needs a null check
         * first.
         */
        private BannerUrlEntity bannerUrl;
        private String userHelpUrl;
        private String selfIntroduction;
        private String nickname;
        private String headUrl;
        private String qcardUrl;
        private String cardPreviewUrl;
        /**
         * merchantCode appears both here and inside bannerUrl; the two are separate fields, and
         * nothing keeps them equal.
         */
        private String merchantCode;
        private String walletUrl;
        private String dataStatisticsUrl;
        private String occupation;

        public String getInviteUrlPrefix() {
            return inviteUrlPrefix;
        }

        public void setInviteUrlPrefix(String inviteUrlPrefix) {
            this.inviteUrlPrefix = inviteUrlPrefix;
        }

        public String getTotalPraises() {
            return totalPraises;
        }

        public void setTotalPraises(String totalPraises) {
            this.totalPraises = totalPraises;
        }

        public String getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
        }

        public String getTotalViews() {
            return totalViews;
        }

        public void setTotalViews(String totalViews) {
            this.totalViews = totalViews;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setBannerUrl(BannerUrlEntity bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setUserHelpUrl(String userHelpUrl) {
            this.userHelpUrl = userHelpUrl;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setQcardUrl(String qcardUrl) {
            this.qcardUrl = qcardUrl;
        }

        public void setCardPreviewUrl(String cardPreviewUrl) {
            this.cardPreviewUrl = cardPreviewUrl;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public void setWalletUrl(String walletUrl) {
            this.walletUrl = walletUrl;
        }

        public void setDataStatisticsUrl(String dataStatisticsUrl) {
            this.dataStatisticsUrl = dataStatisticsUrl;
        }

        public String getOccupation() {
            return occupation;
        }

        public BannerUrlEntity getBannerUrl() {
            return bannerUrl;
        }

        public String getUserHelpUrl() {
            return userHelpUrl;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getCardPreviewUrl() {
            return cardPreviewUrl;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getWalletUrl() {
            return walletUrl;
        }

        public String getDataStatisticsUrl() {
            return dataStatisticsUrl;
        }

        public String getQcardUrl() {
            return qcardUrl;
        }

        /**
         * Banner block holding an id, a merchant code and the list of banner entries.
         */
        public static class BannerUrlEntity implements Serializable {

            private String merchantCode;
            private IdEntity id;
            private List<BannerConfigEntity> bannerConfig;

            public void setId(IdEntity id) {
                this.id = id;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public void setBannerConfig(List<BannerConfigEntity> bannerConfig) {
                this.bannerConfig = bannerConfig;
            }

            public IdEntity getId() {
                return id;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it change this
             * object.
             */
            public List<BannerConfigEntity> getBannerConfig() {
                return bannerConfig;
            }

            /**
             * Four int parts. An int holds values up to 2147483647, so the sample timestamp
             * 1477531071 fits, but a millisecond value such as 1477531071000 would not.
             */
            public static class IdEntity implements Serializable {
                /**
                 * timestamp : 1477531071
                 * machineIdentifier : 7936045
                 * processIdentifier : 23900
                 * counter : 12567229
                 */

                private int timestamp;
                private int machineIdentifier;
                private int processIdentifier;
                private int counter;

                public void setTimestamp(int timestamp) {
                    this.timestamp = timestamp;
                }

                public void setMachineIdentifier(int machineIdentifier) {
                    this.machineIdentifier = machineIdentifier;
                }

                public void setProcessIdentifier(int processIdentifier) {
                    this.processIdentifier = processIdentifier;
                }

                public void setCounter(int counter) {
                    this.counter = counter;
                }

                public int getTimestamp() {
                    return timestamp;
                }

                public int getMachineIdentifier() {
                    return machineIdentifier;
                }

                public int getProcessIdentifier() {
                    return processIdentifier;
                }

                public int getCounter() {
                    return counter;
                }
            }

            /**
             * One banner entry made of picture URL, content and title strings, each null until
             * set.
             */
            public static class BannerConfigEntity implements Serializable {
                /**
                 * picUrl : picUrl1
                 * content : content1
                 * title : title1
                 */

                private String picUrl;
                private String content;
                private String title;

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getContent() {
                    return content;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
