/*
 * Common base for the app's activities: it reports pause and resume to AnalyticsAgent and clears
 * AppConfig.exitArmed on every resume. It also offers a short toast helper and empty callbacks for
 * list loads, data loads and update checks, which do nothing unless overridden.
 */
package com.weldazo.lbscate.ui.common;

import android.app.Activity;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.weldazo.lbscate.autoupdate.Update;
import com.weldazo.lbscate.config.AppConfig;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	
	/**
	 * 显示toast信息
	 */
	public void showToast(String msg) {
		 Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		 toast.show();
	}
	
	/**
     * 列表数据加载完成时回调
     *
     * @param data 数据列表
     */
    public void onListLoaded(ArrayList data) {
    }
    
    public void onUpdateChecked(boolean hasUpdate, Update update) {  }

    /**
     * 加载完成后的一些UI控制
     */
    public void onDataLoaded() {
    }

    /**
     * 开始加载某个数据时回调
     */
    public void onLoadStarted() {
    }
	
	 @Override
	    protected void onPause() {
	        super.onPause();
	        AnalyticsAgent.onPause(this);
	    }
	 
	  @Override
	    protected void onResume() {
		    // Clearing the flag here means a first Back press in BaseGroup only leads to an exit
		    // if the second press comes before any screen resumes.
		    AppConfig.exitArmed = false;
	         super.onResume();
	         AnalyticsAgent.onResume(this);
	    }
}
