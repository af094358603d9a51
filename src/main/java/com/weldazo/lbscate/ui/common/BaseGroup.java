/*
 * Hosts child activities. The first Back press shows a hint and arms the flag. A second Back while
 * armed stops UpdateService, releases AppManager, finishes whichever of AppConfig.homepage,
 * mapActivity and mixView are set, and kills the process. Keys other than Back go to the default
 * handling.
 */
package com.weldazo.lbscate.ui.common;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.config.AppConfig;

/**
 * Group host with a two-press Back exit, shared through AppConfig.exitArmed.
 */
public class BaseGroup extends ActivityGroup {
	
	 @Override  
	  public boolean dispatchKeyEvent(KeyEvent event) {
	  return super.dispatchKeyEvent(event);  
	  }  

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }

	 @Override
	 public boolean onKeyDown(int keyCode,KeyEvent event) {  

		// Returning true consumes the first press, so the group is not closed by it.
		if (!AppConfig.exitArmed && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			/* exit */
			Toast toast = Toast.makeText(BaseGroup.this, getString(R.string.tip_exit), Toast.LENGTH_SHORT);

			toast.show();
			AppConfig.exitArmed = true;
			return true;
		}
		else if(AppConfig.exitArmed && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Intent updateIntent = new Intent(BaseGroup.this, UpdateService.class);
			stopService(updateIntent);
			
			AppManager.getInstance().release();
			// Each cached screen is null-checked because it is only assigned once that screen
			// exists; mapActivity, for example, is set in MapForHouseActivity.onCreate.
			if(AppConfig.homepage != null)
				AppConfig.homepage.finish();
			if(AppConfig.mapActivity != null)
				AppConfig.mapActivity.finish();
			if(AppConfig.mixView != null)
				AppConfig.mixView.finish();

			/* kill System */
			android.os.Process.killProcess(android.os.Process.myPid());
			return super.onKeyDown(keyCode, event);
		}
		else{
	  return super.onKeyDown(keyCode, event);  
		}
	 }

	 @Override
	 protected void onPause() {
	     super.onPause();
	 }
	 
	  @Override
	    protected void onResume() {
	         super.onResume();
	    }

}
