/*
 * Activity that runs only the base onCreate and sets no content.
 */
package com.weldazo.lbscate.ui.view;

import android.app.Activity;
import android.os.Bundle;

public class ScrollviewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
