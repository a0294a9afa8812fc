/*
 * A DialogPreference whose only addition is a private text field that this class never assigns, so
 * getText returns null.
 */
package com.almefen.common.control;

import android.preference.DialogPreference;

public class OriginalDialogPreference extends DialogPreference {
    private String text;

    public final String getText() {
        return text;
    }

    protected OriginalDialogPreference() {
        super(null);
    }
}
