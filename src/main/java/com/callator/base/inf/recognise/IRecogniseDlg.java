/*
 * State codes a recognition dialog passes through, from 0 while resources load to 7 for a pressed
 * button, with reading and setting the current state.
 */
package com.callator.base.inf.recognise;

public interface IRecogniseDlg {

	/**
	 * 识别对话框，识别结果
	 */
	int RECOGNISE_STATE_SUCCESS = 5;
	
	/**
	 * 识别对话框，正常状态
	 */
	int RECOGNISE_STATE_NORMAL = 6;
	
	/**
	 * 识别对话框，按钮状态：按下
	 */
	int BUTTON_STATE_PRESSED = 7;
	
	
	int RECOGNISE_STATE_ERROR = 4;
	int RECOGNISE_STATE_RECONISING = 3;

	/**
	 * 识别对话框，音量变化
	 */
	int RECOGNISE_STATE_VOICE_LEVEL_CHANGE = 2;
	
	/**
	 * 识别对话框，可开始识别
	 */
	int RECOGNISE_STATE_INIT_OVER = 1;
	
	/**
	 * 识别对话框，正在初始化资源
	 */
	int RECOGNISE_STATE_INIT = 0;
	
	int getState();
	/**
	 * The data argument is an untyped payload that goes with the new state.
	 */
	void updateState(int state,Object data);
}
