/*
 * Knowledge list screen holding a private and a share list in one layout, with only one visible at
 * a time. Two tab buttons show which list is active: the active one gets its pressed drawable and
 * is disabled so it cannot be chosen again. Each resume reads the GEKY_STR_KNOWLEDGE_STYLE
 * preference to pick the list and refreshes its adapter; the share list loads from the network
 * when one is available.
 */
package com.almefen.knowledge.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.base.net.NetworkUtil;
import com.almefen.common.view.BaseActivity;
import com.almefen.knowledge.data.KnowledgeManager;
import com.almefen.knowledge.data.PrivateKnowledgeAdapter;
import com.almefen.knowledge.data.ShareKnowledgeAdapter;

public class KnowledgePrivateActivity extends BaseActivity {
	ListView privateList;// 私有教学库列表
	ListView shareList;// 共享教学库列表
	private ImageButton backButton;// 返回按钮
	String style = "private";// 教学库类型
	Button privateButton;// 私有tab按钮
	Button shareButton;// 共享tab按钮
	PrivateKnowledgeAdapter privateAdapter;
	ShareKnowledgeAdapter shareAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.knowledge_list);

		privateList = (ListView) findViewById(R.id.private_knowledge_list);
		shareList = (ListView) findViewById(R.id.share_knowledge_list);
		backButton = (ImageButton) findViewById(R.id.back_button);
		privateButton = (Button) findViewById(R.id.private_style_button);
		shareButton = (Button) findViewById(R.id.share_style_button);

		privateAdapter = new PrivateKnowledgeAdapter(this);

		shareAdapter = new ShareKnowledgeAdapter(this);

		// Each adapter is bound to its own ListView.
		privateAdapter.setListView(privateList);
		shareAdapter.setListView(shareList);

		// Starts with the private tab active; onResume reapplies the state from the preference.
		privateButton.setBackgroundResource(R.drawable.private_press);
		privateButton.setEnabled(false);
		shareButton.setBackgroundResource(R.drawable.share);
		shareButton.setEnabled(true);

		backButton.setOnClickListener(new BackClickListener(this));

		shareButton.setOnClickListener(new ShareTabClickListener(this));

		privateButton.setOnClickListener(new PrivateTabClickListener(this));

	}

	protected void onStart() {
		super.onStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The manager lives as long as the app: the closed screen's lists no longer follow it.
		KnowledgeManager.getInstance(this).removeListener(privateAdapter);
		KnowledgeManager.getInstance(this).removeListener(shareAdapter);
	}

	public void onPause() {

		super.onPause();

	}

	@Override
	public void onResume() {

		// This local shadows the style field, which is set separately below.
		String style = getPrefString("GEKY_STR_KNOWLEDGE_STYLE", "");

		// An empty or "private" value shows the private list; any other value shows the share
		// list.
		if (!style.equals("") && !style.equals("private")) {

			this.style = "share";

			privateList.setVisibility(View.GONE);
			shareList.setVisibility(View.VISIBLE);

			privateButton.setBackgroundResource(R.drawable.private_knowledge);
			privateButton.setEnabled(true);
			shareButton.setBackgroundResource(R.drawable.share_press);
			shareButton.setEnabled(false);

			if (NetworkUtil.isNetworkAvailable(this)) {
				shareAdapter.refreshFromNetwork();
			}

			else {
				// Without a network the share list is refreshed locally and a notice is shown.
				shareAdapter.refresh();
				showNotify(R.string.alert_share_style_network_failure);
			}

		}

		else {
			privateList.setVisibility(View.VISIBLE);
			shareList.setVisibility(View.GONE);

			this.style = "private";

			privateButton.setBackgroundResource(R.drawable.private_press);
			privateButton.setEnabled(false);
			shareButton.setBackgroundResource(R.drawable.share);
			shareButton.setEnabled(true);

			privateAdapter.refresh();
		}

		super.onResume();

	}
}
