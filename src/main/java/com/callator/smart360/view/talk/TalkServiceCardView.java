/*
 * Builds an inflated service card for a chat screen from a ServiceCardPkg and the Pattern whose
 * card id matches it. The Pattern comes from local storage, or from a ServiceQuery request when
 * storage has no match. The package's price-parity flag, URL and merchant list decide what the
 * card shows: tabs linked to bodies through view tags, a form, a provider list or a WebView.
 * onClick switches tabs, opens provider pages, goes back, sends H5 mark content, and saves the
 * page as a PNG that is then uploaded on a worker thread. Page heights reported from JavaScript go
 * through an internal handler (what 10 or 11) to resize the WebView, and each such message is then
 * passed on to the caller's talk handler.
 */
package com.callator.smart360.view.talk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callator.smart360.base.FTPUploadClient;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.db4o.PatternSerializableManager;
import com.callator.smart360.model.service.H5MarkPkg;
import com.callator.smart360.model.service.ServiceCardPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.widget.FormManager;
import com.almefen.assistant.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Needed because createView turns on JavaScript for the card's WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalkServiceCardView implements View.OnClickListener, Handler.Callback
{

	private final String TAG = "__TALK_SERVICE_CARD_VIEW__";
	/**
	 * Matched against page URLs: it picks the commit flag in onPageFinished, and the commit click
	 * takes the text after it, up to the first dot, as the mark id.
	 */
	private final String H5MARK = "_063";
	/**
	 * Root of the card, inflated once; every later findViewById goes through it.
	 */
	private View mView;
	private Context mContext;
	private ServiceCardPkg mPkg;
	private Pattern mPattern;
	/**
	 * Wraps this object as its Callback, so bridge messages reach handleMessage on the looper of
	 * the thread that built the card.
	 */
	private Handler mHandler;
	/**
	 * Caller's handler, which receives the TalkActivity MESSAGE_* notifications for loads,
	 * captures, uploads and H5 marks.
	 */
	private Handler talkHandler;
	/**
	 * Tabs in the order they were added; onClick resets each one and hides the body stored in its
	 * tag.
	 */
	private List<View> mBanners = new ArrayList<View>();
	private List<View> mBodies = new ArrayList<View>();
	/**
	 * The pattern lookup runs before any building because the parity form needs mPattern; with no
	 * stored match, the card waits on an async query instead.
	 */
	public TalkServiceCardView(Context context, ServiceCardPkg pkg, Handler handler)
	{
		super();
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.service_card, null);
		mHandler = new Handler(this);
		talkHandler = handler;
		mPkg = pkg;
		mPattern = getPatternById(pkg.getCardId());
		
		Gson mGson = new Gson();
		Log.d(TAG, mGson.toJson(mPkg));
		Log.d(TAG, mGson.toJson(mPattern));
		if (mPattern != null)
		{
			createView();
		}else
		{
			createTempView();
		}
	}
	
	public View getView()
	{
		return mView;
	}
	/**
	 * Reads every stored pattern and returns the first whose card id equals id; it returns null
	 * when loading throws, the list is empty or nothing matches. Each stored pattern needs a
	 * non-null card id, since equals is called on it.
	 */
	private Pattern getPatternById(String id)
	{
		ArrayList<Pattern> patterns = null;
		try
		{
			patterns = new PatternSerializableManager(mContext).queryPatterns();
		} catch (Exception e)
		{
			LogMgr.getInstance().e("TalkServiceCardView", "Load Patterns Failed.");
			e.printStackTrace();
		}
		if(patterns != null && patterns.size() != 0)
		{
			for(Pattern pattern : patterns)
			{
				if(pattern.getCardId().equals(id))
				{
					return pattern;
				}
			}
			return null;
		}else 
		{
			return null;
		}
	}
	
	/**
	 * Same first-match search as above, but over a list already in hand, so storage is not read
	 * again.
	 */
	private Pattern getPatternById(String id, ArrayList<Pattern> patterns)
	{
		if(patterns != null && patterns.size() != 0)
		{
			for(Pattern pattern : patterns)
			{
				if(pattern.getCardId().equals(id))
				{
					return pattern;
				}
			}
			return null;
		}else 
		{
			return null;
		}
	}
	
	/**
	 * Shows the progress circle and asks the server for all patterns. On success it stores them,
	 * then searches the returned list itself, so a failed store does not block building. With no
	 * match, or on the exception callback, a short toast is shown and the circle stays visible.
	 */
	private void createTempView()
	{
		mView.findViewById(R.id.service_card_circle).setVisibility(View.VISIBLE);
		ServiceQuery.getInstance().queryPatternList(new ServiceQuery.ISrvQueryNotifyCallbk()
		{
			@Override
			public void onEvent(int type, Object param)
			{
				if (type == CALLBACK_TYPE_GET_ALL_PATTERN_SUCCESS)
				{
					final ArrayList<Pattern> patterns = (ArrayList<Pattern>) param;
					try
					{
						new PatternSerializableManager(mContext).storePatterns(patterns);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// Searches the list just received rather than storage, so the result does not
					// depend on storePatterns having worked.
					mPattern = getPatternById(mPkg.getCardId(), patterns);
					if (mPattern != null)
					{
						mView.findViewById(R.id.service_card_circle).setVisibility(View.GONE);
						createView();
					}else 
					{
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else if(type == CALLBACK_TYPE_GET_ALL_PATTERN_EXCEPTION)
				{
				    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * Wires the hide button, title and WebView with its JavaScript bridge, then builds either the
	 * parity layout or the provider layout.
	 */
	private void createView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		mView.findViewById(R.id.service_card_btn_hide).setOnClickListener(this);
		LinearLayout banners = (LinearLayout) mView
				.findViewById(R.id.service_card_banners);
		FrameLayout body = (FrameLayout) mView
				.findViewById(R.id.service_card_body);
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// Full screen width in pixels; tabs split it evenly.
		int width_max = dm.widthPixels;
		
		TextView title = (TextView) mView
				.findViewById(R.id.service_card_title_text);
		title.setText(mPkg.getCardName());

		WebView webview = (WebView) mView.findViewById(R.id.service_card_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setSaveEnabled(true);
		// The bridge name must match the window.HTMLOUT calls in onPageFinished.
		webview.addJavascriptInterface(new JavascriptInterface(mHandler),
				"HTMLOUT");
		webview.setWebViewClient(new WebViewClient()
		{
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
			}
			
			// After each page load, the page reports its html scrollHeight to the bridge; the flag
			// is true only when the URL contains H5MARK, which later makes the commit button
			// appear.
			public void onPageFinished(WebView view, String url)
			{
				if(url.contains(H5MARK))
				{
					view.loadUrl("javascript:window.HTMLOUT.getContentHeight("
                    		+ "document.getElementsByTagName('html')[0].scrollHeight, true);");
				}else
				{
					view.loadUrl("javascript:window.HTMLOUT.getContentHeight("
                    		+ "document.getElementsByTagName('html')[0].scrollHeight, false);");
				}
			}
		});
		RelativeLayout webviewlayout = (RelativeLayout) mView
				.findViewById(R.id.service_card_webview_layout);
		
		getView().findViewById(R.id.service_card_compare).setOnClickListener(this);
		getView().findViewById(R.id.service_card_btn_back).setOnClickListener(this);
		// Only parity cards get the compare button and the two-tab form layout.
		if (mPkg.getIsPriceParity() == 1)
		{	
			createParityForm(inflater,banners, body,width_max);
			getView().findViewById(R.id.service_card_compare).setVisibility(View.VISIBLE);
		}else
		{
			createServiceProvidersOnly(inflater, banners, body, width_max, webviewlayout, webview);
		}
	}
	
	/**
	 * Builds two half-width tabs. The first is highlighted and shows the form body taken out of a
	 * FormManager view. The second is linked to a sorted, initially hidden provider list. With no
	 * merchants, the second tab gets no tag, so clicking it only changes the highlight.
	 */
	private void createParityForm(LayoutInflater inflater, LinearLayout banners,
			FrameLayout body, int width_max)
	{
		View banner1 = inflater.inflate(R.layout.service_card_banner, null);
		TextView banner1_title = (TextView) banner1
				.findViewById(R.id.service_card_banner_title);
		banner1_title.setText(mPkg.getHelpUser());
		setBannerEnabled(banner1, true);
		banner1.setOnClickListener(this);
		banners.addView(banner1);
		mBanners.add(banner1);
		// The cast works only after addView: the banner was inflated with no parent, so
		// LinearLayout gives it default LinearLayout.LayoutParams when added.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner1
				.getLayoutParams();
		// For example, a 1080-pixel screen gives each tab 540 pixels.
		params.width = width_max/2;
		banner1.setLayoutParams(params);
		FormXMPPPackage fPkg = pkgToFormXMPPPackage();
		FormManager form = new FormManager(mContext, mPattern, fPkg,
				talkHandler);
		RelativeLayout formfather = (RelativeLayout) form.getView()
				.findViewById(R.id.talk_form_left_main);
		View formview = form.getView().findViewById(R.id.talk_form_body);
		// A view can have only one parent, so the form body must leave FormManager's layout before
		// body.addView; otherwise addView throws IllegalStateException.
		formfather.removeView(formview);
		body.addView(formview);
		mBodies.add(formview);
		// The tag links the tab to its body; onClick reads it to show and hide bodies.
		banner1.setTag(formview);

		View banner2 = inflater.inflate(R.layout.service_card_banner,null);
		TextView banner2_title = (TextView) banner2
				.findViewById(R.id.service_card_banner_title);
		banner2_title.setText(mPkg.getHelpPriceParity());
		banner2.setOnClickListener(this);
		banners.addView(banner2);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) banner2
				.getLayoutParams();
		params1.width = width_max/2;
		banner2.setLayoutParams(params1);
		mBanners.add(banner2);
		LinearLayout providers = (LinearLayout)inflater.inflate(R.layout.linearlayout, null);
		// Gives the list a fixed id so the back button can find it and show it again.
		providers.setId(R.id.talk_servicecard_providers);
		if(mPkg.getServiceProviderMerchant()!=null && mPkg.getServiceProviderMerchant().size()!=0)
		{
		    // Sorts the package's own list in place, so merchant elements must be Comparable, and
		    // mPkg keeps the new order.
		    Collections.sort(mPkg.getServiceProviderMerchant());
		    for(int i=0;i<mPkg.getServiceProviderMerchant().size();i++)
		    {
		        View provider = inflater.inflate(R.layout.service_provider_item, null);
		        TextView provider_title = (TextView) provider.findViewById(R.id.service_provider_name);
		        provider_title.setText(mPkg.getServiceProviderMerchant().get(i).getTitle());
		        provider.setTag(mPkg.getServiceProviderMerchant().get(i).getUserUrl());
		        provider.setOnClickListener(this);
		        // The first row gets default params; later rows get a 2-pixel top margin from
		        // getParams, which makes gaps between rows.
		        if(i==0)
		        {
		            providers.addView(provider);
		        }else
		        {
		            providers.addView(provider,getParams());
		        }
		    }
		    body.addView(providers);
		    mBodies.add(providers);
		    banner2.setTag(providers);
		    providers.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Three layouts. A non-empty URL loads straight into the WebView and hides the tabs. Fewer
	 * than four merchants gives one equal-width tab each, all sharing the WebView layout as body,
	 * with the first page loaded. Four or more gives a vertical provider list in place of tabs.
	 */
	private void createServiceProvidersOnly(LayoutInflater inflater, LinearLayout banners,
			FrameLayout body, int width_max, RelativeLayout webviewlayout, WebView webview)
	{
		if(mPkg.getUrl() != null && !"".equals(mPkg.getUrl()))
		{
			getView().findViewById(R.id.service_card_btn_back).setVisibility(View.VISIBLE);
			banners.setVisibility(View.GONE);
			webviewlayout.setVisibility(View.VISIBLE);
			webview.loadUrl(mPkg.getUrl());
		}else if(mPkg.getServiceProviderMerchant() != null && mPkg.getServiceProviderMerchant().size()!= 0)
		{
			Collections.sort(mPkg.getServiceProviderMerchant());
			int size = mPkg.getServiceProviderMerchant().size();
			if(size < 4)
			{
			    getView().findViewById(R.id.service_card_btn_back).setVisibility(View.VISIBLE);
				for (int i = 0; i < size; i++)
				{
					View banner = inflater.inflate(
							R.layout.service_card_banner, null);
					TextView banner_title = (TextView) banner
							.findViewById(R.id.service_card_banner_title);
					banner_title
							.setText(mPkg.getServiceProviderMerchant().get(i).getTitle());
					if (i == 0)
					{	
						setBannerEnabled(banner, true);
					}
					banner.setOnClickListener(this);
					banners.addView(banner);
					mBanners.add(banner);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner
							.getLayoutParams();
					// Integer division: 1080 pixels over 3 merchants gives 360 each.
					params.width = width_max / size;
					banner.setLayoutParams(params);
					// Every tab shares the one WebView layout as its body; which page shows is
					// chosen by the URL stored under tag_service_url.
					banner.setTag(webviewlayout);
					String url = mPkg.getServiceProviderMerchant()
							.get(i).getUserUrl();
					banner.setTag(R.id.tag_service_url, url);
					if (i == 0)
					{
						webview.loadUrl(url);
						getView().findViewById(R.id.service_card_webview_layout).setVisibility(View.VISIBLE);
					}
				}
			}else if(size >= 4)
			{
				getView().findViewById(R.id.service_card_banners).setVisibility(View.GONE);
				LinearLayout providers = (LinearLayout)inflater.inflate(R.layout.linearlayout, null);
				providers.setId(R.id.talk_servicecard_providers);
				for(int i=0;i<size;i++)
				{
					View provider = inflater.inflate(R.layout.service_provider_item, null);
					TextView provider_title = (TextView) provider.findViewById(R.id.service_provider_name);
					provider_title.setText(mPkg.getServiceProviderMerchant().get(i).getTitle());
					provider.setTag(mPkg.getServiceProviderMerchant().get(i).getUserUrl());
					provider.setOnClickListener(this);
					if(i==0)
					{
						providers.addView(provider);
					}else
					{
						providers.addView(provider,getParams());
					}
				}
				body.addView(providers);
				// The list is not tagged to any tab; the back button finds it by id.
				mBodies.add(providers);
			}
		}
	}
	
	/**
	 * A selected tab gets a red title and red underline; others get a black title and grey
	 * underline. The colours are read from resources on each call.
	 */
	private void setBannerEnabled(View banner, boolean enabled)
	{
		int color_red = mContext.getResources().getColor(R.color.talk_text_red);
		int color_black = mContext.getResources().getColor(R.color.talk_text_black);
		int color_grey = mContext.getResources().getColor(R.color.talk_grey);
		if (enabled)
		{
			TextView banner_title = (TextView) banner
					.findViewById(R.id.service_card_banner_title);
			banner_title.setTextColor(color_red);
			banner.findViewById(R.id.service_card_banner_line)
					.setBackgroundColor(color_red);
		} else
		{
			TextView banner_title = (TextView) banner
					.findViewById(R.id.service_card_banner_title);
			banner_title.setTextColor(color_black);
			banner.findViewById(R.id.service_card_banner_line)
					.setBackgroundColor(color_grey);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// First hides every tab's body and resets its colour, then shows only the clicked tab's
		// body, so exactly one body is visible.
		if (v.getId() == R.id.service_card_banner)
		{
			for (View banner : mBanners)
			{
				setBannerEnabled(banner, false);
				View body = (View)banner.getTag();
				if (body != null)
				{
					body.setVisibility(View.GONE);
				}
			}
			setBannerEnabled(v, true);
			View view = (View) v.getTag();
			if (view != null)
			{
				view.setVisibility(View.VISIBLE);
			}
			// Outside parity mode, each tab's tag is the WebView layout, so the WebView is found
			// inside it and reloaded with this tab's URL.
			if (mPkg.getIsPriceParity() != 1)
			{
				WebView webview = (WebView) view
						.findViewById(R.id.service_card_webview);
				webview.stopLoading();
				String url = (String) v.getTag(R.id.tag_service_url);
				webview.loadUrl(url);
			}
		}else if(v.getId() == R.id.service_card_btn_hide)
		{
			showBody();
		}else if(v.getId() == R.id.service_provider_item)
		{
			// A provider row's tag is that merchant's user URL, set when the row was built.
			Object tag = v.getTag();
			String str = (String) tag;
			//商家
			WebView wv = (WebView)getView().findViewById(R.id.service_card_webview);
			wv.loadUrl(str);
			wv.clearHistory();
			RelativeLayout webviewlayout = (RelativeLayout) getView()
					.findViewById(R.id.service_card_webview_layout);
			webviewlayout.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.service_card_btn_back).setVisibility(View.VISIBLE);
			((View)v.getParent()).setVisibility(View.GONE);
			if(mPkg.getIsPriceParity() == 1)
			{
				// In parity mode, the second tab is retagged with the WebView layout, so returning
				// to that tab shows the opened page rather than the list.
				mBanners.get(1).setTag(webviewlayout);
			}
		}else if(v.getId() == R.id.service_card_compare)
		{
			captureWebView();
		}else if(v.getId() == R.id.service_card_commit)
		{
			//把当前链接的值给父画面，父画面再显示
			WebView wv = (WebView)getView().findViewById(R.id.service_card_webview);
			String url = wv.getUrl();
			// Only pages whose URL contains H5MARK send anything. For example, ".../a_063xyz.html"
			// splits into "xyz.html" and then "xyz". Callback types other than the mark result are
			// ignored.
			if(url.contains(H5MARK))
			{
				String identify = url.split(H5MARK)[1].split("\\.")[0];
				ServiceQuery.getInstance().queryH5MarkByMark(identify,new ServiceQuery.ISrvQueryNotifyCallbk()
				{
					@Override
					public void onEvent(int type, Object param)
					{
						if(type == CALLBACK_TYPE_QUERY_H5_MARK_RESULT)
						{
							H5MarkPkg pkg = (H5MarkPkg)param;
							String content = pkg.getContent();
							Message msg = new Message();
							msg.what = TalkActivity.MESSAGE_ON_H5_MARK;
							msg.obj = content;
							talkHandler.sendMessage(msg);
						}	
					}
				});
				
			}
		}else if(v.getId() == R.id.service_card_btn_back)
		{
			WebView wv = (WebView)getView().findViewById(R.id.service_card_webview);
			View parent = (View) wv.getParent();
			// Steps back in page history first. Only when no history is left does it close the
			// page, show the provider list again if one exists, blank and clear the WebView, and
			// hide the back button.
			if(wv.canGoBack())
			{
				wv.goBack();
			}else
			{
				parent.setVisibility(View.GONE);
				View providers = getView().findViewById(R.id.talk_servicecard_providers);
				if(providers != null)
				{
				    providers.setVisibility(View.VISIBLE);
				}
				wv.loadUrl("about:blank");
				wv.clearHistory();
				wv.clearCache(true);
				getView().findViewById(R.id.service_card_btn_back).setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Draws the whole page into a bitmap and saves it as a PNG. It returns false for an empty
	 * picture or when no external files directory is available. After a save, it reports the path
	 * and starts an upload whose result is reported to talkHandler.
	 */
	private boolean captureWebView()
	{
		boolean result = false;
		WebView wv = (WebView)getView().findViewById(R.id.service_card_webview);
		Picture picture = wv.capturePicture();
		if (picture.getWidth() <= 0 || picture.getHeight() <= 0)
		{
			return result;
		}
		// Needs width × height × 4 bytes; a 1080 × 5000 page takes about 21.6 MB.
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		picture.draw(canvas);
		
		// The storage state is only logged; the null check below is what decides whether to go on.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 有存储的SDCard
			Log.d(TAG, "MEDIA_MOUNTED");
		} else {
			Log.d(TAG, "MEDIA_NOT_MOUNTED");
		}
		// App-specific pictures directory; the call returns null when shared storage is not
		// available.
		File file = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (file == null)
		{
			return result;
		}
		LogMgr.getInstance().i(TAG, file.getPath());
		// Named by the current time in milliseconds; an existing file of that name is deleted
		// first.
		final File pic = new File(file.getPath(),System.currentTimeMillis()+".png");
		if(pic.exists())
		{
			pic.delete();
		}
		
		try
		{
			FileOutputStream out = new FileOutputStream(pic);
			// PNG is lossless, so Bitmap.compress ignores the quality value of 90.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			result = true;
			Message msg = new Message();
			msg.what = TalkActivity.MESSAGE_CAPTURE_IMAGE_SUCCESS;
			msg.obj = pic.getPath();
			LogMgr.getInstance().i(TAG, pic.getPath());
			talkHandler.sendMessage(msg);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		if(result)
		{
			// The upload runs off the calling thread because it does network I/O; talkHandler
			// delivers its result on its own looper.
			new Thread()
			{
				@Override
				public void run()
				{
				    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					try
					{
						// Uploads to an "/image/" folder named by an eight-digit year-month-day
						// date; any exception sends MESSAGE_UPLOAD_IMAGE_FAIL.
						String httpPath = new FTPUploadClient().upload("/image/"+sdf.format(new Date()), pic.getPath());
						Message msg = new Message();
						msg.what = TalkActivity.MESSAGE_UPLOAD_IMAGE_SUCCESS;
						msg.obj = httpPath;
						talkHandler.sendMessage(msg);
					} catch (Exception e)
					{
						e.printStackTrace();
						talkHandler.sendEmptyMessage(TalkActivity.MESSAGE_UPLOAD_IMAGE_FAIL);
					}
					
				}
			}.start();
		}
		
		return result;
	}

	/**
	 * Toggles the card. When the body is visible, both tabs and body are hidden. Otherwise the
	 * body is shown, and the tabs only for parity cards or cards without a URL, because the URL
	 * layout hid its tabs when it was built.
	 */
	private void showBody()
	{
		ImageView image = (ImageView) mView.findViewById(R.id.service_card_btn_hide);
		if (mView.findViewById(R.id.service_card_body).getVisibility() == View.VISIBLE)
		{
			mView.findViewById(R.id.service_card_banners).setVisibility(View.GONE);
			mView.findViewById(R.id.service_card_body).setVisibility(View.GONE);
			image.setImageResource(R.drawable.card_btn_show);
		} else
		{
			if(mPkg.getIsPriceParity() == 1 || mPkg.getUrl() == null||"".equals(mPkg.getUrl()))
			{
				mView.findViewById(R.id.service_card_banners).setVisibility(View.VISIBLE);
			}
			mView.findViewById(R.id.service_card_body).setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.card_btn_hide);
		}
	}

	/**
	 * Builds a fixed four-field pattern, each Data holding one WidgetContent of type text,
	 * cardSelect, singleCardSelect or number, with a default value.
	 */
	private Pattern getTestPattern()
	{
		Pattern pattern = new Pattern();
		// Data and WidgetContent are inner classes, so each needs the enclosing Pattern instance.
		Pattern.Data data1 = pattern.new Data();
		Pattern.Data data2 = pattern.new Data();
		Pattern.Data data3 = pattern.new Data();
		Pattern.Data data4 = pattern.new Data();
		data1.setLabel("用餐人数");
		data1.setModify(true);
		data2.setLabel("口味");
		data3.setLabel("人均价格");
		data4.setLabel("辣味等级");
		Pattern.WidgetContent wc = pattern.new WidgetContent();
		wc.setType("text");
		wc.setDefaultValue("3人");
		List<Pattern.WidgetContent> contents = new ArrayList<Pattern.WidgetContent>();
		contents.add(wc);
		data1.setWidgetContent(contents);
		Pattern.WidgetContent wc2 = pattern.new WidgetContent();
		wc2.setType("cardSelect");
		wc2.setDefaultValue("重口味");
		List<Pattern.WidgetContent> contents2 = new ArrayList<Pattern.WidgetContent>();
		contents2.add(wc2);
		data2.setWidgetContent(contents2);
		Pattern.WidgetContent wc3 = pattern.new WidgetContent();
		wc3.setType("singleCardSelect");
		wc3.setDefaultValue("20");
		List<Pattern.WidgetContent> contents3 = new ArrayList<Pattern.WidgetContent>();
		contents3.add(wc3);
		data3.setWidgetContent(contents3);
		Pattern.WidgetContent wc4 = pattern.new WidgetContent();
		wc4.setType("number");
		wc4.setDefaultValue("微辣");
		List<Pattern.WidgetContent> contents4 = new ArrayList<Pattern.WidgetContent>();
		contents4.add(wc4);
		data4.setWidgetContent(contents4);
		List<Pattern.Data> datas = new ArrayList<Pattern.Data>();
		datas.add(data1);
		datas.add(data2);
		datas.add(data3);
		datas.add(data4);
		pattern.setData(datas);
		return pattern;
	}
	
	private FormXMPPPackage pkgToFormXMPPPackage()
	{
		// Takes the client form package from ClientPkgManager and sets the card content on it for
		// FormManager.
		FormXMPPPackage pkg = ClientPkgManager.getClientFormPkg();
		pkg.setContent(mPkg.getCardContent());
		return pkg;
	}
	
	private LinearLayout.LayoutParams getParams()
	{
	    // Full-width, wrap-height rows with a 2-pixel top margin.
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 2, 0, 0);
	    return params;
	}
	
	/**
	 * Sets the WebView height in pixels; the cast holds because the WebView sits in a
	 * RelativeLayout.
	 */
	private void refreshWebViewHeight(int contentHeight)
	{
		WebView webview = (WebView) mView
				.findViewById(R.id.service_card_webview);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webview
				.getLayoutParams();
		params.height = contentHeight;
		webview.setLayoutParams(params);
	}

	/**
	 * Bridge object exposed to page scripts as HTMLOUT. WebView calls its methods on a background
	 * thread, so it posts a message instead of touching views.
	 */
	class JavascriptInterface
	{
		private Handler mHandler;
		public JavascriptInterface(Handler handler)
		{
			mHandler = handler;
		}
		/**
		 * Since Android API 17, only methods with this annotation can be called from JavaScript.
		 */
		@android.webkit.JavascriptInterface
		public void getContentHeight(String value, boolean isCommit)
		{
			if (value != null)
			{
				// The reported scrollHeight is multiplied by an integer resource factor; with a
				// factor of 2, 500 becomes 1000. A value that is not an integer throws
				// NumberFormatException.
				int webviewContentHeight = Integer
						.parseInt(value)
						* mContext
								.getResources()
								.getInteger(R.integer.talk_servicecard_webviewparam);
				Message msg = new Message();
				if(isCommit)
				{
					msg.what = 11;
					// Pages with the commit flag get 84 extra pixels; for example, 1000 becomes
					// 1084.
					msg.arg1 = webviewContentHeight + 84;
					mHandler.sendMessage(msg);
				}else
				{
					msg.what = 10;
					msg.arg1 = webviewContentHeight;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if(msg.what == 10)
		{
			int height = msg.arg1;
			if(height > 0)
			{
				refreshWebViewHeight(height);
			}
			getView().findViewById(R.id.service_card_commit).setVisibility(View.GONE);
			
		}else if(msg.what == 11)
		{
			int height = msg.arg1;
			if(height > 0)
			{
				refreshWebViewHeight(height);
			}
			getView().findViewById(R.id.service_card_commit).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.service_card_commit).setOnClickListener(this);
			
		}
		// Every message, whatever its what, is passed on to the talk handler as a WebView load
		// with its height in arg1.
		Message message = new Message();
		message.what = TalkActivity.MESSAGE_ON_WEBVIEW_LOAD;
		int height = msg.arg1;
		message.arg1 = height;
		talkHandler.sendMessage(message);
		return true;
	}
	
	
}
