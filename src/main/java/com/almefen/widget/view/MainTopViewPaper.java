/*
 * Hosts the phone's three-page home screen: a most-used page, the home page with the widget player
 * area, and a manage page, swiped between in a pager. init() inflates and wires the pages; the
 * host must call bindCallback() before loading widgets, dispatching commands or handling Back,
 * because pageContainer, mostUseView and handler are assigned there. loadWidget() installs a
 * widget in pageContainer and records it as activeWidget; dispatchCommand() and
 * finishWidgetCommand() forward messages to it, and finishWidgetCommand() clears it. Page scroll
 * speed is changed by swapping ViewPager's private scroller through reflection, both in
 * bindCallback() and in resetScroller().
 */
package com.almefen.widget.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.almefen.assistant.command.CommandMediaControl;
import com.almefen.assistant.main.R;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.common.util.ShareHelper;
import com.almefen.common.view.HelpListAdapter;
import com.almefen.common.view.MostUseView;
import com.almefen.common.view.ViewPaperAdapter;
import com.almefen.widget.BaseWidget;
import com.almefen.widget.FixedSpeedScroller;
import com.almefen.widget.MediaPlaybackSession;
import com.almefen.widget.controls.CustomLinearLayout;
import com.almefen.widget.controls.CustomScrollView;
import com.almefen.widget.controls.WidgetContainer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 是手机主界面的view容器
public class MainTopViewPaper extends ViewPager {
	private ImageView wakeUpIcon;
	View firstPage;
	private View mostUsePage;
	private View thirdPage;
	public WidgetContainer scrollView;
	public HelpListAdapter helpListAdapter;
	private GestureDetector gestureDetector;
	/**
	 * Page index restored from settings: 0 is the most-used page, 1 the home page, 2 the manage
	 * page, matching the order pages are added to the adapter.
	 */
	private int mainPageIndex = 1;
	public PopupWindow popupWindow;

	MostUseView mostUseView;
	AppConfig settings;
	Handler handler;

	Context context;
	LinearLayout pageContainer;
	private MediaPlaybackSession activeWidget;
	private Toast toast;
	private Field scrollerField;
	private FixedSpeedScroller pageScroller;
	View controlsView;
	private Animation wakeUpAnimation;

	private String[] ttsOptions = {"\u542c\u542c\u4e2d\u5fc3\u79bb\u7ebf\u64ad\u62a5(\u5b89\u53534.0\u7cfb\u7edf\u8bf7\u9009\u6b64\u9879)",
			"\u4e09\u661f\u79bb\u7ebf\u64ad\u62a5", "\u6377\u901a\u79bb\u7ebf\u64ad\u62a5",
			"\u7cfb\u7edf\u64ad\u62a5\uff08\u90e8\u5206\u624b\u673a\u652f\u6301\uff09",
			"\u8baf\u98de\u8054\u7f51\u64ad\u62a5"};
	private String[] localTtsOptions = {"\u542c\u542c\u4e2d\u5fc3\u79bb\u7ebf\u64ad\u62a5(\u5b89\u53534.0\u7cfb\u7edf\u8bf7\u9009\u6b64\u9879)",
			"\u4e09\u661f\u79bb\u7ebf\u64ad\u62a5", "\u6377\u901a\u79bb\u7ebf\u64ad\u62a5",
			"\u7cfb\u7edf\u64ad\u62a5\uff08\u90e8\u5206\u624b\u673a\u652f\u6301\uff09"};

	public MainTopViewPaper(Context context) {
		super(context);
		init();
	}

	public MainTopViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Only assigned here, so it stays -1 within this class.
	 */
	private int lastPage = -1;
	/**
	 * Starts true and is set false by the first resetScroller() call that gets past its early
	 * return.
	 */
	public boolean initialized = true;

	File cacheFile = null;

