/*
 * Shows one assistant answer as a left-aligned card and speaks it when shown. The message comes
 * from the map's msg entry: initViews puts the tagged text on screen and keeps a converted copy in
 * mMessage. onShow then speaks that copy after replacing the placeholder names with names stored
 * in preferences. mTTSStateListener keeps the broadcast button in step with playback, and a
 * WidgetQuestion message stops speech and stops onEnd from resetting the button. popAwindow shows
 * a popup with three action buttons, placed below or above a view depending on the free screen
 * height.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.ITTSController;
import com.callator.voiceassistant.ui.controls.TTSSensitiveButton;
import com.callator.voiceassistant.ui.util.LeftHotTextView;
import com.callator.voiceassistant.ui.util.TagSpan;
import com.almefen.assistant.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 此Widget用于单独答案
 */
public class WidgetAnswer extends AbstractVoiceWidget {

    private LinearLayout mLinMore;
    private TTSSensitiveButton mTTSSensitiveButton;
    private ImageView mIvShare;
    private LeftHotTextView mTvContent;
    private TextView mTvRole;
    private Map<String, Object> mData;
    View mMessageLayout;
    PopupWindow mPopupWindow;
    private boolean mIsPlayVoice = true;
    boolean mIsTouchPlayAgain = false;
    /**
     * Fallback values only; getHeight overwrites both from the display and the BOTTOM_VOICE_HEIGHT
     * global.
     */
    private int mHeight = 800;// 屏幕高度
    private int mBottomHeight = 200;// 底部语音区域高度
    /**
     * Cleared when a WidgetQuestion message arrives; while it is false, onEnd leaves the button
     * state alone.
     */
    boolean mIsShow = true;
    boolean isPlaying = false;

