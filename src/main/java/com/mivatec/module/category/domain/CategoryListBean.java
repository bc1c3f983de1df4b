/*
 * Holds the fields of one category list entry as a serializable bean with plain getters and
 * setters. Every value, including price and sold count, is kept as text, and nothing is checked or
 * converted. The two lists are stored and returned as the same references that are passed in, so a
 * caller that changes a returned list also changes the bean.
 */
package com.mivatec.module.category.domain;

import java.io.Serializable;
import java.util.List;

public class CategoryListBean implements Serializable {

    private String accessUrl;
    private String backgroundPic;
    private String city;
    private String soldNumber;
    private String type;
    private String title;
    private String occupation;
    private String name;
    private String merchantCode;
    /**
     * Kept as a string. A display layer can therefore test it against "" to decide whether any
     * price exists.
     */
    private String price;
    /**
     * Optional text that goes after the price. It is a string so an empty value can mean there is
     * no unit.
     */
    private String unit;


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
    /**
     * These fields are declared after the price and unit accessors, but they are instance fields
     * like the rest. Setting them stores the caller's list itself, not a copy.
     */
    private List<String> area;
    private List<String> tagList;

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

}
