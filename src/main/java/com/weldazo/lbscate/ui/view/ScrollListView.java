/*
 * Vertical picker that draws each adapter item's text at offset, which is the y of item 0, with a
 * band on the middle line and shadows at both edges. Touches go through a GestureDetector and a
 * ScrollTouchHandler that write the package-level fields directly. Each onDraw calls onDrawFrame,
 * which runs scrollStep while velocity is nonzero or a settle is pending, and scrollStep's
 * invalidate asks for the next frame.
 */
package com.weldazo.lbscate.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.weldazo.lbscate.R;

/**
 * 滚动选择列表
 */
public class ScrollListView extends View {
	public static final String TAG = ScrollListView.class.getSimpleName();
	private Context context;
	private Paint paint;
	private float textBaseline;
	ScrollDataSource adapter;
	int offset = 0;
	int viewHeight;
	int halfViewHeight;
	int itemHeight = 60;
	int halfItemHeight;
	int contentHeight;
	int velocity;
	int downOffset;
	float touchStartY;
	boolean touching;
	boolean needsSettle = false;
	int scrollDirection = -1;
	private int middlePosition;
	private GestureDetector gestureDetector;
	
	private Bitmap topShadow;
	private Bitmap bottomShadow;
	
	public ScrollListView(Context c, AttributeSet attrs) {
		super(c, attrs);

		this.context = c;
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scrollListView);
		// 属性下标：0 字号，1 文字左边距，2 颜色
		int color = a.getColor(R.styleable.scrollListView_textColor, 0xff00ff00);
		float textSize = a.getDimension(R.styleable.scrollListView_fontSize, 25);
		textX = a.getDimension(R.styleable.scrollListView_leftMargin, 25);
		a.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// With the default 25px text, (60 - 25) / 2 - 5 = 12.5, so onDraw puts item i's baseline
		// at i*60 + offset + 7.5.
		textBaseline = (itemHeight - paint.getTextSize()) / 2 - 5;
		paint.setColor(color);
		paint.setTypeface(Typeface.SANS_SERIF);
		
