/*
 * Main screen: a HomeFragment fills the content frame and a RightMenuFragment sits in a right-hand
 * sliding menu. onCreate builds the menu, creates the box engine if a user is logged in, starts
 * the pattern and greeting queries and Smart360Service, and turns on XMPP debugging when the
 * application flag is set. onResume refreshes the home fragment, and the back key has to be
 * pressed twice within two seconds to exit.
 */
package com.callator.smart360.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.Smart360Service;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.model.db4o.PatternSerializableManager;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackDebugManager;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

public class HomeActivity extends SlidingFragmentActivity{
	
    private static final String TAG = "[HomeActivity]";
	private RightMenuFragment mFrag;
	private HomeFragment mHomeFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The behind view must be set before initSlidingMenu, which puts the menu fragment into a
		// container from this layout.
		setBehindContentView(R.layout.menu_frame);
		initSlidingMenu(savedInstanceState);
		setContentView(R.layout.content_frame);
		initBoxEngineByUserIsLogin();
		
		// A new HomeFragment replaces the content on every onCreate, including recreation, so
		// onResume always has a non-null fragment to refresh.
		mHomeFragment = new HomeFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_page_content_framelayout,
						mHomeFragment).commit();
		
		setSlidingActionBarEnabled(false);
		
		// The object is built only for what its constructor does; the reference is not kept.
		new PatternSerializableManager(HomeActivity.this);
		ServiceQuery.getInstance().queryPatternList(new ServiceQuery.ISrvQueryNotifyCallbk() {
			@Override
			public void onEvent(int type, Object param) {
				if (type==CALLBACK_TYPE_GET_ALL_PATTERN_SUCCESS) {
					LogMgr.getInstance().i("QueryPatterns", "Succeed");	
				}else {
					LogMgr.getInstance().i("QueryPatterns", "Failed");	
				}
			}
		});
		
		// The greeting result is not handled here; the callback body is empty.
		ServiceQuery.getInstance().queryGreeting(new ServiceQuery.ISrvQueryNotifyCallbk() {
			@Override
			public void onEvent(int type, Object param) {
			}
		});
		
		this.startService(new Intent(this, Smart360Service.class));
		
		if(Smart360Application.getInstance().isXMPPDebugMode){
			SmackDebugManager.getInstance().init();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getSlidingMenu().showContent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		Log.d(TAG, "HomeActivity : onResume()");
		mHomeFragment.refreshMainItem();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * 初始化右滑动.
	 * @param savedInstanceState
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// On first creation, the menu fragment is created and committed. On recreation, the
		// fragment manager has already restored it, so it is looked up rather than added a second
		// time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new RightMenuFragment();
			t.replace(R.id.main_page_menu_framelayout, mFrag);
			t.commit();
		} else {
			mFrag = (RightMenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.main_page_menu_framelayout);
		}

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowWidthRes(R.dimen.menu_shadow_width);
		sm.setShadowDrawable(R.drawable.user_account_shadow_bg);
		sm.setBehindOffsetRes(R.dimen.main_behindOffset);
		// A scroll scale of 0 keeps the menu still while the content slides over it.
		sm.setBehindScrollScale(0.0f);
		sm.setFadeDegree(0.35f);
		// With margin touch mode, the menu opens only by dragging from the screen edge.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}
	
	public synchronized int getScreenWidthPx()
	{
		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		
		return dm.widthPixels;
	}
	
	public synchronized float getScreenDensity()
	{
		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		
		return dm.density;
	}
	
	
	private long lastTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			long thisTime = System.currentTimeMillis();
			// While the menu is open, the key goes to the default handling instead of the exit
			// prompt.
			if(getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showMenu();
				return super.onKeyDown(keyCode, event);
			}
			else if(thisTime - lastTime > 2000) {
				lastTime = thisTime;
				ToastUtils.show(this, "再按一次返回键退出智能360");
				return true;
			}
			else {
				Smart360Application.exit();
				ToastUtils.cancel();
				return super.onKeyDown(keyCode, event);
			}
		}
		else
			return super.onKeyDown(keyCode, event);
		
		
	}
	
	
	/**
	 * The box engine is created only when a user is logged in at startup.
	 */
	private void initBoxEngineByUserIsLogin(){
		boolean isLogin = UserEntity.getInstance().isLogin();
		if(isLogin){
			AssistantServiceUtils.BoxEngineCreate();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("HomeActivity", "onDestroy");
		super.onDestroy();
		// The release runs under the same flag check as the init in onCreate.
		if(Smart360Application.getInstance().isXMPPDebugMode){
			SmackDebugManager.getInstance().release();
		}
	}
}
