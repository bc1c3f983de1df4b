/*
 * Describes one entry of the chosen content list carried by HomeUserCardItemResult, held as plain
 * fields behind getters and setters with no parsing of its own. Values such as price and
 * soldNumber are kept as strings exactly as given, and area and tagList as string lists. HomeFrg
 * shows these entries through HomeUserCardAdapter, and a tap opens ServiceDetailsAct with
 * accessUrl as "url" and name as "title".
 */
package com.mivatec.module.home.domain;

import java.io.Serializable;
import java.util.List;

public class ChosenContentListEntityBean implements Serializable {

    /**
     * Price and its unit are stored separately as strings; no number conversion happens here.
     */
    private String price;
    private String unit;
    /**
     * Read by HomeFrg.onItemClick and passed on as the "url" extra of the detail screen.
     */
    private String accessUrl;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSoldNumber(String soldNumber) {
        this.soldNumber = soldNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getCity() {
        return city;
    }

    public String getSoldNumber() {
        return soldNumber;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getName() {
        return name;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public List<String> getArea() {
        return area;
    }

    public List<String> getTagList() {
        return tagList;
    }

    private String backgroundPic;
    private String city;
    private String soldNumber;
    private String type;
    private String title;
    private String occupation;
    /**
     * Passed by HomeFrg as the "title" extra when the entry is tapped.
     */
    private String name;
    private String merchantCode;
    /**
     * The setters store the given list references, so later changes to a passed list show through
     * the getters.
     */
    private List<String> area;
    private List<String> tagList;
}
