/*
 * Builds the three-tab home screen. onCreate registers tabs tagged tab0, tab1 and tab2, showing
 * NeighborhoodTab, AssortmentTab and MoreTab, and wires three radio buttons to one
 * TabSwitchListener. The listener records the chosen tab in AppConfig.pageIndex as 1 to 3.
 * onResume reads that value back to reselect the tab and check the matching button. The activity
 * also publishes itself in AppConfig.homepage.
 */
package com.weldazo.lbscate.ui.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.config.AppConfig;

public class Homepage extends TabActivity {

	TabHost tabHost;
	RadioButton[] radioButtons;

	private Intent neighborhoodIntent;
	private Intent assortmentIntent;
	private Intent moreIntent;
	private TabSwitchListener tabSwitchListener;

	/**
	 * Buttons are found by the tags radio_button0 to radio_button2, so index i matches the tab
	 * tagged tabi.
	 */
	private void initRadioButtons() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioButtons = new RadioButton[3];
		for (int i = 0; i < 3; i++) {
			String tag = "radio_button" + i;
			radioButtons[i] = (RadioButton) radioGroup.findViewWithTag(tag);
			radioButtons[i].setOnClickListener(tabSwitchListener);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);

		tabHost = getTabHost();

		neighborhoodIntent = new Intent(this, NeighborhoodTab.class);
		neighborhoodIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		assortmentIntent = new Intent(this, AssortmentTab.class);
		assortmentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		moreIntent = new Intent(this, MoreTab.class);
		moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab0").setContent(neighborhoodIntent).setIndicator("");
		tabHost.addTab(tab1);

		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab1").setContent(assortmentIntent).setIndicator("");
		tabHost.addTab(tab2);

		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab2").setContent(moreIntent).setIndicator("");
		tabHost.addTab(tab3);

		// This must be created before initRadioButtons, because that method hands this field to
		// each button.
		tabSwitchListener = new TabSwitchListener(this);
		initRadioButtons();

		AppConfig.homepage = this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// pageIndex is one-based: 2 selects tag tab1 and checks radioButtons[1]. Any other value,
		// such as 0, leaves the current tab unchanged.
		switch (AppConfig.pageIndex) {
		case 1:
			tabHost.setCurrentTabByTag("tab0");
			radioButtons[0].setChecked(true);
			break;
		case 2:
			tabHost.setCurrentTabByTag("tab1");
			radioButtons[1].setChecked(true);
			break;
		case 3:
			tabHost.setCurrentTabByTag("tab2");
			radioButtons[2].setChecked(true);
			break;
		default:
			break;
		}
	}

}
