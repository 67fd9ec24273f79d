/*
 * Robolectric test of the address book. It covers the redirect to login, validation, adding,
 * listing and editing, and keeping the list when a reply can't be parsed. saveAddress fills the
 * editor form and saves it. loadedList waits until the list's adapter has rows, and OrderTest
 * reuses it. The list activity stays in a controller so that pause and resume make it reload from
 * SHOP.
 */
package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.seetingactivity.Add_AddressActivity;
import com.ralsaro.seetingactivity.AddressActivity;
import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.tools.AddressType;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTest {

	/**
	 * Every call fills the same phone and address and only the name varies, so a name of " "
	 * checks the empty-field rule.
	 */
	private static Activity saveAddress(Intent intent, String name) throws Exception {
		Activity editor = Robolectric.buildActivity(Add_AddressActivity.class, intent).setup().get();
		((TextView) editor.findViewById(R.id.username)).setText(name);
		((TextView) editor.findViewById(R.id.userphone)).setText("13900000000");
		((TextView) editor.findViewById(R.id.addressinfo)).setText("上海市浦东新区");
		((TextView) editor.findViewById(R.id.useraddress)).setText("世纪大道1号");
		editor.findViewById(R.id.saveaddress).performClick();
		return editor;
	}

	static ListView loadedList(Activity list) throws Exception {
		ListView view = list.findViewById(R.id.addresslistview);
		// At least one row is needed, so this only suits lists for which the server holds entries.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		return view;
	}

	@Test
	public void listAddAndChange() throws Exception {
		Activity notLogged = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("add", "")).setup().get();
		// Without a login, the list screen goes straight to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(notLogged).getNextStartedActivity().getComponent().getClassName());

		String userID = loggedIn("13900000001");
		saveAddress(new Intent().putExtra("type", "add"), " ");
		assertEquals("请填写完整收货地址信息", ShadowToast.getTextOfLatestToast());
		Activity added = saveAddress(new Intent().putExtra("type", "add"), "张三");
		waitFor(added::isFinishing);

		// Kept as a controller so that pause and resume can reload the list later in the test.
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class,
				new Intent().putExtra("add", "")).setup();
		Activity list = controller.get();
		ListView view = loadedList(list);
		assertEquals(1, view.getAdapter().getCount());
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("13900000000", ((TextView) row.findViewById(R.id.phone)).getText().toString());
		// Area and detail are joined with no separator, as AddressAdapter shows them.
		assertEquals("上海市浦东新区世纪大道1号", ((TextView) row.findViewById(R.id.address)).getText().toString());

		list.findViewById(R.id.btn_add).performClick();
		assertEquals("add", shadowOf(list).getNextStartedActivity().getStringExtra("type"));
		// Clicking a row opens the editor in "change" mode, carrying the row's fields, which the
		// next lines check.
		view.performItemClick(row, 0, 0);
		Intent change = shadowOf(list).getNextStartedActivity();
		assertEquals(Add_AddressActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("change", change.getStringExtra("type"));
		Activity editor = Robolectric.buildActivity(Add_AddressActivity.class, change).setup().get();
		assertEquals("张三", text(editor, R.id.username));
		assertEquals("世纪大道1号", text(editor, R.id.useraddress));
		assertEquals("上海市浦东新区", text(editor, R.id.addressinfo));
		Activity changed = saveAddress(change, "李四");
		waitFor(changed::isFinishing);

		// Resuming the list refetches it, so the first row takes on the changed name.
		controller.pause().resume();
		waitFor(() -> "李四".equals(((AddressType) view.getAdapter().getItem(0)).getAccept_name()));
		Map<String, String> stored = SHOP.addresses.get(SHOP.addresses.size() - 1);
		assertEquals(userID, stored.get("UserID"));
		assertEquals("李四", stored.get("accept_name"));
		// Changing kept the DRIID from the Intent rather than creating a new address.
		assertEquals(change.getStringExtra("DRIID"), stored.get("DRIID"));

		// a reply it can't read keeps the list that the rows show
		Map<String, String> broken = new HashMap<>();
		broken.put("UserID", userID);
		broken.put("DRIID", "d0");
		synchronized (SHOP) {
			// Placed first with only UserID and DRIID, so the reply's first entry lacks the fields
			// the list reads.
			SHOP.addresses.add(0, broken);
		}
		controller.pause().resume();
		waitForToast("数据请求失败");
		view.performItemClick(row, 0, 0);
		// The click still reaches the address loaded before, so the old list wasn't replaced.
		assertEquals(stored.get("DRIID"), shadowOf(list).getNextStartedActivity().getStringExtra("DRIID"));
	}
}
