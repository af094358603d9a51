/*
 * Single-wheel picker dialog for one extra search condition. The constructor positions the window
 * and wires both buttons. When items are given, it also sets a StringWheelAdapter on the wheel for
 * conditionType 1, 2 or 3. Submit posts a message to the caller's handler, with a what code
 * derived from conditionType and arg1 set to the wheel's middle position. Either button then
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
import com.weldazo.lbscate.adapter.StringWheelAdapter;
import com.weldazo.lbscate.ui.view.ScrollDataSource;
import com.weldazo.lbscate.ui.view.ScrollListView;

import java.util.List;

public final class OtherConditionDialog extends Dialog implements View.OnClickListener {

    private List dataList;
    private ScrollListView listView;
    private Context context;
    private Button cancelButton;
    private Button submitButton;
    private int conditionType;
    private Handler handler;
    private StringWheelAdapter firstAdapter ;
    private StringWheelAdapter secondAdapter ;
    private StringWheelAdapter thirdAdapter ;

    public OtherConditionDialog(Context context, Handler handler, int conditionType, List items) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.dataList = items;
        this.conditionType = conditionType;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A 10000-pixel vertical offset pushes the dialog as far down as its window allows.
        lp.y = 10000;
        window.setAttributes(lp);
        setContentView(R.layout.condition_other);
        listView = (ScrollListView) findViewById(R.id.list_other);
        cancelButton = (Button) findViewById(R.id.btn_condition_cancel);
        submitButton = (Button) findViewById(R.id.btn_condition_submit);


        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
		// With null items, or a conditionType outside 1 to 3, no adapter is set on the wheel.
		if(dataList != null){
			switch(this.conditionType){
			case 1:
				if(firstAdapter == null){
					firstAdapter = new StringWheelAdapter(this.dataList);
				}
				listView.setAdapter(firstAdapter);
				break;
			case 2:
				if(secondAdapter == null){
					secondAdapter = new StringWheelAdapter(this.dataList);
				}
				listView.setAdapter(secondAdapter);
				break;
			case 3:
				if(thirdAdapter == null){
					thirdAdapter = new StringWheelAdapter(this.dataList);
				}
				listView.setAdapter(thirdAdapter);
				break;
			}
		}
    }

    /**
     * Returns the wheel's data source, not a single entry, so it reflects only what the
     * constructor set.
     */
    public ScrollDataSource getSelectedItem() {
        return listView.getAdapter();
    }


    /**
     * Changes only the what code sent on submit; the adapter chosen in the constructor stays.
     */
    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_condition_submit:
                if (handler != null) {
                    // Types 1, 2 and 3 map to what codes 2, 3 and 4, and any other type keeps -2.
                    // For example, type 2 with the wheel centred on index 5 sends what 3 and arg1
                    // 5.
                    int what = -2;
                    switch (conditionType) {
                        case 1:
                            what = 2;
                            break;
                        case 2:
                            what = 3;
                            break;
                        case 3:
                            what = 4;
                            break;
                    }
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = listView.getMiddlePosition();
                    handler.sendMessage(msg);
                }
                break;
        }
        // Cancel and every other click also reach here, so the dialog closes whether or not a
        // message was sent.
        dismiss();
    }
}
