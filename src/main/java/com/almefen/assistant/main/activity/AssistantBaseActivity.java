/*
 * Base activity for the voice assistant screens. It wires a view container, a widget controller, a
 * recognition system and a TTS controller into one BasicServiceUnion, and it exposes helpers that
 * route answers and commands through them. A subclass calls initComponents with its container once
 * its layout holds the record button. It then uses pushWidget, respond, executeCommand and the
 * other helpers, and calls destroyComponents when done. Most helpers silently skip work while the
 * container or the TTS controller is still null. The class also adjusts the window's soft-input
 * mode and the screen brightness.
 */
package com.almefen.assistant.main.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.ITTSSensitive;
import com.callator.base.inf.IViewContainer;
import com.callator.base.inf.IVoiceWidget;
import com.callator.base.inf.IWidgetControllor;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.parse.ITextDisposer;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;
import com.callator.voiceassistant.ui.controls.RecogniseButton;
import com.callator.voiceassistant.ui.widget.WidgetAnswer;
import com.callator.voiceassistant.ui.widget.WidgetController;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.RecogniseSystemProxy;
import com.almefen.assistant.main.TTSControllerProxy;

public class AssistantBaseActivity extends BaseActivity {

	protected IViewContainer viewContainer;
	protected ICommandEngine commandEngine;
	public IRecogniseSystem recogniseSystem;
	public ITTSController ttsController;
	protected Handler handler;
	public ITextDisposer textDisposer;
	protected BasicServiceUnion serviceUnion;

	protected IWidgetControllor widgetController;
	protected RecogniseButton recogniseButton;
	public BaseContext baseContext;
	/**
	 * Start time of the current step in initComponents, used only to log how long each stage took.
	 */
	private long lastTimestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created on the thread running onCreate, so it posts to that thread's looper.
		handler = new Handler();
		baseContext = new BaseContext(this);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view
	 */
	public final void hideSoftInput(View view) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 初始化组件
	 * 
	 * @param widgetContainer
	 */
	protected final void initComponents(IViewContainer widgetContainer) {

		// 记录各模块加载耗时
		lastTimestamp = System.currentTimeMillis();
		this.viewContainer = widgetContainer;
		widgetController = new WidgetController(this.viewContainer);
		LogManager.e("widgetcontroller time is "
				+ (System.currentTimeMillis() - lastTimestamp));
		lastTimestamp = System.currentTimeMillis();
		// The layout must already be set, since the button is looked up by id and handed to the
		// recognition proxy.
		recogniseButton = (RecogniseButton) findViewById(R.id.recButton);
		recogniseSystem = new RecogniseSystemProxy(recogniseButton, this);
		LogManager.e("recognisesystem time is "
				+ (System.currentTimeMillis() - lastTimestamp));
		lastTimestamp = System.currentTimeMillis();
		// The recognition proxy doubles as the text disposer; this cast and the ITTSSensitive cast
		// below throw ClassCastException if it does not implement those interfaces.
		textDisposer = (ITextDisposer) recogniseSystem;
		ttsController = new TTSControllerProxy(recogniseSystem, this);
		LogManager.e("tts proxy time is "
				+ (System.currentTimeMillis() - lastTimestamp));
		lastTimestamp = System.currentTimeMillis();
		serviceUnion = new BasicServiceUnion();
		serviceUnion.setTTSController(ttsController);
		serviceUnion.setRecogniseSystem(recogniseSystem);
		serviceUnion.setViewContainer(viewContainer);
		serviceUnion.setWidgetController(widgetController);

		((ITTSSensitive) recogniseSystem).setTTSController(ttsController);
		viewContainer.setUnion(serviceUnion);
		widgetController.setUnion(serviceUnion);
		// The remaining initialization runs off the UI thread, so it may still be in progress when
		// this method returns.
		Thread th = new Thread(new InitThreadRunnable(this));
		th.start();
	}

	/**
	 * 向容器注入窗口
	 * 
	 * @param widget
	 */
	public final void pushWidget(IVoiceWidget widget) {

		if (viewContainer != null) {

			viewContainer.pushNewWidget(widget);
		}
	}

	/**
	 * 执行命令
	 * 
	 * @param command
	 */
	protected final void executeCommand(IVoiceCommand command) {
		// Each command gets a fresh communicator and the shared union before it runs; calling this
		// before initComponents passes a null union.
		command.setCommandWidgetComminicator(new CommandWidgetComminicator());
		command.setUnion(serviceUnion);
		command.execute();
	}

	/**
	 * 回答,开放接口
	 * 
	 * @param content
	 * @param showWidget
	 *            false：语音播报，true：以窗口显示
	 */
	public final void respond(String content, boolean showWidget) {
		if (!showWidget) {
			if (ttsController != null) {
				ttsController.play(content);
			}
		} else {

			WidgetAnswer wa = new WidgetAnswer(this, content);

			if (viewContainer != null) {

				viewContainer.pushNewWidget(wa);
			}
		}
	}

	public final void updateRecogniseState(boolean isStop) {
		if (isStop) {
			recogniseButton.updateState(10, null);
		} else {
			recogniseButton.updateState(6, null);
		}
	}

	/**
	 * 销毁组件
	 */
	protected final void destroyComponents() {

		// Uses fields set only by initComponents, so calling this first throws
		// NullPointerException.
		viewContainer.destory();
		recogniseSystem.destroy();
		ttsController.destroy();
	}

	/**
	 * field=1，窗口平移（adjustPan） field=2，窗口缩放（adjustResize）
	 * 
	 * @param field
	 */
	public final void setInputMode(int field) {
		// Values other than 1 and 2 leave the current mode unchanged.
		if (field == 1) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else if (field == 2) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	/**
	 * 向容器注入窗口(需要清除界面)
	 * 
	 * @param widget
	 */
	public final void pushNeedClearWidget(IVoiceWidget widget) {

		if (viewContainer != null) {
			widget.isNeedClear(true);
			viewContainer.pushNewWidget(widget);
		}
	}

	// 设置亮度
	public final void setScreenBrightness(int bright)
			throws Settings.SettingNotFoundException {
		ContentResolver resolver = getContentResolver();
		// Automatic mode is switched to manual first so that the stored brightness value is the
		// one the system uses; getInt throws SettingNotFoundException if the mode setting is
		// missing.
		if (android.provider.Settings.System.getInt(resolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			android.provider.Settings.System.putInt(resolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		WindowManager.LayoutParams attributes = getWindow()
				.getAttributes();
		// Maps the 0-255 setting scale to the window's 0-1 range, so 128 gives about 0.502; the
		// window change applies at once, and the system value persists beyond this activity.
		attributes.screenBrightness = (bright / 255.0F);
		getWindow().setAttributes(attributes);
		android.provider.Settings.System.putInt(resolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, bright);
	}

	protected final void showSilentAnswer(String info) {
		WidgetAnswer wa = new WidgetAnswer(this, info);
		// Same as respond with showWidget true, except that the answer widget is told not to
		// speak.
		wa.setVoiceEnable(false);
		if (viewContainer != null) {
			viewContainer.pushNewWidget(wa);
		}
	}

}
