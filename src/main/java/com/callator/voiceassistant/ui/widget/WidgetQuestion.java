/*
 * Shows the user's question as a right-side chat bubble that can switch between read-only text and
 * an edit box with confirm and cancel. The initial text comes from the "msg" data entry, and the
 * role label comes from a stored name preference. A long press on the text opens a popup with
 * copy, SMS and share actions, placed above or below the bubble depending on the space left. Once
 * onShow has registered the widget as a message observer, a message equal to this class's name
 * turns the bubble into plain text.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almefen.assistant.main.R;

import java.util.Map;

public class WidgetQuestion extends AbstractVoiceWidget {
	private Map<String, Object> mData;
	LinearLayout mLinSession;
	LinearLayout mEditView;
	private LinearLayout mSearchView;
	private TextView mTvRole;
	TextView mTvContent;
	private Button mBtnConfirm, mBtnCancel;
	EditText mEtContent;
	String mMsg;

	boolean mIsReceivedWidgetMessage = false;

	/**
	 * Fixed screen height and bottom reserve that popAwindow uses to estimate the space below a
	 * bubble; they are not measured from the display.
	 */
	private int mHeight = 800;
	private int mBottomHeight = 200;

	public WidgetQuestion(Context context, Map<String, Object> data) {
		super(context, R.layout.widget_session_right);
		mData = data;
		mIsAnswer = false;
		mIsNeedClearScreen = true;
	}

	final void popAwindow(View view) {
		mTTSController.stop();
		boolean showBelow = true;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Space below is 800 - 200 - bubble top - bubble height, e.g. top 300 and height 150 leave
		// 150, which is over 100, so the popup drops below; a top of 500 leaves -50, so it goes
		// above.
		int top = mHeight - mBottomHeight - location[1]
				- view.getHeight();
		if (top > 100) {

		} else {
			showBelow = false;
		}
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(
				R.layout.new_share_popuwindow, null);

		if (showBelow) {
			dialogView.findViewById(R.id.new_share_layout).setBackgroundResource(
					R.drawable.right_widget_longclick_popu_up);
		} else {
			dialogView.findViewById(R.id.new_share_layout).setBackgroundResource(
					R.drawable.right_widget_longclick_popu_down);
		}

		// Each action listener gets both this widget and the pressed view.
		dialogView.findViewById(R.id.new_share_copy_layout)
				.setOnClickListener(
						new CopyShareClickListener(this, view));
		dialogView.findViewById(R.id.new_share_sms_layout)
				.setOnClickListener(
						new SmsShareClickListener(this, view));
		dialogView.findViewById(R.id.new_share_share_layout)
				.setOnClickListener(
						new ShareClickListener(this, view));

		mPopupWindow = new PopupWindow(dialogView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable combined with outside-touchable and focusable lets a touch outside
		// close the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		if (showBelow) {
			int xOffset = 20;
			int yOffset = 0;
			mPopupWindow.showAsDropDown(view, xOffset, yOffset);
		} else {
			// In the above case the popup is anchored top-right, 100 px in from the right edge and
			// 100 px above the bubble top, e.g. a top of 500 gives y 400.
			int gravity = Gravity.TOP | Gravity.RIGHT;
			int xOffset = 100;
			top = location[1] - 100;
			mPopupWindow.showAtLocation(view, gravity, xOffset, top);
		}
	}

	PopupWindow mPopupWindow;

	/**
	 * Returns to the bubble and restores the pen icon; showEdit is the inverse switch.
	 */
	final void showContent() {
		mLinSession.setVisibility(View.VISIBLE);
		mEditView.setVisibility(View.GONE);
		mTvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_edit_pen, 0);
	}
	

	final void showEdit() {
		mLinSession.setVisibility(View.GONE);
		mEditView.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes the search view, the pen icon and the content click listener, but the long-press
	 * listener stays, so the share popup still opens.
	 */
	final void showOnlyContent() {
		mSearchView.setVisibility(View.GONE);
		mTvContent
				.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mTvContent.setOnClickListener(null);
	}

	@Override
	protected void findViewAndAddListener() {
		mLinSession = (LinearLayout) findViewById(R.id.linSession);
		mEditView = (LinearLayout) findViewById(R.id.linEdit);
		mSearchView = (LinearLayout) findViewById(R.id.linSearch);
		mTvContent = (TextView) findViewById(R.id.tvContent);
		mTvRole = (TextView) findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
		mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
		mBtnCancel = (Button) findViewById(R.id.btnCancel);
		mEtContent = (EditText) findViewById(R.id.etContent);

		mSearchView.setOnClickListener(new SearchViewClickListener(this));

		mTvContent.setOnClickListener(new ContentClickListener(this));

		mBtnConfirm.setOnClickListener(new QuestionConfirmClickListener(this));

		mTvContent.setOnLongClickListener(new ContentLongClickListener(this));

		mBtnCancel.setOnClickListener(new QuestionCancelClickListener(this));
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
		// A "msg" entry is required, since a missing one throws here; the same text seeds both the
		// display and the edit field.
		mMsg = mData.get("msg").toString();
		mTvContent.setText(mMsg);
		mEtContent.setText(mMsg);
		// Only a non-empty stored name replaces the role label text.
		String me = mBaseContext.getPrefString(
				"PKEY_MYINFO_NAME", "主人");
		if (me != null && !"".equals(me)) {
			mTvRole.setText(me);
		}
		showContent();
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.push1);
	}

	@Override
	public void onShow() {
		super.onShow();
		// Registers this widget as a message observer each time it is shown; receivedWidgetMessage
		// reacts only to this class's own name.
		mWidgetControllor.registerWidgetMessageObserver(this);
	};

	@Override
	public void receivedWidgetMessage(String msg) {
		super.receivedWidgetMessage(msg);
		if (WidgetQuestion.class.getName().equals(msg)) {
			showOnlyContent();
			mIsReceivedWidgetMessage = true;
		}
	}

}
