/*
 * Registers an account from a phone number, the code in usergetnumber and a password entered
 * twice, and can request a code for that phone. The code button starts a 60-second TimeCount that
 * disables the button and shows the remaining seconds. At the same time it sends a GET with the
 * phone number to HttpUrl.mobileGet, whose success response is only logged. The save button checks
 * that all four fields are filled and that the passwords match, then posts them to
 * HttpUrl.useragain with the loading dialog shown. onDestroy cancels the timer so its callbacks
 * stop updating the button once the screen is gone.
 */
package com.ralsaro.seetingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RegeitActivity extends Activity implements View.OnClickListener {

	private ImageView btnback;
	private EditText userphone, usergetnumber, password, passwordtwo;
	private Button btn_save, btn_getnumber;
	private Dialog loading;
	/**
	 * Null until a code is first requested, which is why onDestroy checks it.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regeitactivity);
		loading = DialogingStart.createLoadingDialog(this, "正在注册中...");
		findView();
	}

	private void findView() {
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		userphone = (EditText) findViewById(R.id.userphone);
		usergetnumber = (EditText) findViewById(R.id.usergetnumber);
		password = (EditText) findViewById(R.id.password);
		passwordtwo = (EditText) findViewById(R.id.passwordtwo);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_getnumber = (Button) findViewById(R.id.btn_getnumber);
		btn_getnumber.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.btn_getnumber:
			getnumber();
			break;
		case R.id.btn_save:
			start();
			break;
		default:
			break;
		}
	}

	private void start() {
		String phone = userphone.getText().toString().trim();
		String number = usergetnumber.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		String pwd1 = passwordtwo.getText().toString().trim();
		// All four values are trimmed, so a field of only spaces counts as empty.
		if (phone.isEmpty() || number.isEmpty() || pwd.isEmpty()
				|| pwd1.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入全部信息!", Toast.LENGTH_LONG).show();
		} else {
			// The comparison uses the trimmed values, so "abc " and "abc" match; both are sent.
			if (pwd.equals(pwd1)) {
				loading.show();
				RequestParams params = new RequestParams();
				params.put("Mobile", phone);
				params.put("Invitecode", number);
				params.put("Password", pwd);
				params.put("ConfirmationPwd", pwd1);
				HttpUtil.post(HttpUrl.useragain, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								loading.dismiss();
								Log.i("xxx", content);
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									// Here only status "0" counts as failure and shows the
									// server's msg; any other status closes the screen, and a
									// missing key ends in the catch toast.
									if ("0".equals(jsonObject.getString("status"))) {
										Toast.makeText(getApplicationContext(),
												jsonObject.getString("msg"), Toast.LENGTH_LONG)
												.show();
									} else {
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "数据请求失败", Toast.LENGTH_LONG).show();
								}
								super.onSuccess(content);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								loading.dismiss();
								// String.valueOf turns a null body into the text "null", since
								// Log.i rejects a null message.
								Log.i("xxx", String.valueOf(content));
								super.onFailure(error, content);
							}
						});
			} else {
				Toast.makeText(getApplicationContext(), "两次密码输入不一致!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@SuppressLint("NewApi")
	private void getnumber() {
		String number = userphone.getText().toString().trim();
		if (number.isEmpty()) {
			Toast.makeText(getApplicationContext(), "您还没有输入手机号码!", Toast.LENGTH_LONG).show();
		} else {
			// 60000 ms in total with a tick every 1000 ms; a new timer is made on each accepted
			// tap.
			time = new TimeCount(60000, 1000);
			// The timer starts before the request is sent, so the button is locked whatever the
			// request's outcome.
			time.start();
			RequestParams params = new RequestParams();
			params.put("mobile", number);
			HttpUtil.get(HttpUrl.mobileGet, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							Log.i("xxx", content);
							super.onSuccess(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							loading.dismiss();
							Toast.makeText(getApplicationContext(), "网络请求失败",
									Toast.LENGTH_LONG).show();
							super.onFailure(error, content);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any pending onTick or onFinish from running after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enabling the button with a new label lets the user request another code once the
			// countdown ends.
			btn_getnumber.setText("重新验证");
			btn_getnumber.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Setting this on every tick keeps the button locked for the whole countdown.
			btn_getnumber.setClickable(false);
			// Integer division truncates: 45800 ms left shows as 45秒.
			btn_getnumber.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
