/*
 * Shows a paged list of food search results that can be narrowed by business area, cuisine, sort
 * order and a typed keyword. onCreate binds the views and calls initFilters, which fills the
 * static option lists, resets the shared static searchParams array and starts the first
 * CaseLoadTask. Results come back through onListLoaded: the first non-empty result builds the
 * adapter, search header and "more" footer, and later results are appended. The loading flag is
 * set before each request and cleared in onListLoaded, and while it is true new searches, page
 * loads and filter changes are refused. search rebuilds the filter string and restarts at page 0,
 * while loadMore requests the next page from the page counter.
 */
package com.weldazo.lbscate.ui.assortment.cate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.adapter.CateAdapter;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.AdLinkLoadTask;
import com.weldazo.lbscate.download.CaseLoadTask;
import com.weldazo.lbscate.model.CBD;
import com.weldazo.lbscate.ui.common.BaseActivity;
import com.weldazo.lbscate.ui.common.condition.OtherConditionDialog;
import com.weldazo.lbscate.ui.common.condition.RegionConditionDialog;

import java.util.ArrayList;
import java.util.List;

public class AssCateActivity extends BaseActivity {
	/**
	 * Holds the list last passed to onListLoaded; the first non-empty one becomes the list handed
	 * to CateAdapter.
	 */
	private ArrayList results;
	/**
	 * True from the start of a CaseLoadTask until onListLoaded runs; every request path and picker
	 * checks it first, so only one load runs at a time.
	 */
	boolean loading;
	protected OtherConditionDialog sortPicker;
	protected OtherConditionDialog cuisinePicker;
	protected RegionConditionDialog areaPicker;
	private LinearLayout conditionLayout;
	private RelativeLayout loadingLayout;
	ProgressBar loadProgress;
	TextView noDataTip;
	private RelativeLayout addMoreLayout;
	ProgressBar addMoreProgress;
	TextView addMoreText;
	private ProgressDialog progressDialog;
	/**
	 * Replaced by a new CaseLoadTask for every request, whether it is the first load, a search or
	 * a further page.
	 */
	CaseLoadTask searchTask;
	/**
	 * 查询参数：5 为筛选条件，6 为页码，7 为排序方式
	 */
	public static String[] searchParams=new String[8];
	/**
	 * 商圈名称
	 */
	private String strArea;
	/**
	 * 菜系名称
	 */
	private String strCuisine;
	/**
	 * Static, so it is shared by all instances; onResume clears it and runs one search when it is
	 * true.
	 */
	private static boolean needReload=false;
	private Button areaButton;
	private Button sortButton;
	private Button typeButton;
	private Button searchButton;
	private EditText searchInput;
	ListView listView;
	CateAdapter resultAdapter;
	/**
	 * 搜索框关键字
	 */
	private String preKey;
	private View searchHeader;
	boolean scrollToTop;
	/**
	 * Set by search so that the first page of a new search scrolls the list past the header;
	 * onListLoaded clears it after scrolling.
	 */
	boolean scrollOnLoad;
	/**
	 * Index of the next page to request: it starts at 0, and onListLoaded increments it only after
	 * a non-empty result, so after the first page arrives loadMore asks for page 1.
	 */
	int page;
	private TextView titleText;
	/**
	 * 排序标签
	 */
	static List sortList;
	/**
	 * 菜系标签
	 */
	static List cuisineList;
	private static List distanceList;

	/**
	 * One listener serves the search button, title, no-data tip and the three filter buttons,
	 * telling them apart by view id.
	 */
	private View.OnClickListener clickListener=new CateClickListener(this);

	public AssCateActivity() {
		// The filters start as empty strings, which search treats as "no filter".
		results=new ArrayList();
		loading=false;
		page=0;
		strArea="";
		strCuisine="";
		preKey="";
		scrollToTop=false;
		scrollOnLoad=false;
	}

