// Stand-in for the Umeng WeChat callback screen, written from the app's use: a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
