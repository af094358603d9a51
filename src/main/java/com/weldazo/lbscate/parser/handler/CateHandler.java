/*
 * Turns a SAX stream of vi elements into Cate records. startElement opens a record for each vi,
 * taking its coordinates from attributes, and clears the shared text buffer at every element.
 * characters collects text into that buffer, and endElement copies the buffer into the record's
 * matching field when a known child closes, then clears it. getItems returns the list of finished
 * records.
 */
package com.weldazo.lbscate.parser.handler;

import com.weldazo.lbscate.log.Logger;
import com.weldazo.lbscate.model.Cate;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CateHandler extends XMLHandler {

	private static final String TAG = CateHandler.class.getSimpleName();

	private Cate cate;
	private List cates;
	/**
	 * Holds the text of the element being read; it is cleared at each start tag and after each
	 * field is stored, so a field gets only its own element's text.
	 */
	private StringBuffer buffer;
	private String currentTag;


	@Override
	public final List getItems() {
		return cates;
	}

	@Override
	public void characters(char[] ch, int start, int end) throws SAXException {
		super.characters(ch, start, end);
		// The third argument is the number of characters to take from start, which is what
		// StringBuffer.append(char[], int, int) expects; one element's text may arrive over
		// several calls, and each part is appended.
		buffer.append(ch, start, end);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Closing tags seen while no vi is open have no record to fill and are ignored.
		if (cate == null) {
			return;
		}
		// Matching ignores case, so a tag written as VI, Pic or DISTANCE still reaches the same
		// branch.
		if (localName.equalsIgnoreCase("vi")) {
			// The record is stored only when its vi closes.
			cates.add(cate);
			cate = null;
		} else if (localName.equalsIgnoreCase("名称")) {
			cate.setName(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("地址")) {
			cate.setAddress(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("电话")) {
			cate.setTel(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("口味")) {
			cate.setDinnerType(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("环境")) {
			cate.setEnvironment(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("服务")) {
			cate.setService(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("人均")) {
			cate.setPrice(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("营业时间")) {
			cate.setOpenTime(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("交通")) {
			cate.setTraffic(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("餐厅氛围")) {
			cate.setDinnerEnvironment(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("餐厅特色")) {
			cate.setDinnerStyle(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("推荐菜")) {
			cate.setCommendFruit(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("商户描述")) {
			cate.setDesc(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("pic")) {
			cate.setPicUrl(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("distance")) {
			// The distance text is stored as the rating. Empty or non-numeric text leaves the
			// rating unset and the record is kept.
			try {
				// Float.parseFloat accepts surrounding whitespace, so the text " 1.5 " stores
				// 1.5f.
				cate.setRating(Float.parseFloat(buffer.toString()));
			} catch (NumberFormatException e) {
				Logger.debug(TAG, "bad distance : " + buffer);
			}
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("优惠券标题")) {
			cate.setRemark(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("优惠券内容")) {
			cate.setRemark2(buffer.toString());
			buffer.setLength(0);
		} else if (localName.equalsIgnoreCase("有效期")) {
			cate.setRegion(buffer.toString());
			buffer.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		Logger.debug(TAG, "start parse");
		// The list and buffer are made only on the first parse; a later parse with the same
		// handler keeps adding to the same list.
		if (cates == null) {
			cates = new ArrayList();
			buffer = new StringBuffer();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Each element's text starts here, so whitespace and text before it are not kept.
		buffer.setLength(0);
		if (localName.equalsIgnoreCase("vi")) {
			// Starting a vi replaces any record that has not yet been closed, and that record is
			// never added.
			cate = new Cate();
			// Each vi must carry lat and lng: getValue returns null for a missing attribute and
			// trim would then throw NullPointerException, ending the parse. Both are stored as
			// trimmed text, so " 39.9 " becomes "39.9".
			cate.setLatitude(attributes.getValue("lat").trim());
			cate.setLongitude(attributes.getValue("lng").trim());
		} else if (localName.equalsIgnoreCase("名称")) {
			currentTag = "名称";
		} else if (localName.equalsIgnoreCase("地址")) {
			currentTag = "地址";
		} else if (localName.equalsIgnoreCase("电话")) {
			currentTag = "电话";
		} else if (localName.equalsIgnoreCase("口味")) {
			currentTag = "口味";
		} else if (localName.equalsIgnoreCase("环境")) {
			currentTag = "环境";
		} else if (localName.equalsIgnoreCase("服务")) {
			currentTag = "服务";
		} else if (localName.equalsIgnoreCase("营业时间")) {
			currentTag = "营业时间";
		} else if (localName.equalsIgnoreCase("交通")) {
			currentTag = "交通";
		} else if (localName.equalsIgnoreCase("餐厅氛围")) {
			currentTag = "餐厅氛围";
		} else if (localName.equalsIgnoreCase("餐厅特色")) {
			currentTag = "餐厅特色";
		} else if (localName.equalsIgnoreCase("推荐菜")) {
			currentTag = "推荐菜";
		} else if (localName.equalsIgnoreCase("商户描述")) {
			currentTag = "商户描述";
		} else if (localName.equalsIgnoreCase("pic")) {
			currentTag = "pic";
		} else if (localName.equalsIgnoreCase("distance")) {
			currentTag = "distance";
		} else if (localName.equalsIgnoreCase("优惠券标题")) {
			currentTag = "优惠券标题";
		} else if (localName.equalsIgnoreCase("优惠券内容")) {
			currentTag = "优惠券内容";
		} else if (localName.equalsIgnoreCase("有效期")) {
			currentTag = "有效期";
		}
	}
}
