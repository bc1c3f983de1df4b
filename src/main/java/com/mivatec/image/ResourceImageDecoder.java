/*
 * Decodes in two passes: a bounds-only pass reads the picture's size and a power-of-two sample
 * size is chosen from it. The second pass decodes at that reduced size, and a final exact
 * scale-down follows.
 */
package com.mivatec.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes a drawable resource, sub-sampled and scaled down to the target size, so a large
 * picture does not take its full size in memory. A target of 0x0 decodes the picture as it is.
 */
public class ResourceImageDecoder implements ImageDecoder {

    private final Resources mResources;
    private final int mResId;

    public ResourceImageDecoder(Resources resources, int resId) {
        mResources = resources;
        mResId = resId;
    }

    @Override
    public Bitmap decode(ImageSize targetSize, ImageScaleType scaleType) throws IOException {
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode allocates no pixels; a missing resource, or one that is not an
        // image, leaves the sizes at zero or below, which becomes an IOException.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mResources, mResId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode resource " + mResId);
        }

        int sampleSize = 1;
        if (targetWidth > 0 && targetHeight > 0) {
            // Doubles the sample size while halving again still leaves both sides at or above the
            // target: a 4000x3000 picture with a 500x500 target stops at 4, giving 1000x750,
            // because 8 would give a height of 375.
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(mResources, mResId, options);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + mResId);
        }
        if (targetWidth <= 0 || targetHeight <= 0) {
            return bitmap;
        }

        // The larger ratio keeps the picture covering the target: 1000x750 to 500x500 gives
        // max(0.5, 0.667), so 667x500. A scale of 1 or more leaves the bitmap as decoded, so it is
        // never enlarged.
        float scale = Math.max((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled since
            // it is the one returned.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
