/*
 * Wraps the Universal Image Loader singleton so that it is configured before first use. Any fetch
 * through getImageLoader initializes it once with the application object, a weak-reference memory
 * cache, MD5-named disk cache files and default display options from buildDisplayOptions. A
 * second, list-oriented option set skips disk caching and EXIF handling. clearCache empties both
 * the memory and disk caches through the same path.
 */
package com.ralnolor.zc.download;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;

/**
 * 图片加载类
 * 
 */
public class ImageLoaderHolder {

	private ImageLoaderHolder() {

	}

	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions displayOptions = null;
	private static DisplayImageOptions listDisplayOptions = null;

	public static ImageLoader getImageLoader() {
		// Every fetch runs initImageLoader, so callers need no separate setup. It applies the
		// config only while isInited() returns false.
		initImageLoader();
		return imageLoader;
	}

	/**
	 * Built once and then reused. It becomes the loader's default, so images shown without
	 * explicit options are cached in memory and on disk, show ic_empty_picture for empty or failed
	 * URIs, and fade in over 300 ms.
	 */
	private static DisplayImageOptions buildDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty_picture)
					.showImageOnFail(R.drawable.ic_empty_picture).
					cacheInMemory(true).
					cacheOnDisk(true).
					considerExifParams(true).
					bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300))
					.build();
		}
		return displayOptions;
	}

	private static void initImageLoader() {
		if (!imageLoader.isInited()) {
			// memoryCacheSize is given as 2 * 1024 * 1024 = 2,097,152 bytes, and
			// denyCacheImageMultipleSizesInMemory keeps one decoded size per image in memory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					App.getInstance())
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(2 * 1024 * 1024)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.defaultDisplayImageOptions(buildDisplayOptions())
					.memoryCache(new WeakMemoryCache()).build();
			imageLoader.init(config);
		}
	}

	public static DisplayImageOptions getListDisplayOptions() {
		if (listDisplayOptions == null) {
			// Differs from buildDisplayOptions only in cacheOnDisk(false) and considerExifParams(false).
			listDisplayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty_picture)
					.showImageOnFail(R.drawable.ic_empty_picture).
					cacheInMemory(true).
					cacheOnDisk(false).
					considerExifParams(false).
					bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300))
					.build();
		}
		return listDisplayOptions;
	}

	private static ImageLoaderHolder instance = new ImageLoaderHolder();

	public static ImageLoaderHolder getInstance() {
		return instance;
	}

	/**
	 * 清除图片缓存（内存和磁盘）
	 */
	public void clearCache() {
		// Each getImageLoader call checks initialization first, so clearing works even when
		// nothing has been loaded yet.
		getImageLoader().clearMemoryCache();
		getImageLoader().clearDiskCache();
	}
}
