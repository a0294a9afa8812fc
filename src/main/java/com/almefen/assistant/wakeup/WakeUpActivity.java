/*
 * Shows a four-row list of wake-up modes, with a description of the selected one. onCreate derives
 * selectedIndex from the stored wake-up flags and builds wakeUpItems in mode order: off, assistant
 * pages, always, conditional. It then checks the item at selectedIndex and puts its description in
 * promptView. WakeUpAdapter renders wakeUpItems as a title plus a checkbox. Item clicks and the
 * two buttons go to listener classes that receive the activity. applyWakeUpMode writes a mode's
 * flags through that activity's baseContext, so baseContext must already be set in onCreate when
 * it is called.
 */
package com.almefen.assistant.wakeup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.base.log.ErrorLogger;
import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.wakeup.HandleWakeup;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.weatherbroadcast.util.WeatherBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class WakeUpActivity extends BaseActivity {

	private ListView listView;
	private Button cancelButton, okButton;
	WakeUpAdapter adapter;
	TextView promptView;
	BaseContext baseContext;
	/**
	 * Item checked when the screen opened; assigned at the end of onCreate.
	 */
	WakeUpItem currentItem;
	/**
	 * Index into wakeUpItems and also the mode number: the flags applyWakeUpMode stores for mode n
	 * are read back as index n in onCreate. Stays within 0 to 3.
	 */
	int selectedIndex = 0;
	/**
	 * Filled in onCreate after the adapter is attached; the adapter reads this list directly, so
	 * it reports the items added later.
	 */
	List<WakeUpItem> wakeUpItems = new ArrayList<WakeUpItem>();

	// Stores the wake-up preferences for the given mode (0 = off, 1 = assistant pages, 2 = always, 3 = on wifi / screen off)
	static void applyWakeUpMode(WakeUpActivity activity, int wakeUpMode) {
		switch (wakeUpMode) {
		case 0:
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false);
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.stopWakeUp(activity);
			WakeUpHandler.releaseWakeUp(activity);
			// A failure clearing the notice is logged and swallowed; the flags and handler calls
			// above have already run.
			try {
				new WeatherBroadcastHelper(activity).clearNotice();
			} catch (Exception e1) {
				ErrorLogger.log(e1);
			}
			break;
		case 1:
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.refreshWakeUp();
			break;
		case 2:
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", true);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.refreshWakeUp();
			break;
		case 3:
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			activity.baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", true);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", true);
			activity.baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", true);
			WakeUpHandler.refreshWakeUp();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.wakeup_widget);
		 baseContext = new BaseContext(this);
	     getIntent();
	     // Example: PKEY_ASSISTANT_WAKE_UP true and PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN true give
	     // index 2, raised to 3 when HandleWakeup.isNeedWifiAndScreenOff reports true;
	     // PKEY_ASSISTANT_WAKE_UP false gives 0 whatever the other flag holds.
	     boolean isOpenWakeUp = baseContext.getPrefBoolean(
					"PKEY_ASSISTANT_WAKE_UP", false);
	     boolean isWakeUpForegroundOpen = baseContext.getPrefBoolean ("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
	     if (isOpenWakeUp) {
	    	 if (!isWakeUpForegroundOpen) 
	    		 selectedIndex = 1;
	    	 else { 
	    		 selectedIndex = 2; 
	    		 if (HandleWakeup.isNeedWifiAndScreenOff(this)) {
	    			 selectedIndex = 3;
	    		 }
	    	 }
	     } else {
	    	 selectedIndex = 0;
	     }
	     listView = (ListView) findViewById(R.id.wakeup_lvContent);
    	 cancelButton = (Button) findViewById(R.id.wakeuo_cancel);
    	 okButton = (Button) findViewById(R.id.wakeuo_ok);
    	 promptView = (TextView) findViewById(R.id.wakeup_promt);
    	 
    	// The application context is used only to obtain the adapter's layout inflater.
    	adapter = new WakeUpAdapter(getApplicationContext());
 		listView.setAdapter(adapter);
 		adapter.notifyDataSetChanged();
 		listView.setOnItemClickListener(new WakeUpItemClickListener(this));
	
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		okButton.setOnClickListener(new ConfirmClickListener(this));
		// Items are added in mode order, so list position equals the mode number shared by
		// selectedIndex and applyWakeUpMode.
		WakeUpItem item1 = new WakeUpItem();
		item1.setChecked(false);
		item1.setTitle("唤醒关闭");
		item1.setDescription("智能360支持一句话唤醒识别啦，开启唤醒后，您可以直接对我说“小智，今天天气怎么样?”");
		wakeUpItems.add(item1);
		WakeUpItem item2 = new WakeUpItem();
		item2.setChecked(false);
		item2.setTitle("在小智所有页面唤醒");
		item2.setDescription("在小智任何界面对我说'小智，xxx'，我可以直接帮您执行指令，如“小智，今天天气怎么样?”");
		wakeUpItems.add(item2);

		WakeUpItem item3 = new WakeUpItem();
		item3.setChecked(false);
		item3.setTitle("保持后台唤醒");
		item3.setDescription("任何情况下对我说'小智，XXX'，我可以直接帮您执行指令，如'小智，唱首歌'，开启此选项会显著增加耗电量，同时会与其他录音软件冲突，如微信无法录音，其他语音识别软件无法进行语音识别");
		wakeUpItems.add(item3);
		WakeUpItem item4 = new WakeUpItem();
		item4.setChecked(false);
		item4.setTitle("条件后台唤醒");
		item4.setDescription("当有wifi网络的情况下，在黑屏或者小智任何界面对我说'小智，XXX'，我可以直接帮您直接执行指令，如'小智，打电话给爸爸'");
		wakeUpItems.add(item4);
		
		// selectedIndex is always 0 to 3 here, within the four items just added; this local
		// shadows the field until it is stored below.
		WakeUpItem currentItem = wakeUpItems.get(selectedIndex);
		currentItem.setChecked(true);
		promptView.setText(currentItem.getDescription());
		this.currentItem = currentItem;
	}
	/**
	 * Backed by the enclosing activity's wakeUpItems, with the position used as the item id.
	 */
	public final class WakeUpAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView titleView;
			CheckBox checkBox;
		}

		private LayoutInflater inflater;

		public WakeUpAdapter(Context context) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return wakeUpItems.size();
		}

		public final Object getItem(int position) {
			return wakeUpItems.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the ViewHolder kept in the tag avoids repeated
			// findViewById calls on recycled rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wakeup_list_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.wakeup_title);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.wakeup_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WakeUpItem item = wakeUpItems.get(position);
			holder.titleView.setText(item.getTitle());
			// The checkbox is set from the item on every bind, so a recycled row never keeps
			// another item's checked state.
			holder.checkBox.setChecked(item.isChecked());
			return convertView;
		}
	}
}
