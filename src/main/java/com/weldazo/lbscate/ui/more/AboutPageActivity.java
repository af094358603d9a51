/*
 * Shows the about page and wires its four tappable views. Back finishes the page, while email,
 * phone and website each get a listener holding this activity so they can launch their actions
 * from it.
 */
package com.weldazo.lbscate.ui.more;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.common.BaseActivity;

public class AboutPageActivity extends BaseActivity {

	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
		// The cast expects R.id.back in about_page to be a Button.
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(new AboutBackClickListener(this));
		TextView email = (TextView)findViewById(R.id.email);
		email.setOnClickListener(new EmailClickListener(this));
		TextView phone = (TextView)findViewById(R.id.phone);
		phone.setOnClickListener(new PhoneClickListener(this));
		TextView website = (TextView)findViewById(R.id.website);
		website.setOnClickListener(new WebsiteClickListener(this));
	}
	

}
