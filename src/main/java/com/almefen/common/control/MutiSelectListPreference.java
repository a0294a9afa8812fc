/*
 * A ListPreference that lets the user tick several entries and stores the ticked entry values as
 * one string, joined by the separator in enc. onPrepareDialogBuilder rebuilds checkedItems from
 * the stored value and saves a copy of the "AlarmReceiverReSend" preference. Each tick then
 * rewrites that preference with the 1-based positions of the ticked items. onDialogClosed puts the
 * saved copy back on cancel, or joins and saves the ticked values on OK. checkedItems is only
 * allocated in setEntryValues, so that call must come before the dialog opens or the summary is
 * bound.
 */
package com.almefen.common.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.almefen.assistant.R;
import com.almefen.common.util.Logger;

import java.util.Arrays;

/**
 * 多选列表框的实现
 */
public class MutiSelectListPreference extends ListPreference {

    /**
     * Separator placed between ticked values in the stored string; no entry value may contain it,
     * or the split in restoreCheckedStates would cut that value into pieces that match nothing.
     */
    private String enc = "u0fly_@#asdf*&_ylf0u";
	/**
	 * One flag per entry value, at the same index as in getEntryValues().
	 */
	boolean[] checkedItems;
	/**
	 * Copy of "AlarmReceiverReSend" taken when the dialog opens, so that a cancel can undo the
	 * writes made on each tick; null means the key was absent.
	 */
	private String savedReSend;

	/**
	 * 根据已选的值恢复被选中的状态
	 */
	private void restoreCheckedStates() {
		CharSequence[] entryValues = this.getEntryValues();
		String valueStr = this.getValue();
		String[] selectedValues = null;
		Arrays.fill(checkedItems, false);
        if (valueStr != null && !"".equals(valueStr)) {
        	selectedValues = valueStr.split(enc);
        }
		if (selectedValues != null) {
			for (int j = 0; j < selectedValues.length; j++) {
			    // Each piece of the split is trimmed and then compared with every entry value; the
			    // first equal entry gets its flag set.
			    String val = selectedValues[j].trim();
				for (int i = 0; i < entryValues.length; i++) {
					CharSequence entry = entryValues[i];
					// Values with no matching entry are skipped; all flags are cleared first.
					if (entry.equals(val)) {
						checkedItems[i] = true;
						break;
					}
				}
			}
		}
	}
	
    /**
     * 取已选的的内容，以空格分隔
     * @return
     */
    protected final String getSelectedSummary() {
        // Labels come from R.array.repeatdays by index, not from getEntries(), so that array needs
        // at least as many items as checkedItems.
        String[] textArr = getContext().getResources().getStringArray(R.array.repeatdays);
        String summary = "";
        for (int i = 0; i < this.checkedItems.length; i++) {
        	if(this.checkedItems[i]) {
        		// For example, flags set at 0 and 2 give "label0 label2 ", with a trailing space.
        		summary = summary + textArr[i] + " ";
        	}
        }
        return summary;
    }

	@Override
	protected void onBindView(View view) {
	      /**
	         * 显示已选的内容summary需要
	         * 在此添加此代码
	         */
	    this.setSummary(getSelectedSummary());
	    super.onBindView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		CharSequence[] entryValues = this.getEntryValues();
		// On cancel, the flags are rebuilt from the unchanged stored value and the saved copy is
		// written back, which undoes every tick made in the dialog.
		if (!positiveResult) {
			restoreCheckedStates();
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			if (savedReSend == null) {
				editor.remove("AlarmReceiverReSend");
			} else {
				editor.putString("AlarmReceiverReSend", savedReSend);
			}
			editor.commit();
		}
		if (positiveResult && entryValues != null) {
			StringBuffer value = new StringBuffer();
			for (int i = 0; i < entryValues.length; i++) {
				if (this.checkedItems[i]) {
					value.append(entryValues[i]).append(enc);
				}
			}
			// The listener gets the buffer while it still ends in a separator; if it returns
			// false, the stored value stays unchanged.
			if (!callChangeListener(value)) {
				return;
			}
			String val = value.toString();
			// The buffer is empty when nothing is ticked; setValue is then skipped and the old
			// value is kept.
			if (val.length() > 0) {
				// Drops the trailing separator, so for ticked values "1" and "3" the result is
				// "1", the separator, then "3".
				setValue(val.substring(0, val.length() - enc.length()));
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		CharSequence[] entries = getEntries();
		CharSequence[] entryValues = this.getEntryValues();
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array "
							+ "and an entryValues array which are both the same length");
		}

		restoreCheckedStates();
		// Saved before any tick can overwrite it, so that onDialogClosed can restore it on cancel.
		savedReSend = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("AlarmReceiverReSend", null);
		builder.setMultiChoiceItems(entries,checkedItems,new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean val) {
                checkedItems[which] = val;
                
                //选中内容以空格分隔
                String tempDateString = "";
                boolean flag = false;
                for(int i=0; i<checkedItems.length; i++){
                    if(checkedItems[i] == true)
                        flag = true;
                }
                // If the last tick is removed, index 6 is set and "7" is written, so the entry
                // array needs at least seven items.
                if(!flag) { //未选中任何值，则设置为选中周六
                    tempDateString = "7";
                    checkedItems[6] = true;
                } else {
                    // Writes the 1-based positions separated by spaces, e.g. ticks at 0 and 4 give
                    // "1 5 ", which the next step trims to "1 5".
                    for(int i=0; i<checkedItems.length; i++){
                        if(checkedItems[i] == true){
                            tempDateString +=(i+1);
                            tempDateString +=" ";
                        }
                    }
                    tempDateString = tempDateString.substring(0,tempDateString.length()-1);
                }
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("AlarmReceiverReSend", tempDateString).commit();
                Logger.info("MutiSelectListPreference", "onPrepareDialogBuilder(Builder builder)", tempDateString);
                
            }
        });
		// OK goes through the Preference's own onClick, so onDialogClosed sees a positive result;
		// after that the alarm pending intent is rebuilt.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        MutiSelectListPreference.this.onClick(dialog, which);
		        AlarmReceiverManager.initAlarmReceiverPendingIntent(getContext());
            }
		});
	}

	@Override
	protected boolean persistString(String value) {
	    return super.persistString(value);
	}
	
	@Override
	public void setEntryValues(CharSequence[] entryValues) {
		super.setEntryValues(entryValues);
		// A new all-false array replaces any old flags; restoreCheckedStates fills it later.
		checkedItems = new boolean[entryValues.length];
	}

	protected MutiSelectListPreference() {
		super(null);
	}
}
