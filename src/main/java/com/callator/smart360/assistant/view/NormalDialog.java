package com.callator.smart360.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.almefen.assistant.main.R;

/**
 * 小智界面的对话框：确认框、转圈的进度框、添加设备的选择框。
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

	private String mTitle;
	private String mContent;
	private String mOkText;
	private String mCancelText;

	private OnButtonOkListener mOkListener;
	private OnButtonAddInfraredDeviceListener mAddInfraredListener;
	private OnButtonAddSmartDeviceListener mAddSmartListener;
	private OnButtonAddRFDeviceListener mAddRfListener;

	/** 添加设备框对应的设备（房间的添加按钮）和房间控制器 */
	private SBDevice mAddDev;
	private String mRoomControllerId;

	public NormalDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public NormalDialog(Context context, String title, String content, String okText, String cancelText) {
		this(context);
		mTitle = title;
		mContent = content;
		mOkText = okText;
		mCancelText = cancelText;
	}

	public interface OnButtonOkListener {
		void onClick();
	}

	public interface OnButtonAddInfraredDeviceListener {
		void onButtonAddDeviceClick(SBDevice dev, String roomControllerId);
	}

	public interface OnButtonAddSmartDeviceListener {
		void onButtonAddDevivceClick(String roomId);
	}

	public interface OnButtonAddRFDeviceListener {
		void onButtonAddDeviceClick(String roomId);
	}

	public void setOnButtonOkListener(OnButtonOkListener listener) {
		mOkListener = listener;
	}

	public void setOnAddInfraredDeviceListener(OnButtonAddInfraredDeviceListener listener) {
		mAddInfraredListener = listener;
	}

	public void setOnAddSmartDeviceListener(OnButtonAddSmartDeviceListener listener) {
		mAddSmartListener = listener;
	}

	public void setOnAddRfDeviceListener(OnButtonAddRFDeviceListener listener) {
		mAddRfListener = listener;
	}

	/**
	 * 标题、内容和确定、取消两个按钮
	 */
	public void showNormalDialog() {
		setContentView(R.layout.assi_dialog_normal);
		setCancelable(true);
		((TextView) findViewById(R.id.dialog_normal_title)).setText(mTitle);
		((TextView) findViewById(R.id.dialog_normal_content)).setText(mContent);
		TextView okBtn = (TextView) findViewById(R.id.dialog_normal_btnSave);
		okBtn.setText(mOkText);
		okBtn.setOnClickListener(this);
		TextView cancelBtn = (TextView) findViewById(R.id.dialog_normal_btnCancel);
		cancelBtn.setText(mCancelText);
		cancelBtn.setOnClickListener(this);
		show();
	}

	/**
	 * 转圈的进度框，返回键取消
	 */
	public void showCircleProgressDialog(String title) {
		setContentView(R.layout.assi_dialog_circle_progress);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.circle_dialog_title)).setText(title);
		show();
		ImageView img = (ImageView) findViewById(R.id.circle_dialog_img);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.assi_circle_progress);
		img.startAnimation(anim);
	}

	/**
	 * 选择添加的设备：红外设备、智能设备，有射频控制器时还可添加射频设备
	 */
	public void showAddDeivceDialog(SBDevice dev, String roomControllerId, boolean isContainRF) {
		mAddDev = dev;
		mRoomControllerId = roomControllerId;
		setContentView(R.layout.assi_dialog_add_device);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.add_device_infrared).setOnClickListener(this);
		findViewById(R.id.add_device_smart).setOnClickListener(this);
		View rfBtn = findViewById(R.id.add_device_rf);
		rfBtn.setVisibility(isContainRF ? View.VISIBLE : View.GONE);
		rfBtn.setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.dialog_normal_btnSave:
			if (mOkListener != null) {
				mOkListener.onClick();
			}
			break;
		case R.id.add_device_infrared:
			if (mAddInfraredListener != null) {
				mAddInfraredListener.onButtonAddDeviceClick(mAddDev, mRoomControllerId);
			}
			break;
		case R.id.add_device_smart:
			if (mAddSmartListener != null) {
				mAddSmartListener.onButtonAddDevivceClick(mAddDev.mRoomID);
			}
			break;
		case R.id.add_device_rf:
			if (mAddRfListener != null) {
				mAddRfListener.onButtonAddDeviceClick(mAddDev.mRoomID);
			}
			break;
		default:
			break;
		}
	}
}
