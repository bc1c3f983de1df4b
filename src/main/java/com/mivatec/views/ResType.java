/*
 * Lists the kinds of resource value a loader can read. The constants carry no data or behaviour of
 * their own.
 */
package com.mivatec.views;

/**
 * 资源类型，ResLoader.loadRes 按此类型读取资源
 */
public enum ResType {
    Animation,
    Boolean,
    Color,
    ColorStateList,
    Dimension,
    DimensionPixelOffset,
    DimensionPixelSize,
    Drawable,
    Integer,
    IntArray,
    Movie,
    String,
    StringArray,
    Text,
    TextArray,
    Xml
}
