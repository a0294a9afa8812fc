/*
 * Base for the cards shown in the voice-assistant conversation: it holds one view and forwards
 * questions, answers, commands, speech and voice recognition to services taken from a
 * BasicServiceUnion. Construction adopts or inflates the view, then runs the subclass hooks
 * findViewAndAddListener, initHeader and setAnimation in that order; initViews runs later, from
 * onShow. setUnion fills in the container, widget controller, TTS controller, command engine and
 * recogniser. Until then several senders post their task once after a short delay instead of
 * running it. destory stops speech first and then takes the card out of its container.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.IViewContainer;
import com.callator.base.inf.IVoiceWidget;
import com.callator.base.inf.IWidgetControllor;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.semanteme.CommandEngine;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;
import com.callator.voiceassistant.ui.controls.CustomLinearLayout;
import com.callator.voiceassistant.ui.controls.CustomScrollView;
import com.almefen.assistant.main.activity.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

abstract public class AbstractVoiceWidget implements IVoiceWidget, IWidgetControllor.WidgetMessageReceiver {

    /**
     * The card's root view, either passed in or inflated from a layout with no parent.
     */
    protected View mHoldView;
    protected Context mContext;
    protected IViewContainer mViewContainer;
    protected IRecogniseSystem mRecogniseSystem;
    protected LinearLayout.LayoutParams mLayoutParams;
    protected Animation mShowAnimation;
    protected Animation mDestroyAnimation;
    protected int mGravity;
    protected boolean mIsAnswer;
    protected String mMessage;
    protected BasicServiceUnion mUnion;
    protected IWidgetControllor mWidgetControllor;
    protected ITTSController mTTSController;
    protected ICommandEngine mCommandEngine;
    protected boolean mIsClearPre = false;
    protected BaseContext mBaseContext;
    private static final int DELAY_TIME_500 = 500; // 派发消息的延时时间
    /**
     * Returned by isNeedClear(); sendWidget(widget, callback) and
     * sendAnswerSessionNoTtsAndClearScreen set it to true on the widgets they push.
     */
    protected boolean mIsNeedClearScreen = false;
    /**
     * Returned by isDeleteInNextSession(); it stays false here unless a subclass sets it.
     */
    protected boolean mIsDelateInNextSession = false;
    protected OnlineConfigurationUtil mOnLineConfiguration;

    /**
     * Adopts an existing view; unlike the layout constructor it leaves mBaseContext null, so the
     * preference-based helpers below need the layout constructor.
     */
    public AbstractVoiceWidget(View holdView) {
        super();
        mHoldView = holdView;
        init(holdView.getContext());
    }

    /**
     * Inflates with no parent so the container supplies the layout; mBaseContext is created before
     * init so the hooks it runs can already use it.
     */
    public AbstractVoiceWidget(Context context, int layoutId) {
        LayoutInflater infalter = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mBaseContext = new BaseContext(context);
        mHoldView = infalter.inflate(layoutId, null);
        init(context);
    }

    /**
     * Runs inside the base constructor, before any subclass field initializer or constructor body,
     * so the hooks it calls must not rely on subclass fields; a value they store in a field that
     * has its own initializer is overwritten afterwards.
     */
    private void init(Context context) {
        mContext = context;
        mOnLineConfiguration = new OnlineConfigurationUtil(mContext);
        findViewAndAddListener();
        initHeader();
        setAnimation();
    }

    protected abstract void findViewAndAddListener();

    protected abstract void initHeader();

    @Override
    public void destory() {
        LogManager.d("destroy");
        onDestory();
        if (getViewContainer() != null) {
            getViewContainer().removeWidget(this);
        }
    }

    /**
     * onDestory
     */
    @Override
    public void onDestory() {
        LogManager.d("onDestory");
        stop();
    }

    /**
     * onShow
     */
    @Override
    public void onShow() {
        // View content is filled here rather than at construction, so data a subclass sets after
        // construction but before showing is still used.
        LogManager.d("onShow");
        initViews();
    }

    protected abstract void initViews();

    @Override
    public void minimize() {
        LogManager.d("toSmaller");
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * getView
     */
    @Override
    public View getHoldView() {
        return mHoldView;
    }

    /**
     * findViewById
     */
    public View findViewById(int id) {
        return mHoldView.findViewById(id);
    }

    /**
     * getGravity
     */
    @Override
    public int getGravity() {
        return mGravity;
    }

    /**
     * getContext
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent date) {
        LogManager.d("onActivityResult");
    }

    @Override
    public Animation getShowAnimation() {
        return mShowAnimation;
    }

    @Override
    public Animation getDestroyAnimation() {
        return mDestroyAnimation;
    }

    protected abstract void setAnimation();

    /**
     * 设置离开动画
     *
     * @param destroyAnimation：离开动画
     */
    public void setDestroyAnimation(Animation destroyAnimation) {
        mDestroyAnimation = destroyAnimation;

    }

    /**
     * 设置离开动画
     *
     * @param destroyAnimation：离开动画R.anim声明
     */
    public void setDestroyAnimation(int destroyAnimation) {
        mDestroyAnimation = AnimationUtils.loadAnimation(mContext, destroyAnimation);

    }

    /**
     * 设置开启动画
     *
     * @param showAnimation：开启动画
     */
    public void setShowAnimation(Animation showAnimation) {
        mShowAnimation = showAnimation;
    }

    /**
     * 设置开启动画
     *
     * @param showAnimation：开启动画R.anim声明
     */
    public void setShowAnimation(int showAnimation) {
        mShowAnimation = AnimationUtils.loadAnimation(mContext, showAnimation);
    }

    /**
     * 发送问题
     *
     * @param text
     */
    protected void sendQuestionSession(String text) {
        // Without a command engine the task is posted once, 500 ms later, on a Handler for the
        // calling thread's Looper, so this must be called on a thread that has one; with an engine
        // it runs right away on this thread.
        Runnable task = new SendQuestionTask(this, text);
        if (null == mCommandEngine) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    protected void executeCommand(final String srclist) {
        // Same deferral as sendQuestionSession, keyed on the command engine.
        Runnable task = new CommandRunnable(this, srclist);
        if (null == mCommandEngine) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    protected void executeCommand(IVoiceCommand command) {
        // Each command gets a fresh communicator and this widget's union, which may still be null
        // if setUnion has not run; execute() is called directly, without the delay the string form
        // uses.
        CommandWidgetComminicator comminicator = new CommandWidgetComminicator();
        command.setCommandWidgetComminicator(comminicator);
        command.setUnion(mUnion);
        command.execute();
    }

    protected void sendAnswerSession(String text) {
        // Deferral here is keyed on the widget controller, which setViewContainer fills in, not on
        // the command engine.
        Runnable task = new SendAnswerTask(this, text);
        if (null == mWidgetControllor) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    /**
     * Same controller-keyed deferral, but with the clear-screen answer task.
     */
    protected void sendAnswerSessionNeedClearScreen(String text) {
        Runnable task = new ClearScreenAnswerTask(this, text);
        if (null == mWidgetControllor) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    /**
     * @param text
     * @param isHasNext
     */

    protected void sendAnswerSessionNeedClearScreen(String text, boolean isHasNext) {
        // Same wait-then-run rule as the other answer senders: the task is retried once after 500
        // ms if no controller is attached yet. As in the commands' sender, false leaves the screen.
        Runnable task = isHasNext ? new ClearScreenAnswerWithFlagTask(this, text) : new SendAnswerTask(this, text);
        if (null == mWidgetControllor) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    protected void sendAnswerSessionNoTtsAndClearScreen(String text) {
        // Pushes a WidgetAnswer straight into the container: voice off so nothing is spoken when
        // it shows, and the clear flag set; with no container the answer is dropped.
        WidgetAnswer widgetAnswer = new WidgetAnswer(mContext, text);
        widgetAnswer.setVoiceEnable(false);
        widgetAnswer.isNeedClear(true);
        if (null != mViewContainer) {
            mViewContainer.pushNewWidget(widgetAnswer);
        }
    }

    protected void sendAnswerSession(String text, boolean isClearScreenAnswer) {
        // true routes the text through the answer task; false only speaks it and adds no new card.
        if (isClearScreenAnswer) {
            sendAnswerSession(text);
        } else {
            play(text);
        }
    }

    /**
     * 清除上一个Session的回答部分
     */
    @Override
    public void isNeedClear(boolean isNeedClear) {
        mIsNeedClearScreen = isNeedClear;
    }

    @Override
    public boolean isNeedClear() {

        return mIsNeedClearScreen;
    }

    @Override
    public boolean isAnswer() {

        return mIsAnswer;
    }

    @Override
    public boolean isClearPre() {
        return mIsClearPre;
    }

    @Override
    public boolean isDeleteInNextSession() {
        return mIsDelateInNextSession;
    }

    public IViewContainer getViewContainer() {
        return mViewContainer;
    }

    @Override
    public void setViewContainer(IViewContainer holder) {
        // The container must be non-null, because the widget controller is read from it straight
        // away.
        mViewContainer = holder;
        mWidgetControllor = mViewContainer.getWidgetController();

    }

    protected void play(ITTSController.ITTSStateListener lister, String text) {
        LogManager.d("text is " + text + "TTSController is " + mTTSController);
        // The TTS wait is 1000 ms, twice the other deferrals; the listener may be null, as
        // play(String) passes.
        Runnable task = new PlayTtsTask(this, lister, text);
        if (null == mTTSController) {
            new Handler().postDelayed(task, 1000);
        } else {
            task.run();
        }

    }

    protected void play(String text) {
        play((ITTSController.ITTSStateListener) null, text);
    }

    /**
     * Speaks the text, then runs whenSpoken.
     */
    protected void play(final Runnable whenSpoken, String text) {
        // whenSpoken runs only from onEnd; onError, onStart and onInit do nothing, so after a
        // speech error it is not run.
        play(new ITTSController.ITTSStateListener() {
            public void onEnd() {
                whenSpoken.run();
            }

            public void onInit() {
            }

            public void onStart() {
            }

            public void onError() {
            }
        }, text);
    }

    protected void stop() {
        LogManager.d("mTTSController is " + mTTSController);
        // Stops the shared controller, not only speech begun by this card; with no controller it
        // does nothing.
        if (null != mTTSController) {
            mTTSController.stop();
        }
    }

    protected void pushNewWidget(IVoiceWidget newWidget) {
        LogManager.d("pushNewWidget voiceWidget is " + newWidget);
        // Does nothing before a container is attached, unlike sendWidget.
        if (mViewContainer != null) {
            mViewContainer.pushNewWidget(newWidget);
        }
    }

    @Override
    public void receivedWidgetMessage(String message) {

    }

    protected void notifyResizeWidget() {
        if (mViewContainer != null) {
            ((CustomLinearLayout) ((CustomScrollView) mViewContainer).getChildAt(0)).mIsNowResizeWidget = true;
        }
    }

    protected void sendWidget(IVoiceWidget voiceWidget) {
        LogManager.e("VoiceWidget is " + voiceWidget);
        // There is no container check here, so this must come after setUnion or setViewContainer.
        mViewContainer.pushNewWidget(voiceWidget);
    }

    /**
     * 队列的Push
     */
    protected void sendWidget(IVoiceWidget voiceWidget, boolean callback) {
        // Marks the widget to be cleared before queuing it; like the one-argument form it needs a
        // container.
        voiceWidget.isNeedClear(true);
        mViewContainer.pushNewWidget(voiceWidget);
    }

    /**
     * 发送加载页面的信息Widget
     *
     * @param listTitle
     * @param destinationUrl
     */
    protected void sendWebWidget(String listTitle, String destinationUrl) {
        // WidgetInfo receives the title under type and the address under url.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("type", listTitle);
        dataMap.put("url", destinationUrl);
        WidgetInfo listInfo = new WidgetInfo(mContext, dataMap);
        sendWidget(listInfo);
    }

    @Override
    public BasicServiceUnion getUnion() {
        return mUnion;
    }

    /**
     * 设置TTS完成后，是否直接开启识别
     */
    protected void startRecogniseImediatelyAfterTtsOver() {
        // Stored as a shared preference, so the flag outlives this card until
        // removeTTSOverStartFlag writes false.
        mBaseContext.setPrefBoolean("PKEY_NEED_START_IMEDIATELEY", true);
    }

    /**
     * 清除TTS完成后，是否直接开启识别
     */
    protected void removeTTSOverStartFlag() {

        mBaseContext.setPrefBoolean("PKEY_NEED_START_IMEDIATELEY", false);

    }

    /**
     * 开启识别
     */
    protected void startRecogniseImmediately() {
        if (null != mRecogniseSystem) {
            mRecogniseSystem.startCaptureVoice();
        } else {
            LogManager.d("RecogniseSystem is null ,cannot recognise .");
        }
    }

    /**
     * 设置识别回调
     */
    protected void setRecogniseListener(IRecogniseSystem.IOnResultListener lister) {
        if (lister == null) {
            // The dialogue ends with the card: the command waiting for the user's words stops too.
            new BaseContext(mContext).setGlobalObject(CommandEngine.GKEY_RECOGNISE_END_LISTENER, null);
        }
        // The listener, null included, is installed after the same 500 ms wait when no recogniser
        // is set yet.
        Runnable task = new SetRecogniseListenerTask(this, lister);
        if (null == mRecogniseSystem) {
            new Handler().postDelayed(task, DELAY_TIME_500);
        } else {
            task.run();
        }
    }

    /**
     * 设置TTS状态回调
     */
    protected void setTTSStateListener(ITTSController.ITTSStateListener lister) {
        LogManager.d(mTTSController + "");
        // Ignored without a TTS controller, and unlike play there is no delayed retry.
        if (null != mTTSController) {
            mTTSController.setListener(lister);
        }
    }

    @Override
    public void setUnion(BasicServiceUnion union) {
        LogManager.e("Union is " + union);
        // A null union is ignored and the earlier collaborators stay; otherwise the container with
        // its widget controller, the TTS controller, command engine and recogniser are all
        // replaced from the union.
        if (null != union) {
            mUnion = union;
            setViewContainer(mUnion.getViewContainer());
            mTTSController = mUnion.getTTSController();
            mCommandEngine = mUnion.getCommandEngine();
            mRecogniseSystem = mUnion.getRecogniseSystem();
        }

    }

    /**
     * 启动WebView
     */
    protected void startWidget(String uri) {
        // Opens the address in WebActivity under the EKEY_OPEN_URL extra, with DOWNLOAD_FROM_STATE
        // set to true.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("EKEY_OPEN_URL", uri);
        intent.putExtra("DOWNLOAD_FROM_STATE", true);// web
                                                     // 的标识
        mContext.startActivity(intent);
    }

    protected String getDefaultSearchUrl(String question) {
        String tempQuestion = "";
        try {
            // Example: the question "a b" encodes to "a+b" and is appended to the online
            // commandSearchUrl value; if encoding fails the query part stays empty.
            tempQuestion = URLEncoder.encode(question, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogManager.printStackTrace(e, "CommandSearch", "excute");
        }
        OnlineConfigurationUtil mOLU = new OnlineConfigurationUtil(mContext);
        String url = mOLU.getOnLineParam("commandSearchUrl");
        String defaultUrl = url + tempQuestion;
        return defaultUrl;
    }

    protected void startWidgtInfo(String listTitle, String destinationUrl) {
        // The webViewType preference, false by default, chooses between opening the page in an
        // activity and pushing an info card into the conversation.
        boolean iswebViewtype = mBaseContext.getPrefBoolean("webViewType", false);
        if (iswebViewtype) {
            startWidget(destinationUrl);
        } else {
            sendWebWidget(listTitle, destinationUrl);
        }
    }

    protected String[] getStringArray(int id) {
        return mContext.getResources().getStringArray(id);
    }

}
