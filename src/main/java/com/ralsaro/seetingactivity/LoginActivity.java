/*
 * Signs a user in by phone and password, prefilling both fields from the "getcontent" preferences
 * and writing them back, with the returned user details, once the server answers with status "1".
 * onCreate must open the preferences and build the loading dialog before findView runs, because
 * findView reads the saved values and userlogin shows that dialog. A login tap checks the fields
 * and posts them through HttpUtil to HttpUrl.login. The response handler dismisses the dialog,
 * parses the JSON, and then either closes the screen or shows a failure toast. The feedback screen
 * reads the stored userid and usertoken from the same preferences file.
 */
package com.ralsaro.seetingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView btnback;
	private EditText userphone, userpwd;
	private TextView text_regeit;
	private Button btn_login;

	/**
	 * Preferences file "getcontent", which holds phone, password, username, userid and usertoken
	 * after a successful login.
	 */
	private SharedPreferences share;
	private Dialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		share = getSharedPreferences("getcontent", MODE_PRIVATE);
		// Created once and reused for every login attempt on this screen.
		loading = DialogingStart.createLoadingDialog(this, "正在登录中...");
		findView();
	}

	private void findView() {
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		text_regeit = (TextView) findViewById(R.id.text_regeit);
		text_regeit.setOnClickListener(this);
		userphone = (EditText) findViewById(R.id.userphone);
		userpwd = (EditText) findViewById(R.id.userpwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// Missing keys default to an empty string, so the fields start blank until a login has
		// succeeded.
		userphone.setText(share.getString("phone", ""));
		userpwd.setText(share.getString("password", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.text_regeit:
			startActivity(new Intent(LoginActivity.this, RegeitActivity.class));
			break;
		case R.id.btn_login:
			userlogin();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void userlogin() {
		// Values are trimmed, so input of only spaces counts as empty and is never sent; they are
		// final so the response handler can store them.
		final String phone = userphone.getText().toString().trim();
		final String password = userpwd.getText().toString().trim();
		if (phone.isEmpty() || password.isEmpty()) {
			Toast.makeText(LoginActivity.this, "请填写手机或密码", Toast.LENGTH_LONG).show();
		} else {
			loading.show();
			RequestParams params = new RequestParams();
			// The phone number is sent twice, under UserName and under phonenumber.
			params.put("UserName", phone);
			params.put("Password", password);
			params.put("is_phone", "1");
			params.put("phonenumber", phone);
			HttpUtil.post(HttpUrl.login, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					loading.dismiss();
					try {
						JSONObject jsonObject = new JSONObject(content);
						// Only a status equal to "1" counts as success; a missing status key
						// throws JSONException and ends in the same failure toast.
						if ("1".equals(jsonObject.getString("status"))) {
							JSONObject object = jsonObject
									.getJSONObject("UserInfo");
							// The UserInfo values are read between the puts, so if Nick_name,
							// UserID or User_token is missing, commit is never reached and nothing
							// is stored, not even phone and password.
							SharedPreferences.Editor editor = share.edit();
							editor.putString("phone", phone);
							editor.putString("password", password);
							editor.putString("username",
									object.getString("Nick_name"));
							editor.putString("userid",
									object.getString("UserID"));
							editor.putString("usertoken",
									object.getString("User_token"));
							// commit writes synchronously, so the values are saved before finish
							// returns to the previous screen.
							editor.commit();
							Toast.makeText(getApplicationContext(), "会员登录成功", Toast.LENGTH_LONG)
									.show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "会员登录失败", Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "会员登录失败", Toast.LENGTH_LONG).show();
					}
					super.onSuccess(content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// The dialog is dismissed first on every outcome, so it never stays up after a
					// request ends.
					loading.dismiss();
					Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
					super.onFailure(error, content);
				}
			});
		}
	}
}
