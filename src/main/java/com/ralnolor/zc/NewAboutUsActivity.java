/*
 * Shows a fixed about-us layout whose only behaviour is a finish button that closes the screen.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;


public class NewAboutUsActivity extends BaseActivity {
    @ViewInject(R.id.about_us_finish_btn)
    private ImageView finishButton;

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_about_us);
        // Must follow setContentView so finishButton is found in the inflated layout before
        // bindListeners uses it.
        ViewUtils.inject(this);

		initPage();
	}

	private void initPage() {
        bindListeners();
    }

	private void bindListeners() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NewAboutUsActivity.this.finish();
			}
		});
		
	}
}
