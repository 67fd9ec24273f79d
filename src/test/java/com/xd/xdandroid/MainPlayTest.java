/*
 * Robolectric tests of the home screen against a fake MediaStore provider. The main test registers
 * Photos under the "media" authority and waits for the catalog from SHOP. It checks the photo list
 * passed to Photo_viewpage and the thumbnail map, then clicks every other button and checks which
 * screen starts. The second test registers no provider and checks that a photo button then starts
 * nothing.
 */
package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bramerel.viewpage.Photo_viewpage;
import com.bramerel.viewpage.Taili_Page;
import com.example.fragmentdemo.Main_play;
import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.util.ThumbnailsUtil;
import com.ralsaro.seetingactivity.AddressActivity;
import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.seetingactivity.MyAppInfo;
import com.ralsaro.seetingactivity.OpinionSave;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainPlayTest extends ShopTest {

	/** MediaStore's images, three photos and a thumbnail of the first. */
	public static class Photos extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Columns follow the requested projection, so getInt(0) and getString(1) in Main_play
			// read the id and the path.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The thumbnail table is told apart from the images table by its URI path.
			if (uri.getPath().contains("thumbnails")) {
				// A single thumbnail, for image id 1.
				cursor.addRow(new Object[] { 1, "/sdcard/DCIM/.thumbnails/1.jpg" });
			} else {
				for (int i = 1; i <= 3; i++) {
					// Three images with ids 1 to 3; id 2, for example, is at "/sdcard/DCIM/2.jpg".
					cursor.addRow(new Object[] { i, "/sdcard/DCIM/" + i + ".jpg" });
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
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
	public void startLoadsCatalogAndOpensEveryScreen() throws Exception {
		Robolectric.setupContentProvider(Photos.class, "media");
		// productList is static and survives earlier tests, so it is cleared before counting.
		Main_play.productList.clear();
		Activity main = Robolectric.buildActivity(Main_play.class).setup().get();
		// The shop's catalog has two products, the first priced "68.00".
		waitFor(() -> Main_play.productList.size() == 2);
		assertEquals("照片定制", Main_play.productList.get(0).getName());
		assertEquals("68.00", Main_play.productList.get(0).getPrice());
		assertEquals("2", Main_play.productList.get(1).getProID());

		main.findViewById(R.id.btn_photo).performClick();
		Intent photos = shadowOf(main).getNextStartedActivity();
		assertEquals(Photo_viewpage.class.getName(), photos.getComponent().getClassName());
		List<PhotoInfo> list = (List<PhotoInfo>) photos.getSerializableExtra("xxx");
		assertEquals(3, list.size());
		assertEquals("/sdcard/DCIM/2.jpg", list.get(1).getPath_absolute());
		assertEquals("file:///sdcard/DCIM/2.jpg", list.get(1).getPath_file());
		// Image 1 maps to its thumbnail URI instead of its own path.
		assertEquals("file:///sdcard/DCIM/.thumbnails/1.jpg", ThumbnailsUtil.MapgetHashValue(1, list.get(0).getPath_file()));

		int[] ids = { R.id.btn_taili, R.id.btn_address, R.id.btn_login, R.id.btn_opinion, R.id.btn_info };
		Class<?>[] screens = { Taili_Page.class, AddressActivity.class, LoginActivity.class, OpinionSave.class, MyAppInfo.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void noPhotosOpensNothing() {
		Activity main = Robolectric.buildActivity(Main_play.class).setup().get();
		// Anything started during setup is dropped, so the null check covers only the click.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.btn_taili).performClick();
		assertEquals("手机中没有照片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
