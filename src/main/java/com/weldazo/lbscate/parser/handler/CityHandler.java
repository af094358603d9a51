/*
 * Reads a SAX stream into City records: each i1 element starts one, named from its ti attribute,
 * and each i2 inside it adds a district entry, itself a City with name ti and id ln. A city joins
 * the list when its i1 closes; startDocument makes the list once and getItems returns it.
 */
package com.weldazo.lbscate.parser.handler;

import com.weldazo.lbscate.log.Logger;
import com.weldazo.lbscate.model.City;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CityHandler extends XMLHandler {

	private static final String TAG = CityHandler.class.getSimpleName();

	private City city;
	private List cities;


	@Override
	public final List getItems() {
		return cities;
	}

	@Override
	public void characters(char[] ch, int start, int end) throws SAXException {
		super.characters(ch, start, end);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Closing tags seen while no i1 is open are ignored.
		if (city != null) {
			if (localName.equalsIgnoreCase("i1")) {
				cities.add(city);
				city = null;
			} else if (localName.equalsIgnoreCase("l2")) {

			} else if (localName.equalsIgnoreCase("i2")) {

			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		Logger.debug(TAG, "start parse");
		if (cities == null) {
			cities = new ArrayList();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("i1")) {
			city = new City();
			city.setName(attributes.getValue("ti"));
			city.setDistricts(new ArrayList());
		} else if (localName.equalsIgnoreCase("l2")) {

		} else if (localName.equalsIgnoreCase("i2")) {
			// A district entry belongs to the enclosing city
			City dis = new City();
			dis.setName(attributes.getValue("ti"));
			dis.setCityId(attributes.getValue("ln"));
			// An i2 must sit inside an open i1: city is null otherwise and this call throws
			// NullPointerException.
			city.getDistricts().add(dis);
		}
	}

}