	/**
	 * 初始化查询条件数据
	 */
	final void initFilters(){
		// The lists are rebuilt on each call, because the no-data tip calls this again to retry
		// from scratch.
		cuisineList=new ArrayList();
		cuisineList.add("全部菜系");
		cuisineList.add("本帮江浙菜");
		cuisineList.add("川菜");
		cuisineList.add("粤菜");
		cuisineList.add("湘菜");
		cuisineList.add("东北菜");
		cuisineList.add("台湾菜");
		cuisineList.add("新疆/清真");
		cuisineList.add("火锅");
		cuisineList.add("自助餐");
		cuisineList.add("小吃快餐");
		cuisineList.add("日本");
		cuisineList.add("韩国料理");
		cuisineList.add("东南亚菜");
		cuisineList.add("西餐");
		cuisineList.add("面包甜点");
		cuisineList.add("其他");

		distanceList=new ArrayList();
		distanceList.add("500米");
		distanceList.add("1000米");
		distanceList.add("1500米");
		distanceList.add("2000米");

		sortList=new ArrayList();
		sortList.add("按口味排序");
		sortList.add("按人均排序");

		// Every slot of the shared array is reset, so a retry also resets the sort back to "kw".
		// strArea, strCuisine and preKey are not touched, and the next search() rebuilds slot 5
		// from them.
		searchParams[0]="美食";
		searchParams[1]=AppConfig.currentCityName;
		searchParams[2]="";
		searchParams[3]="";
		searchParams[4]="5000";
		searchParams[5]="";
		searchParams[6]="0";
		searchParams[7]="kw";

		// Set before execute so that taps made during the first load are refused.
		loading=true;
		searchTask=new CaseLoadTask(this);
		searchTask.execute(searchParams);
	}

	final void search(){
		// Needs the header and adapter created by the first successful load, because searchInput
		// and resultAdapter are only assigned in onListLoaded.
		if(!loading)
		{
			// Slot 5 joins the non-empty area, cuisine and keyword with "|" in that order. For
			// example, area "新天地", cuisine "川菜" and a blank keyword give "新天地|川菜", and a keyword
			// alone is sent as is.
			searchParams[5]="";
			preKey=searchInput.getText().toString().trim();
			if(strArea!=null&&!"".equals(strArea.trim())){
				searchParams[5]=strArea;
			}
			if(searchParams[5]!=null&&!"".equals(searchParams[5])){
				if(strCuisine!=null&&!"".equals(strCuisine.trim())){
					searchParams[5]=searchParams[5]+"|"+strCuisine;
				}
			}else{
				if(strCuisine!=null&&!"".equals(strCuisine.trim())){
					searchParams[5]=strCuisine;
				}
			}

			if(searchParams[5]!=null&&!"".equals(searchParams[5])){
				if(preKey!=null&&!"".equals(preKey)){
					searchParams[5]=searchParams[5]+"|"+preKey;
				}
			}else{
				if(preKey!=null&&!"".equals(preKey)){
					searchParams[5]=preKey;
				}
			}
			scrollToTop=false;
			// The visible list is emptied first, so the new first page is appended to an empty
			// list rather than to old results.
			resultAdapter.getItems().clear();
			resultAdapter.notifyDataSetChanged();
			searchParams[6]="0";
			page=0;
			searchTask=new CaseLoadTask(this);
			searchTask.execute(searchParams);
			// Makes onListLoaded scroll to the first result once this search's page arrives.
			scrollOnLoad=true;
			loading=true;
			// The dialog is built on the parent activity and is dismissed by onDataLoaded when
			// results or a timeout come back.
			progressDialog=new ProgressDialog(getParent());
			progressDialog.setMessage("查询中...");
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			progressDialog.show();
		}
	}

	/**
	 * 加载下一页
	 */
	final void loadMore(){
		if(!loading){
			loading=true;
			// Sends the current page counter and keeps the existing items; onListLoaded appends
			// the new page, then advances the counter.
			searchParams[6]=String.valueOf(page);
			searchTask=new CaseLoadTask(this);
			searchTask.execute(searchParams);
			addMoreProgress.setVisibility(View.VISIBLE);
			addMoreText.setText("加载中...");
		}
	}

