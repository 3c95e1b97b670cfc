// Stand-in for the Umeng Sina Weibo share callback screen, written from the app's use: a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
