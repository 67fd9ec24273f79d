/*
 * Lets a logged-in user enter a delivery address and submit it to the server, either as a new
 * address or as an edit of an existing one. onCreate builds the loading dialog, opens the
 * "getcontent" preferences and calls findView, which binds the inputs and, for an edit, fills them
 * from the launching intent. Tapping save runs addAddresstoHttp, which checks the fields, picks
 * the add or change endpoint from the "type" extra and sends a GET through HttpUtil. The screen
 * closes only when the reply's status is "1".
 */
package com.ralsaro.seetingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class Add_AddressActivity extends Activity implements View.OnClickListener {

	private EditText useraddress;
	private ImageView btnback;
	private EditText addressinfo;
	private EditText userphone;
	private EditText useryb;
	private TextView saveaddress;
	private EditText username;
	/**
	 * One loading dialog is made in onCreate and reused; each request shows it and both response
	 * callbacks dismiss it.
	 */
	private Dialog loading;
	/**
	 * Holds the logged-in user's id under "userid"; an empty value means no one is logged in.
	 */
	private SharedPreferences share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_addressactivity);
		loading=DialogingStart.createLoadingDialog(this, "请稍后...");
		share=getSharedPreferences("getcontent", MODE_PRIVATE);
		findView();
	}

	private void findView() {
		useraddress=(EditText)this.findViewById(R.id.useraddress);
		addressinfo=(EditText)this.findViewById(R.id.addressinfo);
		username=(EditText)this.findViewById(R.id.username);
		userphone=(EditText)this.findViewById(R.id.userphone);
		useryb=(EditText)this.findViewById(R.id.useryb);
		saveaddress=(TextView)this.findViewById(R.id.saveaddress);
		saveaddress.setOnClickListener(this);
		btnback=(ImageView)this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		// Read here, before any click can occur, because addAddresstoHttp uses it to choose the
		// endpoint.
		type=this.getIntent().getStringExtra("type");
		// Edit mode: these extras are the ones AddressActivity puts when a listed address is
		// tapped.
		if("change".equals(type)){
			useraddress.setText(this.getIntent().getStringExtra("address"));
			addressinfo.setText(this.getIntent().getStringExtra("area"));
			username.setText(this.getIntent().getStringExtra("username"));
			userphone.setText(this.getIntent().getStringExtra("phone"));
			useryb.setText(this.getIntent().getStringExtra("code"));
		}
	}
	String type;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveaddress:
			addAddresstoHttp();
			break;
		case R.id.btnback:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交地址  判断输入框内容
	 */
	@SuppressLint("NewApi")
	private void addAddresstoHttp() {
		String address=useraddress.getText().toString().trim();
		String area=addressinfo.getText().toString().trim();
		String phone=userphone.getText().toString().trim();
		String name=username.getText().toString().trim();
		String yb=useryb.getText().toString().trim();
		// The postcode is not required and may be sent empty.
		if(address.isEmpty()||area.isEmpty()||phone.isEmpty()||name.isEmpty()){
			Toast.makeText(getApplicationContext(), "请填写完整收货地址信息", Toast.LENGTH_LONG).show();
		}else if("".equals(share.getString("userid", ""))){
			Toast.makeText(getApplicationContext(), "您还未登录...", Toast.LENGTH_LONG).show();
		}else {
			//现在开始请求网络
			loading.show();
			RequestParams params= new RequestParams();
			String webtype="";
			// Any type other than "add", including a missing extra, takes the edit branch, which
			// also sends the DRIID extra to identify the address.
			if("add".equals(type)){
				params.put("address", address);
				params.put("area", area);
				params.put("accept_name", name);
				params.put("mobile", phone);
				params.put("post_code", yb);
				params.put("UserID", share.getString("userid", ""));
				webtype=HttpUrl.AddAddress;
			}else{
				//else说明是修改地址或者用户点击的列表
				params.put("address", address);
				params.put("area", area);
				params.put("accept_name", name);
				params.put("mobile", phone);
				params.put("post_code", yb);
				params.put("UserID", share.getString("userid", ""));
				params.put("DRIID", this.getIntent().getStringExtra("DRIID"));
				webtype=HttpUrl.changeAddress;
			}
			
			// The handler runs after the request finishes, and the dialog stays up until one of
			// its callbacks dismisses it.
			HttpUtil.get(webtype, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					// Dismissed before parsing, so the dialog closes even when the reply is not
					// valid JSON, which shows as a failure.
					loading.dismiss();
					try {
						JSONObject jsonobject = new JSONObject(content);
						if("1".equals(jsonobject.getString("status"))){
							Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
							// Returning to the list lets its onResume reload the addresses, so the
							// change shows there.
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_LONG).show();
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
	}
	
	
}
