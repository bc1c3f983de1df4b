/*
 * Starts the media chooser activity for a result, passing crop, quality, crop size, choose mode
 * and maximum count as intent extras. GalleryMode bundles preset values for these. The overloads
 * fill in a maximum of 7 and request code 101 when these are not given.
 */
package com.mivatec.widget;

import android.app.Activity;
import android.content.Intent;

import com.mivatec.widget.photo.MediaChoseActivity;

public class SelectPhotoHelper {

    public enum GalleryMode {
        USER_ICON_MODE(0, true, 90, 480, 480),
        SINGLE_IMAGE_MODE(0, true, 90, 480, 660),
        IMAGE_MODE(1, true, 90, 480, 660),
        /**
         * Of the presets, only this one turns cropping off, and its quality is 30; IMAGE_MODE is
         * the only one with mode 1.
         */
        LOW_QUALITY_MODE(0,false,30,480,480),
		VERTICAL_HEADER_IMAGE_MODE(0, true, 75, 600, 480);

        private int mode = 0;
        private int cropHeight = 1;
        private int cropWidth = 1;
        private int quality = 90;
        private boolean isCrop = false;

        /**
         * Arguments come in the order mode, crop flag, quality, height, width. Height comes before
         * width, so VERTICAL_HEADER_IMAGE_MODE asks for a crop 480 wide and 600 high.
         */
        GalleryMode(int mode, boolean isCrop, int quality, int cropHeight, int cropWidth) {
            this.mode = mode;
            this.isCrop = isCrop;
            this.quality = quality;
            this.cropHeight = cropHeight;
            this.cropWidth = cropWidth;
        }

        public int getQuality() {
            return quality;
        }

        public boolean getIsCrop() {
            return isCrop;
        }

        public int getMode() {
            return mode;
        }

        public int getCropHeight() {
            return cropHeight;
        }

        public int getCropWidth() {
            return cropWidth;
        }
    }

    public static final int DEFAULT_REQUEST_CODE = 101;
    public static final int DEFAULT_MAX_COUNT = 7;


    /**
     * Sends only the crop flag, set to false. No quality, size, mode or count extras are added.
     */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(activity, MediaChoseActivity.class);
        intent.putExtra("crop", false);
        activity.startActivityForResult(intent, DEFAULT_REQUEST_CODE);
    }

    public static void openGallery(Activity activity, GalleryMode mode) {
        openGallery(activity, mode, DEFAULT_MAX_COUNT, DEFAULT_REQUEST_CODE);
    }

    public static void openGallery(Activity activity, GalleryMode mode, int maxcount) {
        openGallery(activity, mode, maxcount, DEFAULT_REQUEST_CODE);
    }

    /**
     * The result comes back to onActivityResult with requestCode.
     */
    public static void openGallery(Activity activity, GalleryMode mode, int maxcount, int requestCode) {
        Intent intent = new Intent(activity, MediaChoseActivity.class);
        intent.putExtra("crop", mode.getIsCrop());
        intent.putExtra("quality", mode.getQuality());
        intent.putExtra("crop_image_w", mode.getCropWidth());
        intent.putExtra("crop_image_h", mode.getCropHeight());
        intent.putExtra("chose_mode", mode.getMode());
        // A maxcount of -1 leaves the extra out entirely; any other value, even 0, is sent.
        if (-1 != maxcount)
            intent.putExtra("max_chose_count", maxcount);
        activity.startActivityForResult(intent, requestCode);
    }
}
