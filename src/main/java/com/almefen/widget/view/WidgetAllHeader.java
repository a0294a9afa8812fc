/*
 * Builds the shared header bar for the app's widget screens from one layout, then hides buttons
 * and sets the title according to an integer header type. The type comes either from the
 * constructor argument or from the first attribute of the WidgetAllHeader styleable when inflated
 * from XML. Callers reach the inflated buttons and text views through the getters to attach their
 * own listeners and text.
 */
package com.almefen.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.assistant.main.R;

public class WidgetAllHeader extends RelativeLayout {

	private Context context;
	/**
	 * Selects one of 13 presets, 0 to 12; any other value leaves every view as the layout defines
	 * it.
	 */
	private int headerType;
	private TextView infoText;
	private Button loginButton;
	private ImageButton extraButton;
	private ImageButton backButton;
	private ImageButton shareButton;
	private ImageButton editButton;
	private ImageButton actionButton;

	public WidgetAllHeader(Context context, int type) {
		super(context);
		this.context = context;
		this.headerType = type;
		initViews();
	}

	public WidgetAllHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetAllHeader);
		// Index 0 is the first attribute of the WidgetAllHeader styleable; a missing attribute
		// gives type 0.
		headerType = typedArray.getInt(0, 0);
		// TypedArray instances come from a shared pool and must be recycled after reading.
		typedArray.recycle();
		initViews();
	}

	private TextView titleText;
	private void initViews(){
		//下面是获取上方头部
		LayoutInflater.from(context).inflate(R.layout.view_widget_header_all, this, true);
		this.titleText = ((TextView)findViewById(R.id.layout_menu_header_title));
		this.backButton = ((ImageButton) findViewById(R.id.layout_menu_header_btn_back));
		this.shareButton = ((ImageButton) findViewById(R.id.layout_menu_header_btn_share));
		this.editButton = ((ImageButton) findViewById(R.id.layout_menu_header_btn_edit));
		this.actionButton = ((ImageButton) findViewById(R.id.layout_menu_header_btn_run));
		this.infoText = ((TextView) findViewById(R.id.layout_menu_header_info));
		this.loginButton = ((Button) findViewById(R.id.layout_menu_header_btn_login));
		this.extraButton = ((ImageButton) findViewById(R.id.layout_menu_header_btn_extra));
		//针对不同事件的显示
		switch (headerType) {
			case 0:
				shareButton.setVisibility(View.GONE);
				titleText.setText("备忘录");
				break;
			case 1:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				actionButton.setImageDrawable(getResources().getDrawable(
						R.drawable.action_call));
				titleText.setText("发短信");
				break;
			case 2:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				titleText.setText("翻译");
				break;
			case 3:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				titleText.setText("天气");
				break;
			case 4:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				actionButton.setImageDrawable(getResources().getDrawable(
						R.drawable.fav_index_microblog));
				titleText.setText("发微博");
				break;
			case 5:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				// Types 5, 10 and 12 also hide the back button, and they show the login button.
				backButton.setVisibility(View.GONE);
				titleText.setText("热点");
				infoText.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.VISIBLE);
				break;
			case 6:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				titleText.setText("路线图");
				break;
			case 7:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				titleText.setText("网页");
				break;
			// Types 8 and 9 apply the same changes in a different order, so both produce identical
			// headers.
			case 8:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				titleText.setText("列表");
				infoText.setVisibility(View.VISIBLE);
				break;
			case 9:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				titleText.setText("列表");
				infoText.setVisibility(View.VISIBLE);
				break;
			case 10:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				titleText.setText("用户注册");
				loginButton.setVisibility(View.VISIBLE);
				// Types 10 and 12 also give the login button a fixed label.
				loginButton.setText("登录");
				break;
			case 11:
				shareButton.setVisibility(View.GONE);
				titleText.setText("教教我吧!");
				actionButton.setImageResource(R.drawable.player_ic_arrow_drop_down);
				editButton.setVisibility(View.GONE);
				break;
			case 12:
				shareButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				titleText.setText("注册选项");
				loginButton.setVisibility(View.VISIBLE);
				loginButton.setText("登录");
				break;
		}

	}

	/**
	 * Index 0 is back, 1 share, 2 edit, 3 action; any other index returns null. The login and
	 * extra buttons have their own getters.
	 */
	public final ImageButton getButton(int index) {
		ImageButton button = null;
		switch (index) {
			case 0:
				button = backButton;
				break;
			case 1:
				button = shareButton;
				break;
			case 2:
				button = editButton;
				break;
			case 3:
				button = actionButton;
				break;
		}
		return button;
	}

	public final TextView getInfoText() {
		return this.infoText;
	}

	public final Button getLoginButton() {
		return this.loginButton;
	}

	/**
	 * Never changed by initViews, so it keeps the visibility the layout gives it for every header
	 * type.
	 */
	public final ImageButton getExtraButton() {
		return this.extraButton;
	}

	public final TextView getTitleView() {
		return titleText;
	}
}
