/*
 * Shows a coupon's title, description and end date, taken from intent extras. Taps on back and
 * download go to one shared click listener, which reads desc.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.common.BaseActivity;

/**
 *  优惠券详细界面
 * 	私有成员变量:
 *  clickListener
 *  titleView
 *  descView
 *  endTimeView
 *  downloadText
 *  title
 *  desc
 *  endTime
 *  backButton
 *
 *
 */
public class FavourableActivity extends BaseActivity {

	/**
	 * Created with the field, so the listener exists before onCreate attaches it to both views.
	 */
	private View.OnClickListener clickListener = new FavourableClickListener(this);
	
	private TextView titleView;
	private TextView descView;
	private TextView endTimeView;
	private TextView downloadText;
	
    private String title;
    /**
     * Package-visible so FavourableClickListener can use it as the message body.
     */
    String desc;
	private String endTime;
    private Button backButton;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourable_layout);
		
		Intent it = getIntent();
		title = it.getStringExtra("title");
		desc = it.getStringExtra("desc");
		endTime = it.getStringExtra("endtime");
		
		backButton=(Button)this.findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.favour_title);
		descView = (TextView) findViewById(R.id.favour_desc);
		endTimeView = (TextView) findViewById(R.id.end_time);
		downloadText = (TextView)findViewById(R.id.download_text);
		
		titleView.setText(title);
		descView.setText(desc);
		// If the endtime extra is missing, the label shows the prefix followed by "null".
		endTimeView.setText("截止日期:"+endTime);
		backButton.setOnClickListener(clickListener);
		downloadText.setOnClickListener(clickListener);
	}

}
