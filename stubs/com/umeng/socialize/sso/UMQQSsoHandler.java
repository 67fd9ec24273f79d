// Stand-in for the Umeng share SDK, which no registry serves: a platform's sign-in, not rebuilt.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
