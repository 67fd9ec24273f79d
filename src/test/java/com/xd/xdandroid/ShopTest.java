package com.xd.xdandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.ralsaro.server.ShopServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the shop server's stand-in once, on a free port, and points HttpUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	static final ShopServer SHOP;

	static {
		try {
			SHOP = ShopServer.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("shop.server", "http://127.0.0.1:" + SHOP.port + "/");
	}

	/** Runs the main looper until the condition holds: replies land on other threads. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("getcontent", Context.MODE_PRIVATE);
	}

	/** An account on the stand-in, logged in as LoginActivity leaves the prefs. */
	static String loggedIn(String phone) {
		Map<String, String> user = new HashMap<>();
		user.put("UserID", "u" + phone);
		user.put("Password", "pw");
		user.put("Nick_name", phone);
		user.put("User_token", "t" + phone);
		synchronized (SHOP) {
			SHOP.users.put(phone, user);
		}
		prefs().edit().putString("userid", "u" + phone).putString("usertoken", "t" + phone).commit();
		return "u" + phone;
	}
}
