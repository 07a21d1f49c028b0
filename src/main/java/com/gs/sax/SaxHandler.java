/*
 * SAX handler that builds a list of row maps. The handler counts open elements in depth and acts
 * on the nesting level, never on tag names. Level 2 opens and closes a row, and the end of each
 * level-3 element stores its collected text under its qName.
 */
package com.gs.sax;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析 <ROWDATA><ROW><字段>值</字段>...</ROW>...</ROWDATA>：每个ROW为一个Map(字段名 -> 值)
 */
public class SaxHandler extends DefaultHandler {
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Map<String, Object> row;
	private StringBuilder text = new StringBuilder();
	private int depth;// 根节点为1，行为2，字段为3

	public List<Map<String, Object>> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
		if (depth == 2) {
			// A HashMap loses field order, and a repeated field name keeps its last value.
			row = new HashMap<String, Object>();
		}
		// Text is reset at every start tag, so a field's value is only the characters after its
		// own start tag, whitespace included; <ROWDATA><ROW><NAME>a</NAME></ROW></ROWDATA> yields
		// [{NAME=a}].
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (depth == 3) {
			row.put(qName, text.toString());
		} else if (depth == 2) {
			list.add(row);
		}
		depth--;
	}
}
