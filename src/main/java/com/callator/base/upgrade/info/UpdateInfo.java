/*
 * Parses an update description XML stream into an UpdateInfo holding a version code and name, a
 * software name, a download URL and an update log, and exposes plain getters and setters for them.
 * parse walks the pull-parser events once. It creates the object at the update start tag and fills
 * it from the text of each known child tag, then closes the stream.
 */
package com.callator.base.upgrade.info;

import com.callator.base.upgrade.util.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能：软件信息类
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Encoding handed to setInput, so the stream is decoded as gbk.
	 */
	private static final String UTF8 = "gbk";
	/**
	 * All tag names below are matched with equalsIgnoreCase, so for example Update or VERSIONCODE
	 * match as well.
	 */
	private static final String START_SIGN = "update";
	private static final String VERSION_NAME = "versionName";
	private static final String VERSION_CODE = "versionCode";
	private static final String SOFTVARE_NAME = "softwareName";
	private static final String DOWNLOAD_URL = "downloadUrl";
	private static final String UPDATE_LOG = "updateLog";
	private int mVersionCode;
	private String mVersionName;
	private String mDownloadUrl;
	private String mSoftwareName;
	private String mUpdateLog;

	/**
	 * 功能: 解析输入流
	 * 
	 * @param is
	 *            输入流
	 * 
	 * @return 返回UpdateInfo对象
	 * 
	 */
	public static UpdateInfo parse(InputStream is) throws IOException {
		// Stays null if no update tag is seen; a second update tag replaces the first object, and
		// later child tags fill the new one.
		UpdateInfo versionInfo = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, UTF8);
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String startTag = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					if (startTag.equalsIgnoreCase(START_SIGN)) {
						versionInfo = new UpdateInfo();
					} else if (startTag.equalsIgnoreCase(VERSION_CODE)) {
						// The element text is converted by SystemUtil.toInt with 0 passed as its
						// second argument.
						versionInfo.setVersionCode(SystemUtil.toInt(
								parser.nextText(), 0));
					} else if (startTag.equalsIgnoreCase(VERSION_NAME)) {
						versionInfo.setVersionName(parser.nextText());
					} else if (startTag.equalsIgnoreCase(SOFTVARE_NAME)) {
						versionInfo.setSoftwareName(parser.nextText());
					} else if (startTag.equalsIgnoreCase(DOWNLOAD_URL)) {
						versionInfo.setDownloadUrl(parser.nextText());
					} else if (startTag.equalsIgnoreCase(UPDATE_LOG)) {
						versionInfo.setUpdateLog(parser.nextText());
					}
				}
				// nextText in the branches above leaves the parser on the element's end tag, so
				// next() continues after that element.
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML is only printed; the method then returns whatever was built so far,
			// which may be null or partly filled.
			e.printStackTrace();
		} finally {
			// The stream is closed in every case, and an IOException from reading or closing
			// reaches the caller.
			is.close();
		}
		return versionInfo;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public String getSoftwareName() {
		return mSoftwareName;
	}

	public String getUpdateLog() {
		return mUpdateLog;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.mDownloadUrl = downloadUrl;
	}

	public void setSoftwareName(String softwareName) {
		this.mSoftwareName = softwareName;
	}

	public void setUpdateLog(String updateLog) {
		this.mUpdateLog = updateLog;
	}

	public void setVersionCode(int versionCode) {
		this.mVersionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}
}
