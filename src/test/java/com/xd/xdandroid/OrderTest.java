package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTest {

	@Test
	public void quantityDeliveryAddressPostAndPay() throws Exception {
		Appdate album = new Appdate();
		album.setList(PhotoPagesTest.photos());
		album.setProID("1");
		album.setTitle("毕业旅行");
		ArrayList<Appdate> cart = new ArrayList<Appdate>();
		cart.add(album);
		Intent intent = new Intent().putExtra("listadd", cart).putExtra("moneys", "68.00").putExtra("type", "1");
		Activity order = Robolectric.buildActivity(Apply_Information.class, intent).setup().get();
		assertEquals("1", text(order, R.id.tv_nums));
		order.findViewById(R.id.btnadd).performClick();
		assertEquals("￥136.0", text(order, R.id.tv_allmoney));
		order.findViewById(R.id.btnjj).performClick();
		order.findViewById(R.id.btnjj).performClick();
		assertEquals("1", text(order, R.id.tv_nums));
		assertEquals("￥68.0", text(order, R.id.tv_allmoney));

		order.findViewById(R.id.textview_ps).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView methods = popup.getContentView().findViewById(R.id.pop_listview);
		assertEquals(2, methods.getAdapter().getCount());
		methods.performItemClick(null, 0, 0);
		assertEquals("快递", text(order, R.id.textview_ps));
		assertEquals("￥78.0", text(order, R.id.tv_allmoney));

		order.findViewById(R.id.tv_apply).performClick();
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
			SHOP.addresses.add(address);
		}
		order.findViewById(R.id.erl_address).performClick();
		Intent pick = shadowOf(order).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
		ListView rows = AddressTest.loadedList(list);
		rows.performItemClick(null, 0, 0);
		assertEquals(1001, shadowOf(list).getResultCode());
		shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("长安街1号北京市", text(order, R.id.selectaddress));
		assertEquals("王五", prefs().getString("Accept_name", ""));

		int orders = SHOP.orders.size();
		order.findViewById(R.id.tv_apply).performClick();
		waitFor(order::isFinishing);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(Pay_Activity.class.getName(), pay.getComponent().getClassName());
		Map<String, Object> posted = SHOP.orders.get(pay.getStringExtra("orderID"));
		assertEquals(orders + 1, SHOP.orders.size());
		assertEquals("长安街1号", posted.get("Address"));
		assertEquals("68.0", posted.get("Order_amount"));
		assertEquals("10", posted.get("Express_fee"));
		waitFor(() -> ((List<?>) posted.get("Pictures")).size() == 3);

		Activity summary = Robolectric.buildActivity(Pay_Activity.class, pay).setup().get();
		assertEquals("订单号：" + pay.getStringExtra("orderID"), text(summary, R.id.orderid));
		assertEquals("应付总额：￥68.0", text(summary, R.id.allpay));
		assertEquals("配送费用：￥10", text(summary, R.id.psfy));
	}
}
