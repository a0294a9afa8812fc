package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.model.session.JsonAnalysiser;
import com.callator.smart360.o2o.talker.ETalkerFactory;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.AllInformation;
import com.callator.smart360.view.talk.ClientPkgManager;
import com.callator.smart360.view.talk.TalkActivity;
import com.almefen.assistant.main.R;

import java.util.Collections;
import java.util.List;

/**
 * 聊天中的表单：按模板(Pattern)逐组列出控件，控件的值取自表单包，用户修改后写回表单包；
 * 点确定把表单提交给服务器，点取消则作废。
 * <p>
 * 控件类型：number 数量加减，cardSelect 多选，singleCardSelect 单选，其他以文字显示；
 * 组不可修改时控件都以文字显示。可添加的组(isAddButton)每添加一行，其数量控件的值多一段"#@"分隔的数量。
 * status：0 待填写，1 已提交，2 已取消。
 * </p>
 */
public class FormManager implements View.OnClickListener {
	private static final String LOGTAG = "[FormManager]";

	public static final int STATUS_NEW = 0;
	public static final int STATUS_COMMITTED = 1;
	public static final int STATUS_CANCELED = 2;

	private static final int[] WIDGET_SLOTS = { R.id.component_widget_a,
			R.id.component_widget_b, R.id.component_widget_c };

	private Context mContext;
	private Pattern mPattern;
	private FormXMPPPackage mPkg;
	private Handler mHandler;
	private LayoutInflater mInflater;
	private View mView;
	/** 表单主体；服务卡片会把它移到卡片里，所以主体内的View都经它查找 */
	private View mBody;

	public FormManager(Context context, Pattern pattern, FormXMPPPackage pkg, Handler handler) {
		this(context, pattern, pkg, STATUS_NEW, handler);
	}

