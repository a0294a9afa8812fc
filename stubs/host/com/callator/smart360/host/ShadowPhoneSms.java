// Stand-in for the phone's SMS radio: Robolectric's SmsManager shadow (registered in
// robolectric.properties), which keeps what is sent, with one addition: dividing a long text into
// the parts a message carries (160 plain characters, or 70 when it holds others; a part of several
// carries 153 or 67), which Robolectric leaves to a telephony service it does not have.
package com.callator.smart360.host;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

@Implements(SmsManager.class)
public class ShadowPhoneSms extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        boolean plain = true;
        for (int i = 0; i < text.length(); i++) {
            plain &= text.charAt(i) < 128;
        }
        int single = plain ? 160 : 70;
        int part = plain ? 153 : 67;
        ArrayList<String> parts = new ArrayList<String>();
        if (text.length() <= single) {
            parts.add(text);
            return parts;
        }
        for (int i = 0; i < text.length(); i += part) {
            parts.add(text.substring(i, Math.min(text.length(), i + part)));
        }
        return parts;
    }
}
