/*
 * Shows a survey answer card with the content text, a speaker button that reads it aloud, up and
 * down vote buttons, a share button and a long-press popup for copy, SMS and share. A vote runs on
 * a background thread that builds the request URL, fetches it and hands the response to the XML
 * parser, whose listener is this widget. onReceived turns the reply into a result code and posts
 * the visual and spoken response to mHandler. mVoting, mVote and mClickWhat are shared by the
 * click listener, the request thread and the result handling, and mVoting stays set until the
 * request thread finishes.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.command.CommandArguments;
import com.base.util.MacAddressUtil;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.ITTSController;
import com.callator.voiceassistant.ui.controls.TTSSensitiveButton;
import com.almefen.assistant.util.AssistantUtil;
import com.almefen.common.util.HttpFetcher;
import com.almefen.assistant.util.XmlParser;
import com.almefen.assistant.main.R;

import java.util.Map;
import java.util.Random;

/**
 * 调查组件
 */
public class WidgetExtendData extends AbstractCustomWidget implements
        XmlParser.XmlParseListener {
    final class VoteClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Only one vote request runs at a time, so taps while mVoting is set are ignored. It
            // is set here on the click thread and cleared through mHandler.
            if (mVoting) {
                return;
            }
            ImageView imgBtn = (ImageView) view;
            mTTSController.stop();
            // Up sends vote "0" and down sends "1"; any other id leaves the previous mVote in
            // place.
            switch (view.getId()) {
            case R.id.ivDing:
                mVote = "0";
                break;
            case R.id.ivCai:
                mVote = "1";
                break;
            default:
                break;
            }
            // Remembered so that a result of 9 can tell which button was pressed.
            mClickWhat = imgBtn;
            mVoting = true;
            new VoteRequestThread(this).start();
        }
    }

    private boolean mIsShowDiscuss = true;

    // 手机高度
    private int mHeight = 800;
    // 底部声音按钮区域高度
    private int mBottomHeight = 200;

    boolean mIsShow = true;

    // 动画组件
    private Animation mAnimationToBig;

    private String[] mGoodStrings, mBadStrings, mAlreadyDisStrings;
    protected ITTSController.ITTSStateListener mTTSStateListener = new TtsStateListener(this);

    /**
     * These four values are read from the widget's data map under fixed keys. "flag" must be
     * present as a Boolean, since it is unboxed here.
     */
    private String mExtendData = (String) this.mData.get("contentText");
    private String mQuestionId = (String) this.mData.get("questionId");
    private String mQuestionContent = (String) this.mData.get("questionContent");
    private boolean mFlag = (Boolean) this.mData.get("flag");

    private boolean mContentText;
    private boolean mQuestionText;
    XmlParser mXmlParser = new XmlParser();
    private ImageView mIvDing;
    private ImageView mIvCai;
    TTSSensitiveButton mTTSSensitiveButton;
    private ImageView mimgShare;
    private TextView mTvTitle;
    View mMessageLayout;
    PopupWindow mPopupWindow;
    String mVote;
    private Handler mHandler;
    private VoteClickListener listener;
    private ImageView mClickWhat;// 点击的是哪个图片
    private boolean mVoting;// 投票请求进行中（仅在界面线程读写）

    public WidgetExtendData(Context context, Map<String, Object> data) {
        super(context, R.layout.widget_extenddata, data);
        mXmlParser.setListener(this);
        mHandler = new Handler();
        // mMessage is the text handed to text-to-speech, copy, SMS and share.
        mMessage = mExtendData;
        mGoodStrings = this.getStringArray(R.array.ExtendDate_good_values);
        mBadStrings = this.getStringArray(R.array.ExtendDate_bad_values);
        mAlreadyDisStrings = this.getStringArray(R.array.ExtendDate_alreadyDis_values);
        // Must run before any popup is shown, because popAwindow uses the screen height and
        // bottom-area height set here.
        this.getHeight(getContext());
        this.localInit();
    }

    /**
     * Builds askUrl?questionId=…&deviceId=…&vote=…&macaddress=…, with askUrl taken from the online
     * configuration and vote set to "0" or "1" as chosen in VoteClickListener.
     */
    final String assembleURL(String vote) {
        String askUrl = String.valueOf(this.mOnLineConfiguration.getOnLineParam("askUrl"));
        StringBuilder url = new StringBuilder(askUrl);
        url.append("?questionId=").append(this.mQuestionId);
        url.append("&deviceId=").append(AssistantUtil.getDeviceId(mContext));
        url.append("&vote=").append(vote);
        url.append("&macaddress=").append(MacAddressUtil.getMacAddress(getContext()));
        return url.toString();
    }

    private void localInit() {
        mIvDing = (ImageView) findViewById(R.id.ivDing);
        mIvCai = (ImageView) findViewById(R.id.ivCai);
        mTTSSensitiveButton = (TTSSensitiveButton) findViewById(R.id.imgBroadcast);
        mimgShare = (ImageView) findViewById(R.id.imgShare);
        mTTSSensitiveButton.setOnClickListener(new SpeakClickListener(this));
        mMessageLayout = findViewById(R.id.tvContent);
        mMessageLayout.setOnLongClickListener(new MessageLongClickListener(this));
        mimgShare.setOnClickListener(new ShareClickListener(this));
        mTvTitle = (TextView) findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
        mTvTitle.setText(mBaseContext.getPrefString(
                "PKEY_ROBOTINFO_NAME",
                getContext().getString(R.string.set_input_robot_summary)));
        this.mAnimationToBig = AnimationUtils.loadAnimation(getContext(),
                R.anim.scale_out);
        TextView showMessage = (TextView) findViewById(R.id.tvExtendDataContent);
        // Text longer than 180 characters becomes scrollable inside its view.
        if (this.mExtendData.length() > 180) {
            showMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        showMessage.setOnLongClickListener(new ContentLongClickListener(this));
        showMessage.setText(this.mExtendData);
        listener = new VoteClickListener();
        // mIsShowDiscuss is initialised to true and not changed in this class, so both buttons get
        // the shared vote listener.
        if (mIsShowDiscuss) {
            mIvDing.setOnClickListener(listener);
            mIvCai.setOnClickListener(listener);
        } else {
            mIvDing.setVisibility(View.GONE);
            mIvCai.setVisibility(View.GONE);
        }
    }

    /**
     * 长按弹出一个窗口
     */
    final void popAwindow(View view) {
        mTTSController.stop();
        // 坐标的位置
        int[] location = new int[2];

        // 获取在窗口内的坐标
        view.getLocationInWindow(location);
        int y = location[1];
        int h = view.getHeight();
        // Space left below the view before the bottom voice area. Example: height 800 and bottom
        // area 200, with the view at y=300 and h=150, give 600-300-150=150. That is above 100, so
        // the popup drops down under the view. At y=400 the gap is 50, and the popup is placed at
        // (100, 300) with the other background.
        int bottomY = mHeight - mBottomHeight;
        int diff = bottomY - y - h;

        boolean isTop = diff > 100 ? true : false;
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(
                R.layout.new_share_popuwindow, null);
        if (isTop) {
            popupView.findViewById(R.id.new_share_layout)
                    .setBackgroundResource(
                            R.drawable.new_widget_longclick_popu_up);
        } else {
            popupView.findViewById(R.id.new_share_layout)
                    .setBackgroundResource(
                            R.drawable.new_widget_longclick_popu_down);
        }
        View.OnClickListener copyButtonClickListener = new CopyClickListener(this);
        View.OnClickListener smsButtonClickListener = new SmsClickListener(this);
        View.OnClickListener shareButtonClickListener = new ShareButtonClickListener(
                this);
        popupView.findViewById(R.id.new_share_copy_layout).setOnClickListener(
                copyButtonClickListener);
        popupView.findViewById(R.id.new_share_sms_layout)
                .setOnClickListener(smsButtonClickListener);
        popupView.findViewById(R.id.new_share_share_layout).setOnClickListener(shareButtonClickListener);
        // The popup wraps its content. A background drawable, together with outside-touchable and
        // focusable, lets a touch outside the popup dismiss it.
        this.mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.update();
        if (isTop) {
            this.mPopupWindow.showAsDropDown(view, 20, 0);
        } else {
            this.mPopupWindow.showAtLocation(view, Gravity.LEFT
                    | Gravity.TOP, 100, y - 100);
        }
    }

    /**
     * 根据投票结果给出回应
     */
    final void sendAnswer(int result) {
        String anwer = null;
        switch (result) {
        // 9 means the vote was accepted. A random reply goes to sendAnswerSession, taken from the
        // good list if the up button was clicked and from the bad list otherwise. Example: r=7
        // with 3 good strings picks index 7%3=1.
        case 9: {
            Random random = new Random();
            int r = Math.abs(random.nextInt());
            if (this.mClickWhat == this.mIvDing) {
                int gindex = r % this.mGoodStrings.length;
                anwer = mGoodStrings[gindex];
            } else {
                int bindex = r % this.mBadStrings.length;
                anwer = mBadStrings[bindex];
            }
            this.sendAnswerSession(anwer);
            break;
        }
        // 1 and -1 mark the up or down button (see onReceived) and show entry 0 or 1 of
        // mAlreadyDisStrings as a long toast. -2, the parse-failure value, and any other code show
        // nothing.
        case -1:
        case 1: {
            anwer = this.mAlreadyDisStrings[(result == 1 ? 0 : 1)];
            Toast.makeText(this.getContext(), anwer, Toast.LENGTH_LONG).show();
            break;
        }
        case -2:
            break;
        }
    }

    /**
     * Plays the scale animation on the given button and switches it to its voted image: the up
     * image for the up button, the down image for any other view. Both click listeners are then
     * removed, so no further vote can start; null leaves everything unchanged.
     */
    final void setDiscussStatus(ImageView imageView) {
        if (imageView != null) {
            imageView.startAnimation(mAnimationToBig);
            if (imageView.equals(mIvDing)) {
                this.mIvDing.setImageResource(R.drawable.ding_extenddata_after);
            } else {
                this.mIvCai.setImageResource(R.drawable.cai_extenddata_after);
            }
            this.mIvDing.setOnClickListener(null);
            this.mIvCai.setOnClickListener(null);
        }
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics. 200
     * is passed as the default for the bottom height.
     */
    public void getHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        this.mHeight = metrics.heightPixels;
        this.mBottomHeight = this.mBaseContext.getGlobalInteger(
                "BOTTOM_VOICE_HEIGHT", mBottomHeight);

    }

    @Override
    public void onReceived(CommandArguments args) {
        if (args != null) {
            // -2 stays the result when the first argument cannot be parsed as an integer, and it
            // maps to no button.
            int result = -2;
            try {
                result = Integer.parseInt(args.getArgument(0));
            } catch (Exception e) {
                LogManager.printStackTrace(e);
            }
            // The button to mark: the clicked one for 9, up for 1, down for -1, and none
            // otherwise.
            ImageView rel = null;
            if (result == 9) {
                rel = mClickWhat;
            } else if (result == 1) {
                rel = mIvDing;
            } else if (result == -1) {
                rel = mIvCai;
            }
            // Views are changed only on mHandler's thread, so the result is posted there rather
            // than handled on the thread that delivered it.
            mHandler.post(new VoteResultRunnable(this, result, rel));

        }
    }

    @Override
    public void onShow() {
        // When the speaker button reports state 2, the message is read as soon as the card is
        // shown.
        if (mTTSSensitiveButton.getState() == 2) {
            this.play(mTTSStateListener, mMessage);
        }
    }

    /**
     * Keeps the speaker button in step with playback: it shows playing from start until end or
     * error.
     */
    final class TtsStateListener implements ITTSController.ITTSStateListener {
        TtsStateListener(WidgetExtendData widget) {
        }

        @Override
        public void onStart() {
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_PLAYING);
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onError() {
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
        }

        @Override
        public void onEnd() {
            mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
        }
    }

    /** The speaker button reads the answer aloud, or stops reading it. */
    final class SpeakClickListener implements View.OnClickListener {
        SpeakClickListener(WidgetExtendData widget) {
        }

        @Override
        public void onClick(View v) {
            // After stop() the button state is reset here directly, rather than left to a
            // callback.
            if (mTTSSensitiveButton.getState() == TTSSensitiveButton.STATE_PLAYING) {
                stop();
                mTTSSensitiveButton.updateState(TTSSensitiveButton.STATE_NORMAL);
            } else {
                play(mTTSStateListener, mMessage);
            }
        }
    }

    /** A long press on the answer opens the popup (copy, SMS, share). */
    class MessageLongClickListener implements View.OnLongClickListener {
        MessageLongClickListener(WidgetExtendData widget) {
        }

        @Override
        public boolean onLongClick(View v) {
            popAwindow(v);
            return true;
        }
    }

    /**
     * Same popup behaviour, attached to the content text view so the popup anchors there.
     */
    final class ContentLongClickListener extends MessageLongClickListener {
        ContentLongClickListener(WidgetExtendData widget) {
            super(widget);
        }
    }

    /**
     * mPopupWindow is set before this listener can run, because popAwindow creates it right after
     * creating this listener.
     */
    final class CopyClickListener implements View.OnClickListener {
        CopyClickListener(WidgetExtendData widget) {
        }

        @Override
        public void onClick(View v) {
            com.callator.voiceassistant.ui.widget.CopyClickListener.copy(getContext(), mMessage);
            mPopupWindow.dismiss();
        }
    }

    final class SmsClickListener implements View.OnClickListener {
        SmsClickListener(WidgetExtendData widget) {
        }

        @Override
        public void onClick(View v) {
            com.callator.voiceassistant.ui.widget.SmsClickListener.sms(getContext(), mMessage);
            mPopupWindow.dismiss();
        }
    }

    /** The popup's share. */
    final class ShareButtonClickListener implements View.OnClickListener {
        ShareButtonClickListener(WidgetExtendData widget) {
        }

        @Override
        public void onClick(View v) {
            ShareLayoutClickListener.share(getContext(), mMessage);
            mPopupWindow.dismiss();
        }
    }

    /** The card's share button. */
    final class ShareClickListener implements View.OnClickListener {
        ShareClickListener(WidgetExtendData widget) {
        }

        /**
         * Unlike the popup's share, this button has no popup to dismiss.
         */
        @Override
        public void onClick(View v) {
            ShareLayoutClickListener.share(getContext(), mMessage);
        }
    }

    /** Sends the vote to the answer server; its answer goes to the parser, then to onReceived. */
    final class VoteRequestThread extends Thread {
        VoteRequestThread(VoteClickListener listener) {
        }

        @Override
        public void run() {
            // The finally block clears mVoting even if the fetch or parse throws. Posting the
            // reset through mHandler keeps it behind any result runnable posted earlier to the
            // same handler.
            try {
                mXmlParser.parse(new HttpFetcher().get(assembleURL(mVote)));
            } finally {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVoting = false;
                    }
                });
            }
        }
    }

    /** On the widget's thread: the vote's image marked, and the answer given. */
    final class VoteResultRunnable implements Runnable {
        private final int mResult;
        private final ImageView mImage;

        VoteResultRunnable(WidgetExtendData widget, int result, ImageView image) {
            // Result and button are captured so the handler thread works with the values of this
            // reply.
            mResult = result;
            mImage = image;
        }

        @Override
        public void run() {
            // Marking comes first, then the reply; a null image skips the marking, but sendAnswer
            // still runs.
            setDiscussStatus(mImage);
            sendAnswer(mResult);
        }
    }
}
