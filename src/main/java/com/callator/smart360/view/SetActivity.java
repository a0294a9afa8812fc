/*
 * Shows a settings list of seven fixed entries and routes each tap either to another activity or
 * to one of three bottom-anchored dialogs built once during setup. The custom-service dialog's
 * pager is rebuilt from customServiceArray and UserEntity's stored choice every time it opens;
 * tapping a choice stores it in UserEntity and refreshes the settings list. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, turns three share-result actions into
 * toasts. onClick is the single handler for the dialog buttons, the title back button and the
 * tagged custom-service buttons.
 */
package com.callator.smart360.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.MyPagerAdapter;
import com.callator.smart360.view.adapter.SetItemAdapter;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class SetActivity extends BaseActivity implements XListView.IXListViewListener {

	// 分享
	private Dialog mShareDialog;

	// 拨打电话
	private Dialog mPhoneDialog;

	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	private SetItemAdapter mSetItemAdapter;

	// 设置的item名称
	private String[] itemNames;

	private XListView mSetItemListView;

	// 自定义客服，男声，女声
	private String[] customServiceArray;

	// viewpager
	private ViewPager mCutomServiceViewPager;

	// 定制客服
	private Dialog mServiceViewDialog;

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setupView, because setupView looks up the list view with
		// findViewById.
		setContentView(R.layout.activity_set);
		initTitle("返回", "设置");

		// 多个广播通过一个广播接收器接受
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_SUCCESS");
		intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_FAIL");
		intentFilter.addAction("BROADCAST_ACTION_WX_SHARE_CANCEL");
		// This registration is paired with the unregisterReceiver call in onDestroy; removing
		// either side would leave the receiver unbalanced.
		registerReceiver(wxShareResultReceiver, intentFilter);

		setupView();
		addListeners();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows from current data when the user comes back from an activity started
		// from this list.
		mSetItemAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 不需要了,解除注册
		unregisterReceiver(wxShareResultReceiver);
	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		// mInflater must be set here because fillCustomServiceViewPager uses it when the
		// custom-service dialog opens.
		mInflater = LayoutInflater.from(context);
		// All three dialogs are built before any listener is attached, so the click handlers can
		// call show and dismiss without null checks.
		initCustomServiceDialog();
		initPhoneDialog();
		initShareDialog();

		// The order of this array matters: tags store an index into it, and the stored choice is
		// compared against these exact strings to pick the highlight.
		customServiceArray = new String[] { "听男声", "听女声", "看文字" };
		mSetItemListView = (XListView) findViewById(R.id.set_item_listview);
		mSetItemListView.setXListViewListener(this);
		// Pulling is disabled in both directions, which is why onRefresh and onLoadMore are empty.
		mSetItemListView.setPullLoadEnable(false);
		mSetItemListView.setPullRefreshEnable(false);
		// The order of itemNames must match the cases in addListeners; reordering one without the
		// other opens the wrong screen.
		itemNames = new String[] { "客服服务", "使用帮助", "投诉建议", "告诉朋友", "使用条款",
				"关于我们", "商务合作" };
		mSetItemAdapter = new SetItemAdapter(this, itemNames);
		mSetItemListView.setAdapter(mSetItemAdapter);
	}

	/**
	 * 添加监听器
	 */
	private void addListeners() {
		mSetItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the list arrive one ahead of the itemNames indices. For example,
				// position 1 becomes case 0, the custom-service entry, and position 0 becomes -1,
				// which matches no case.
				position--;
				switch (position) {
				case 0:
					// The pager is rebuilt before every show so the highlighted option reflects
					// the currently stored choice.
					fillCustomServiceViewPager(mCutomServiceViewPager);
					mServiceViewDialog.show();
					break;
				case 1:
					startActivity(new Intent(context , Html5Activity.class).putExtra(
							"EXTRA_KEY_HTML5_URL_STRING", "http://downloads.example/download/help/help.html"));
					break;
				case 2:
					startActivity(new Intent(getApplicationContext(),
							ComplaintSuggestActivity.class));
					break;
				case 3:
					mShareDialog.show();
					break;
				case 4:
					startActivity(new Intent(context, Html5Activity.class)
							.putExtra("EXTRA_KEY_HTML5_URL_STRING",
									"file:///android_asset/h5/fwtk.html"));
					break;
				case 5:
					startActivity(new Intent(getApplicationContext(),
							AboutUsActivity.class));
					break;
				case 6:
					mPhoneDialog.show();
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_bottom_phone_btn:
			mPhoneDialog.dismiss();

			try {
				// ACTION_DIAL only opens the dialer with the number filled in. The catch covers
				// devices where no activity can handle the tel: URI, and the failure is only
				// logged.
				String phoneStr = "" + getString(R.string.common_contact_us_phone);
				Uri uri = Uri.parse("tel:" + phoneStr);
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			} catch (Exception e) {
				Log.e("SetActivity",
						"No Activity found to handle Intent { act=android.intent.action.DIAL dat=tel:xxxxxxxxxx }");
			}
			break;
		case R.id.dialog_bottom_phone_cancel_btn:
			mPhoneDialog.dismiss();
			break;
		case R.id.dialog_bottom_share_weixin_btn:
			mShareDialog.dismiss();
			break;
		case R.id.dialog_bottom_share_circle_btn:
			mShareDialog.dismiss();
			break;
		case R.id.dialog_bottom_share_weibo_btn:
			mShareDialog.dismiss();
			break;
		case R.id.dialog_bottom_share_cancel_btn:
			mShareDialog.dismiss();
			break;
		case R.id.title_left_btn:
			// 返回
			finish();
			break;
		default:
			// This branch handles the tagged buttons built by fillCustomServiceViewPager. For
			// example, the tag "customservice@@@1" yields index 1, which stores "听女声".
			String tag = (String) v.getTag();
			if (tag != null && tag.contains("@@@")) {
				String[] arr = tag.split("@@@");
				if ("customservice".equals(arr[0])) {
					mServiceViewDialog.dismiss();
					int position = Integer.parseInt(arr[1]);
					UserEntity.getInstance().setCurrentCustomService(
							customServiceArray[position]);
					// The new choice is saved first and then the list is redrawn, so the setting
					// row can show it.
					mSetItemAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * 初始化自定义客服dialog
	 */
	private void initCustomServiceDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_bottom_gridview,
				null);

		mCutomServiceViewPager = (ViewPager) view
				.findViewById(R.id.dialog_bottom_viewpager);
		// The confirm button is hidden because a choice takes effect as soon as it is tapped.
		view.findViewById(R.id.dialog_bottom_confirm_btn)
				.setVisibility(View.GONE);
		((LinearLayout) view.findViewById(R.id.dialog_bottom_point_layout))
				.removeAllViews();

		// All three dialogs use the same setup: full width, wrapped height, x = 0, and y set to
		// the display height, which pushes the window to the bottom edge.
		// onWindowAttributesChanged then applies these attributes.
		mServiceViewDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		mServiceViewDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = mServiceViewDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		mServiceViewDialog.onWindowAttributesChanged(wl);
	}

	/**
	 * 初始化拨打电话的dialog
	 */
	private void initPhoneDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_bottom_phone,
				null);
		// Both phone buttons route to onClick, which dismisses the dialog before dialing.
		view.findViewById(R.id.dialog_bottom_phone_btn).setOnClickListener(this);

		view.findViewById(R.id.dialog_bottom_phone_cancel_btn)
				.setOnClickListener(this);
		((TextView) view.findViewById(R.id.dialog_bottom_phone_tv))
				.setText(R.string.common_contact_us_phone);

		mPhoneDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		mPhoneDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = mPhoneDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		mPhoneDialog.onWindowAttributesChanged(wl);
	}

	/**
	 * 初始化分享的界面
	 */
	private void initShareDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_bottom_share, null);
		// All four share buttons route to onClick, where each one dismisses this dialog.
		view.findViewById(R.id.dialog_bottom_share_cancel_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_bottom_share_circle_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_bottom_share_weibo_btn).setOnClickListener(
				this);
		view.findViewById(R.id.dialog_bottom_share_weixin_btn).setOnClickListener(
				this);
		mShareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		mShareDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mShareDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mShareDialog.onWindowAttributesChanged(wl);
	}

	/**
	 * 填定制服务的ViewPager
	 * 
	 * @param viewPager
	 */
	private void fillCustomServiceViewPager(ViewPager viewPager) {

		ArrayList<View> views = new ArrayList<View>();

		// Child 0 of the inflated item is one row whose children are the option buttons. The loop
		// below reads one child per entry in customServiceArray, so the row needs at least that
		// many children.
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.dialog_item_layout, null);
		LinearLayout aLineLayout = (LinearLayout) view.getChildAt(0);

		LinearLayout button;
		String serviceName = UserEntity.getInstance().getCurrentCustomService();

		int defaultRes = R.drawable.city_item_shape;
		int clickRes = R.drawable.item_shape_red_border;

		int clickTextColor = Color.parseColor("#F9686D");
		int defaultTextColor = Color.parseColor("#686868");

		for (int i = 0; i < customServiceArray.length; i++) {
			button = (LinearLayout) aLineLayout.getChildAt(i);
			// The option that matches the stored name gets the red border and #F9686D text; every
			// other option is reset to the default shape and #686868, so an earlier highlight does
			// not linger.
			if (serviceName.equals(customServiceArray[i])) {
				button.setBackgroundResource(clickRes);
				((TextView) button.getChildAt(0)).setTextColor(clickTextColor);
			} else {
				button.setBackgroundResource(defaultRes);
				((TextView) button.getChildAt(0)).setTextColor(defaultTextColor);
			}
			button.setVisibility(View.VISIBLE);
			((TextView) button.getChildAt(0)).setText(customServiceArray[i]);
			// The tag encodes the option index, which onClick parses back out to look the name up
			// in customServiceArray.
			button.setTag("customservice" + "@@@" + i);
			button.setOnClickListener(this);
		}
		views.add(view);

		// A fresh single-page adapter replaces the previous one each time the dialog opens.
		MyPagerAdapter adapter = new MyPagerAdapter(views);

		viewPager.setAdapter(adapter);
	}

	/**
	 * 接受微信分享的结果
	 */
	private BroadcastReceiver wxShareResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions other than the three registered ones fall through without showing a toast.
			String action = intent.getAction();
			if ("BROADCAST_ACTION_WX_SHARE_SUCCESS".equals(action)) {
				ToastUtils.show(context, R.string.toast_share_success);
			} else if ("BROADCAST_ACTION_WX_SHARE_FAIL"
					.equals(action)) {
				ToastUtils.show(context, R.string.toast_share_failed);
			} else if ("BROADCAST_ACTION_WX_SHARE_CANCEL"
					.equals(action)) {
				ToastUtils.show(context, R.string.toast_share_canceled);
			}

		}
	};

	/**
	 * Left empty because pull refresh and load-more are disabled in setupView.
	 */
	@Override
	public void onRefresh() {// 下拉刷新
	}

	@Override
	public void onLoadMore() {// 上拉加载更多
	}
}
