/*
 * Collects the quantity, delivery method, remark and shipping address for the items passed in
 * through the launching Intent, submits them as an order, then uploads every photo of every item
 * before opening Pay_Activity. Control flows from onClick into getPSFS and popShow for delivery
 * choice, and into getArrylisttohttp, which on success calls uploadImages. The quantity, fee and
 * total live in the shared fields nums, Express_fee and allMoney, which the buttons, the text
 * watcher and the delivery picker all recompute. The address is read from and written back to the
 * "getcontent" preferences, so a choice made once is prefilled on later visits.
 */
package com.example.fragmentdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.localphotodemo.bean.PhotoInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralsaro.seetingactivity.AddressActivity;
import com.ralsaro.seetingactivity.LoginActivity;
import com.ralsaro.tools.AddressType;
import com.ralsaro.tools.Appdate;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.xd.xdandroid.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**申请-填写信息页面*/
public class Apply_Information extends Activity implements View.OnClickListener {

	
	private ImageView btnback;
	private TextView selectaddress;
	private EditText tv_nums;
	private TextView tv_allmoney;
	/**
	 * Displayed total: the "moneys" extra times the quantity plus the delivery fee, recomputed by
	 * every control that changes either one.
	 */
	double allMoney;
	private Button btnjj;
	private Button btnadd;
	private TextView textview_ps;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupWindowView;
	private TextView tv_apply;
	private RelativeLayout erl_address;
	private List<Appdate> list;
	private String UserID;
	private String Address;
	private String Mobile;
	private String Accept_name;
	private String Area;
	private String Post_code;
	private EditText edit;
	private SharedPreferences share;
	private String Remark;
	private String Express_ID="1";
	private String Payment_id;
	private Dialog loading;
	/**
	 * Kept as a string and parsed on every recompute; it stays "0" until a delivery method is
	 * picked in popShow.
	 */
	private String Express_fee="0";
	/**
	 * Set in popShow to the unit price plus fee, but the order request sends allMoney instead.
	 */
	private String Order_amount="10";
	/**
	 * "0" locks the quantity (stepper buttons hidden, field not focusable); "1" makes popShow
	 * multiply by nums.
	 */
	private String type;
	List<AddressType> listaddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_information);
		loading=DialogingStart.createLoadingDialog(this, "请稍后...");
		share=getSharedPreferences("getcontent", Context.MODE_PRIVATE);
		btnback=(ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		erl_address=(RelativeLayout) findViewById(R.id.erl_address);
		erl_address.setOnClickListener(this);
		selectaddress=(TextView) findViewById(R.id.selectaddress);
		tv_nums=(EditText) findViewById(R.id.tv_nums);
		tv_allmoney=(TextView) findViewById(R.id.tv_allmoney);
		edit=(EditText) findViewById(R.id.edit);
		tv_apply=(TextView) findViewById(R.id.tv_apply);
		tv_apply.setOnClickListener(this);
		
		// The quantity field starts at the number of items passed in, though nums itself starts at
		// 1 until the field or a button changes it.
		list=(List<Appdate>) getIntent().getSerializableExtra("listadd");
		tv_nums.setText(list.size()+"");
		// Parsing throws if the "moneys" extra is missing or not numeric, so callers must always
		// supply it.
		allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))+0;
		tv_allmoney.setText("￥"+allMoney+"");
		Log.i("xxx", getIntent().getStringExtra("moneys"));
		textview_ps=(TextView) findViewById(R.id.textview_ps);
		textview_ps.setOnClickListener(this);
		type=getIntent().getStringExtra("type");
		btnjj=(Button)findViewById(R.id.btnjj);
		btnadd=(Button)findViewById(R.id.btnadd);
		if ("0".equals(type)) {
			btnjj.setVisibility(View.GONE);
			btnadd.setVisibility(View.GONE);
			tv_nums.setFocusable(false);
		}else {
			btnjj.setVisibility(View.VISIBLE);
			btnadd.setVisibility(View.VISIBLE);
			tv_nums.setFocusable(true);
		}
		btnjj.setOnClickListener(this);
		btnadd.setOnClickListener(this);
		tv_nums.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Clearing the field writes "1", which fires this watcher again and takes the else
				// branch, so the quantity never stays empty.
				if (tv_nums.getText().toString()==null||"".equals(tv_nums.getText().toString())) {
					tv_nums.setText("1");
				}else {
					// Example: moneys "25.5", quantity 3, fee "8" gives 25.5*3+8 = 84.5.
					allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))*Integer.parseInt(tv_nums.getText().toString().trim())+Double.parseDouble(Express_fee);
					tv_allmoney.setText("￥"+allMoney);
					nums=Integer.parseInt(tv_nums.getText().toString().trim());
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Prefill from the last address saved by onActivityResult; all are empty strings on first
		// use.
		Address=share.getString("address", "");
		Mobile=share.getString("Mobile", "");
		Accept_name=share.getString("Accept_name", "");
		Area=share.getString("Area", "");
		Post_code=share.getString("Post_code", "");
		selectaddress.setText(Address+Area);
		
		
		
	}
	/**
	 * Quantity shared by the stepper buttons, the text watcher and the delivery picker; kept at 1
	 * or more.
	 */
	private int nums=1;
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.erl_address:
		   //选择收地址
			it=new Intent(this,AddressActivity.class);
			it.putExtra("add", "add");
			// Request code 1001 is not checked in onActivityResult, which accepts any result
			// carrying data.
			startActivityForResult(it, 1001);
			break;
		case R.id.btnjj:
			//减法
			if (nums!=1) {
				nums--;
				tv_nums.setText(nums+"");
				allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))*nums+Double.parseDouble(Express_fee);
				tv_allmoney.setText("￥"+allMoney+"");
			}
			break;
		case R.id.btnadd:
			//加法
			nums++;
			tv_nums.setText(nums+"");
			allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))*nums+Double.parseDouble(Express_fee);
			tv_allmoney.setText("￥"+allMoney+"");
			break;
		case R.id.textview_ps:
			//选择配送方式
			getPSFS();
			break;
		case R.id.tv_apply:
			//。。。。。申请
             if ("".equals(share.getString("userid", ""))) {
            	 Toast.makeText(getApplicationContext(), "您还未登录...", Toast.LENGTH_LONG).show();
            	 it=new Intent(this, LoginActivity.class);
            	 startActivity(it);
			} else {
				UserID=share.getString("userid", "");
				// The check is on the displayed text, which is Address+Area from preferences or
				// from the address screen.
				if (selectaddress.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "您还未选择收货地址", Toast.LENGTH_LONG).show();
				} else {
					getArrylisttohttp();
				}
			}	
			
			break;

		default:
			break;
		}
	}
	/**
	 * Builds the ProList JSON, posts the order, and on success hands the returned OrderID to
	 * uploadImages.
	 */
	private void getArrylisttohttp() {
		JSONArray jsonArray=new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject jb=new JSONObject();
			try {
				jb.put("ProID", list.get(i).getProID());
				// Every item gets the same ProAmount, taken from the current quantity text.
				jb.put("ProAmount",tv_nums.getText().toString());
				jb.put("Title", list.get(i).getTitle());
				jb.put("SubTitle", list.get(i).getSubTitle());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			jsonArray.put(jb);
		}
		Log.i("xxx", jsonArray.toString());
		loading.show();
		RequestParams params=new RequestParams();
		params.put("UserID", UserID);
		params.put("Address", Address);
		params.put("Mobile", Mobile);
		params.put("Accept_name", Accept_name);
		params.put("Area", Area);
		// Payment_id is always sent as "3"; the Payment_id field is not used here.
		params.put("Payment_id", "3");
		params.put("Express_ID", Express_ID);
		params.put("Remark", edit.getText().toString().trim());
		params.put("Express_fee",Express_fee);
		params.put("Order_amount", allMoney+"");
		params.put("ProList", jsonArray.toString());
		params.put("Post_code", Post_code);
		Log.i("xxx", params.toString());
		HttpUtil.post(HttpUrl.proList, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				Log.i("xxx", content);
				loading.dismiss();
				try {
					JSONObject jObject=new JSONObject(content);
                    // Stored in a field because the upload callbacks later pass it on to
                    // Pay_Activity.
                    orderID = jObject.getString("OrderID");
                    //上传图片
                    uploadImages(orderID);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据请求失败", Toast.LENGTH_LONG).show();
				}
				
				// A response without OrderID, or one that is not JSON, only shows a toast; no
				// upload starts.
				super.onSuccess(content);
			}

			@Override
			public void onFinish() {
				loading.dismiss();
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error,
					String content) {
				Log.i("xxx", String.valueOf(content));
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}
			
		});
		
	}
	/**
	 * Set by the order response and read when launching the payment screen.
	 */
	private String orderID;
	private int icp=0;
	
	/**
	 * Sends one POST per photo and counts successes; only when the count reaches the total photo
	 * count does it open Pay_Activity.
	 */
	private void uploadImages(String ordID) {
		RequestParams params=new RequestParams();
		params.put("OrderID", ordID);
		// Both counters are reset so a repeated submission starts from zero.
		uploadedCount=0;
		allsize=0;
		// allsize counts every photo across all items, including ones that will later fail to
		// read.
		for (int i = 0; i < list.size(); i++) {
			List<PhotoInfo> listphoto=list.get(i).getList();
			allsize += listphoto.size();
		}
		Log.i("xxx", allsize+"..0101.."+list.size());
		for (int i = 0; i < list.size(); i++) {
			List<PhotoInfo> listphoto=list.get(i).getList();
			// One RequestParams object is reused; ProID, SortID and Img are overwritten on each
			// pass, with SortID being the item's 1-based position.
			params.put("ProID", list.get(i).getProID());
			params.put("SortID", (i+1)+"");
			icp=i;
			for (int t = 0; t < listphoto.size(); t++) {
				String img = null;
				try {
					// OutOfMemoryError is not an Exception, so imgToBase64 lets it through and it
					// is caught here, leaving img null.
					img = imgToBase64(listphoto.get(t).getPath_absolute(),null,"jpg");
				} catch (OutOfMemoryError e) {
				}
				// A photo that cannot be read is skipped with a toast and no request is sent for
				// it.
				if (img == null) {
					Toast.makeText(getApplicationContext(), "图片读取失败", Toast.LENGTH_LONG).show();
					continue;
				}
				params.put("Img", img);
				params.put("Reamrk", "");
				params.put("PicType", "jpg");
				Log.i("xxx", allsize+"..0101.."+list.size()+".0.0.0..."+uploadedCount);
				HttpUtil.post(HttpUrl.UploadImage, params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						
						Log.i("xxx", content+"..............");
						uploadedCount++;
						Toast.makeText(getApplicationContext(), "上传进度"+uploadedCount+"张", Toast.LENGTH_LONG).show();
						//进入支付界面，图片全部上传之后
						if (allsize==uploadedCount) {
							loading.dismiss();
							Intent it=new Intent(Apply_Information.this,Pay_Activity.class);
							it.putExtra("name", "台历 相册");
							it.putExtra("namemoney", getIntent().getStringExtra("moneys"));
							it.putExtra("psfy", Express_fee);
							it.putExtra("UserID", UserID);
							it.putExtra("orderID", orderID);
							// Passes the total shown on screen, including quantity and fee.
							it.putExtra("allpay", allMoney+"");
							startActivity(it);
							finish();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFinish() {
						// Dismissed after every upload finishes, whether it succeeded or failed.
						loading.dismiss();
						
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error,
							String content) {
						Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
						loading.dismiss();
                       
						super.onFailure(error, content);
					}
					
				});
				
			}
			
		}
	}
	/**
	 * Delivery options from the last GetExpress response; read by the adapter and the item click
	 * handler.
	 */
	private List<ps_date> listps;
	/**
	 * Successful image uploads in the current submission; compared against allsize.
	 */
	private int uploadedCount = 0;
	int allsize = 0;
	/**获取配送方式数据*/
	private void getPSFS() {
		// Fetches delivery methods, each with id, title and express_fee from "DataList", and shows
		// the picker once parsing succeeds.
		HttpUtil.get(HttpUrl.GetExpress, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				Log.i("xxx", content);
				try {
					JSONObject jObject=new JSONObject(content);
					// The list is rebuilt on every fetch, so the adapter always shows the latest
					// response.
					listps=new ArrayList<ps_date>();
					JSONArray jsonArray=jObject.getJSONArray("DataList");
					for (int i = 0; i < jsonArray.length(); i++) {
						ps_date pType=new ps_date();
						JSONObject description=jsonArray.getJSONObject(i);
						pType.setId(description.getString("id"));
						pType.setTitle(description.getString("title"));
						pType.setExpress_fee(description.getString("express_fee"));
						listps.add(pType);
					}
					//数据获取完毕，展示
					popShow();
					
				} catch (Exception e) {
					e.printStackTrace();
				}


				super.onSuccess(content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onFailure(Throwable error,
					String content) {
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}
			
		});
	}
	/**列表展示配送方式数据*/
	void popShow() {
		// Shows a full-screen popup listing listps; picking a row sets the delivery id and fee,
		// recomputes the total and closes the popup.
		inflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(
				R.layout.ps_popthisitem, null);
		popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);
		// 点击弹出框之外时以及按back键消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Anchored to the delivery text view with no gravity at offset 0,0; the full-screen size
		// makes it cover the window.
		popupWindow.showAtLocation((View) findViewById(R.id.textview_ps),
				Gravity.NO_GRAVITY, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.update();
		ListView pop_listview = (ListView) popupWindowView
				.findViewById(R.id.pop_listview);
		myAdapter adapter = new myAdapter();
		pop_listview.setAdapter(adapter);
		pop_listview
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 获取点击的item的内容
				textview_ps.setText(listps.get(position).getTitle());
				// The chosen id and fee are kept as strings and sent as Express_ID and Express_fee
				// in the order request.
				Express_ID=listps.get(position).getId();
				Express_fee=listps.get(position).getExpress_fee();
				// Example with moneys "25.5", nums 3, fee "8": type "1" gives 84.5; any other type
				// gives 25.5+8 = 33.5, ignoring quantity.
				if ("1".equals(type)) {
					allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))*nums+Double.parseDouble(listps.get(position).getExpress_fee());
				}else {
					allMoney=Double.parseDouble(getIntent().getStringExtra("moneys"))+Double.parseDouble(listps.get(position).getExpress_fee());
				}
				tv_allmoney.setText("￥"+allMoney);
				// Always unit price plus fee, e.g. 33.5, whatever the type.
				Order_amount=(Double.parseDouble(getIntent().getStringExtra("moneys"))+Double.parseDouble(listps.get(position).getExpress_fee()))+"";
				popupWindow.dismiss();
			}
		});
	}
	/**adapter*/
	class myAdapter extends BaseAdapter{

		/**
		 * Adapter over listps for the delivery popup, one row per option showing title and fee.
		 */
		@Override
		public int getCount() {
			return listps.size();
		}

		@Override
		public Object getItem(int position) {
			return listps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated only when there is no recycled view, then refilled for the current
			// position.
			if (null == convertView) {
				convertView=View.inflate(Apply_Information.this, R.layout.psitem, null); 
			}
			TextView title=(TextView) convertView.findViewById(R.id.title);
			title.setText(listps.get(position).getTitle());
			TextView price=(TextView) convertView.findViewById(R.id.price);
			price.setText(listps.get(position).getExpress_fee());
			return convertView;
		}
		
	}
	
   /*
    * bitmap与String互转
    * */
	public String Bitmap2StrByBase64(Bitmap bit){  
        // Encodes a bitmap as JPEG at quality 100 and returns its Base64 text with default line
        // wrapping.
        ByteArrayOutputStream bos=new ByteArrayOutputStream();  
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
        byte[] bytes=bos.toByteArray();  
        return Base64.encodeToString(bytes, Base64.DEFAULT);   
    }
	
	/**
	 * When imgPath is non-empty the bitmap argument is ignored and the file is decoded instead;
	 * the result is JPEG at quality 100 encoded as Base64.
	 */
	public static String imgToBase64(String imgPath, Bitmap bitmap,String imgFormat) {
		if (imgPath != null && imgPath.length() > 0) {
			bitmap = readBitmap(imgPath);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();
			
			// The bitmap is recycled after compressing, including one passed in by the caller, so
			// the caller must not use it afterwards.
			if(null!=bitmap&&(!bitmap.isRecycled()))
				bitmap.recycle();
			System.gc();
			// The bytes are still readable after close because ByteArrayOutputStream keeps its
			// buffer.
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			// A null bitmap, such as a file that failed to decode, throws inside the try and ends
			// here as null.
			return null;
		} finally {
			// Closes the stream again on every path; closing a ByteArrayOutputStream twice has no
			// effect.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the decoded bitmap, or null when the file is missing or not an image.
	 */
	private static Bitmap readBitmap(String imgPath) {
	
		Bitmap bt = null;
		try {
			bt = BitmapFactory.decodeFile(imgPath);
			
		} catch (Exception e) {
		}

		return bt;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result changes anything; backing out without data keeps the current
		// address.
		if (data!=null) {
			// A missing extra reads as null, which string concatenation shows as the text "null".
			selectaddress.setText((data.getStringExtra("address"))+data.getStringExtra("area"));
			Address=data.getStringExtra("address");
			Mobile=data.getStringExtra("phone");
			Accept_name=data.getStringExtra("username");
			Area=data.getStringExtra("area");
			Post_code=data.getStringExtra("code");
			// Saved under the same keys onCreate reads, so the next visit starts with this
			// address.
			SharedPreferences.Editor etEditor=share.edit();
			etEditor.putString("address", Address);
			etEditor.putString("Mobile", Mobile);
			etEditor.putString("Accept_name", Accept_name);
			etEditor.putString("Area", Area);
			etEditor.putString("Post_code", Post_code);
			etEditor.commit();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
