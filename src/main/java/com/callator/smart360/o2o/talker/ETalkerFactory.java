/*
 * Picks the transport on each call from the application's useHttpTalker flag, returning a new
 * HttpTalker or XmppTalker.
 */
package com.callator.smart360.o2o.talker;

import com.callator.smart360.Smart360Application;

/**
 * TALKER的工厂方法类
 */
public class ETalkerFactory {
    public static BaseTalker getTalker() {
        return Smart360Application.getInstance().useHttpTalker ? new HttpTalker() : new XmppTalker();
    }
}
