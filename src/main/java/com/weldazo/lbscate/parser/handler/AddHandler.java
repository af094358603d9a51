/*
 * Collects Add records from a SAX parse: each i1 element becomes one Add filled from its
 * attributes, and each record also takes the version attribute of the latest l1 element seen
 * before it. startElement builds the record, endElement moves it into the list when its i1 closes,
 * and getItems hands that list out. The list is made once in startDocument, so reusing the handler
 * appends to the same list.
 */
package com.weldazo.lbscate.parser.handler;

import com.weldazo.lbscate.log.Logger;
import com.weldazo.lbscate.model.Add;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AddHandler extends XMLHandler {

    private static final String TAG = AddHandler.class.getSimpleName();

    /**
     * Record being built between an i1's start and end tags; it is null outside one, so endElement
     * ignores other closing tags.
     */
    private Add add;
    private List adds;
    private String version;


    @Override
    public final List getItems() {
        return adds;
    }


    @Override
    public void characters(char[] ch, int start, int end) throws SAXException {
        super.characters(ch, start, end);

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (add != null) {
            if (localName.equalsIgnoreCase("i1")) {
                adds.add(add);
                add = null;
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        Logger.debug(TAG, "start parse");
        if (adds == null) {
            adds = new ArrayList();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("l1")) {
            // Kept across records, so every later i1 gets this value until another l1 replaces it;
            // it stays null if no l1 comes before the i1.
            version = attributes.getValue("version");
        }
        if (localName.equalsIgnoreCase("i1")) {
            add = new Add();
            // Each attribute goes into a differently named field: smallpic to province, bigpic to
            // city, clickpic to landmark, tel to district and weburl to street; a missing
            // attribute gives null.
            add.setProvince(attributes.getValue("smallpic"));
            add.setCity(attributes.getValue("bigpic"));
            add.setLandmark(attributes.getValue("clickpic"));
            add.setDistrict(attributes.getValue("tel"));
            add.setStreet(attributes.getValue("weburl"));
            add.setDetail(version);
        }
    }
}
