package com.weldazo.lbscate.parser;

import java.io.InputStream;
import java.util.List;

import org.xml.sax.InputSource;

public interface Parser {

	/**
	 * parse data into a list of items.
	 * @param clazz
	 * @param inputStream
	 * @return
	 */
	public List parse(Class clazz, InputStream inputStream);
	/**
	 * Same as the stream form, but reads from a prepared InputSource.
	 */
	public List parse(Class clazz, InputSource inputSource);
}
