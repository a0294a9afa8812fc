/*
 * An ExpandableListView subclass whose three constructors mirror the platform view constructors,
 * each keeping the given Context; it also holds an enabled flag starting true and group and child
 * positions starting at 0.
 */
package com.almefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class HelpView extends ExpandableListView {

    private Context context;

    private boolean enabled = true;

    private int groupPosition = 0;
    private int childPosition = 0;

    public HelpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HelpView(Context context) {
        super(context);
        this.context = context;
    }

}
