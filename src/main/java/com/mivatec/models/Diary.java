/*
 * Stores entries in the Event table and adds a title, a detail URL, a provider, text under any key
 * and a creation time held as a long, kept apart from the backend's own creation date. onParse
 * copies these from a map on top of the parent's fields. randomImage returns a random entry from a
 * fixed image list.
 */
package com.mivatec.models;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.mivatec.utils.DateUtil;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class Diary extends ContentableModel {
    public static final int TYPE_MEAL_DINNER = 0;
    public static final int TYPE_MEAL_LUNCH = 1;
    public static final int TYPE_MEAL_AFTERNOON_TEA = 2;


    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_TITLE = "title";


    public static final String KEY_DEATIAL_URL = "detail_url";
    public static final String KEY_CREATED_TIME = "create_time";


    @Override
    protected void onInitData() {
        super.onInitData();
    }

    /**
     * Writes text under any key the caller gives; null text is ignored by setValue.
     */
    public Diary setText(String text, String key) {
        setValue(key, text);
        return this;
    }

    @Override
    protected void onInitObject() {
        // Replaces the parent's default so that the table is Event rather than the class name.
        this.mObject = new AVObject("Event");
    }

    /**
     * 事件描述详细页面url
     */
    public String getDeatialUrl() {
        return (String) this.mObject.get(KEY_DEATIAL_URL);
    }

    public Diary setDeatialUrl(String url) {
        setValue(KEY_DEATIAL_URL, url);
        return this;
    }

    /**
     * 按key读取文本
     *
     * @param state
     * @return
     */
    public String getText(String state) {
        // Reads any key straight from the wrapped object, the same way getValue does.
        return (String) this.mObject.get(state);
    }

    public String getTitle() {
        return (String) getValue(KEY_TITLE);
    }

    public Diary setTitle(String title) {
        setValue(KEY_TITLE, title);
        return this;
    }

    public Diary setCreatedTime(long time) {
        setValue(KEY_CREATED_TIME, time);
        return this;
    }

    /**
     * 时间需要格式化之后进行显示
     */
    public Date getCreatedTime() {
        return DateUtil.getDateTime((Long) getValue(KEY_CREATED_TIME));
    }

    @Override
    protected void onParse(Map data) {
        super.onParse(data);
        setTitle((String) data.get(KEY_TITLE));
        setDeatialUrl((String) data.get(KEY_DEATIAL_URL));
        // A missing time becomes 0, so setCreatedTime always gets a value.
        Long time = (Long) data.get(KEY_CREATED_TIME);
        if (time == null) {
            time = 0l;
        }
        setCreatedTime(time);

    }

    public String getProvider() {
        return (String) getValue(KEY_PROVIDER);
    }

    public Diary setProvider(String provider) {
        // Null or empty providers are ignored, and any earlier provider is kept.
        if (!TextUtils.isEmpty(provider)) {
            setValue(KEY_PROVIDER, provider);
        }
        return this;
    }

    @Override
    public String toString() {
        return super.toString() + "Event [, getTitle()=" + getTitle() + ", getDescription()="
                + getDescription() + "]";
    }

    private static final String[] IMAGES_ARRAYS = {
            "http://images.example/cover.jpg", };
    private static final int IMAGES_SIZES = IMAGES_ARRAYS.length;

    public static String randomImage() {
        Random r = new Random();
        // The index is in 0 to IMAGES_SIZES - 1; with the single entry it is always 0.
        int index = r.nextInt(IMAGES_SIZES);
        System.out.println(String.format("randomImage index %s image %s", index,
                IMAGES_ARRAYS[index]));
        return IMAGES_ARRAYS[index];
    }
}