	public FormManager(Context context, Pattern pattern, FormXMPPPackage pkg, int status,
			Handler handler) {
		mContext = context;
		mPattern = pattern;
		mPkg = pkg;
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.talk_form_left, null);
		mBody = mView.findViewById(R.id.talk_form_body);
		createForm();
		setStatus(status);
	}

	public View getView() {
		return mView;
	}

	public Context getContext() {
		return mContext;
	}

	Pattern getPattern() {
		return mPattern;
	}

	FormXMPPPackage getPackage() {
		return mPkg;
	}

	private void createForm() {
		TextView name = (TextView) mBody.findViewById(R.id.talk_form_title__name);
		name.setText(mPattern.getCardName());
		LinearLayout form = (LinearLayout) mBody.findViewById(R.id.talk_form);
		if (mPattern.getData() != null) {
			// 组和控件都按sort排列；控件的序号(widgetId)即排序后在列表中的位置
			Collections.sort(mPattern.getData());
			for (Pattern.Data data : mPattern.getData()) {
				Collections.sort(data.getWidgetContent());
				FormXMPPPackage.Content.Data value = getPackageData(data);
				if (Boolean.FALSE.equals(value.getVisable())) {
					continue;
				}
				int rows = getRowCount(data, value);
				for (int row = 0; row < rows; row++) {
					form.addView(createComponent(data, value, row));
				}
				if (data.isAddButton() && data.isModify()) {
					View add = mInflater.inflate(R.layout.component_add_button, null);
					add.setTag(data);
					add.setOnClickListener(this);
					form.addView(add);
				}
			}
		}
		mBody.findViewById(R.id.common_buttons_yes).setOnClickListener(this);
		mBody.findViewById(R.id.common_buttons_no).setOnClickListener(this);
	}

	/**
	 * 表单包中该组的值；包里缺少的组和控件按模板的默认值补上，提交时一并带上。
	 */
	private FormXMPPPackage.Content.Data getPackageData(Pattern.Data data) {
		FormXMPPPackage.Content.Data value = null;
		for (FormXMPPPackage.Content.Data d : mPkg.getContent().getData()) {
			if (d.getId() != null && d.getId().equals(data.getId())) {
				value = d;
			}
		}
		if (value == null) {
			value = new FormXMPPPackage.Content.Data();
			value.setId(data.getId());
			mPkg.getContent().getData().add(value);
		}
		for (Pattern.WidgetContent content : data.getWidgetContent()) {
			if (getWidget(value, content) == null) {
				FormXMPPPackage.Content.Data.Widget widget = new FormXMPPPackage.Content.Data.Widget();
				widget.setWidgetName(content.getWidgetName());
				if (content.getDefaultValue() != null) {
					widget.setWidgetValue(content.getDefaultValue());
				}
				value.getValue().add(widget);
			}
		}
		return value;
	}

	private FormXMPPPackage.Content.Data.Widget getWidget(FormXMPPPackage.Content.Data value,
			Pattern.WidgetContent content) {
		for (FormXMPPPackage.Content.Data.Widget widget : value.getValue()) {
			if (widget.getWidgetName().equals(content.getWidgetName())) {
				return widget;
			}
		}
		return null;
	}

	/**
	 * 行数：第一个数量控件的值中"#@"分隔的段数，没有数量控件时为1
	 */
	private int getRowCount(Pattern.Data data, FormXMPPPackage.Content.Data value) {
		for (Pattern.WidgetContent content : data.getWidgetContent()) {
			if ("number".equals(content.getType())) {
				return getWidget(value, content).getWidgetValue().split("#@").length;
			}
		}
		return 1;
	}

	/**
	 * 一行组件：标签(只在第一行显示)和至多三个控件
	 */
	private View createComponent(Pattern.Data data, FormXMPPPackage.Content.Data value, int row) {
		View component = mInflater.inflate(R.layout.component_base, null);
		TextView label = (TextView) component.findViewById(R.id.component_base_label);
		label.setText(row == 0 ? data.getLabel() : "");
		List<Pattern.WidgetContent> contents = data.getWidgetContent();
		for (int i = 0; i < contents.size() && i < WIDGET_SLOTS.length; i++) {
			FrameLayout slot = (FrameLayout) component.findViewById(WIDGET_SLOTS[i]);
			slot.addView(createWidget(data, i, getWidget(value, contents.get(i)).getWidgetValue(), row));
		}
		return component;
	}

	private View createWidget(Pattern.Data data, int widgetId, String value, int row) {
		Pattern.WidgetContent content = data.getWidgetContent().get(widgetId);
		String type = content.getType();
		int componentId = data.getId();
		if (data.isModify() && "number".equals(type)) {
			View view = mInflater.inflate(R.layout.widget_quantity, null);
			TextView number = (TextView) view.findViewById(R.id.widget_quantity_number);
			int count = 0;
			String[] parts = value.split("#@");
			try {
				count = Integer.parseInt(parts[row].trim());
			} catch (Exception e) {
				LogMgr.getInstance().i(LOGTAG, "Not a quantity: " + value);
			}
			number.setText(count + "");
			QuantityClickListener listener;
			if (data.isAddButton()) {
				listener = new QuantityClickListener(this, count, number, componentId, widgetId,
						true, row);
			} else {
				listener = new QuantityClickListener(this, count, number, componentId, widgetId);
			}
			view.findViewById(R.id.widget_quantity_minus).setOnClickListener(listener);
			view.findViewById(R.id.widget_quantity_plus).setOnClickListener(listener);
			return view;
		}
		if (data.isModify() && row == 0
				&& ("cardSelect".equals(type) || "singleCardSelect".equals(type))) {
			View view = mInflater.inflate(R.layout.widget_select, null);
			TextView text = (TextView) view.findViewById(R.id.widget_select_text);
			text.setText(value.replace("#@", ","));
			view.setTag(R.id.tag_component_id, componentId);
			view.setTag(R.id.tag_widget_id, widgetId);
			view.setOnClickListener(new WidgetClickListener(content.getContent(),
					"singleCardSelect".equals(type), this));
			return view;
		}
		WidgetText text = (WidgetText) new WidgetFactory(mContext)
				.getWidget(WidgetFactory.WidgetType.WIDGET_TEXT);
		text.setText(value.replace("#@", ","));
		return text.getView();
	}

	/**
	 * 可添加的组添加一行：每个数量控件的值多一段"#@0"，新行插在添加按钮之前
	 */
	private void addRow(View addButton, Pattern.Data data) {
		FormXMPPPackage.Content.Data value = getPackageData(data);
		int row = getRowCount(data, value);
		for (Pattern.WidgetContent content : data.getWidgetContent()) {
			if ("number".equals(content.getType())) {
				FormXMPPPackage.Content.Data.Widget widget = getWidget(value, content);
				widget.setWidgetValue(widget.getWidgetValue() + "#@0");
			}
		}
		LinearLayout form = (LinearLayout) mBody.findViewById(R.id.talk_form);
		form.addView(createComponent(data, value, row), form.indexOfChild(addButton));
	}

	/**
	 * 提交表单：以客户端表单包发出表单内容，记下已提交，并在聊天页面提示"信息已提交"
	 */
	private void commit() {
		FormXMPPPackage pkg = ClientPkgManager.getClientFormPkg();
		pkg.setContent(mPkg.getContent());
		ETalkerFactory.getTalker().sendMessage(new JsonAnalysiser().FormToString(pkg),
				pkg.getPkgSeqId());
		AllInformation.getInstance().updateMessageStatus(mPkg.getPkgSeqId(), STATUS_COMMITTED, null);
		setStatus(STATUS_COMMITTED);
		Message msg = new Message();
		msg.what = TalkActivity.MESSAGE_ON_TIP;
		msg.obj = "信息已提交";
		mHandler.sendMessage(msg);
	}

	private void cancel() {
		AllInformation.getInstance().updateMessageStatus(mPkg.getPkgSeqId(), STATUS_CANCELED, null);
		setStatus(STATUS_CANCELED);
	}

	/**
	 * 已提交或已取消的表单显示状态，并盖上遮罩、去掉按钮，不能再修改
	 */
	private void setStatus(int status) {
		if (status == STATUS_NEW) {
			return;
		}
		TextView text = (TextView) mView.findViewById(R.id.talk_form_status);
		text.setText(status == STATUS_COMMITTED ? "已提交" : "已取消");
		text.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.talk_form_cover).setVisibility(View.VISIBLE);
		mBody.findViewById(R.id.common_buttons).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_buttons_yes:
			commit();
			break;
		case R.id.common_buttons_no:
			cancel();
			break;
		case R.id.component_add_button:
			addRow(v, (Pattern.Data) v.getTag());
			break;
		default:
			break;
		}
	}
}
