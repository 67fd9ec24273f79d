/*
 * ViewPager subclass that adds no behaviour and only offers the constructor used by layout
 * inflation.
 */
package com.ralsaro.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AppViewPager extends ViewPager {
	public AppViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
