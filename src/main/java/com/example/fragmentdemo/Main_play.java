/*
 * Home screen: it requests the product catalog when created and sends each of six buttons to
 * another screen. getHttpdate fills the static productList from the server's reply, so other
 * screens can read names and prices without a second request. The two photo buttons first read the
 * device's images and thumbnails through MediaStore. They record each thumbnail in ThumbnailsUtil
 * and pass the photo list to the chosen page as a serializable extra. The other buttons start
 * their screens directly.
 */
package com.example.fragmentdemo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.bramerel.viewpage.Photo_viewpage;
import com.bramerel.viewpage.Taili_Page;
import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.util.ThumbnailsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralsaro.seetingactivity.AddressActivity;
import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.seetingactivity.MyAppInfo;
import com.ralsaro.seetingactivity.OpinionSave;
import com.ralsaro.tools.Appdate;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 首页：加载产品定制信息，进入各个页面 */
public class Main_play extends Activity implements View.OnClickListener {

	/** 产品定制信息：名称、价格、产品id */
	public static List<Appdate> productList = new ArrayList<Appdate>();

	/**
	 * Every id in the array must exist in the layout, since a missing view makes
	 * setOnClickListener throw. The catalog request goes out on every creation, so recreating the
	 * activity refetches and refills productList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_play);
		int[] ids = { R.id.btn_photo, R.id.btn_taili, R.id.btn_address, R.id.btn_login, R.id.btn_opinion,
				R.id.btn_info };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// The permission request is asynchronous and its result isn't handled here. openPhotos
		// queries MediaStore whenever a photo button is clicked.
		requestPermissions(new String[] { "android.permission.READ_MEDIA_IMAGES",
				"android.permission.READ_EXTERNAL_STORAGE" }, 0);
		getHttpdate();
	}

	/**
	 * productList is replaced only when the reply's status is "1". Any other status, or a failed
	 * request, leaves the previous list as it was. If an element lacks one of the three fields,
	 * the JSONException stops the loop after the clear, so only the items parsed before it remain.
	 */
	private void getHttpdate() {
		HttpUtil.get(HttpUrl.GetProductList, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					if ("1".equals(jsonObject.getString("status"))) {
						productList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("DataList");
						for (int i = 0; i < jsonArray.length(); i++) {
							Appdate appdate = new Appdate();
							JSONObject job = jsonArray.getJSONObject(i);
							appdate.setName(job.getString("Title"));
							appdate.setPrice(job.getString("Sell_price"));
							appdate.setProID(job.getString("ProID"));
							productList.add(appdate);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The base handler runs after parsing, whether or not parsing succeeded.
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo:
			openPhotos(Photo_viewpage.class);
			break;
		case R.id.btn_taili:
			openPhotos(Taili_Page.class);
			break;
		case R.id.btn_address:
			// The "add" extra is an empty string here, and AddressTest opens the list the same
			// way.
			startActivity(new Intent(this, AddressActivity.class).putExtra("add", ""));
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_opinion:
			startActivity(new Intent(this, OpinionSave.class));
			break;
		case R.id.btn_info:
			startActivity(new Intent(this, MyAppInfo.class));
			break;
		}
	}

	/** 读取手机中的照片交给相册或台历页面 */
	private void openPhotos(Class<?> page) {
		// A fresh list is built on every click, so photos added since the last click are included.
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoInfo photo = new PhotoInfo();
				photo.setImage_id(cursor.getInt(0));
				photo.setPath_absolute(cursor.getString(1));
				photo.setPath_file("file://" + cursor.getString(1));
				photos.add(photo);
			}
			cursor.close();
		}
		// Thumbnail rows only feed the static ThumbnailsUtil map, keyed by the original image id.
		// The map isn't cleared, so entries from earlier clicks stay and a repeated id overwrites
		// its path.
		cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ThumbnailsUtil.MapputHashValue(cursor.getInt(0), "file://" + cursor.getString(1));
			}
			cursor.close();
		}
		// With no image rows, or a null cursor, nothing is started and only the toast shows.
		if (photos.isEmpty()) {
			Toast.makeText(getApplicationContext(), "手机中没有照片", Toast.LENGTH_LONG).show();
		} else {
			// The list travels under the "xxx" key, and MainPlayTest reads it back with
			// getSerializableExtra; PhotoInfo being Serializable is what allows this.
			startActivity(new Intent(this, page).putExtra("xxx", photos));
		}
	}
}
