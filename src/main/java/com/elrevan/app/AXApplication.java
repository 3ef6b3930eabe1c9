/*
 * Application subclass that sets up process-wide services at start and exposes itself through a
 * static accessor. onCreate stores a weak reference for app(), loads the device UUID, configures
 * the image loader, installs a file-logging crash handler and initializes Secure. app() and uuid()
 * depend on onCreate having run. The class also supplies shared image display options, app and OS
 * info used to fill backend requests, and lazily cached debug options and package info. clearData
 * wipes input history, verified mobiles, the session and the user.
 */
package com.elrevan.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.elrevan.Session;
import com.elrevan.data.InputHistory;
import com.elrevan.data.VerifiedMobile;
import com.elrevan.debug.DebugOptions;
import com.elrevan.secure.Secure;
import com.elrevan.types.User;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import net.jalvaria.util.ESUUID;
import net.jalvaria.util.LocalFileUncaughtExceptionHandler;
import net.jalvaria.util.Util;

/**
 * 各模块所需的初始化
 */
public class AXApplication extends Application {

	private DebugOptions mDebugOptions;
	private PackageInfo mPackageInfo;
	private DisplayImageOptions mDefaultDisplayImageOptions;
	/**
	 * Weak, so app() returns null once the instance is collected, and throws NullPointerException
	 * if onCreate has not yet run.
	 */
	private static WeakReference<AXApplication> sInstance;
	private static ESUUID mUUID;

	public static AXApplication app() {
		return sInstance.get();
	}

	public AXApplication() {
		super();
		// Built once per instance: memory and disk caching, subsampled decoding, and RGB_565 to
		// use two bytes per pixel instead of four.
		mDefaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = new WeakReference<AXApplication>(this);
		// Static and reassigned on each onCreate; uuid() needs it loaded first.
		mUUID = new ESUUID(this);
		mUUID.load();
		initializeImageLoader();
		// The previous default handler is passed to the new one, and the override only delegates
		// to super.
		Thread.setDefaultUncaughtExceptionHandler(new LocalFileUncaughtExceptionHandler(
				AXApplication.this, Thread.getDefaultUncaughtExceptionHandler()) {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				super.uncaughtException(thread, ex);
			}
		});
		Secure s = new Secure();
		s.setIsDebug(false);
		s.initialize(this);
	}
	
	/**
	 * 初始化加载图片库
	 */
	private void initializeImageLoader() {
		ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(this);
		configurationBuilder.threadPriority(3);
		configurationBuilder.denyCacheImageMultipleSizesInMemory();
		configurationBuilder
				.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// LRU memory cache capped at 4 * 1024 * 1024 bytes, that is 4 MB.
		configurationBuilder.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024));
		configurationBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
		configurationBuilder.writeDebugLogs();
		configurationBuilder.imageDownloader(new BaseImageDownloader(this) {
			@Override
			public InputStream getStream(String imageUri, Object extra)
					throws IOException {
				// Non-http URIs (https also matches the prefix) are tried through Util.getStream
				// first; a null result or an IllegalArgumentException falls through to the default
				// downloader.
				if (!imageUri.toLowerCase().startsWith("http")) {
					try {
						InputStream input = Util
								.getStream(AXApplication.this, imageUri);
						if (input != null)
							return input;
					} catch (IllegalArgumentException e) {
						// Ignore
					}
				}
				return super.getStream(imageUri, extra);
			}
		});
		ImageLoaderConfiguration configuration = configurationBuilder.build();
		ImageLoader.getInstance().init(configuration);
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return mDefaultDisplayImageOptions;
	}
	/**
	 * 设置加载中、出错及空地址时的默认图片
	 * @param loadPic
	 * @return
	 */
	public DisplayImageOptions getDisplayImageOptions(int loadPic) {
		// Builds a new options object on each call, with the default settings plus loadPic shown
		// while loading, on failure and for an empty URI.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.showImageOnLoading(loadPic)
				.showImageOnFail(loadPic)
				.showImageForEmptyUri(loadPic)
				.build();
	}

	public void clearData() {
		new InputHistory(this).clear();
		new VerifiedMobile(this).clear();
		Session.getInstance().clear();
		User.getInstance().clear();
	}

	public static class RuntimeInfo {
		public String appName;
		public int appVersionCode;
		public String appVersionName;
		public String systemName;
		public String systemVersion;
	}

	public RuntimeInfo getRuntimeInfo() {
		RuntimeInfo info = new RuntimeInfo();
		info.appName = getPackageName();
		// Reads package info on each call, unlike getPackageInfo, which caches it.
		PackageInfo pi = Util.getPackageInfo(this);
		info.appVersionCode = pi.versionCode;
		info.appVersionName = pi.versionName;
		info.systemName = "Android";
		info.systemVersion = Build.VERSION.RELEASE;
		return info;
	}

	public String getExtraData(String type) {
		// Returns null for any type.
		return null;
	}

	public String uuid() {
		return mUUID.getUUID();
	}

	public DebugOptions getDebugOptions() {
		// Created and loaded on the first call only; later calls reuse the same object.
		if (mDebugOptions == null) {
			mDebugOptions = new DebugOptions(this);
			mDebugOptions.load();
		}
		return mDebugOptions;
	}

	public PackageInfo getPackageInfo() {
		if (mPackageInfo == null) {
			mPackageInfo = Util.getPackageInfo(this);
		}
		return mPackageInfo;
	}
}
