// Stand-in for the Umeng share platforms, written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, DOUBAN
}
