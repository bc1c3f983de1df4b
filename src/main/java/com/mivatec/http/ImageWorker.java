/*
 * Loads images into Fresco SimpleDraweeViews at the size held by a ResizeOptionsEnum constant,
 * from a URL, a local file path or an app resource. initImageLoader has to run first: it starts
 * Fresco, which the controller builder below depends on, and it sets the enum sizes, which stay 0
 * until then. A process-wide map from remote URL to local file path, filled by saveUrlCache, lets
 * imageLoaderFromPathCatch load a saved local copy instead of the remote URL.
 */
package com.mivatec.http;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mivatec.image.ImageDecoder;
import com.mivatec.image.ImageSize;
import com.mivatec.image.ResourceImageDecoder;
import com.mivatec.utils.DisplayManager;

import java.io.IOException;
import java.util.HashMap;

public class ImageWorker {

	/**
	 * The map is static and lasts as long as the process, and none of the code here removes its
	 * entries.
	 */
	public static HashMap<String,String> localUrlCache = new HashMap<String,String>();
	
	public static void initImageLoader(Context ct) {

		Fresco.initialize(ct);
		
		
		// On a 1080x1920 display this gives HOME_BG_IMAHGE 1080x1920, GRID_ITEM_IMAGE 360x360 (a
		// third of the width, by integer division) and HEAD_IMAGE 1080x1080, a square as wide as
		// the screen.
		ResizeOptionsEnum.HOME_BG_IMAHGE.setWidth(DisplayManager.instance().getDisplayWidth());
		ResizeOptionsEnum.HOME_BG_IMAHGE.setHeight(DisplayManager.instance().getDisplayHeight());

		ResizeOptionsEnum.GRID_ITEM_IMAGE.setWidth(DisplayManager.instance().getDisplayWidth() / 3);
		ResizeOptionsEnum.GRID_ITEM_IMAGE.setHeight(DisplayManager.instance().getDisplayWidth() / 3);
		
		ResizeOptionsEnum.HEAD_IMAGE.setWidth(DisplayManager.instance().getDisplayWidth());
		ResizeOptionsEnum.HEAD_IMAGE.setHeight(DisplayManager.instance().getDisplayWidth());
		
		
	}

	public static void imageLoader(SimpleDraweeView mSimpleDraweeView,
			ResizeOptionsEnum resizeOptionsEnum, Uri mUri) {
		DraweeController mDraweecontroller = getPipelineDraweeController(mSimpleDraweeView,resizeOptionsEnum,mUri);

		mSimpleDraweeView.setController(mDraweecontroller);
	}
	
	public static void imageLoader(SimpleDraweeView mSimpleDraweeView,
			ResizeOptionsEnum resizeOptionsEnum, String url) {
		// A null URL does nothing, so the view keeps whatever controller and image it already had.
		if(url != null) {
			Uri mUri = Uri.parse(url);
			DraweeController mDraweecontroller = getPipelineDraweeController(mSimpleDraweeView,resizeOptionsEnum,mUri);
	
			mSimpleDraweeView.setController(mDraweecontroller);
		}
	}

	public static void imageLoaderFromPath(SimpleDraweeView mSimpleDraweeView,
			ResizeOptionsEnum resizeOptionsEnum, String path) {
		Uri mUri = Uri.parse("file://"+path);
		DraweeController mDraweecontroller = getPipelineDraweeController(mSimpleDraweeView,resizeOptionsEnum,mUri);

		mSimpleDraweeView.setController(mDraweecontroller);
	}

	public static void imageLoaderFromPathCatch(SimpleDraweeView mSimpleDraweeView,
			ResizeOptionsEnum resizeOptionsEnum, String url) {
		
		String localUrl = localUrlCache.get(url);
		// TextUtils.isEmpty covers both a URL that was never saved (null) and an empty saved path,
		// and in either case the remote URL is loaded.
		if(TextUtils.isEmpty(localUrl)) {
			imageLoader(mSimpleDraweeView,resizeOptionsEnum,url);
		} else {
			imageLoaderFromPath(mSimpleDraweeView,resizeOptionsEnum,localUrl);
		}
	}

	public static void imageViewFromPath(Resources res,ImageView iv,int id,ResizeOptionsEnum resizeOptionsEnum) {
		ResourceImageDecoder decoder = new ResourceImageDecoder(res,id);
		try {
			// Decodes the resource at the enum's size with the EXACTLY scale type. On an
			// IOException the stack trace is printed and the ImageView is left unchanged.
			Bitmap bitmap = decoder.decode(new ImageSize(resizeOptionsEnum.getWidth(),resizeOptionsEnum.getHeight()), ImageDecoder.ImageScaleType.EXACTLY);
			iv.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public static void saveUrlCache(String url,String localUrl) {
		localUrlCache.put(url, localUrl);
		
	}
	
	/**
	 * Each constant is a process-wide singleton, so a setWidth or setHeight call changes the size
	 * used by every later load that uses that constant.
	 */
	public enum ResizeOptionsEnum {
		HOME_BG_IMAHGE,	GRID_ITEM_IMAGE,HEAD_IMAGE,;
		
		int width = 0;
		int height = 0;
		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

	}
	
	private static PipelineDraweeController getPipelineDraweeController(SimpleDraweeView mSimpleDraweeView,
			ResizeOptionsEnum resizeOptionsEnum, Uri mUri) {
        // Resize options ask Fresco to decode the image down toward this width and height rather
        // than at full size, which keeps grid and header bitmaps small.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setResizeOptions(new ResizeOptions(resizeOptionsEnum.getWidth(),resizeOptionsEnum.getHeight()))
                .build();

        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one. The casts are needed because the builder's setters return the generic builder type.
        PipelineDraweeController mPipelineDraweeController = (PipelineDraweeController) 
        		((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(mSimpleDraweeView.getController()))
                .setImageRequest(request)
                .build();

		return mPipelineDraweeController;
	}

	
}
