/*
 * Fragment whose view is inflated from fragment_order and which reads an "order_type" int from its
 * arguments, so it must be created with an arguments Bundle. fillPurchaseItem writes one
 * PurchaseItem's count, goods name, total price and unit price into the four text views of an item
 * view, turning numbers into text by string concatenation.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.order.PurchaseItem;
import com.almefen.assistant.main.R;

public class OrderFragment extends Fragment {
	private LinearLayout mOrderContainer;	
	private int mOrderType;
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// getArguments() must be non-null here; a missing key yields 0.
		mOrderType = getArguments().getInt("order_type");		
		View v = inflater.inflate(R.layout.fragment_order, null);
		mInflater = inflater;
		return v;
	}
	
	private void fillPurchaseItem(View purchaseItemView,PurchaseItem purchaseItem) {
		
		TextView tv = (TextView) purchaseItemView.findViewById(R.id.purchase_item_count_tv);
		tv.setText(""+purchaseItem.getCount());
		
		TextView tv1 = (TextView) purchaseItemView.findViewById(R.id.purchase_item_name_tv);
		tv1.setText(purchaseItem.getGoods());
		
		TextView tv2 = (TextView) purchaseItemView.findViewById(R.id.purchase_item_total_price_tv);
		tv2.setText(""+purchaseItem.getTotalPrice());
		
		TextView tv3 = (TextView) purchaseItemView.findViewById(R.id.purchase_item_univalence_tv);
		tv3.setText(""+purchaseItem.getUnivalence());
		
	}
	
}
