package com.callator.smart360.view.talk.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.assistant.main.R;

/**
 * WidgetBase  base class for Widget user interface.
 * 
 * @see {@link WidgetRoot}
 */
public abstract class WidgetBase extends WidgetRoot {
	/**
	 * title of the WidgetBase
	 */
	private TextView mTitle = null;

	/**
	 * name of the WidgetBase
	 */
	private TextView mName = null;

	/**
	 * the content of the WidgetBase interface
	 */
	private RelativeLayout mContent = null;


	/**
	 * Constructor to set up the view used in WidgetBase
	 * 
	 * @param view
	 *            The view to be used base view
	 */
	public WidgetBase(View view) {
		super(view);
		// The given view must contain these three ids; otherwise the fields stay null and the
		// setters throw.
		mTitle = (TextView) view.findViewById(R.id.widget_base_title);
		mName = (TextView) view.findViewById(R.id.widget_base_name);
		mContent = (RelativeLayout) view.findViewById(R.id.widget_base_content);
	}

	/**
	 * Set the title of the WidgetBase 
	 * 
	 * @param stringId
	 *            The resource id of the title to set
	 */
	public void setTitle(int stringId) {
		mTitle.setText(stringId);
	}

	/**
	 * Set the title of the WidgetBase 
	 * 
	 * @param title
	 *            The title string to set
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Retrieve the title of the WidgetBase 
	 * 
	 * @return title The title string in Widget Base title
	 */
	public String getTitle() {
		// The cast only holds while the title's text is a String, as setTitle(String) sets it.
		return (String) mTitle.getText();
	}

	/**
	 * Set the name string of the WidgetBase 
	 * 
	 * @param stringId
	 *            The resource id of the name string to set
	 */
	public void setName(int stringId) {
		mName.setText(stringId);
	}

	/**
	 * Set the name of the WidgetBase 
	 * 
	 * @param name
	 *            The name string to set
	 */
	public void setName(String name) {
		mName.setText(name);
	}

	/**
	 * Retrieve the name string of the WidgetBase 
	 * 
	 * @return The name string in the WidgetBase interface
	 */
	public String getName() {
		return (String) mName.getText();
	}

	/**
	 * Retrieve the content view of WidgetBase
	 * 
	 * @return The RelativeLayout of the content view
	 */
	public RelativeLayout  getContentView() {
		// Subclasses add their own views to this layout.
		return mContent;
	}

}
