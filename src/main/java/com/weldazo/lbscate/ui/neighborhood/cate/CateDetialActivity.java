/*
 * Shows the details of one restaurant, passed in the starting Intent as a serialized Cate under
 * "cate". onCreate fills the text fields, hides the offer row when the remark is empty, saves the
 * Cate through AppManager, and posts message 0 to a CateImageLoadHandler. The call popup and the
 * share popup share popupWindow and the popupShowing flag, so only one can be open, and the back
 * key closes it before finishing the screen. openMap starts MyPublicMap with the stored
 * coordinates, or with the address when there are no coordinates.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.common.BaseActivity;
import com.weldazo.lbscate.ui.map.MyPublicMap;
import com.weldazo.lbscate.util.DisplayUtil;

/**
 * 详细信息页面
 */
public class CateDetialActivity extends BaseActivity{
    PopupWindow popupWindow;
    private Button backButton, storeButton;
    Button callButton;
    Button cancelButton;
    Button smsButton;
    TextView telView;
    Button adWebButton;
    Button adTelButton;
    Bitmap adBitmap;
    /**
     * Read from the "flag" extra, with 1 as the default when the extra is absent.
     */
    int mode=0;
    /**ar/地图标记*/
    int mapAr;
    private Button shareButton;
	/**分享的标题*/
	TextView shareTitleView;

    /**cate属性*/
	Cate cate;
	private TextView nameView;
	private TextView priceView;
	private TextView dinnerTypeView;
	private TextView environmentView;
	private TextView serviceView;
	private TextView addressView;
	private TextView favourableTitleView;
	private TextView descView;
	private TextView telView2;
	private TextView commendView;
	private RelativeLayout favourableLayout;
	private TextView otherMsgView;
	/**图片*/
	ImageView picView;
	Bitmap picBitmap;

    /**点击事件*/
    View.OnClickListener clickListener = new CateDetialClickListener(this);
    /**
     * Set by both popup methods and cleared by onPopupClosed or the back key; while it is true, no
     * further popup opens.
     */
    boolean popupShowing=false;

