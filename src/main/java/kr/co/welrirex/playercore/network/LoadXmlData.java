package kr.co.welrirex.playercore.network;

import java.io.InputStream;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The connection, stream and parser that NetworkExceptionProcessor fills for its caller.
 */
public class LoadXmlData {
	public URLConnection conn;
	public InputStream in;
	public XmlPullParserFactory parserCreator;
	public XmlPullParser parser;
}
