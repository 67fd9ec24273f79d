/*
 * Shows a contact phone and an about text fetched from HttpUrl.myinfo as soon as the screen is
 * created. onCreate binds the views before calling getHttpdata, because the response handler
 * writes into myphone and info. The loading dialog is shown before the GET and dismissed first in
 * both the success and the failure path.
 */
package com.ralsaro.seetingactivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppInfo extends Activity implements View.OnClickListener {
	private ImageView btnback;
	private TextView myphone, info;

	private Dialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myappinfo);
		loading = DialogingStart.createLoadingDialog(this, "请稍后...");
		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		myphone = (TextView) findViewById(R.id.myphone);
		info = (TextView) findViewById(R.id.info);
		getHttpdata();
	}

	private void getHttpdata() {
		loading.show();
		HttpUtil.get(HttpUrl.myinfo, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				loading.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(content);
					// When status is not "1", the text views keep their layout contents and no
					// message is shown.
					if ("1".equals(jsonObject.getString("status"))) {
						// If CustomerPhone is present but about is missing, myphone is already
						// filled when the JSONException leads to the toast.
						myphone.setText(jsonObject.getString("CustomerPhone"));
						info.setText(jsonObject.getString("about"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据请求失败", Toast.LENGTH_LONG).show();
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loading.dismiss();
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		default:
			break;
		}
	}

}
