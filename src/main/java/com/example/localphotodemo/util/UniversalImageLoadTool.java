/*
 * Every display goes through disPlay. It sets up the shared ImageLoader from the target view's
 * application context when needed, then loads uri into imageAware, using one resource as
 * placeholder for every not-yet-loaded state.
 */
package com.example.localphotodemo.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader：第一次显示图片前完成配置。
 */
public class UniversalImageLoadTool {
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	public static void disPlay(String uri, ImageAware imageAware, int defaultPic) {
		// Initialisation reads the wrapped view. The first call must therefore pass an imageAware
		// whose view is still present, or getContext fails on null.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(imageAware.getWrappedView().getContext().getApplicationContext()));
		}
		// Options are rebuilt on every call, and loaded images are kept in the memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
				.showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic).cacheInMemory(true).build();
		imageLoader.displayImage(uri, imageAware, options);
	}
}
