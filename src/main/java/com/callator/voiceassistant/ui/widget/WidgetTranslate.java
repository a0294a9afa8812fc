/*
 * Shows a Chinese phrase, its translation and a label for the target language, all taken from
 * params under china, otherLang and otherLangInstruction. findViewAndAddListener finds the three
 * text views, initHeader wires the header close button, and initViews copies the stored strings
 * into the views, adding a colon after the label. A null params map leaves all three strings null.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almefen.assistant.main.R;

import java.util.Map;

public class WidgetTranslate extends AbstractCustomWidget {

	private ImageButton btn_widget_header_close;

	private TextView tvChina, tvOtherLang, tvOtherLangInstruction;

	private String china;
	private String otherLangInstruction;
	private String otherLang;
	

	public WidgetTranslate(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_translation, params);
		if (null != params) {
			china = (String) params.get("china");
			otherLangInstruction = (String) params.get("otherLangInstruction");
			otherLang = (String) params.get("otherLang");
		}
	}

	@Override
	protected void findViewAndAddListener() {
		tvChina = (TextView) findViewById(R.id.tvChina);
		tvOtherLang = (TextView) findViewById(R.id.tvOtherLang);
		tvOtherLangInstruction = (TextView) findViewById(R.id.tvOtherLangInstruction);

	}

	@Override
	protected void initHeader() {
		// Closing destroys the widget and drops the recogniser listener, with no spoken message.
		btn_widget_header_close = (ImageButton) findViewById(R.id.btn_widget_header_close);

		btn_widget_header_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				destory();
				setRecogniseListener(null);
			}
		});

	}

	@Override
	protected void initViews() {
		tvChina.setText(china);

		tvOtherLang.setText(otherLang);

		tvOtherLangInstruction.setText(otherLangInstruction + ":");
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_out);
		setDestroyAnimation(R.anim.push_left_out);
	}
}
