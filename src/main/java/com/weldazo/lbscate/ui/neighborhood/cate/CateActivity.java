/*
 * Lists restaurants near a position, filtered by radius, category or keyword and sort order, and
 * pages the results into a ListView with a search header and a "more" footer. onCreate builds the
 * condition lists and the starting search parameters, then either loads at once from a stored
 * position or starts location updates. onLocationChanged then stores the fix, loads, and requests
 * the city name. Each search, paging or condition change starts a CaseLoadTask on the shared
 * static searchParams array. The loading flag blocks new requests until onListLoaded clears it.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapabc.mapapi.di;
import com.mapabc.mapapi.eb;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.adapter.CateAdapter;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.AdLinkLoadTask;
import com.weldazo.lbscate.download.CaseLoadTask;
import com.weldazo.lbscate.location.GeocodeHelper;
import com.weldazo.lbscate.location.LocationRelay;
import com.weldazo.lbscate.ui.common.BaseActivity;
import com.weldazo.lbscate.ui.common.condition.OtherConditionDialog;

import java.util.ArrayList;
import java.util.List;

public class CateActivity extends BaseActivity implements LocationListener{
    private static int locationCount = 0; // 定位计数
    private static boolean mapsReady = false;
    private List results = new ArrayList();
    ListView listView;
    CateAdapter adapter;
    CaseLoadTask searchTask;
    TextView locationInfo; // 当前定位的位置信息
    private RelativeLayout footerView;
    ProgressBar footerProgress;
    TextView footerText;
    private TextView titleView;
    /** 刷新 */
    private Button refreshButton;
    private Button mapButton;
    private Button arButton;
    /**传递给搜索任务的参数*/
    static String[] searchParams = new String[8]; 
    /**搜索结果页数*/
    int pageIndex = 0;
    /**定位标记*/
    boolean locating = false; 
    /**搜索select*/
    Button distanceButton, typeButton, sortButton;
    
    /**距离菜单选择*/
    static List distanceList;
    OtherConditionDialog distanceDialog;
    /**餐馆种类搜索条件*/
    static List categoryList;
    OtherConditionDialog categoryDialog;
    /**排序条件*/
    static List sortList;
    OtherConditionDialog sortDialog;
    
    TextView noDataView;
    private LinearLayout compLayout;
    private Button searchButton;
    private EditText keyEdit;
    
    String category = ""; /**餐馆种类*/
    private String keyword = ""; /**搜索关键字*/
    
    private boolean paused = false, resumed = false;
    private di mapApi = null;
    private LocationRelay locationHelper = null;
    private RelativeLayout loadingLayout;
    /**
     * Set before each CaseLoadTask starts and cleared in onListLoaded whatever the result, so only
     * one request runs at a time.
     */
    boolean loading = false;
    ProgressBar loadingProgress;
    private View headerView;
	/** 反向地理编码回调 */
    private CateLocationHandler locationCallback = new CateLocationHandler(this);
    private eb mapSearch;
	private ProgressDialog progressDialog;
	/**搜索标记*/
	private boolean searching = false;
	
    /**
     * 条件对话框回调handler
     */
    Handler handler = new CateSearchResultHandler(this);

    /**
     * 以初始搜索参数开始加载数据
     */
    final void loadCate() {
		// Marks the request as running before the task starts, so a tap during the load is
		// refused.
		loading = true;
		initSearchParams();
		category = "";
        // Labels match the defaults that initSearchParams just wrote: distanceList index 3 is
        // "2000米" for radius "2000", and categoryList index 0 is "全部菜系" for no category.
        distanceButton.setText((String) distanceList.get(3));
        typeButton.setText((String) categoryList.get(0));
        sortButton.setText("距离");
        searchTask = new CaseLoadTask(this);
        searchTask.execute(searchParams);
    }
    
    /**
     * 按钮点击事件
     */
    private android.view.View.OnClickListener clickListener = new CateMenuClickListener(this);

    /**
     * 显示条件选择对话框：1 菜系，2 排序，3 距离
     */
    void showConditionDialog(int type) {
		// Each dialog is created once with the parent activity as context and reused afterwards.
		// On reuse, the condition type is set again before showing.
		switch (type) {
		case 1:
			if (categoryDialog == null) {
				categoryDialog = new OtherConditionDialog(getParent(), handler, 1, categoryList);
			} else {
				categoryDialog.setConditionType(1);
			}
			categoryDialog.show();
			break;
		case 2:
			if (sortDialog == null) {
				sortDialog = new OtherConditionDialog(getParent(), handler, 2, sortList);
			} else {
				sortDialog.setConditionType(2);
			}
			sortDialog.show();
			break;
		case 3:
			if (distanceDialog == null) {
				distanceDialog = new OtherConditionDialog(getParent(), handler, 3, distanceList);
			} else {
				distanceDialog.setConditionType(3);
			}
			distanceDialog.show();
			break;
		default:
			break;
		}
    }

    /**
     * 选择条件后重新搜索
     */
    void onConditionSelected(int type, int index) {
		// A selection made while a load is running is dropped with a toast, and the parameters
		// stay as they were.
		if (loading) {
			showToast("正在加载数据，请稍候操作...");
		} else {
			switch (type) {
			case 1:
				typeButton.setText((CharSequence) categoryList.get(index));
				// Index 0 is "全部菜系", which means no category filter; other entries are trimmed and
				// sent as the category.
				if (index == 0) {
					category = "";
				} else {
					category = ((String) categoryList.get(index)).trim();
				}
				searchCate();
				break;
			case 2:
				// Indexes follow sortList order: 0 distance, 1 average price, 2 taste. An unknown
				// index keeps the previous sort but still searches again.
				switch (index) {
				case 0:
					searchParams[7] = "distance";
					sortButton.setText("距离");
					break;
				case 1:
					searchParams[7] = "average";
					sortButton.setText("人均");
					break;
				case 2:
					searchParams[7] = "kw";
					sortButton.setText("口味");
					break;
				default:
					break;
				}
				searchCate();
				break;
			case 3:
				distanceButton.setText((CharSequence) distanceList.get(index));
				// Indexes follow distanceList order. For example, index 1 ("1000米") sets slot 4 to
				// "1000"; any other index leaves the radius unchanged.
				if (index == 0) {
					searchParams[4] = "500";
				} else if (index == 1) {
					searchParams[4] = "1000";
				} else if (index == 2) {
					searchParams[4] = "1500";
				} else if (index == 3) {
					searchParams[4] = "2000";
				}
				searchCate();
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * 搜索事件
     */
    final void searchCate(){
		// Slot 5 is rebuilt on every search. It holds the category alone, the keyword alone, or
		// both joined by "|". For example, category "川菜" with keyword "火锅" gives "川菜|火锅", and
		// neither gives "".
		if (!loading) {
			keyword = keyEdit.getText().toString().trim();
			searchParams[5] = "";
			if (category != null && !"".equals(category)) {
				searchParams[5] = category;
			}
			if (searchParams[5] != null && !"".equals(searchParams[5])) {
				if (keyword != null && !"".equals(keyword)) {
					searchParams[5] = searchParams[5] + "|" + keyword;
				}
			} else {
				if (keyword != null && !"".equals(keyword)) {
					searchParams[5] = keyword;
				}
			}
			// Old results are removed from both the shared cache and the adapter, so the new page
			// 0 replaces them instead of being appended.
			AppConfig.cachedItems.clear();
			this.adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			this.loading = true;
			resetPaging();
	        this.searchTask = new CaseLoadTask(this);
	        this.searchTask.execute(searchParams);
			searching = true;
			showProgress("数据加载中...");
		}
    }

	/**
     * 初始化搜索参数
     */
    private static void initSearchParams() {
    	// Coordinates are stored as strings taken from AppConfig; the radius starts at 2000, the
    	// page at 0, and the sort at distance.
    	searchParams[0] = "美食";
    	searchParams[1] = AppConfig.currentCityName;// 当前城市
		searchParams[2] = AppConfig.latitude + "";
		searchParams[3] = AppConfig.longitude + "";
		searchParams[4] = "2000";// 半径
		searchParams[5] = "";
		searchParams[6] = "0";
		searchParams[7] = "distance";
	}

    /**
	 * 重置分页记录
	 */
	private void resetPaging() {
		searchParams[6] = "0";
		this.pageIndex = 0;
	}
	
	/**
	 * 开始请求定位更新
	 */
	private boolean startLocating() {
		// A relay is built only when none exists; if one is already running, this returns true
		// without asking for updates again. It returns false when requestUpdates reports that no
		// update can come.
		boolean locationEnabled = true;
		if (locationHelper == null) {
			locationHelper = new LocationRelay(mapApi);
			locationEnabled = locationHelper.requestUpdates(this);
		}
		return locationEnabled;
	}
	
	/**
	 * 停止定位服务
	 */
	private void stopLocating() {
		// The relay is dropped so that the next startLocating builds and registers a new one.
		if (locationHelper != null) {
			locationHelper.removeUpdates();
		}
		locationHelper = null;
	}

	/**
	 * 加载下一页
	 */
	void loadMore() {
		if (!loading) {
			if (locating) {
				showToast("定位中，请稍候...");
			} else {
				loading = true;
				// pageIndex was advanced by the last non-empty result. For example, after the
				// first page it is 1, so slot 6 becomes "1".
				searchParams[6] = pageIndex + "";
				searchTask = new CaseLoadTask(this);
				searchTask.execute(searchParams);
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText("加载中...");
			}
		}
	}
	
	/**
	 * 开始定位
	 */
	final void locate() {
		// Ignored while a list load is running; while a fix is already awaited, it only shows a
		// toast.
		if (!loading) {
			if(locating){
				showToast("定位中，请稍候...");
			}else{
				// A new instance is created here because startLocating passes mapApi to the
				// LocationRelay it builds.
				mapApi = new di(this,
						getResources().getString(R.string.maps_api_key));
				adapter.getItems().clear();
				if(AppConfig.cachedItems != null){
					AppConfig.cachedItems.clear();
				}
		        adapter.notifyDataSetChanged();
				this.locating=true;
				resetPaging();
				if (!startLocating()) {
					// No location provider is on, so no fix will come.
					stopLocating();
					locating = false;
					showToast("无法定位，请开启定位服务");
					return;
				}
				locationInfo.setText("定位中...");
				showProgress("定位中...");
			}
		}
	}

    /**
     * 页面加载
     */
    @Override
    public final void onListLoaded(ArrayList list) {
    	/*若在超时时间内服务器无反应，list为null*/
    	if(list == null){
    		showToast("加载数据超时,请重试!");
    	}
        // Only a non-empty page hides the loading layout and is added to AppConfig.cachedItems.
        // The cache list is created on first use.
        if ((list != null) && (list.size() > 0)) {
        	loadingLayout.setVisibility(View.GONE);
        	if (AppConfig.cachedItems == null) {
        		AppConfig.cachedItems = new ArrayList();
        	}
        	AppConfig.cachedItems.addAll(list);
    		// The first non-empty result builds the header (search box) and footer, creates the
    		// adapter and wires every button. Until then, the condition, map, AR, title and
    		// refresh buttons have no listener.
    		if(adapter == null){
    			headerView = getLayoutInflater().inflate(R.layout.search_page, null);
    			searchButton = (Button) headerView.findViewById(R.id.search_btn);
    			keyEdit = (EditText) headerView.findViewById(R.id.cate_key);
    			searchButton.setOnClickListener(clickListener);
    			listView.addHeaderView(headerView);
    			footerView = (RelativeLayout)getLayoutInflater().inflate(R.layout.add_more, null);
    			footerProgress = (ProgressBar) footerView.findViewById(R.id.add_more_progress);
    			footerText = (TextView) footerView.findViewById(R.id.add_more);
    			footerView.setVisibility(View.VISIBLE);
    			footerProgress.setVisibility(View.GONE);
    			listView.addFooterView(footerView);
    			adapter = new CateAdapter(this, results);
    			listView.setAdapter(adapter);
    			listView.setOnItemClickListener(new CateItemClickListener(this));
                // 设置条件选择监听
    			distanceButton.setOnClickListener(clickListener);
    			sortButton.setOnClickListener(clickListener);
    			typeButton.setOnClickListener(clickListener);
    			arButton.setOnClickListener(clickListener);
    			mapButton.setOnClickListener(clickListener);
    			titleView.setOnClickListener(clickListener);
    			refreshButton.setOnClickListener(clickListener);
    			adapter.getItems().addAll(list);
    			adapter.notifyDataSetChanged();
    			// Position 0 is the header view, so selecting 1 scrolls the first result to the
    			// top.
    			listView.setSelection(1);
        	}else{
        		adapter.getItems().addAll(list);
        		adapter.notifyDataSetChanged();
        	}
        	pageIndex++;
        } else {  
        	// The "no data" tip appears only when the list holds nothing. Its click listener lets
        	// the user act from the empty screen.
        	if(adapter==null || adapter.getItems().size() == 0){
        		loadingLayout.setVisibility(View.VISIBLE);
        		loadingProgress.setVisibility(View.GONE);
        		noDataView.setVisibility(View.VISIBLE);
        		noDataView.setOnClickListener(clickListener);
			}
            // A null list already got the timeout toast above, so this toast is shown only for an
            // empty list.
            if (list != null) {/* 当查询的结果为空时，list不为空，空的list */
                showToast("没有查询到您要搜索的结果");
			}
        }
        // Cleared for every outcome, including a timeout, so that searching and paging work again.
        loading=false;
        // Once any row exists, the footer goes back to its idle "更多" state after a page load.
        if (adapter != null && adapter.getCount() > 0) {
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerText.setText("更多");
		}
        onDataLoaded();
    }

	@Override
	public final void onDataLoaded() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * A new dialog replaces the stored reference each time; onDataLoaded dismisses whichever one
	 * was stored last.
	 */
	private void showProgress(String msg){
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setMessage(msg);
		progressDialog.setOnKeyListener(new CateBackKeyListener(this));
		progressDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_list);
		// Both objects are built with the same key string from resources; mapSearch is then passed
		// to every reverse-geocode call.
		mapApi = new di(this, getString(R.string.maps_api_key));
		mapSearch = new eb(this, getString(R.string.maps_api_key));
		// The ad links load on a plain background thread, and only while AppConfig.resultList is
		// still null.
		if(AppConfig.resultList == null){
			new Thread(new AdLinkLoadTask()).start();
		}
		listView = (ListView)findViewById(R.id.listview);
		locationInfo = (TextView)findViewById(R.id.location_info);
		if (AppConfig.currentCity != null && !"".equals(AppConfig.currentCity)) {
			locationInfo.setText(AppConfig.currentCity);
		} else {
			locationInfo.setText("正在定位...");
		}
		distanceButton = (Button)findViewById(R.id.search_by_distance);
		sortButton = (Button)findViewById(R.id.search_by_sort);
		typeButton = (Button)findViewById(R.id.search_by_type);
		arButton = (Button)findViewById(R.id.mAR);
		mapButton = (Button)findViewById(R.id.mMap);
		compLayout = (LinearLayout)findViewById(R.id.comp_layout);
		loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
		noDataView = (TextView)loadingLayout.findViewById(R.id.no_data_tip);
		noDataView.setVisibility(View.GONE);
		loadingProgress = (ProgressBar)loadingLayout.findViewById(R.id.load_progress);
		titleView = (TextView)findViewById(R.id.mBarTitle);
		refreshButton = (Button)findViewById(R.id.location_refresh);
		// The order of these lists is relied on by index in onConditionSelected and loadCate, so
		// inserting or reordering entries changes which parameter each choice sends.
		categoryList = new ArrayList();
		categoryList.add("全部菜系");
		categoryList.add("本帮江浙菜");
		categoryList.add("川菜");
		categoryList.add("粤菜");
		categoryList.add("湘菜");
		categoryList.add("东北菜");
		categoryList.add("台湾菜");
		categoryList.add("新疆/清真");
		categoryList.add("火锅");
		categoryList.add("自助餐");
		categoryList.add("小吃快餐");
		categoryList.add("日本");
		categoryList.add("韩国料理");
		categoryList.add("东南亚菜");
		categoryList.add("西餐");
		categoryList.add("面包甜点");
		categoryList.add("其他");
		distanceList = new ArrayList();
		distanceList.add("500米");
		distanceList.add("1000米");
		distanceList.add("1500米");
		distanceList.add("2000米");
        sortList = new ArrayList();
        sortList.add("按距离排序");
        sortList.add("按人均排序");
        sortList.add("按口味排序");
		initSearchParams();
		// Any position but the initial -1, -1 counts as known; otherwise results load from
		// onLocationChanged once a fix arrives. The city is reverse-geocoded only while its name
		// is still unknown.
		if(AppConfig.latitude != -1 || AppConfig.longitude != -1){
	        this.loadCate();
	        if (AppConfig.currentCity == null) {
				GeocodeHelper.reverseGeocode(AppConfig.longitude,
						AppConfig.latitude, mapSearch, locationCallback);
			}
		}else{
			// Marked before requesting updates, so that onResume asks again if the screen is
			// paused before a fix arrives.
			locating = true;
	        startLocating();
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two-step exit: the first back press only shows a tip and sets AppConfig.exitArmed. The
		// next one closes the other screens, stops UpdateService, releases AppManager and kills
		// the process.
		if (!AppConfig.exitArmed && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, getString(R.string.tip_exit), Toast.LENGTH_SHORT).show();
			AppConfig.exitArmed = true;
			return true;
		} else if(AppConfig.exitArmed && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(AppConfig.mapActivity!=null){
				AppConfig.mapActivity.finish();
			}
			if(AppConfig.mixView!=null){
				AppConfig.mixView.finish();
			}
			stopService(new Intent(CateActivity.this, UpdateService.class));
			AppManager.getInstance().release();
			if(AppConfig.homepage!=null){
				AppConfig.homepage.finish();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// Keys other than back, and the first back press, return before this line, except in the
		// second-press branch, which falls through after killProcess.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当location改变的时候调用
	 */
	@Override
	public void onLocationChanged(Location location) {
		// A null location is ignored, and updates keep running until a real fix arrives.
		if (location != null){
			AppConfig.latitude = location.getLatitude();
			AppConfig.longitude = location.getLongitude();
			// loadCate rebuilds every parameter from the new AppConfig position, so any earlier
			// radius, category and sort are reset.
			loadCate();
			locating = false;
			GeocodeHelper.reverseGeocode(AppConfig.longitude, AppConfig.latitude, mapSearch, locationCallback);
			locationCount = 0;
			// Updates stop after the first fix. The progress dialog that locate opened is then
			// dismissed.
			stopLocating();
			onDataLoaded();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen is paused; onResume asks again while a fix is
		// still awaited.
		stopLocating();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the updates that onPause stopped, but only while a fix is still awaited.
		if (locating) {
			startLocating();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
		
	}
}
