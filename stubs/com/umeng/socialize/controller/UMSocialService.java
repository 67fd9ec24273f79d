// Stand-in for the Umeng share SDK, which no registry serves: openShare shows a plain panel that
// lists the platforms set; sharing to them is not rebuilt.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String content;

	public void setShareContent(String content) {
		this.content = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		SHARE_MEDIA[] platforms = config.getPlatforms();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setTitle(content).setItems(names, null).show();
	}
}
