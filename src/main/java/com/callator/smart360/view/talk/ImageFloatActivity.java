package com.callator.smart360.view.talk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.almefen.assistant.main.R;

/**
 * 全屏查看聊天中的图片，点击任意处关闭。图片由启动者经setImageBitmap传入。
 */
public class ImageFloatActivity extends Activity implements View.OnClickListener {
	private static Bitmap sBitmap;

	public static void setImageBitmap(Bitmap bitmap) {
		sBitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_float);
		ImageView image = (ImageView) findViewById(R.id.float_image);
		image.setImageBitmap(sBitmap);
		findViewById(R.id.activity_image_float).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
