/*
 * Wraps the UMShareAPI social-share SDK for activities that extend this class. onCreate fetches
 * the UMShareAPI handle, and onActivityResult hands every result to it so platform login and share
 * flows can finish. Subclasses call openShareBoard, openWeixinShareBoard, authAndShare or
 * shareToPlatform to publish a title, text, link and image. The board opened by openShareBoard
 * sends SINA through an OAuth step before sharing, sends DOUBAN to shareToPlatform, and shares to
 * the other platforms directly. The default shareListener reports a success to ShareRequester and
 * shows a toast on failure or cancellation.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnolor.zc.util.ShareRequester;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

/**
 * 分享基类
 */

public class BaseShareActivity extends BaseActivity {


    /**
     * Set in onCreate; onActivityResult and authAndShare both dereference it, so neither may run
     * before onCreate.
     */
    private UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRefresh();
    }

    private void onRefresh() {
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SDK, which delivers the outcome to the listeners registered with
        // it, such as the OAuth listener in authAndShare.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * The order of this array sets the order of icons on the board opened by openShareBoard.
     */
    SHARE_MEDIA[] displayPlatforms = new SHARE_MEDIA[]{//定义好想显示的内容及位置
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.DOUBAN,
    };
    /**
     * Default callback that subclasses can pass as the listener argument; only a successful share
     * triggers ShareRequester.requestShares.
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // 分享的回调
            ShareRequester.requestShares();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast starts with the platform's enum name, e.g. "SINA 分享失败啦".
            Toast.makeText(BaseShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The throwable can be null, so the message is logged only when one came with the
                // error.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 先授权，授权完成后分享到新浪
     */
    protected void authAndShare(final SHARE_MEDIA share_media, final String title, final String
            text, final String targetUrl, final UMImage image, final UMShareListener listener) {


        // Authorization is asynchronous and the share happens in onComplete, so this method
        // returns before anything is shared.
        shareApi.doOauthVerify(this, share_media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {

                // Only SINA moves on to a share after authorizing; for any other platform the flow
                // ends after authorization, with no share and no toast.
                if (platform == SHARE_MEDIA.SINA) {
                    shareToPlatform(platform, title, text, targetUrl, image, listener);
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });

    }


    protected void shareToPlatform(SHARE_MEDIA x, String title, String text, String targetUrl,
                                   UMImage image, UMShareListener listener) {
        // Shares directly with no board; the outcome goes to the caller's listener, which is
        // shareListener only if that is what was passed.
        new ShareAction(BaseShareActivity.this).setPlatform(x).setCallback(listener)
                .withText(text).withTitle(title).withMedia(image).withTargetUrl(targetUrl).share();
    }

    /**
     * 微信分享
     */
    protected void openWeixinShareBoard(String title, String targetUrl, UMImage image,
                                        UMShareListener listener) {
        ShareAction action = new ShareAction(this);
        // This board shows only WEIXIN and WEIXIN_CIRCLE and, unlike openShareBoard, sends no body
        // text.
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .withMedia(image)
                .setCallback(listener)
                .open();
    }


    /**
     * 分享弹窗
     */
    protected void openShareBoard(final String title, final String text, final String targetUrl,
                                  final UMImage image, final UMShareListener listener) {
        // 弹窗回调 setShareboardclickCallback
        ShareAction action = new ShareAction(this);
        // Board clicks go to this callback instead of a default share, so each platform's path is
        // chosen here.
        action.setDisplayList(displayPlatforms)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA) {
                            // SINA is authorized first; the share itself runs from authAndShare's
                            // completion callback.
                            authAndShare(share_media, title, text, targetUrl, image, listener);
                        } else if (share_media == SHARE_MEDIA.DOUBAN) {
                            // DOUBAN goes through shareToPlatform, which sends the same fields as
                            // the else branch below.
                            shareToPlatform(share_media, title, text, targetUrl, image, listener);
                        } else {
                            new ShareAction(BaseShareActivity.this)
                                    .setPlatform(share_media)
                                    .withTitle(title)
                                    .withTargetUrl(targetUrl)
                                    .withText(text)
                                    .withMedia(image)
                                    .setCallback(listener)
                                    .share();
                        }
                    }
                })
                .open();
    }


}
