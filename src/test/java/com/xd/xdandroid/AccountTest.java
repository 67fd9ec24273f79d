/*
 * Robolectric tests of registration, login, the about screen and feedback, run against the shop
 * server that ShopTest provides as SHOP. The helpers fill text fields on a freshly built activity
 * and click save or login, so every attempt starts from an empty form. Replies arrive on other
 * threads, so the tests poll with waitFor and waitForToast before asserting. They also lock SHOP
 * while reading collections the server writes.
 */
package com.xd.xdandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.seetingactivity.MyAppInfo;
import com.ralsaro.seetingactivity.OpinionSave;
import com.ralsaro.seetingactivity.RegeitActivity;
import com.ralsaro.server.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTest {

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the activity so that a caller can wait for it to finish after a successful
	 * registration.
	 */
	private static Activity register(String phone, String code, String password, String again) {
		Activity regeit = Robolectric.buildActivity(RegeitActivity.class).setup().get();
		type(regeit, R.id.userphone, phone);
		type(regeit, R.id.usergetnumber, code);
		type(regeit, R.id.password, password);
		type(regeit, R.id.passwordtwo, again);
		regeit.findViewById(R.id.btn_save).performClick();
		return regeit;
	}

	private static Activity login(String phone, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userphone, phone);
		type(login, R.id.userpwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The link from the login screen is checked first, and its Intent is then used to build
		// the registration screen.
		login.findViewById(R.id.text_regeit).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegeitActivity.class.getName(), next.getComponent().getClassName());

		Activity regeit = Robolectric.buildActivity(RegeitActivity.class, next).setup().get();
		type(regeit, R.id.userphone, "13800000001");
		regeit.findViewById(R.id.btn_getnumber).performClick();
		// The code exists only once the server has handled the request, so the test waits before
		// reading it.
		waitFor(() -> SHOP.codes.containsKey("13800000001"));
		// A label ending in 秒 shows that the countdown has started.
		assertTrue(((Button) regeit.findViewById(R.id.btn_getnumber)).getText().toString().endsWith("秒"));
		String code = SHOP.codes.get("13800000001");

		// Sends a code that surely differs from the real one: "111111" if the server issued
		// "000000", otherwise "000000".
		register("13800000001", "000000".equals(code) ? "111111" : "000000", "abc123", "abc123");
		waitForToast("验证码错误");
		register("13800000001", code, "abc123", "abc124");
		// Read at once without waiting, so the password mismatch is caught before any request is
		// sent.
		assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
		Activity done = register("13800000001", code, "abc123", "abc123");
		// A successful registration closes the screen.
		waitFor(done::isFinishing);

		// A phone number of a single space counts as empty.
		login(" ", "abc123");
		assertEquals("请填写手机或密码", ShadowToast.getTextOfLatestToast());
		login("13800000001", "wrong");
		waitForToast("会员登录失败");
		// A failed login must not store a user id.
		assertEquals("", prefs().getString("userid", ""));
		Activity ok = login("13800000001", "abc123");
		waitFor(ok::isFinishing);
		assertEquals("13800000001", prefs().getString("phone", ""));
		assertEquals("abc123", prefs().getString("password", ""));
		assertEquals("13800000001", prefs().getString("username", ""));
		assertEquals(SHOP.users.get("13800000001").get("UserID"), prefs().getString("userid", ""));
		assertEquals(SHOP.users.get("13800000001").get("User_token"), prefs().getString("usertoken", ""));
		// SHOP is locked because the server thread writes its request log, and the password must
		// appear in no logged request.
		synchronized (SHOP) {
			assertFalse(SHOP.requests.toString(), SHOP.requests.toString().contains("abc123"));
		}
	}

	@Test
	public void aboutShowsServerInfo() throws Exception {
		Activity about = Robolectric.buildActivity(MyAppInfo.class).setup().get();
		TextView info = about.findViewById(R.id.info);
		// The about text is fetched asynchronously, so the test waits until it is filled.
		waitFor(() -> info.getText().length() > 0);
		assertEquals(ShopServer.ABOUT, info.getText().toString());
		assertEquals(ShopServer.CUSTOMER_PHONE, ((TextView) about.findViewById(R.id.myphone)).getText().toString());
	}

	@Test
	public void feedbackNeedsLoginAndText() throws Exception {
		Activity opinion = Robolectric.buildActivity(OpinionSave.class).setup().get();
		type(opinion, R.id.et_content, "封面纸再厚一点");
		// Without a login the check fails before the text is looked at.
		opinion.findViewById(R.id.save).performClick();
		assertEquals("您还未登录...", ShadowToast.getTextOfLatestToast());

		String userID = loggedIn("13800000002");
		// Blank text is rejected just like empty text.
		type(opinion, R.id.et_content, " ");
		opinion.findViewById(R.id.save).performClick();
		assertEquals("您还没有输入你要反馈的意见...", ShadowToast.getTextOfLatestToast());
		type(opinion, R.id.et_content, "封面纸再厚一点");
		opinion.findViewById(R.id.save).performClick();
		waitFor(opinion::isFinishing);
		// The newest stored opinion carries the logged-in user's id and the text.
		assertEquals(userID, SHOP.opinions.get(SHOP.opinions.size() - 1).get("userID"));
		assertEquals("封面纸再厚一点", SHOP.opinions.get(SHOP.opinions.size() - 1).get("Opinion"));
	}
}
