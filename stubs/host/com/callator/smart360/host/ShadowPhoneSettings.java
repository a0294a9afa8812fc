// Stand-in for the phone's system settings: Robolectric's Settings.System shadow (registered in
// robolectric.properties), which holds only what was written to it. A phone holds its screen's
// brightness from its start: set by hand (not automatic), at a middle level of 0..255, until changed.
package com.callator.smart360.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@Implements(Settings.System.class)
public class ShadowPhoneSettings extends ShadowSettings.ShadowSystem {

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        String value = ShadowSettings.ShadowSystem.getStringForUser(resolver, name, userHandle);
        if (value == null && Settings.System.SCREEN_BRIGHTNESS_MODE.equals(name)) {
            return String.valueOf(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        if (value == null && Settings.System.SCREEN_BRIGHTNESS.equals(name)) {
            return "128";
        }
        return value;
    }
}