	/**
	 * 拨打电话
	 */
	void callPhone(String tel) {
		// ACTION_CALL dials the number at once, without the dialer screen; the tel is placed after
		// "tel:" as is.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}

	/**
	 * 显示拨号弹窗
	 */
	void showCallPopup() {
		// Does nothing while a popup is open, so repeated taps cannot stack windows.
		if (!popupShowing) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.call_page, null, true);
			callButton = (Button) view.findViewById(R.id.call);
			cancelButton = (Button) view.findViewById(R.id.call_cancel);
			telView = (TextView) view.findViewById(R.id.tel);
			telView.setText(cate.getTel());
			callButton.setOnClickListener(new CateDialClickListener(this));
			cancelButton.setOnClickListener(new CateDetialDismissListener(this));
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			// Both popups slide in at the bottom of the detail layout, using PopupAnimation.
			popupWindow.showAtLocation((View) findViewById(R.id.cate_detail_layout), Gravity.BOTTOM, 0, 0);
			popupWindow.update();
			popupShowing = true;
		}
	}

	/**
	 * 显示分享弹窗
	 */
	void showSharePopup() {
		// Same guard and layout as the call popup; it is full width and offers SMS sharing.
		if (!popupShowing) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.share_page, null, true);
			smsButton = (Button) view.findViewById(R.id.sms);
			cancelButton = (Button) view.findViewById(R.id.share_cancel);
			shareTitleView = (TextView) view.findViewById(R.id.share_title);
			shareTitleView.setText("分享");
			smsButton.setOnClickListener(new CateSmsShareListener(this));
			cancelButton.setOnClickListener(new CateDetialConfirmListener(this));
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.showAtLocation((View) findViewById(R.id.cate_detail_layout), Gravity.BOTTOM, 0, 0);
			popupWindow.update();
			popupShowing = true;
		}
	}

	/**
	 * 显示广告对话框
	 */
	void showAdDialog() {
		// Nothing is shown until adBitmap has been set; the bitmap becomes the dialog's
		// background.
		if (adBitmap != null) {
			View view = getLayoutInflater().inflate(R.layout.show_ad, null);
			view.setBackgroundDrawable(DisplayUtil.toDrawable(adBitmap));
			adTelButton = (Button) view.findViewById(R.id.ad_tel);
			adWebButton = (Button) view.findViewById(R.id.ad_web);
			adTelButton.setOnClickListener(clickListener);
			adWebButton.setOnClickListener(clickListener);
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			// The content view is set after show, so it replaces the dialog's default layout; the
			// margins are 30 on the sides and 100 at the top and bottom.
			dialog.show();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 100, 30, 100);
			dialog.setContentView(view, params);
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 弹窗已关闭
	 */
	void onPopupClosed() {
		popupShowing = false;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_detial);
        Intent intent = getIntent(); // 取得激活该活动的Intent对象
        // The Cate must be present in the Intent. Its type is set to "h" before AppManager stores
        // it.
        cate = ((Cate) intent.getSerializableExtra("cate")); // 取出传递过来的数据
        cate.setType("h");
       
        mode=intent.getIntExtra("flag", 1);
        
        mapAr=intent.getIntExtra("map_ar", -1);
        AppManager.getInstance().save(cate);
        backButton = (Button)findViewById(R.id.back);
        shareButton = (Button)findViewById(R.id.share);
        nameView = (TextView)findViewById(R.id.mName);
        priceView = (TextView)findViewById(R.id.mPrice);
        dinnerTypeView = (TextView)findViewById(R.id.dinner_type);
        environmentView = (TextView)findViewById(R.id.mEnvironment);
        serviceView = (TextView)findViewById(R.id.mService);
        addressView = (TextView)findViewById(R.id.mAddress);
        telView2 = (TextView)findViewById(R.id.mTel);
        commendView = (TextView)findViewById(R.id.commend);
        descView = (TextView)findViewById(R.id.desc);
        storeButton = (Button)findViewById(R.id.store);
        otherMsgView = (TextView)findViewById(R.id.other_msg);
        picView = (ImageView)findViewById(R.id.cate_pic);
        favourableLayout = (RelativeLayout)findViewById(R.id.favourable_title_layout);
        favourableTitleView = (TextView)findViewById(R.id.favourable_title);
        // With no remark, both the offer row and its title are hidden; otherwise the trimmed
        // remark is shown.
        if(cate.getRemark() != null && !"".equals(cate.getRemark())){
        	favourableTitleView.setText(cate.getRemark().trim());
        }else{
        	favourableLayout.setVisibility(View.GONE);
        	favourableTitleView.setVisibility(View.GONE);
        }
        nameView.setText(cate.getName());
        priceView.setText("人均: ￥" + cate.getPrice());
        dinnerTypeView.setText("口味:" + cate.getDinnerType());
        environmentView.setText("环境:" + cate.getEnvironment());
        serviceView.setText("服务:" + cate.getService());
        addressView.setText(cate.getAddress());
        // A null phone number shows just "电话:". Empty recommendations and descriptions get
        // placeholder text instead.
        telView2.setText("电话:" + (cate.getTel() == null ? "" : cate.getTel()));
        commendView.setText(
        		(cate.getCommendFruit() == null || "".equals(cate.getCommendFruit())) ? "暂无推荐菜..." :
        		cate.getCommendFruit());
        descView.setText(cate.getDesc() == null || "".equals(cate.getDesc()) ? "暂无描述.." :
        	cate.getDesc());
        // handler is assigned in its field initializer, which runs at construction, so it exists
        // here even though it is declared further down.
        handler.sendEmptyMessage(0);
		backButton.setOnClickListener(clickListener);
		storeButton.setOnClickListener(clickListener);
		otherMsgView.setOnClickListener(clickListener);
		telView2.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		picView.setOnClickListener(clickListener);
		addressView.setOnClickListener(clickListener);
		favourableTitleView.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open popup and consumes the key. With no popup open, the
        // activity finishes and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(popupShowing){//菜单显示状态
                popupShowing=false;
                popupWindow.dismiss();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
	
	Handler handler = new CateImageLoadHandler(this);
	/**
     * 打开地图
     */
    public final void openMap() {
		Intent intent = new Intent(this, MyPublicMap.class);
		// Coordinates are stored as strings and parsed here. When both are set, the address is not
		// passed.
		if (cate.getLatitude() != null && !"".equals(cate.getLatitude()) &&
				cate.getLongitude() != null && !"".equals(cate.getLongitude())) {
			Double lat = Double.parseDouble(cate.getLatitude());
			Double lng = Double.parseDouble(cate.getLongitude());
			// When both values are zero or negative (for example "0" and "0"), the map is not
			// opened at all, and there is no fallback to the address.
			if(lat<=0 && lng<=0)
				return ;
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
		} else if (cate.getAddress() != null && !"".equals(cate.getAddress())){
			intent.putExtra("address", cate.getAddress());
		}
		// With neither coordinates nor an address, MyPublicMap starts with no location extras.
		this.startActivity(intent);
	}
}
