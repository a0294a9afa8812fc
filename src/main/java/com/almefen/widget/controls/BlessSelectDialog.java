/*
 * Builds a two-level picker dialog whose group names and child strings come from array resources.
 * Showing it clears any previous result.
 */
package com.almefen.widget.controls;

import android.content.Context;

import java.util.ArrayList;

public class BlessSelectDialog extends ExpandListDialog {

	private int[] itemArrayIds = { 2131165226, 2131165228 };
	ArrayList items = new ArrayList();

	public BlessSelectDialog(Context context) {
		super(context, null);

		String[] items_group = context.getResources().getStringArray(2131165224);
		// Group i reads its children from itemArrayIds[i], so the group array can have no more
		// entries than itemArrayIds has ids.
		for (int i = 0; i < items_group.length; i++) {
			String[] items_children = context.getResources().getStringArray(itemArrayIds[i]);

			BlessGroup item = new BlessGroup(items_group[i], items_children);
			items.add(item);
		}

		setTitle(2131361847);
		setAdapter(new BlessListAdapter(this, getContext()));

		setOnChildClickListener(new BlessChildClickListener(this));

		setOnGroupClickListener(new BlessGroupClickListener(this));
	}

	@Override
	public void show() {
		setResult("");
		super.show();
	}
}
