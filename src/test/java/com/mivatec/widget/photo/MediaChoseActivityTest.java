/*
 * Runs the whole photo-pick round trip. The Gallery provider, registered under the "media"
 * authority, serves three image paths in place of the device gallery. A hosted page calls
 * SelectPhotoHelper.openGallery with a maximum of two, and the captured request launches
 * MediaChoseActivity. The test clicks all three grid cells, confirms, and feeds the picker's
 * result back to the host by hand. The page must then see the request code, RESULT_OK and exactly
 * two paths, each to a 660x480 image made from a 1200x900 source. Gallery's static PATHS list is
 * state shared across runs, so the test clears it before filling it.
 */
package com.mivatec.widget.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.mivatec.R;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.manager.UIManagerTest;
import com.mivatec.widget.SelectPhotoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** A page's SelectPhotoHelper call opens the picker, whose chosen gallery photos reach the page under "data". */
@RunWith(RobolectricTestRunner.class)
public class MediaChoseActivityTest {

    /** The system gallery: the media provider's image rows, each with its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; it outlives a
         * test, hence the clear at the start.
         */
        static final ArrayList<String> PATHS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, projection, selection and order: every query gets one DATA column
            // holding all paths in insertion order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the other operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheMaximumAndReturnsCroppedPaths() throws Exception {
        Gallery.PATHS.clear();
        for (int i = 0; i < 3; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            // Writes a real 1200x900 PNG, so the sizes decoded at the end come from files the
            // picker actually processed.
            ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", photo);
            Gallery.PATHS.add(photo.getPath());
        }
        // "media" is MediaStore's authority, so the picker's queries on MediaStore content URIs
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");

        FragmentActivity host = UIManagerTest.host();
        // Asks for at most 2 images while the gallery holds 3, so the limit is exercised.
        SelectPhotoHelper.openGallery(host, SelectPhotoHelper.GalleryMode.IMAGE_MODE, 2);
        // Captures the request so its intent can launch the picker and later be matched when the
        // result is delivered.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();

        MediaChoseActivity picker = Robolectric.buildActivity(MediaChoseActivity.class, request.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.media_chose_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicks all three cells, one more than the maximum; the size check below proves only two
        // were kept.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // title_right_text is the confirm action; after it the picker must be finishing with its
        // result set.
        picker.findViewById(R.id.title_right_text).performClick();

        assertTrue(picker.isFinishing());
        // Robolectric does not route results back on its own, so the picker's result code and
        // intent are handed to the host for the original request.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent result = ((UIManagerTest.Page) UIManagerTest.container(host).getLastFragment()).activityResult;
        // "codes" joins the request and result codes with a space; RESULT_OK is -1, so the
        // expected text is DEFAULT_REQUEST_CODE followed by " -1".
        assertEquals(SelectPhotoHelper.DEFAULT_REQUEST_CODE + " " + Activity.RESULT_OK, result.getStringExtra("codes"));
        ArrayList<String> paths = result.getExtras().getStringArrayList("data");
        assertEquals(2, paths.size());
        for (String path : paths) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Decodes only the bounds, so the size is read without loading pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            assertEquals(660, size.outWidth);
            assertEquals(480, size.outHeight);
        }
    }
}
