// Stand-in for the Umeng share action, written from the app's calls: share() logs the platform, title,
// text, URL and image it was asked to share and answers cancelled; open() shows the platforms of the
// display list in a dialog and hands the chosen one to the board listener (or shares to it).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private Activity mActivity;
	private SHARE_MEDIA mPlatform;
	private SHARE_MEDIA[] mDisplayList;
	private UMShareListener mCallback;
	private ShareBoardlistener mBoardListener;
	private String mTitle;
	private String mText;
	private String mTargetUrl;
	private UMImage mMedia;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		mCallback = callback;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		mMedia = media;
		return this;
	}

	public void share() {
		Log.i("ShareAction", "share platform=" + mPlatform + " title=" + mTitle + " text=" + mText
				+ " url=" + mTargetUrl + " image=" + mMedia + ": cancelled (stand-in)");
		if (mCallback != null) {
			mCallback.onCancel(mPlatform);
		}
	}

	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].name();
		}
		new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mBoardListener != null) {
					mBoardListener.onclick(new SnsPlatform(), mDisplayList[which]);
				} else {
					setPlatform(mDisplayList[which]).share();
				}
			}
		}).show();
	}
}
