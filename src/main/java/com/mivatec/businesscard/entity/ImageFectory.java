/*
 * Turns lists of path strings into lists of ImageUriEntity objects, one entity per string, filled
 * either as network URLs or as local paths. Both methods always return a new list, which is empty
 * when the input is null or empty, so callers can iterate the result without a null check.
 */
package com.mivatec.businesscard.entity;

import java.util.ArrayList;

/**
 * 图片 URI 工厂类
 */
public class ImageFectory {
    /**
     * Each string goes through setNetUrl, which skips null or empty strings. Such an entry still
     * adds an entity, just one with no URL, so the output size always matches the input size.
     */
    public static ArrayList<ImageUriEntity> createImageUriList(ArrayList<String> networkImageUrls) {
        ArrayList<ImageUriEntity> imageUriEntities = new ArrayList<>();
        if (networkImageUrls != null && networkImageUrls.size() > 0) {
            for (String entity : networkImageUrls) {
                ImageUriEntity imageUriEntity = new ImageUriEntity();
                imageUriEntity.setNetUrl(entity);
                imageUriEntities.add(imageUriEntity);
            }
        }
        return imageUriEntities;
    }

    public static ArrayList<ImageUriEntity> createLocalImageUriList(ArrayList<String> localImageUrls) {
        ArrayList<ImageUriEntity> imageUriEntities = new ArrayList<>();
        if (localImageUrls != null && localImageUrls.size() > 0) {
            for (String entity : localImageUrls) {
                ImageUriEntity imageUriEntity = new ImageUriEntity();
                imageUriEntity.setLocalUrl(entity);
                imageUriEntities.add(imageUriEntity);
            }
        }
        return imageUriEntities;
    }
}
