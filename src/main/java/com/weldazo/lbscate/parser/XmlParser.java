/*
 * Parses XML into a list by running a SAX parser with a content handler chosen at runtime from the
 * target class's simple name. The stream entry point decodes bytes as GBK, and the InputSource
 * entry point passes its source through as given. Both methods disable external entities and read
 * the handler's items after parsing. They return null for null arguments or any caught failure,
 * after printing the stack trace. Both are synchronized on the instance, so calls on the shared
 * factory instance run one at a time.
 */
package com.weldazo.lbscate.parser;

import android.util.Log;

import com.weldazo.lbscate.parser.handler.XMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlParser implements Parser {
	
	private static final String TAG = XmlParser.class.getSimpleName();

	@Override
	public List parse(Class clazz, InputStream inputStream) {
		return parseStream(clazz, inputStream);
	}
	
	@Override
	public List parse(Class clazz, InputSource inputSource) {
		return parseSource(clazz, inputSource);
	}
	
	
	/**
	 * 
	 * 说明:解析数据流，按类名查找对应的XMLHandler
	 * @param clazz
	 * @param inputStream
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	private synchronized List parseStream(Class clazz, InputStream inputStream){
		// Null means no result, either from missing arguments or from a caught failure; callers
		// must check for it.
		List items = null;
		if(inputStream == null || clazz == null){ return items; }
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		InputStreamReader isr = null;
		XMLHandler handler = null;
		XMLReader reader = null;
		try {
			parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			// Turning off external general and parameter entities stops the parser from fetching
			// outside resources the document references.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Log.d(TAG, "parse class name :" + clazz.getSimpleName());
			// The handler is found by name: Cate maps to
			// com.weldazo.lbscate.parser.handler.CateHandler. It must be an XMLHandler with a public
			// no-argument constructor.
			String handlerName = "com.weldazo.lbscate.parser.handler."+clazz.getSimpleName()+"Handler";
			// A missing handler class or constructor is caught below and yields null, but a class
			// that is not an XMLHandler throws ClassCastException past these catches.
			handler = (XMLHandler)Class.forName(handlerName).newInstance();
			reader.setContentHandler(handler);
			// Decoding is fixed to GBK: a character-stream InputSource makes the parser ignore any
			// encoding named in the XML declaration.
			isr =new InputStreamReader(inputStream,"GBK");
			reader.parse(new InputSource(isr));
			// Items are read only after parse returns, so the handler has seen the whole document.
			items = handler.getItems();
		} catch (ParserConfigurationException e){
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally{
			// Dropping the reference and calling System.gc only suggests a collection and does not
			// affect the returned items.
			if(parser != null){
				parser = null;
				System.gc();
			}
			if(null != isr){
				try {
					// Closing the reader also closes the caller's InputStream, so that stream
					// cannot be reused after this call.
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return items;
	}
	
	/**
	 * 
	 * 说明:解析数据源，按类名查找对应的XMLHandler
	 * @param clazz
	 * @param inputSource
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	private synchronized List parseSource(Class clazz, InputSource inputSource) {
		List items = null;
		// Unlike parseStream, this passes the InputSource through untouched, so its own encoding
		// or character stream decides the decoding, and nothing here closes it.
		if(inputSource == null || clazz == null){ return items; }
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Log.d(TAG,"parse class name :" + clazz.getSimpleName());
			String handlerName = "com.weldazo.lbscate.parser.handler."+clazz.getSimpleName()+"Handler";
			// Uses the same name-based handler lookup as parseStream, so Cate maps to CateHandler
			// here too.
			XMLHandler handler = (XMLHandler)Class.forName(handlerName).newInstance();
			reader.setContentHandler(handler);
			reader.parse(inputSource);
			items = handler.getItems();
		} catch (ParserConfigurationException e){
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally{
			if(parser != null){
				parser = null;
				System.gc();
			}
		}
		return items;
	}

}
