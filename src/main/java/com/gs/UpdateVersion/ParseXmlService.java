/*
 * Parses an XML stream into a flat map from each direct child element of the root to that
 * element's trimmed text.
 */
package com.gs.UpdateVersion;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析服务器上的版本信息xml：根节点下每个子节点的名称和文字(versionCode、updatetype、fileName、loadUrl)
 */
public class ParseXmlService {

	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream);
		NodeList children = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Text and comment nodes between elements are skipped; only element children become
			// entries.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// A repeated element name overwrites the earlier value. getTextContent joins any
				// nested text, so deeper structure is flattened into one string.
				hashMap.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
		return hashMap;
	}
}