		topShadow = BitmapFactory.decodeResource(this.context.getResources(),R.drawable.bg_condition_top_alpha);
		bottomShadow = BitmapFactory.decodeResource(this.context.getResources(),R.drawable.bg_condition_bottom_alpha);
	}

	/**
	 * Field initializers run before the constructor body, so this 10 is always replaced by the
	 * leftMargin attribute or its default of 25.
	 */
	private float textX = 10;

	/**
	 * 记录滚动方向：0 向上，1 向下
	 */
	void updateScrollDirection(float dy) {
		if (dy > 0) {
			scrollDirection = 0;
		} else {
			scrollDirection = 1;
		}
	}

	/**
	 * Both branches compute round((halfViewHeight - offset) / itemHeight). With halfViewHeight
	 * 150, offset -30 gives 3, and offset 60 gives 1.5, which rounds to 2.
	 */
	final int computeMiddlePosition(){	
		if(offset > 0 ){
			middlePosition = (int) Math.round((halfViewHeight - offset)*1.0 / itemHeight);
		}else{
			middlePosition = (int) Math.round((-offset + halfViewHeight) *1.0 / itemHeight);
		}
		int position;
		if (adapter != null) {
			Log.d(TAG, "compute CurrentMiddlePosition is : " + middlePosition  + "  size " + adapter.getCount() + "  offset : " + offset +"\nhalfheight" + halfViewHeight);
			position = middlePosition;
		}else{
			position = -1;
		}
		return position;
	}

	/**
	 * 将偏移量限制在可滚动范围内
	 */
	int clampOffset(int newOffset) {
		// The upper limit puts item 0 on the middle line and the lower limit puts the last item
		// there. With 10 items and viewHeight 300, the lower limit is -(600 - 150 - 60) = -390,
		// and (150 + 390) / 60 = 9.
		if (newOffset >= viewHeight / 2) {
			newOffset = viewHeight / 2;
		} else if (newOffset <= -(contentHeight - viewHeight / 2 - itemHeight)) {
			newOffset = -(contentHeight - viewHeight / 2 - itemHeight);
		}
		return newOffset;
	}

	/**
	 * 惯性减速一步；速度为零时向最近的条目对齐
	 */
	void scrollStep() {
		if (!touching) {
			if (velocity != 0) {
				Log.d(TAG, "speed down, v = " + velocity);
				// Each frame moves offset by velocity / 40 and takes 90 off velocity. A velocity
				// of 400 moves 10, 7, 5, 3 and 1 pixels as it falls to 310, 220, 130, 40 and 0.
				int step = velocity / 40;
				if (velocity > 90) {
					velocity -= 90;
				} else if (velocity < -90) {
					velocity += 90;
				} else {
					velocity = 0;
					Log.d(TAG, "stop, v = " + velocity);
					needsSettle = true;
				}
				offset -= step;
				if (offset <= -(contentHeight - viewHeight / 2 - itemHeight)) {
					offset = -(contentHeight - viewHeight / 2 - itemHeight);
					velocity = 0;
					needsSettle = true;
					Log.d(TAG, "stop, v =  " + velocity);
				}
				if (offset >= halfViewHeight) {
					offset = halfViewHeight;
					velocity = 0;
					needsSettle = true;
					Log.d(TAG, "stop, v = " + velocity);
				}
			} else {
				// Java's % keeps the dividend's sign, so dis is negative whenever offset exceeds
				// halfViewHeight.
				// dis becomes the move onto the nearest item: down onto the one whose top is within
				// half an item above the middle line, else up onto the next one.
				int dis = (halfViewHeight - offset) % itemHeight;
				// With halfViewHeight 150, offset 110 gives dis 40, which becomes -20, so offset
				// becomes 90 and item 1 sits on the middle line. Offset 130 gives dis 20 and
				// offset 150, which is item 0.
				if (dis >= halfItemHeight) {
					dis -= itemHeight;
				}
				if (dis != 0) {
					needsSettle = true;
				}
				// scrollDirection stays -1 until the first drag, and until then the offset is left
				// unsnapped. Both directions apply the same move.
				if (scrollDirection == 1) {
					Log.d(TAG, "direct down");
					offset = dis + offset;
				} else if (scrollDirection == 0) {
					Log.d(TAG, "direct up");
					offset = dis + offset;
				}
				if (listener != null) {
					listener.onItemSelected(computeMiddlePosition());
				}
			}
		}
		// Invalidating on every call keeps the onDraw, onDrawFrame and scrollStep loop going until
		// velocity is 0 and no settle is pending.
		invalidate();
	}
	
	public final int getMiddlePosition(){
		computeMiddlePosition();
		return this.middlePosition;
	}

	public final void setAdapter(ScrollDataSource ad) {
		this.adapter = ad;
		if (this.adapter != null) {
			contentHeight = adapter.getCount() * itemHeight;
		}		
		offset = halfViewHeight;
		invalidate();
	}

	public final ScrollDataSource getAdapter() {
		return this.adapter;
	}

	ScrollEventListener listener = new ScrollTouchHandler(this);

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter != null) {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				float textBasey = i*itemHeight + offset - textBaseline + 20;
				String text = adapter.getText(i);				
				if((text != null && textBasey > (0-20)) || textBasey < (viewHeight + 20) ){
					canvas.drawText(text, textX, i*itemHeight + offset - textBaseline + 20, paint);
				}
			}

			if (listener != null) {
				listener.onDrawFrame();
			}
		}
		
		Rect drawingRect = new Rect(0, halfViewHeight - halfItemHeight + 2, getMeasuredWidth(), halfViewHeight + halfItemHeight - 1);
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
		canvas.drawBitmap(bit, null, drawingRect, null);
		canvas.drawBitmap(topShadow, 0, 0, paint);
		canvas.drawBitmap(bottomShadow, 0, viewHeight - 4.3f, paint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		halfViewHeight = viewHeight / 2;
		halfItemHeight = itemHeight / 2;
		// Every measure puts item 0 back on the middle line, so a relayout drops the current
		// scroll.
		offset = halfViewHeight;
		computeMiddlePosition();	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// The detector handles the ACTION_UP that ends a fling, so onTouchEnd is skipped there and
		// onFling clears touching instead. Returning true keeps the whole gesture coming to this
		// view.
		if (!gestureDetector.onTouchEvent(ev)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchStart(ev.getY());
				break;
			case MotionEvent.ACTION_UP:
				listener.onTouchEnd();
				break;
			case MotionEvent.ACTION_MOVE:
				listener.onTouchMove(ev.getY());
				break;
			}
		}
		return true;
	}
}
