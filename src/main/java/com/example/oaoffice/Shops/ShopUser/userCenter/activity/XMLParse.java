/*
 * Turns an XML string into a flat map from each child element of the root to its text, using
 * Android's pull parser.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Reads a WeChat Pay reply such as {@code <xml><return_code><![CDATA[SUCCESS]]></return_code>...</xml>}
 * into a map of element name to text.
 */
public class XMLParse {

    public static HashMap<String, String> xmlElements(String xml) {
        HashMap<String, String> map = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            // A null xml makes StringReader throw NullPointerException, which the catch below does
            // not cover.
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 selects only the root's direct children, and nextText reads the
                // element's text, e.g. <xml><a>1</a></xml> gives a=1. A repeated name keeps the
                // last value, and a child holding nested elements makes nextText throw.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    map.put(parser.getName(), parser.nextText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // On a parse or read failure the partly filled map is emptied, so callers get every
            // parsed element or none.
            map.clear();
        }
        return map;
    }
}
