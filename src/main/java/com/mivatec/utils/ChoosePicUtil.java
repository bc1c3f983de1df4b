/*
 * Starts the system picker, camera and crop screens with startActivityForResult and leaves result
 * handling to the calling Activity's onActivityResult. Files live under the cache subdirectory pic
 * with fixed names: camera.jpg for the photo, pick.jpg for copied content and crop.jpg for the
 * crop output, so each new use overwrites the last. The camera flow needs two calls in order:
 * openCamera, then buildCropFromCamera once its result arrives. After that, getFile holds the
 * 300x300 image.
 */
package com.mivatec.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图 / 裁剪。每次调用都会新建实例，所以拍照文件和裁剪文件放在固定路径（缓存目录 pic/ 下），
 * 通过 FileProvider（authority 为 包名 + ".fileprovider"）交给相机和裁剪程序。
 */
public class ChoosePicUtil {

    public static final int PHOTO_GALLERY_KITKAT_LESS = 20;// 低于4.4系统的图库
    public static final int PHOTO_GALLERY_KITKAT_ABOVE = 21;// 高于4.4系统的图库

    private Activity activity;
    private File dir;

    public ChoosePicUtil(Activity activity) {
        this.activity = activity;
        dir = new File(activity.getCacheDir(), "pic");
        dir.mkdirs();
    }

    /**
     * 相册选图，结果按系统版本以 20 或 21 返回
     */
    public void selectPicture() {
        Intent intent;
        int requestCode;
        // The request code tells the caller which kind of Uri to expect: 20 for the pre-KitKat
        // content picker, 21 for the document picker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            requestCode = PHOTO_GALLERY_KITKAT_LESS;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            requestCode = PHOTO_GALLERY_KITKAT_ABOVE;
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册选图并直接裁剪到 getFile()
     */
    public void getImageFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        putCropExtras(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，照片写入固定的拍照文件
     */
    public void openCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full photo to this content Uri instead of
        // returning a thumbnail. The grant flags let the camera app write to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(new File(dir, "camera.jpg")));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪刚拍的照片
     */
    public void buildCropFromCamera(int requestCode) {
        cropPicture(toUri(new File(dir, "camera.jpg")), requestCode);
    }

    /**
     * 裁剪图片，结果写入 getFile()
     */
    public void cropPicture(Uri uri, int requestCode) {
        // A file Uri is rewritten as a FileProvider content Uri, because passing file Uris to
        // another app throws on Android 7 and later; content Uris pass through unchanged.
        // getUriForFile throws IllegalArgumentException for a path outside the provider's
        // configured roots.
        if ("file".equals(uri.getScheme())) {
            uri = toUri(new File(uri.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uri 转为本地文件路径：file Uri 直接取路径，content Uri 的内容复制到缓存文件后返回其路径
     */
    public String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content Uri has no usable path, so its bytes are copied to pick.jpg and that file's
        // path is returned.
        File file = new File(dir, "pick.jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * 裁剪后的图片文件
     */
    public File getFile() {
        return new File(dir, "crop.jpg");
    }

    private void putCropExtras(Intent intent) {
        Uri out = toUri(getFile());
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Setting return-data to false makes the crop app write to EXTRA_OUTPUT instead of putting
        // a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // Grant flags apply only to the Intent's data and ClipData, so the output Uri is also
        // placed in ClipData to let the crop app write crop.jpg.
        intent.setClipData(ClipData.newRawUri(null, out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Uri toUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
