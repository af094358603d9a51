/*
 * Draws a row of dots, one per entry in items, using the selected bitmap at selectedIndex and the
 * default bitmap elsewhere. onMeasure sizes the view to fit the row and stores contentHeight,
 * which onDraw then reads.
 */
package com.weldazo.lbscate.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weldazo.lbscate.R;

public class DotView extends View {

	private String[] items;
	private Paint paint = new Paint();
	private int spacing;
	private Bitmap selectedBitmap;
	private Bitmap defaultBitmap;
	private int selectedIndex;
	private int contentHeight;
	private int contentWidth;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_selected);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_default);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (selectedIndex == i) {
					// Both bitmaps step along x by the selected bitmap's width plus spacing. y is
					// a quarter of contentHeight: a 14px bitmap gives contentHeight 24 and y 6.
					canvas.drawBitmap(selectedBitmap, (selectedBitmap.getWidth() + spacing) * i, (contentHeight/2)/2,
							paint);
				} else {
					canvas.drawBitmap(defaultBitmap, (selectedBitmap.getWidth() + spacing) * i, (contentHeight/2)/2,
							paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(items == null){
			contentWidth = 0;
		}else{
			contentWidth = (items.length * (selectedBitmap.getWidth() + spacing));
		}
		// With no items the width is 0, and the height is always the bitmap height plus 10 pixels.
		contentHeight = (selectedBitmap.getHeight() + 10);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.makeMeasureSpec(contentWidth, modeWidth);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.makeMeasureSpec(contentHeight, modeHeight);
		this.setMeasuredDimension(contentWidth, contentHeight);
		// super.onMeasure sets the size again, from specs that carry the content size and the
		// parent's modes.
		super.onMeasure(sizeWidth, sizeHeight);
	}

}
