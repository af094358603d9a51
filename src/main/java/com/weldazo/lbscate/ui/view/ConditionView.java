/*
 * Adds the inflated condition layout as this LinearLayout's child and, after the children are
 * drawn, paints a one-dp-wide vertical nine-patch line over them.
 */
package com.weldazo.lbscate.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.util.DisplayUtil;

public class ConditionView extends LinearLayout {

	public ConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		addView(inflater.inflate(R.layout.set_condition_condition, null));
		invalidate();
	}

	private Rect lineBounds;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Bounds are set only on the first draw, from 70dp to 71dp across and from the top to 5dp
		// above the measured height, so later height changes don't move the line.
		if (lineBounds == null) {
			lineBounds = new Rect(DisplayUtil.dpToPx(70), DisplayUtil.dpToPx(0), DisplayUtil.dpToPx(71),
					this.getMeasuredHeight() - DisplayUtil.dpToPx(5));           
		}
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.v_line);
        NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        np.draw(canvas, lineBounds);  
	}

}
