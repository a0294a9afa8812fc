/*
 * Shows a list of alarm records in a popup widget whose ListView is sized to at most mShowCount
 * rows. The constructor inflates widget_list2 through the base widget and calls init, which finds
 * the views, creates the inner adapter and wires the close button, item clicks and scroll updates.
 * setAdapter then hands over a record list, reattaches the adapter, and refreshes the page label
 * and then the list height. Row clicks are passed on to whatever listener setClickListener stored,
 * and close speaks a closing message before tearing the widget down.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.remindlib.vo.AlarmRecord;
import com.almefen.assistant.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WidgetRemindList extends AbstractCustomWidget {
	private ImageButton mCloseButton;
	private ListView mLvContent;
	private RemindListAdapter mAdapter;
	private TextView mPageTextView;
	/**
	 * Receives row clicks forwarded by the ListView listener set in init; while null, clicks are
	 * ignored.
	 */
	AdapterView.OnItemClickListener mClickListener;
	private static final int MAX_HIGHT = 270;
	private static final int PAGE_LENGTH = 7;
	private int mMaxHight = MAX_HIGHT;
	private CompoundButton.OnCheckedChangeListener mChangeListener;
	private final static String SPRITE = "/";
	private final static String SPACE = " ";

	public WidgetRemindList(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_list2, params);
		init();
	}

	/**
	 * Number of rows the list height is sized for; further records scroll inside that height.
	 */
	private int mShowCount = 4;

	/**
	 * Height comes from the first row only, so every row is assumed to be as tall as it.
	 * measure(0, 0) passes unspecified specs, giving the row its natural size. With a 60 px row, 2
	 * px dividers and 6 records the height is 60*4 + 2*3 = 246; with 2 records it is 60*2 + 2 =
	 * 122. An unset or empty adapter leaves the height untouched.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return; // 当ListView没有设置Adapter或Adapter没有数据的情况下
		}

		int totalHeight = 0;
		View listItem = listAdapter.getView(0, null, listView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		totalHeight = listItem.getMeasuredHeight();
		if (listAdapter.getCount() >= mShowCount) {
			totalHeight *= mShowCount;
			totalHeight += (listView.getDividerHeight() * (mShowCount - 1));
		} else {
			totalHeight *= listAdapter.getCount();
			totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);

	}

	/**
	 * Does nothing until init has built mAdapter. The adapter keeps the caller's list itself, not
	 * a copy. The page label and the height are recomputed after the data change so both use the
	 * new count.
	 */
	public void setAdapter(List<AlarmRecord> alarmList) {
		if (mAdapter != null) {
			mAdapter.setItems(alarmList);
			mLvContent.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			setPageInfo();
			setListViewHeightBasedOnChildren(mLvContent);
		}
	}

	/**
	 * Builds a "visible/total" label from the last visible row. Before layout the last visible
	 * position is -1, so num is forced to 1. The text is right-padded with spaces to seven
	 * characters: "4/12" gains three spaces, while longer text is left as it is.
	 */
	final void setPageInfo() {
		int num = mLvContent.getLastVisiblePosition() + 1;
		if (num == 0) {
			num = 1;
		}
		if (mLvContent.getAdapter() != null) {
			int count = mLvContent.getAdapter().getCount();
			String text = num + SPRITE + count;
			int countPageLength = text.length();
			if (text.length() < PAGE_LENGTH) {
				for (int i = countPageLength; i < PAGE_LENGTH; i++) {
					text = text + SPACE;
				}
			}
			mPageTextView.setText(text);
		}
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_out);
		setDestroyAnimation(R.anim.scale_in);
	}

	@Override
	public void onDestory() {
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void findViewAndAddListener() {

	}

	@Override
	protected void initHeader() {

	}

	public void setClickListener(AdapterView.OnItemClickListener listener) {
		mClickListener = listener;
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		mChangeListener = listener;
	}

	public void init() {
		// 得到各种组件引用
		mLvContent = (ListView) findViewById(R.id.lvContent);
		mCloseButton = (ImageButton) findViewById(R.id.close);
		mPageTextView = (TextView) findViewById(R.id.page);

		// The page label stays hidden; setPageInfo still updates its text.
		mPageTextView.setVisibility(View.GONE);

		mAdapter = new RemindListAdapter(getContext());

		mCloseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				close();
			}

		});

		mLvContent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mClickListener != null) {
					mClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		// The label is refreshed when a touch scroll or a fling begins; the idle state does
		// nothing.
		mLvContent.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					setPageInfo();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					setPageInfo();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Clears the TTS flag before speaking the closing message, then destroys the widget and drops
	 * the recogniser listener so later speech no longer reaches it.
	 */
	public void close() {

		removeTTSOverStartFlag();

		sendAnswerSession("备忘列表已经关闭");

		destory();
		setRecogniseListener(null);
	}

	/**
	 * Feeds AlarmRecord rows to the ListView, reusing row views through a holder stored as each
	 * view's tag.
	 */
	private final class RemindListAdapter extends BaseAdapter {
		private List<AlarmRecord> items = new ArrayList<AlarmRecord>();
		private LayoutInflater inflater;

		public RemindListAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Only swaps the list reference; the caller must then call notifyDataSetChanged, as
		 * setAdapter does.
		 */
		public final void setItems(List<AlarmRecord> data) {
			items = data;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are positions, so they stay stable only while the list is unchanged.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder = null;
			// First use of a row view: inflate it and cache its child views so recycled views skip
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.widget_remind_list_item, null);
				holder = new ItemViewHolder();
				holder.showMore = (ImageView) convertView
						.findViewById(R.id.ivShowMore);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ivIcon);
				holder.date = (TextView) convertView
						.findViewById(R.id.tvDate);
				holder.timeAndEvent = (TextView) convertView
						.findViewById(R.id.tvTimeAndEvent);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			AlarmRecord record = items.get(position);
			// State 2 shows the off icon; any other state shows the on icon.
			if (record.getState() == 2) {
				holder.icon.setImageResource(R.drawable.remind_remind_off);
			} else {
				holder.icon.setImageResource(R.drawable.remind_remind_on);
			}

			// date and time as yyyyMMddHHmm
			String eventTime = record.getRemindTime();
			// getRemindTime is expected to be yyyyMMddHHmm. A value shorter than 8 chars throws here
			// and is not caught.
			String curTime = eventTime.substring(8);
			String curDate = eventTime.substring(0, 8);
			String curEvent = record.getContent();
			// Content of five or more characters keeps its first five followed by "...", so "buy
			// milk" becomes "buy m...".
			if (curEvent.length() >= 5) {
				try {
					curEvent = curEvent.substring(0, 5) + "...";
				} catch (Exception e) {
				}
			}
			// curTime holds the HHmm tail, so "0930" becomes "09:30 " before the event text; a
			// shorter tail throws here, the exception is swallowed and the row keeps whatever text
			// the view already held.
			try {
				holder.timeAndEvent.setText(curTime.substring(0, 2) + ":" + curTime.substring(2, 4) + " "
						+ curEvent);
			} catch (Exception e) {
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
			try {
				Date date = df.parse(curDate);
				// Today is formatted and reparsed so it also lands on midnight, matching how
				// curDate was parsed.
				Date today = df.parse(df.format(new Date()));
		        // Both dates are parsed at midnight, so rounding the difference over 86,400,000 ms
		        // gives whole days ahead, even across a clock change. Past dates give negative
		        // values and take the default branch.
		        long backup = Math.round((date.getTime()-today.getTime())/(24d*60*60*1000));	
		        // Offsets of 0 to 3 days get fixed Chinese words for today through three days
		        // later; any other offset shows the date as year, month and day with Chinese unit
		        // characters.
		        switch((int)backup)
		        {
		        case 0:
		        	curDate = "今天";
		        	break;
		        case 1:
		        	curDate = "明天";
		        	break;
		        case 2:
		        	curDate = "后天";
		        	break;
		        case 3:
		        	curDate = "大后天";
		        	break;
		        default:	
		        	try
		        	{
		        	String year = curDate.substring(0,4);
		        	String month = curDate.substring(4,6);
		        	String day = curDate.substring(6,8);
		        	curDate = year + "年" + month + "月" +day+"日";
		        	}catch(Exception e){}
		            break;		
		        }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.date.setText(curDate);

			return convertView;
		}

		private final class ItemViewHolder {
			TextView timeAndEvent, date;
			ImageView icon, showMore;
		}
	}
}
