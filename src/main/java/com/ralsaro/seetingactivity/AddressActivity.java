/*
 * Shows the logged-in user's saved delivery addresses in a list and lets them add, edit or pick
 * one. getHttpdata sends the user id to the address endpoint, parses the reply into AddressType
 * items and installs a fresh AddressAdapter. onCreate calls it after a login check and onResume
 * calls it again, so a logged-in start sends two requests and coming back from the editor reloads
 * the list. The add button and list taps open Add_AddressActivity with a "type" extra, or a tap
 * returns the chosen address to the caller, depending on the launching intent.
 */
package com.ralsaro.seetingactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralsaro.tools.AddressAdapter;
import com.ralsaro.tools.AddressType;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener {

	private ImageView btnback;
	private Button btn_add;
	private ListView addresslistview;
	/**
	 * Backs the adapter and the click handler; it stays null until the first reply parses, and
	 * positions from a tap index into it.
	 */
	private List<AddressType> list;
	private Dialog loading;
	private AddressAdapter adapter;
	private SharedPreferences share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addressactivity);
		loading= DialogingStart.createLoadingDialog(this, "请稍后...");
		share=getSharedPreferences("getcontent", MODE_PRIVATE);
		findView();
		
		// Without a stored user id the login screen opens instead of a fetch, and this screen
		// stays underneath it.
		if("".equals(share.getString("userid", ""))){
			Toast.makeText(getApplicationContext(), "您还未登录...",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(AddressActivity.this,LoginActivity.class);
			startActivity(intent);
		}else{
			getHttpdata();
		}
	}

	/**
	 * 从http拿得数据
	 */
	private void getHttpdata() {
		loading.show();
		RequestParams params = new RequestParams();
		// The id is read from preferences on each call, so a login made in the meantime is picked
		// up on the next resume.
		params.put("UserID", share.getString("userid", ""));
		HttpUtil.get(HttpUrl.getAddress, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Log.i("xxx", content);
				// Click positions index into list, so it is replaced only together with the adapter,
				// once the whole reply is read.
				List<AddressType> items=new ArrayList<AddressType>();
				// Dismissed before parsing so a malformed reply still closes the dialog.
				loading.dismiss();
				try {
					JSONObject jsonobject = new JSONObject(content);
					// Expects an object with a "DataList" array whose items carry all eight keys
					// below. A missing key aborts the parse before setAdapter, so the list view
					// keeps its previous adapter and list.
					JSONArray jsonarray = jsonobject.getJSONArray("DataList");
					for(int i=0;i<jsonarray.length();i++){
						AddressType item = new AddressType();
						JSONObject jsonobject2 = jsonarray.getJSONObject(i);
						item.setDRIID(jsonobject2.getString("DRIID"));
						item.setUserID(jsonobject2.getString("UserID"));
						item.setAccept_name(jsonobject2.getString("accept_name"));
						item.setPost_code(jsonobject2.getString("post_code"));
						item.setTelphone(jsonobject2.getString("telphone"));
						item.setMobile(jsonobject2.getString("mobile"));
						item.setArea(jsonobject2.getString("area"));
						item.setAddress(jsonobject2.getString("address"));
						items.add(item);
					}
					list=items;
					adapter = new AddressAdapter(AddressActivity.this,list);
					addresslistview.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					// Catches any parse error, including a missing key or a reply that is not a
					// JSON object.
					Toast.makeText(getApplicationContext(), "数据请求失败", Toast.LENGTH_LONG).show();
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

	private void findView() {
		btnback=(ImageView)this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		addresslistview=(ListView)this.findViewById(R.id.addresslistview);
		btn_add=(Button)this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		addresslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty "add" extra means the tap opens the editor prefilled with this address;
				// any other value sends the address back with result code 1001 and closes the
				// list.
				if(AddressActivity.this.getIntent().getStringExtra("add").equals("")){
					Intent intent = new Intent(AddressActivity.this,Add_AddressActivity.class);
					intent.putExtra("type", "change");
					// These extra keys match the ones Add_AddressActivity reads in edit mode; the
					// postcode goes as "code" and the accept name as "username".
					intent.putExtra("address", list.get(position).getAddress());
					intent.putExtra("area", list.get(position).getArea());
					intent.putExtra("username", list.get(position).getAccept_name());
					intent.putExtra("phone", list.get(position).getMobile());
					intent.putExtra("code", list.get(position).getPost_code());
					intent.putExtra("DRIID", list.get(position).getDRIID());
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.putExtra("type", "change");
					intent.putExtra("address", list.get(position).getAddress());
					intent.putExtra("area", list.get(position).getArea());
					intent.putExtra("username", list.get(position).getAccept_name());
					intent.putExtra("phone", list.get(position).getMobile());
					intent.putExtra("code", list.get(position).getPost_code());
					intent.putExtra("DRIID", list.get(position).getDRIID());
					AddressActivity.this.setResult(1001, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			this.finish();
			break;
		case R.id.btn_add:
			// The "add" type makes the editor start blank and post to the add endpoint.
			Intent intent = new Intent(AddressActivity.this,Add_AddressActivity.class);
			intent.putExtra("type", "add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, even when no user id is stored.
		getHttpdata();
		super.onResume();
	}

}
