/*
 * A dialog preference for choosing the weekdays on which something repeats. Each day's ticked
 * state lives in shared preferences under the keys "0" to "6", in Monday-to-Sunday order, and is
 * mirrored in the dayFlags array that the multi-choice list edits directly. Every tick is written
 * at once and logged, so the cancel button can replay the log backwards to restore the earlier
 * state. When the dialog closes, the ticked days are joined into a summary of names and a string
 * of day numbers, and both are saved under their own keys.
 */
package com.almefen.assistant.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.almefen.assistant.main.R;

import java.util.ArrayList;

/**
 * 重复一周的设置
 * 
 */
public class SetRepWeekPreference extends DialogPreference {

	private static final String[] weekNames = new String[] { "星期一 ",
		"星期二 ", "星期三 ", "星期四 ", "星期五 ", "星期六 ",
		"星期日" };
	/**
	 * Matches weekNames position by position, but Sunday is "0"; every entry except the last ends
	 * in a space, so joined values read like "1 3 0".
	 */
	private static final String[] weekNumbers = new String[] { "1 ", "2 ",
		"3 ", "4 ", "5 ", "6 ", "0" };
	
	private boolean[] dayFlags;// 表示周一到周天的选中
	private Context context;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private boolean currentChecked;// 是否被选中
	/**
	 * changedDays and changedValues are parallel logs: entry i records which day was toggled and
	 * the state it was toggled to.
	 */
	private ArrayList<Integer> changedDays;
	private ArrayList<Boolean> changedValues;
	private boolean hasChanged = false;
	private StringBuffer weekNamesBuffer;
	private StringBuffer weekNumbersBuffer;

	/**
	 * 构造函数
	 * 
	 * @param theContext
	 * @param attrs
	 */
	public SetRepWeekPreference(Context theContext, AttributeSet attrs) {
		super(theContext, attrs);
		context = theContext;
	}

	/**
	 * 对话框创建
	 */
	@Override
	protected View onCreateDialogView() {

		// The framework calls this before onPrepareDialogBuilder, so dayFlags is already filled
		// when it is handed to the multi-choice list.
		prefs = getSharedPreferences();// 系统键值对
		prefsEditor = prefs.edit();// 对键值对的编辑
		/**
		 * 初始化选中值
		 */
		dayFlags = new boolean[7];
		for (int i = 0; i < dayFlags.length; i++) {
			// A day with no stored value counts as ticked, so a first opening shows all seven days
			// selected; writing it back makes that default explicit.
			currentChecked = prefs.getBoolean(i + "", true);
			prefsEditor.putBoolean(i + "", currentChecked);
			dayFlags[i] = currentChecked;
		}
		prefsEditor.commit();
		return (super.onCreateDialogView());
	}

	
	/**
	 * 当本对话框已经被用户点击时的控制方法
	 * 
	 * @param positiveResult
	 * 用户是否点击了确定
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// The button listeners run before the dialog is dismissed, so after a cancel these buffers
		// are built from the restored flags; positiveResult is not consulted, and both keys are
		// rewritten however the dialog closes.
		weekNamesBuffer = new StringBuffer();
		weekNumbersBuffer = new StringBuffer();
		for (int j = 0; j < dayFlags.length; j++) {
			if (dayFlags[j] == true) {
				weekNamesBuffer.append(weekNames[j]);
				weekNumbersBuffer.append(weekNumbers[j]);
			}
		}
		setSummary(weekNamesBuffer);
		// Example: Monday, Wednesday and Sunday ticked give the name string shown in the summary
		// and the number string "1 3 0".
		prefsEditor.putString("PKEY_SAVE_SELECT_WEEK",
				weekNamesBuffer.toString()).commit();
		prefsEditor.putString("PKEY_SET_WEEK_NUMBER",
				weekNumbersBuffer.toString()).commit();
	}

	/**
	 * 当建慨窗口要显示之前的触发方法
	 * 
	 * @param builder
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle("重复");
		builder.setMultiChoiceItems(R.array.week_entries, dayFlags,
				new WeekChoiceListener());
		builder.setPositiveButton("确定", new OkClickListener()).setNegativeButton(
				"取消", new CancelClickListener());
		// The logs are recreated each time the dialog is built, so cancel only undoes toggles made
		// in the current opening.
		changedDays = new ArrayList<Integer>();// 放周期的数组
		changedValues = new ArrayList<Boolean>();//放是否选中了的数组  选中为true   未选中为false
	}

	/**
	 * 勾选监听
	 */
	private final class WeekChoiceListener implements
			DialogInterface.OnMultiChoiceClickListener {
		private WeekChoiceListener() {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which,
				boolean isChecked) {
			// The choice list has already flipped dayFlags[which] itself, since it was given the
			// same array; this handler records the change and persists it.
			hasChanged = true;
			changedDays.add(Integer.valueOf(which));//添加的周期
			changedValues.add(Boolean.valueOf(isChecked));//勾选情况
			prefs = getSharedPreferences();
			prefsEditor = prefs.edit();
			if (isChecked) {
				dayFlags[which] = true;
				prefsEditor.putBoolean(String.valueOf(which), true);
				prefsEditor.commit();
			} else {
				dayFlags[which] = false;
				prefsEditor.putBoolean(String.valueOf(which), false);
				prefsEditor.commit();
			}
		}
	}
	/**
	 * 取消监听
	 *
	 */
	private final class CancelClickListener implements
			DialogInterface.OnClickListener {
		private CancelClickListener() {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {

			if (hasChanged) {
				// Undoing in reverse order makes repeated toggles of one day come out right:
				// ticking day 2 off and then on logs false, true; replaying backwards sets false,
				// then true, which is its original state.
				for (int i = (changedDays.size() - 1); i >= 0; i--) {//倒序恢复改动前的值
					dayFlags[changedDays.get(i)] = !changedValues.get(i);// 对数据更改
					prefsEditor
							.putBoolean(changedDays.get(i) + "",
									!changedValues.get(i)).commit();
				}
					 
			}
		}
	}
	/**
	 * 确定按钮监听
	 */
	private final class OkClickListener implements
			DialogInterface.OnClickListener {
		private OkClickListener() {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			int selectedDay = 0;
		
			// Counts ticked days only to build the toast; the selection itself is saved when the
			// dialog closes.
			for (int i = 0; i < dayFlags.length; i++) {// 循环
				if (dayFlags[i]) {
					selectedDay++;
				}
			}
			if (selectedDay > 0)
				Toast.makeText(context, "您定时的星期有:" + selectedDay + "天", Toast.LENGTH_SHORT)
						.show();
		}
	}

}
