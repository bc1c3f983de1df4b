/*
 * Lists every image path from the media store, newest first, in a grid, and tracks which ones are
 * chosen. In single mode a tap finishes at once. In multi mode taps toggle paths up to the limit,
 * and the title button finishes. finishWith can replace each path with a centre-cut, scaled JPEG
 * copy in the cache before returning the list. The grid adapter reads the activity's path and
 * selection lists directly, so every change to them is followed by notifyDataSetChanged.
 */
package com.mivatec.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.widget.SelectPhotoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picks photos from the device's gallery. Extras: "chose_mode" (0 one photo, 1 several, up to
 * "max_chose_count"), "crop" with "crop_image_w"/"crop_image_h" (each photo is cut to that size
 * from its centre) and "quality" (JPEG quality of the cut copy). Returns RESULT_OK with the local
 * paths under "data".
 */
public class MediaChoseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Any other chose_mode value counts as multi selection, because only equality with this value
     * is tested.
     */
    private static final int MODE_SINGLE = 0;

    private boolean mCrop;
    private int mQuality;
    private int mCropWidth;
    private int mCropHeight;
    private int mMode;
    private int mMaxCount;

    /**
     * Every image path found, in the order the grid shows them; grid positions index straight into
     * it.
     */
    private final ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * Paths chosen in multi mode, in tap order. It never holds more than mMaxCount entries.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private TextView mDoneView;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCrop = intent.getBooleanExtra("crop", false);
        mQuality = intent.getIntExtra("quality", 90);
        mCropWidth = intent.getIntExtra("crop_image_w", 0);
        mCropHeight = intent.getIntExtra("crop_image_h", 0);
        mMode = intent.getIntExtra("chose_mode", MODE_SINGLE);
        mMaxCount = intent.getIntExtra("max_chose_count", SelectPhotoHelper.DEFAULT_MAX_COUNT);

        setContentView(R.layout.media_chose_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        mDoneView = (TextView) findViewById(R.id.title_right_text);
        mDoneView.setOnClickListener(this);
        // Single mode finishes on the first tap, so the done button is hidden there.
        mDoneView.setVisibility(mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        GridView grid = (GridView) findViewById(R.id.media_chose_grid);
        // The empty view shows when the query finds no image files present on disk.
        grid.setEmptyView(findViewById(R.id.media_chose_empty));
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);

        // Runs after the adapter is attached, so its notifyDataSetChanged reaches the grid.
        loadPhotos();
        updateDone();
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows its empty view.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path and rows whose file no longer exists, so the grid shows
                // only files present on disk.
                if (path != null && new File(path).exists()) {
                    mPaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        // Fills the title button's string with two values: how many are chosen and the limit.
        mDoneView.setText(getString(R.string.media_chose_done, mSelected.size(), mMaxCount));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mPaths directly, because the adapter shows mPaths in order.
        String path = mPaths.get(position);
        if (mMode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a chosen photo unchooses it. A new photo is added only while below the limit, so
        // at the limit a tap on an unchosen photo only redraws.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxCount) {
            mSelected.add(path);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.title_right_text && !mSelected.isEmpty()) {
            finishWith(mSelected);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // Builds a new list and leaves the selection unchanged. Photos whose cut fails are
        // dropped, so the result can be shorter than the selection.
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // Cutting needs both sizes above zero. Otherwise the original gallery paths are
            // returned even when crop is set.
            if (mCrop && mCropWidth > 0 && mCropHeight > 0) {
                path = cropImage(path, i);
            }
            if (path != null) {
                result.add(path);
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("data", result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Cuts the photo to the crop size from its centre and writes it as a JPEG in the cache; null
     * when it cannot be read or written.
     */
    private String cropImage(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image would still cover the crop size on both sides,
        // so the decoded bitmap is never smaller than the crop. Example: a 4000x3000 photo with
        // crop 800x600. At 2000x1500 and 1000x750 it still covers the crop; at 500x375 it does
        // not. So the sample is 4 and the photo decodes at 1000x750.
        while (options.outWidth / (sample * 2) >= mCropWidth && options.outHeight / (sample * 2) >= mCropHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // Trims the relatively wider side so the cut has the crop's aspect ratio. Example: decoded
        // 1000x750 with crop 800x400, ratio 2. Since 1000/750 is below 2, height becomes 1000/2 =
        // 500, and the cut is 1000x500, starting (750 - 500) / 2 = 125 pixels down.
        float targetRatio = (float) mCropWidth / mCropHeight;
        int width = source.getWidth();
        int height = source.getHeight();
        if ((float) width / height > targetRatio) {
            width = Math.round(height * targetRatio);
        } else {
            height = Math.round(width / targetRatio);
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        // Scales the centred cut to exactly the crop size, with filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(cut, mCropWidth, mCropHeight, true);

        File dir = new File(getCacheDir(), "media_chose");
        // If the folder cannot be made, opening the stream throws an IOException and the method
        // returns null.
        dir.mkdirs();
        // The index keeps names apart for photos cut within the same millisecond.
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, mQuality, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path. A failure to close is ignored because the return
            // value is already decided.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Holds no data of its own. It reads the activity's mPaths and mSelected directly.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MediaChoseActivity.this)
                        .inflate(R.layout.media_chose_item, parent, false);
            }
            String path = mPaths.get(position);
            // The image loader gets a file URI built from the path. Because rows are reused, each
            // bind sets both the image and the check mark.
            ImageLoaderUtil.getImageLoader().displayImage("file://" + path,
                    (ImageView) convertView.findViewById(R.id.media_chose_item_image));
            // The check mark shows only for chosen paths. contains scans the selection linearly.
            convertView.findViewById(R.id.media_chose_item_check)
                    .setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
