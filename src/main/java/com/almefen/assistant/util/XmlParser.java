package com.almefen.assistant.util;

import android.util.Xml;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads a server's answer in XML, {@code <command name="..."><arg>...</arg>...</command>}, into
 * command arguments and hands them to the listener.
 */
public class XmlParser {

	public interface XmlParseListener {
		/** The arguments read, or null when there was no answer or it could not be read. */
		public void onReceived(CommandArguments args);
	}

	private XmlParseListener mListener;

	public void setListener(XmlParseListener listener) {
		mListener = listener;
	}

	public void parse(String xml) {
		CommandArguments args = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("command".equals(parser.getName())) {
					args = new CommandArguments();
					args.commandName = parser.getAttributeValue(null, "name");
				} else if ("arg".equals(parser.getName()) && args != null) {
					args.addArgument(parser.nextText());
				}
			}
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			args = null;
		}
		mListener.onReceived(args);
	}
}
