/*
 * Chat row that shows an image with yes and no buttons and reports the answer to the chat handler.
 * The image comes from a resource, a bitmap, or a URL loaded through ImageLoader or in a WebView.
 * Each change calls resizeBackground so the bubble background follows the measured body height.
 * Tapping the image opens it full size in ImageFloatActivity. Answering posts
 * MESSAGE_IMAGE_CONFIRM_YES or MESSAGE_IMAGE_CONFIRM_NO and hides both buttons, so each row can be
 * answered once.
 */
package com.callator.smart360.view.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.almefen.assistant.main.R;

public class TalkImageConfirmView extends TalkImpView implements View.OnClickListener, ImageLoadingListener {
	public enum ImageLoadWay {
		/**
		 * Fetches the image asynchronously into mImage.
		 */
		IMAGE_LOADER, //as usual
		WEB_VIEW,
	}
	
	private ImageView mImage = null;
	private Context mContext = null;

	private ImageView mBackground = null;
	
	public TalkImageConfirmView(View view, TalkDirection d, Context context, Handler handler, String id, NormalXMPPPackage pkg) {
		super(view, d, id, pkg, handler);
		mContext = context;
		mImage = (ImageView) view.findViewById(R.id.talk_image_confirm_image);
		mBackground = (ImageView) view.findViewById(R.id.talk_background);
		mImage.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.talk_image_confirm_title);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		view.findViewById(R.id.talk_image_confirm_yes).setOnClickListener(this);
		view.findViewById(R.id.talk_image_confirm_no).setOnClickListener(this);
	}
	
	public void setImage(int id) {
		mImage.setImageResource(id);
		mImage.setOnClickListener(this);
		resizeBackground();
	}
	
	public void setImageBitmap(Bitmap bp) {
		mImage.setImageBitmap(bp);
		mImage.setOnClickListener(this);
		resizeBackground();
	}
	
	public void loadImageUrl(String url,ImageLoadWay method) {
		switch (method) {
		// Hides the WebView so only mImage shows; the image arrives later, and onLoadingComplete
		// resizes again then.
		case IMAGE_LOADER:
			getView().findViewById(R.id.talk_image_confirm_webview).setVisibility(View.INVISIBLE);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(url, mImage, this);
			break;
		case WEB_VIEW:
			getView().findViewById(R.id.talk_image_confirm_webview).setVisibility(View.VISIBLE);
			WebView wv = (WebView) getView().findViewById(R.id.talk_image_confirm_webview);
			wv.loadUrl(url);
			// With a WebViewClient set, pages opened from links load inside this WebView instead
			// of being handed to another app.
			wv.setWebViewClient(new WebViewClient());
			break;
		}
		// Matches the background to the current content; with ImageLoader the final size comes
		// when onLoadingComplete runs.
		resizeBackground();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.talk_image_confirm_image) {
			// The drawing cache gives the bitmap as currently shown; it is handed over through a
			// static setter before the activity starts.
			view.setDrawingCacheEnabled(true);
			Bitmap bm = view.getDrawingCache();
			ImageFloatActivity.setImageBitmap(bm);
			Intent intent = new Intent(mContext, ImageFloatActivity.class);
			mContext.startActivity(intent);
		} else if (view.getId() == R.id.talk_image_confirm_yes) {
			// talkHandler is inherited from TalkImpView.
			this.talkHandler.sendEmptyMessage(TalkActivity.MESSAGE_IMAGE_CONFIRM_YES);
			disableButtons();
		} else if (view.getId() == R.id.talk_image_confirm_no) {
			this.talkHandler.sendEmptyMessage(TalkActivity.MESSAGE_IMAGE_CONFIRM_NO);
			disableButtons();
		}
	}

	@Override
	protected void resizeBackground() {
	    // Unspecified specs let the body report its natural height whatever the parent's limits.
	    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		this.getView().findViewById(R.id.talk_body_main).measure(w, h);
		int height = this.getView().findViewById(R.id.talk_body_main).getMeasuredHeight();
		// Adds 20 px: a body measuring 180 px gets a 200 px background.
		height += 20;
		ViewGroup.LayoutParams param = mBackground.getLayoutParams();
		param.height = height;
		mBackground.setLayoutParams(param);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loaded image changes the body height, so the background is resized once it arrives.
		resizeBackground();

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	
	public void disableButtons()
	{
		this.getView().findViewById(R.id.talk_image_confirm_yes).setVisibility(View.GONE);
		this.getView().findViewById(R.id.talk_image_confirm_no).setVisibility(View.GONE);
		// Hiding the buttons shrinks the body, so the background is resized to match.
		resizeBackground();
	}

}
