/*
 * Launch screen that decides where the app starts. onCreate first stops with an exit dialog when
 * no network is available. Otherwise it records device and version data in AppConfig, starts an
 * update check, and then shows either a five-page intro gallery on first run or a splash that
 * moves on after a delay. onUpdateChecked stores the check's outcome in hasUpdate and update,
 * which DelayedStartTask and showUpdateDialog read later, and the helper listener and adapter
 * classes reach back into this activity through its package-private members.
 */
package com.weldazo.lbscate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mapabc.mapapi.di;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.autoupdate.Update;
import com.weldazo.lbscate.autoupdate.UpdateDialog;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.UpdateCheckTask;
import com.weldazo.lbscate.location.LocationRelay;
import com.weldazo.lbscate.ui.common.BaseActivity;
import com.weldazo.lbscate.ui.view.MyGallery;
import com.weldazo.lbscate.ui.view.WelcomePoint;
import com.weldazo.lbscate.util.AppVersionUtil;

public class WelcomeActivity extends BaseActivity {

	private RelativeLayout firstLayout;
	private Gallery gallery;
	private View pageView;
	private ImageView welcomeImage;
	WelcomePoint welcomePoint;
	/**
	 * Set only by onUpdateChecked and handed to UpdateDialog by showUpdateDialog.
	 */
	private Update update;
	private di mapHelper = null;
	private LocationRelay locator = null;
	boolean hasUpdate = false;
	/**
	 * Created along with the activity on the main thread, so the tasks it posts run there.
	 */
	private Handler handler = new Handler();
	/**
	 * One shared instance, so onDestroy can cancel exactly the task that onCreate posted.
	 */
	private Runnable startTask = new DelayedStartTask(this);

	// Builds the gallery page shown at the given position of the intro
	final View createPage(int position) {
		// Positions 0 to 3 show the four welcome images on the same layout, and position 4 shows
		// the start button. Any other position matches no case and returns the page built by the
		// previous call, or null if none was built.
		switch (position) {
			case 0: {
				pageView = getLayoutInflater().inflate(R.layout.welcome_second, null);
				welcomeImage = (ImageView) pageView.findViewById(R.id.welcome);
				welcomeImage.setBackgroundResource(R.drawable.welcome_1);
			}
				break;
			case 1: {
				pageView = getLayoutInflater().inflate(R.layout.welcome_second, null);
				welcomeImage = (ImageView) pageView.findViewById(R.id.welcome);
				welcomeImage.setBackgroundResource(R.drawable.welcome_2);
			}
				break;
			case 2: {
				pageView = getLayoutInflater().inflate(R.layout.welcome_second, null);
				welcomeImage = (ImageView) pageView.findViewById(R.id.welcome);
				welcomeImage.setBackgroundResource(R.drawable.welcome_3);
			}
				break;
			case 3: {
				pageView = getLayoutInflater().inflate(R.layout.welcome_second, null);
				welcomeImage = (ImageView) pageView.findViewById(R.id.welcome);
				welcomeImage.setBackgroundResource(R.drawable.welcome_4);
			}
				break;
			case 4: {
				pageView = getLayoutInflater().inflate(R.layout.welcome_first, null);
				Button button = (Button) pageView.findViewById(R.id.start_now);
				button.setOnClickListener(new StartButtonListener(this));
			}
				break;
		}
		return pageView;
	}

	@Override
	public final void onUpdateChecked(boolean hasUpdate, Update update) {
		this.hasUpdate = hasUpdate;
		this.update = update;
	}

	
	final void showUpdateDialog() {
		new UpdateDialog(this, update).show();
	}

	/**
	 * Built only when no network is found.
	 */
	private AlertDialog.Builder dialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean netStatus = info != null && info.isAvailable();
		if (!netStatus) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("提示");
			dialogBuilder.setMessage("抱歉，没有可用的网络！");
			dialogBuilder.setPositiveButton("退出", new ExitDialogListener(this));
			dialogBuilder.show();
			// Returning here skips the content view, the update check and the splash, leaving only
			// the dialog.
			return;
		}
		AppConfig.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		AppConfig.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		AppConfig.channel = tm.getDeviceId();

		AppConfig.appId = Build.VERSION.RELEASE;
		AppConfig.appKey = AppVersionUtil.getVersionName(this);
		AppConfig.versionCode = AppVersionUtil.getVersionCode(this);

		new UpdateCheckTask(this).execute("");

		SharedPreferences settings = getSharedPreferences("tip", Context.MODE_PRIVATE);
		if (settings.getBoolean("isFirst", true)) {
			setContentView(R.layout.welcome_main);
			firstLayout = (RelativeLayout) this.findViewById(R.id.first);
			welcomePoint = new WelcomePoint(this, AppConfig.screenWidth);
			welcomePoint.bringToFront();

			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The top margin puts the indicator 60 px above the bottom of the screen: with a
			// screen height of 800 the margin is 740.
			param.setMargins(0, AppConfig.screenHeight - 60, 0, 0);
			firstLayout.addView(welcomePoint, param);
			gallery = (MyGallery) firstLayout.findViewById(R.id.my_gallery);
			// Five entries make five pages, matching the five cases in createPage; the strings
			// themselves are never shown.
			gallery.setAdapter(new GalleryAdapter(this, this, new String[]{"", "", "", "", ""}));
			gallery.setOnItemSelectedListener(new PointSelectListener(this));
		} else {
            // hasUpdate is true here only if onUpdateChecked has already run; otherwise the splash
            // is shown, and startTask checks the flag again after 3000 ms.
            if (hasUpdate) {
                showUpdateDialog();
            } else {
                setContentView(R.layout.welcome_second);
                handler.postDelayed(startTask, 3000);
            }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the splash cancels the move on.
		handler.removeCallbacks(startTask);
	}
}
