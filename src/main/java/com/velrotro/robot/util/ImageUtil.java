/*
 * Caches bitmaps decoded from resources, keyed by resource id, through weak references so a bitmap
 * is reused while something still holds it. getInstance must run first because it creates the map
 * the other methods use.
 */
package com.velrotro.robot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageUtil {

	private static ImageUtil instance;
	private static HashMap<Integer, WeakReference<Bitmap>> resImageCache = null;
	private static Context context;

	public static ImageUtil getInstance(Context myContext) {
		if (instance == null) {
			instance = new ImageUtil();
			context = myContext;
			resImageCache = new HashMap<Integer, WeakReference<Bitmap>>();
		}
		return instance;
	}

	/**
	 * 获取图片，优先从缓存中读取
	 */
	public Bitmap getBitmap(Context myContext, int resId) {
		Bitmap bitmap = null;
		if (resImageCache.containsKey(resId)) {
			// The referent may already have been collected; in that case the code falls through,
			// decodes again and replaces the entry.
			bitmap = resImageCache.get(resId).get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// Decodes with the context passed to this method, not the one stored by getInstance.
		bitmap = BitmapFactory.decodeResource(myContext.getResources(), resId);
		resImageCache.put(resId, new WeakReference<Bitmap>(bitmap));
		return bitmap;
	}

	/**
	 * 移除某个缓存图片
	 */
	public void removeResource(int resId) {
		try {
			if (resImageCache != null) {
				if (resImageCache.size() > 0) {
					WeakReference<Bitmap> reference = resImageCache.get(resId);
					if (reference != null) {
						// Also recycles the bitmap, so any view still showing it must not draw it
						// afterwards.
						resImageCache.remove(resId);
						Bitmap bitmap = reference.get();
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 清空缓存图片
	 */
	public void cleanCache() {
		if (resImageCache != null) {
			if (resImageCache.size() > 0) {
				// Drops only the references; unlike removeResource, it recycles no bitmaps.
				resImageCache.clear();
			}
		}
	}

}
