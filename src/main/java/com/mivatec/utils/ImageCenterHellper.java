/*
 * A lazily created singleton that tracks image file names in a list, along with a map and a single
 * icon path. init clears all three, and getImageName builds a timestamped camera file name.
 */
package com.mivatec.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageCenterHellper {
    private static ImageCenterHellper mInstance;

    private ArrayList<String> mImageFileNameList;
    private LinkedHashMap<String, String> mImageMap;
    private String mSigleIconFilePath;


    public static synchronized ImageCenterHellper getInstance() {
        if (mInstance == null){

            mInstance = new ImageCenterHellper();
        }

        return mInstance;
    }

    private ImageCenterHellper() {
        init();
    }

    /**
     * Public, so callers can reset the shared state: it swaps in a new empty list and map and sets
     * the icon path to null.
     */
    public void init() {
        mImageFileNameList = new ArrayList<String>();
        mImageMap = new LinkedHashMap<String, String>();
        mSigleIconFilePath = null;
    }


    public static String getImageName(){
        //当前时间的毫秒数,作为文件名称
        String timeName = "cameraImg" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        return timeName;
    }


    public void setImageName(String name){
        // Duplicates are kept, and removeImageName drops only the first equal entry.
        mImageFileNameList.add(name);
    }

    public void removeImageName(String name){
        mImageFileNameList.remove(name);
    }


    public String getSigleIconPath(){
        return mSigleIconFilePath;
    }

    public void setmSigleIconFilePath(String mSigleIconFileName){
        this.mSigleIconFilePath = mSigleIconFileName;
    }
}
