package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.viewpage.Photo_viewpage;
import com.bramerel.viewpage.Taili_Page;
import com.bramerel.viewpage.TravelAdapter;
import com.example.fragmentdemo.Apply_Information;
import com.example.fragmentdemo.Main_play;
import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.util.ThumbnailsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsaro.tools.Appcalitondate;
import com.ralsaro.tools.Appdate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoPagesTest extends ShopTest {

	static ArrayList<PhotoInfo> photos(int count) {
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		for (int i = 1; i <= count; i++) {
			PhotoInfo photo = new PhotoInfo();
			photo.setImage_id(500 + i);
			photo.setPath_absolute("/sdcard/DCIM/" + i + ".jpg");
			photo.setPath_file("file:///sdcard/DCIM/" + i + ".jpg");
			photos.add(photo);
		}
		return photos;
	}

	static void catalog() {
		Main_play.productList.clear();
		String[][] rows = { { "1", "照片定制", "68.00" }, { "2", "台历定制", "45.00" } };
		for (String[] row : rows) {
			Appdate appdate = new Appdate();
			appdate.setProID(row[0]);
			appdate.setName(row[1]);
			appdate.setPrice(row[2]);
			Main_play.productList.add(appdate);
		}
	}

	/** Opens the page; with no catalog adds nothing, then with it adds once and opens the order form. */
	private static Intent addToCart(Activity activity) {
		Main_play.productList.clear();
		int cart = Appcalitondate.list.size();
		activity.findViewById(R.id.btnaddshop).performClick();
		assertEquals("产品定制信息获取失败", ShadowToast.getTextOfLatestToast());
		assertEquals(cart, Appcalitondate.list.size());
		assertNull(shadowOf(activity).getNextStartedActivity());

		catalog();
		activity.findViewById(R.id.btnaddshop).performClick();
		assertEquals(cart + 1, Appcalitondate.list.size());
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(Apply_Information.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("type"));
		assertTrue(activity.isFinishing());
		return order;
	}

	private static void assertShares(Activity activity) {
		activity.findViewById(R.id.btnshapetoother).performClick();
		ListView panel = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(8, panel.getAdapter().getCount());
		assertEquals("WEIXIN_CIRCLE", panel.getAdapter().getItem(1));
	}

	private static String loading(View page, int image) {
		String uri = ImageLoader.getInstance().getLoadingUriForView(page.<ImageView>findViewById(image));
		return uri.substring(0, uri.lastIndexOf('_'));
	}

	/** The page's flip view, whose current page fills its container. */
	private static AdapterViewFlipper flip(Activity activity, int container) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup parent = activity.findViewById(container);
		AdapterViewFlipper flip = (AdapterViewFlipper) parent.getChildAt(0);
		assertTrue(parent.getWidth() > 100 && parent.getHeight() > 100);
		assertEquals(parent.getWidth(), flip.getCurrentView().getWidth());
		assertEquals(parent.getHeight(), flip.getCurrentView().getHeight());
		return flip;
	}

	@Test
	public void albumCoverPagesShareAndCart() {
		ThumbnailsUtil.MapputHashValue(501, "file:///sdcard/thumbs/501.jpg");
		Activity album = Robolectric.buildActivity(Photo_viewpage.class, new Intent().putExtra("xxx", photos(4))).setup().get();
		AdapterViewFlipper flip = flip(album, R.id.container);
		View cover = flip.getCurrentView();
		assertEquals(View.VISIBLE, cover.findViewById(R.id.onepage).getVisibility());
		assertEquals("file:///sdcard/thumbs/501.jpg", loading(cover, R.id.imagefirst));
		((TextView) cover.findViewById(R.id.title)).setText("毕业旅行");
		((TextView) cover.findViewById(R.id.subtitle)).setText("2026年夏");
		assertEquals("毕业旅行", ((TextView) cover.findViewById(R.id.textviewtitle)).getText().toString());
		assertEquals("2026年夏", ((TextView) cover.findViewById(R.id.text_time)).getText().toString());

		// after the cover, photos 2 and 3 share page 1, and photo 4 has page 2 to itself
		flip.showNext();
		View page = flip.getCurrentView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.otherpage).getVisibility());
		assertEquals("file:///sdcard/DCIM/2.jpg", loading(page, R.id.imageview));
		assertEquals("file:///sdcard/DCIM/3.jpg", loading(page, R.id.imageview1));
		TravelAdapter pages = (TravelAdapter) flip.getAdapter();
		assertEquals(3, pages.getCount());
		View last = pages.getView(2, page, flip);
		assertEquals("file:///sdcard/DCIM/4.jpg", loading(last, R.id.imageview));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.imageview1).getVisibility());
		pages.removeData(1);
		assertEquals(2, pages.getCount());
		assertEquals("file:///sdcard/DCIM/4.jpg", loading(pages.getView(1, null, flip), R.id.imageview1));
		assertShares(album);

		Intent order = addToCart(album);
		assertEquals("68.00", order.getStringExtra("moneys"));
		Appdate item = ((List<Appdate>) order.getSerializableExtra("listadd")).get(0);
		assertEquals("毕业旅行", item.getTitle());
		assertEquals("2026年夏", item.getSubTitle());
		assertEquals("1", item.getProID());
		assertEquals(3, item.getList().size());
	}

	@Test
	public void calendarPagesShareAndCart() {
		Activity calendar = Robolectric.buildActivity(Taili_Page.class, new Intent().putExtra("xxx", photos(3))).setup().get();
		AdapterViewFlipper flip = flip(calendar, R.id.ll_view);
		assertEquals(3, flip.getAdapter().getCount());
		assertEquals(View.VISIBLE, flip.getCurrentView().findViewById(R.id.onepage).getVisibility());
		flip.showNext();
		assertEquals(View.VISIBLE, flip.getCurrentView().findViewById(R.id.otherpage).getVisibility());
		assertShares(calendar);

		Intent order = addToCart(calendar);
		assertEquals("45.00", order.getStringExtra("moneys"));
		assertEquals("2", ((List<Appdate>) order.getSerializableExtra("listadd")).get(0).getProID());
	}
}
