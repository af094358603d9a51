package com.weldazo.lbscate.parser.handler;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base for SAX handlers that expose their parsed records through getItems.
 */
public abstract class XMLHandler extends DefaultHandler {

	// Items collected while parsing the document
	public abstract List getItems();

}
