// Stand-in for the Umeng share SDK, which no registry serves: a platform's sign-in, not rebuilt.
package com.umeng.socialize.sso;

public class UMSsoHandler {
	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}
