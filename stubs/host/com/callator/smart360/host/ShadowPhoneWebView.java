// Stand-in for the phone's web view, a renderer that is not rebuilt: Robolectric's WebView shadow
// (registered in robolectric.properties), which only notes the address it is told to load. Here,
// as a phone's would, it also fetches each http(s) page (GET, with the headers given) on a thread
// of its own, so the server sees the visit; the page is neither drawn nor its scripts run.
package com.callator.smart360.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@Implements(WebView.class)
public class ShadowPhoneWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(final String url, final Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || !url.matches("(?i)https?://.*")) {
            return;
        }
        Thread fetch = new Thread("WebView " + url) {
            public void run() {
                try {
                    HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            page.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    InputStream in = page.getInputStream();
                    in.readAllBytes();
                    in.close();
                } catch (Exception e) {
                    // As a page that does not load: nothing is shown.
                }
            }
        };
        fetch.setDaemon(true);
        fetch.start();
    }
}