	/**
	 * Field initializers have already run when this is called, so gestureListener, showAnimation
	 * and hideAnimation are set before they are used here. The most-use, home and manage pages
	 * are given to the adapter. mostUsePage is also kept for lookups in bindCallback.
	 */
	private void init() {
		context = getContext();
		settings = new AppConfig(context);

		List<View> pageList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		this.firstPage = inflater.inflate(R.layout.home, null);
		this.mostUsePage = inflater.inflate(R.layout.attr_most_use, null);
		this.thirdPage = inflater.inflate(R.layout.att_manage, null);

		pageList.add(mostUsePage);
		pageList.add(firstPage);
		pageList.add(thirdPage);
		// The adapter receives pages in list order, so the add order above fixes which index each
		// page has.
		setAdapter(new ViewPaperAdapter(pageList));

		// With no stored value this opens on index 2, the manage page, not the home page.
		mainPageIndex = settings.getPrefInteger("PKEY_MAIN_PAGE", 2);
		setCurrentItem(mainPageIndex);
		scrollView = (WidgetContainer) firstPage.findViewById(R.id.scrollView);
		wakeUpIcon = (ImageView) firstPage.findViewById(R.id.wake_up_btn);
		if (settings.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false)) {
			wakeUpIcon.setVisibility(View.VISIBLE);
		}

		((CustomScrollView) scrollView).setTouchTarget((MainTopViewPaper) this);

		this.controlsView = firstPage.findViewById(R.id.layout_player_header);
		gestureDetector = new GestureDetector(this.getContext(),
				gestureListener);
		this.buttonRight = (ImageButton) firstPage
				.findViewById(R.id.layout_player_header_btn_right);

