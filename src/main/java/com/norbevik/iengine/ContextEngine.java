/*
 * Carries a conversation on across calls that share one id. The first call for a new id only
 * records that id and returns null. Later calls with the same id take the parser that NativeEngine
 * stored under "GKEY_OBJ_LAST_PASER" and use it to build the result.
 */
package com.norbevik.iengine;

import android.content.Context;

import com.base.command.CommandArguments;
import com.norbevik.command.AbstractCommandParser;
import com.norbevik.command.CommandParserFactory;

/**
 * 上下文引擎的实现
 * 
 */
public class ContextEngine extends AbstractEngine {
    
    private String mId;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.norbevik.iengine.AbstractEngine#AbstractEngine(android.content.Context)
     */
    public ContextEngine(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.norbevik.iengine.AbstractEngine#parse(java.lang.String, com.norbevik.iengine.RequestParams)
     */
    @Override
    CommandArguments parse(String text, RequestParams params) {
        CommandArguments ca = null;
        // A call with a different id replaces mId and returns null, so only the second and later
        // calls for an id produce arguments.
        if (mId != null && mId.equals(params.getId())) {
            AbstractCommandParser lastParser = (AbstractCommandParser) getGlobalObject("GKEY_OBJ_LAST_PASER");
            if(lastParser != null){
                AbstractCommandParser cur = CommandParserFactory.matchCommandParser(lastParser.getClass(), text);
                // If the factory matches no parser for this text, given the last parser's class,
                // the last parser continues its own conversation; otherwise the matched parser
                // parses the text fresh.
                if(cur == null){
                    ca = lastParser.getNextConversation(text, params.getId());
                } else {
                    ca = cur.parser();
                }
            }
            if (ca != null) {
                ca.appId = params.getParam("app_id");
            }
        } else {
            mId = params.getId();
        }
        return ca;
    }
}
