/*
 * Lets a caller ask for a bitmap no larger than it needs; a picture that cannot be decoded is
 * reported as IOException.
 */
package com.mivatec.image;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Decodes an image to a target size.
 */
public interface ImageDecoder {

    enum ImageScaleType {
        /**
         * Scaled down, keeping its proportions, until it just covers the target size.
         */
        EXACTLY
    }

    Bitmap decode(ImageSize targetSize, ImageScaleType scaleType) throws IOException;
}
