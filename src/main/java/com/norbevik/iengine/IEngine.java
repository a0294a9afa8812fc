/*
 * Declares the engine contract: text input tagged with an id, extra parameters, and a listener for
 * received data.
 */
package com.norbevik.iengine;

import com.base.f.ChannelHandler;

public interface IEngine {
    public void input(String text, String id);

    public void setAdditionalParams(String addition);

    public void setOnDataReceivedListener(ChannelHandler listener);

    public ChannelHandler getOnDataReceivedListener();
}
