/*
 * Static lookup from MediaStore image id to thumbnail URI. Main_play fills it, and callers read it
 * to show a small preview instead of the full photo.
 */
package com.example.localphotodemo.util;

import java.util.HashMap;

/**
 * 照片id到缩略图地址的对照表
 */
public class ThumbnailsUtil {
	/**
	 * Shared by the whole process and never cleared; a repeated id replaces the earlier path.
	 */
	private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

	/** 有缩略图时返回缩略图地址，否则返回照片地址 */
	public static String MapgetHashValue(int imageId, String pathFile) {
		// Id 1 with a stored thumbnail returns that thumbnail, while an unknown id returns
		// pathFile unchanged.
		String thumbnail = hash.get(imageId);
		return thumbnail == null ? pathFile : thumbnail;
	}

	public static void MapputHashValue(int imageId, String thumbnail) {
		hash.put(imageId, thumbnail);
	}
}
