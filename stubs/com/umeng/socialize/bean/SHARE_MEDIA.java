// Stand-in for the Umeng share SDK, which no registry serves: the platforms the share panel lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, DOUBAN, RENREN
}
