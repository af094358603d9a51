/*
 * Shows the More list, whose taps MoreItemClickListener handles, and the progress and result UI
 * for the update check one row starts. onLoadStarted has to run before onUpdateChecked, since it
 * creates the progress dialog that onUpdateChecked dismisses. The back key uses a static two-press
 * flag in AppConfig to shut down the whole app.
 */
package com.weldazo.lbscate.ui.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.adapter.MorePageAdapter;
import com.weldazo.lbscate.autoupdate.Update;
import com.weldazo.lbscate.autoupdate.UpdateDialog;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MorePageActivity extends BaseActivity {

	private ListView listView;

	private ProgressDialog progressDialog;
	
	
	private List items = new ArrayList();

	/**
	 * With an update, shows an UpdateDialog for it; otherwise shows a toast. Like the progress
	 * dialog, UpdateDialog takes getParent() as its context, so this activity is expected to be
	 * embedded in a parent activity.
	 */
	@Override
	public final void onUpdateChecked(boolean hasUpdate, Update update) {
		progressDialog.dismiss();
		if (hasUpdate) {
			UpdateDialog updateDialog = new UpdateDialog
				(getParent(), update);
			updateDialog.show();
		} else {
			
		    showToast("没有版本更新");
		}
	}
	
	@Override
	public final void onLoadStarted() {
		// A new dialog is built for each check and stored in the field, replacing the reference to
		// any earlier one.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setMessage("正在检测是否有更新...");
		progressDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page);
		listView = (ListView)findViewById(R.id.listview);
		MorePageAdapter adapter = new MorePageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
	}
	
	private boolean exitPending = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// AppConfig.exitArmed is the press-back-twice flag. The first back shows the exit tip
		// and sets it. The next back stops the update service, finishes the shared activities and
		// kills the process.
		if(!AppConfig.exitArmed &&event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Toast.makeText(this, getString(R.string.tip_exit), Toast.LENGTH_SHORT).show();
			AppConfig.exitArmed = true;
			return true;
		}else if(AppConfig.exitArmed && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Teardown runs in this order: stop the update service, release AppManager, finish
			// each cached activity, then kill the process. The null checks skip activities that
			// were never opened.
			stopService(new Intent(MorePageActivity.this,UpdateService.class));
			AppManager.getInstance().release();
			if(AppConfig.homepage != null ){
				AppConfig.homepage.finish();
			}
		    if(AppConfig.mapActivity != null){
		    	AppConfig.mapActivity.finish();
		    }
		    if(AppConfig.mixView != null){
		    	AppConfig.mixView.finish();
		    }
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);	
	}
	
   

}
