/*
 * Shows the card type names passed in the "hotelCardType" extra as a list, highlighting the one at
 * the "position" extra. CardTypeAdapter builds each row from cardTypes and reuses a row's holder
 * through the view tag. Each bind gives the row a click listener carrying its position and a touch
 * listener carrying its holder.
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

/**
 * 选择银行卡类型Activity
 * 
 */
public class HotelChooseCardTypeActivity extends BaseActivity {

	private Button backButton;// 返回按钮

	private ListView cardList;// 银行类型列表

	private String[] cardTypes;// 储存所有银行类型的数组

	private int selectedPosition;// 当前选中的卡类型位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras must be present, since getCount and getView index cardTypes directly.
		cardTypes = getIntent().getExtras().getStringArray("hotelCardType");
		selectedPosition = getIntent().getExtras().getInt("position");
		setContentView(AppResources.Layout2.hotelChooseCardType);
		backButton = (Button) this.findViewById(AppResources.IdRes.back);
		cardList = (ListView) this.findViewById(AppResources.IdRes.cardTypeList);

		cardList.setAdapter(new CardTypeAdapter(this));

		backButton.setOnClickListener(new CardTypeBackListener( this));
	}

	/**
	 * 适配器
	 */
	final class CardTypeAdapter extends BaseAdapter {
		Context context;

		public CardTypeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			// The row count is the array length. getItem and getItemId return null and 0, so rows
			// are identified only by position.
			return cardTypes.length;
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
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			CardTypeViewHolder holder;
			// A recycled row already carries its holder in its tag, so child views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(
						AppResources.Layout2.cardTypeItem, null);
				holder = new CardTypeViewHolder();
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(AppResources.IdRes.cardTypeItemLayout);
				holder.nameText = (TextView) convertView
						.findViewById(AppResources.IdRes.cardTypeNameText);
				convertView.setTag(holder);
			} else {
				holder = (CardTypeViewHolder) convertView.getTag();
			}
			// The colour is set on every bind because a recycled row may last have shown the
			// selected item.
			if (position == selectedPosition) {
				// 当前选择项变色
				holder.nameText.setTextColor(0xFF0065CA);
			} else {
				holder.nameText.setTextColor(0xFF000000);
			}
			// Listeners are replaced on every bind so a recycled row reports its current position,
			// not the one it was inflated for.
			holder.nameText.setText(cardTypes[position]);
			// item点击事件
			holder.itemLayout.setOnClickListener(new CardTypeItemClickListener( this,
					position));
			// item点击颜色事件
			holder.itemLayout.setOnTouchListener(new CardTypeItemTouchListener( this,
					holder));
			return convertView;
		}

		final class CardTypeViewHolder {
			LinearLayout itemLayout;// 每个item的布局
			private TextView nameText;// 显示卡类型的textView
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
