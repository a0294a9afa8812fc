package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.msg.MessageBasePkg;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.msg.MessageListPkg;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.MsgCenterAdapter;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心: 分页列出用户的消息, 下拉刷新, 上拉加载更多. 标题右侧"编辑"进入删除模式, 选中后删除.
 */
public class MsgCenterActivity extends BaseActivity implements XListView.IXListViewListener {

	private final int pageSize = 10;

	private XListView mMsgListView;
	private MsgCenterAdapter mAdapter;
	private TextView mEditBtn;
	private View mBottomMenuLayout;
	private ImageView mFullSelectIv;

	private ArrayList<MessageBasePkg> msgs = new ArrayList<MessageBasePkg>();
	private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	private int itemStatus = MsgCenterAdapter.ITEM_STATUS_NORMAL;
	/** 服务器上的消息总数, -1 为未知 */
	private int totalSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		initTitle("返回", "消息中心");

		mEditBtn = (TextView) findViewById(R.id.title_right_tv_btn);
		mEditBtn.setText("编辑");
		mEditBtn.setOnClickListener(this);
		mBottomMenuLayout = findViewById(R.id.msg_center_bottom_menu_layout);
		mFullSelectIv = (ImageView) findViewById(R.id.msg_center_bottom_menu_full_select_iv);
		findViewById(R.id.msg_center_bottom_menu_full_select_btn).setOnClickListener(this);
		findViewById(R.id.msg_center_bottom_menu_delete_btn).setOnClickListener(this);

		mMsgListView = (XListView) findViewById(R.id.msg_center_listview);
		mMsgListView.setXListViewListener(this);
		mMsgListView.setPullRefreshEnable(true);
		mMsgListView.setPullLoadEnable(true);
		mAdapter = new MsgCenterAdapter(this, null, null, itemStatus);
		mMsgListView.setAdapter(mAdapter);
		mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有一个头部, 条目位置减1
				int index = position - mMsgListView.getHeaderViewsCount();
				if (itemStatus == MsgCenterAdapter.ITEM_STATUS_DELETE && index >= 0 && index < msgs.size()) {
					selectedMap.put(index, !isSelected(index));
					refreshList();
				} else if (index >= 0 && index < msgs.size()) {
					startActivity(new Intent(context, MsgDetailActivity.class)
							.putExtra(MsgDetailActivity.EXTRA_KEY_MESSAGE_ID_STRING, msgs.get(index).getId()));
				}
			}
		});

		// 进入消息中心即视为新消息已读
		MessageBiz.getInstance().clearNewMessage();
		showProgressDialogCanCancel(R.string.common_update_data);
		loadData(true);
	}

	private boolean isSelected(int index) {
		Boolean b = selectedMap.get(index);
		return b != null && b.booleanValue();
	}

	private void loadData(final boolean isRefresh) {
		// 已加载的条数决定下一页, 刷新从第一页开始
		int currentPage = isRefresh ? 1 : msgs.size() / pageSize + 1;
		MessageBiz.getInstance().getMessageList(currentPage, pageSize, new MessageBiz.IMessageNotifyCallbk() {
			@Override
			public void onEvent(int type, Object data) {
				dismissProgressDialog();
				mMsgListView.stopRefresh();
				mMsgListView.stopLoadMore();
				switch (type) {
				case CALLBACK_TYPE_GET_MESSAGE_LIST_RESULT:
					MessageListPkg pkg = (MessageListPkg) data;
					totalSize = pkg.getTotalCount() == null ? -1 : pkg.getTotalCount();
					if (isRefresh) {
						msgs.clear();
						selectedMap.clear();
					}
					if (pkg.getData() != null) {
						for (MessageBasePkg m : pkg.getData()) {
							if (!containsId(m.getId())) {
								msgs.add(m);
							}
						}
					}
					refreshList();
					if (msgs.isEmpty()) {
						ToastUtils.show(context, "暂无消息");
					}
					break;
				case CALLBACK_TYPE_GET_MESSAGE_LIST_EXCEPTION:
					String text = getString(R.string.common_network_exception);
					if (data instanceof BaseException) {
						text = getString(R.string.common_get_data_fail);
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				default:
					break;
				}
			}
		});
	}

	private boolean containsId(String id) {
		for (MessageBasePkg m : msgs) {
			if (m.getId() != null && m.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	private boolean isAllSelected() {
		for (int i = 0; i < msgs.size(); i++) {
			if (!isSelected(i)) {
				return false;
			}
		}
		return !msgs.isEmpty();
	}

	private void refreshList() {
		mAdapter.changeData(msgs, selectedMap, itemStatus);
		mFullSelectIv.setImageResource(isAllSelected() ? R.drawable.radio_pressed : R.drawable.radio_normal);
	}

	private void setItemStatus(int status) {
		itemStatus = status;
		selectedMap.clear();
		boolean delete = status == MsgCenterAdapter.ITEM_STATUS_DELETE;
		mEditBtn.setText(delete ? "取消" : "编辑");
		mBottomMenuLayout.setVisibility(delete ? View.VISIBLE : View.GONE);
		refreshList();
	}

	private void deleteSelected() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < msgs.size(); i++) {
			if (isSelected(i)) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(msgs.get(i).getId());
			}
		}
		if (ids.length() == 0) {
			ToastUtils.show(context, "请选择要删除的消息");
			return;
		}
		showProgressDialogCanCancel("正在删除...");
		MessageBiz.getInstance().deleteMessage(ids.toString(), new MessageBiz.IMessageNotifyCallbk() {
			@Override
			public void onEvent(int type, Object data) {
				dismissProgressDialog();
				if (type == CALLBACK_TYPE_DELETE_MESSAGE_RESULT) {
					ToastUtils.show(context, "删除成功");
					setItemStatus(MsgCenterAdapter.ITEM_STATUS_NORMAL);
					loadData(true);
				} else {
					ToastUtils.show(getApplicationContext(), "删除失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_tv_btn:
			setItemStatus(itemStatus == MsgCenterAdapter.ITEM_STATUS_DELETE ? MsgCenterAdapter.ITEM_STATUS_NORMAL
					: MsgCenterAdapter.ITEM_STATUS_DELETE);
			break;
		case R.id.msg_center_bottom_menu_full_select_btn:
			boolean all = isAllSelected();
			for (int i = 0; i < msgs.size(); i++) {
				selectedMap.put(i, !all);
			}
			refreshList();
			break;
		case R.id.msg_center_bottom_menu_delete_btn:
			deleteSelected();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadMore() {
		if (totalSize != -1 && msgs.size() >= totalSize) {
			mMsgListView.stopLoadMore();
			ToastUtils.show(context, "没有更多数据");
		} else {
			loadData(false);
		}
	}
}
