/*
 * Presents a two-level pick list of greeting texts: each group is a title from the smsCategory
 * array, and its children are the strings of the array at the same index in mTypeIds. The
 * constructor fills mData once, then init installs the adapter and the click listeners. A child
 * click passes the chosen text on with a dismiss operation. show resets the select parameter
 * before each display.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ExpandableListView;

import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

public class BlessSelectDialog extends ExpandListDialog {
    /**
     * Matched to the smsCategory titles by index. The constructor reads mTypeIds[i] for every
     * title, so that titles array may hold at most two entries, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private int[] mTypeIds = new int[] {R.array.smsCategorySpring, R.array.smsCategoryLantern};
    List<BlessCategory> mData = new ArrayList<BlessCategory>();

    static final class BlessCategory {
        String title;
        String[] items;

        BlessCategory(String title, String[] items) {
            this.title = title;
            this.items = items;
        }

        /**
         * Returning the title means any code that turns a group object into text shows the
         * category name.
         */
        @Override
        public final String toString() {
            return title;
        }
    }

    /**
     * Serves mData directly: the group position indexes mData and the child position indexes that
     * category's items array, with no bounds checks beyond those arrays.
     */
    private final class CategoryListAdapter extends BaseDialogExpandableListAdapter {
        public CategoryListAdapter(Context context) {
            super(context);
        }

        @Override
        public final Object getChild(int groupPosition, int childPosition) {
            return mData != null ? mData.get(groupPosition).items[childPosition] : null;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return mData != null ? mData.get(groupPosition).items.length : 0;
        }

        @Override
        public final Object getGroup(int groupPosition) {
            return mData != null ? mData.get(groupPosition) : null;
        }

        @Override
        public final int getGroupCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    public BlessSelectDialog(Context context, Preference parent) {
        super(context, parent);

        String[] cs = context.getResources().getStringArray(R.array.smsCategory);
        for (int i = 0; i < cs.length; i++) {
            mData.add(new BlessCategory(cs[i], context.getResources().getStringArray(mTypeIds[i])));
        }

        // init runs after mData is filled, so the adapter it installs sees every category.
        init();
    }

    private void init() {
        setTitle(R.string.ass_bless_select);
        setAdapter(new CategoryListAdapter(getContext()));

        setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    // Returning false leaves the click unhandled, so the list performs its default
                    // expand or collapse.
                    @Override
                    public boolean onGroupClick(
                            ExpandableListView parent, View v, int groupPosition, long id) {
                        return false;
                    }
                });
        setOnChildClickListener(
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(
                            ExpandableListView parent,
                            View v,
                            int groupPosition,
                            int childPosition,
                            long id) {
                        // The positions index mData exactly as getChild does, so the text passed
                        // on is the one the row displayed.
                        String value = mData.get(groupPosition).items[childPosition];
                        callEndAutoCheckOp(EndListener.OP_DISMISS, value);
                        return false;
                    }
                });
    }

    @Override
    public void show() {
        // The select parameter is set to an empty string before every display, including repeat
        // shows.
        setSelectParam("");
        super.show();
    }
}
