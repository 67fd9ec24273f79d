// Stand-in for the Umeng share SDK, which no registry serves: holds the platforms set for the panel.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	SHARE_MEDIA[] platforms = {};

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}
}
