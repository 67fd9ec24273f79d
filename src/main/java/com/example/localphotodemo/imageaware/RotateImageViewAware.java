/*
 * Image-loader target that reads the EXIF orientation of the file at path and rotates the decoded
 * bitmap to match before handing it to the ImageView.
 */
package com.example.localphotodemo.imageaware;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

/**
 * 按照片的EXIF方向旋转后再显示
 */
public class RotateImageViewAware extends ImageViewAware {
	private String path;

	public RotateImageViewAware(ImageView imageView, String path) {
		super(imageView);
		this.path = path;
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// degrees stays 0 for normal orientation, for any flip or transverse value, and when EXIF
		// can't be read, so in those cases the bitmap is shown unchanged.
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// This makes a rotated, filtered copy. A 90 or 270 degree turn swaps width and height,
			// so 400x300 becomes 300x400.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		super.setImageBitmapInto(bitmap, view);
	}
}
