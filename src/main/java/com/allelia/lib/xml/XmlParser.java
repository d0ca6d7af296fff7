/*
 * Downloads an XML document with HttpFetcher and walks it with an Android pull parser. Each start
 * tag and its attributes go to the handler, and every event is logged under one tag. It returns
 * false if the download fails or parsing throws, and true once the end of the document is reached.
 */
package com.allelia.lib.xml;

import android.util.Xml;

import com.allelia.lib.logging.TagLogger;
import com.allelia.lib.network.HttpFetcher;

import java.io.IOException;
import java.io.StringReader;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {
	static private TagLogger logger=new TagLogger("[NCL]XMLParse");

	static public boolean parse(String url,XmlElementHandler handler) {
		//テキストバッファの準備
		String xmltext=null;
		try {
			xmltext=HttpFetcher.fetch(url);
		}catch(IOException e) {
			e.printStackTrace();
			return false;
		}

        //パーサーを準備する
        XmlPullParser xpp = Xml.newPullParser();
        {
            try {
				// A setInput failure is only logged here, and parsing still goes on.
				xpp.setInput(new StringReader(xmltext));
			} catch (XmlPullParserException e) {
		    	logger.debug("Error", e);
			}
        }
        
        boolean ret=true;

        //XMLを解析する
		try {
	        int eventType = xpp.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            if(eventType == XmlPullParser.START_DOCUMENT) {
	            	logger.debug("Start document");
	            } else if(eventType == XmlPullParser.START_TAG) {
	            	// A TreeMap keeps attributes ordered by name, so handlers see them
	            	// alphabetically whatever their order in the document. The handler runs before
	            	// the tag is logged.
	            	TreeMap<String, String> attrs=new TreeMap<String, String>();
	            	for(int i=0;i<xpp.getAttributeCount();i++) {
	            		attrs.put(xpp.getAttributeName(i),xpp.getAttributeValue(i));
	            	}
	            	handler.onElement(xpp.getName(), attrs);
	            	logger.debug("Start tag:"+xpp.getName());
	            } else if(eventType == XmlPullParser.END_TAG) {
	            	logger.debug("End tag:"+xpp.getName());
	            } else if(eventType == XmlPullParser.TEXT) {
	            	logger.debug("Text:"+xpp.getText());
	            }
	            eventType = xpp.next();
	        }
	        logger.debug("End document");
		}catch(Exception e) {
	    	logger.debug("Error", e);
	    	ret=false;
		}
		return ret;
	}
}
