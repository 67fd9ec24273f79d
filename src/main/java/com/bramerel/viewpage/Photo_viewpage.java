/*
 * Shows the photos passed under the "xxx" extra as a horizontal page-flip album, and lets the user
 * add that album to the cart or share the app. onCreate sets the layout, registers the share
 * platforms, builds the flip view in findView and only then gives it a TravelAdapter over the
 * photo list. The add button builds one Appdate from the photos, the matching entry in
 * Main_play.productList and the title and subtitle typed on TravelAdapter's cover page. It stores
 * that item in the shared Appcalitondate list, opens Apply_Information with it and finishes with a
 * result. The share button opens the share panel set up by configPlatforms.
 */
package com.bramerel.viewpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aphidmobile.flip.FlipViewController;
import com.example.fragmentdemo.Apply_Information;
import com.example.fragmentdemo.Main_play;
import com.example.localphotodemo.bean.PhotoInfo;
import com.ralsaro.tools.Appcalitondate;
import com.ralsaro.tools.Appdate;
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

public class Photo_viewpage extends Activity implements View.OnClickListener {

	private LinearLayout container;
	private List<PhotoInfo> list; // 存放全部图片信息
	private List<PhotoInfo[]> list1;// 两两一组的图片信息

	private FlipViewController flipView;
	private List<View> listimg = new ArrayList<View>();

	public LayoutInflater mInflater; // 获取实例的实例化方法

	private int j = 0;
	private LinearLayout llin_s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewpage);
		llin_s = (LinearLayout) findViewById(R.id.llin_s);
		// mController is set by a field initializer, so it already exists here even though it is
		// declared below onClick.
		configPlatforms();
		mInflater = LayoutInflater.from(this);
		findView();
		// The caller must put the photo list under "xxx". With no extras, getExtras() is null and
		// this line throws. A missing key leaves list null, and the adapter constructor then
		// throws on size().
		list = (List<PhotoInfo>) getIntent().getExtras().getSerializable("xxx");
		// This needs flipView, which findView creates, and list, which is read on the line above,
		// so the three steps must stay in this order.
		flipView.setAdapter(new TravelAdapter(this, list));
	}

	private ImageView btnaddshop, btnback, btnshapetoother;

	private void findView() {
		flipView = new FlipViewController(this, FlipViewController.HORIZONTAL);
		btnaddshop = (ImageView) this.findViewById(R.id.btnaddshop);
		btnaddshop.setOnClickListener(this);
		container = (LinearLayout) this.findViewById(R.id.container);
		btnback = (ImageView) this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		// The flip view is built in code rather than inflated, so it only appears once it is added
		// to the container.
		container.addView(flipView);
		btnshapetoother = (ImageView) this.findViewById(R.id.btnshapetoother);
		btnshapetoother.setOnClickListener(this);
	}

	/**
	 * A value of 1 means this page has not added its album yet. After the add it becomes 2, and a
	 * later press shows the already-in-cart toast instead of adding again.
	 */
	private int addState = 1;
	/**
	 * Holds the items sent to Apply_Information as "listadd". It gets at most one item, because
	 * addState blocks a second add.
	 */
	private List<Appdate> addedList = new ArrayList<Appdate>();

	/**
	 * Pages a fixed list of prebuilt views. The page object for position n is the view itself, so
	 * isViewFromObject is an identity check, and instantiateItem and destroyItem add and remove
	 * that same view. The container passed in must be a ViewPager for the casts to hold.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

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
				appdate.setName("相册");
				// With no catalog loaded, break leaves the switch before anything is added, and addState
				// stays 1 so the user can retry.
				if (Main_play.productList.size() == 0) {
					Toast.makeText(getApplicationContext(), "产品定制信息获取失败", Toast.LENGTH_LONG).show();
					break;
				} else {
					// If several products carry this name, the last one's price and ID win. If
					// none does, price and ProID are never set here.
					for (int i = 0; i < Main_play.productList.size(); i++) {
						if ("照片定制".equals(Main_play.productList.get(i).getName())) {
							appdate.setPrice(Main_play.productList.get(i).getPrice());
							appdate.setProID(Main_play.productList.get(i).getProID());
						}
					}

				}

				appdate.setNums("1");
				// These static EditTexts are assigned only when TravelAdapter binds the cover
				// page, so they hold the text of the most recently bound cover. A title typed as "
				// Trip " is stored as "Trip".
				appdate.setSubTitle(TravelAdapter.subtitle.getText().toString().trim());
				appdate.setTitle(TravelAdapter.title.getText().toString().trim());
				// The item goes into the shared static Appcalitondate.list, which outlives this
				// activity, and also into addedList for the next screen.
				Appcalitondate.getInstance();
				Appcalitondate.list.add(appdate);
				addState = 2;
				addedList.add(appdate);
				Intent intent = new Intent(Photo_viewpage.this, Apply_Information.class);
				// The cast holds because addedList is an ArrayList. Each Appdate must also be
				// serializable for the extra to be written.
				intent.putExtra("listadd", (Serializable) addedList);

				// This repeats the lookup above. The last matching product's price is sent as
				// "moneys", and with no match the extra is not put at all.
				for (int i = 0; i < Main_play.productList.size(); i++) {

					if ("照片定制".equals(Main_play.productList.get(i).getName())) {
						intent.putExtra("moneys", Main_play.productList.get(i).getPrice());
					}

				}
				intent.putExtra("type", "1");
				startActivity(intent);
				Intent i = new Intent();
				i.putExtra("xxx", "cc");
				// Tells an activity that started this one for result that an item was added.
				// Result code 1022 carries "xxx" = "cc".
				setResult(1022, i);
				// finish comes after setResult, so the result set above is the one the caller
				// receives.
				finish();

			} else {
				Toast.makeText(getApplicationContext(), "已加入相同产品在购物车中", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnshapetoother:
			// openShare relies on the handlers registered in configPlatforms during onCreate. The
			// platform list is set again on every press, just before the panel opens.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);
			mController.openShare(Photo_viewpage.this, false);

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
	 * Sets the share text and registers an SSO handler on the shared controller config for each
	 * platform below. QQ, QZone and the two WEIXIN targets are registered by the two helpers,
	 * whose handlers add themselves through addToSocialSDK.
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
		// The Renren handler takes this activity plus the ID, key and secret set just above.
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this, appId, appKey, secretKey);
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();

	}

	/**
	 * QQ and QZone are registered with the same ID and key pair. Each handler gets its title or
	 * target URL before addToSocialSDK is called.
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
		qZoneSsoHandler.setTargetUrl("http://www.baidu.com");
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
		// This second handler uses the same ID and secret. setToCircle(true) makes it serve
		// WEIXIN_CIRCLE, while the first handler serves WEIXIN.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
