/*
 * Shows the progress of an app upgrade download. It registers a listener through
 * AppUpgradeService's static setter, which updates the wave view and a percentage text and closes
 * the screen at 100. onDestroy unregisters the listener so the service no longer calls back into
 * this activity.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.WaveView;
import com.ralnolor.zc.service.AppUpgradeService;

/**
 * 显示升级下载进度的界面
 */
public class WaveViewActivity extends BaseActivity
{
	@ViewInject(R.id.act_WaveView_wv_wave)
	private WaveView waveView;
	@ViewInject(R.id.act_WaveView_tv_textview)
	private TextView progressText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_waveview);
		ViewUtils.inject(this);
		startDownloadProgress();
	}
	
	/**
	 * 监听下载进度，下载完成后关闭界面
	 */
	private void startDownloadProgress()
	{
		// This text is shown until the first progress callback replaces it.
		progressText.setText("\u5411\u53f3\u6ed1\u52a8\u5173\u95ed\u8be5\u9875\u9762");
		AppUpgradeService.setProgressListener(new AppUpgradeService.ProgressListener() {
			
			@Override
			public void onProgress(int progress) {
				waveView.setProgress(progress);
				progressText.setText("\u6b63\u5728\u4e0b\u8f7d"+progress+"%");
				
				// Only an exact value of 100 closes the screen; a run that never reports exactly
				// 100 leaves it open.
				if (progress == 100) {
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// Runs before super.onDestroy so that no progress callback touches views that are being
		// torn down.
		AppUpgradeService.setProgressListener(null);
		super.onDestroy();
	}
}
