/*
 * Shows one service card, fetched by the card id passed in the launching intent. handleIntent asks
 * ServiceQuery for the card detail, and initServiceCard then finds a Pattern in local storage or
 * over the network before createView builds the body. The body is either the card's own page in
 * one WebView, up to three provider pages behind banner tabs, or a provider list whose items open
 * WebViews on demand. mCurrentBody tracks the single visible body, and setCurrentBody shows or
 * hides the commit, compare and tip views to match it. A draggable compare button saves a
 * screenshot of the page, and the commit button looks up an H5 mark. Both hand their result to
 * TalkActivity through mHandler and handleMessage.
 */
package com.callator.smart360.view.talk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.db4o.PatternSerializableManager;
import com.callator.smart360.model.service.H5MarkPkg;
import com.callator.smart360.model.service.ServiceCardPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.widget.FormManager;
import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implementing Handler.Callback routes messages sent to mHandler into handleMessage. The touch
 * listener moves the compare button. The setOnClickListener(this) calls only compile because
 * BaseActivity supplies the click listener type that onClick overrides.
 */
public class TalkServiceCardActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener  {
	//ATTRIBUTES
	private String cardId;
	private String cardName;
	/**
	 * Set only when the detail query answers 112. Everything from initServiceCard on reads it, so
	 * it is null until then.
	 */
	private ServiceCardPkg cardPkg;
	/**
	 * Chosen while the body is built. The back branch of onClick depends on it to decide between
	 * going to the provider list and finishing.
	 */
	private ServiceCardStyle mStyle;
	/**
	 * Banner tabs in the order they were added. Provider clicks retarget index 1 when the card is
	 * a price-parity card.
	 */
	private ArrayList<View> mBanners = new ArrayList<View>();
	/**
	 * Every body view added to the FrameLayout. The parity back path searches this list for the
	 * provider list by its id.
	 */
	private ArrayList<View> mBodies = new ArrayList<View>();
	/**
	 * Only one body is visible at a time. Switching code hides this view before it shows and
	 * records the next one.
	 */
	private View mCurrentBody;
	private Pattern mPattern;
	private final String TAG = "__TALK_SERVICE_CARD_ACTIVITY__";
	private ProgressBar progressBar;
	private Handler mHandler;
	/**
	 * A page URL containing this marker shows the commit button. The text after the marker, up to
	 * the next dot, becomes the H5 mark identifier in sendCommitMsg.
	 */
	private final String H5MARK = "_063";
	/**
	 * Reference point and time recorded on ACTION_DOWN. ACTION_UP compares against them to tell a
	 * tap from a drag.
	 */
	private int compareOriginalMarginRight;
	private int compareOriginalMarginTop;
	private boolean btnCompareMoving = false;
	private long compareClickDownTime;
	
	
	/**
	 * Blocks a second capture while one is under way. It is set in onTouch, cleared when a capture
	 * fails, and cleared again in onRestart.
	 */
	private boolean isCapturing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_talk_service_card);
		
		// Init mHandler
		mHandler = new Handler(this);
		progressBar = (ProgressBar)findViewById(R.id.service_card_webview_progress);
		
		// Init Data
		handleIntent();
		// Init View
		initController();
	}
	
	@Override
	protected void onRestart() {
		// Coming back from TalkActivity after a successful commit or capture, this restores the
		// commit button's label, click state and colours. It also resets the compare icon and
		// clears isCapturing, none of which are reset on those success paths.
		super.onRestart();
		
		TextView commit = (TextView)findViewById(R.id.service_card_commit);
		commit.setText("立即下单");
		commit.setClickable(true);
		commit.setBackgroundResource(R.drawable.chat_btn_yes);
		commit.setTextColor(getResources().getColorStateList(R.color.talk_text_white));
		
		ImageView imgView = (ImageView)findViewById(R.id.service_card_compare);
		imgView.setImageResource(R.drawable.chat_compare);
		
		isCapturing = false;
	}
	
	//METHODS
	private void handleIntent(){
		Intent intent = getIntent();
		// When the id is missing or empty, only an error toast is shown and no body is ever built.
		cardId = intent.getStringExtra("EXTRA_KEY_SERVICE_CARD_ID_STRING");
		cardName = intent.getStringExtra("EXTRA_KEY_SERVICE_CARD_NAME_STRING");
		
		// Set Card Name
		TextView title = (TextView)findViewById(R.id.activity_talk_service_card_title_text);
		title.setText(cardName);
		
		if (cardId==null || cardId.equals("")){
			showError("网络异常，请检查网络");
		}else{
			// Response types other than 112 and 113 are ignored, which leaves the screen empty.
			ServiceQuery.getInstance().queryServiceCardDetail(cardId, 0, new ServiceQuery.ISrvQueryNotifyCallbk(){
				@Override
				public void onEvent(int responseType, Object param) {
					// 112: card detail loaded, 113: query failed
					if (responseType==112){
						ServiceCardPkg mPkg = (ServiceCardPkg)param;
						cardPkg = mPkg;
						initServiceCard();
					}else if (responseType==113){
						showError("网络异常，请检查网络");
					}
				}
			});
		}
	}
	
	private void initServiceCard(){
		// A stored pattern avoids a network query. A 103 answer with a null pattern builds
		// nothing. Any other answer logs the problem and still builds the view, because
		// createServiceProvidersOnly never reads mPattern.
		mPattern = getPatternById(cardId);
		if (mPattern!=null){
			createView();
		}else{
			ServiceQuery.getInstance().queryPattern(cardId, 0, new ServiceQuery.ISrvQueryNotifyCallbk(){
				@Override
				public void onEvent(int responseType, Object param) {
					// 103: pattern loaded
					if (responseType==103){
						Pattern p = (Pattern)param;
						if (p!=null){
							mPattern = p;
							createView();
						}
					}else{
						LogMgr.getInstance().e(TAG, "No pattern found.");
						createView();
					}
				}
			});
		}
	}
	
	// Load services providers from cardPkg.
	private void createView(){
		createServiceProvidersOnly();
	}
	
	// Create a parity form, plus a provider list when cardPkg.getServiceProviderMerchant() is provided.
	private void createParityForm(){
		// Builds two half-width tabs: the first shows a form body taken from a FormManager, the
		// second a provider list that starts hidden. When the card has no providers, the method
		// returns after adding the second tab, and that tab has no body tag.
		mStyle = ServiceCardStyle.STYLE_PARITY;
		LayoutInflater inflater = LayoutInflater.from(this);

		LinearLayout banners = (LinearLayout)findViewById(R.id.service_card_banners);
		FrameLayout body = (FrameLayout)findViewById(R.id.service_card_body);
		
		// Inflate BannerForm
		View banner1 = inflater.inflate(R.layout.service_card_banner, null);
		TextView banner1_title = (TextView)banner1.findViewById(R.id.service_card_banner_title);
		banner1_title.setText(cardPkg.getHelpUser());
		setBannerEnabled(banner1, true);
		banner1.setOnClickListener(this);
		banners.addView(banner1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner1.getLayoutParams();
		params.width = getScreenWidth()/2;
		banner1.setLayoutParams(params);
		mBanners.add(banner1);
		
		// Inflate TalkForm
		FormXMPPPackage fPkg = pkgToFormXMPPPackage();
		FormManager form = new FormManager(this, mPattern, fPkg, mHandler);
		RelativeLayout formfather = ( RelativeLayout) form.getView().findViewById(R.id.talk_form_left_main);
		View formview = form.getView().findViewById(R.id.talk_form_body);
		// Detach the form body from formfather. 
		formfather.removeView(formview);
		body.addView(formview);
		mBodies.add(formview);
		// The banner tag holds the body it reveals. The banner case of onClick reads this tag
		// back.
		banner1.setTag(formview);
		setCurrentBody(formview);
		
		// Inflate ServiceProviderForm
		View banner2 = inflater.inflate(R.layout.service_card_banner, null);
		TextView banner2_title = (TextView)banner2.findViewById(R.id.service_card_banner_title);
		banner2_title.setText(cardPkg.getHelpPriceParity());
		banner2.setOnClickListener(this);
		banners.addView(banner2);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)banner2.getLayoutParams();
		params1.width = getScreenWidth()/2;
		banner2.setLayoutParams(params1);
		mBanners.add(banner2);
		
		LinearLayout providers = (LinearLayout)inflater.inflate(R.layout.linearlayout, null);
		// The fixed id lets the back handling in onClick find this list among mBodies.
		providers.setId(R.id.talk_servicecard_providers);
		if (cardPkg.getServiceProviderMerchant()==null || cardPkg.getServiceProviderMerchant().size()==0){
			return;
		}else{
			// Sort ServiceProviderMerchant
			Collections.sort(cardPkg.getServiceProviderMerchant());
			for (int i=0;i<cardPkg.getServiceProviderMerchant().size();i++){
				View provider = inflater.inflate(R.layout.service_provider_item, null);
				TextView provider_title = (TextView)provider.findViewById(R.id.service_provider_name);
				provider_title.setText(cardPkg.getServiceProviderMerchant().get(i).getTitle());
				provider.setTag(cardPkg.getServiceProviderMerchant().get(i).getUserUrl());
				provider.setOnClickListener(this);
				// The first row has no top gap; later rows get the 2-pixel top margin from
				// getParams_2 as a separator.
				if (i==0)
					providers.addView(provider);
				else
					providers.addView(provider,getParams_2());
				
			}
			body.addView(providers);
			mBodies.add(providers);
			banner2.setTag(providers);
			providers.setVisibility(View.GONE);
		}
	}
	
	// Create view from the card's own url or from its service providers
	private void createServiceProvidersOnly(){
		LayoutInflater inflater = LayoutInflater.from(this);
		
		LinearLayout banners = (LinearLayout)findViewById(R.id.service_card_banners);
		FrameLayout body = (FrameLayout)findViewById(R.id.service_card_body);
		
		// The cases are tried in order: a non-empty card URL, then a missing or empty provider
		// list, then a choice by provider count. For example, 3 providers give
		// STYLE_NOPARITY_SMALL with three tabs, while 4 give STYLE_NOPARITY_LARGE with a list.
		if (cardPkg.getUrl()!=null && !cardPkg.getUrl().equals("")){
			mStyle = ServiceCardStyle.STYLE_NOPARITY_SELF;
			
			// Hide Banners
			banners.setVisibility(View.GONE);
			
			// Create webView and load url
			WebView wv = getWebView();
			wv.loadUrl(cardPkg.getUrl());
			body.addView(wv);
			mBodies.add(wv);
			setCurrentBody(wv);
		}else if (cardPkg.getServiceProviderMerchant()==null || cardPkg.getServiceProviderMerchant().size()==0){
			showError("无供应商信息");
		}else{
			// Sort ServiceProviderMerchant
			Collections.sort(cardPkg.getServiceProviderMerchant());
			int size = cardPkg.getServiceProviderMerchant().size();
			if (size<4){
				mStyle = ServiceCardStyle.STYLE_NOPARITY_SMALL;
				// Add banners and webView(s)
				for (int i=0;i<size;i++){
					View banner = inflater.inflate(R.layout.service_card_banner, null);
					TextView banner_title = (TextView)banner.findViewById(R.id.service_card_banner_title);
					banner_title.setText(cardPkg.getServiceProviderMerchant().get(i).getTitle());
					if (i==0) setBannerEnabled(banner,true);
					banner.setOnClickListener(this);
					banners.addView(banner);
					mBanners.add(banner);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner.getLayoutParams();
					// Tabs share the screen width equally. For example, a 1080-pixel screen with 3
					// providers gives 360 pixels per tab.
					params.width = getScreenWidth()/size;
					banner.setLayoutParams(params);
					
					// Create WebView(s); all but the first are GONE
					WebView wv = getWebView();
					String url = cardPkg.getServiceProviderMerchant().get(i).getUserUrl();
					wv.loadUrl(url);
					banner.setTag(wv);
					body.addView(wv);
					mBodies.add(wv);
					
					// Every page starts loading at once, but only the first is shown and made
					// current. The others load while GONE.
					if (i!=0) wv.setVisibility(View.GONE);
					else setCurrentBody(wv);
				}
			}else if(size>=4){
				mStyle = ServiceCardStyle.STYLE_NOPARITY_LARGE;
				
				// Hide Banners
				banners.setVisibility(View.GONE);
				
				// Create ServiceProviders
				LinearLayout providers = (LinearLayout)inflater.inflate(R.layout.linearlayout, null);
				// The list is the current body. Each row's tag holds its provider URL, and onClick
				// creates a WebView for it on the first tap.
				providers.setId(R.id.talk_servicecard_providers);
				for (int i=0;i<size;i++){
					View provider = inflater.inflate(R.layout.service_provider_item, null);
					TextView provider_title = (TextView)provider.findViewById(R.id.service_provider_name);
					provider_title.setText(cardPkg.getServiceProviderMerchant().get(i).getTitle());
					provider.setTag(cardPkg.getServiceProviderMerchant().get(i).getUserUrl());
					provider.setOnClickListener(this);
					if (i!=0)
						providers.addView(provider,getParams_2());
					else
						providers.addView(provider);
					
				}
				body.addView(providers);
				mBodies.add(providers);
				setCurrentBody(providers);
			}
		}
	}

	/**
	 * A selected tab gets a red title and red underline; any other tab gets a black title and grey
	 * line. onClick clears every tab and then selects the clicked one.
	 */
	private void setBannerEnabled(View banner, boolean enabled){
		int color_red = getResources().getColor(R.color.talk_text_red);
		int color_black = getResources().getColor(R.color.talk_text_black);
		
		if (enabled){
			TextView banner_title = (TextView)banner.findViewById(R.id.service_card_banner_title);
			banner_title.setTextColor(color_red);
			ImageView banner_line = (ImageView)banner.findViewById(R.id.service_card_banner_line);
			banner_line.setImageResource(R.color.talk_text_red);
		}else{
			TextView banner_title = (TextView)banner.findViewById(R.id.service_card_banner_title);
			banner_title.setTextColor(color_black);
			ImageView banner_line = (ImageView)banner.findViewById(R.id.service_card_banner_line);
			banner_line.setImageResource(R.color.talk_grey);
		}
	}
	
	private int getScreenWidth(){
		WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// Raw pixel width of the default display, used to split tab widths.
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	private LinearLayout.LayoutParams getParams_2(){
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
	        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // The margin is in raw pixels, not density-independent units.
	    params.setMargins(0, 2, 0, 0); //left, top, right, bottom
	    return params;
	}

	
	/**
	 * For a WebView, the commit button depends on its current URL. getUrl is null before any page
	 * loads, so it counts as "" and hides the button. Compare and tip show only for a WebView on a
	 * card whose getIsPriceParity() is 1. A non-WebView body leaves the commit button as it was.
	 */
	private void setCurrentBody(View view){
		mCurrentBody = view;
		if (view instanceof WebView){
			WebView wv = (WebView) view;
			String url = wv.getUrl();
			if (url==null) url = "";
			if (!url.contains(H5MARK)){
				findViewById(R.id.service_card_commit).setVisibility(View.GONE);
			}else{
				findViewById(R.id.service_card_commit).setVisibility(View.VISIBLE);
			}
		}
		
		if (view instanceof WebView && cardPkg.getIsPriceParity()==1){
			findViewById(R.id.service_card_compare).setVisibility(View.VISIBLE);
			findViewById(R.id.service_card_tip).setVisibility(View.VISIBLE);
		}else{
			if (findViewById(R.id.service_card_compare).getVisibility()==View.VISIBLE){
				findViewById(R.id.service_card_compare).setVisibility(View.GONE);
			}
			if (findViewById(R.id.service_card_tip).getVisibility()==View.VISIBLE){
				findViewById(R.id.service_card_tip).setVisibility(View.GONE);
			}
		}
	}
	private View getCurrentBody(){
		return mCurrentBody;
	}
	
	// Get the FormXMPPPackage from ClientPkgManager.getClientFormPkg() and set content 
	private FormXMPPPackage pkgToFormXMPPPackage(){
		FormXMPPPackage pkg = ClientPkgManager.getClientFormPkg();
		// The content set here replaces whatever content the package held, and the package is
		// passed to FormManager.
		pkg.setContent(cardPkg.getCardContent());
		return pkg;
	}
	
	/**
	 * Scans the stored patterns linearly for a matching card id. It returns null when loading
	 * throws (logged), when nothing is stored, or when no pattern matches.
	 */
	private Pattern getPatternById(String id) {
		ArrayList<Pattern> patterns = null;
        try {
            patterns = new PatternSerializableManager(this)
                    .queryPatterns();
        } catch (Exception e) {
            LogMgr.getInstance().e("TalkServiceCardView",
                    "Load Patterns Failed.");
            e.printStackTrace();
        }
        if (patterns == null || patterns.size() == 0) {
            return null;
        } else {
            for (Iterator<Pattern> iterator = patterns.iterator(); iterator
                    .hasNext();) {
                Pattern pattern = iterator.next();
                if (pattern.getCardId().equals(id)){
                	return pattern;
                }
            }
            return null;
        }
	}
	
	//INNER OBJECTS
	private enum ServiceCardStyle{
		STYLE_PARITY,
		STYLE_NOPARITY_SMALL,
		STYLE_NOPARITY_LARGE,
		STYLE_NOPARITY_SELF;
	}
	
	/**************************************************************************************************/
	//VIEW & CONTROLLER
	private void initController() {
		findViewById(R.id.activity_talk_service_card_exit).setOnClickListener(this);
		findViewById(R.id.activity_talk_service_card_title_left_btn).setOnClickListener(this);
		findViewById(R.id.service_card_compare).setOnClickListener(this);
		findViewById(R.id.service_card_commit).setOnClickListener(this);
		
		// 设置浮动对比按钮
		findViewById(R.id.service_card_compare).setOnTouchListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_talk_service_card_title_left_btn:
			// Back first walks the WebView's own history. With no history left, a parity card
			// returns to the provider list, and the self and small styles finish. When the current
			// body is not a WebView, the activity finishes.
			if (mCurrentBody instanceof WebView){
				WebView wv = (WebView)mCurrentBody;
				if (wv.canGoBack()){
					wv.goBack();
				}else{
					if (mStyle==ServiceCardStyle.STYLE_PARITY){
						mCurrentBody.setVisibility(View.GONE);
						// Every body carrying the provider-list id is made visible and current. In
						// the parity layout there is only one.
						for (View body : mBodies){
							if (body.getId()==R.id.talk_servicecard_providers){
								body.setVisibility(View.VISIBLE);
								setCurrentBody(body);
							}
						}
					}else if(mStyle==ServiceCardStyle.STYLE_NOPARITY_SELF
							|| mStyle==ServiceCardStyle.STYLE_NOPARITY_SMALL){
						finish();
					}
				}
			}else{
				finish();
			}
			break;
		case R.id.activity_talk_service_card_exit:
			finish();
			break;
		case R.id.service_card_compare:
			captureWebView();
			break;
		case R.id.service_card_commit:
			sendCommitMsg();
			break;
			
		case R.id.service_card_banner:
			// Deselects all tabs, selects the clicked one, and swaps the visible body for the one
			// stored in the clicked tab's tag.
			for (View banner : mBanners){
				setBannerEnabled(banner,false);
			}
			setBannerEnabled(v,true);
			getCurrentBody().setVisibility(View.GONE);
			View view = (View)v.getTag();
			view.setVisibility(View.VISIBLE);
			setCurrentBody(view);
			break;
		case R.id.service_provider_item:
			Object tag = v.getTag();
			String str = (String)tag;
			// The default tag holds the URL. The keyed tag caches the WebView created on the first
			// tap, so later taps reuse the loaded page instead of creating another.
			WebView wv = (WebView)v.getTag(R.id.tag_service_webview);
			if (wv!=null){
				getCurrentBody().setVisibility(View.GONE);
				wv.setVisibility(View.VISIBLE);
				setCurrentBody(wv);
				if (cardPkg.getIsPriceParity()==1){
					// On a parity card the second tab is pointed at this page, so that tab returns
					// to the page last opened from the list.
					mBanners.get(1).setTag(wv);
				}
			}else{
				wv = getWebView();
				wv.loadUrl(str);
				v.setTag(R.id.tag_service_webview,wv);
				FrameLayout body = (FrameLayout)findViewById(R.id.service_card_body);
				body.addView(wv);
				getCurrentBody().setVisibility(View.GONE);
				mBodies.add(wv);
				setCurrentBody(wv);
				if (cardPkg.getIsPriceParity()==1 && mBanners.size()>1){
					mBanners.get(1).setTag(wv);
				}
			}
			break;
		}
		
	}
	
	private void sendCommitMsg(){
		if (mCurrentBody instanceof WebView){
			WebView wv = (WebView) mCurrentBody;
			String url = wv.getUrl();
			// Example: for a URL like ".../item_063abc.html", splitting on the marker gives
			// "abc.html" at index 1, and splitting that on "." gives the identifier "abc".
			if (url.contains(H5MARK)){
				String identify = url.split(H5MARK)[1].split("\\.")[0];
				// The button is disabled and relabelled while the query runs. A failure response
				// or empty content restores it; other success leaves it disabled until onRestart.
				final TextView commit = (TextView)findViewById(R.id.service_card_commit);
				commit.setText("正在下单...");
				commit.setClickable(false);
				commit.setBackgroundResource(R.drawable.chat_btn_no);
				commit.setTextColor(getResources().getColorStateList(R.color.talk_text_red));
				ServiceQuery.getInstance().queryH5MarkByMark(identify, new ServiceQuery.ISrvQueryNotifyCallbk(){
					@Override
					public void onEvent(int responseType, Object param) {
						// 121: H5 mark loaded
						if (responseType==121){
							H5MarkPkg pkg = (H5MarkPkg)param;
							String content = pkg.getContent();
							if (content!=null && !content.equals("")){
								MobclickAgent.onEvent(context, "action_click_commit", content+"");
								Message msg = new Message();
								// handleMessage turns 10008 into a TalkActivity launch that
								// carries the content as the h5Mark extra.
								msg.what = 10008;
								msg.obj = content;
								mHandler.sendMessage(msg);
							}else{
								commit.setText("立即下单");
								commit.setClickable(true);
								commit.setBackgroundResource(R.drawable.chat_btn_yes);
								commit.setTextColor(getResources().getColorStateList(R.color.talk_text_white));
							}
						}else{
							Toast.makeText(getApplicationContext(),"下单失败，请检查网络", Toast.LENGTH_SHORT).show();
							commit.setText("立即下单");
							commit.setClickable(true);
							commit.setBackgroundResource(R.drawable.chat_btn_yes);
							commit.setTextColor(getResources().getColorStateList(R.color.talk_text_white));
						}
					}
				});
			}
		}
	}
	
	private boolean captureWebView(){
		boolean result = false;
		if (mCurrentBody instanceof WebView){
			WebView wv = (WebView)mCurrentBody;
			// The Picture holds the whole page content, so the bitmap can be far larger than the
			// screen. For example, 1080 by 5000 pixels at 4 bytes each is about 21.6 MB.
			Picture picture = wv.capturePicture();                    
			if (picture.getHeight()>0 && picture.getWidth()>0) {                    
				Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);                    
				Canvas canvas = new Canvas(bitmap);                    
				picture.draw(canvas);

				//save bitmap to a file
				String state = android.os.Environment.getExternalStorageState(); 
				// The storage state is only logged. The null check on getExternalFilesDir below
				// decides whether saving is possible.
				if(android.os.Environment.MEDIA_MOUNTED.equals(state)){
					Log.d(TAG,"MEDIA_MOUNTED");
				}else{
					Log.d(TAG,"MEDIA_NOT_MOUNTED");
				}
				File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				if (file == null) {
					// No external storage to keep the picture in.
					showError("截图失败");
					((ImageView)findViewById(R.id.service_card_compare)).setImageResource(R.drawable.chat_compare);
					isCapturing = false;
					return false;
				}
				LogMgr.getInstance().i(TAG,file.getPath());
				// Names the file by the current time in milliseconds, and deletes any existing
				// file with that name first.
				File pic = new File(file.getPath(),System.currentTimeMillis()+".png");
				if (pic.exists()){
					pic.delete();
				}
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(pic);
					// PNG is lossless, so the quality value of 90 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG,90,out);
					out.flush();
					out.close();
					result = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (out!=null){
						try {
							out.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				// The analytics event is logged whether or not the file was saved.
				MobclickAgent.onEvent(context, "action_click_compare", wv.getUrl()+"");
				
				// On success, 10005 carries the file path to handleMessage, and isCapturing stays
				// true until onRestart. Every failure path resets the icon and the flag, so
				// another tap can retry.
				if (result){
					Message msg = new Message();
					msg.what = 10005;
					msg.obj = pic.getPath();
					mHandler.sendMessage(msg);
				}else{
					showError("截图失败");
					ImageView imgView = (ImageView)findViewById(R.id.service_card_compare);
					imgView.setImageResource(R.drawable.chat_compare);
					isCapturing = false;
				}
			} else {
				showError("截图失败");
				ImageView imgView = (ImageView)findViewById(R.id.service_card_compare);
				imgView.setImageResource(R.drawable.chat_compare);
				isCapturing = false;
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Each body page gets its own WebView with JavaScript, database, DOM storage and geolocation
	 * enabled. The geolocation database lives in the app's private "database" directory.
	 */
	private WebView getWebView(){
		WebView wv = new WebView(this);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs when a page finishes in any of these WebViews, including hidden ones,
				// and sets the shared commit button from that page's URL.
				if (url.contains(H5MARK)){
					findViewById(R.id.service_card_commit).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.service_card_commit).setVisibility(View.GONE);
				}
			}
		});
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		String databaseSubPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(databaseSubPath);
		settings.setDomStorageEnabled(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				// The dialog cannot be cancelled, so the callback is always answered with allow or
				// deny. The false third argument means the choice is not remembered for later
				// requests.
				new AlertDialog.Builder(TalkServiceCardActivity.this)
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.show();
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// All WebViews share one progress bar. It is shown while any reported progress is
				// below 100 and hidden when a page reaches 100.
				if (newProgress<100 && progressBar.getVisibility()!=View.VISIBLE){
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				if (newProgress==100){
					progressBar.setVisibility(View.GONE);
				}
				
				super.onProgressChanged(view, newProgress);
			}
		});
		return wv;
	}
	
	private void showError(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Each code starts TalkActivity with its own action, and 10009 carries no extras.
		// Returning false also passes the message to the Handler's own handleMessage.
		if (msg.what==10009){
			Intent intent = new Intent();
			intent.setAction("onParityForm");
			intent.setClass(this, TalkActivity.class);
			startActivity(intent);
		}else if (msg.what==10005){
			String localPath = msg.obj+"";
			Intent intent = new Intent();
			intent.setAction("onCaptureWebView");
			intent.setClass(this, TalkActivity.class);
			intent.putExtra("localPath", localPath);
			startActivity(intent);
		}else if (msg.what==10008){
			String content = msg.obj+"";
			Intent intent = new Intent();
			intent.setAction("onH5Mark");
			intent.setClass(this, TalkActivity.class);
			intent.putExtra("h5Mark", content);
			startActivity(intent);
		}
		return false;
	}
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean falg = false;
    	// Only the first back-key event, with a repeat count of 0, is handled. It takes the same
    	// path as the title's left button and is consumed by returning true.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
    		onClick(findViewById(R.id.activity_talk_service_card_title_left_btn));
    		falg = true;
    	}else{
    		super.onKeyDown(keyCode, event);
    	}
    	return falg;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The button is placed by its right and top margins in a RelativeLayout, so it is moved by
		// changing those margins.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();  
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			btnCompareMoving = true;
			// The reference point is the touch position measured from the parent's right and top
			// edges. ACTION_UP computes the same point again for comparison.
			compareOriginalMarginRight = params.rightMargin + v.getWidth() - (int)event.getX();
			compareOriginalMarginTop = params.topMargin + (int)event.getY();
			compareClickDownTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			if (btnCompareMoving){
				// getX() and getY() are relative to the view's top-left corner.
				int x = (int) event.getX();
				int y = (int) event.getY();
				// offset of the touch point from the view's center.
				int deltX = x - v.getWidth()/2;
				int deltY = y - v.getHeight()/2;
				params.topMargin += deltY;
				params.rightMargin -= deltX;
				v.setLayoutParams(params);
			}
			break;
		case MotionEvent.ACTION_UP:
			btnCompareMoving = false;
			
			//calc current position
			int compareCurrentMarginRight = params.rightMargin + v.getWidth() - (int)event.getX();
			int compareCurrentMarginTop = params.topMargin + (int)event.getY();
			//distance moved since ACTION_DOWN
			int distanceDelta = (int) Math.sqrt(
					(compareCurrentMarginRight-compareOriginalMarginRight)*(compareCurrentMarginRight-compareOriginalMarginRight)
					+ (compareCurrentMarginTop-compareOriginalMarginTop)*(compareCurrentMarginTop-compareOriginalMarginTop));
			
			//get time duration
			long timeDuration = System.currentTimeMillis() - compareClickDownTime;
			//check click action here.
			if (distanceDelta<10 && timeDuration<300){
				ImageView imgView = (ImageView)findViewById(R.id.service_card_compare);
				imgView.setImageResource(R.drawable.chat_compare_pressed);
				
				//capture only when not already capturing.
				if (!isCapturing){
					// Setting the flag before the capture means a second quick tap cannot start
					// another capture.
					isCapturing = true;
					captureWebView();
				}
			}
			
			break;
		}
		return true; //consume the event
	}
}
