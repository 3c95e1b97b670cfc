package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.b.a.h.a.d_2;

public class NewAboutUsActivity extends BaseActivity {
    @d_2(a = R.id.about_us_finish_btn)
    private ImageView finishButton;

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_about_us);
        com.b.a.d_2.a(this);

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
