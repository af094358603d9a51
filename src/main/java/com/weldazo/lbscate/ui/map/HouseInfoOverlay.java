/*
 * Draws the info bubble for one Cate and opens its detail page when tapped. HouseMarkerOverlay
 * calls setPosition, adds the bubble to mapView.e() and sets selected. Drawing lays out the
 * background, the next icon and two text lines relative to the converted point. onTap applies
 * near-identical offsets to test whether a tap lands on the background.
 */
package com.weldazo.lbscate.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.bh;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;
import com.weldazo.lbscate.util.DisplayUtil;
import com.weldazo.lbscate.util.StringUtil;

public final class HouseInfoOverlay extends bh {
	Context context;
	private int index = -1;
	private double latitude;
	private double longitude;

	private Paint paint;
	/**
	 * HouseMarkerOverlay sets and clears this flag, and it forwards taps to onTap only while the
	 * flag is true.
	 */
	boolean selected = false;
	private Cate cate;

	/**
	 * This is built in setPosition and stays null until then; while it is null, onTap returns
	 * false.
	 */
	private cw point;
	private Bitmap houseInfoIcon;
	private Bitmap nextIcon;
	private Bitmap infoBackground;

	public HouseInfoOverlay(Context context) {
		this.context = context;

		paint = new Paint();
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(DisplayUtil.dpToPx(13));

		if (houseInfoIcon == null) {
			houseInfoIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.houseinfo_icon);
		}
		if (nextIcon == null) {
			nextIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_next);
		}
		if (infoBackground == null) {
			infoBackground = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.map_house_info);
		}
	}

	public final void setPosition(double lat, double lng, Cate cate) {
		this.longitude = lng;
		this.latitude = lat;
		this.cate = cate;
		// Coordinates are kept as whole millionths of a degree, truncated by the int cast, so 31.5
		// becomes 31500000.
		this.point = new cw((int) (lat * 1000000), (int) (lng * 1000000));
	}

	public final void a(Canvas canvas, MapView mapView, boolean shadow) {
		Point screenPoint = new Point();
		cw nowPoint = new cw((int) (latitude * 1000000), (int) (longitude * 1000000));
		
		mapView.f().a(nowPoint, screenPoint);
		// The background's left edge sits a third of its width plus 15dp left of the anchor. Its
		// top sits its own height plus the houseinfo_icon height plus 5dp above the anchor.
		canvas.drawBitmap(infoBackground, screenPoint.x - infoBackground.getWidth() / 3 - DisplayUtil.dpToPx(15),
				screenPoint.y - infoBackground.getHeight() - houseInfoIcon.getHeight() - DisplayUtil.dpToPx(5), paint);
		canvas.drawBitmap(nextIcon, screenPoint.x + infoBackground.getWidth() * 2 / 3 - nextIcon.getWidth()
				- DisplayUtil.dpToPx(20),
				screenPoint.y - infoBackground.getHeight() - DisplayUtil.dpToPx(10) - nextIcon.getHeight() / 2, paint);

		String cateName = StringUtil.nullToEmpty(cate.getName());
		// A name longer than nine characters keeps its first nine plus an ellipsis, so a
		// 12-character name is drawn as 9 characters and three dots.
		if (cateName.length() > 9)
			cateName = cateName.substring(0, 9) + "...";
		canvas.drawText(cateName, screenPoint.x - infoBackground.getWidth() / 3 - DisplayUtil.dpToPx(10),
				screenPoint.y - infoBackground.getHeight() - houseInfoIcon.getHeight() + DisplayUtil.dpToPx(12), paint);

		// The three-character prefix counts toward the nine-character limit, so at most six
		// address characters are shown before the ellipsis.
		String address = "地址:" + cate.getAddress();
		if (address.length() > 9)
			address = address.substring(0, 9) + "...";
		canvas.drawText(address, screenPoint.x - infoBackground.getWidth() / 3 - DisplayUtil.dpToPx(10),
				screenPoint.y - infoBackground.getHeight() - houseInfoIcon.getHeight() + paint.getTextSize()
						+ DisplayUtil.dpToPx(17), paint);
	}

	// A tap inside the info bubble opens the detail page of the shown cate
	protected final boolean onTap(Point tapPoint, MapView mapView) {
		Point thisPoint = null;
		boolean flag = false;
		if (this.point != null) {
			thisPoint = new Point();
			mapView.f().a(this.point, thisPoint);

			// The hit box starts a third of the background width plus 20dp left of the anchor and
			// spans one background width. Vertically it covers the drawn background's top and
			// height.
			if ((tapPoint.x > thisPoint.x - infoBackground.getWidth() / 3 - DisplayUtil.dpToPx(20))
					&& (tapPoint.x < thisPoint.x - infoBackground.getWidth() / 3 - DisplayUtil.dpToPx(20) + infoBackground.getWidth())
					&& (tapPoint.y > thisPoint.y - infoBackground.getHeight() - houseInfoIcon.getHeight() - DisplayUtil.dpToPx(5))
					&& (tapPoint.y < thisPoint.y - infoBackground.getHeight() - houseInfoIcon.getHeight() - DisplayUtil.dpToPx(5)
							+ infoBackground.getHeight())) {
				Intent intent = new Intent(context, CateDetialActivity.class);
				intent.putExtra("cate", cate).putExtra("map_ar", 0);
				context.startActivity(intent);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Only latitude and longitude are compared, so two bubbles at the same spot are equal whatever
	 * cate they show.
	 */
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj != null && (obj instanceof HouseInfoOverlay)) {
			HouseInfoOverlay houseOverlay = (HouseInfoOverlay) obj;
			if (houseOverlay.longitude == this.longitude && houseOverlay.latitude == this.latitude)
				result = true;
		}
		return result;
	}
}
