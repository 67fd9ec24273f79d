/*
 * Collects free-text feedback and submits it with the logged-in user's id and token, read from the
 * "getcontent" preferences that the login screen fills. A save tap first checks that a userid is
 * stored. httptoOpinion then checks the text, shows the loading dialog and sends a GET to
 * HttpUrl.opinion. The handler closes the screen on status "1"; otherwise it leaves the typed text
 * in place and shows a failure toast.
 */
package com.ralsaro.seetingactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

@TargetApi(9)
public class OpinionSave extends Activity implements View.OnClickListener {
	private ImageView btnback;
	private TextView save;
	private EditText et_content;

	private SharedPreferences share;
	private Dialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinionsave);
		share = getSharedPreferences("getcontent", MODE_PRIVATE);
		loading = DialogingStart.createLoadingDialog(this, "意见保存中...");
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.save:
			// An empty or absent userid means no successful login has been stored, so nothing is
			// sent.
			if ("".equals(share.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "您还未登录...", Toast.LENGTH_LONG).show();
			} else {
				httptoOpinion();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交意见至服务器
	 */
	private void httptoOpinion() {
		// Trimmed, so feedback made only of spaces is rejected like empty input.
		String content = et_content.getText().toString().trim();
		if (content.isEmpty()) {
			Toast.makeText(getApplicationContext(), "您还没有输入你要反馈的意见...", Toast.LENGTH_LONG)
					.show();
		} else {
			loading.show();
			RequestParams params = new RequestParams();
			// Id and token are read at send time, so they match the most recent successful login.
			params.put("userID", share.getString("userid", ""));
			params.put("Opinion", content);
			params.put("User_token", share.getString("usertoken", ""));
			HttpUtil.get(HttpUrl.opinion, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							loading.dismiss();
							Log.i("xxx", content);
							try {
								// Here content is the server's response body, which shadows the
								// feedback text of the enclosing method.
								JSONObject jsonObject = new JSONObject(content);
								if ("1".equals(jsonObject.getString("status"))) {
									Toast.makeText(getApplicationContext(),
											"意见保存成功", Toast.LENGTH_LONG).show();
									// The screen closes only on success, so after a failure the
									// user can retry without retyping.
									finish();
								} else {
									Toast.makeText(getApplicationContext(),
											"意见保存失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(),
										"意见保存失败", Toast.LENGTH_LONG).show();
							}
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
}