		// The header's left and right buttons are taken from firstPage, so they control the home
		// page's player header.
		this.buttonRight.setOnClickListener(new RightButtonClickListener(this));
		this.buttonLeft = (ImageButton) firstPage
				.findViewById(R.id.layout_player_header_btn_left);
		this.buttonLeft.setOnClickListener(new LeftButtonClickListener(this));
		this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
		this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
	}

	// 试听播放器可用时启动试听线程
	static void startTtsSample(MainTopViewPaper paper) {
		// A new thread is started on every call that finds the player ready; repeated calls can
		// run several at once.
		if (paper.settings.getTtsSamplePlayer().canPlay()) {
			new TtsSampleThread(paper).start();
		}
	}

	// 动画结束后复位标志
	static void clearAnimating(MainTopViewPaper paper) {
		// Releases the guard in animateControls so the next show or hide request is accepted.
		paper.animating = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REMOVE_TITLE_ACTION");
		// The matching unregister is in onDetachedFromWindow, so the receiver lives only while the
		// view is attached.
		getContext().registerReceiver(titleReceiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered; any such failure is logged rather than crashing the detach.
		try {
			getContext().unregisterReceiver(titleReceiver);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private BroadcastReceiver titleReceiver = new RemoveTitleReceiver(this);

	public final void resetScroller() {
		// When the stored main page is 1 this returns at once, leaving the scroller, current page
		// and initialized flag as they are.
		if (settings.getPrefInteger("PKEY_MAIN_PAGE", 2) == 1) {
			return;
		}
		try {
			// ViewPager keeps its scroller in the private field mScroller, so reflection is the
			// only way to replace it with a FixedSpeedScroller of chosen duration.
			this.scrollerField = ViewPager.class.getDeclaredField("mScroller");

			this.scrollerField.setAccessible(true);

			this.pageScroller = new FixedSpeedScroller(this.context,
					new AccelerateInterpolator());
			// A 500 ms duration is used for the jump back to the home page; with animation turned
			// off in settings the duration is 0 so the jump is instant.
			if (settings.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
				this.pageScroller.setScrollDuration(500);
				this.scrollerField.set(this, this.pageScroller);
			} else {
				this.pageScroller.setScrollDuration(0);
				this.scrollerField.set(this, this.pageScroller);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		// The preference is a one-shot skip: when false, this call stays on the current page and
		// resets it to true, so the next call moves to page 1 again.
		if (settings.getPrefBoolean("PKEY_SET_SHOW_MAIN_VIEW", true)) {
			this.setCurrentItem(1);
		} else {
			settings.setPrefBoolean("PKEY_SET_SHOW_MAIN_VIEW", true);
		}
		this.initialized = false;
		// 恢复滑动速度
		try {
			if (settings.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
				this.pageScroller.setScrollDuration(250);
				this.scrollerField.set(this, this.pageScroller);
			} else {
				this.pageScroller.setScrollDuration(0);
				this.scrollerField.set(this, this.pageScroller);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returning false means the pager never takes a touch stream away from its children; paging
	 * instead relies on touches reaching onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	public final void finishWidgetCommand(Message message) {
		// Only the first child of pageContainer gets the close animation; with an empty container
		// nothing is animated but the widget is still notified.
		View pageView = pageContainer.getChildAt(0);

		Animation playerCloseAnimation = AnimationUtils.loadAnimation(context,
				R.anim.player_close_out);
		playerCloseAnimation.setAnimationListener(new CloseAnimationListener(this));
		if (pageView != null) {
			pageView.startAnimation(playerCloseAnimation);
		}

		// The incoming message code is overwritten, so the widget always receives 504 whatever the
		// caller sent.
		message.what = 504;
		if (activeWidget != null) {
			activeWidget.handleWidgetMsg(message);
		}

		activeWidget = null;

		// Cleared here and set in loadWidget, so this flag is true exactly while a widget is
		// loaded through this pager.
		CommandMediaControl.mCanOprationOrder = false;

		invalidate();
	}

	public final void bindCallback(PageCallback callback) {
		this.callback = callback;
		new AppConfig(getContext());
		this.mostUseView = (MostUseView) this.mostUsePage
				.findViewById(R.id.listend_myfocus);
		mostUseView.init();

		View view = View.inflate(context, R.layout.popup_tips, null);
		// The popup is built at 500x200 and then switched to wrap its content, so the final size
		// comes from the popup_tips layout.
		popupWindow = new PopupWindow(view, 500, 200, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the PopupWindow close on outside touches on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupDismissListener(this));


		new AlertDialog.Builder(this.context);
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		//第一次使用我们的应用
		if(settings.getPrefBoolean("PKEY_MY_FIRST_URL", true)){
			callback.loadUrl(settings.getString(R.string.first_url),
					Boolean.valueOf(true), Boolean.valueOf(false));
			settings.setPrefBoolean("PKEY_MY_FIRST_URL", false);
		}

		settings.setDBChangListen(new DbChangeListener(this));

		// Handler on the main looper, so messages posted from worker threads run on the UI thread.
		this.handler = new MainLooperHandler(this, context.getMainLooper());

		mostUseView.setOnSelectListen(new MostUseSelectListener(this));

		this.mostUseView.mBtnEditValue = (ImageButton) this.mostUsePage
				.findViewById(R.id.attr_most_use_action);

		this.mostUseView.mBtnEditValue.setOnClickListener(new EditButtonClickListener(this));

		pageContainer = (LinearLayout) this.firstPage
				.findViewById(R.id.body_container);

		try {
			this.scrollerField = ViewPager.class.getDeclaredField("mScroller");

			this.scrollerField.setAccessible(true);

			this.pageScroller = new FixedSpeedScroller(this.context,
					new AccelerateInterpolator());
			if (settings.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
				// Normal swipe speed is 250 ms; resetScroller temporarily raises it to 500 for its
				// own jump and then returns it to 250.
				this.pageScroller.setScrollDuration(250);
				this.scrollerField.set(this, this.pageScroller);
			} else {
				this.pageScroller.setScrollDuration(0);
				this.scrollerField.set(this, this.pageScroller);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		setOnPageChangeListener(new PageChangeListener(this));
	}

	public final void showWidgetShare() {
		if (activeWidget != null && activeWidget.canShare()) {
			new ShareHelper(context).share(
					12,
					settings.getString(R.string.share_wf_text)
							+ activeWidget.getShareText());
		}
	}

	boolean animating = false;
	ImageButton buttonLeft = null;
	private ImageButton buttonRight = null;
	Animation hideAnimation = AnimationUtils.loadAnimation(this.getContext(),
			R.anim.player_header_out);
	Animation showAnimation = AnimationUtils.loadAnimation(this.getContext(),
			R.anim.player_header_in);

	/**
	 * true requests hiding the player header, false requests showing it; while an animation is
	 * marked running, both requests are ignored.
	 */
	public final void animateControls(boolean isAnimating) {
		if (animating)
			return;
		if (isAnimating) {
			if (this.controlsView.getVisibility() == View.GONE) {
				return;
			}
			// While a widget occupies pageContainer, visibility is switched at once without
			// animation and the animating flag stays false.
			if ((this.pageContainer != null)
					&& (this.pageContainer.getChildCount() != 0)) {
				this.controlsView.setVisibility(View.GONE);
				return;
			}

			// Hiding only starts the animation here; the view's visibility is not set to GONE in
			// this method.
			this.controlsView.startAnimation(this.hideAnimation);
			animating = true;
		} else {
			if (this.controlsView.getVisibility() == View.VISIBLE) {
				return;
			}
			if ((this.pageContainer != null)
					&& (this.pageContainer.getChildCount() != 0)) {
				this.controlsView.setVisibility(View.VISIBLE);
				return;
			}
			// The header is made visible before its entry animation starts, so the animation plays
			// on a visible view.
			this.controlsView.setVisibility(View.VISIBLE);
			this.controlsView.startAnimation(this.showAnimation);
			animating = true;
		}
	}

	/**
	 * msg.obj must be a BaseWidget that is also a MediaPlaybackSession, or the casts below throw
	 * ClassCastException.
	 */
	public final void loadWidget(Message msg) {
		BaseWidget widget = (BaseWidget) msg.obj;
		this.pageContainer.removeAllViews();
		// Only one widget is shown at a time: earlier children are removed, and the new view is
		// added with MATCH_PARENT (-1) for width and height.
		this.pageContainer.addView(widget._holdView, -1, -1);
		// Measuring with UNSPECIFIED specs yields the widget's natural height, which is published
		// through the static bottomPadding for other layouts to read.
		this.pageContainer.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		CustomLinearLayout.bottomPadding = this.pageContainer
				.getMeasuredHeight();

		widget._holdView.startAnimation(widget._holdView.getAnimation());
		activeWidget = (MediaPlaybackSession) widget;
		CommandMediaControl.mCanOprationOrder = true;
		// Pending messages with codes 11 and 13 are dropped so they do not act after the new
		// widget is shown.
		this.handler.removeMessages(11);
		this.handler.removeMessages(13);
	}

	public final void setWakeUpVisible(boolean visible) {
		if (visible) {
			this.wakeUpIcon.setVisibility(View.VISIBLE);
			// The looping animation is loaded once and reused on every later show.
			if (this.wakeUpAnimation == null) {
				wakeUpAnimation = AnimationUtils.loadAnimation(context,
						R.anim.wake_up_loop);
			}
			wakeUpIcon.startAnimation(wakeUpAnimation);
		} else {
			// INVISIBLE, not GONE, keeps the icon's space in the layout so surrounding views do
			// not shift.
			this.wakeUpIcon.setVisibility(View.INVISIBLE);
		}
	}

	PageCallback callback;
	private GestureDetector.OnGestureListener gestureListener = new PagerGestureListener(this);

	public final void dispatchCommand(Message msg) {
		// Only codes above 500 are handled: 501 goes to the scroll view and then to the active
		// widget, while 500 or lower is silently dropped.
		if (msg.what > 500) {
			Logger.log("COMMAND_W_BASE" + msg.what);
			scrollView.dispatchWidgetMsg(msg);
			if (activeWidget != null) {
				activeWidget.handleWidgetMsg(msg);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 增加我们触摸事件的处理

		// 下面我们主要是把所有的触摸时间进行向下传播
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	Handler messageHandler = new MessageHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if (mostUseView.deleteMode) {
					mostUseView.changeDeleteMode();
					return true;
				}
			}
			ret = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			Logger.logException(e);
			ret = false;
		}
		return ret;
	}

	boolean scrollLocked = false;
}
