/*
 * Shows a help card titled with the assistant's name and holding a help button, or, when given a
 * cue text, shows that text with the button hidden. Tapping the button pushes two new widgets onto
 * the shared view container: a cue card with a fixed prompt, marked to clear, and then a
 * WidgetHelp. Taps are debounced through the firstTime and isClick fields, which the click
 * listener shares with the card.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.base.inf.IViewContainer;
import com.almefen.assistant.main.R;

public class WidgetCueHelp extends AbstractVoiceWidget
{
    private TextView mTextRoleName;
    private boolean isClick = false;
    /**
     * Time of the last tap in milliseconds, whether handled or ignored; read and written only by
     * HelpClickListener.
     */
    private long firstTime = 0L;
    private boolean isFirstOpen = false;

    public WidgetCueHelp(Context context, String strCue)
    {
        super(context, R.layout.widget_cue_help);
        
        ImageView imageHelp = (ImageView)findViewById(R.id.bt_help);
        TextView tvContent = (TextView)findViewById(R.id.tvContent);
        // A non-null cue marks the pushed prompt card. Its button is hidden and gets no listener
        // or title, so tapping that card cannot push further cards.
        if (null != strCue)
        {
        	tvContent.setText(strCue);
        	isFirstOpen = true;
        	imageHelp.setVisibility(View.GONE);
		}
        if (!isFirstOpen) {
        	imageHelp.setOnClickListener(new HelpClickListener());
		
        	mTextRoleName = (TextView) findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
        	mTextRoleName.setText(mBaseContext.getPrefString(
        			"PKEY_ROBOTINFO_NAME",
        			getContext().getString(R.string.set_input_robot_summary)));
		}
    }

    private final class HelpClickListener implements View.OnClickListener
    {
        private long clickTime;

        @Override
        public final void onClick(View view)
        {
            clickTime = System.currentTimeMillis();
            // 800 毫秒内的重复点击只记录时间
            if (clickTime - WidgetCueHelp.this.firstTime < 800L && WidgetCueHelp.this.isClick)
            {
                WidgetCueHelp.this.firstTime = clickTime;
            }
            else
            {
                WidgetCueHelp.this.isClick = true;
				IViewContainer viewContainer = getUnion().getViewContainer();
                WidgetCueHelp cueHelp = new WidgetCueHelp(getContext(), "请点击下方的麦克风,然后参考下面的示例对我说：");
				cueHelp.isNeedClear(true);
				viewContainer.pushNewWidget(cueHelp);
				viewContainer.pushNewWidget(new WidgetHelp(getContext(), null));
                WidgetCueHelp.this.firstTime = clickTime;
            }
        }
    }

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void findViewAndAddListener() {
	}

    @Override
    protected void setAnimation() {
        setShowAnimation(R.anim.push1);
    }
}