	/**
	 * The region tree is built once and the dialog is cached. The first top-level entry has no
	 * sub-list, and every other region's sub-list starts with "不限". onAreaSelected relies on both.
	 */
	protected final void showAreaPicker(){
		if(areaPicker==null){
			List areaList=new ArrayList();
			CBD region=new CBD("所有商区");
			areaList.add(region);

			region=new CBD("杨浦区");
			List areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("控江地区"));
			areas.add(new CBD("黄兴公园"));
			areas.add(new CBD("五角场/大学区"));
			areas.add(new CBD("平凉路"));
			areas.add(new CBD("中原地区"));
			areaList.add(region);

			region=new CBD("徐家汇");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("徐家汇"));
			areas.add(new CBD("漕河泾/田林"));
			areas.add(new CBD("万体馆"));
			areas.add(new CBD("上海南站"));
			areas.add(new CBD("肇嘉浜路沿线"));
			areas.add(new CBD("音乐学院"));
			areas.add(new CBD("龙华"));
			areas.add(new CBD("衡山路"));
			areas.add(new CBD("复兴西路/丁香花园"));
			areaList.add(region);

			region=new CBD("卢湾区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("淮海路"));
			areas.add(new CBD("打浦桥"));
			areas.add(new CBD("瑞金宾馆区"));
			areas.add(new CBD("新天地"));
			areaList.add(region);

			region=new CBD("长宁区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("中山公园"));
			areas.add(new CBD("天山"));
			areas.add(new CBD("虹桥"));
			areas.add(new CBD("上海影城/新华路"));
			areas.add(new CBD("北新泾"));
			areas.add(new CBD("古北"));
			areas.add(new CBD("动物园/虹桥机场"));
			areas.add(new CBD("淮海路"));
			areaList.add(region);

			region=new CBD("黄浦区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("人民广场"));
			areas.add(new CBD("南京东路"));
			areas.add(new CBD("老西门"));
			areas.add(new CBD("城隍庙"));
			areas.add(new CBD("外滩"));
			areas.add(new CBD("董家渡"));
			areaList.add(region);

			region=new CBD("静安区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("南京西路"));
			areas.add(new CBD("静安寺"));
			areas.add(new CBD("同乐坊"));
			areas.add(new CBD("曹家渡"));
			areaList.add(region);

			region=new CBD("浦东新区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("上南地区"));
			areas.add(new CBD("八佰伴"));
			areas.add(new CBD("金桥"));
			areas.add(new CBD("世纪公园"));
			areas.add(new CBD("陆家嘴"));
			areas.add(new CBD("塘桥"));
			areas.add(new CBD("源深体育中心"));
			areas.add(new CBD("张江"));
			areas.add(new CBD("康桥/周浦"));
			areas.add(new CBD("三林镇"));
			areaList.add(region);

			region=new CBD("闵行区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("莘庄"));
			areas.add(new CBD("七宝"));
			areas.add(new CBD("老闵行"));
			areas.add(new CBD("虹桥镇"));
			areas.add(new CBD("南方商城"));
			areas.add(new CBD("万源城/东兰路"));
			areas.add(new CBD("春申地区"));
			areas.add(new CBD("龙柏地区"));
			areaList.add(region);

			region=new CBD("闸北区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("火车站"));
			areas.add(new CBD("彭浦新村"));
			areas.add(new CBD("大宁地区"));
			areas.add(new CBD("北区汽车站"));
			areas.add(new CBD("闸北公园"));
			areaList.add(region);

			region=new CBD("普陀区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("中山北路/甘泉地区"));
			areas.add(new CBD("长寿路"));
			areas.add(new CBD("梅川路"));
			areas.add(new CBD("曹杨地区"));
			areas.add(new CBD("长风公园/华师大"));
			areas.add(new CBD("武宁地区"));
			areas.add(new CBD("真如"));
			areaList.add(region);

			region=new CBD("宝山区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("吴淞"));
			areas.add(new CBD("大华地区"));
			areas.add(new CBD("庙行镇"));
			areas.add(new CBD("上海大学"));
			areaList.add(region);

			region=new CBD("虹口区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("凉城/江湾镇"));
			areas.add(new CBD("曲阳地区"));
			areas.add(new CBD("四川北路"));
			areas.add(new CBD("鲁迅公园"));
			areas.add(new CBD("北外滩"));
			areas.add(new CBD("海宁路/七浦路"));
			areas.add(new CBD("临平路/和平公园"));
			areaList.add(region);

			region=new CBD("嘉定区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("嘉定镇"));
			areas.add(new CBD("江桥"));
			areas.add(new CBD("南翔"));
			areaList.add(region);

			region=new CBD("松江区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("松江镇"));
			areas.add(new CBD("松江大学城"));
			areas.add(new CBD("九亭"));
			areaList.add(region);

			region=new CBD("青浦区");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("青浦区"));
			areaList.add(region);

			region=new CBD("近郊");
			areas=new ArrayList();
			region.setItems(areas);
			areas.add(new CBD("不限"));
			areas.add(new CBD("奉贤"));
			areas.add(new CBD("金山"));
			areas.add(new CBD("崇明"));
			areaList.add(region);

			areaPicker=new RegionConditionDialog(getParent(),handler,areaList);
		}
		areaPicker.show();
	}

	/**
	 * The index points into cuisineList, where entry 0 is the "all cuisines" item, so choosing it
	 * clears the cuisine filter.
	 */
	protected final void onTypeSelected(final int which){
		if(loading){
			showToast("正在加载数据,请稍候操作...");
			return;
		}

		typeButton.setText((String)cuisineList.get(which));
		if(which==0){
			strCuisine="";
		}else{
			strCuisine=((String)cuisineList.get(which)).trim();
		}
		search();
	}

	/**
	 * A negative index, or a region without a sub-list such as the first "所有商区" entry, clears the
	 * area filter. Index 0 is the "不限" entry, so the whole region's own name is used as the
	 * filter.
	 */
	protected final void onAreaSelected(final int which,final CBD region){
		if(loading){
			showToast("正在加载数据,请稍候操作...");
			return;
		}

		List regions=region.getItems();
		if(which<0||regions==null){
			strArea="";
			areaButton.setText("所有商区");
		}else{
			if(which==0){
				strArea=region.getName();
				areaButton.setText(strArea);
			}else{
				// Names longer than 4 characters show only their first 3 on the button. For
				// example, "漕河泾/田林" (6 characters) shows "漕河泾", while "中山公园" (4 characters) shows
				// in full. The full name is still used as the filter.
				String temp=((CBD)regions.get(which)).getName().trim();
				strArea=temp;
				int len=temp.length();
				areaButton.setText(len>4? temp.subSequence(0, 3) :temp);
			}
		}
		search();
	}

	@Override
	public final void showToast(final String msg){
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Centres the toast horizontally and keeps the default offsets.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, toast.getXOffset(), toast.getYOffset());
		toast.show();
	}


	@Override
	public final void onListLoaded(ArrayList results){
		// A null list is treated as a timeout. It falls through to the empty branch, which can
		// show the no-data view, but the "no results" toast is skipped for it.
		if(results==null){
			showToast("加载数据超时,请重试!");
		}
		onDataLoaded();
		if(results!=null&&results.size()>0){
			loadingLayout.setVisibility(View.GONE);
			this.results=results;
			// The first non-empty result creates the header and footer. They are added before
			// setAdapter, which older ListView versions require.
			if(resultAdapter==null){
				searchHeader=getLayoutInflater().inflate(R.layout.search_page,null);
				searchButton=(Button)searchHeader.findViewById(R.id.search_btn);
				searchInput=(EditText)searchHeader.findViewById(R.id.cate_key);

				searchButton.setOnClickListener(clickListener);
				listView.addHeaderView(searchHeader);

				addMoreLayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.add_more,null);
				addMoreProgress=(ProgressBar)addMoreLayout.findViewById(R.id.add_more_progress);
				addMoreText=(TextView)addMoreLayout.findViewById(R.id.add_more);
				addMoreLayout.setVisibility(View.VISIBLE);
				addMoreProgress.setVisibility(View.GONE);
				listView.addFooterView(addMoreLayout);
				resultAdapter=new CateAdapter(this,this.results);
				listView.setAdapter(resultAdapter);

				listView.setOnItemClickListener(new CateItemClickListener(this));

				// The filter buttons only get their listener here, so they do nothing until the
				// first results load.
				areaButton.setOnClickListener(clickListener);
				sortButton.setOnClickListener(clickListener);
				typeButton.setOnClickListener(clickListener);
				titleText.setOnClickListener(clickListener);

				// Position 0 is the search header, so this leaves the search box just out of view.
				listView.setSelection(1);//scroll the ListView to show 1st item
			}else{
				resultAdapter.getItems().addAll(results);
				resultAdapter.notifyDataSetChanged();
				if(scrollOnLoad){
					listView.setSelection(1);//scroll the ListView to show 1st item
					scrollOnLoad=false;
				}
			}
			// Advances only on a non-empty result, so an empty page is requested again on the next
			// loadMore.
			page++;
		}else{
			// The no-data view appears only when nothing is shown at all. An empty extra page
			// keeps the items already on screen.
			if(resultAdapter==null||resultAdapter.getItems()==null
					||resultAdapter.getItems().size()==0){
				loadingLayout.setVisibility(View.VISIBLE);
				noDataTip.setVisibility(View.VISIBLE);
				noDataTip.setOnClickListener(clickListener);
				loadProgress.setVisibility(View.GONE);
			}
			if(results!=null)
				showToast("没有搜索到你要的结果！");
		}
		// Cleared on every outcome, including a timeout, so the user can retry.
		loading=false;
		// addMoreLayout always exists whenever the adapter does, because both are created together
		// above.
		if(resultAdapter!=null&&resultAdapter.getCount()>0){
			addMoreLayout.setVisibility(View.VISIBLE);
			addMoreProgress.setVisibility(View.GONE);
			addMoreText.setText("更多");
		}
		onDataLoaded();
	}

	@Override
	public final void onDataLoaded(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}

	/**
	 * Index 0 sorts by "kw" and index 1 by "average". Any other index keeps the current sort but
	 * still runs a new search.
	 */
	protected final void onSortSelected(final int which){
		if(loading){
			showToast("正在加载数据,请稍候操作...");
			return;
		}
		switch(which){
		case 0:
			searchParams[7]="kw";
			sortButton.setText("口味");
			break;
		case 1:
			searchParams[7]="average";
			sortButton.setText("人均");
			break;
		}
		search();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice to exit, with AppConfig.exitArmed as the flag. The first press
		// only shows the tip and sets it. While it stays true, Back stops UpdateService, finishes
		// every tracked activity and kills the process.
		if ((!AppConfig.exitArmed)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			Toast.makeText(AssCateActivity.this, getString(R.string.tip_exit),
					Toast.LENGTH_SHORT).show();
			AppConfig.exitArmed = true;
			return true;
		} else if ((AppConfig.exitArmed)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			stopService(new Intent(this, UpdateService.class));
			AppManager.getInstance().release();
			if(AppConfig.homepage != null){
				AppConfig.homepage.finish();
			}
			if(AppConfig.mapActivity != null) {
				AppConfig.mapActivity.finish();
			}
			if(AppConfig.mixView != null) {
				AppConfig.mixView.finish();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// Keys other than Back, and the first Back press once it has been consumed above, never
		// reach this line with Back unhandled; all other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Given to every picker dialog built here and in CateClickListener.
	 */
	Handler handler=new AssCateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ass_cate_list);

		// The AdLinkLoadTask runs on a plain background thread, and only while
		// AppConfig.resultList is still null.
		if(AppConfig.resultList==null){
			new Thread(new AdLinkLoadTask()).start();
		}

		listView=(ListView)findViewById(R.id.listview);
		areaButton=(Button)findViewById(R.id.search_by_bussiness_area);
		sortButton=(Button)findViewById(R.id.search_by_sort);
		typeButton=(Button)findViewById(R.id.search_by_type);
		conditionLayout=(LinearLayout)findViewById(R.id.condition_layout);
		loadingLayout=(RelativeLayout)findViewById(R.id.loading_layout);
		noDataTip=(TextView)loadingLayout.findViewById(R.id.no_data_tip);
		// The no-data tip stays hidden until a load comes back empty with nothing on screen.
		noDataTip.setVisibility(View.GONE);
		loadProgress=(ProgressBar)loadingLayout.findViewById(R.id.load_progress);
		titleText=(TextView)findViewById(R.id.mBarTitle);
		//加载查询条件
		initFilters();
		// These default labels are set after initFilters and match its default parameters, with
		// sort "kw" shown as "口味".
		areaButton.setText("商区");
		sortButton.setText("口味");
		typeButton.setText("菜系");
	}

	@Override
	protected void onResume() {
		if(needReload){
			// The flag is cleared before searching so that the reload happens once.
			needReload=false;
			search();
		}
		super.onResume();
	}
}
