/*
 * Provides a two-page ViewPager bottom bar: a voice page with the recognise button and tab labels,
 * and a text page with the phrase input, search and clear buttons. The constructor only builds the
 * pages and the adapter. setup must follow, because it creates prefs (read by scrollToPage and
 * playTtsSample), wires the listeners and updates the upgrade badge. The static helpers take the
 * bar explicitly and work on its fields, and onMeasure fixes the bar to the display width and the
 * height of the tabbar_entry image.
 */
package com.almefen.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.upgrade.UpgradeChecker;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.common.view.ViewPaperAdapter;
import com.almefen.widget.FixedSpeedScroller;
import com.almefen.widget.controls.RecogniseButton;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainBottomBar extends ViewPager {
	BottomBarListener listener;
	Context context;
	private ViewPaperAdapter pagerAdapter;
	private ArrayList pages = new ArrayList();
	private VoicePage voicePage;
	private TextPage textPage;
	public RecogniseButton recogniseButton;
	EditText inputEdit;
	AppConfig prefs;
    FixedSpeedScroller scroller;
    private Button searchButton;
    private ImageButton clearButton;
    Field scrollerField;
    private TextView tvTextLabel;
    private TextView tvVoiceLabel;
    private TextView tvHistoryLabel;
    private TextView tvHelpLabel;

	public MainBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.voicePage = new VoicePage(this.context);
		this.textPage = new TextPage(this.context);
		// Insertion order sets the item indexes for scrollToPage: voice is 0 and text is 1.
		pages.add(this.voicePage);
		pages.add(textPage);
		pagerAdapter = new ViewPaperAdapter(pages);
		this.setAdapter(pagerAdapter);
	}

	/**
	 * Throws ClassCastException unless the bar was created with an AssistantMainActivity as its
	 * context.
	 */
	static void notifyMainActivity(MainBottomBar bar) {
		((AssistantMainActivity) bar.context).onBottomBarAction();
	}

	/**
	 * A new FixedSpeedScroller is built on every call. With PKEY_PLAY_ANIMATION on (default true),
	 * setCurrentItem runs with a 400 ms duration and the scroller is then left at 150 ms for later
	 * scrolls; with it off both are 0. A failure in either block is only logged, and
	 * setCurrentItem still runs.
	 */
	static void scrollToPage(MainBottomBar bar, int item) {
		// swap ViewPager's private scroller for one with a custom duration
		try {
			bar.scrollerField = ViewPager.class.getDeclaredField("mScroller");
			bar.scrollerField.setAccessible(true);
			bar.scroller = new FixedSpeedScroller(bar.context, new AccelerateInterpolator());
			if (bar.prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
				bar.scroller.setScrollDuration(400);
				bar.scrollerField.set(bar, bar.scroller);
			} else {
				bar.scroller.setScrollDuration(0);
				bar.scrollerField.set(bar, bar.scroller);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		bar.setCurrentItem(item);
		try {
			if (bar.prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
				bar.scroller.setScrollDuration(150);
				bar.scrollerField.set(bar, bar.scroller);
			} else {
				bar.scroller.setScrollDuration(0);
				bar.scrollerField.set(bar, bar.scroller);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Starts the thread only when the sample player reports ready; otherwise the call does
	 * nothing.
	 */
	static void playTtsSample(MainBottomBar bar) {
		if (bar.prefs.getTtsSamplePlayer().isReady()) {
			new SamplePlayThread(bar).start();
		}
	}

	/**
	 * input_method is the input method service name; the keyboard is hidden for the window holding
	 * inputEdit.
	 */
	static void hideSoftInput(MainBottomBar bar) {
		((InputMethodManager) bar.context.getSystemService("input_method")).hideSoftInputFromWindow(bar.inputEdit.getWindowToken(), 0);
	}
	
	/**
	 * Must run before any helper that reads prefs; all four tab labels are looked up in the voice
	 * page.
	 */
	public final void setup(BottomBarListener paramBottomBarListener) {
		listener = paramBottomBarListener;
		prefs = new AppConfig(context);
		tvVoiceLabel = (TextView) voicePage.findViewById(R.id.tv_voice_label);
		tvTextLabel = (TextView) voicePage.findViewById(R.id.tv_text_label);
		tvHistoryLabel = (TextView) voicePage.findViewById(R.id.tv_history_label);
		tvHelpLabel = (TextView) voicePage.findViewById(R.id.tv_help_label);
    		ImageView localImageView = (ImageView)voicePage.findViewById(R.id.iv_voice_new_upgrade);
    		String version_code = prefs.getString(R.string.updata_version);
    		// Stored under PKEY_VOICE_NEW_VERSION on every setup, before any update check.
    		final String str0 = prefs.getConfigParams(version_code);
    		prefs.setPrefString("PKEY_VOICE_NEW_VERSION", str0);
    		if (prefs.isNeedUpdate("isSetUpdate")) {
    			final String name = prefs.getConfigParams(prefs.getString(R.string.updata_name));
    			String url = prefs.getConfigParams(prefs.getString(R.string.updata_address));
    			// The badge changes only when isNeedUpdate passes. A missing or empty name or
    			// address hides it (8 is View.GONE, 0 is View.VISIBLE).
    			if ((name != null)
    					&& (!name.equals("")) 
    					&& (url != null)
    					&& (!url.equals(""))) {
    				boolean bool = prefs.getPrefBoolean(
    						"PKEY_SHOW_ONE_NEW_ICON", true);
    				// Shown on the first pass, because PKEY_SHOW_ONE_NEW_ICON defaults to true and
    				// is then cleared; later setups show it only while PKEY_CHECKBOX_PROMPT is
    				// false.
    				if (bool || !prefs.getPrefBoolean(
    						"PKEY_CHECKBOX_PROMPT", true)) {
    					localImageView.setVisibility(0);
    					prefs.setPrefBoolean("PKEY_SHOW_ONE_NEW_ICON", false);
    				} else {
    					localImageView.setVisibility(8);
    				}

    				boolean bool1 = prefs.getPrefBoolean("PKEY_RUN_ONE_SET", true);

    				// Clearing PKEY_RUN_ONE_SET after the check means later setups skip
    				// UpgradeChecker unless that key is set true again.
    				if ((bool1) && (prefs.getPrefBoolean("PKEY_NOT_RUN_SET", true))) {
    					new UpgradeChecker().check(context);
    					prefs.setPrefBoolean("PKEY_RUN_ONE_SET", false);
    				}

    			} else {
    				localImageView.setVisibility(8);
    			}
    		}

		recogniseButton = (RecogniseButton) voicePage
				.findViewById(R.id.btn_wave_pannel);
		recogniseButton.setOnTouchListener(new RecogniseTouchListener(this));
		inputEdit = ((EditText) textPage.findViewById(R.id.et_phrase));
		searchButton = ((Button) textPage.findViewById(R.id.btn_search));
                clearButton = ((ImageButton)textPage.findViewById(R.id.ib_clear));
                clearButton.setOnClickListener(new ClearClickListener(this));
                tvTextLabel.setOnClickListener(new TextLabelClickListener(this));
                tvVoiceLabel.setOnClickListener(new VoiceLabelClickListener(this));
                tvHistoryLabel.setOnClickListener(new HistoryLabelClickListener(this));
                tvHelpLabel.setOnClickListener(new HelpLabelClickListener(this));
                searchButton.setOnClickListener(new SearchClickListener(this));
                inputEdit.setOnTouchListener(new InputTouchListener(this));
                inputEdit.setOnKeyListener(new InputKeyListener(this));
	}

	/**
	 * The parent's specs are ignored for the final size: the width is the display width, and the
	 * height is the pixel height of tabbar_entry, decoded and recycled on every measure pass.
	 */
	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
	    	super.onMeasure(paramInt1, paramInt2);
	    	int m = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay().getWidth();
	    	Bitmap localBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tabbar_entry);
	    	int i = localBitmap.getHeight();
	    	localBitmap.recycle();
	    	Logger.debug("height" + i);
	    	setMeasuredDimension(m, i);
	}
}
