/*
 * Draws five dots in a row at the top, centered within a screen width passed to the constructor,
 * with currentBitmap at selectedIndex and dotBitmap elsewhere. Only the width constructor loads
 * the bitmaps, so with the other constructors onDraw draws nothing.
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

/**
 * 欢迎页面小圆点视图
 *
 */
public class WelcomePoint extends View {

	private Paint paint;
	private Context context;
	private float screenWidth = -1;
	private Bitmap dotBitmap;
	public int selectedIndex = 0;
	private Bitmap currentBitmap;
	private float spacing = 10;
	private float startX = -1;
	private float dotWidth = -1;
	private float contentWidth = -1;
	private int dotCount = -1;

	public WelcomePoint(Context context, int screenWidth) {
		super(context);
		paint = new Paint();
		this.context = context;
		this.dotCount = 5;
		this.screenWidth = screenWidth;
		dotBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.welcome_selected);
		currentBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.welcome_black);
		dotWidth = dotBitmap.getWidth();
		contentWidth = (dotWidth * 5 + spacing * 4);
		// With 20px dots, spacing 10 and width 480, contentWidth is 140 and startX is 170, so the
		// dots start at 170, 200, 230, 260 and 290.
		startX = (screenWidth - this.contentWidth) / 2;
	}

	public WelcomePoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WelcomePoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.dotBitmap != null && this.currentBitmap != null) {
			for (int i = 0; i < this.dotCount; i++) {
				if (i == selectedIndex) {
					canvas.drawBitmap(currentBitmap, (i * (dotWidth + spacing) + this.startX), 0, this.paint);
				} else {
					canvas.drawBitmap(dotBitmap, (i * (dotWidth + spacing) + this.startX), 0, this.paint);
				}
			}
		}
		super.onDraw(canvas);
	}

}
