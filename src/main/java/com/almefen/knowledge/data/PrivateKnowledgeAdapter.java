package com.almefen.knowledge.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.knowledge.view.KnowledgeEditActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of the private entries: question over answer; a click opens the entry in the edit
 * screen (its "edit" mode).
 */
public class PrivateKnowledgeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		KnowledgeManager.OnKnowledgeChangeListener {

	protected final Activity mActivity;
	private final String mType;
	private List<Map<String, String>> mItems = new ArrayList<Map<String, String>>();

	public PrivateKnowledgeAdapter(Activity activity) {
		this(activity, KnowledgeKeys.TYPE_PRIVATE);
	}

	protected PrivateKnowledgeAdapter(Activity activity, String type) {
		mActivity = activity;
		mType = type;
		KnowledgeManager.getInstance(activity).addListener(this);
	}

	public void setListView(ListView listView) {
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
	}

	public void refresh() {
		mItems = KnowledgeManager.getInstance(mActivity).query(mType);
		notifyDataSetChanged();
	}

	@Override
	public void onKnowledgeChange(String type) {
		if (mType.equals(type)) {
			refresh();
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mItems.get(position).get(KnowledgeKeys.QUESTION));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(mItems.get(position).get(KnowledgeKeys.ANSWER));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> item = mItems.get(position);
		Intent intent = new Intent(mActivity, KnowledgeEditActivity.class);
		intent.putExtra("source", "edit");
		intent.putExtra("question", item.get(KnowledgeKeys.QUESTION));
		intent.putExtra("answer", item.get(KnowledgeKeys.ANSWER));
		intent.putExtra("commitFlag", item.get(KnowledgeKeys.COMMIT_FLAG));
		intent.putExtra("commitTime", item.get(KnowledgeKeys.COMMIT_TIME));
		intent.putExtra("trueId", item.get(KnowledgeKeys.TRUE_ID));
		intent.putExtra("knowledgeId", item.get(KnowledgeKeys.ID));
		intent.putExtra("knowledgeStyle", mType);
		mActivity.startActivity(intent);
	}
}
