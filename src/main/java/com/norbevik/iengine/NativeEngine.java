/*
 * Parses text locally through CommandParserFactory unless session_type is "1". It stores the
 * parser as the global last parser and fills appId and sessionId on the result. For each non-null
 * parser it then sends a GET request on a background thread, with the encoded local command added
 * to the base URL.
 */
package com.norbevik.iengine;

import android.content.Context;

import com.base.command.CommandArguments;
import com.base.log.ExceptionLogger;
import com.base.e.HttpGetRequest;
import com.norbevik.command.AbstractCommandParser;
import com.norbevik.command.CommandParserFactory;

import java.net.URLEncoder;

/**
 * 本地引擎的实现
 * 
 */
public class NativeEngine extends AbstractEngine {

    public NativeEngine(Context context) {
        super(context);
    }

    /**
     * Holds the latest parse result; makeUrl reads its command when building the upload URL.
     */
    private CommandArguments mInfo;

    @Override
    protected String makeUrl(String text) {
        String url = null;
        try {
            // When mInfo is null, getCommand throws; the catch logs the error and the URL stays
            // null, so UpLoadThread sends nothing.
            String cmdText = URLEncoder.encode(mInfo.getCommand(), "utf-8");
            url = super.makeUrl(text);
            url += ("&localCommand=" + cmdText);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return url;
    }

    @Override
    protected CommandArguments parse(String text, RequestParams params) {
        CommandArguments ca = null;
        String type = params.getParam("session_type");
        if (type == null || !type.equals("1")) {
            final AbstractCommandParser parser = CommandParserFactory.makeParser(text);
            // This is stored even when it is null, which clears the last parser, so ContextEngine
            // then returns null.
            setGlobalObject("GKEY_OBJ_LAST_PASER", parser);
            if (parser != null) {
                ca = parser.parser();
                if (ca != null) {
                    ca.appId = params.getParam("app_id");

                    String sessionId = params.getParam("session_id");
                    if (sessionId != null && !sessionId.equals("")) {
                        // parseInt throws NumberFormatException on a non-numeric session_id, and
                        // nothing here catches it.
                        ca.sessionId = Integer.parseInt(sessionId);
                    }
                }
                mInfo = ca;
                // Runs for every non-null parser, even when ca is null; it reads mInfo, so it starts after it is set.
                new UpLoadThread(text).start();
            }
        } else {
            ca = null;
        }
        return ca;
    }

    public class UpLoadThread extends Thread {
        String mText;
        String mUrl;

        public UpLoadThread(String text) {
            mText = text;
            // The URL is built in the constructor on the calling thread, so it captures mInfo as
            // it is now; run only sends it.
            mUrl = makeUrl(text);
        }

        @Override
        public void run() {
            super.run();
            String url = mUrl;
            if (url != null) {
                new HttpGetRequest().send(url);
            }
        }
    }
}
