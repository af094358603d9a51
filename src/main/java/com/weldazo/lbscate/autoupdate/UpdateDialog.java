package com.weldazo.lbscate.autoupdate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.WelcomeActivity;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    
    private Button installButton, cancelButton;
    /**
     * Package-visible so DownloadTask and its listener can read the update and the activity.
     */
    Update update;
    Activity activity;
    
    public UpdateDialog(Activity activity, Update update) {
        super(activity, R.style.dialog_update);
        this.activity = activity;
        this.setContentView(R.layout.update_dilog);
        installButton = (Button)findViewById(R.id.btn_install_update);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        installButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        this.update = update;
    }

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_cancel:
		    this.dismiss();
		    if (activity instanceof WelcomeActivity) {
		        ((WelcomeActivity) activity).finish();
		    }
			break;
		case R.id.btn_install_update:
		    
		    this.dismiss();
		    // Only this exact prefix starts a download; any other url is treated as a file path.
		    if (update.url.startsWith("http://")) {
		        DownloadTask task = new DownloadTask(this);
		        task.execute();
		    } else {
		        Util.installApk(activity, new File(update.url));
		    }
		    
			break;
		}
	}
}
