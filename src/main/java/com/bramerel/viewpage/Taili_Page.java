/*
 * Shows the photos from the "xxx" extra as a "台历" item in a page-flip view, and lets the user add
 * it to the cart or share the app. onCreate reads the list first, because findview hands it
 * straight to a VisTravelAdapter, and then builds the loading dialog. The add button builds one
 * Appdate priced from the "台历定制" entry of Main_play.productList, stores it in the shared
 * Appcalitondate list, opens Apply_Information with it and finishes. Unlike the album page, it
 * sends no title and sets no result. getHttpdate fills a private productList from the server,
 * which the add button does not read.
 */
package com.bramerel.viewpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aphidmobile.flip.FlipViewController;
import com.example.fragmentdemo.Apply_Information;
import com.example.fragmentdemo.Main_play;
import com.example.localphotodemo.bean.PhotoInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralsaro.tools.AppViewPager;
import com.ralsaro.tools.Appcalitondate;
import com.ralsaro.tools.Appdate;
import com.ralsaro.tools.DialogingStart;
import com.ralsaro.tools.HttpUrl;
import com.ralsaro.tools.HttpUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.xd.xdandroid.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Taili_Page extends Activity implements View.OnClickListener {

	private FlipViewController flipView;
	private AppViewPager viewpage;
	private LinearLayout ll_view;
	private ImageView btnaddshop, btnback, btnshapetoother;

	private List<PhotoInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taili_activity);
		// The caller must supply the list under "xxx". This line must run before findview, which
		// passes list to the adapter; if it ran later, the adapter would get null.
		list = (List<PhotoInfo>) getIntent().getExtras().getSerializable("xxx");
		configPlatforms();
		findview();
		// onFailure in getHttpdate dismisses this dialog, so the dialog must be created before any
		// request's callbacks can run.
		loading = DialogingStart.createLoadingDialog(Taili_Page.this, "请稍后...");
	}

	private List_Adapter adapter;
	/**
	 * Filled only by getHttpdate's success callback. Each entry gets a name and a price but no
	 * ProID.
	 */
	private List<Appdate> productList = new ArrayList<Appdate>();

	private Dialog loading;

	/**
	 * Loads the product list into this activity's own productList, which is separate from
	 * Main_play.productList read in onClick.
	 */
	private void getHttpdate() {

		// The request is asynchronous. The callbacks run later, so productList does not hold this
		// response's entries when the method returns.
		HttpUtil.get(HttpUrl.GetProductList, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.i("xxx", content);

				try {
					JSONObject jsonObject = new JSONObject(content);
					// Only status "1" is parsed; any other status just shows a toast. Entries from
					// "DataList" are appended without clearing the list first, so a second
					// successful call lists each product twice.
					if ("1".equals(jsonObject.getString("status"))) {
						JSONArray jsonArray = jsonObject.getJSONArray("DataList");
						for (int i = 0; i < jsonArray.length(); i++) {
							Appdate appdate = new Appdate();
							JSONObject job = jsonArray.getJSONObject(i);
							// A missing "Title" or "Sell_price" throws JSONException. Entries
							// parsed before it stay in productList.
							appdate.setName(job.getString("Title"));
							appdate.setPrice(job.getString("Sell_price"));
							productList.add(appdate);

						}

					} else {
						Toast.makeText(getApplicationContext(), "数据请求失败", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog from onCreate is dismissed here; the success path leaves it as it is.
				loading.dismiss();
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}
		});

	}

	private void findview() {
		// Built with the constructor's default orientation, while the album page asks for
		// HORIZONTAL.
		flipView = new FlipViewController(this);
		viewpage = (AppViewPager) this.findViewById(R.id.viewpage);
		btnback = (ImageView) this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		btnshapetoother = (ImageView) this.findViewById(R.id.btnshapetoother);
		btnshapetoother.setOnClickListener(this);
		ll_view = (LinearLayout) this.findViewById(R.id.ll_view);
		ll_view.addView(flipView);
		// The adapter gets list, which must already have been read in onCreate.
		flipView.setAdapter(new VisTravelAdapter(this, list));
		btnaddshop = (ImageView) this.findViewById(R.id.btnaddshop);
		btnaddshop.setOnClickListener(this);
	}

	/**
	 * A value of 1 means nothing has been added yet. After the add it becomes 2, and a later press
	 * only shows the already-in-cart toast.
	 */
	private int addState = 1;
	/**
	 * Sent to Apply_Information as "listadd". It holds at most one item, because addState allows
	 * only one add.
	 */
	private List<Appdate> addedList = new ArrayList<Appdate>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.btnaddshop:
			if (addState == 1) {

				Appdate appdate = new Appdate();
				appdate.setList(list);
				appdate.setName("台历");
				// As on the album page, with no catalog loaded break leaves the switch before
				// anything is added, and addState stays 1 so the user can retry.
				if (Main_play.productList.size() == 0) {
					Toast.makeText(getApplicationContext(), "产品定制信息获取失败", Toast.LENGTH_LONG).show();
					break;
				} else {
					// If several products share the name, the last one's price and ID win. With no
					// match, both stay unset.
					for (int i = 0; i < Main_play.productList.size(); i++) {
						if ("台历定制".equals(Main_play.productList.get(i).getName())) {
							appdate.setPrice(Main_play.productList.get(i).getPrice());
							appdate.setProID(Main_play.productList.get(i).getProID());
						}
					}

				}
				appdate.setNums("1");
				// The item goes into the shared static Appcalitondate.list as well as into
				// addedList for the next screen.
				Appcalitondate.getInstance();
				Appcalitondate.list.add(appdate);
				addState = 2;
				addedList.add(appdate);

				Intent intent = new Intent(Taili_Page.this, Apply_Information.class);
				intent.putExtra("listadd", (Serializable) addedList);

				// The last matching product's price becomes "moneys". With no match, the extra is
				// absent.
				for (int i = 0; i < Main_play.productList.size(); i++) {

					if ("台历定制".equals(Main_play.productList.get(i).getName())) {
						intent.putExtra("moneys", Main_play.productList.get(i).getPrice());
					}

				}
				intent.putExtra("type", "1");
				startActivity(intent);
				// No setResult is called before finish, so a caller that started this page for a
				// result receives RESULT_CANCELED.
				finish();

			} else {
				Toast.makeText(getApplicationContext(), "已加入相同产品在购物车中", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnshapetoother:
			// The platforms are set on every press, and then openShare shows the panel using the
			// handlers registered in onCreate.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);
			mController.openShare(Taili_Page.this, false);

			break;
		}

	}

	/**
	 * 分享模块
	 * 
	 * */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;

	/**
	 * Sets the share text and registers the Sina, Tencent Weibo and Renren SSO handlers on the
	 * shared config. The QQ, QZone and WEIXIN handlers are added by the two helpers below.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.setShareContent("我发现一款很好用的App！");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加人人网SSO授权
		String appId = "YOUR_RENREN_APP_ID";
		String appKey = "YOUR_RENREN_APP_KEY";
		String secretKey = "YOUR_RENREN_SECRET_KEY";
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this, appId, appKey, secretKey);
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();

	}

	/**
	 * QQ and QZone share one ID and key pair. Each handler registers itself through addToSocialSDK
	 * after it is configured.
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTitle("悠悠印相");
		qqSsoHandler.setTargetUrl("http://www.baidu.com");
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，需要传入参数appSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.setTitle("悠悠印相");
		wxHandler.setTargetUrl("http://www.baidu.com");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// The second handler reuses the ID and secret. setToCircle(true) makes it the
		// WEIXIN_CIRCLE target, beside the plain WEIXIN handler above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
