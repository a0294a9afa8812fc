/*
 * Shows the fee strings passed in the launching intent under "fee" as list rows and wires a submit
 * button. onCreate reads the list before it builds the adapter. The adapter's getCount and getView
 * read the outer feeList directly, so the list is never copied.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;

import java.util.List;

public class HotelFeeActivity extends BaseActivity {

	private ListView listView;
	private Button submitButton;
	private List<String> feeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the intent carries no "fee" extra; getCount turns that into zero rows rather
		// than a crash.
		feeList = getIntent().getStringArrayListExtra("fee");

		setContentView(AppResources.Layout2.activity_hotel_fee);
		listView = (ListView) findViewById(AppResources.IdRes.fee_list);
		submitButton = (Button) findViewById(AppResources.IdRes.submit_button);
		listView.setAdapter(new FeeAdapter(this));
		submitButton.setOnClickListener(new FeeSubmitClickListener(this));
	}

	// 列表适配器
	final class FeeAdapter extends BaseAdapter {
		private Context context;

		public FeeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			// A null list reports 0 rows, so getView is never called with a position to look up in
			// a missing list.
			return feeList == null ? 0 : feeList.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			// 优化ListView,重复利用Item
			ViewHolder holder = null;
			// A new row inflates the item layout and caches its two child views in a ViewHolder
			// stored as the view's tag. A recycled row reads that tag back, so every inflated row
			// must get its tag here.
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(
						AppResources.Layout2.item_hotel_fee, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(AppResources.IdRes.fee_name);
				holder.container = (LinearLayout) convertView
						.findViewById(AppResources.IdRes.fee_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(feeList.get(position));
			// Touch listeners are set again on every bind, so a recycled row replaces the
			// listeners it was given for an earlier position.
			holder.nameText.setOnTouchListener(new ItemTextTouchListener(this));
			holder.container
					.setOnTouchListener(new ItemContainerTouchListener(this));

			return convertView;
		}

		final class ViewHolder {
			private TextView nameText;
			private LinearLayout container;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
