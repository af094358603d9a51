package com.weldazo.lbscate.application;

import android.app.Application;
import android.content.Intent;

import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.autoupdate.IUpdateProvider;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.crashreport.CrashReporter;
import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;

public class MyApplication extends Application {
	
	
	public NeighborhoodTab neighborhoodTab;
	
  /**
   * This runs once per process, before any activity starts. Storage is set up first, and
   * AppConfig.session is filled before activities can read it.
   */
  @Override
  public void onCreate ()
  {
    super.onCreate();
    StorageDirs.init(this);
    
      AppConfig.session = AppManager.createSession(this);
      IUpdateProvider.init(this);
      CrashReporter.getInstance(this).register();
      startService(new Intent(this, UpdateService.class));
  }
  
}
