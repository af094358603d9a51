/*
 * Background service that polls for updates once a minute and broadcasts each hit. onCreate runs
 * IUpdateProvider.init and registers UpdateReceiver. onStartCommand picks the provider and starts
 * the single polling thread. onDestroy unregisters the receiver and signals the loop to stop.
 */
package com.weldazo.lbscate.autoupdate;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class UpdateService extends Service implements Runnable {
	
	private static String TAG = UpdateService.class.getSimpleName();
	/**
	 * 更新Action
	 */
	public static final String UPDATE_ACTION = "com.weldazo.lbscate.update";
	
	private UpdateReceiver receiver;
	private IUpdateProvider provider;
	/**
	 * Static and set under synchronized in onStartCommand, so repeated start commands start one
	 * thread; onDestroy clears it.
	 */
	private static boolean running = false;
	/**
	 * Volatile because onDestroy sets it on the main thread while run reads it on the polling
	 * thread.
	 */
	private volatile boolean stopped = false;
	/**
	 * Fixed when the class initializes, from IUpdateProvider.packageName. Senders must use the
	 * same key for the provider class name.
	 */
	private static String providerExtraKey = IUpdateProvider.packageName + ".provider_name";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IUpdateProvider.init(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(this.UPDATE_ACTION);
		receiver = new UpdateReceiver();
		registerReceiver(receiver, filter);
		Log.d(TAG, "update service start");
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		this.unregisterReceiver(receiver);
		running = false;
		stopped = true;
		provider = null;
	}
	
	/**
	 * 处理命令
	 * @param intent 分发过来的intent
	 * @param flags 启动标志
	 * @param startId 一个增量ID用来区分不同请求
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String providerName = null;
		if(intent != null){
			Log.d(TAG, "onStartCommand action : " + intent.getAction());
			
			providerName = intent.getStringExtra(providerExtraKey);
		}
		
		// The provider is chosen on the first start command only; later names are ignored.
		if(this.provider == null){
			provider = IUpdateProvider.getProvider(providerName);
		}
		
		synchronized (this) {
			if(!running){
				new Thread(this).start();
				running = true;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void run() {
		Update update = new Update();
		// onDestroy clears the field, so the loop keeps the provider it started with.
		IUpdateProvider provider = this.provider;
		while(!stopped){
			// The same Update is refilled each round, and a broadcast goes out every minute while
			// an update stays available.
			if(provider.checkUpdate(update)){
				sendBroadcast(new Intent(UPDATE_ACTION).putExtra(IUpdateProvider.packageName + ".apk", update));
			}
			
			try {
				// The stop flag is read only between rounds, so the loop can run up to a minute
				// after onDestroy.
				Thread.sleep(1000 * 60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
