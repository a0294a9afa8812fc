/*
 * Shows a compose panel for posting text and an optional image to the social platform passed in
 * the constructor map, and shares the result through the social SDK. The constructor reads the
 * platform and image path, builds the views and attaches a thumbnail of that image below the text
 * field. Camera, gallery and crop results return through onActivityResult, which updates
 * mImagePath and the thumbnail. oauthWeibo checks authorization first, then either authorizes
 * through a listener or calls sendWeibo directly; both routes end in postShare.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.util.ImageTools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMRichMedia;
import com.umeng.socialize.media.UMediaObject;
import com.almefen.assistant.main.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class WidgetWeibo extends AbstractCustomWidget {

	/**
	 * Compared against the result code, so 0 (the platform's cancel code) skips all result
	 * handling.
	 */
	public static final int NONE = 0;

	/**
	 * Request code for a camera capture, whose output is read back from temp.jpg on external
	 * storage.
	 */
	public static final int PHOTOHRAPH = 1;

	/**
	 * Request code for a gallery pick, resolved to a file path through the media store.
	 */
	public static final int PHOTOZOOM = 2;

	/**
	 * Request code whose result carries a bitmap in the "data" extra.
	 */
	public static final int PHOTORESOULT = 3;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	private static final int SCALE = 5;

	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory()
			+ "/VoiceAssistant");

	private ImageButton mSendImageButton, mCloseImageButton, mSessionImageButton, mPhotoImageButton;

	TextView mNumberButton;

	private ImageButton mAtImageButton;

	private Bitmap mBitmap;

	private File mCurrentPhotoFile;

	// 输入最大长度
	static final int textLength = 132;

	EditText mContentEditText;

	private SHARE_MEDIA mShare_MEDIA;

	private Bitmap scaleBitmap;

	private long defaultSize = 2097152;

	/**
	 * Thumbnail height, used for decode sampling and for the drawable bounds.
	 */
	private int mHeight = 70;

	/**
	 * Thumbnail width; getImage and the crop result also use it as the height of the zoomed
	 * bitmap, giving a square.
	 */
	private int mWidth = 70;

	String mImagePath;

	/**
	 * The map supplies the platform under "flag" and an image path under "uri"; without a platform
	 * the widget destroys itself. init must run before readBitmapAutoSize, because that method
	 * draws into mContentEditText.
	 */
	public WidgetWeibo(Context context, Map<String, Object> map) {
		super(context, R.layout.widget_weibo, map);
		if (map != null) {
			mShare_MEDIA = (SHARE_MEDIA) map.get("flag");
			mImagePath = (String) map.get("uri");
		}
		if (mShare_MEDIA == null) {
			destory();
		}
		mIsDelateInNextSession = true;
		init();
		readBitmapAutoSize(mImagePath, mWidth, mHeight);

	}

	/**
	 * Inserts str at the cursor and moves the cursor to the end of the insert. Input is ignored
	 * when the current text is null or over 220 characters. Example: text "abcd", cursor 2, str
	 * "xy。": the tail "cd" is not empty, so the final full stop is dropped, giving "abxycd" with
	 * the cursor at 4, and the counter shows 132 - 4 = 128, counting only the text before the
	 * cursor.
	 */
	final void addChar(String contentString, String str) {

		if (contentString == null) {
			return;
		}
		if (contentString.length() > 220) {
			return;
		}

		int index = mContentEditText.getSelectionStart();

		String headStr = contentString.substring(0, index);
		String tailStr = contentString.substring(index, contentString.length());

		// 光标后还有内容时去掉插入文字末尾的句号
		if (!tailStr.equals("")
				&& str.substring(str.length() - 1, str.length()).equals("。")) {
			str = str.substring(0, str.length() - 1);
		}
		String afterStr = headStr + str;
		String beforeStr = afterStr + tailStr;
		mContentEditText.setText(beforeStr);
		mContentEditText.setSelection(afterStr.length());
		mNumberButton.setText(textLength - afterStr.length() + "");
	}

	@SuppressWarnings("resource")
	public static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis;
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			try {
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			LogManager.printStackTrace(e);
		} catch (IOException e) {
			LogManager.printStackTrace(e);
		}
		return buffer;
	}

	@Override
	protected void findViewAndAddListener() {

	}

	/**
	 * Loads the full-size image behind a content URI, zooms it to a mWidth-by-mWidth square and
	 * shows it at mWidth by mHeight below the text field; read errors are only logged.
	 */
	public void getImage(Uri uri) {
		ContentResolver cr = mContext.getContentResolver();
		try {
			mBitmap = MediaStore.Images.Media.getBitmap(cr, uri);
			if (mBitmap != null) {

				scaleBitmap = ImageTools.zoomBitmap(mBitmap, mWidth, mWidth);
				mContentEditText.setCompoundDrawables(null, null, null,
						ImageTools.bitmapToDrawable(scaleBitmap, mWidth,
								mHeight));
			}
		} catch (FileNotFoundException e) {
			LogManager.printStackTrace(e);
		} catch (IOException e) {
			LogManager.printStackTrace(e);
		}

	}

	/**
	 * Decodes bounds only, then picks a sample size from the average of the two shrink ratios.
	 * Example: a 1400x700 image with a 70x70 target gives (20 + 10) / 2 = 15. Unknown image size
	 * or a zero target keeps 1, and a result below 1 (a 50x50 image gives 0) is treated as 1 by
	 * BitmapFactory.
	 */
	private BitmapFactory.Options setBitmapOption(String file, int width,
			int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);

		int bmpWidth = opt.outWidth;
		int bmpHeight = opt.outHeight;

		opt.inDither = false; // Disable Dithering mode
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 解码格式

		opt.inSampleSize = 1;

		if (bmpWidth != 0 && bmpHeight != 0 && width != 0 && height != 0) {

			opt.inSampleSize = (bmpWidth / width + bmpHeight / height) / 2;
		}
		// Reset so the caller's decode with these options returns pixels, not just bounds.
		opt.inJustDecodeBounds = false;
		return opt;
	}

	/**
	 * Binds every view and gives each listener this widget, so the listeners act on its fields.
	 */
	public void init() {
		mCloseImageButton = (ImageButton) findViewById(R.id.weibo_close_button);
		mSendImageButton = (ImageButton) findViewById(R.id.weibo_send_button);

		mContentEditText = (EditText) findViewById(R.id.weibo_content_edit);
		mAtImageButton = (ImageButton) findViewById(R.id.weibo_at_button);
		mSessionImageButton = (ImageButton) findViewById(R.id.weibo_session_button);
		mPhotoImageButton = (ImageButton) findViewById(R.id.weibo_photo_button);
		mNumberButton = (TextView) findViewById(R.id.weibo_btNumberText);

		mCloseImageButton.setOnClickListener(new WeiboCloseClickListener(this));
		mContentEditText.addTextChangedListener(new WeiboContentWatcher(this));
		mAtImageButton.setOnClickListener(new WeiboAtClickListener(this));
		mSessionImageButton
				.setOnClickListener(new WeiboSessionClickListener(this));
		mPhotoImageButton.setOnClickListener(new WeiboPhotoClickListener(this));
		mSendImageButton.setOnClickListener(new WeiboSendClickListener(this));
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Uses a random key from 0 to 9999 as the service descriptor. If the platform is not yet
	 * authorized, the authorization listener receives the text and image path to send once it
	 * finishes; otherwise the post goes out at once.
	 */
	public void oauthWeibo(String contentString, String picPath) {
		Random random = new Random();
		int serviceKey = random.nextInt(10000);
		final UMSocialService social = UMServiceFactory.getUMSocialService(serviceKey
				+ "", RequestType.SOCIAL);
		boolean isAuth = UMInfoAgent.isOauthed(mContext, mShare_MEDIA);
		System.out.println("微博oau:" + new Date().toGMTString());
		if (!isAuth) {
			/* 调用doOauthVerify方法对用户进行授权 */
			social.doOauthVerify(mContext, mShare_MEDIA,
					new WeiboOauthListener(this, social, contentString,
							picPath));
		} else {
			System.out.println("微博11:" + new Date().toGMTString());
			sendWeibo(social, contentString, picPath);
		}
	}

	/**
	 * The camera branch does not need the Intent and runs even when data is null; the gallery and
	 * crop branches, and the call to the superclass, need data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != NONE) {

			if (requestCode == PHOTOHRAPH) {

				mImagePath = (new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg")).getAbsolutePath();
				readBitmapAutoSize(mImagePath, mWidth, mHeight);
			}

			if (data != null) {
				// 读取相册图片
				if (requestCode == PHOTOZOOM) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the file path of the picked image through the media store's DATA
					// column, taking the first row.
					Cursor actualimagecursor = ((Activity) mContext)
							.managedQuery(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String picture_path = actualimagecursor
							.getString(actual_image_column_index);
					mImagePath = picture_path;
					Toast.makeText(mContext, "图片路径" + picture_path,
							Toast.LENGTH_LONG).show();
					readBitmapAutoSize(mImagePath, mWidth, mHeight);
				}
				// 处理结果
				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						mBitmap = extras.getParcelable("data");
						scaleBitmap = ImageTools.zoomBitmap(mBitmap, mWidth,
								mWidth);
						mContentEditText.setCompoundDrawables(null, null, null,
								ImageTools.bitmapToDrawable(scaleBitmap,
										mWidth, mHeight));
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Shows a two-row menu built by PhotoMenuAdapter; the chosen row goes to
	 * WeiboMenuChoiceListener.
	 */
	protected void onCreateDialog() {
		AlertDialog.Builder photoWallDialog = new AlertDialog.Builder(mContext);
		photoWallDialog.setTitle("设置");
		photoWallDialog.setAdapter(new PhotoMenuAdapter(),
				new WeiboMenuChoiceListener(this));
		photoWallDialog.create().show();
	}

	/**
	 * Opens the file before decoding, so a missing file fails before mImagePath changes. Options
	 * come from a separate bounds-only decode of the same path. Any failure is logged and
	 * mImagePath is cleared, so no image path is kept.
	 */
	public void readBitmapAutoSize(String imagePath, int width, int height) {
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(imagePath);
			bs = new BufferedInputStream(fs);
			BitmapFactory.Options opt = setBitmapOption(imagePath, width, height);
			this.mImagePath = imagePath;
			mBitmap = BitmapFactory.decodeStream(bs, null, opt);
			mContentEditText.setCompoundDrawables(null, null, null,
					ImageTools.bitmapToDrawable(mBitmap, width, height));
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			this.mImagePath = null;
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}
	}

	/**
	 * Builds the message from the text and, when a path is given, that file's bytes as an image;
	 * WeiboShareListener receives the outcome.
	 */
	public void sendWeibo(UMSocialService social, String contentString,
			String picPath) {
		UMShareMsg msg = new UMShareMsg();
		msg.text = contentString;
		if (picPath != null) {
			byte[] bytes = getBytes(picPath);
			UMRichMedia richMedia = new UMRichMedia(bytes,
					UMediaObject.MediaType.IMAGE);
			msg.setMediaData(richMedia);
		}
		/* 调用分享接口 */
		social.postShare(mContext, mShare_MEDIA, msg, new WeiboShareListener(
				this));
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);
	}

	/**
	 * Offers camera capture or the phone album; WeiboSourceChoiceListener gets the chosen index, 0
	 * or 1.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String[] options = new String[] { "相机拍摄", "手机相册" };
		builder.setTitle("设置").setItems(options,
				new WeiboSourceChoiceListener(this)).show();
	}

	/**
	 * Fixed two-row menu whose labels come from the R.array.photo string array by position, so
	 * that array needs at least two entries. Rows are rebuilt on each getView call rather than
	 * reused.
	 */
	final class PhotoMenuAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View converView, ViewGroup parent) {

			TextView view = new TextView(mContext);
			view.setText(mContext.getResources().getStringArray(
					R.array.photo)[position]);
			view.setTextSize(22f);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setMinHeight(100);
			view.setTextColor(Color.BLACK);
			view.setPadding(15, 0, 15, 0);
			view.setCompoundDrawablePadding(15);
			return view;
		}
	}

}