    /**
     * The context must be an Activity, as the cast requires; both constructors call this after
     * super, so the heights are set before any popup.
     */
    public void getHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mHeight = metrics.heightPixels;
        mBottomHeight = mBaseContext.getGlobalInteger("BOTTOM_VOICE_HEIGHT", mBottomHeight);
    }

    /**
     * This constructor sets only the message; mIsAnswer stays false and mGravity keeps its default
     * of 0, unlike the map constructor.
     */
    public WidgetAnswer(Context context, String msg) {
        super(context, R.layout.widget_session_left);
        mData = new HashMap<String, Object>();
        mData.put("msg", msg);
        getHeight(getContext());
    }

    public WidgetAnswer(Context context, Map<String, Object> data) {
        super(context, R.layout.widget_session_left);
        this.mData = data;
        boolean isNeedClear = false;
        // A missing map or a missing isNeedClearScreen entry leaves the clear flag false.
        if (null != mData) {
            Boolean isFlag = (Boolean) mData.get("isNeedClearScreen");
            if (null != isFlag) {
                isNeedClear = isFlag;
            }
        }
        mIsNeedClearScreen = isNeedClear;
        mIsAnswer = true;
        mGravity = Gravity.LEFT;

        getHeight(getContext());
    }

    final void popAwindow(View view) {

        // Needs setUnion to have supplied a TTS controller; speech is stopped before the popup
        // appears.
        mTTSController.stop();
        int y = 0;
        int[] location = new int[2];
        view.getLocationInWindow(location); // 获取点击View相对屏幕的位置坐标
        // Example: with mHeight 800 and mBottomHeight 200, a view whose top is at 300 and height
        // 150 leaves 150 px free, more than 100, so the popup drops below it; at top 400 only 50
        // px remain and it is placed above.
        if (mHeight - mBottomHeight - location[1] - view.getHeight() > 100) { // 如果点击位置距离底部的距离大于弹框高度的位置，则默认在下边展示
            y = 1;
        }
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.new_share_popuwindow, null);
        // The background resource follows the same placement choice as the popup itself.
        if (y != 0) {
            contentView.findViewById(R.id.new_share_layout).setBackgroundResource(
                    R.drawable.new_widget_longclick_popu_up);
        } else {
            contentView.findViewById(R.id.new_share_layout).setBackgroundResource(
                    R.drawable.new_widget_longclick_popu_down);
        }

        contentView.findViewById(R.id.new_share_copy_layout).setOnClickListener(new CopyClickListener(this));
        contentView.findViewById(R.id.new_share_sms_layout).setOnClickListener(new SmsClickListener(this));
        contentView.findViewById(R.id.new_share_share_layout).setOnClickListener(new ShareLayoutClickListener(this));

        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);// view 根据内容自适应大小
        // Outside touch and focus are enabled with a background drawable set, the combination
        // PopupWindow needs to close on a tap outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update(); // 在已经show的情况下还可以调用update()方法更新视图 popwindow是置顶显示 所以z-order比较好。

        if (y != 0) {
            mPopupWindow.showAsDropDown(view, 20, 0);
        } else {
            // Above placement: 100 px from the left and 100 px above the view's top, in window
            // coordinates.
            mPopupWindow.showAtLocation(view, Gravity.LEFT + Gravity.TOP, 100,
                    location[1] - 100);
        }
    }

    /**
     * Replaces every occurrence of each placeholder word with the trimmed stored name, falling
     * back to string resources when no name is saved.
     */
    private String replaceName(String message) {
        String childName = mBaseContext.getPrefString("PKEY_MYINFO_NAME",
                getContext().getString(R.string.master_MyInfo));
        String phoneName = mBaseContext.getPrefString("PKEY_ROBOTINFO_NAME",
                getContext().getString(R.string.set_input_robot_summary));
        if (message.contains("主人")) {
            message = message.replace("主人", childName.trim());
        }
        if (message.contains("小智")) {
            message = message.replace("小智", phoneName.trim());
        }
        return message;

    }

    @Override
    protected void findViewAndAddListener() {
        // Runs from the base constructor before this class's field initializers, which is why
        // these view fields have no initializers of their own: one would overwrite the views found
        // here.
        mLinMore = (LinearLayout) findViewById(R.id.linMore);
        mTTSSensitiveButton = (TTSSensitiveButton) findViewById(R.id.imgBroadcast);
        mIvShare = (ImageView) findViewById(R.id.imgShare);
        mTvContent = (LeftHotTextView) findViewById(R.id.tvContent);
        mTvRole = (TextView) findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
        mMessageLayout = findViewById(R.id.new_widget_layout);

        mMessageLayout.setOnClickListener(new MessageClickListener(this));
        mMessageLayout.setOnLongClickListener(new MessageLongClickListener(this));
        mTvContent.setOnLongClickListener(new ContentLongClickListener2(this));
        mIvShare.setOnClickListener(new ShareImageClickListener(this));
        mTTSSensitiveButton.setOnClickListener(new TtsButtonClickListener(this));

    }

    @Override
    protected void initHeader() {

    }

    /**
     * onDestory
     */
    @Override
    public void onDestory() {
        super.onDestory();
    }

    /**
     * onShow
     */
    @Override
    public void onShow() {
        // super.onShow runs initViews first, so mMessage is set before it is spoken below.
        super.onShow();
        if (null != mWidgetControllor) {
            // Registering lets receivedWidgetMessage receive later widget messages; without a
            // controller the card only logs and is not registered.
            mWidgetControllor.registerWidgetMessageObserver(this);
        } else {
            LogManager.e("WidgetController is null.please check.");
        }
        // Calling setVoiceEnable(false) before the card is shown keeps it silent.
        if (mIsPlayVoice) {
            play(mTTSStateListener, replaceName(mMessage));
        }
    }

    @Override
    protected void initViews() {
        // Falls back to the literal default when no robot name is saved.
        String roleName = mBaseContext.getPrefString("PKEY_ROBOTINFO_NAME",
                "小智");
        mMessage = mData.get("msg").toString();
        // The view gets the raw tagged text, while mMessage is replaced by
        // TagSpan.changeTagsToString's result, which is what onShow speaks.
        mTvContent.setTagText(mMessage);
        mMessage = TagSpan.changeTagsToString(mMessage);
        mTvContent.setHandTag(new HandTagListener(this));
        mTvRole.setText(roleName);
        if (mMessage == null || mMessage.length() <= 15) {
            showOnlyContent();
        }
    }

    private void showOnlyContent() {

    }

    /**
     * receivedWidgetMessage
     */
    @Override
    public void receivedWidgetMessage(String message) {
        // Matches on the full class name of WidgetQuestion; any other message is ignored.
        if (WidgetQuestion.class.getName().equals(message)) {
            stop();
            showOnlyContent();
            setTTSStateListener(null);
            mIsShow = false;
        }
    }

    /**
     * Created by a field initializer, so it exists once construction ends and is what onShow
     * passes to play.
     */
    protected ITTSController.ITTSStateListener mTTSStateListener = new ITTSController.ITTSStateListener() {
        @Override
        public void onStart() {
            isPlaying = true;
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_PLAYING);
        }

        @Override
        public void onInit() {
        }

        public void onCancel() {
            isPlaying = false;
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
        }

        @Override
        public void onError() {
            isPlaying = false;
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
        }

        @Override
        public void onEnd() {
            isPlaying = false;
            // Only onEnd is gated by mIsShow. Cancel and error always reset the button.
            if (mIsShow == true) {
                mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
            }
        }
    };

    @Override
    protected void setAnimation() {
        // Loads through mContext, which init sets before calling this hook.
        setShowAnimation(R.anim.push1);
    }

    public void setVoiceEnable(boolean enable) {
        mIsPlayVoice = enable;
    }

}
