/*
 * Callback for XmlParser, called once per start tag with the tag name and its attributes sorted by
 * name; the default does nothing.
 */
package com.allelia.lib.xml;

import java.util.TreeMap;

public abstract class XmlElementHandler {
	public void onElement(String elementName, TreeMap<String,String> attrs) { }
}
