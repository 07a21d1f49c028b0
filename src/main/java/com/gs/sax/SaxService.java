/*
 * Parses an XML document with SAX into a list of maps, where each map is built by SaxHandler.
 * Resolution of external general and parameter entities is switched off before the parser is
 * created. getList wraps a string into a stream for saxService and returns null when parsing
 * fails.
 */
package com.gs.sax;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/** 数据解析 */
public class SaxService {

	public List<Map<String,Object>> saxService(InputStream inStream) throws Exception{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 不解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//创建解析实例
		SAXParser parser = factory.newSAXParser();
		// A new handler per call, so lists from separate parses never mix.
		SaxHandler saxhandler = new SaxHandler();
		parser.parse(inStream, saxhandler); 
		inStream.close();
		return saxhandler.getList();
	}

	/**
	 * Uses the platform default charset for getBytes; any parse exception is printed and
	 * swallowed, so callers must handle a null result.
	 */
	public List<Map<String, Object>> getList(String str) {
		SaxService mSaxService = new SaxService();
		InputStream inStream = new ByteArrayInputStream(str.getBytes());
		List<Map<String, Object>> list = null;
		try
		{
			list= mSaxService.saxService(inStream);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
