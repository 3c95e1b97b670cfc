package com.ralnolor.zc.umeng;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 处理新浪微博分享回调的Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
