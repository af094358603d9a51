/*
 * Two-wheel region picker. The region wheel shows the given CBD list through a CbdWheelAdapter
 * that holds dataHandler, so RegionDataHandler can refill the plate wheel from the centred region.
 * Submit sends what 0 with the region and plate middle positions in arg1 and arg2. Any click
 * dismisses the dialog.
 */
package com.weldazo.lbscate.ui.common.condition;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.adapter.CbdWheelAdapter;
import com.weldazo.lbscate.ui.view.ScrollListView;

import java.util.List;

public final class RegionConditionDialog extends Dialog implements View.OnClickListener {

    /**
     * 区域数据
     */
    List items;
    /**
     * 区域列表
     */
    ScrollListView regionList;
    /**
     * 板块数据
     */
    ScrollListView plateList;
    private Context context;
    private Button cancelButton;
    private Button submitButton;
    private Handler handler;
    /**
     * Created during field initialisation, before the constructor body runs, so it exists when the
     * region adapter is built. The no-argument Handler binds to the constructing thread's Looper.
     */
    private Handler dataHandler = new RegionDataHandler(this);
    
    /**
     * 区域适配器
     */
    private CbdWheelAdapter regionData;

    public RegionConditionDialog(Context context, Handler handler, List ccb) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.items = ccb;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 10000;
        window.setAttributes(lp);
        setContentView(R.layout.condition_region);

        regionList = (ScrollListView) findViewById(R.id.list_region);
        
        plateList = (ScrollListView) findViewById(R.id.list_region_plate);

        cancelButton = (Button) findViewById(R.id.btn_condition_cancel);
        submitButton = (Button) findViewById(R.id.btn_condition_submit);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if(regionData == null){
          regionData = new CbdWheelAdapter(items, dataHandler);
        }
        regionData.setItems(items);
           regionList.setAdapter(regionData);
        
    }
    
    public CbdWheelAdapter getRegionData() {
        return regionData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_condition_submit:
                if (handler != null) {
                    Message msg = handler.obtainMessage(0);
                    // arg1 indexes items and arg2 indexes the plate wheel's current adapter; e.g.
                    // region 1 with plate 0 gives arg1 1 and arg2 0.
                    msg.arg1 = regionList.getMiddlePosition();
                    msg.arg2 = plateList.getMiddlePosition();
                    handler.sendMessage(msg);
                }
                break;
        }
        // Cancel also ends here, closing without a message.
        dismiss();
    }
}
