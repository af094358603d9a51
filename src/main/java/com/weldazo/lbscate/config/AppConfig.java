/*
 * Process-wide static state shared across screens. It holds the server, update and city URLs, read
 * from the bundled properties when the class loads, along with screen and version values, the
 * current coordinates and city, the shared download manager, and references to the current home,
 * map and AR views. A missing property key leaves its URL null.
 */
package com.weldazo.lbscate.config;

import com.weldazo.lbscate.service.CaseService;
import com.weldazo.lbscate.download.DownloadManager;
import com.weldazo.lbscate.ar.MixView;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;
import com.weldazo.lbscate.ui.home.Homepage;

import java.util.ArrayList;
import java.util.List;

public final class AppConfig{
	// Of these seven, only packageName has a value here; the others stay 0 or null until set
	// elsewhere.
	public static String packageName = "com.weldazo.lbscate";
	public static int screenWidth;
	public static int screenHeight;

	public static int versionCode;
	public static String channel;
	public static String appId;
	public static String appKey;

	//服务器地址
	public static String serverHost = PropertiesLoader.getProperties().getProperty("server.host");
	//安装包更新地址
	public final static String apkUpdateUrl = PropertiesLoader.getProperties().getProperty("apk.update.url");
	//城市更新地址
	public final static String cityUrl = PropertiesLoader.getProperties().getProperty("city.url");
	
	public static CaseService session;
	//列表页
	public static int pageIndex = 1;
	
	//再按一次返回键退出的标志
	public static boolean exitArmed = false;
	//当前位置经纬度
	public static double latitude = -1;
	public static double longitude = -1;
	//主页
	public static Homepage homepage;
	/**
	 * Created during class initialization, so ImageLoader's first access to downloadManager finds
	 * it already set.
	 */
	public static DownloadManager downloadManager = DownloadManager.getInstance();
	//默认定位城市
	private static String defaultCityCode = "shanghai";
	/**
	 * Declared above currentCityName because static fields initialize in textual order; otherwise
	 * currentCityName would copy null.
	 */
	private static String defaultCityName = "上海";
	//直辖市标记
	private static String municipalityLabel = "直辖市";
	//当前城市名称
	public static String currentCityName = defaultCityName;
	//当前城市id
	public static String currentCity;
	public static List resultList;
	//当前地图视图对象
	public static MapForHouseActivity mapActivity;
	//当前AR视图对象
	public static MixView mixView;
	//搜索半径
	public static float searchRadius = 100;
	
	
	public static final String[] contactEmails = new String[]{"feedback.one@mail.example","feedback.two@mail.example"};
	
	//缓存数据集
	public static ArrayList cachedItems;
}
