/*
 * Robolectric test of the order screen. Quantity and delivery change the total, and ordering needs
 * a login and an address. The address comes back from AddressActivity as a result, and the order
 * is posted with its pictures before the pay screen opens. The second half reuses the cart with
 * one unreadable photo. It checks that the order is sent with only the readable pictures and that
 * the screen stays open.
 */
package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.fragmentdemo.Apply_Information;
import com.example.fragmentdemo.Pay_Activity;
import com.ralsaro.seetingactivity.AddressActivity;
import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.tools.Appdate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTest {

	/** Opens the order's list of delivery methods and picks one. */
	private static void deliver(Activity order, int position) throws Exception {
		// Kept so the wait can tell when a new popup opens, since the methods are loaded from the
		// server first.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		order.findViewById(R.id.textview_ps).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView methods = popup.getContentView().findViewById(R.id.pop_listview);
		// The server offers two delivery methods. Position 1 is 快递 with a fee of 10, as the
		// assertions below show.
		assertEquals(2, methods.getAdapter().getCount());
		methods.performItemClick(null, position, 0);
	}

	@Test
	public void quantityDeliveryAddressPostAndPay() throws Exception {
		Appdate album = new Appdate();
		album.setList(PhotoPagesTest.photos(3));
		album.setProID("1");
		album.setTitle("毕业旅行");
		ArrayList<Appdate> cart = new ArrayList<Appdate>();
		cart.add(album);
		// Unit price "68.00" for a single cart item.
		Intent intent = new Intent().putExtra("listadd", cart).putExtra("moneys", "68.00").putExtra("type", "1");
		Activity order = Robolectric.buildActivity(Apply_Information.class, intent).setup().get();
		assertEquals("1", text(order, R.id.tv_nums));
		order.findViewById(R.id.btnadd).performClick();
		// Two items at 68 give 136.0.
		assertEquals("￥136.0", text(order, R.id.tv_allmoney));
		order.findViewById(R.id.btnjj).performClick();
		order.findViewById(R.id.btnjj).performClick();
		// Two decrements from 2 stop at 1, so the quantity never goes below 1.
		assertEquals("1", text(order, R.id.tv_nums));
		assertEquals("￥68.0", text(order, R.id.tv_allmoney));

		order.findViewById(R.id.btnadd).performClick();
		deliver(order, 1);
		assertEquals("快递", text(order, R.id.textview_ps));
		// The total is 2 × 68 + 10 = 146.0.
		assertEquals("￥146.0", text(order, R.id.tv_allmoney));

		order.findViewById(R.id.tv_apply).performClick();
		// Without a login, applying opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		String userID = loggedIn("13700000001");
		order.findViewById(R.id.tv_apply).performClick();
		assertEquals("您还未选择收货地址", ShadowToast.getTextOfLatestToast());

		Map<String, String> address = new HashMap<>();
		address.put("UserID", userID);
		address.put("DRIID", "d1");
		address.put("accept_name", "王五");
		address.put("mobile", "13700000009");
		address.put("area", "北京市");
		address.put("address", "长安街1号");
		address.put("post_code", "100000");
		address.put("telphone", "");
		synchronized (SHOP) {
			// Stored straight into the server under SHOP's lock, because the server thread reads
			// addresses.
			SHOP.addresses.add(address);
		}
		order.findViewById(R.id.erl_address).performClick();
		Intent pick = shadowOf(order).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
		ListView rows = AddressTest.loadedList(list);
		rows.performItemClick(null, 0, 0);
		// Picking a row returns result code 1001 to the caller.
		assertEquals(1001, shadowOf(list).getResultCode());
		shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The order screen puts the detail before the area, "长安街1号" then "北京市", the reverse of the
		// list rows.
		assertEquals("长安街1号北京市", text(order, R.id.selectaddress));
		// The chosen receiver's name is saved to preferences.
		assertEquals("王五", prefs().getString("Accept_name", ""));

		int orders = SHOP.orders.size();
		order.findViewById(R.id.tv_apply).performClick();
		boolean stored = false;
		// Polls under the lock until the server has stored the new order.
		while (!stored) {
			Thread.sleep(10);
			synchronized (SHOP) {
				stored = SHOP.orders.size() > orders;
			}
		}
		// Both conditions are checked while the lock is still held.
		synchronized (SHOP) {
			// the order's reply sends the pictures, which the server holds: the pay screen waits for them
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertFalse(order.isFinishing());
		}
		// Once the lock is released the pictures go through and the screen finishes.
		waitFor(order::isFinishing);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(Pay_Activity.class.getName(), pay.getComponent().getClassName());
		// Orders are keyed by the orderID passed to the pay screen.
		Map<String, Object> posted = SHOP.orders.get(pay.getStringExtra("orderID"));
		assertEquals(orders + 1, SHOP.orders.size());
		assertEquals("长安街1号", posted.get("Address"));
		assertEquals("146.0", posted.get("Order_amount"));
		// Fee and id of the chosen delivery method.
		assertEquals("10", posted.get("Express_fee"));
		assertEquals("2", posted.get("Express_ID"));
		// One picture for each photo in the album.
		assertEquals(3, ((List<?>) posted.get("Pictures")).size());

		Activity summary = Robolectric.buildActivity(Pay_Activity.class, pay).setup().get();
		assertEquals("订单号：" + pay.getStringExtra("orderID"), text(summary, R.id.orderid));
		assertEquals("应付总额：￥146.0", text(summary, R.id.allpay));
		// The fee shows as the server sent it, without decimals.
		assertEquals("配送费用：￥10", text(summary, R.id.psfy));

		// the quantity keeps the delivery fee; a photo that can't be read is not sent as the one before it
		File unreadable = File.createTempFile("photo", ".jpg");
		Files.write(unreadable.toPath(), "不是图片".getBytes("UTF-8"));
		// Makes Robolectric's decoder reject data that isn't an image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		album.getList().get(0).setPath_absolute("src/main/res/drawable/common_defalt_bg.png");
		album.getList().get(1).setPath_absolute(unreadable.getPath());
		album.getList().get(2).setPath_absolute("src/main/res/drawable/common_defalt_bg.png");
		// The album was changed in place, so the new screen gets the same cart with the new paths.
		Activity again = Robolectric.buildActivity(Apply_Information.class, new Intent(intent).putExtra("listadd", cart))
				.setup().get();
		deliver(again, 1);
		// Quantity 1 with delivery gives 68 + 10 = 78.0.
		assertEquals("￥78.0", text(again, R.id.tv_allmoney));
		again.findViewById(R.id.btnadd).performClick();
		// Raising the quantity keeps the fee: 2 × 68 + 10 = 146.0.
		assertEquals("￥146.0", text(again, R.id.tv_allmoney));
		again.findViewById(R.id.tv_apply).performClick();
		// Waits for the read-failure toast and for a final progress of 2 pictures.
		waitFor(() -> ShadowToast.showedToast("图片读取失败") && "上传进度2张".equals(ShadowToast.getTextOfLatestToast()));
		// Order ids are consecutive numbers, so this order's id is the previous one plus one.
		Map<String, Object> partial = SHOP.orders.get(String.valueOf(Integer.parseInt(pay.getStringExtra("orderID")) + 1));
		assertEquals(2, ((List<?>) partial.get("Pictures")).size());
		// With a picture missing, the screen stays open.
		assertFalse(again.isFinishing());
	}
}
