/*
 * Turns an XML string into a list of packet extensions by walking it with a pull parser. The start
 * tag of an ExMessage or ExIcon element creates a fresh object, its child elements fill fields
 * through nextText(), and the element's end tag appends the object to the result. Several such
 * elements yield several entries, in document order. Parse or read errors are printed, and
 * whatever was collected up to that point is returned, so the result may be partial or empty but
 * is not null.
 */
package com.melrelio.yi.yimama.views.chat.utils;

import android.util.Log;

import com.melrelio.yi.yimama.views.chat.bean.ExIcon;
import com.melrelio.yi.yimama.views.chat.bean.ExMessage;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {

    public static List<PacketExtension> parser(String xml) {

        List<PacketExtension> packetExtens = new ArrayList<>();
        Log.e("xml --- ", xml);

        // These are placeholders, so a child element met before any enclosing start tag still has
        // an object to write into. Such an object is added only if a matching end tag follows.
        ExMessage exMessage = new ExMessage();
        ExIcon exIcon = new ExIcon();

        XmlPullParser xmlPullParser;
        try {
            xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            //触发第一个事件
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 判断当前事件是否是标签元素开始事件
                        if (ExMessage.elementName.equals(xmlPullParser.getName())) {
                            Log.e("----", xmlPullParser.getName());
                            exMessage = new ExMessage();
                        }
                        if (ExMessage.idElement.equals(xmlPullParser.getName())) {
                            // nextText() reads the element's text and leaves the parser on that
                            // element's END_TAG. getName() below therefore still returns the same
                            // name, and the loop's next() moves past it.
                            exMessage.setIdText(xmlPullParser.nextText());
                            Log.e(xmlPullParser.getName(), exMessage.getIdText());

                        }
                        if (ExMessage.typeElement.equals(xmlPullParser.getName())) {
                            exMessage.setTypeText(xmlPullParser.nextText());
                            Log.e(xmlPullParser.getName(), exMessage.getTypeText());
                        }

                        if (ExIcon.elementName.equals(xmlPullParser.getName())) {
                            Log.e("----", xmlPullParser.getName());
                            exIcon = new ExIcon();
                        }

                        if (ExIcon.typeElement.equals(xmlPullParser.getName())) {
                            exIcon.setUrl(xmlPullParser.nextText());
                            Log.e(xmlPullParser.getName(), exIcon.getUrl());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (ExMessage.elementName.equals(xmlPullParser.getName())) {
                            Log.e("----", xmlPullParser.getName());
                            // The object added is the one created at the latest matching start
                            // tag. The next start tag replaces the reference, so entries already
                            // in the list are not overwritten.
                            packetExtens.add(exMessage);
                        }
                        if (ExIcon.elementName.equals(xmlPullParser.getName())) {
                            Log.e("----", xmlPullParser.getName());
                            packetExtens.add(exIcon);
                        }
                        break;
                    default:
                        break;
                }
                //获取解析下一个事件
                eventType = xmlPullParser.next();

            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return packetExtens;
    }
}
