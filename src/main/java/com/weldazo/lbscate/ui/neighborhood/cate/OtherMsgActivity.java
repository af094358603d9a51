/*
 * Displays four extra text fields of a cate, namely traffic, open time, dining style and
 * environment, received as intent extras, and finishes when the back button is tapped.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.common.BaseActivity;

/**
 *  显示其他详细信息
 * 	私有成员变量 属性描述:
 * 	traffic  交通
 *  openTime 营业时间
 *  difference 用餐特色
 *  environment 用餐环境
 *  trafficView 交通
 *  openTimeView 营业时间
 *  differenceView 用餐特色
 *  environmentView 用餐环境
 *  backButton 返回
 *
 */
public class OtherMsgActivity extends BaseActivity {
	/**
	 * The extras are kept in fields only so the setText calls at the end can show them.
	 */
	private String traffic;
	private String openTime;
	private String difference;
	private String environment;
	private TextView trafficView;
	private TextView openTimeView;
	private TextView differenceView;
	private TextView environmentView;
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_other_msg_detial);
		
		// 传入参数
		Intent it = getIntent();
		// Extra keys must match the ones CateDetialClickListener puts: traffic, openTime,
		// difference and dinner_environment; a missing key gives null, which the TextView shows as
		// empty text.
		traffic = it.getStringExtra("traffic");
		openTime = it.getStringExtra("openTime");
		difference = it.getStringExtra("difference");
		environment = it.getStringExtra("dinner_environment");
		
		//控件初始化
		trafficView = (TextView) findViewById(R.id.mTraffic);
		openTimeView = (TextView) findViewById(R.id.open_time);
		differenceView = (TextView) findViewById(R.id.difference);
		environmentView = (TextView) findViewById(R.id.environment);
		backButton = (Button) findViewById( R.id.back );
		
		// The close listener only calls finish, so back just closes this screen.
		backButton.setOnClickListener(new OtherMsgCloseListener(this));
		trafficView.setText(traffic);
		openTimeView.setText(openTime);
		differenceView.setText(difference);
		environmentView.setText(environment);
	}

}
