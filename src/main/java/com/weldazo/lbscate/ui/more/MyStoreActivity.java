/*
 * Lists either saved favourites or browsing history through StoreCursorAdapter, using a cursor
 * from AppManager chosen by the "flag" extra (0 or 1). Helper listeners in this package share its
 * adapter, listView, flag and deleting fields. A sideways swipe marks a row selected, a tap opens
 * its detail page, and the clear button opens a confirm dialog that ends in clearAll.
 */
package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.adapter.StoreCursorAdapter;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.db.CateCursorMapper;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.common.BaseActivity;

public class MyStoreActivity extends BaseActivity {
	/**
	 * Stays -1 until onCreate reads the extra. Any value other than 0 or 1 makes clearAll and
	 * removeItem skip the session delete.
	 */
	private int flag = -1;
	
	private Button backButton;
	private Button clearButton;
	private TextView titleView;
	public ListView listView;
	StoreCursorAdapter adapter ;
	
	private View.OnClickListener clickListener = new StoreClickListener(this);
	
	/**
	 * 清空全部收藏或历史记录
	 */
	public final void clearAll() {
		if (this.flag == 0) {
			AppConfig.session.clearFavourites();
		} else if (this.flag == 1) {
			AppConfig.session.clearHistory();
		}
		// getItem on a CursorAdapter returns the adapter's cursor moved to that row, so row 0 is
		// only a way to reach the cursor. Requerying it makes the list show the emptied data.
		Cursor cursor = (Cursor) adapter.getItem(0);
		cursor.requery();
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Maps the cursor row at position to a Cate and deletes by its id, then requeries so the list
	 * reflects the removal. Any exception is caught and ignored. The selection reset below runs
	 * either way, and -1000 matches no row index.
	 */
	public final void removeItem(int position) {
		
		Cursor cursor = (Cursor)adapter.getItem(position);
		try{
			if (this.flag == 0) {
				Cate c = CateCursorMapper.fromCursor(cursor);
				AppConfig.session.deleteFavourite(c.getId());
			} else if (this.flag == 1) {
				
				Cate c =CateCursorMapper.fromCursor(cursor);
				AppConfig.session.deleteHistory(c.getId());
			}
			Log.d("sad", "cursor requery : " + cursor.requery());
           
		}catch(Exception e){
			
		}
		adapter.selectedPosition = -1000;
	     adapter.notifyDataSetChanged();
	}
	/**
	 * True while the clear-all dialog is open. StoreClickListener sets it and
	 * StoreDialogDismissListener clears it, so repeated taps open only one dialog.
	 */
	boolean deleting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_store);
		
		Intent in = getIntent();
		// With no extra, the default of 0 shows favourites.
		flag = in.getIntExtra("flag", 0);
		backButton = (Button)findViewById(R.id.back);
		clearButton = (Button)findViewById(R.id.clear);
		
		titleView = (TextView)findViewById(R.id.mBarTitle);
		if(flag == 0){
			titleView.setText("我的收藏");
		}else if(flag == 1){
			titleView.setText("历史记录");
		}
		listView = (ListView)findViewById(R.id.listview);
		if(flag == 0){
			Cursor cursor = AppManager.getInstance().getFavouriteCursor();
			adapter = new StoreCursorAdapter(this,cursor);
			// startManagingCursor ties the cursor to this activity's lifecycle, so the activity
			// deactivates, requeries and closes it.
			startManagingCursor(cursor);
			listView.setAdapter(adapter);
		}else if(flag == 1){
			Cursor cursor = AppManager.getInstance().getHistoryCursor();
			startManagingCursor(cursor);
			adapter = new StoreCursorAdapter(this,cursor);
			listView.setAdapter(adapter);
		}
		
		listView.setOnItemClickListener(new StoreItemClickListener(this));
		listView.setOnTouchListener(new StoreSwipeTouchListener(this));
		backButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		showToast("向右划动可单条删除!");
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
