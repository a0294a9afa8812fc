/*
 * URL span that draws its link text in a fixed blue, #3f84da, without underline, and keeps
 * URLSpan's click behaviour.
 */
package com.almefen.common.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoLineClickSpan extends URLSpan
{

    /**
     * @param url 链接
     */
    public NoLineClickSpan(String url)
    {
        super(url);
    }
    
    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(Color.parseColor("#3f84da"));
        ds.setUnderlineText(false);
    }

}
