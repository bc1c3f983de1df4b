/*
 * Holds a business card's list of user images, each given by one image URL string.
 */
package com.mivatec.businesscard.entity;

import java.util.ArrayList;

// 名片实体
public class BusinessCardEntity{

    public ArrayList<UserImageEntity> userImageEntityList = new ArrayList<UserImageEntity>();

    public static class UserImageEntity {
        public String userImageUrl;
    }
}
