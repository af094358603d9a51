/*
 * A static registry mapping format keys to Parser instances; only "xml" is registered, to one
 * shared XmlParser, and any other key yields null.
 */
package com.weldazo.lbscate.parser;

import java.util.HashMap;

public final class ParserFactory {
	
	private static HashMap parsers;
	static {
		parsers = new HashMap();
		//解析XML数据
		parsers.put("xml", new XmlParser());
	}

	public static Parser getParser(String mimeType){
		return (Parser) parsers.get(mimeType);
	}
}
