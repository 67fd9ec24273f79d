/*
 * Order summary screen that fills five labels from string extras of its starting Intent and has no
 * other logic.
 */
package com.example.fragmentdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xd.xdandroid.R;

/** 支付页面：显示提交的订单 */
public class Pay_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		// Each value is read as a String extra. One that is missing, or stored as another type,
		// yields null, which string concatenation shows as "null".
		Intent it = getIntent();
		((TextView) findViewById(R.id.name)).setText("商品：" + it.getStringExtra("name"));
		((TextView) findViewById(R.id.namemoney)).setText("单价：￥" + it.getStringExtra("namemoney"));
		((TextView) findViewById(R.id.psfy)).setText("配送费用：￥" + it.getStringExtra("psfy"));
		((TextView) findViewById(R.id.orderid)).setText("订单号：" + it.getStringExtra("orderID"));
		((TextView) findViewById(R.id.allpay)).setText("应付总额：￥" + it.getStringExtra("allpay"));
	}
}
