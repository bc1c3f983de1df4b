/*
 * Holds the URL and URL-prefix strings carried as ConfigResult's data, with one setter and one
 * getter per field. Values are stored and returned unchanged; no joining or checking happens here.
 * OrderListAdapter reads the ConfigResult saved in preferences under "config" and completes
 * userEvaluatePrefix with an order number and "&type=1".
 */
package com.mivatec.module.self.domain;

import java.io.Serializable;

public class ConfigBena implements Serializable{

    /**
     * OrderListAdapter builds prefix + orderNo + "&type=1" from this value, so the prefix must
     * already end where the order number belongs.
     */
    private String userEvaluatePrefix;
    private String merchantHelpUrl;
    private String merchantOrderDetailPrefixUrl;
    private String userHelpUrl;
    private String journalUrlPrefix;
    private String dataStatisticsPrefix;
    private String walletUrlPrefix;
    private String servicesProjectUrlPrefix;
    private String inviteUrlPrefix;
    private String identityUrlPrefix;
    private String namecardPrefix;
    /**
     * Order-detail prefixes are kept separately for merchants and for users.
     */
    private String userOrderDetailPrefixUrl;

    public void setUserEvaluatePrefix(String userEvaluatePrefix) {
        this.userEvaluatePrefix = userEvaluatePrefix;
    }

    public void setMerchantHelpUrl(String merchantHelpUrl) {
        this.merchantHelpUrl = merchantHelpUrl;
    }

    public void setMerchantOrderDetailPrefixUrl(String merchantOrderDetailPrefixUrl) {
        this.merchantOrderDetailPrefixUrl = merchantOrderDetailPrefixUrl;
    }

    public void setUserHelpUrl(String userHelpUrl) {
        this.userHelpUrl = userHelpUrl;
    }

    public void setJournalUrlPrefix(String journalUrlPrefix) {
        this.journalUrlPrefix = journalUrlPrefix;
    }

    public void setDataStatisticsPrefix(String dataStatisticsPrefix) {
        this.dataStatisticsPrefix = dataStatisticsPrefix;
    }

    public void setWalletUrlPrefix(String walletUrlPrefix) {
        this.walletUrlPrefix = walletUrlPrefix;
    }

    public void setServicesProjectUrlPrefix(String servicesProjectUrlPrefix) {
        this.servicesProjectUrlPrefix = servicesProjectUrlPrefix;
    }

    public void setInviteUrlPrefix(String inviteUrlPrefix) {
        this.inviteUrlPrefix = inviteUrlPrefix;
    }

    public void setIdentityUrlPrefix(String identityUrlPrefix) {
        this.identityUrlPrefix = identityUrlPrefix;
    }

    public void setNamecardPrefix(String namecardPrefix) {
        this.namecardPrefix = namecardPrefix;
    }

    public void setUserOrderDetailPrefixUrl(String userOrderDetailPrefixUrl) {
        this.userOrderDetailPrefixUrl = userOrderDetailPrefixUrl;
    }

    public String getUserEvaluatePrefix() {
        return userEvaluatePrefix;
    }

    public String getMerchantHelpUrl() {
        return merchantHelpUrl;
    }

    public String getMerchantOrderDetailPrefixUrl() {
        return merchantOrderDetailPrefixUrl;
    }

    public String getUserHelpUrl() {
        return userHelpUrl;
    }

    public String getJournalUrlPrefix() {
        return journalUrlPrefix;
    }

    public String getDataStatisticsPrefix() {
        return dataStatisticsPrefix;
    }

    public String getWalletUrlPrefix() {
        return walletUrlPrefix;
    }

    public String getServicesProjectUrlPrefix() {
        return servicesProjectUrlPrefix;
    }

    public String getInviteUrlPrefix() {
        return inviteUrlPrefix;
    }

    public String getIdentityUrlPrefix() {
        return identityUrlPrefix;
    }

    public String getNamecardPrefix() {
        return namecardPrefix;
    }

    public String getUserOrderDetailPrefixUrl() {
        return userOrderDetailPrefixUrl;
    }
}
