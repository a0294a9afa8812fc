package com.callator.smart360.view.talk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

/**
 * 本人发送的图片消息；localPath为本地路径(上传后为"本地路径#@远程链接")。
 */
public class TalkImageView extends TalkImpView {
	private ImageView mImage;
	private String mLocalPath = "";

	public TalkImageView(View view, TalkDirection d, Handler handler, String id, NormalXMPPPackage pkg) {
		super(view, d, id, pkg, handler);
		mImage = (ImageView) view.findViewById(R.id.talk_image_right_image);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mImage.setImageBitmap(bitmap);
	}

	public void setImage(int resId) {
		mImage.setImageResource(resId);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance().displayImage(url, mImage);
	}

	public void setLocalPath(String localPath) {
		mLocalPath = localPath;
	}

	/**
	 * 本地路径(去掉"#@"后的远程链接)
	 */
	public String getLocalPath() {
		return mLocalPath.split("#@")[0];
	}

	/**
	 * 上传中显示等待框
	 */
	public void setLoading(boolean loading) {
		getView().findViewById(R.id.talk_status_sending).setVisibility(
				loading ? View.VISIBLE : View.INVISIBLE);
	}
}
